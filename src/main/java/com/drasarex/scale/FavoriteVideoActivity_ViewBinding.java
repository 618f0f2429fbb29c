/*
 * Connects FavoriteVideoActivity's annotated fields to views in the given source view and wires
 * its two clickable views to onViewClicked. Each required view is looked up by id and cast to the
 * field's type. Both listeners pass the clicked view along, and onViewClicked tells them apart by
 * id. unbind reverses all of this once; the bindings cannot be cleared twice.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.viddy.photovideomaker.R;

public class FavoriteVideoActivity_ViewBinding implements Unbinder {
    private FavoriteVideoActivity target;
    private View ivBackView;
    private View imgIsFavView;

    public FavoriteVideoActivity_ViewBinding(final FavoriteVideoActivity target, View source) {
        this.target = target;
        // A required lookup fails with an exception when the id is absent or the view has another
        // type. The quoted text names the field in that error.
        target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JZVideoPlayerStandard.class);
        // The raw view is kept in ivBackView so unbind can later remove its listener.
        View backView = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(backView, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.ivBackView = backView;
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so one tap
        // triggers onViewClicked once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llAddpic = Utils.findRequiredViewAsType(source, R.id.ll_addpic, "field 'llAddpic'", LinearLayout.class);
        // Same pattern as the back button. The favourite icon both fills imgIsFav and routes
        // clicks to the shared onViewClicked.
        View favView = Utils.findRequiredView(source, R.id.img_isFav, "field 'imgIsFav' and method 'onViewClicked'");
        target.imgIsFav = Utils.castView(favView, R.id.img_isFav, "field 'imgIsFav'", ImageView.class);
        this.imgIsFavView = favView;
        favView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    // Releases the bound views and their click listeners.
    @Override
    public void unbind() {
        FavoriteVideoActivity target = this.target;
        // A null target means unbind has already run, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.videoplayer = null;
        target.ivBack = null;
        target.txtTitle = null;
        target.toolbar = null;
        target.llAddpic = null;
        target.imgIsFav = null;
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.imgIsFavView.setOnClickListener(null);
        this.imgIsFavView = null;
    }
}
