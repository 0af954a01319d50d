/*
 * Looks up the views NationalMoreActivity needs in a source view, stores them in its fields, and
 * sends rl_left taps to its onClick. unbind reverses all of this. The one-argument constructor
 * searches the window's decor view, so setContentView must already have run. Each
 * findRequiredViewAsType call fails if the id is missing or the view has the wrong type, and the
 * quoted description names the field in that failure.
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

public class NationalMoreActivity_ViewBinding implements Unbinder {
  private NationalMoreActivity target;

  /**
   * Kept only so unbind can remove the click listener from rl_left, which has no field on the
   * activity.
   */
  private View viewRlLeft;

  @UiThread
  public NationalMoreActivity_ViewBinding(NationalMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NationalMoreActivity_ViewBinding(final NationalMoreActivity target, View source) {
    this.target = target;

    View view;
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.recycler_national = Utils.findRequiredViewAsType(source, R.id.recycler_national, "field 'recycler_national'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewRlLeft = view;
    // doClick passes the tapped view to the activity's onClick, which switches on the view id.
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
    NationalMoreActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.ll_right = null;
    target.swipe_refresh = null;
    target.tv_title = null;
    target.recycler_national = null;

    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
