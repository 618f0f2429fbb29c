/*
 * Fills DurationFragment's four view fields from an inflated view and clears them again on unbind.
 * The constructor looks up each view by id. unbind works only once, because it drops its target
 * reference.
 */
package com.drasarex.scale.CVHDECA;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

public class DurationFragment_ViewBinding implements Unbinder {
  private DurationFragment target;

  public DurationFragment_ViewBinding(DurationFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has a different type, so a broken layout fails at bind time.
    target.rad1 = Utils.findRequiredViewAsType(source, R.id.rad1, "field 'rad1'", RadioButton.class);
    target.rad2 = Utils.findRequiredViewAsType(source, R.id.rad2, "field 'rad2'", RadioButton.class);
    target.rad3 = Utils.findRequiredViewAsType(source, R.id.rad3, "field 'rad3'", RadioButton.class);
    target.radioGroup1 = Utils.findRequiredViewAsType(source, R.id.radioGroup1, "field 'radioGroup1'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    DurationFragment target = this.target;
    // The null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rad1 = null;
    target.rad2 = null;
    target.rad3 = null;
    target.radioGroup1 = null;
  }
}
