/*
 * Binds the play icon, name text and "use" text of a SoundListAdapter row holder by id, throwing
 * if any is missing from the row; the quoted field name appears in that error. unbind nulls all
 * three fields and drops the holder, and a second call throws IllegalStateException.
 */
package com.drasarex.scale.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

public class SoundListAdapter$Holder_ViewBinding implements Unbinder {

	private SoundListAdapter.Holder target;

	public SoundListAdapter$Holder_ViewBinding
	(SoundListAdapter.Holder target, View
			source) {
		this.target = target;
		target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
		target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
		target.txtUse = Utils.findRequiredViewAsType(source, R.id.txt_use, "field 'txtUse'", TextView.class);
	}

	@Override
	public void unbind() {
		SoundListAdapter.Holder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgPlay = null;
		target.txtName = null;
		target.txtUse = null;
	}
}
