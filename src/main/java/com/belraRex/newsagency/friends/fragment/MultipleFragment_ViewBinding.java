/*
 * Binds MultipleFragment's recycler_search RecyclerView and iv_no ImageView from the inflated
 * layout and clears both on unbind. Each lookup throws if the id is missing or the view has
 * another type.
 */
package com.belraRex.newsagency.friends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class MultipleFragment_ViewBinding implements Unbinder {
  private MultipleFragment target;

  @UiThread
  public MultipleFragment_ViewBinding(MultipleFragment target, View source) {
    this.target = target;

    target.recycler_search = Utils.findRequiredViewAsType(source, R.id.recycler_search, "field 'recycler_search'", RecyclerView.class);
    target.iv_no = Utils.findRequiredViewAsType(source, R.id.iv_no, "field 'iv_no'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_search = null;
    target.iv_no = null;
  }
}
