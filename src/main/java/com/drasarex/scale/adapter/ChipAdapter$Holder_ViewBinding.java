/*
 * Binds a ChipAdapter row holder's txt_name view into its txtName field, throwing if the row lacks
 * that view. unbind nulls the field and drops the holder, so a second unbind throws
 * IllegalStateException.
 */
package com.drasarex.scale.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

public class ChipAdapter$Holder_ViewBinding implements Unbinder {

	private ChipAdapter.Holder target;

	public ChipAdapter$Holder_ViewBinding
	(ChipAdapter.Holder target, View source) {
		this.target = target;
		target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
	}

	@Override
	public void unbind() {
		ChipAdapter.Holder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.txtName = null;
	}
}
