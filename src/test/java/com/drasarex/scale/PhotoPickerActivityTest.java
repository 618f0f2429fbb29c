package com.drasarex.scale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.viddy.photovideomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    private PhotoPickerActivity picker;

    @Before
    public void setUp() throws Exception {
        PickerDevice.setUp();
        RoboCursor images = new RoboCursor(); // nine JPEGs in Camera; a GIF and a JPEG in Download
        images.setColumnNames(Arrays.asList("_id", "_data", "bucket_id", "bucket_display_name", "mime_type"));
        Object[][] rows = new Object[11][];
        for (int i = 0; i < 9; i++) {
            rows[i] = new Object[]{i, "/s/DCIM/p" + i + ".jpg", "1", "Camera", "image/jpeg"};
        }
        rows[9] = new Object[]{20, "/s/Download/a.gif", "2", "Download", "image/gif"};
        rows[10] = new Object[]{21, "/s/Download/b.jpg", "2", "Download", "image/jpeg"};
        images.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images);
        MakerApplication.getInstance().selectedItems.clear();
        picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        for (int i = 0; i < 100 && picker.rvPhoto.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private void tapPhoto(int position) {
        View cell = row(picker.rvPhoto, position).itemView;
        ((ImageView) cell.findViewById(R.id.img_photo)).setImageDrawable(new ColorDrawable(0xff00ff00)); // loaded
        cell.findViewById(R.id.clickableView).performClick();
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
        row(picker.rvDirectory, 1).itemView.performClick();
        assertEquals("Download", picker.txtDir.getText().toString());
        assertEquals(1, picker.rvPhoto.getAdapter().getItemCount());
    }

    @Test
    public void selectsThreeToEightAndNextRoutesByMode() {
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

        AppConfig.enabled = false;
        picker.txtNext.performClick();
        assertEquals(ExportVideoActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        AppConfig.enabled = true;
        picker.txtNext.performClick();
        AppConfig.enabled = false;
        assertEquals(KLOPEJTBV.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
