/*
 * Connects MineFragment's fields to views in its inflated layout. The constructor resolves eight
 * views, throwing if any id is missing, and routes clicks on two more views to target.onClick
 * through debouncing listeners. unbind may be called only once: it nulls the fields and detaches
 * the listeners, so the views no longer hold the fragment.
 */
package com.belraRex.newsagency.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Kept only so unbind can remove the click listener, since MineFragment has no field for this
   * view.
   */
  private View llRightView;

  private View rlLeftView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.recycler_mine = Utils.findRequiredViewAsType(source, R.id.recycler_mine, "field 'recycler_mine'", RecyclerView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.rl_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_titlebar'", RelativeLayout.class);
    target.tv_title_bar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title_bar'", TextView.class);
    target.iv_person_head = Utils.findRequiredViewAsType(source, R.id.iv_person_head, "field 'iv_person_head'", ImageView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    // The description string is used in the error message if the view is missing.
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // debounced.
    llRightView = Utils.findRequiredView(source, R.id.ll_right, "method 'onClick'");
    llRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    rlLeftView = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_mine = null;
    target.iv_right = null;
    target.iv_left = null;
    target.rl_titlebar = null;
    target.tv_title_bar = null;
    target.iv_person_head = null;
    target.rl_title = null;
    target.swipe_refresh = null;

    // The anonymous listeners reference target, so clearing them stops the views from keeping the
    // fragment alive.
    llRightView.setOnClickListener(null);
    llRightView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
