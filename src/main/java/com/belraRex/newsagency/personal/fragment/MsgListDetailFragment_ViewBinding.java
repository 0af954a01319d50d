/*
 * Butter Knife binding for MsgListDetailFragment: the constructor finds recycler_msg in the given
 * root view and assigns it to the fragment's field, and unbind clears that field.
 */
package com.belraRex.newsagency.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.custom.SlideRecyclerView;

public class MsgListDetailFragment_ViewBinding implements Unbinder {
  private MsgListDetailFragment target;

  @UiThread
  public MsgListDetailFragment_ViewBinding(MsgListDetailFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a SlideRecyclerView, naming the field in the
    // message.
    target.recycler_msg = Utils.findRequiredViewAsType(source, R.id.recycler_msg, "field 'recycler_msg'", SlideRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgListDetailFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_msg = null;
  }
}
