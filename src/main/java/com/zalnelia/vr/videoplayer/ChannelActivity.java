/*
 * Shows the videos, playlists and channels found for one channel, whose id arrives as the "id"
 * intent extra, in an endlessly scrolling list filled up to six results per request. onCreate
 * reads the id, sends the first request with a single-space page token, then wires the
 * RecyclerView to a ChannelVideoAdapter over the same list the responses fill. Each response is
 * parsed into ChannelVideoInfo objects that are appended before the adapter is refreshed, and
 * nextPageToken is kept in the static page_token. Scrolling near the end calls onLoadMore, which
 * requests the stored token until it becomes null. An interstitial ad is requested at start and
 * shown as soon as it loads.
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

public class ChannelActivity extends AppCompatActivity {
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
     * Static, so one value is shared by every ChannelActivity instance; onCreate resets it before
     * the first request, and null means the last page has arrived.
     */
    static String page_token = " ";
    String api_key = Config.YOUTUBE_API_KEY;
    String channel_id = "YOUR_CHANNEL_ID";
    String part = "snippet,id";
    String order = "date";
    /**
     * Page size sent with each request: after three successful loads the list holds at most 18
     * entries.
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
        // onResume always runs after onCreate, so the listener assigned there is already set.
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
                    // Shows the interstitial the moment it finishes loading.
                    mInterstitialAd.show();
                }
            }
        });


        // Set by VideoListAdapter for a youtube#channel item; the launching intent must carry
        // extras for this line to work.
        received_id = getIntent().getExtras().getString("id");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        load_more_view = (RelativeLayout) findViewById(R.id.load_more_view);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);


        linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        videoInfoList = new ArrayList<>();
        videoInfoList.clear();

        // start from the first page for every newly opened channel
        page_token = " ";
        // The request is asynchronous and Retrofit delivers its callback on the main thread, so
        // the response cannot be handled until onCreate returns and mAdapter below is assigned.
        getMoreVideoDatalist(page_token);

        recyclerView.setLayoutManager(linearLayoutManager);
        ItemOffsetDecoration itemDecorationSC = new ItemOffsetDecoration(getApplicationContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecorationSC);
        // The adapter shares videoInfoList, so responses only need to append and call
        // notifyDataSetChanged.
        mAdapter = new ChannelVideoAdapter(getApplicationContext(), videoInfoList, R.layout.list_item);
        recyclerView.setAdapter(mAdapter);


        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                Log.i(TAG, "onLoadMore: " + current_page);
                if (page_token == null) {
                    return; // the last page is in
                }
                // Shows the footer spinner while a following page loads; each of the four request
                // outcomes hides it again.
                load_more_view.setVisibility(View.VISIBLE);
                getMoreVideoDatalist(page_token);

            }
        };

        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
    }




    /**
     * Starts an asynchronous fetch of one page and returns the list at once, before any new items
     * are added; the callers here ignore the returned value.
     */
    List<ChannelVideoInfo> getMoreVideoDatalist(String page) {

        Log.i(TAG, "getMoreVideoDatalist: ");
        // A RestClientCached is built with the YouTube Data API base URL and the context before
        // get() is used; the instance itself is not kept.
        new RestClientCached("https://www.googleapis.com/youtube/v3/", getApplicationContext());
        // Arguments are positional and must follow getMoreYoutubeFeed's parameter order, with the
        // channel id third.
        Call<String> call = RestClientCached.get().getMoreYoutubeFeed(page, api_key, received_id, part, order, maxResult);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String result = response.body();

                    try {

                        // Each JSON null value, and no text inside titles, becomes a quoted space
                        // so getString does not fail on JSON nulls.
                        if (result.contains("null")) {
                            // Example: "description" : null} becomes "description" : " "}; only a
                            // null after a key with no quote or backslash inside, and followed by
                            // a comma or closing brace, is changed.
                            result = result.replaceAll("(\"[^\"\\\\]*\"\\s*:\\s*)null(?=\\s*[,}])", "$1\" \"");
                        }
                        JSONObject obj = new JSONObject(result);
                        JSONArray jsonArray = obj.getJSONArray("items");

                        // null on the last page, which has no nextPageToken; no page follows it.
                        String nextPageToken = obj.optString("nextPageToken", null);
                        JSONObject OBJ;
                        Log.i(TAG, "onResponse: " + jsonArray.length());
                        JSONObject Job_id, Jobj_snpt;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            OBJ = jsonArray.getJSONObject(i);

                            Job_id = OBJ.getJSONObject("id");
                            Jobj_snpt = OBJ.getJSONObject("snippet");


                            // Each item's id sits under "id", and its kind decides which key holds
                            // the value.
                            String kind = Job_id.getString("kind");

                            // A kind outside these three leaves id at the value from the previous
                            // item, since id is a field.
                            if (kind.equalsIgnoreCase("youtube#playlist")) {

                                id = (Job_id.getString("playlistId"));

                            } else if (kind.equalsIgnoreCase("youtube#video")) {

                                id = (Job_id.getString("videoId"));

                            } else if (kind.equalsIgnoreCase("youtube#channel")) {

                                id = (Job_id.getString("channelId"));

                            }

                            title = (Jobj_snpt.getString("title"));
                            description = (Jobj_snpt.getString("description"));

                            ChannelVideoInfo videoInfo = new ChannelVideoInfo();
                            videoInfo.setKind(kind);
                            videoInfo.setVideo_id(id);
                            videoInfo.setTitle(title);
                            videoInfo.setDescription(description);
                            // Reads the medium-size thumbnail; a missing thumbnails or medium
                            // object throws JSONException and ends parsing of the page.
                            JSONObject thmb = Jobj_snpt.getJSONObject("thumbnails");
                            JSONObject medium = thmb.getJSONObject("medium");
                            String url = medium.getString("url");
                            videoInfo.setThumbnail(url);
                            Log.i(TAG, "onResponse: "+description);

                            videoInfoList.add(videoInfo);
                        }


                        progressWheel.setVisibility(View.GONE);
                        // Only after the whole page parses are the rows shown and the token
                        // advanced.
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
                    // HTTP error: nothing is added and page_token is unchanged, so scrolling can
                    // request the same page again.
                    Log.e("Error", response.errorBody().toString());
                    progressWheel.setVisibility(View.GONE);
                    load_more_view.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failure: only the spinners are hidden, and the token stays
                // as it was.
                progressWheel.setVisibility(View.GONE);
                load_more_view.setVisibility(View.GONE);

            }
        });

        return videoInfoList;
    }

}
