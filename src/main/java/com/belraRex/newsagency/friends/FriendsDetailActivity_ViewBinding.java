/*
 * Binds FriendsDetailActivity's title bar, recycler list and swipe-refresh fields to views looked
 * up by id under a root view, and sends clicks on the left and right title-bar areas to the
 * activity's onClick through debouncing listeners. The one-argument constructor uses the window's
 * decor view as that root, so it can only find the views after the activity has set its content
 * view. unbind() reverses the work: it drops the target first, so a second call throws, then nulls
 * the fields and detaches both listeners.
 */
package com.belraRex.newsagency.friends;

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

public class FriendsDetailActivity_ViewBinding implements Unbinder {
  private FriendsDetailActivity target;

  /**
   * Kept only so unbind() can remove the click listener from this view.
   */
  private View viewRlLeft;

  private View viewLlRight;

  @UiThread
  public FriendsDetailActivity_ViewBinding(FriendsDetailActivity target) {
    // Delegates with the whole window as the search root, so every id below must exist somewhere
    // in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendsDetailActivity_ViewBinding(final FriendsDetailActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookup throws instead of returning null when the id is missing or
    // the view is not of the requested class.
    target.rl_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_titlebar'", RelativeLayout.class);
    // The field tv_title is filled from the id tv_title_bar; the names differ, so renaming one
    // side needs the other updated.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_friends_detail, "field 'mRecyclerView'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    // The plain lookup is used here because only the click listener is attached; no field of the
    // activity receives this view.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewRlLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onClick'");
    viewLlRight = view;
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
    FriendsDetailActivity target = this.target;
    // The target doubles as the bound flag: null means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_titlebar = null;
    target.tv_title = null;
    target.iv_left = null;
    target.iv_right = null;
    target.mRecyclerView = null;
    target.swipe_refresh = null;

    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
    viewLlRight.setOnClickListener(null);
    viewLlRight = null;
  }
}
