/*
 * Shows the frame drawables as thumbnails, and on a tap hands the chosen resource id to the
 * activity's applyFrame, then writes a center-cropped copy of that drawable to the shared frame
 * file. Taps count only while the activity's llFileLoader view is GONE and the tapped id differs
 * from app.getSelectedIndex(). The export size comes from the application's landscapeWidth and
 * landscapeHeight.
 */
package com.drasarex.scale.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.MakerApplication;
import com.drasarex.scale.KLOPEJTBV;
import com.viddy.photovideomaker.R;

import com.bumptech.glide.Glide;

import java.io.FileOutputStream;

/**
 * Offers ten fixed frame drawables. Tapping one applies it and writes a cropped PNG of it to
 * frameFile.
 */
public class BackgroundListAdapter extends RecyclerView.Adapter<BackgroundListAdapter.BackgroundViewHolder> {

    /**
     * Position of the last accepted tap, set on each tap that passes the checks in the click
     * listener.
     */
    int selectedPosition;
    private MakerApplication app;
    private KLOPEJTBV activity;
    private LayoutInflater inflater;
    private int[] thumbnails = {
            R.drawable.f_1, R.drawable.f_2, R.drawable.f_3,
            R.drawable.f_4, R.drawable.f_5, R.drawable.f_6,
            R.drawable.f_7, R.drawable.f_8, R.drawable.f_9, R.drawable.f_10
    };

    public BackgroundListAdapter(KLOPEJTBV activity) {
        this.activity = activity;
        // Runs before the adapter is bound to any view, so the activity gets -1 as soon as the
        // adapter is built.
        activity.applyFrame(-1);
        inflater = LayoutInflater.from(activity);
        app = MakerApplication.getInstance();
    }

    @Override
    public int getItemCount() {
        return thumbnails.length;
    }

    @Override
    public void onBindViewHolder(final BackgroundViewHolder holder, final int position) {
        final int resId = thumbnails[position];
        // Loading through the application context ties the Glide request to the application rather
        // than to the activity.
        Glide.with(app).load(resId).into(holder.thumbnail);
        // Set on every bind, so a recycled holder's listener is replaced and captures this bind's
        // resId and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.llFileLoader.getVisibility() == View.GONE) {
                    // A tap whose resource id equals app.getSelectedIndex() does nothing.
                    if (resId != app.getSelectedIndex()) {
                        activity.applyFrame(resId);
                        if (resId != -1) {
                            notifyDataSetChanged();
                            selectedPosition = position;
                            // Runs before the export below, so the new PNG is written only after
                            // the earlier frame file is deleted.
                            com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.deleteFile(com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.frameFile);
                            try {
                                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resId);
                                Bitmap img = com.drasarex.scale.image.ImageUtils.centerCrop(bmp, app.landscapeWidth, app.landscapeHeight);
                                FileOutputStream out = new FileOutputStream(com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.frameFile);
                                // PNG is lossless, so the quality argument of 100 does not change
                                // the output.
                                img.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                                // The cropped copy is only written to disk, so it is recycled once
                                // the stream is closed.
                                img.recycle();
                                System.gc();
                            } catch (Exception e) {
                                // a failed frame export is ignored
                            }
                        } else {
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(inflater.inflate(R.layout.activity_ffdddd, parent, false));
    }


    public class BackgroundViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;

        private View rootView;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_Thubm);

            rootView = itemView;
        }
    }
}
