package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.viddy.photovideomaker.R;

/**
 * Assigns rvLanguage and imgBack from source and routes back-image clicks to the activity.
 */
public class LanguageSelectActivity_ViewBinding implements Unbinder {
    private LanguageSelectActivity target;
    private View imgBackView;

    public LanguageSelectActivity_ViewBinding(final LanguageSelectActivity target, View source) {
        this.target = target;
        target.rvLanguage = c_2.c(source, R.id.rv_language, "field 'rvLanguage'", RecyclerView.class);
        View backView = c_2.b(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = c_2.a(backView, R.id.img_back, "field 'imgBack'", ImageView.class);
        this.imgBackView = backView;
        backView.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                // Calls the no-argument onViewClicked, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
    }

    // Releases the bound views and their click listener.
    @Override
    public void a() {
        LanguageSelectActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvLanguage = null;
        target.imgBack = null;
        this.imgBackView.setOnClickListener(null);
        this.imgBackView = null;
    }
}
