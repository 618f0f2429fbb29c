/*
 * Binds VideoSearchActivity's view fields to the views under a given root by id and routes clicks
 * on the back icon, search box and cancel icon to its onViewClicked. The constructor does every
 * lookup at once and throws when a required view is missing or has the wrong type. unbind clears
 * the fields and click listeners and may run only once.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.viddy.photovideomaker.R;
import com.wang.avi.AVLoadingIndicatorView;

public class VideoSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared; a second unbind then throws
   * IllegalStateException.
   */
  private VideoSearchActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View viewImgBack;

  private View viewEtSearch;

  private View viewImgCancel;

  public VideoSearchActivity_ViewBinding(final VideoSearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before its posted re-enable
    // runs, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    viewEtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    viewImgCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views are only looked up and cast; they get no listener here.
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    target.rlView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rlView'", RelativeLayout.class);
    target.imgError = Utils.findRequiredViewAsType(source, R.id.img_Error, "field 'imgError'", ImageView.class);
    target.txtErrorTitle = Utils.findRequiredViewAsType(source, R.id.txt_errorTitle, "field 'txtErrorTitle'", TextView.class);
    target.txtErrorAction = Utils.findRequiredViewAsType(source, R.id.txt_errorAction, "field 'txtErrorAction'", TextView.class);
    target.llErrorInfo = Utils.findRequiredViewAsType(source, R.id.ll_errorInfo, "field 'llErrorInfo'", LinearLayout.class);
    target.fbBtn = Utils.findRequiredViewAsType(source, R.id.fb_btn, "field 'fbBtn'", FloatingActionButton.class);
    target.swipetorefresh = Utils.findRequiredViewAsType(source, R.id.swipetorefresh, "field 'swipetorefresh'", SwipeRefreshLayout.class);
    target.aviLoader = Utils.findRequiredViewAsType(source, R.id.avi_loader, "field 'aviLoader'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    VideoSearchActivity target = this.target;
    // target is read and cleared first, so the clearing below always runs against the activity
    // that was bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.etSearch = null;
    target.imgCancel = null;
    target.rvVideo = null;
    target.rlView = null;
    target.imgError = null;
    target.txtErrorTitle = null;
    target.txtErrorAction = null;
    target.llErrorInfo = null;
    target.fbBtn = null;
    target.swipetorefresh = null;
    target.aviLoader = null;

    // Removing the listeners drops the views' references back to the activity held by the
    // anonymous click handlers.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;
    viewImgCancel.setOnClickListener(null);
    viewImgCancel = null;
  }
}
