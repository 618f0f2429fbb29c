package com.drasarex.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.viddy.photovideomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private final File video = new File(PickerDevice.ROOT, "VideoMaker/viddy_9.mp4");
    private VideoPlayerActivity player;

    @Before
    public void setUp() throws Exception {
        PickerDevice.setUp();
        video.getParentFile().mkdirs();
        video.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("url", video.getAbsolutePath());
        player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        video.delete();
    }

    @Test
    public void playsTheFileFromTheUrlExtra() {
        assertEquals(video.getAbsolutePath(), player.videoplayer.getCurrentUrl());
        assertEquals(cn.jzvd.JZVideoPlayer.CURRENT_STATE_PREPARING, player.videoplayer.currentState);
    }

    @Test
    public void sharesAContentUriThroughTheFileProvider() {
        player.findViewById(R.id.img_more).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.viddy.photovideomaker.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("VideoMaker/viddy_9.mp4"));
    }

    @Test
    public void toastsWhenTheTargetAppIsMissing() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        player.findViewById(R.id.img_insta).performClick();
        assertEquals("Please install instagram first", ShadowToast.getTextOfLatestToast());
    }
}
