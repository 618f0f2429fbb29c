/*
 * Renders the still frames of a slideshow. For each neighbouring pair of the selected images it
 * draws MaskGrid.steps mask-transition frames, saves them as JPEGs and appends their paths to the
 * session's savedPaths list, with each pair's last frame listed nine times. onHandleIntent resets
 * that list and the static finished flag, then renderFrames walks the pairs and reuses each pair's
 * second image as the next pair's first. Rendering stops early when the session's theme no longer
 * matches the intent's theme, or when MakerApplication.isProcessing is set. Progress is posted to
 * the export listener on the main thread, and finished turns true at the end; VideoEncodeService
 * waits on that flag before it reads savedPaths.
 */
package com.drasarex.scale.video;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.drasarex.scale.CVHECA.EffectListener;
import com.drasarex.scale.MakerApplication;
import com.drasarex.scale.model.TagItem;
import com.drasarex.scale.transitions.effects.masks.MaskTransition;

import app.support.tasks.ContextTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.drasarex.scale.MakerApplication.landscapeHeight;
import static com.drasarex.scale.MakerApplication.landscapeWidth;
import static com.drasarex.scale.image.ImageUtils.centerCrop;
import static com.drasarex.scale.image.ImageUtils.decodeOriented;

public class FrameRenderService extends IntentService {

    /**
     * Static so VideoEncodeService can poll it from its own worker thread; it is false while a
     * render runs and true once the render ends or stops in the export wait.
     */
    public static boolean finished = false;
    MakerApplication session;
    ArrayList<TagItem> imagePaths = new ArrayList<>();
    /**
     * Number of images, set at the start of renderFrames; postProgress divides by (frameCount - 1)
     * pairs times 30 paths.
     */
    int frameCount;
    /**
     * Taken from the intent's selected_theme extra; it must be non-null, because isThemeCurrent
     * calls equals on it.
     */
    private String selectedTheme;

    public FrameRenderService() {
        this(FrameRenderService.class.getName());
    }

    public FrameRenderService(String name) {
        super(name);
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        session = MakerApplication.getInstance();
    }

    @Override
    public void onHandleIntent(Intent workIntent) {
        selectedTheme = workIntent.getStringExtra("selected_theme");
        imagePaths = session.getSelectedItems();
        // savedPaths is cleared before rendering because renderFrames only appends to it, and
        // VideoEncodeService lists every entry.
        session.resetSavedPaths();
        finished = false;
        renderFrames();
    }

    /**
     * Checked on every frame, so a theme change made elsewhere during rendering stops both loops.
     */
    private boolean isThemeCurrent() {
        return selectedTheme.equals(session.getCurrentTheme());
    }

    private void postProgress(final int imageIndex, final int step) {
        // Each pair contributes 30 paths (22 frames plus 8 repeats of the last), so with 5 images
        // the total is 4 * 30 = 120, and 60 saved paths give 50.
        final int scalePercent = (int) ((session.savedPaths.size() * 100f) / ((frameCount - 1) * 30));
        // Posted to the main looper so the listener is called on the UI thread, not on this worker
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                EffectListener listener = session.getExportListener();
                if (listener != null) {
                    listener.onRenderProgress(scalePercent);
                }
            }
        });
    }

    private void renderFrames() {
        frameCount = imagePaths.size();
        Bitmap img1 = null;
        // Runs once per neighbouring pair (u, u+1); a list of fewer than two images renders
        // nothing and goes straight to finishing.
        for (int u = 0; u < imagePaths.size() - 1; u++) {
            if (!isThemeCurrent() || MakerApplication.isProcessing) {
                break;
            }
            File file = com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories
                    .getImageDirectory(session.frameShape.toString(), u);
            Bitmap img2;
            // First pair: image 0 is decoded, center cropped to the landscape size and passed with
            // the full decode to drawWatermark; both inputs are recycled once the composite
            // exists.
            if (u == 0) {
                Bitmap firstBmp = decodeOriented(imagePaths.get(u).name);
                Bitmap firstCrop = centerCrop(firstBmp, landscapeWidth, landscapeHeight);
                img1 = com.drasarex.scale.image.ImageUtils.drawWatermark(firstBmp, firstCrop, landscapeWidth, landscapeHeight, 1.0f, 0.0f);
                firstCrop.recycle();
                firstBmp.recycle();
                System.gc();
            } else if (img1 == null || img1.isRecycled()) {
                Bitmap refreshBmp = decodeOriented(imagePaths.get(u).name);
                Bitmap refreshCrop = centerCrop(refreshBmp, landscapeWidth, landscapeHeight);
                img1 = com.drasarex.scale.image.ImageUtils.drawWatermark(refreshBmp, refreshCrop, landscapeWidth, landscapeHeight, 1.0f, 0.0f);
                refreshCrop.recycle();
                refreshBmp.recycle();
            }
            // img2 is built fresh from image u+1 and becomes img1 for the next pair at the end of
            // the loop.
            Bitmap nextBmp = decodeOriented(imagePaths.get(u + 1).name);
            Bitmap nextCrop = centerCrop(nextBmp, landscapeWidth, landscapeHeight);
            img2 = com.drasarex.scale.image.ImageUtils.drawWatermark(nextBmp, nextCrop, landscapeWidth, landscapeHeight, 1.0f, 0.0f);
            nextCrop.recycle();
            nextBmp.recycle();
            System.gc();
            MaskGrid.resetGrid();
            // Transitions cycle with the pair index: with 3 transitions, pair 4 uses transition 4
            // % 3 = 1.
            MaskTransition transitionDrawable = session.frameShape.getTransitions()
                    .get(u % session.frameShape.getTransitions().size());
            int r = 0;
            while (r < MaskGrid.steps) {
                if (!isThemeCurrent() || MakerApplication.isProcessing) {
                    break;
                }
                Bitmap tmpBitmap = Bitmap.createBitmap(landscapeWidth, landscapeHeight, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_OUT erases the destination where the mask is opaque, so drawing the mask
                // onto the copy of img1 cuts holes shaped by the mask for step r.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                Canvas tmpCanvas = new Canvas(tmpBitmap);
                tmpCanvas.drawBitmap(img1, 0.0f, 0.0f, null);

                Bitmap maskBitmap = transitionDrawable.getMask(landscapeWidth, landscapeHeight, r);

                tmpCanvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
                Bitmap tmpTwo = Bitmap.createBitmap(landscapeWidth, landscapeHeight, Bitmap.Config.ARGB_8888);
                Canvas tmpCanvasTwo = new Canvas(tmpTwo);
                // img2 goes underneath and the cut img1 goes on top, so img2 shows through the
                // holes; the result is the saved frame.
                tmpCanvasTwo.drawBitmap(img2, 0.0f, 0.0f, null);
                tmpCanvasTwo.drawBitmap(tmpBitmap, 0.0f, 0.0f, new Paint());
                if (isThemeCurrent()) {
                    // Frames of one pair share that pair's directory and are named by step,
                    // img00.jpg to img21.jpg with 22 steps; an earlier file of the same name is
                    // deleted first.
                    File dest = new File(file, String.format("img%02d.jpg", r));
                    boolean exported = false;
                    try {
                        if (dest.exists()) {
                            dest.delete();
                        }
                        FileOutputStream out = new FileOutputStream(dest);
                        tmpTwo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // Spin while the session is exporting; a requested index moves rendering there
                    while (session.isExporting) {
                        if (session.maxSelectable != Integer.MAX_VALUE) {
                            // exported records that the wait ended with a request to jump to pair
                            // maxSelectable, which replaces u.
                            exported = true;
                            u = session.maxSelectable;
                        }
                        // Seeing isProcessing during the wait ends the service here, and setting
                        // finished lets the encoder's wait end too.
                        if (MakerApplication.isProcessing) {
                            finished = true;
                            stopSelf();
                            return;
                        }
                    }
                    if (exported) {
                        ArrayList<String> tmpPath = new ArrayList<>();
                        tmpPath.addAll(session.savedPaths);
                        session.savedPaths.clear();
                        // The paths of the pairs before the requested index stay, 30 per pair.
                        int trimIndex = Math.max(0, u);
                        // For example, u = 2 keeps the first 60 paths; Math.max turns a negative
                        // index into 0, which clears the list, and Math.min keeps every path when
                        // fewer were saved.
                        trimIndex *= 30;
                        int endIndex = Math.min(tmpPath.size(), trimIndex);
                        for (int i2 = 0; i2 < endIndex; i2++) {
                            session.savedPaths.add(tmpPath.get(i2));
                        }
                        // Resetting to Integer.MAX_VALUE marks the request as handled, so the next
                        // export wait does not jump again.
                        session.maxSelectable = Integer.MAX_VALUE;
                        // This frame belongs to the old pair: rendering leaves it and starts again
                        // at pair u, whose first image is decoded anew (img1 becomes null).
                        u--;
                        img2 = null;
                        break;
                    }
                    // A frame whose file was written after the theme changed is not added to
                    // savedPaths.
                    if (!isThemeCurrent() || MakerApplication.isProcessing) {
                        break;
                    }
                    session.savedPaths.add(dest.getAbsolutePath());
                    // Repeat the last frame of each transition
                    if (r == MaskGrid.steps - 1) {
                        // These 8 copies plus the one above give 9 entries for the last step, so
                        // each pair has 21 + 9 = 30 paths, the figure that postProgress and the
                        // trimming rely on.
                        for (int o = 0; o < 8 && isThemeCurrent() && !MakerApplication.isProcessing; o++) {
                            session.savedPaths.add(dest.getAbsolutePath());
                        }
                    }
                    postProgress(u, r);
                }
                ++r;
            }
            img1 = img2;
        }
        ContextTask.with(this).run();
        // Set after the loop even when it stopped early on a theme change, so the encoder goes
        // ahead with whatever paths were saved.
        finished = true;
        stopSelf();
        isThemeCurrent();
    }
}
