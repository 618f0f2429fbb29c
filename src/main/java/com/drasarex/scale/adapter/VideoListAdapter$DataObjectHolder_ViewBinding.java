/*
 * Binds the eleven views of a VideoListAdapter row to the DataObjectHolder fields by id and nulls
 * them again in unbind. All lookups happen in the constructor, so every id must exist in the
 * inflated row layout.
 */
package com.drasarex.scale.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.viddy.photovideomaker.R;

public class VideoListAdapter$DataObjectHolder_ViewBinding implements Unbinder {
  private VideoListAdapter.DataObjectHolder target;

  public VideoListAdapter$DataObjectHolder_ViewBinding(VideoListAdapter.DataObjectHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or its view is not of the given class,
    // and the quoted field name labels that error.
    target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'videoImage'", ImageView.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", TextView.class);
    target.txtWatch = Utils.findRequiredViewAsType(source, R.id.txt_watch, "field 'txtWatch'", TextView.class);
    target.txtCntshare = Utils.findRequiredViewAsType(source, R.id.txt_cntshare, "field 'txtCntshare'", TextView.class);
    target.txtDownload = Utils.findRequiredViewAsType(source, R.id.txt_download, "field 'txtDownload'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    target.imgUseNow = Utils.findRequiredViewAsType(source, R.id.img_useNow, "field 'imgUseNow'", ImageView.class);
    target.imgDownloadNow = Utils.findRequiredViewAsType(source, R.id.img_downloadNow, "field 'imgDownloadNow'", ImageView.class);
    target.cardPlay = Utils.findRequiredViewAsType(source, R.id.card_play, "field 'cardPlay'", CardView.class);
    // cvProgress must be a DonutProgress view from the circleprogress library.
    target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cv_progress, "field 'cvProgress'", DonutProgress.class);
    target.imgIsFav = Utils.findRequiredViewAsType(source, R.id.img_isFav, "field 'imgIsFav'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoListAdapter.DataObjectHolder target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.videoImage = null;
    target.videoName = null;
    target.txtWatch = null;
    target.txtCntshare = null;
    target.txtDownload = null;
    target.txtDuration = null;
    target.imgUseNow = null;
    target.imgDownloadNow = null;
    target.cardPlay = null;
    target.cvProgress = null;
    target.imgIsFav = null;
  }
}
