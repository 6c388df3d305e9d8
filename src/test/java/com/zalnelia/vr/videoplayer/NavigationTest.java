/*
 * Robolectric tests of where a tap leads and of the playlist, channel and player screens, each run
 * against YoutubeDataApiStub. Screens that need an id get it as the "id" intent extra, which
 * withId builds. tap scrolls a row into view, clicks it and returns the intent it started, and
 * assertOpens checks that intent's target class and id.
 */
package com.zalnelia.vr.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NavigationTest extends StubServerTest {

    private static Intent withId(Class<? extends Activity> screen, String id) {
        // YoutubePlayer reads its video id from this extra.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
    }

    /** Taps the row at position and returns the intent it started. */
    private static Intent tap(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        // scrollToPosition binds the row only on a later layout pass, so the looper is idled until
        // its view holder exists.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns, so each tap reads
        // only its own intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, String id, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getStringExtra("id"));
    }

    @Test
    public void tapsOnTheMainListRouteByKind() throws Exception {
        VrVedioActivity activity = Robolectric.setupActivity(VrVedioActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // At least two pages must be loaded, so position 9 exists.
        idleUntil(() -> activity.videoInfoList.size() >= 12);
        // Rows route by kind: a video opens the player, a playlist opens PlayListActivity and a
        // channel opens ChannelActivity, each with the row's id.
        assertOpens(YoutubePlayer.class, "vr001", tap(list, 0));
        assertOpens(PlayListActivity.class, "PLvrBest", tap(list, 3));
        assertOpens(ChannelActivity.class, "UCsecondChannel", tap(list, 9));
    }

    @Test
    public void theChannelScreenListsTheGivenChannel() throws Exception {
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class,
                withId(ChannelActivity.class, "UCsecondChannel")).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("360 Cave tour | Cave tour filmed by a friend.",
                "360 Glacier hike | Glacier hike filmed by a friend before the permit was annulled.",
                "360 Ocean sunset | Ocean sunset filmed by a friend."), rows(list));
        assertOpens(YoutubePlayer.class, "fr002", tap(list, 1));
    }

    @Test
    public void thePlaylistScreenListsItsEntriesAndGivesADeletedOneTheFixedThumbnail() throws Exception {
        PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class,
                withId(PlayListActivity.class, "PLvrBest")).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The playlist has three entries, and its second one is marked deleted in the data.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("VR Roller coaster ride | Roller coaster ride in 360 degrees.",
                "Deleted video | This video is unavailable.",
                "VR Space walk | Space walk in 360 degrees, in null gravity."), rows(list));
        // The server sends no thumbnails for a deleted entry, so the app must supply this fixed
        // URL itself.
        assertEquals("https://i.ytimg.com/vi/R7o1PnHas9M/maxresdefault.jpg",
                activity.videoInfoList.get(1).getThumbnail());
        assertOpens(YoutubePlayer.class, "vr003", tap(list, 2));
    }

    @Test
    public void thePlayerLoadsTheEmbedPageOfItsVideo() {
        YoutubePlayer player = Robolectric.buildActivity(YoutubePlayer.class,
                withId(YoutubePlayer.class, "vr002")).setup().get();
        // setContentView(webView) makes the WebView the only child of the content frame.
        WebView webView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://www.youtube.com/embed/vr002", shadowOf(webView).getLastLoadedUrl());
    }
}
