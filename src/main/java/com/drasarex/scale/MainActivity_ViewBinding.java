/*
 * Binds MainActivity's views and click handlers in ButterKnife's binding form. The constructor
 * finds each required view by id in source, casts it into the matching field of target, and gives
 * seven of them a debouncing click listener that forwards to onViewClicked. unbind reverses this:
 * it clears every field, removes those listeners and drops target, and a second call throws. The
 * binding must be created after the layout is in place, since every lookup is required and fails
 * on a missing id.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rom4ek.arcnavigationview.ArcNavigationView;
import com.viddy.photovideomaker.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the binding has already been
   * released.
   */
  private MainActivity target;

  /**
   * The clickable views are kept so unbind() can remove their listeners when unbinding.
   */
  private View privacyView;

  private View actionView;

  private View uploadView;

  private View updateView;

  private View feedbackView;

  private View shareView;

  private View rateView;

  /**
   * Each clickable view is found once, stored both in the activity's field and in a field here,
   * and given a listener; views with no handler only fill their activity field.
   * DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
   * thread, so a rapid double tap reaches onViewClicked once.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.llVideoMaker = Utils.findRequiredViewAsType(source, R.id.ll_videoMaker, "field 'llVideoMaker'", LinearLayout.class);
    target.llCreation = Utils.findRequiredViewAsType(source, R.id.ll_creation, "field 'llCreation'", LinearLayout.class);
    target.imgError = Utils.findRequiredViewAsType(source, R.id.img_Error, "field 'imgError'", ImageView.class);
    target.txtErrorTitle = Utils.findRequiredViewAsType(source, R.id.txt_errorTitle, "field 'txtErrorTitle'", TextView.class);
    target.txtErrorInfo = Utils.findRequiredViewAsType(source, R.id.txt_errorInfo, "field 'txtErrorInfo'", TextView.class);
    target.txtErrorAction = Utils.findRequiredViewAsType(source, R.id.txt_errorAction, "field 'txtErrorAction'", TextView.class);
    target.llErrorInfo = Utils.findRequiredViewAsType(source, R.id.ll_errorInfo, "field 'llErrorInfo'", LinearLayout.class);
    target.llPhotovideo = Utils.findRequiredViewAsType(source, R.id.ll_photovideo, "field 'llPhotovideo'", LinearLayout.class);
    // The error text names both the field and the method, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.txt_privacy, "field 'txtPrivacy' and method 'onViewClicked'");
    target.txtPrivacy = Utils.castView(view, R.id.txt_privacy, "field 'txtPrivacy'", TextView.class);
    privacyView = view;
    // All seven listeners forward to the same onViewClicked, which branches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flView = Utils.findRequiredViewAsType(source, R.id.fl_view, "field 'flView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_action, "field 'imgAction' and method 'onViewClicked'");
    target.imgAction = Utils.castView(view, R.id.img_action, "field 'imgAction'", ImageView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_upload, "field 'llUpload' and method 'onViewClicked'");
    target.llUpload = Utils.castView(view, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_update, "field 'checkUpdate' and method 'onViewClicked'");
    target.checkUpdate = Utils.castView(view, R.id.check_update, "field 'checkUpdate'", LinearLayout.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onViewClicked'");
    target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rate, "field 'llRate' and method 'onViewClicked'");
    target.llRate = Utils.castView(view, R.id.ll_rate, "field 'llRate'", LinearLayout.class);
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.llShortVideo = Utils.findRequiredViewAsType(source, R.id.ll_shortVideo, "field 'llShortVideo'", LinearLayout.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", ArcNavigationView.class);
    target.process = Utils.findRequiredViewAsType(source, R.id.process, "field 'process'", AVLoadingIndicatorView.class);
  }

  /**
   * Clears target before anything else, so a second call throws instead of running again, then
   * nulls each view field of the activity.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llInfo = null;
    target.llVideoMaker = null;
    target.llCreation = null;
    target.imgError = null;
    target.txtErrorTitle = null;
    target.txtErrorInfo = null;
    target.txtErrorAction = null;
    target.llErrorInfo = null;
    target.llPhotovideo = null;
    target.txtPrivacy = null;
    target.flView = null;
    target.imgAction = null;
    target.llUpload = null;
    target.checkUpdate = null;
    target.llFeedback = null;
    target.llShare = null;
    target.llRate = null;
    target.drawerLayout = null;
    target.llShortVideo = null;
    target.imgLogo = null;
    target.navView = null;
    target.process = null;

    // The views kept here are used because the activity's fields were just nulled. Removing the
    // listeners stops the views from holding this binding and, through it, the activity.
    privacyView.setOnClickListener(null);
    privacyView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    rateView.setOnClickListener(null);
    rateView = null;
  }
}
