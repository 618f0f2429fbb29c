/*
 * Binds the KLOPECABW export screen's left icon and title into its fields and routes taps on the
 * icon to the no-argument onViewClicked. Each lookup fails with an exception naming the field if
 * the id is missing or the view has the wrong class. The icon view is kept so that unbind, which
 * may run only once, can remove its listener after the fields are nulled.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

public class KLOPECABW_ViewBinding implements Unbinder {
  private KLOPECABW target;

  private View ivLeftView;

  public KLOPECABW_ViewBinding(final KLOPECABW target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    KLOPECABW target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.txtTitle = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
