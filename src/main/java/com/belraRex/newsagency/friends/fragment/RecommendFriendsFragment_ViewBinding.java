/*
 * ButterKnife binding for RecommendFriendsFragment: the constructor looks up each required view by
 * id in the inflated layout and assigns it to the fragment's fields. unbind clears those fields
 * again.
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

public class RecommendFriendsFragment_ViewBinding implements Unbinder {
  private RecommendFriendsFragment target;

  @UiThread
  public RecommendFriendsFragment_ViewBinding(RecommendFriendsFragment target, View source) {
    this.target = target;

    target.recycler_recommend = Utils.findRequiredViewAsType(source, R.id.recycler_recommend, "field 'recycler_recommend'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFriendsFragment target = this.target;
    // Unbinding twice fails, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_recommend = null;
    target.swipeRefreshLayout = null;
  }
}
