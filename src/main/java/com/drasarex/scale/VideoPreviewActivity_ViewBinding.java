/*
 * Connects VideoPreviewActivity's @BindView fields to views in its layout and routes clicks on the
 * back, download and use views to onViewClicked. Each required view is looked up by id and cast,
 * and a missing or wrongly typed view throws an exception naming the field. The three clickable
 * views are kept in their own fields so that unbind can remove their listeners after nulling the
 * activity's fields. unbind clears the target first, so a second call throws instead of touching
 * already nulled views.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.exoplayer2.ui.PlayerView;
import com.viddy.photovideomaker.R;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
    private VideoPreviewActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View backClickView;
    private View downloadClickView;
    private View useClickView;

    public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target, View source) {
        this.target = target;

        View view;
        // castView checks that the view found is an ImageView; the lookup message names both the
        // field and the click method that need this view.
        target.ivBack = Utils.castView(view = Utils.findRequiredView(source,
                R.id.iv_back, "field 'ivBack' and method 'onViewClicked'"), R.id.iv_back, "field 'ivBack'", ImageView.class);
        backClickView = view;
        // DebouncingOnClickListener drops quick repeat clicks, so a double tap does not call
        // onViewClicked twice, for example starting two downloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source,
                R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source,
                R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.playerView = Utils.findRequiredViewAsType(source,
                R.id.player_view, "field 'playerView'", PlayerView.class);
        View view1;
        target.llDownloadnow = Utils.castView(view1 = Utils.findRequiredView(source,
                R.id.ll_downloadnow, "field 'llDownloadnow' and method 'onViewClicked'"), R.id.ll_downloadnow, "field 'llDownloadnow'", LinearLayout.class);
        downloadClickView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cvProgress = Utils.findRequiredViewAsType(source,
                R.id.cv_progress, "field 'cvProgress'", DonutProgress.class);
        View view2;
        target.llUsenow = Utils.castView(view2 = Utils.findRequiredView(source,
                R.id.ll_usenow, "field 'llUsenow' and method 'onViewClicked'"), R.id.ll_usenow, "field 'llUsenow'", LinearLayout.class);
        useClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flProgress = Utils.findRequiredViewAsType(source,
                R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        VideoPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.txtTitle = null;
        target.toolbar = null;
        target.playerView = null;
        target.llDownloadnow = null;
        target.cvProgress = null;
        target.llUsenow = null;
        target.flProgress = null;

        // The anonymous listeners hold the activity through target, so they are removed and the
        // views no longer reach it.
        backClickView.setOnClickListener(null);
        backClickView = null;
        downloadClickView.setOnClickListener(null);
        downloadClickView = null;
        useClickView.setOnClickListener(null);
        useClickView = null;
    }
}
