/*
 * ButterKnife binder for MatchFragment. The constructor finds recycler_write in the inflated view
 * and assigns it, failing if the id is absent. unbind clears the field.
 */
package com.belraRex.newsagency.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class MatchFragment_ViewBinding implements Unbinder {
  private MatchFragment target;

  @UiThread
  public MatchFragment_ViewBinding(MatchFragment target, View source) {
    this.target = target;

    target.recycler_write = Utils.findRequiredViewAsType(source, R.id.recycler_write, "field 'recycler_write'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_write = null;
  }
}
