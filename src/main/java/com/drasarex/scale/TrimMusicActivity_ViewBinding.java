package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.viddy.photovideomaker.R;

/**
 * Binds the activity's views by id and wires iv_left to onViewClicked. a() clears the fields and
 * that listener.
 */
public class TrimMusicActivity_ViewBinding implements Unbinder {
  private TrimMusicActivity target;

  private View ivLeftView;

  public TrimMusicActivity_ViewBinding(final TrimMusicActivity target, View source) {
    this.target = target;

    View view;
    view = c_2.b(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = c_2.a(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    // Kept so a() can remove the click listener later.
    ivLeftView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked();
      }
    });
    target.txtTitle = c_2.c(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.ivRight = c_2.c(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.toolbar = c_2.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvMusic = c_2.c(source, R.id.rv_music, "field 'rvMusic'", RecyclerView.class);
  }

  @Override
  public void a() {
    TrimMusicActivity target = this.target;
    // Unbinding may happen only once. A second call finds target null and throws.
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
