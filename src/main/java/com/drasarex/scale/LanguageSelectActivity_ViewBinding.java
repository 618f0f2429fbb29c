/*
 * Connects LanguageSelectActivity's RecyclerView and back button to views in the given source
 * view. A back click runs onViewClicked, which takes no argument. unbind clears the fields and the
 * listener and may be called only once.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

public class LanguageSelectActivity_ViewBinding implements Unbinder {
    private LanguageSelectActivity target;
    private View imgBackView;

    public LanguageSelectActivity_ViewBinding(final LanguageSelectActivity target, View source) {
        this.target = target;
        // Fails with an exception if R.id.rv_language is missing or is not a RecyclerView.
        target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'rvLanguage'", RecyclerView.class);
        View backView = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(backView, R.id.img_back, "field 'imgBack'", ImageView.class);
        // Kept so unbind can detach the click listener from the same view.
        this.imgBackView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    // Releases the bound views and their click listener.
    @Override
    public void unbind() {
        LanguageSelectActivity target = this.target;
        // The target is cleared first, so a repeated unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvLanguage = null;
        target.imgBack = null;
        this.imgBackView.setOnClickListener(null);
        this.imgBackView = null;
    }
}
