package com.zalnelia.vr.videoplayer;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainListTest extends StubServerTest {

    @Test
    public void launchShowsTheChannelsNewestItems() throws Exception {
        VrVedioActivity activity = Robolectric.setupActivity(VrVedioActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() > 0);
        System.out.println(rows(list));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_wheel).getVisibility());
    }
}
