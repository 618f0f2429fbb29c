/*
 * Binds the views of a KLOPECABC layout into that object's fields and wires the left icon and the
 * local-music text to its onViewClicked(View). unbind undoes all of it. The constructor looks up
 * each view under source by id, and a missing id or a view of the wrong class stops binding with
 * an exception that names the field. The two click views are also kept here, since unbind needs
 * them to remove their listeners after the target's fields are cleared. unbind may run once; a
 * second call throws.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viddy.photovideomaker.R;

public class KLOPECABC_ViewBinding implements Unbinder {
  private KLOPECABC target;

  /**
   * Kept so unbind can detach the click listener after target.ivLeft has been nulled.
   */
  private View ivLeftView;

  private View txtLocalMusicView;

  public KLOPECABC_ViewBinding(final KLOPECABC target, View source) {
    this.target = target;

    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    target.rvSong = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'rvSong'", RecyclerView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    target.txtMusic = Utils.findRequiredViewAsType(source, R.id.txt_music, "field 'txtMusic'", TextView.class);
    target.llNoInternet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'llNoInternet'", LinearLayout.class);
    View view;
    // findRequiredView and castView split the lookup, so the untyped view keeps the listener while
    // the typed one goes to the field.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener passes on only the first of clicks that arrive in quick
    // succession, so a double tap calls onViewClicked once. The clicked view is handed on so the
    // target can tell its two click sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view_ = Utils.findRequiredView(source, R.id.txt_localMusic, "field 'txtLocalMusic' and method 'onViewClicked'");
    target.txtLocalMusic = Utils.castView(view_, R.id.txt_localMusic, "field 'txtLocalMusic'", TextView.class);
    txtLocalMusicView = view_;
    view_.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipetorefresh = Utils.findRequiredViewAsType(source, R.id.swipetorefresh, "field 'swipetorefresh'", SwipeRefreshLayout.class);
    target.imgError = Utils.findRequiredViewAsType(source, R.id.img_Error, "field 'imgError'", ImageView.class);
    target.txtErrorTitle = Utils.findRequiredViewAsType(source, R.id.txt_errorTitle, "field 'txtErrorTitle'", TextView.class);
    target.txtErrorInfo = Utils.findRequiredViewAsType(source, R.id.txt_errorInfo, "field 'txtErrorInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is read into a local and the field is then nulled, so a second unbind throws at the
    // check below while this call can still clear the fields.
    KLOPECABC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCategory = null;
    target.rvSong = null;
    target.llData = null;
    target.txtMusic = null;
    target.llNoInternet = null;
    target.ivLeft = null;
    target.txtTitle = null;
    target.ivRight = null;
    target.toolbar = null;
    target.txtLocalMusic = null;
    target.swipetorefresh = null;
    target.imgError = null;
    target.txtErrorTitle = null;
    target.txtErrorInfo = null;

    // Listeners come off last, through the views kept in this binding, because the target's own
    // view fields are already null by now.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    txtLocalMusicView.setOnClickListener(null);
    txtLocalMusicView = null;
  }
}
