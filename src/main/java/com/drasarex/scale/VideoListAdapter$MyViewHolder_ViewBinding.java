/*
 * ButterKnife binding for the adapter's row holder. ButterKnife.bind finds it from the holder's
 * binary class name plus "_ViewBinding". The constructor looks up six required views in the row
 * layout and stores them on the holder. unbind nulls them and clears its own target, so calling it
 * twice throws IllegalStateException.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasarex.scale.cn.jzvd.JZVideoPlayerStandard;
import com.makeramen.roundedimageview.RoundedImageView;
import com.viddy.photovideomaker.R;

public class VideoListAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private VideoListAdapter.MyViewHolder target;

    public VideoListAdapter$MyViewHolder_ViewBinding(VideoListAdapter.MyViewHolder target, View source) {
        this.target = target;
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", JZVideoPlayerStandard.class);

        target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", RoundedImageView.class);

        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);

        // txtDuration is read from its own id here, even though the holder declares both text
        // fields under one annotation naming txt_name.
        target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);

        // The adapter swaps the progress ring and the download icon during downloads, so both must
        // exist in the row layout.
        target.cvProgressShare = Utils.findRequiredViewAsType(source, R.id.cv_progress_share, "field 'cvProgressShare'", CircularProgressIndicator.class);

        target.imgDownload = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'imgDownload'", ImageView.class);
    }

    @Override
    public void unbind() {
        VideoListAdapter.MyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.videoPlayer = null;

        target.imgProfile = null;

        target.txtName = null;
        target.txtDuration = null;
        target.cvProgressShare = null;
        target.imgDownload = null;
    }
}
