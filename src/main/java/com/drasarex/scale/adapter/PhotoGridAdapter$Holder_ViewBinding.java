/*
 * Fills the four view fields of a PhotoGridAdapter grid cell holder by id from the inflated cell,
 * and nulls them in unbind, which throws if it is called a second time.
 */
package com.drasarex.scale.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

public class PhotoGridAdapter$Holder_ViewBinding implements Unbinder {
  private PhotoGridAdapter.Holder target;

  public PhotoGridAdapter$Holder_ViewBinding(PhotoGridAdapter.Holder target, View source) {
    this.target = target;

    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
    // clickableView is looked up as a plain View, so no type check applies to it, unlike the other
    // three fields.
    target.clickableView = Utils.findRequiredView(source, R.id.clickableView, "field 'clickableView'");
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.imgCheck, "field 'imgCheck'", ImageView.class);
    target.llOverlay = Utils.findRequiredViewAsType(source, R.id.ll_overlay, "field 'llOverlay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoGridAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of nulling the fields twice.
    this.target = null;

    target.imgPhoto = null;
    target.clickableView = null;
    target.imgCheck = null;
    target.llOverlay = null;
  }
}
