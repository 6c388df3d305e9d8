/*
 * Shows a fullscreen, endlessly scrolling list of results from a YouTube Data API search of one
 * channel, plus an interstitial ad that is shown as soon as it loads. onCreate builds the views
 * and starts the first request. As the list scrolls, the listener's onLoadMore asks for the page
 * named by the shared page_token. getMoreVideoDatalist enqueues a Retrofit call. Its callback
 * parses each JSON item into a VideoInfo, appends it to videoInfoList (the list handed to the
 * adapter), refreshes the adapter and stores the response's nextPageToken for the next request. On
 * success, HTTP error or failure, the callback hides the progress wheel and the load-more footer.
 */
package com.zalnelia.vr.videoplayer;

import RecyclerViewUtils.EndlessRecyclerOnScrollListener;
import RecyclerViewUtils.ItemOffsetDecoration;

import adapters.VideoListAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import model.VideoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rest.RestClientCached;

import retrofit2.Call;
import retrofit2.Response;

import utils.Utils;

public class VrVedioActivity extends AppCompatActivity {
 final String TAG=VrVedioActivity.class.getSimpleName();
    /**
     * Query values sent with every channel search. A maxResult of 6 asks the API for at most six
     * items per page.
     */
    String api_key=Config.YOUTUBE_API_KEY;
    String channel_id="YOUR_CHANNEL_ID";
    String part="snippet,id";
    String order="date";
    int maxResult=6;
    /**
     * Static, so the token is shared by every instance; onCreate resets it to a single space, the
     * first page, and each response's nextPageToken replaces it (null after the last page).
     */
    static String page_token=" ";
    List<VideoInfo> videoInfoList;
    RecyclerView recyclerView;
    RelativeLayout load_more_view;
    LinearLayoutManager linearLayoutManager;
    TextView textView_empty;
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    VideoListAdapter mAdapter;
    /**
     * These fields are overwritten for each parsed item. If an item's kind matches none of the
     * three branches, id keeps the value from the previous item.
     */
    String id;
    String title;
    String description;
    ProgressWheel progressWheel;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Runs every time the activity comes to the foreground, including right after onCreate, so
        // the scroll listener must already be created by then.
        endlessRecyclerOnScrollListener.reset(0,true);

    }

    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must be called before setContentView, otherwise Android throws. Together
        // with the fullscreen flag, it removes the title bar and status bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vr_vedio);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");


        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView=(AdView)findViewById(R.id.adView);
        mInterstitialAd.loadAd(adRequest);
        // onAdLoaded fires when the asynchronous load finishes, and it shows the interstitial only
        // if isLoaded still reports it ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });


        /*Inflate / initialize views */
        textView_empty=(TextView)findViewById(R.id.textView_empty);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        load_more_view=(RelativeLayout)findViewById(R.id.load_more_view);
        progressWheel=(ProgressWheel)findViewById(R.id.progress_wheel);
        linearLayoutManager=new LinearLayoutManager(recyclerView.getContext());
        videoInfoList=new ArrayList<>();
        videoInfoList.clear();
        // start from the first page every time the app is opened
        page_token = " ";
        // The request starts before the adapter is attached. Retrofit delivers the callback later
        // on the main thread, after onCreate has finished, so mAdapter is set by the time it is
        // used.
        getMoreVideoDatalist(page_token);
        recyclerView.setLayoutManager(linearLayoutManager);
        ItemOffsetDecoration itemDecorationSC =new ItemOffsetDecoration(getApplicationContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecorationSC);

        mAdapter=new VideoListAdapter(getApplicationContext(),videoInfoList,R.layout.list_item);
        recyclerView.setAdapter(mAdapter);
        // The listener decides from the scroll position when to call onLoadMore. onLoadMore shows
        // the footer and requests the page named by the current page_token.
        endlessRecyclerOnScrollListener=new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                Log.i(TAG, "onLoadMore: "+current_page);
                if (page_token == null) {
                    return; // the last page is in
                }
                load_more_view.setVisibility(View.VISIBLE);
                getMoreVideoDatalist(page_token);
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
        // This check runs after the first request is already enqueued, so without a connection it
        // only adds the empty-state text and the settings dialog.
        if (!Utils.isConnected(VrVedioActivity.this)){
            textView_empty.setVisibility(View.VISIBLE);
            showDilog();
        }


    }


    /**
     * Builds a dialog with only a Go button, which opens the system Wi-Fi settings screen.
     * Otherwise it is closed only through the dialog's default cancel behaviour.
     */
    private void showDilog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VrVedioActivity.this);
        alertDialogBuilder.setMessage("Network not available.\nGo to the setting.");
        alertDialogBuilder.setPositiveButton("Go",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));

                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }
    /*
this method is used to get more data on Endless recyclerview scroll Listener
 */
    List<VideoInfo> getMoreVideoDatalist(String page) {
        // Returns videoInfoList at once, before any response arrives. The new items show up in
        // that list later, when the callback appends them.
        Log.i(TAG, "getMoreVideoDatalist: ");
        new RestClientCached("https://www.googleapis.com/youtube/v3/", getApplicationContext());
// page is sent as pageToken. The first call sends a single space, and later calls send the last
// nextPageToken.
Call<String>call=RestClientCached.get().getMoreYoutubeFeed(page,api_key,channel_id,part,order,maxResult);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){

                    String result=response.body();
                    try {
                        // Replaces each JSON null value, leaving the text of titles as it is,
                        // with a quoted space, so getString finds a string where JSON null stood.
                        if (result.contains("null")) {
                            // The contains check skips the regex when the text has no "null" at
                            // all. The pattern matches a quoted key with no quote or backslash
                            // inside it, then a colon and a null followed by a comma or closing
                            // brace. It keeps the key through $1, so "description": null, becomes
                            // "description": " ",.
                            result = result.replaceAll("(\"[^\"\\\\]*\"\\s*:\\s*)null(?=\\s*[,}])", "$1\" \"");
                        }
                        JSONObject obj = new JSONObject(result);
                        JSONArray jsonArray = obj.getJSONArray("items");
                        // null on the last page, which has no nextPageToken; no page follows it.
                        String nextPageToken = obj.optString("nextPageToken", null);
                        Log.i(TAG, "onResponse: "+jsonArray.length());

                        // The key read from each item's id object depends on its kind. A missing
                        // id, snippet, title, description, thumbnails, medium or url throws
                        // JSONException and ends the loop. Items appended before that stay in the
                        // list, but the adapter refresh and the page_token update are skipped.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject OBJ = jsonArray.getJSONObject(i);
                            JSONObject Job_id = OBJ.getJSONObject("id");
                            JSONObject Jobj_snpt = OBJ.getJSONObject("snippet");
                            String kind = Job_id.getString("kind");
                            if (kind.equalsIgnoreCase("youtube#playlist")) {
                                id = Job_id.getString("playlistId");
                            } else if (kind.equalsIgnoreCase("youtube#video")) {
                                id = Job_id.getString("videoId");
                            } else if (kind.equalsIgnoreCase("youtube#channel")) {
                                id = Job_id.getString("channelId");
                            }

                            title = Jobj_snpt.getString("title");
                            description = Jobj_snpt.getString("description");
                            VideoInfo videoInfo = new VideoInfo();
                            videoInfo.setKind(kind);
                            videoInfo.setVideo_id(id);
                            videoInfo.setTitle(title);
                            videoInfo.setDescription(description);
                            JSONObject thmb = Jobj_snpt.getJSONObject("thumbnails");
                            JSONObject medium =thmb.getJSONObject("medium");
                            String url=medium.getString("url");
                            videoInfo.setThumbnail(url);
                            Log.i(TAG, "onResponse: " + description);
                            videoInfoList.add(videoInfo);
                        }
                        // The list builds up across pages, so the empty text stays visible only
                        // while no page has added any item.
                        if (videoInfoList.size()>0){

                            textView_empty.setVisibility(View.INVISIBLE);
                        }else {
                            textView_empty.setVisibility(View.VISIBLE);
                        }

                        progressWheel.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();

                        // The token changes only after a whole page parses. On a parse error, HTTP
                        // error or failure it keeps its value, so the next onLoadMore asks for the
                        // same page again.
                        page_token=nextPageToken;
                        Log.i(TAG, "onResponse: "+page_token);
                        load_more_view.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "getDataList: "+e.toString());
                        progressWheel.setVisibility(View.GONE);
                        load_more_view.setVisibility(View.GONE);
                    }


                }
                else {
                    // On an HTTP error, videoInfoList and page_token stay unchanged, and only the
                    // progress views are hidden.
                    Log.e("Error",response.errorBody().toString());
                    progressWheel.setVisibility(View.GONE);
                    load_more_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure also leaves the list and the token as they were.
                progressWheel.setVisibility(View.GONE);
                load_more_view.setVisibility(View.GONE);
            }
        });
        return videoInfoList;
    }
}
