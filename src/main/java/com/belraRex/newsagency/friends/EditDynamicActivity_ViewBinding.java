/*
 * Binds an EditDynamicActivity to its layout: seven views are looked up by id, cast and stored in
 * activity fields, and the ll_right and rl_left views forward debounced clicks to the activity's
 * onClick(View). unbind() reverses this once, nulling the fields and then detaching both
 * listeners.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class EditDynamicActivity_ViewBinding implements Unbinder {
  private EditDynamicActivity target;
  private View llRightView;
  /**
   * rl_left has no activity field, so this reference is the only way unbind() can reach its
   * listener.
   */
  private View rlLeftView;

  @UiThread
  public EditDynamicActivity_ViewBinding(EditDynamicActivity target) {
    // Searching from the decor view covers the whole window; the content layout must be set before
    // this runs or a required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDynamicActivity_ViewBinding(EditDynamicActivity target, View source) {
    this.target = target;

    View view;
    // Field names differ from ids here: tv_title holds tv_title_bar, rl_bar holds rl_titlebar,
    // iv_finish holds iv_left and tv_state holds tv_ok; a missing id or wrong view type for any of
    // them throws during construction.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.rl_bar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_bar'", RelativeLayout.class);
    target.iv_finish = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_finish'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'll_right' and method 'onClick'");
    target.ll_right = Utils.castView(view, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_state'", TextView.class);
    target.mRecyclerEdit = Utils.findRequiredViewAsType(source, R.id.recycler_edit, "field 'mRecyclerEdit'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDynamicActivity target = this.target;
    // A second call throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rl_bar = null;
    target.iv_finish = null;
    target.iv_right = null;
    target.ll_right = null;
    target.tv_state = null;
    target.mRecyclerEdit = null;

    // Each listener captures target, so removing them releases the activity from the views.
    llRightView.setOnClickListener(null);
    llRightView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
