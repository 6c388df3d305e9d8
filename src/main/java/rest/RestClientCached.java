package rest;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Restapi for the given base URL over an OkHttp client whose responses are cached in
 * the app's cache folder; get() returns the one built last. The system property youtube.api.url,
 * when set, replaces the given base URL.
 */
public class RestClientCached {
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static OkHttpClient client;
    private static Restapi restapi;

    public RestClientCached(String baseUrl, Context context) {
        File cacheDir = new File(context.getCacheDir(), "http");
        // The client and its cache are kept while the cache folder stays the same. A context with
        // another cache folder gets a new client.
        if (client == null || !cacheDir.equals(client.cache().directory())) {
            client = new OkHttpClient.Builder().cache(new Cache(cacheDir, CACHE_SIZE)).build();
        }
        // restapi is replaced on every construction, so get() returns null until the first one.
        restapi = new Retrofit.Builder()
                .baseUrl(System.getProperty("youtube.api.url", baseUrl))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(Restapi.class);
    }

    public static Restapi get() {
        return restapi;
    }
}
