/*
 * View binding that finds the search box and the list by ID in the inflated view and assigns them
 * to the fragment's fields. unbind sets those fields back to null.
 */
package com.belraRex.newsagency.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class ActivitysFragment_ViewBinding implements Unbinder {
  private ActivitysFragment target;

  @UiThread
  public ActivitysFragment_ViewBinding(ActivitysFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view is not of the given type, and
    // names the field in its message.
    target.recycler_activity = Utils.findRequiredViewAsType(source, R.id.recycler_activity, "field 'recycler_activity'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitysFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_activity = null;
    target.et_search = null;
  }
}
