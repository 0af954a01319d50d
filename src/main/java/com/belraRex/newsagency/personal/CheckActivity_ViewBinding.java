/*
 * Finds CheckActivity's ViewPager and TabLayout in a source view and sends rl_left taps to its
 * onClick. unbind clears both fields and removes the listener. The one-argument constructor
 * searches the window's decor view, so setContentView must come first.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class CheckActivity_ViewBinding implements Unbinder {
  private CheckActivity target;

  /**
   * Kept only so unbind can remove the listener from rl_left, which has no activity field.
   */
  private View viewRlLeft;

  @UiThread
  public CheckActivity_ViewBinding(CheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckActivity_ViewBinding(final CheckActivity target, View source) {
    this.target = target;

    View view;
    target.vp_check = Utils.findRequiredViewAsType(source, R.id.vp_check, "field 'vp_check'", ViewPager.class);
    target.tab_check = Utils.findRequiredViewAsType(source, R.id.tab_check, "field 'tab_check'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewRlLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckActivity target = this.target;
    // The target is cleared first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_check = null;
    target.tab_check = null;

    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
