/*
 * Starts the app inside Robolectric at its launcher activity and prints the titles of the rows
 * that appear. It then draws the whole window into a bitmap and writes it to target/start.png.
 */
package com.zalnelia.vr.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn test -Dtest=StartApp): Robolectric hosts the app, pointed at the stand-in API
 * server; it opens the launcher screen, prints its rows and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StubServerTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is found from the package's launch intent rather than being named, so this
        // follows whatever activity the manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() > 0);
        for (String row : rows(list)) {
            System.out.println(row);
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view already has its laid-out size after setup. The bitmap is drawn at that
        // size with 8 bits per channel.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }
}
