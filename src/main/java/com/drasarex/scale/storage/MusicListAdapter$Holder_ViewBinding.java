/*
 * Binds the four views of a MusicListAdapter.Holder by id in ButterKnife's binding style. The
 * constructor looks each view up in the row and assigns it to the holder's field, and unbind()
 * clears those fields along with its own reference to the holder.
 */
package com.drasarex.scale.storage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.viddy.photovideomaker.R;

public class MusicListAdapter$Holder_ViewBinding implements Unbinder {
    private MusicListAdapter.Holder target;

    public MusicListAdapter$Holder_ViewBinding(MusicListAdapter.Holder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the message names the given field.
        target.imgPlay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
        target.txtName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.txtDuration = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
        target.txtUse = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_use, "field 'txtUse'", TextView.class);
    }

    @Override
    public void unbind() {
        MusicListAdapter.Holder target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding never touches the holder again.
        this.target = null;

        target.imgPlay = null;
        target.txtName = null;
        target.txtDuration = null;
        target.txtUse = null;
    }
}
