package com.drasarex.scale.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.drasarex.scale.MakerApplication;
import com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories;

import java.io.File;
import java.io.IOException;

/**
 * Picture helpers of the renderer. Each returns a new bitmap; the caller recycles its inputs.
 */
public class ImageUtils {

    /**
     * Decodes a photo upright, turned as its EXIF orientation says. Large photos are decoded at a
     * reduced size that still covers the output frame.
     */
    public static Bitmap decodeOriented(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int needed = Math.max(MakerApplication.landscapeWidth, MakerApplication.landscapeHeight);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= needed && options.outHeight / (sample * 2) >= needed) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotated;
    }

    /** Scales the picture to cover width x height and keeps its middle. */
    public static Bitmap centerCrop(Bitmap source, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Builds a width x height frame: the background picture stretched over it, the picture on top
     * at the given scale (1 fills the frame), moved down by offset times the height, and the app's
     * watermark.png, when the home screen has copied it, in the lower right corner.
     */
    public static Bitmap drawWatermark(Bitmap background, Bitmap picture, int width, int height, float scale, float offset) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(background, null, new RectF(0, 0, width, height), paint);
        float w = width * scale;
        float h = height * scale;
        float left = (width - w) / 2f;
        float top = (height - h) / 2f + offset * height;
        canvas.drawBitmap(picture, null, new RectF(left, top, left + w, top + h), paint);
        File watermarkFile = new File(ExportDirectories.outputDir, "watermark.png");
        Bitmap watermark = watermarkFile.exists() ? BitmapFactory.decodeFile(watermarkFile.getPath()) : null;
        if (watermark != null) {
            float markW = width / 5f;
            float markH = markW * watermark.getHeight() / watermark.getWidth();
            float margin = width / 40f;
            canvas.drawBitmap(watermark, null, new RectF(width - margin - markW, height - margin - markH,
                    width - margin, height - margin), paint);
            watermark.recycle();
        }
        return result;
    }
}
