package com.drasarex.scale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.viddy.photovideomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /** MediaStore's images: nine in Camera, one JPEG and one GIF in Downloads. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 1; i <= 9; i++) {
                c.newRow().add("_id", i).add("_data", "/storage/emulated/0/DCIM/Camera/p" + i + ".jpg")
                        .add("bucket_id", "1").add("bucket_display_name", "Camera").add("mime_type", "image/jpeg");
            }
            c.newRow().add("_id", 20).add("_data", "/storage/emulated/0/Download/a.gif")
                    .add("bucket_id", "2").add("bucket_display_name", "Download").add("mime_type", "image/gif");
            c.newRow().add("_id", 21).add("_data", "/storage/emulated/0/Download/b.jpg")
                    .add("bucket_id", "2").add("bucket_display_name", "Download").add("mime_type", "image/jpeg");
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private PhotoPickerActivity picker;

    @Before
    public void setUp() throws Exception {
        PickerDevice.setUp();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FakeMediaStore());
        MakerApplication.getInstance().selectedItems.clear();
        ActivityController<PhotoPickerActivity> controller = Robolectric.buildActivity(PhotoPickerActivity.class);
        picker = controller.setup().get();
        for (int i = 0; i < 100 && picker.rvPhoto.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        picker.rvPhoto.measure(1080, 1920);
        picker.rvPhoto.layout(0, 0, 1080, 1920);
    }

    private void tapPhoto(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        picker.rvPhoto.measure(1080, 1920);
        picker.rvPhoto.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = picker.rvPhoto.findViewHolderForAdapterPosition(position);
        ((ImageView) holder.itemView.findViewById(R.id.img_photo)).setImageDrawable(new ColorDrawable(0xff00ff00));
        holder.itemView.findViewById(R.id.clickableView).performClick();
    }

    private String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_msg)).getText().toString();
    }

    @Test
    public void listsFoldersFromMediaStoreWithoutGifs() {
        assertEquals(2, picker.rvDirectory.getAdapter().getItemCount());
        assertEquals("Camera", picker.txtDir.getText().toString());
        assertEquals(9, picker.rvPhoto.getAdapter().getItemCount());
        picker.findViewById(R.id.ll_dire).performClick();
        picker.rvDirectory.measure(1080, 1920);
        picker.rvDirectory.layout(0, 0, 1080, 1920);
        picker.rvDirectory.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Download", picker.txtDir.getText().toString());
        assertEquals(1, picker.rvPhoto.getAdapter().getItemCount());
    }

    @Test
    public void selectsAtMostEightAndNeedsThreeForNext() {
        picker.txtNext.performClick();
        assertEquals("Please Select Images", lastToast());
        tapPhoto(0);
        tapPhoto(1);
        assertEquals("2/8", picker.txtSelected.getText().toString());
        picker.txtNext.performClick();
        assertEquals("Select More Images", lastToast());
        for (int i = 2; i < 9; i++) {
            tapPhoto(i);
        }
        assertEquals("You can select only 8 photo", lastToast());
        assertEquals("8/8", picker.txtSelected.getText().toString());
        assertEquals(8, picker.rvSelected.getAdapter().getItemCount());
        tapPhoto(0);
        assertEquals("7/8", picker.txtSelected.getText().toString());
    }

    @Test
    public void nextGoesToExportForLyricalAndToEditorForPhotoVideo() {
        for (int i = 0; i < 3; i++) {
            tapPhoto(i);
        }
        AppConfig.enabled = false;
        picker.txtNext.performClick();
        assertEquals(ExportVideoActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        AppConfig.enabled = true;
        picker.txtNext.performClick();
        AppConfig.enabled = false;
        assertEquals(KLOPEJTBV.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
