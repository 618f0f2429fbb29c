/*
 * Binds the KLOPECALJ main screen's views into its fields and sends taps on five of them,
 * my-creation, favorites, home, templates and back, to the single onViewClicked(View), which tells
 * them apart by id. Each lookup throws, naming the field, if the id is absent from the layout or
 * the view has another class. Views that only show state, such as the highlight icons and Lottie
 * animations, are bound without listeners. The five click views are also held here so unbind can
 * remove their listeners after the target's fields are cleared; unbind may run only once.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.drasarex.scale.storage.FixedSpeedViewPager;
import com.viddy.photovideomaker.R;

public class KLOPECALJ_ViewBinding implements Unbinder {
  private KLOPECALJ target;

  /**
   * There is one field per clicked view, and unbind uses them after the target's own fields are
   * already null.
   */
  private View imgMycreationView;

  private View favoritesView;

  private View homeallView;

  private View templatesView;

  private View icBackView;

  public KLOPECALJ_ViewBinding(final KLOPECALJ target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    View view;
    // The untyped view from findRequiredView keeps the listener, while castView checks that it is
    // an ImageView before it goes to the field.
    view = Utils.findRequiredView(source, R.id.img_mycreation, "field 'imgMycreation' and method 'onViewClicked'");
    target.imgMycreation = Utils.castView(view, R.id.img_mycreation, "field 'imgMycreation'", ImageView.class);
    imgMycreationView = view;
    // Debouncing passes on only the first of a rapid run of taps, so a double tap runs
    // onViewClicked once, for example opening CreationActivity a single time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bt is bound but gets no listener.
    target.bt = Utils.findRequiredViewAsType(source, R.id.bt, "field 'bt'", ImageView.class);
    View view_ = Utils.findRequiredView(source, R.id.favorites, "field 'favorites' and method 'onViewClicked'");
    target.favorites = Utils.castView(view_, R.id.favorites, "field 'favorites'", ImageView.class);
    favoritesView = view_;
    view_.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.favoritesSelect = Utils.findRequiredViewAsType(source, R.id.favorites_select, "field 'favoritesSelect'", ImageView.class);
    target.favAnim = Utils.findRequiredViewAsType(source, R.id.fav_anim, "field 'favAnim'", LottieAnimationView.class);
    View view__ = Utils.findRequiredView(source, R.id.homeall, "field 'homeall' and method 'onViewClicked'");
    target.homeall = Utils.castView(view__, R.id.homeall, "field 'homeall'", ImageView.class);
    homeallView = view__;
    view__.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeSelect = Utils.findRequiredViewAsType(source, R.id.home_select, "field 'homeSelect'", ImageView.class);
    target.homeAnim = Utils.findRequiredViewAsType(source, R.id.home_anim, "field 'homeAnim'", LottieAnimationView.class);
    View view___ = Utils.findRequiredView(source, R.id.templates, "field 'templates' and method 'onViewClicked'");
    target.templates = Utils.castView(view___, R.id.templates, "field 'templates'", ImageView.class);
    templatesView = view___;
    view___.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.templatesSelect = Utils.findRequiredViewAsType(source, R.id.templates_select, "field 'templatesSelect'", ImageView.class);
    target.tempAnim = Utils.findRequiredViewAsType(source, R.id.temp_anim, "field 'tempAnim'", LottieAnimationView.class);
    // videoPager must be a FixedSpeedViewPager in the layout, or binding fails here.
    target.videoPager = Utils.findRequiredViewAsType(source, R.id.videoPager, "field 'videoPager'", FixedSpeedViewPager.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view____;
    view____ = Utils.findRequiredView(source, R.id.ic_back, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view____, R.id.ic_back, "field 'icBack'", ImageView.class);
    icBackView = view____;
    view____.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    KLOPECALJ target = this.target;
    // target is nulled before the fields are cleared, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.imgMycreation = null;
    target.bt = null;
    target.favorites = null;
    target.favoritesSelect = null;
    target.favAnim = null;
    target.homeall = null;
    target.homeSelect = null;
    target.homeAnim = null;
    target.templates = null;
    target.templatesSelect = null;
    target.tempAnim = null;
    target.videoPager = null;
    target.txtTitle = null;
    target.toolbar = null;
    target.icBack = null;

    // Each stored view loses its listener, so taps no longer call into the activity, and the
    // reference is then dropped.
    imgMycreationView.setOnClickListener(null);
    imgMycreationView = null;
    favoritesView.setOnClickListener(null);
    favoritesView = null;
    homeallView.setOnClickListener(null);
    homeallView = null;
    templatesView.setOnClickListener(null);
    templatesView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
  }
}
