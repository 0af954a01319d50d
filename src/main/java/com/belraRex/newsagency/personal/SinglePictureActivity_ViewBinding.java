/*
 * Connects SinglePictureActivity to its layout: the constructor finds each required view under
 * source, stores it in the activity's fields, and sends clicks on tv_ok, rl_left, iv_crop, iv_del
 * and iv_move to target.onClick. The click views are kept in fields so unbind can remove their
 * listeners and clear every reference, after which a second unbind throws IllegalStateException.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class SinglePictureActivity_ViewBinding implements Unbinder {
  private SinglePictureActivity target;

  private View viewTvOk;

  private View viewRlLeft;

  private View viewIvCrop;

  private View viewIvDel;

  private View viewIvMove;

  @UiThread
  public SinglePictureActivity_ViewBinding(SinglePictureActivity target) {
    // Searches the window's decor view, so the layout must already be set; the activity binds only
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SinglePictureActivity_ViewBinding(final SinglePictureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field or method from the description string
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    viewTvOk = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's handling
    // has finished on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_operation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rl_operation'", RelativeLayout.class);
    // The rl_title view fills the field named rl_bar.
    target.rl_bar = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_bar'", RelativeLayout.class);
    target.vp_pic = Utils.findRequiredViewAsType(source, R.id.vp_pic, "field 'vp_pic'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewRlLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_crop, "method 'onClick'");
    viewIvCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "method 'onClick'");
    viewIvDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_move, "method 'onClick'");
    viewIvMove = view;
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
    SinglePictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind hit the exception above.
    this.target = null;

    target.tv_ok = null;
    target.rl_operation = null;
    target.rl_bar = null;
    target.vp_pic = null;

    // Removing the listeners drops the views' references back to the activity.
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
    viewIvCrop.setOnClickListener(null);
    viewIvCrop = null;
    viewIvDel.setOnClickListener(null);
    viewIvDel = null;
    viewIvMove.setOnClickListener(null);
    viewIvMove = null;
  }
}
