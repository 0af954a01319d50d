/*
 * Assigns FragmentPaper's recycler_paper field from the inflated layout when ButterKnife binds,
 * throwing if the view is missing or not a RecyclerView, and sets it back to null on unbind.
 */
package com.belraRex.newsagency.friends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class FragmentPaper_ViewBinding implements Unbinder {
  private FragmentPaper target;

  @UiThread
  public FragmentPaper_ViewBinding(FragmentPaper target, View source) {
    this.target = target;

    target.recycler_paper = Utils.findRequiredViewAsType(source, R.id.recycler_paper, "field 'recycler_paper'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPaper target = this.target;
    // Guards against unbinding twice: the first call clears target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_paper = null;
  }
}
