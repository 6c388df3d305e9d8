/*
 * Holds the YouTube Data API key that both list activities read.
 */
package com.zalnelia.vr.videoplayer;

public class Config {

    // YouTube Developer key
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    private Config() {
    }

}
