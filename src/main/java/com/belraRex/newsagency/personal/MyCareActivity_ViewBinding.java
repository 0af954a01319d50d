/*
 * Assigns MyCareActivity's view fields from a layout root and routes clicks on rl_left to its
 * onClick, then clears both in unbind.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class MyCareActivity_ViewBinding implements Unbinder {
  private MyCareActivity target;

  private View rlLeftView;

  @UiThread
  public MyCareActivity_ViewBinding(MyCareActivity target) {
    // The window's decor view is used as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCareActivity_ViewBinding(final MyCareActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is absent or the view has another type.
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.recycler_care = Utils.findRequiredViewAsType(source, R.id.recycler_care, "field 'recycler_care'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.iv_care = Utils.findRequiredViewAsType(source, R.id.iv_care, "field 'iv_care'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    // The clicked view is kept so unbind can remove its listener later.
    rlLeftView = view;
    // The debouncing listener drops a second click that comes too soon after the first, so finish
    // is not called twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCareActivity target = this.target;
    // A second unbind call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.ll_right = null;
    target.tv_title = null;
    target.recycler_care = null;
    target.swipe_refresh = null;
    target.iv_care = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
