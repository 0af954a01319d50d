/*
 * Looks up UserInfoActivity's views under a root view, stores them in the activity's fields, and
 * sends clicks on rl_left and ll_right to the activity's onClick. Construction must happen on the
 * UI thread after the layout exists, because every lookup is required and fails if an id is absent
 * or has the wrong type. unbind reverses all of this and may run only once.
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

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so a null here means the bindings were already released.
   */
  private UserInfoActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View rlLeftView;

  private View llRightView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.rl_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_titlebar'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_person_head, "field 'iv_head'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.mPersonRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_person_detail, "field 'mPersonRecycler'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView = view;
    // The debouncing listener ignores further clicks until it is re-enabled on the main thread, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onClick'");
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call fails here instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_titlebar = null;
    target.tv_title = null;
    target.iv_head = null;
    target.iv_left = null;
    target.iv_right = null;
    target.mPersonRecycler = null;
    target.swipe_refresh = null;

    // Detaching the listeners drops the reference that these views' anonymous listeners hold to
    // the activity.
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;
  }
}
