/*
 * Shows one thumbnail per FrameShape constant. Tapping a shape other than app.frameShape switches
 * the app to it in a fixed order: the folder named after the old shape is deleted on a background
 * thread, savedPaths is cleared, and the new shape is stored and saved. The activity's cache is
 * then reset and FrameRenderService is stopped and started again with the current theme as its
 * "selected_theme" extra. The selected shape lives in MakerApplication, not in this adapter.
 */
package com.drasarex.scale.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.MakerApplication;
import com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories;
import com.drasarex.scale.KLOPEJTBV;
import com.drasarex.scale.FrameShape;
import com.drasarex.scale.video.FrameRenderService;
import com.viddy.photovideomaker.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ThemeViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<FrameShape> themes;
    private MakerApplication app;

    public ThemeListAdapter(Activity activity) {
        this.activity = activity;
        // Copies the enum constants in declaration order, giving one item per constant.
        themes = new ArrayList<>(Arrays.asList(FrameShape.values()));
        inflater = LayoutInflater.from(activity);
        app = MakerApplication.getInstance();
    }

    /**
     * The thread is never joined, so the delete can still be running while the service restarts.
     */
    private void deleteFramesAsync(String theme) {
        new FrameDeleteThread(theme).start();
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        FrameShape theme = themes.get(position);
        Glide.with(app).load(theme.getThumbnail()).into(holder.thumbnail);

        // A TextView must be selected before marquee ellipsizing scrolls its text.
        holder.nameText.setSelected(true);

        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while the loader view is not GONE. The cast means this adapter
                // only works inside the editor.
                if (((KLOPEJTBV) activity).llFileLoader.getVisibility() == View.GONE) {
                    // Enum constants are singletons, so a reference comparison is enough; tapping
                    // the current shape does nothing.
                    if (themes.get(position) != app.frameShape) {
                        // The old shape's name must be read here, before frameShape is overwritten
                        // two lines below.
                        deleteFramesAsync(app.frameShape.toString());
                        app.savedPaths.clear();
                        app.frameShape = themes.get(position);
                        app.saveTheme(app.frameShape.toString());
                        ((KLOPEJTBV) activity).resetCache();
                        // Stopping first means the start below creates the service again with the
                        // new theme in its intent.
                        app.stopService(new Intent(app, FrameRenderService.class));
                        Intent editor1 = new Intent(app, FrameRenderService.class);
                        editor1.putExtra("selected_theme",app.getCurrentTheme());
                        app.startService(editor1);
                        // Rebinds every row, so each row's click listener is set again on its next
                        // bind.
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(inflater.inflate(R.layout.iiiiii_rrrr, parent, false));
    }

    /**
     * Carries the folder name into run(), because the name is read before the thread starts.
     */
    class FrameDeleteThread extends Thread {

        private final String theme;

        FrameDeleteThread(String theme) {
            this.theme = theme;
        }

        @Override
        public void run() {
            ExportDirectories.deleteFolder(theme);
        }
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView thumbnail;
        private TextView nameText;
        private View clickableView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_Thubm);
            nameText = itemView.findViewById(R.id.themeName);
            clickableView = itemView.findViewById(R.id.clickableView);
            rootView = itemView;
        }
    }
}
