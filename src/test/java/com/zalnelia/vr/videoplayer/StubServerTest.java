package com.zalnelia.vr.videoplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.YoutubeDataApiStub;

/** Runs the app against the stand-in API server in stubs/, which the setting points it at. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    protected YoutubeDataApiStub stub;

    @Before
    public void startStub() throws Exception {
        stub = new YoutubeDataApiStub();
        // This is set before each test so that RestClientCached uses the stub instead of the base
        // URL it is given.
        System.setProperty("youtube.api.url", stub.baseUrl());
    }

    @After
    public void stopStub() throws Exception {
        // This is cleared so that a test which changes the setting does not affect the next one.
        System.clearProperty("youtube.api.url");
        stub.server.shutdown();
    }

    /** Idles the main looper, where Retrofit calls back from OkHttp's thread, until done holds. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives OkHttp's thread time between idles. The loop fails after 10 seconds.
            Thread.sleep(10);
        }
    }

    /** The titles of the rows bound so far, in order, with their descriptions where shown. */
    protected static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView description = row.findViewById(R.id.txt_description);
            rows.add(((TextView) row.findViewById(R.id.txt_title)).getText()
                    + (description.getVisibility() == View.VISIBLE ? " | " + description.getText() : ""));
        }
        return rows;
    }
}
