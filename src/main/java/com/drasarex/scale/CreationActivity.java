/*
 * Lists the saved videos when the screen opens. listVideos reads the output folder and keeps only
 * .mp4 files, sorted by modification time with the newest first. The resulting paths feed
 * VideoListAdapter2. The same list decides whether the data area or the error view is shown, so an
 * empty folder, a missing folder and an unreadable folder all show the error view.
 */
package com.drasarex.scale;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.adapter.VideoListAdapter2;
import com.viddy.photovideomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * "My creations": the videos saved in the output folder (string folder_name_two), newest first.
 * A tap plays one, the delete icon removes it after confirmation (both in VideoListAdapter2). With
 * none, rlData is hidden and llErrorInfo shown.
 */
public class CreationActivity extends BaseActivity {
    public RelativeLayout rlData;
    public LinearLayout llErrorInfo;
    RecyclerView rvCreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        rlData = findViewById(R.id.rlData);
        llErrorInfo = findViewById(R.id.llErrorInfo);
        rvCreation = findViewById(R.id.rv_creation);
        ((TextView) findViewById(R.id.txt_title)).setText("My Creation");
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The folder is read once, here in onCreate, and the same list is handed to the adapter
        // and used for the visibility checks below.
        ArrayList<String> videoPaths = listVideos();
        rvCreation.setLayoutManager(new LinearLayoutManager(this));
        rvCreation.setAdapter(new VideoListAdapter2(this, videoPaths, interstitialAd));
        // The two views are always set opposite to each other: exactly one of them is visible.
        rlData.setVisibility(videoPaths.isEmpty() ? View.GONE : View.VISIBLE);
        llErrorInfo.setVisibility(videoPaths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private ArrayList<String> listVideos() {
        ArrayList<String> paths = new ArrayList<>();
        // The folder is an absolute path on primary external storage, built from the string
        // resource.
        File folder = new File("/storage/emulated/0/" + getResources().getString(R.string.folder_name_two));
        File[] files = folder.listFiles();
        // listFiles returns null when the folder does not exist or cannot be listed; an empty list
        // is returned then, which leads to the error view.
        if (files == null) {
            return paths;
        }
        // The comparator compares b with a, which puts the most recent file first. Example: a at
        // 200 and b at 100 gives Long.compare(100, 200) = -1, so a sorts before b.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // The suffix test is case-sensitive, so a file named clip.MP4 is skipped. Directories
            // are skipped as well.
            if (file.isFile() && file.getName().endsWith(".mp4")) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
