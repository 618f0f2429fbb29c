/*
 * Sets MusicFragment's two text view fields from an inflated view and clears them on unbind.
 * unbind works only once, because the target reference is dropped on the first call.
 */
package com.drasarex.scale.CVHDECA;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

public class MusicFragment_ViewBinding implements Unbinder {
  private MusicFragment target;

  public MusicFragment_ViewBinding(MusicFragment target, View source) {
    this.target = target;

    target.txtMusic = Utils.findRequiredViewAsType(source, R.id.txt_music, "field 'txtMusic'", TextView.class);
    target.txtLocal = Utils.findRequiredViewAsType(source, R.id.txt_local, "field 'txtLocal'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicFragment target = this.target;
    // A second unbind finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMusic = null;
    target.txtLocal = null;
  }
}
