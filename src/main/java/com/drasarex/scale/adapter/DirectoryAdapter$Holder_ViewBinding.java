/*
 * Fills the three view fields of a DirectoryAdapter row holder from its inflated layout and clears
 * them again. The constructor does every lookup at once, and unbind may run only once.
 */
package com.drasarex.scale.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

public class DirectoryAdapter$Holder_ViewBinding implements Unbinder {
  private DirectoryAdapter.Holder target;

  public DirectoryAdapter$Holder_ViewBinding(DirectoryAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.imgDir = Utils.findRequiredViewAsType(source, R.id.img_dir, "field 'imgDir'", ImageView.class);
    target.txtDir = Utils.findRequiredViewAsType(source, R.id.txt_dir, "field 'txtDir'", TextView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
  }

  @Override
  public void unbind() {
    DirectoryAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDir = null;
    target.txtDir = null;
    target.txtCount = null;
  }
}
