/*
 * Declares the Retrofit endpoints the app calls on the YouTube Data API, relative to a base URL
 * supplied by whoever builds the service: three against search and one against playlistItems. Each
 * parameter maps directly onto one query parameter. Each call returns the raw response body as a
 * String and leaves the JSON parsing to the caller, so the Retrofit instance needs a converter
 * that produces String.
 */
package rest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Restapi {

    @GET("search")
    Call<String> getYoutubeFeed(@Query("key")String key,
                                                 @Query("channelId")String channel_id,
                                                 @Query("part")String part,
                                                 @Query("order")String order,
                                                 @Query("maxResults")int maxResult);
    /**
     * Same query as getYoutubeFeed plus pageToken, which selects the page named by an earlier
     * nextPageToken. Retrofit leaves a null query value out of the URL.
     */
    @GET("search")
    Call<String> getMoreYoutubeFeed(@Query("pageToken")String page,
                                                         @Query("key")String key,
                                                         @Query("channelId")String channel_id,
                                                         @Query("part")String part,
                                                         @Query("order")String order,
                                                         @Query("maxResults")int maxResult);
    /**
     * Searches all of YouTube for the text q rather than one channel, and sends no order
     * parameter.
     */
    @GET("search")
    Call<String> getYoutubeSearchFeed(@Query("pageToken")String page,
                                                         @Query("q")String q,
                                                         @Query("key")String key,
                                                         @Query("part")String part,
                                                         @Query("maxResults")int maxResult);
    /**
     * Lists the entries of a single playlist, paged by pageToken in the same way as the search
     * calls.
     */
    @GET("playlistItems")
    Call<String> getPlayListFeed(@Query("pageToken")String page,@Query("playlistId")String playlistId,
                                                         @Query("key")String key,
                                                         @Query("part")String part,
                                                         @Query("maxResults")int maxResult);

}
