/*
 * Binds the four views of a LanguageAdapter row holder: two text views, an icon and a background
 * layout. The constructor finds each one by id in the row view and stores it in the holder,
 * throwing if any is absent, with the quoted field name in the error. unbind nulls all four fields
 * and forgets the holder, and calling it a second time throws IllegalStateException.
 */
package com.drasarex.scale.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

public class LanguageAdapter$MyViewHolder_ViewBinding implements Unbinder {

	private LanguageAdapter.MyViewHolder target;

	public LanguageAdapter$MyViewHolder_ViewBinding
	(LanguageAdapter.MyViewHolder target, View source) {
		this.target = target;
		target.txtLangType = Utils.findRequiredViewAsType(source, R.id.txt_langType, "field 'txtLangType'", TextView.class);
		target.txtLang = Utils.findRequiredViewAsType(source, R.id.txt_lang, "field 'txtLang'", TextView.class);
		target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);

		target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		LanguageAdapter.MyViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.txtLangType = null;
		target.txtLang = null;
		target.imgIcon = null;
		target.llBack = null;
	}
}
