/*
 * Start screen. It stores the normalized "imageselection" preference in AppState.language, then
 * replaces whatever is in fl_container with a new VideoFeedFragment. Its onDestroy and finish
 * overrides only call super.
 */
package com.drasarex.scale;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.viddy.photovideomaker.R;

/**
 * Start screen that places a VideoFeedFragment into fl_container.
 */
public class HomeActivity extends ProgressActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showVideoFeedFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showVideoFeedFragment() {

        // Set before the fragment is created and added.
        AppState.language = StringUtils.normalize(preferences.getString("imageselection"));

        VideoFeedFragment fragment = new VideoFeedFragment();
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the container, so recreating the activity
        // still leaves one feed fragment in it.
        fragmentManager.replace(R.id.fl_container, fragment);
        fragmentManager.commit();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
