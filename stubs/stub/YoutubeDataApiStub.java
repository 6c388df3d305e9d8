/*
 * Stand-in for the YouTube Data API v3 server, used by the tests and the start: it serves the two
 * endpoints that rest.Restapi calls, search and playlistItems, on 127.0.0.1 through okhttp's
 * MockWebServer, and computes every answer from youtube-data.json.
 */
package stub;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeDataApiStub extends Dispatcher {
    private static final String PATH = "/youtube/v3/";
    private final JSONObject data;
    public final MockWebServer server = new MockWebServer();

    public YoutubeDataApiStub() throws IOException, JSONException {
        try (InputStream in = YoutubeDataApiStub.class.getResourceAsStream("/youtube-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** The base URL that replaces the API's. */
    public String baseUrl() {
        return server.url(PATH).toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        try {
            if (url.queryParameter("key") == null) {
                return error("Required parameter: key");
            }
            List<JSONObject> items = new ArrayList<>();
            String kind;
            if (url.encodedPath().equals(PATH + "search")) {
                kind = "youtube#searchListResponse";
                search(url, items);
            } else if (url.encodedPath().equals(PATH + "playlistItems")) {
                kind = "youtube#playlistItemListResponse";
                playlistItems(url, items);
            } else {
                return error("Unknown path: " + url.encodedPath());
            }
            return page(url, kind, items);
        } catch (JSONException | NumberFormatException e) {
            return error(e.getMessage());
        }
    }

    /** The items of channelId (of every channel without it) that hold q, newest first for order=date. */
    private void search(HttpUrl url, List<JSONObject> items) throws JSONException {
        String channelId = url.queryParameter("channelId");
        String q = url.queryParameter("q");
        JSONArray all = data.getJSONArray("search");
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            String text = (entry.getString("title") + " " + entry.getString("description")).toLowerCase();
            if ((channelId == null || channelId.equals(entry.getString("channelId")))
                    && (q == null || text.contains(q.toLowerCase()))) {
                String kind = entry.getString("kind");
                JSONObject id = new JSONObject().put("kind", kind)
                        .put(kind.substring(kind.indexOf('#') + 1) + "Id", entry.getString("id"));
                JSONObject snippet = snippet(entry).put("publishedAt", entry.getString("publishedAt"))
                        .put("channelId", entry.getString("channelId"));
                items.add(new JSONObject().put("kind", "youtube#searchResult").put("id", id)
                        .put("snippet", snippet));
            }
        }
        // Without order=date, items keep their order in the data file; the real API orders by
        // relevance by default.
        if ("date".equals(url.queryParameter("order"))) {
            items.sort((a, b) -> b.optJSONObject("snippet").optString("publishedAt")
                    .compareTo(a.optJSONObject("snippet").optString("publishedAt")));
        }
    }

    /** The entries of playlistId; a deleted video's entry has that title and no thumbnails. */
    private void playlistItems(HttpUrl url, List<JSONObject> items) throws JSONException {
        String playlistId = url.queryParameter("playlistId");
        JSONArray entries = playlistId == null ? null
                : data.getJSONObject("playlistItems").optJSONArray(playlistId);
        if (entries == null) {
            throw new JSONException("Playlist not found: " + playlistId);
        }
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONObject snippet = entry.optBoolean("deleted")
                    ? new JSONObject().put("title", "Deleted video")
                            .put("description", "This video is unavailable.")
                    : snippet(entry);
            snippet.put("playlistId", playlistId).put("position", i).put("resourceId",
                    new JSONObject().put("kind", "youtube#video").put("videoId", entry.getString("videoId")));
            items.add(new JSONObject().put("kind", "youtube#playlistItem")
                    .put("id", playlistId + "-" + i).put("snippet", snippet));
        }
    }

    private static JSONObject snippet(JSONObject entry) throws JSONException {
        return new JSONObject().put("title", entry.getString("title"))
                .put("description", entry.getString("description"))
                .put("thumbnails", new JSONObject().put("medium",
                        new JSONObject().put("url", entry.getString("thumbnail"))));
    }

    /** maxResults items from the offset that pageToken names; every page but the last names the next. */
    private static MockResponse page(HttpUrl url, String kind, List<JSONObject> items) throws JSONException {
        String max = url.queryParameter("maxResults");
        int maxResults = max == null ? 5 : Integer.parseInt(max);
        String token = url.queryParameter("pageToken");
        int offset = 0;
        if (token != null && !token.trim().isEmpty()) {
            // Tokens here are "page" plus an item offset and are checked against maxResults; the
            // real API's page tokens are opaque strings.
            offset = token.startsWith("page") ? Integer.parseInt(token.substring(4)) : -1;
            if (offset <= 0 || offset >= items.size() || offset % maxResults != 0) {
                return error("Invalid pageToken: " + token);
            }
        }
        int end = Math.min(items.size(), offset + maxResults);
        JSONObject body = new JSONObject().put("kind", kind)
                .put("pageInfo", new JSONObject().put("totalResults", items.size())
                        .put("resultsPerPage", maxResults))
                .put("items", new JSONArray(items.subList(offset, end)));
        if (end < items.size()) {
            body.put("nextPageToken", "page" + end);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8")
                .setBody(body.toString());
    }

    private static MockResponse error(String message) {
        // The error body holds only code and message, without the errors list that real YouTube
        // Data API errors carry.
        String body = "{\"error\":{\"code\":400,\"message\":" + JSONObject.quote(message) + "}}";
        return new MockResponse().setResponseCode(400).setBody(body);
    }
}
