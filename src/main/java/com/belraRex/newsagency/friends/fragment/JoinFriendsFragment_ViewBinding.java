/*
 * Binds JoinFriendsFragment's recycler_join and swipe_refresh fields: the constructor looks each
 * up by id in the inflated view, and unbind sets them back to null. A missing view, or one of the
 * wrong type, makes findRequiredViewAsType throw.
 */
package com.belraRex.newsagency.friends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class JoinFriendsFragment_ViewBinding implements Unbinder {
  private JoinFriendsFragment target;

  @UiThread
  public JoinFriendsFragment_ViewBinding(JoinFriendsFragment target, View source) {
    this.target = target;

    target.recycler_join = Utils.findRequiredViewAsType(source, R.id.recycler_join, "field 'recycler_join'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinFriendsFragment target = this.target;
    // unbind works once; after the first call target is null and a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_join = null;
    target.swipe_refresh = null;
  }
}
