/*
 * Connects ExportVideoActivity's @BindView fields to views in its layout and clears them again.
 * The constructor looks up each view by id in source and casts it, throwing an exception that
 * names the field if a view is missing or of another type. unbind clears the target reference
 * before nulling the fields, so a second call throws instead of clearing twice.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.viddy.photovideomaker.R;

public class ExportVideoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private ExportVideoActivity target;

    public ExportVideoActivity_ViewBinding(ExportVideoActivity target, View source) {
        this.target = target;

        target.animationView = Utils.findRequiredViewAsType(source,
                R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        target.txtTitProcess = Utils.findRequiredViewAsType(source,
                R.id.txt_titProcess, "field 'txtTitProcess'", TextView.class);
        target.proNum = Utils.findRequiredViewAsType(source,
                R.id.pro_num, "field 'proNum'", NumberProgressBar.class);
        target.llMain = Utils.findRequiredViewAsType(source,
                R.id.ll_main, "field 'llMain'", LinearLayout.class);
        target.ivLeft = Utils.findRequiredViewAsType(source,
                R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source,
                R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source,
                R.id.iv_right, "field 'ivRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        ExportVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.animationView = null;
        target.txtTitProcess = null;
        target.proNum = null;
        target.llMain = null;
        target.ivLeft = null;
        target.txtTitle = null;
        target.ivRight = null;
    }
}
