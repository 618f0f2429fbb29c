/*
 * ButterKnife binding for SplashActivity. The constructor fills the name and logo fields from the
 * root view, and unbind clears them; a second unbind throws IllegalStateException.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // Required lookup: a missing id or a view of another type fails with an exception whose
        // message uses the quoted field description.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);

        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.txtName = null;
        target.imgLogo = null;
    }
}
