/*
 * Binds MessagesActivity's category list, tab bar and pager to its fields and sends back-button
 * clicks to the activity's onClick. unbind nulls those fields, detaches the listener and throws if
 * called a second time.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class MessagesActivity_ViewBinding implements Unbinder {
  private MessagesActivity target;

  private View viewRlLeft;

  @UiThread
  public MessagesActivity_ViewBinding(MessagesActivity target) {
    // Searches from the window's decor view, so the activity's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessagesActivity_ViewBinding(final MessagesActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_msg = Utils.findRequiredViewAsType(source, R.id.recycler_msg, "field 'recycler_msg'", RecyclerView.class);
    target.tab_msg = Utils.findRequiredViewAsType(source, R.id.tab_msg, "field 'tab_msg'", TabLayout.class);
    target.vp_msg = Utils.findRequiredViewAsType(source, R.id.vp_msg, "field 'vp_msg'", ViewPager.class);
    // The back view is kept only so unbind can remove its listener. The debouncing wrapper drops a
    // click that closely follows another.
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
    MessagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_msg = null;
    target.tab_msg = null;
    target.vp_msg = null;

    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
