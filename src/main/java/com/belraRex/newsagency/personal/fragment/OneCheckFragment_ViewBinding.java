/*
 * Binds OneCheckFragment's swipe_refresh and recycler_check fields to views found in the inflated
 * layout, and clears them again in unbind. The constructor fails if either view is missing or has
 * the wrong type. unbind may run only once, because it nulls target and a second call throws
 * IllegalStateException.
 */
package com.belraRex.newsagency.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class OneCheckFragment_ViewBinding implements Unbinder {
  private OneCheckFragment target;

  @UiThread
  public OneCheckFragment_ViewBinding(OneCheckFragment target, View source) {
    this.target = target;

    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.recycler_check = Utils.findRequiredViewAsType(source, R.id.recycler_check, "field 'recycler_check'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneCheckFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh = null;
    target.recycler_check = null;
  }
}
