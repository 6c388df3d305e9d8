/*
 * Robolectric tests of the main list screen, run against the local YoutubeDataApiStub server that
 * StubServerTest starts before each test. Each test builds VrVedioActivity, idles the main looper
 * until a condition holds, and then checks views, the activity's list fields or the requests the
 * server recorded. The tests cover the first page shown on launch, paging to the end, a failed
 * page load, an HTTP error answer, and the offline dialog. Tests that change the server's
 * dispatcher or the youtube.api.url property do so for that test only, since StubServerTest makes
 * a new server and resets the property.
 */
package com.zalnelia.vr.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.VideoInfo;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainListTest extends StubServerTest {

    /**
     * Every id the main channel feed yields, in the order the app should list them. These are 14
     * items, so pages of 6 come as 6, 6 and 2, which takes three requests.
     */
    private static final List<String> CHANNEL = Arrays.asList("vr001", "vr002", "vr003", "PLvrBest",
            "vr004", "vr005", "vr006", "vr007", "vr008", "UCsecondChannel", "vr009", "vr010", "vr011",
            "vr012");

    /**
     * Keeps list order, so the result can be compared with CHANNEL by equals.
     */
    private static List<String> ids(List<? extends VideoInfo> items) {
        List<String> ids = new ArrayList<>();
        for (VideoInfo item : items) {
            ids.add(item.getVideo_id());
        }
        return ids;
    }

    /** Every request from now on fails as on a dropped connection. */
    private void failRequests() {
        // Replaces the dispatcher on the running server. The socket closes after the request is
        // read, so the client sees a transport failure, not an HTTP error answer.
        stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
    }

    @Test
    public void launchShowsTheChannelsNewestItems() throws Exception {
        VrVedioActivity activity = Robolectric.setupActivity(VrVedioActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() > 0);
        // Newest first, as the feed is requested by date. The fourth row is the playlist PLvrBest.
        assertEquals(Arrays.asList("VR Roller coaster ride | Roller coaster ride in 360 degrees.",
                "VR Deep sea dive | Deep sea dive in 360 degrees.",
                "VR Space walk | Space walk in 360 degrees, in null gravity.",
                "Best of VR | Our favourite VR videos.",
                "VR Mountain flight | Mountain flight in 360 degrees."), rows(list).subList(0, 5));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textView_empty).getVisibility());
        // The first row's top equals the decoration's offset, which shows that
        // ItemOffsetDecoration is attached.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.item_offset),
                list.getChildAt(0).getTop());
        // takeRequest returns requests in arrival order, so this is the launch feed call.
        RecordedRequest first = stub.server.takeRequest();
        assertEquals(Config.YOUTUBE_API_KEY, first.getRequestUrl().queryParameter("key"));
        // online: no dialog; and no ad is served here, so none is shown
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // rows() leaves out a description that is not visible, so the row matches this bare title
        // only when its description view is hidden.
        list.scrollToPosition(5); // its description is empty
        idleUntil(() -> rows(list).contains("VR City at night"));
    }

    @Test
    public void scrollingToTheEndAppendsEveryPageOnceAndTheAppStartsAgainFromTheFirst() throws Exception {
        VrVedioActivity activity = Robolectric.setupActivity(VrVedioActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Each pass waits until the footer is gone, so no load is in flight, and then scrolls to
        // the last row to trigger the next page. The passes after the third page check that
        // scrolling past the end sends no fourth request.
        for (int i = 0; i < 5; i++) {
            idleUntil(() -> activity.load_more_view.getVisibility() == View.GONE
                    && list.getAdapter().getItemCount() > 0);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        idleUntil(() -> activity.videoInfoList.size() == CHANNEL.size());
        assertEquals(CHANNEL, ids(activity.videoInfoList));
        assertEquals(3, stub.server.getRequestCount());
        // The first page goes out with a single-space token, which the server treats as offset 0;
        // page6 and page12 are the offsets of the next pages.
        for (String token : new String[] {" ", "page6", "page12"}) {
            assertEquals(token, stub.server.takeRequest().getRequestUrl().queryParameter("pageToken"));
        }

        // A new activity begins again at the first page rather than keeping the earlier list.
        VrVedioActivity again = Robolectric.setupActivity(VrVedioActivity.class);
        idleUntil(() -> again.videoInfoList.size() > 0);
        assertEquals(CHANNEL.subList(0, 6), ids(again.videoInfoList).subList(0, 6));
    }

    @Test
    public void aFailedLoadHidesTheFooter() throws Exception {
        VrVedioActivity activity = Robolectric.setupActivity(VrVedioActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Two pages of six arrive without any scrolling.
        idleUntil(() -> activity.videoInfoList.size() == 12);
        failRequests();
        list.scrollToPosition(11);
        // The third request fails, and the footer must still hide while the list keeps its 12
        // items.
        idleUntil(() -> stub.server.getRequestCount() > 2
                && activity.load_more_view.getVisibility() == View.GONE);
        assertEquals(12, activity.videoInfoList.size());
    }

    @Test
    public void anErrorAnswerHidesTheWheelAndLeavesTheListEmpty() throws Exception {
        // Set after StubServerTest's setting, so it wins. The server answers 400 for any path it
        // does not know, and the activity must still hide the wheel and show no rows.
        System.setProperty("youtube.api.url", stub.server.url("/unknown/").toString());
        VrVedioActivity activity = Robolectric.setupActivity(VrVedioActivity.class);
        idleUntil(() -> stub.server.getRequestCount() == 1
                && activity.progressWheel.getVisibility() == View.GONE);
        assertEquals(0, activity.mAdapter.getItemCount());
    }

    @Test
    public void offlineTheEmptyTextAndADialogShowWhoseGoOpensTheWifiSettings() throws Exception {
        failRequests();
        Application app = RuntimeEnvironment.getApplication();
        // With no active network, Utils.isConnected reports offline. The requests also fail, so no
        // answer can fill the list.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        VrVedioActivity activity = Robolectric.setupActivity(VrVedioActivity.class);
        idleUntil(() -> activity.progressWheel.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.textView_empty.getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Network not available.\nGo to the setting.", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the settings intent has been started before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
