/*
 * Binds WriteFragment's recycler_write field to its view in the inflated layout and clears it
 * again on unbind.
 */
package com.belraRex.newsagency.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class WriteFragment_ViewBinding implements Unbinder {
  private WriteFragment target;

  @UiThread
  public WriteFragment_ViewBinding(WriteFragment target, View source) {
    this.target = target;

    // Throws if the layout has no RecyclerView with this id.
    target.recycler_write = Utils.findRequiredViewAsType(source, R.id.recycler_write, "field 'recycler_write'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteFragment target = this.target;
    // target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_write = null;
  }
}
