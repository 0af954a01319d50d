/*
 * Binds MyFriendsActivity's tab layout, pager and create button from a root view, and sends clicks
 * on rl_create and rl_left to onClick. unbind clears those fields and listeners and throws if it
 * is called twice.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class MyFriendsActivity_ViewBinding implements Unbinder {
  private MyFriendsActivity target;

  /**
   * rl_left has no field on the activity, so this is the only reference kept for unbinding.
   */
  private View rlLeftView;

  private View rlCreateView;

  @UiThread
  public MyFriendsActivity_ViewBinding(MyFriendsActivity target) {
    // The decor view root covers the whole window, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFriendsActivity_ViewBinding(final MyFriendsActivity target, View source) {
    this.target = target;

    View view;
    target.tab_friends = Utils.findRequiredViewAsType(source, R.id.tab_friends, "field 'tab_friends'", TabLayout.class);
    target.vp_friends = Utils.findRequiredViewAsType(source, R.id.vp_friends, "field 'vp_friends'", ViewPager.class);
    // Looked up once for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.rl_create, "field 'rl_create' and method 'onClick'");
    target.rl_create = Utils.castView(view, R.id.rl_create, "field 'rl_create'", RelativeLayout.class);
    rlCreateView = view;
    // Debounced so repeat taps that arrive before the listener re-enables itself reach onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView = view;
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
    MyFriendsActivity target = this.target;
    // A null target marks the binding as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_friends = null;
    target.vp_friends = null;
    target.rl_create = null;

    // Detaching the listeners lets the views stop referencing the activity.
    rlCreateView.setOnClickListener(null);
    rlCreateView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
