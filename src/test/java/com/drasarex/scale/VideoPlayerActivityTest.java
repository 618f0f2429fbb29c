/*
 * Checks that VideoPlayerActivity gives its url extra to the player, which starts preparing.
 * Sharing must go through a chooser whose wrapped intent carries a content URI from the app's file
 * provider. The img_insta button must toast when no activity can take its intent.
 */
package com.drasarex.scale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.viddy.photovideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsTheUrlAndSharesItThroughTheFileProvider() throws Exception {
        TestDevice.setUp();
        // The file has to exist under ROOT, the mounted external storage, because the shared URI
        // is built from its path. VideoMaker/viddy_9.mp4 under ROOT becomes
        // external_files/VideoMaker/viddy_9.mp4.
        File video = new File(TestDevice.ROOT, "VideoMaker/viddy_9.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("url", video.getPath());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(video.getPath(), player.videoplayer.getCurrentUrl());
        assertEquals(cn.jzvd.JZVideoPlayer.CURRENT_STATE_PREPARING, player.videoplayer.currentState);

        player.findViewById(R.id.img_more).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The stream is read from the intent wrapped inside the chooser, not from the chooser
        // itself.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.viddy.photovideomaker.provider/external_files/VideoMaker/viddy_9.mp4", uri.toString());

        shadowOf(Looper.getMainLooper()).idle();
        // With activity checking on, an intent that no installed activity resolves fails to start,
        // and the player shows its toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        player.findViewById(R.id.img_insta).performClick();
        assertEquals("Please install instagram first", ShadowToast.getTextOfLatestToast());
        // Removed so the shared storage does not carry the file into other tests.
        video.delete();
    }
}
