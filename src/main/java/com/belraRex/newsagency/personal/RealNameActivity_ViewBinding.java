/*
 * Binds RealNameActivity's views by id, stores them in its fields and forwards clicks to its
 * onClick method. The constructor searches `source` (the window's decor view by default), so it
 * must run after the activity's layout is set. Six TextView, ImageView and LinearLayout fields are
 * looked up typed, and the three row layouts are found once each, cast and given listeners.
 * `rl_left` and `tv_sure` get listeners only. `unbind` undoes this: it clears the fields and
 * removes the five listeners.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class RealNameActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where it doubles as the guard against a second unbind.
   */
  private RealNameActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View rlCardView;

  private View rlNameView;

  private View rlCardNoView;

  private View rlLeftView;

  private View tvSureView;

  @UiThread
  public RealNameActivity_ViewBinding(RealNameActivity target) {
    // Without an explicit source, lookups run over the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only to name the field in the error raised when the view is
    // missing or has the wrong type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.iv_finsh = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_finsh'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_real_name = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tv_real_name'", TextView.class);
    target.tv_card_classify = Utils.findRequiredViewAsType(source, R.id.tv_card_classify, "field 'tv_card_classify'", TextView.class);
    target.tv_card_no = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tv_card_no'", TextView.class);
    // rl_card is both a field and a click target, so the view is found once, cast into the field,
    // kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_card, "field 'rl_card' and method 'onClick'");
    target.rl_card = Utils.castView(view, R.id.rl_card, "field 'rl_card'", RelativeLayout.class);
    rlCardView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before doClick forwards the event
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_name, "field 'rl_name' and method 'onClick'");
    target.rl_name = Utils.castView(view, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
    rlNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_card_no, "field 'rl_card_no' and method 'onClick'");
    target.rl_card_no = Utils.castView(view, R.id.rl_card_no, "field 'rl_card_no'", RelativeLayout.class);
    rlCardNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_left has no field in the activity; it is found only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_sure is found only for its click, which triggers validation and submission in the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameActivity target = this.target;
    // A second call to unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_finsh = null;
    target.ll_right = null;
    target.tv_real_name = null;
    target.tv_card_classify = null;
    target.tv_card_no = null;
    target.rl_card = null;
    target.rl_name = null;
    target.rl_card_no = null;

    // Removing the listeners drops the anonymous classes that reference the activity, after which
    // the stored views are released.
    rlCardView.setOnClickListener(null);
    rlCardView = null;
    rlNameView.setOnClickListener(null);
    rlNameView = null;
    rlCardNoView.setOnClickListener(null);
    rlCardNoView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
