/*
 * Connects CreateFriendsFragment's two ButterKnife fields to their views: the constructor looks
 * each one up by id in the inflated layout, and unbind sets them back to null.
 * findRequiredViewAsType throws if an id is missing or its view has the wrong type.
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

public class CreateFriendsFragment_ViewBinding implements Unbinder {
  private CreateFriendsFragment target;

  @UiThread
  public CreateFriendsFragment_ViewBinding(CreateFriendsFragment target, View source) {
    this.target = target;

    target.recycler_create = Utils.findRequiredViewAsType(source, R.id.recycler_create, "field 'recycler_create'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFriendsFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_create = null;
    target.swipe_refresh = null;
  }
}
