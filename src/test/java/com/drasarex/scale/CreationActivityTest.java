package com.drasarex.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.viddy.photovideomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {
    private final File folder = new File(PickerDevice.ROOT, "VideoMaker");
    private File older, newer;

    @Before
    public void setUp() throws Exception {
        PickerDevice.setUp();
        PickerDevice.delete(folder);
        folder.mkdirs();
        older = new File(folder, "viddy_1.mp4");
        newer = new File(folder, "viddy_2.mp4");
        older.createNewFile();
        newer.createNewFile();
        older.setLastModified(1000000L);
        newer.setLastModified(2000000L);
    }

    @After
    public void tearDown() {
        PickerDevice.delete(folder);
    }

    private RecyclerView.ViewHolder row(CreationActivity activity, int position) {
        activity.rvCreation.measure(1080, 1920);
        activity.rvCreation.layout(0, 0, 1080, 1920);
        return activity.rvCreation.findViewHolderForAdapterPosition(position);
    }

    private void confirmDelete(CreationActivity activity, int position) {
        row(activity, position).itemView.findViewById(R.id.imgDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPlaysAndDeletesSavedVideos() {
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals(2, activity.rvCreation.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.rlData.getVisibility());

        row(activity, 0).itemView.findViewById(R.id.iv_creationimage).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), play.getStringExtra("url"));

        row(activity, 0).itemView.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(newer.exists());

        confirmDelete(activity, 0);
        assertFalse(newer.exists());
        assertEquals(1, activity.rvCreation.getAdapter().getItemCount());
        confirmDelete(activity, 0);
        assertFalse(older.exists());
        assertEquals(View.GONE, activity.rlData.getVisibility());
        assertEquals(View.VISIBLE, activity.llErrorInfo.getVisibility());
    }

    @Test
    public void showsEmptyStateWithoutVideos() {
        PickerDevice.delete(folder);
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals(View.GONE, activity.rlData.getVisibility());
        assertEquals(View.VISIBLE, activity.llErrorInfo.getVisibility());
    }
}
