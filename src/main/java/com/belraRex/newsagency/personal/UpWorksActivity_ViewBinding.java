/*
 * Connects UpWorksActivity to its layout. The constructor finds each required view by id, stores
 * it in the activity's matching field and attaches a debouncing click listener that forwards to
 * the activity's onClick. unbind undoes this by clearing the fields and listeners, and it may run
 * only once. The one-argument constructor uses the window's decor view as the root for every
 * lookup.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class UpWorksActivity_ViewBinding implements Unbinder {
  private UpWorksActivity target;

  /**
   * These clickable views are kept only so unbind can detach their listeners, since the activity
   * has no fields for them.
   */
  private View viewChoosePic;

  private View viewReplaceCover;

  private View viewLeft;

  private View viewRight;

  private View viewAgreeRule;

  @UiThread
  public UpWorksActivity_ViewBinding(UpWorksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpWorksActivity_ViewBinding(final UpWorksActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or wrong view type stops binding with an exception
    // that names the field or method.
    View view;
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRelativeLayout'", RelativeLayout.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.recycler_works = Utils.findRequiredViewAsType(source, R.id.recycler_works, "field 'recycler_works'", RecyclerView.class);
    target.iv_works_cover = Utils.findRequiredViewAsType(source, R.id.iv_works_cover, "field 'iv_works_cover'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    target.et_info = Utils.findRequiredViewAsType(source, R.id.et_works_info, "field 'et_info'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_pic, "method 'onClick'");
    viewChoosePic = view;
    // The debouncing listener ignores clicks that come in quick succession, so a rapid double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_replace_cover, "method 'onClick'");
    viewReplaceCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onClick'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree_rule, "method 'onClick'");
    viewAgreeRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. Otherwise it nulls the activity's view fields
   * and removes every click listener, so the views no longer call into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    UpWorksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.iv_right = null;
    target.mRelativeLayout = null;
    target.tv_ok = null;
    target.tv_title = null;
    target.recycler_works = null;
    target.iv_works_cover = null;
    target.scroll = null;
    target.cb_agree = null;
    target.et_info = null;

    viewChoosePic.setOnClickListener(null);
    viewChoosePic = null;
    viewReplaceCover.setOnClickListener(null);
    viewReplaceCover = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewAgreeRule.setOnClickListener(null);
    viewAgreeRule = null;
  }
}
