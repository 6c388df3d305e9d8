/*
 * Binds ChannelVideoInfo items to RecyclerView rows inflated from a layout the caller chooses,
 * showing the title, a thumbnail loaded with Picasso and the description when it is not empty. The
 * list is held by reference, so the owning activity appends to it and calls notifyDataSetChanged
 * to show new rows. Tapping a row starts YoutubePlayer with the item's getVideo_id value as the
 * "id" extra.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.zalnelia.vr.videoplayer.R;
import com.zalnelia.vr.videoplayer.YoutubePlayer;
import com.squareup.picasso.Picasso;

import java.util.List;

import model.ChannelVideoInfo;

public class ChannelVideoAdapter extends RecyclerView.Adapter<ChannelVideoAdapter.ViewHolder> {

    public static final String TAG = VideoListAdapter.class.getSimpleName();
    private Context context;

    private List<ChannelVideoInfo> mVideoInfoList;
    ChannelVideoInfo mVideoInfo;

    boolean isFav = false;
    boolean favourite_added = false;
    int layout;


    public ChannelVideoAdapter(Context context, List<ChannelVideoInfo> items, int layout) {
        this.mVideoInfoList = items;
        this.context = context;
        this.layout = layout;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }




    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Overwritten on every bind, so this field only reflects the most recently bound row.
        mVideoInfo = mVideoInfoList.get(position);
        holder.titleTextView.setText(mVideoInfo.getTitle());
        Picasso.with(holder.img_thmb.getContext())
                .load(mVideoInfo.getThumbnail())
                .fit()
                .into(holder.img_thmb);


            // Visibility is set in both branches because holders are recycled: a row hidden for an
            // empty description would otherwise stay hidden when rebound to an item that has one.
            if (mVideoInfo.getDescription().equalsIgnoreCase("")) {
                holder.descTextView.setVisibility(View.GONE);
            }else{
                holder.descTextView.setVisibility(View.VISIBLE);
                holder.descTextView.setText(mVideoInfo.getDescription());
            }




        holder.list_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the item at the bound position rather than using mVideoInfo, which by
                // click time may hold a row bound later.
                mVideoInfo = mVideoInfoList.get(position);



                    Intent intent = new Intent();
                    // Needed because the stored context can be the application context, which both
                    // activities here pass; starting an activity from a non-Activity context
                    // requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(v.getContext(), YoutubePlayer.class);
                    intent.putExtra("id", mVideoInfo.getVideo_id());
                    context.startActivity(intent);

            }
        });

    }





    @Override
    public int getItemCount() {
        return mVideoInfoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View list_item_view;

        ImageView img_thmb;

        TextView descTextView;
        TextView titleTextView;
        TextView timeTextView;

        private ProgressWheel progressWheel;


        /**
         * Looks up the child views once per inflated row, so later binds reuse them instead of
         * searching the view tree.
         */
        public ViewHolder(View view) {
            super(view);
            list_item_view = view;
            progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
            img_thmb = (ImageView) view.findViewById(R.id.image);
            titleTextView = (TextView) view.findViewById(R.id.txt_title);
            descTextView = (TextView) view.findViewById(R.id.txt_description);
        }
    }
}
