/*
 * Finds AboutAppActivity's five view fields in a source view and sends taps on iv_logo, rl_left
 * and tv_info to its onClick. unbind clears the fields and removes the listeners. The one-argument
 * constructor searches the window's decor view, so the content view must already be set. iv_logo
 * is both a field and a click source, so it is found once with findRequiredView and then cast with
 * castView, instead of being looked up twice.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class AboutAppActivity_ViewBinding implements Unbinder {
  private AboutAppActivity target;

  /**
   * This field and the two below are kept only so unbind can remove the click listeners, including
   * those on rl_left and tv_info, which have no activity field.
   */
  private View viewIvLogo;

  private View viewRlLeft;

  private View viewTvInfo;

  @UiThread
  public AboutAppActivity_ViewBinding(AboutAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutAppActivity_ViewBinding(final AboutAppActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_version_num = Utils.findRequiredViewAsType(source, R.id.tv_version_num, "field 'tv_version_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'iv_logo' and method 'onClick'");
    target.iv_logo = Utils.castView(view, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    viewIvLogo = view;
    // Each of the three listeners passes the tapped view to onClick, which chooses the action by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewRlLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info, "method 'onClick'");
    viewTvInfo = view;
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
    AboutAppActivity target = this.target;
    // The target is cleared first, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_left = null;
    target.ll_right = null;
    target.tv_version_num = null;
    target.iv_logo = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // click handlers.
    viewIvLogo.setOnClickListener(null);
    viewIvLogo = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
    viewTvInfo.setOnClickListener(null);
    viewTvInfo = null;
  }
}
