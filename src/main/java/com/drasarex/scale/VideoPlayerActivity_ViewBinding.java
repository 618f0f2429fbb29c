/*
 * ButterKnife binding for VideoPlayerActivity. The constructor finds the player, the title text
 * and five image buttons in the root view. It stores each button on the activity and also in this
 * object. Every button click goes to the activity's single onViewClicked(View), which receives the
 * tapped view. unbind clears the activity's fields, then removes each click listener and drops the
 * views; a second call throws IllegalStateException.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.viddy.photovideomaker.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
    private VideoPlayerActivity target;
    /**
     * Held here so unbind can remove the click listeners after the activity's own fields have been
     * cleared.
     */
    private View imgFaView;

    private View imgInstaView;

    private View imgWaView;

    private View imgMoreView;

    private View ivBackView;

    public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
        this.target = target;

        target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JZVideoPlayerStandard.class);

        // The untyped lookup carries the click listener, while castView checks the ImageView type
        // for the field. The string names both the field and the method in any failure message.
        View view2 = Utils.findRequiredView(source, R.id.img_wa, "field 'imgWa' and method 'onViewClicked'");

        target.imgWa = Utils.castView(view2, R.id.img_wa, "field 'imgWa'", ImageView.class);
        this.imgWaView = view2;
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
        // thread after the current one. Its flag is shared by every such listener, so a quick tap
        // on a second button is dropped too.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the tapped view, so onViewClicked can tell the buttons apart by id.
                target.onViewClicked(v);
            }
        });
        View view = Utils.findRequiredView(source, R.id.img_fa, "field 'imgFa' and method 'onViewClicked'");

        target.imgFa = Utils.castView(view, R.id.img_fa, "field 'imgFa'", ImageView.class);
        this.imgFaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.img_insta, "field 'imgInsta' and method 'onViewClicked'");

        target.imgInsta = Utils.castView(view3, R.id.img_insta, "field 'imgInsta'", ImageView.class);
        this.imgInstaView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'onViewClicked'");

        target.imgMore = Utils.castView(view4, R.id.img_more, "field 'imgMore'", ImageView.class);
        this.imgMoreView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");

        target.ivBack = Utils.castView(view5, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.ivBackView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A plain typed lookup, since the title has no click handler.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoPlayerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.videoplayer = null;
            target.imgWa = null;
            target.imgFa = null;
            target.imgInsta = null;
            target.imgMore = null;
            target.ivBack = null;
            target.txtTitle = null;
            // Removing the listeners ends the views' references to the activity through the
            // anonymous click handlers.
            this.imgWaView.setOnClickListener(null);
            this.imgWaView = null;
            this.imgFaView.setOnClickListener(null);
            this.imgFaView = null;
            this.imgInstaView.setOnClickListener(null);
            this.imgInstaView = null;
            this.imgMoreView.setOnClickListener(null);
            this.imgMoreView = null;
            this.ivBackView.setOnClickListener(null);
            this.ivBackView = null;
        }
    }
}
