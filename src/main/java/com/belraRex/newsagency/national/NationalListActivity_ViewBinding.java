/*
 * Binds NationalListActivity's views. The constructor looks up each required view by id, stores it
 * in the activity's fields, and routes clicks on rl_left to target.onClick through a
 * DebouncingOnClickListener. unbind() reverses this and may run only once: it throws
 * IllegalStateException when target is already null.
 */
package com.belraRex.newsagency.national;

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

public class NationalListActivity_ViewBinding implements Unbinder {
  private NationalListActivity target;

  private View rlLeftView;

  @UiThread
  public NationalListActivity_ViewBinding(NationalListActivity target) {
    // With no source view given, the window's decor view is searched, so the layout must already
    // be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NationalListActivity_ViewBinding(final NationalListActivity target, View source) {
    this.target = target;

    View view;
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.recycler_naitonal = Utils.findRequiredViewAsType(source, R.id.recycler_national, "field 'recycler_naitonal'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    // The rl_left view is kept so unbind can detach its click listener.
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
    NationalListActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.ll_right = null;
    target.tv_title = null;
    target.recycler_naitonal = null;
    target.swipe_refresh = null;

    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
