/*
 * Exercises the saved-videos screen with two empty mp4 files in the VideoMaker folder. It checks
 * the row count, and that tapping the first row opens VideoPlayerActivity with the newer file. It
 * also checks that delete asks for confirmation, leaves the file alone on cancel, and shows the
 * empty-state view once both files are gone.
 */
package com.drasarex.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.viddy.photovideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {
    private final File folder = new File(TestDevice.ROOT, "VideoMaker");

    /**
     * Drains the main looper, then lays the RecyclerView out at 1080 x 1920 so that a bound view
     * holder exists for position 0 before the child view is looked up.
     */
    private View row(CreationActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.rvCreation.measure(1080, 1920);
        activity.rvCreation.layout(0, 0, 1080, 1920);
        return activity.rvCreation.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /**
     * Always acts on row 0: it taps that row's delete icon, presses the given button of the newest
     * AlertDialog, then idles the looper so the list update has run before the assertions.
     */
    private void delete(CreationActivity activity, int button) {
        row(activity, R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPlaysAndDeletesSavedVideos() throws Exception {
        TestDevice.setUp();
        TestDevice.delete(folder);
        folder.mkdirs();
        File older = new File(folder, "viddy_1.mp4");
        File newer = new File(folder, "viddy_2.mp4");
        older.createNewFile();
        newer.createNewFile();
        // Only the older file gets an early timestamp, so the newer one is expected first; the
        // play and delete checks depend on that order.
        older.setLastModified(1000000L);
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals(2, activity.rvCreation.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.rlData.getVisibility());

        row(activity, R.id.iv_creationimage).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), play.getStringExtra("url"));

        delete(activity, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(newer.exists());
        delete(activity, AlertDialog.BUTTON_POSITIVE);
        assertFalse(newer.exists());
        assertEquals(1, activity.rvCreation.getAdapter().getItemCount());
        delete(activity, AlertDialog.BUTTON_POSITIVE);
        assertFalse(older.exists());
        assertEquals(View.GONE, activity.rlData.getVisibility());
        assertEquals(View.VISIBLE, activity.llErrorInfo.getVisibility());
    }
}
