/*
 * Binds VideoInfo items to RecyclerView rows from a layout the caller chooses, showing the title,
 * a thumbnail loaded with Picasso and, when not empty, the description. On a tap it picks the
 * screen by the item's kind string: playlists open PlayListActivity, channels open
 * ChannelActivity, and every other kind opens YoutubePlayer. Each target receives the item's
 * getVideo_id value as the "id" extra, which PlayListActivity and ChannelActivity read in onCreate
 * as the playlist or channel to fetch. The list is held by reference, so the owner's later
 * additions appear after notifyDataSetChanged.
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
import com.zalnelia.vr.videoplayer.ChannelActivity;
import com.zalnelia.vr.videoplayer.PlayListActivity;
import com.zalnelia.vr.videoplayer.R;
import com.zalnelia.vr.videoplayer.YoutubePlayer;
import com.squareup.picasso.Picasso;

import java.util.List;

import model.VideoInfo;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    public static final String TAG = VideoListAdapter.class.getSimpleName();
    private Context context;

    private List<VideoInfo> mVideoInfoList;
    VideoInfo mVideoInfo;

    boolean isFav = false;
    boolean favourite_added = false;
    int layout;


    public VideoListAdapter(Context context, List<VideoInfo> items, int layout) {
        this.mVideoInfoList = items;
        this.context = context;
        this.layout = layout;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }




    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Overwritten on every bind, so it holds whichever row was bound last.
        mVideoInfo = mVideoInfoList.get(position);
        holder.titleTextView.setText(mVideoInfo.getTitle());
        Picasso.with(holder.img_thmb.getContext())
                .load(mVideoInfo.getThumbnail())
                .fit()
                .into(holder.img_thmb);



            // Both branches set visibility because a recycled holder may still be GONE from an
            // earlier item with an empty description.
            if (mVideoInfo.getDescription().equalsIgnoreCase("")) {
                holder.descTextView.setVisibility(View.GONE);
            }else{
                holder.descTextView.setVisibility(View.VISIBLE);
                holder.descTextView.setText(mVideoInfo.getDescription());
            }








        holder.list_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click re-reads the item at its own position, since mVideoInfo may by now
                // point at a row bound later.
                mVideoInfo = mVideoInfoList.get(position);

                // Case is ignored, so for example "YOUTUBE#PLAYLIST" also routes to
                // PlayListActivity.
                if(mVideoInfo.getKind().equalsIgnoreCase("youtube#playlist")){

                    Intent intent = new Intent();
                    // Required when the stored context is not an Activity, such as an application
                    // context, or startActivity refuses to launch.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(v.getContext(), PlayListActivity.class);
                    intent.putExtra("id", mVideoInfo.getVideo_id());
                    context.startActivity(intent);
                }
                else if(mVideoInfo.getKind().equalsIgnoreCase("youtube#channel")){

                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(v.getContext(), ChannelActivity.class);
                    intent.putExtra("id", mVideoInfo.getVideo_id());
                    context.startActivity(intent);
                }
                else
                    {

                    // Fallback for any kind other than playlist or channel, including
                    // "youtube#video".
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(v.getContext(), YoutubePlayer.class);
                    intent.putExtra("id", mVideoInfo.getVideo_id());
                    context.startActivity(intent);
                }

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
         * Finds the child views once per inflated row so each bind can reuse them.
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
