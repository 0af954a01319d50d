/*
 * Assigns FragmentTextSize's mRgTextSize from the inflated layout, throwing if R.id.rg_text_size
 * is missing or not a RadioGroup, and clears the field again on unbind.
 */
package com.belraRex.newsagency.friends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class FragmentTextSize_ViewBinding implements Unbinder {
  private FragmentTextSize target;

  @UiThread
  public FragmentTextSize_ViewBinding(FragmentTextSize target, View source) {
    this.target = target;

    target.mRgTextSize = Utils.findRequiredViewAsType(source, R.id.rg_text_size, "field 'mRgTextSize'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTextSize target = this.target;
    // target is cleared on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgTextSize = null;
  }
}
