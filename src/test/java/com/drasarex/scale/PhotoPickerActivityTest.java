/*
 * Checks PhotoPickerActivity on a MediaStore that setUp fills with eleven images. The tests cover
 * three things: folders are built from the store with the GIF left out, the selection counter and
 * toasts keep to the limits, and Next routes by AppConfig.isPhotoVideoMode. A selection already
 * held in MakerApplication must also show in the strip when the store is empty. Each test gets a
 * fresh activity after the shared selection is cleared. row() forces a layout so that view holders
 * exist before a test clicks them.
 */
package com.drasarex.scale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.model.TagItem;
import com.viddy.photovideomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /**
     * Built fresh in setUp for each test; the held-selection test builds a second instance after
     * emptying the store.
     */
    private PhotoPickerActivity picker;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        for (int i = 0; i < 11; i++) { // Robolectric's MediaStore: 9 in DCIM, a GIF and a JPEG in Pictures
            ContentValues photo = new ContentValues();
            // Index 9 is the only GIF. Indices 0 to 8 go to DCIM and 9 and 10 to Pictures, so a
            // picker that drops GIFs shows 9 photos in DCIM and 1 (p10.jpg) in Pictures.
            photo.put(MediaStore.MediaColumns.DISPLAY_NAME, i == 9 ? "a.gif" : "p" + i + ".jpg");
            photo.put(MediaStore.MediaColumns.RELATIVE_PATH, i < 9 ? "DCIM" : "Pictures");
            photo.put(MediaStore.MediaColumns.MIME_TYPE, i == 9 ? "image/gif" : "image/jpeg");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        }
        // The selection lives on the application singleton, not the activity, so it is emptied
        // before the activity reads it; otherwise the counter could start above 0/8.
        MakerApplication.getInstance().selectedItems.clear();
        picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        // Folders load on another thread, so the photo adapter is only there after waitFor has
        // idled the main looper.
        TestDevice.waitFor(() -> picker.rvPhoto.getAdapter() != null);
    }

    /**
     * With no window to lay it out, the RecyclerView has no holders until it is measured and laid
     * out here at 1080x1920. Idling first runs posted adapter updates, and a position with no
     * holder would throw on itemView.
     */
    private View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapPhoto(int position) { // on a cell whose image has loaded
        View cell = row(picker.rvPhoto, position);
        ((ImageView) cell.findViewById(R.id.img_photo)).setImageDrawable(new ColorDrawable(0xff00ff00));
        cell.findViewById(R.id.clickableView).performClick();
    }

    /**
     * The picker's toasts carry their message in a txt_msg TextView inside the toast's view, so
     * the text is read from there.
     */
    private String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_msg)).getText().toString();
    }

    @Test
    public void listsFoldersFromMediaStoreWithoutGifs() {
        // Two folders, DCIM and Pictures; DCIM opens first with its 9 JPEGs.
        assertEquals(2, picker.rvDirectory.getAdapter().getItemCount());
        assertEquals("DCIM", picker.txtDir.getText().toString());
        assertEquals(9, picker.rvPhoto.getAdapter().getItemCount());
        // ll_dire shows the folder list; row 1 switches to Pictures, which holds one photo once
        // the GIF is left out.
        picker.findViewById(R.id.ll_dire).performClick();
        assertEquals(View.VISIBLE, picker.rvDirectory.getVisibility());
        row(picker.rvDirectory, 1).performClick();
        assertEquals("Pictures", picker.txtDir.getText().toString());
        assertEquals(1, picker.rvPhoto.getAdapter().getItemCount());
    }

    @Test
    public void selectsThreeToEightAndNextRoutesByMode() {
        // With nothing selected, Next only toasts.
        picker.txtNext.performClick();
        assertEquals("Please Select Images", lastToast());
        tapPhoto(0);
        tapPhoto(1);
        assertEquals("2/8", picker.txtSelected.getText().toString());
        picker.txtNext.performClick();
        assertEquals("Select More Images", lastToast());
        // Positions 2 to 8 are seven more taps, nine tries in all; the ninth is refused with a
        // toast, leaving 8/8 and 8 strip items.
        for (int i = 2; i < 9; i++) {
            tapPhoto(i);
        }
        assertEquals("You can select only 8 photo", lastToast());
        assertEquals("8/8", picker.txtSelected.getText().toString());
        assertEquals(8, picker.rvSelected.getAdapter().getItemCount());
        // Tapping a selected photo deselects it: 8 becomes 7, which Next accepts.
        tapPhoto(0);
        assertEquals("7/8", picker.txtSelected.getText().toString());

        // isPhotoVideoMode is static, so each branch sets it before the click.
        AppConfig.isPhotoVideoMode = false;
        picker.txtNext.performClick();
        assertEquals(ExportVideoActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        AppConfig.isPhotoVideoMode = true;
        picker.txtNext.performClick();
        // Put back before the assertion so a failure cannot leave the flag true for later tests.
        AppConfig.isPhotoVideoMode = false;
        assertEquals(KLOPEJTBV.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void heldSelectionShowsInTheStripAndRemovesWithNoFolders() {
        // Deleting every row leaves no folders, so anything in the strip can only come from the
        // held selection.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor photos = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) { // no photos left
            while (photos.moveToNext()) {
                resolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos.getLong(photos.getColumnIndexOrThrow("_id"))), null, null);
            }
        }
        // Selected through the application before the second activity is built, so it shows on
        // creation.
        MakerApplication.getInstance().selectItem(new TagItem(1, "/storage/emulated/0/DCIM/p0.jpg"));
        PhotoPickerActivity again = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.rvSelected.getVisibility());
        // Removing the only strip item takes the counter to 0/8.
        row(again.rvSelected, 0).findViewById(R.id.removeImage).performClick();
        assertEquals("0/8", again.txtSelected.getText().toString());
    }
}
