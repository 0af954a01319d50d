/*
 * Connects CoverActivity's four annotated view fields and its back-button click to the layout.
 * unbind clears those fields and the click listener again, and throws if it is called twice.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class CoverActivity_ViewBinding implements Unbinder {
  private CoverActivity target;

  private View rlLeftView;

  @UiThread
  public CoverActivity_ViewBinding(CoverActivity target) {
    // The root is the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoverActivity_ViewBinding(final CoverActivity target, View source) {
    this.target = target;

    View view;
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.recycler_cover = Utils.findRequiredViewAsType(source, R.id.recycler_cover, "field 'recycler_cover'", RecyclerView.class);
    // rl_left is required, and a layout without it throws. The view is kept in rlLeftView so
    // unbind can detach its listener.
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
    CoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.iv_left = null;
    target.ll_right = null;
    target.tv_title = null;
    target.recycler_cover = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
