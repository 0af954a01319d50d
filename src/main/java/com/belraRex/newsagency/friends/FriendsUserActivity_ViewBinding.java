/*
 * Binds FriendsUserActivity's title, back icon, right title-bar area, swipe-refresh and recycler
 * fields to views found by id, and sends clicks on rl_left to the activity's onClick through a
 * debouncing listener. The one-argument constructor searches the window's decor view, so the
 * content view must already be set. unbind() clears the target first, so a second call throws,
 * then nulls each field and removes the listener.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class FriendsUserActivity_ViewBinding implements Unbinder {
  private FriendsUserActivity target;

  /**
   * Held only so unbind() can detach the click listener.
   */
  private View viewRlLeft;

  @UiThread
  public FriendsUserActivity_ViewBinding(FriendsUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendsUserActivity_ViewBinding(final FriendsUserActivity target, View source) {
    this.target = target;

    View view;
    // The field tv_title is filled from the id tv_title_bar; keep both names in step when
    // renaming.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    // Each required lookup throws if its id is missing or the view has another class, so a layout
    // without one of these ids fails here.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler_friends_user, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewRlLeft = view;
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
    FriendsUserActivity target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_left = null;
    target.ll_right = null;
    target.swipe_refresh = null;
    target.recycler = null;

    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
