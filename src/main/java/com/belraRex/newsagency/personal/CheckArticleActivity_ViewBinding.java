/*
 * Connects CheckArticleActivity's annotated view fields and its back-button click to the layout,
 * and disconnects them again. The constructor looks up each view by id; a missing view or one of
 * the wrong type throws. unbind clears the fields and the click listener, and may run only once.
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

public class CheckArticleActivity_ViewBinding implements Unbinder {
  private CheckArticleActivity target;

  private View rlLeftView;

  @UiThread
  public CheckArticleActivity_ViewBinding(CheckArticleActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckArticleActivity_ViewBinding(final CheckArticleActivity target, View source) {
    this.target = target;

    View view;
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.recycler_check = Utils.findRequiredViewAsType(source, R.id.recycler_check, "field 'recycler_check'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView = view;
    // DebouncingOnClickListener passes a click to onClick but drops rapid repeat clicks.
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
    CheckArticleActivity target = this.target;
    // target is set to null just below, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.tv_title = null;
    target.ll_right = null;
    target.swipe_refresh = null;
    target.recycler_check = null;

    // Removing the listener stops the view from keeping a reference to the activity after unbind.
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
