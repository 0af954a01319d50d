/*
 * Binds the single RecyclerView of a RecyckeBinFragment by id in the constructor, throwing if the
 * view is missing or has another type, and clears that field again in unbind.
 */
package com.belraRex.newsagency.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class RecyckeBinFragment_ViewBinding implements Unbinder {
  private RecyckeBinFragment target;

  @UiThread
  public RecyckeBinFragment_ViewBinding(RecyckeBinFragment target, View source) {
    this.target = target;

    target.recycler_recybin = Utils.findRequiredViewAsType(source, R.id.recycler_recybin, "field 'recycler_recybin'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyckeBinFragment target = this.target;
    // Unbinding a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field stops the fragment from holding the RecyclerView after unbind.
    target.recycler_recybin = null;
  }
}
