/*
 * Tests of the Retrofit API that RestClientCached builds, called directly against
 * YoutubeDataApiStub with no activity involved. One test counts search hits per channel; the other
 * checks the first feed page and that the given base URL is used when the youtube.api.url property
 * is unset.
 */
package com.zalnelia.vr.videoplayer;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rest.RestClientCached;
import rest.Restapi;

public class RestapiTest extends StubServerTest {

    /**
     * The constructor sets the static instance that get() returns, so it must run first.
     */
    private static Restapi api(String baseUrl) {
        new RestClientCached(baseUrl, RuntimeEnvironment.getApplication());
        return RestClientCached.get();
    }

    @Test
    public void searchFindsTheTextAcrossChannels() throws Exception {
        // The public base URL given here is overridden by youtube.api.url, which StubServerTest
        // set, so the call goes to the local server.
        JSONArray items = new JSONObject(api("https://www.googleapis.com/youtube/v3/")
                .getYoutubeSearchFeed(null, "360", Config.YOUTUBE_API_KEY, "snippet,id", 50)
                .execute().body()).getJSONArray("items");
        Map<String, Integer> perChannel = new HashMap<>();
        for (int i = 0; i < items.length(); i++) {
            perChannel.merge(items.getJSONObject(i).getJSONObject("snippet").getString("channelId"), 1, Integer::sum);
        }
        // "360" is matched case-insensitively in title plus description across both channels: 11
        // hits on the main channel and 3 on the second.
        assertEquals(Map.of("YOUR_CHANNEL_ID", 11, "UCsecondChannel", 3), perChannel);
    }

    @Test
    public void theFeedAnswersTheFirstPageAndWithoutTheSettingTheGivenUrlStays() throws Exception {
        // With the property cleared, the given base URL stays, and here that URL is the server's
        // own.
        System.clearProperty("youtube.api.url");
        JSONObject page = new JSONObject(api(stub.baseUrl())
                .getYoutubeFeed(Config.YOUTUBE_API_KEY, "YOUR_CHANNEL_ID", "snippet,id", "date", 6)
                .execute().body());
        assertEquals(6, page.getJSONArray("items").length());
        assertEquals("vr001", page.getJSONArray("items").getJSONObject(0).getJSONObject("id").getString("videoId"));
        // The token names the offset of the next page, 6.
        assertEquals("page6", page.getString("nextPageToken"));
    }
}
