/*
 * Wires TrimMusicActivity's annotated fields to views found in the source tree and routes iv_left
 * clicks to its onViewClicked. The constructor must run before those fields are read, and unbind
 * undoes the wiring exactly once.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

/**
 * Binds the activity's views by id and wires iv_left to onViewClicked. unbind clears the fields and
 * that listener.
 */
public class TrimMusicActivity_ViewBinding implements Unbinder {
  private TrimMusicActivity target;

  private View ivLeftView;

  public TrimMusicActivity_ViewBinding(final TrimMusicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message;
    // castView likewise checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    // Kept so unbind() can remove the click listener later.
    ivLeftView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling through to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvMusic = Utils.findRequiredViewAsType(source, R.id.rv_music, "field 'rvMusic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TrimMusicActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.txtTitle = null;
    target.ivRight = null;
    target.toolbar = null;
    target.rvMusic = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
