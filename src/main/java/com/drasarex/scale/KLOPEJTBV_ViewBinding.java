/*
 * Each required view is fetched by id and cast to its field's type, and Utils raises an error that
 * names the quoted field when a view is missing or has the wrong type. The tap area and the back
 * icon get debouncing listeners that call the two onViewClicked overloads. unbind nulls every
 * field and detaches both listeners, and refuses to run a second time.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasarex.scale.storage.FixedSpeedViewPager;
import com.google.android.material.tabs.TabLayout;
import com.viddy.photovideomaker.R;

/**
 * Binds KLOPEJTBV's views by id and wires its two click handlers. unbind() undoes both.
 */
public class KLOPEJTBV_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private KLOPEJTBV target;

    /**
     * Kept so unbind() can detach the listener from this view.
     */
    private View videoClickTarget;

    /**
     * Raw back-icon view, kept so unbind can remove its listener.
     */
    private View ivLeftTarget;

    
    /**
     * view has to be a root that contains every id bound here; one missing id stops the
     * constructor with an error.
     */
    public KLOPEJTBV_ViewBinding(KLOPEJTBV target, View view) {
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'", FixedSpeedViewPager.class);
        target.startTime = Utils.findRequiredViewAsType(view, R.id.startTime, "field 'startTime'", TextView.class);
        target.seekbar = Utils.findRequiredViewAsType(view, R.id.seekbar, "field 'seekbar'", SeekBar.class);
        target.endTime = Utils.findRequiredViewAsType(view, R.id.endTime, "field 'endTime'", TextView.class);
        target.ivPreview = Utils.findRequiredViewAsType(view, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
        target.ivFrame = Utils.findRequiredViewAsType(view, R.id.ivFrame, "field 'ivFrame'", ImageView.class);
        target.playPause = Utils.findRequiredViewAsType(view, R.id.playPause, "field 'playPause'", ImageView.class);
        target.llFileLoader = Utils.findRequiredViewAsType(view, R.id.ll_FileLoader, "field 'llFileLoader'", LinearLayout.class);
        View view2 = Utils.findRequiredView(view, R.id.videoClickView, "field 'videoClickView' and method 'onViewClicked'");
        target.videoClickView = view2;
        videoClickTarget = view2;
        // Repeated taps in quick succession are ignored, so a double tap toggles playback only
        // once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        // Cast on its own because the uncast view is also kept for removing the listener.
        target.ivLeft = Utils.castView(view3, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        ivLeftTarget = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Passes the clicked view on; that overload checks its id before going back.
                target.onViewClicked(view);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtNext = Utils.findRequiredViewAsType(view, R.id.txt_next, "field 'txtNext'", TextView.class);
        target.llMedia = Utils.findRequiredViewAsType(view, R.id.ll_media, "field 'llMedia'", LinearLayout.class);
        target.llVideoView = Utils.findRequiredViewAsType(view, R.id.ll_VideoView, "field 'llVideoView'", RelativeLayout.class);
        target.mainlayout = Utils.findRequiredViewAsType(view, R.id.mainlayout, "field 'mainlayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copied locally and cleared before the fields, so a second call fails fast.
        KLOPEJTBV target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.startTime = null;
        target.seekbar = null;
        target.endTime = null;
        target.ivPreview = null;
        target.ivFrame = null;
        target.playPause = null;
        target.llFileLoader = null;
        target.videoClickView = null;
        target.ivLeft = null;
        target.txtTitle = null;
        target.txtNext = null;
        target.llMedia = null;
        target.llVideoView = null;
        target.mainlayout = null;
        // Both listeners are removed so the views no longer reach the activity.
        videoClickTarget.setOnClickListener(null);
        videoClickTarget = null;
        ivLeftTarget.setOnClickListener(null);
        ivLeftTarget = null;
    }
}
