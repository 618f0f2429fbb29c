/*
 * Walks the app's screens on a simulated device. It starts the stub content server, hands its
 * address to the app through a system property and prepares the device. Then it builds the
 * activity named by each intent with that intent's extras, lets the activity settle, and saves and
 * prints it. It then follows whatever the activity started, until no activity is started or the
 * intent names no component. The server is stopped in finally, so a screen that throws still stops
 * it.
 */
package com.drasarex.scale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of starting the app (not a test; run it with {@code mvn test -Dtest=StartApp}):
 * the content server from stubs/, a phone that is online with no VPN and external storage, the
 * launcher activity, and each screen it reaches saved as target/screens/NAME.png and printed
 * with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/server/data"));
        // The address has to be in the property before the first activity is built, since the app
        // reads it from there.
        System.setProperty("firebase.database.url", server.start(0));
        TestDevice.setUp();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            while (intent != null && intent.getComponent() != null) {
                // Resolves the component's class name so Robolectric can build that activity with
                // the same intent and its extras.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(type, intent).setup().get();
                // Let the screen settle: answers from the server arrive on other threads.
                for (int i = 0; i < 100; i++) {
                    // 100 rounds of 10 ms real sleep and 20 ms of looper time give threads about
                    // one second to answer and let posted work delayed up to two seconds run.
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                }
                show(screen);
                // getNextStartedActivity consumes the intent, so each started screen is followed
                // once and a null ends the loop.
                intent = shadowOf(screen).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Renders the decor view at its current size, at least 1x1 because a bitmap needs positive
     * sides, and saves it as a lossless PNG. Screens that share a simple class name write to the
     * same file.
     */
    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens", screen.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + screen.getClass().getName() + " (" + png + "): " + texts);
    }

    /**
     * Depth-first in child order, so texts come out in layout order. isShown is false when the
     * view or any ancestor is hidden, and the early return skips that whole subtree; empty texts
     * are left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
