/*
 * Lists the entries of one playlist, whose id arrives as the "id" intent extra, fetching up to six
 * entries per request and adding more as the user scrolls. onCreate resets the static page_token
 * to a single space, sends the first request and attaches a ChannelVideoAdapter over the list that
 * the callbacks fill. Each successful response turns items into ChannelVideoInfo objects with the
 * entry's video id, title, description and thumbnail, then refreshes the adapter and keeps
 * nextPageToken for onLoadMore, which stops once the token is null. Since that adapter opens
 * YoutubePlayer for every row, tapping an entry plays its video. An interstitial ad is shown once
 * it loads.
 */
package com.zalnelia.vr.videoplayer;

import RecyclerViewUtils.EndlessRecyclerOnScrollListener;
import RecyclerViewUtils.ItemOffsetDecoration;

import adapters.ChannelVideoAdapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import model.ChannelVideoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rest.RestClientCached;

import retrofit2.Call;
import retrofit2.Response;

public class PlayListActivity extends AppCompatActivity {
    final String TAG = VrVedioActivity.class.getSimpleName();

    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    RelativeLayout load_more_view;

    InterstitialAd mInterstitialAd;

    LinearLayoutManager linearLayoutManager;
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    ChannelVideoAdapter mAdapter;
    List<ChannelVideoInfo> videoInfoList;

    String title,description, id, received_id;

    /**
     * Static and shared by every PlayListActivity instance; reset in onCreate, and null once the
     * last page is in.
     */
    static String page_token = " ";
    String api_key = Config.YOUTUBE_API_KEY;
    String channel_id = "YOUR_CHANNEL_ID";
    String part = "snippet,id";
    String order = "date";
    /**
     * Up to six entries per request, so two full pages give 12 rows.
     */
    int maxResult = 6;


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i(TAG, "onResume: ");
        // Runs after onCreate has assigned the listener, so it is never reached before that
        // assignment.
        endlessRecyclerOnScrollListener.reset(0, true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vr_vedio);

        //Google adMob AdRequest

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });


        // Set by VideoListAdapter for a youtube#playlist item; the launching intent must carry
        // extras.
        received_id = getIntent().getExtras().getString("id");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        load_more_view = (RelativeLayout) findViewById(R.id.load_more_view);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);


        linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        videoInfoList = new ArrayList<>();
        videoInfoList.clear();

        // start from the first page for every newly opened playlist
        page_token = " ";
        // The callback arrives later on the main thread, after onCreate has created mAdapter.
        getMoreVideoDatalist(page_token);

        recyclerView.setLayoutManager(linearLayoutManager);
        ItemOffsetDecoration itemDecorationSC = new ItemOffsetDecoration(getApplicationContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecorationSC);
        // Shares videoInfoList with the callbacks, which append to it and then notify.
        mAdapter = new ChannelVideoAdapter(getApplicationContext(), videoInfoList, R.layout.list_item);
        recyclerView.setAdapter(mAdapter);


        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                Log.i(TAG, "onLoadMore: " + current_page);
                if (page_token == null) {
                    return; // the last page is in
                }
                // The footer spinner is shown per extra page and hidden in every callback branch.
                load_more_view.setVisibility(View.VISIBLE);
                getMoreVideoDatalist(page_token);

            }
        };

        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
    }




    /**
     * Queues one page request and returns the list immediately, before the response adds anything.
     */
    List<ChannelVideoInfo> getMoreVideoDatalist(String page) {

        Log.i(TAG, "getMoreVideoDatalist: ");
        // Built with the YouTube Data API base URL before get() is called; the new instance is not
        // stored.
        new RestClientCached("https://www.googleapis.com/youtube/v3/", getApplicationContext());
        // Positional arguments: here received_id goes second, ahead of the API key, and no order
        // value is sent.
        Call<String> call = RestClientCached.get().getPlayListFeed(page, received_id, api_key, part, maxResult);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String result = response.body();

                    try {

                        // Replaces each JSON null value, not the letters inside text, with a quoted
                        // space so later getString calls succeed.
                        if (result.contains("null")) {
                            // Example: "title" : null, becomes "title" : " ", while a null not
                            // right after such a key is left alone.
                            result = result.replaceAll("(\"[^\"\\\\]*\"\\s*:\\s*)null(?=\\s*[,}])", "$1\" \"");
                        }
                        JSONObject obj = new JSONObject(result);
                        JSONArray jsonArray = obj.getJSONArray("items");

                        // null on the last page, which has no nextPageToken; no page follows it.
                        String nextPageToken = obj.optString("nextPageToken", null);
                        JSONObject OBJ;

                        Log.i(TAG, "onResponse: " + jsonArray.length());


                        JSONObject Jobj_snpt,OBJ_ID;

                        for (int i = 0; i < jsonArray.length(); i++) {

                            ChannelVideoInfo videoInfo = new ChannelVideoInfo();

                            OBJ = jsonArray.getJSONObject(i);
                            Jobj_snpt = OBJ.getJSONObject("snippet");


                            // Playlist entries carry their video id in snippet.resourceId rather
                            // than in a top-level id object.
                            OBJ_ID=Jobj_snpt.getJSONObject("resourceId");

                            id=OBJ_ID.getString("videoId");

                            title = (Jobj_snpt.getString("title"));
                            description = (Jobj_snpt.getString("description"));

                            // Case is ignored; for such entries the thumbnails object is not read
                            // and a fixed image is used instead.
                            if(title.equalsIgnoreCase("Deleted video")){

                                videoInfo.setThumbnail("https://i.ytimg.com/vi/R7o1PnHas9M/maxresdefault.jpg");

                            }else {

                                JSONObject thmb = Jobj_snpt.getJSONObject("thumbnails");
                                JSONObject medium = thmb.getJSONObject("medium");

                                String url = medium.getString("url");


                                videoInfo.setThumbnail(url);
                            }


                            // No kind is set here; ChannelVideoAdapter does not read it.
                            videoInfo.setVideo_id(id);
                            videoInfo.setTitle(title);
                            videoInfo.setDescription(description);

                            Log.i(TAG, "onResponse: "+description);

                            videoInfoList.add(videoInfo);
                        }


                        progressWheel.setVisibility(View.GONE);
                        // Runs only after every item on the page parsed, and then page_token moves
                        // on to the next page.
                        mAdapter.notifyDataSetChanged();
                        page_token = nextPageToken;
                        Log.i(TAG, "onResponse: " + page_token);
                        load_more_view.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "getDataList: " + e.toString());
                        progressWheel.setVisibility(View.GONE);
                        load_more_view.setVisibility(View.GONE);
                    }

                } else {
                    // Non-success HTTP status: nothing is added and the token is unchanged.
                    Log.e("Error", response.errorBody().toString());
                    progressWheel.setVisibility(View.GONE);
                    load_more_view.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Request failed: the spinners are hidden and page_token keeps its value for the
                // next onLoadMore.
                progressWheel.setVisibility(View.GONE);
                load_more_view.setVisibility(View.GONE);

            }
        });

        return videoInfoList;
    }

}
