/*
 * Binds WelcomeActivity's skip label and start image to its fields and sends clicks on both to
 * target.onClick. The constructor searches the given source tree and keeps each clickable view so
 * that unbind can remove its listener. unbind clears the fields and throws IllegalStateException
 * if it is called again.
 */
package com.belraRex.newsagency.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View viewTvJump;

  private View viewStartImage;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // Each view here is both a field and a click source, so it is found once as a View and then
    // cast to its type.
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tv_jump' and method 'onClick'");
    target.tv_jump = Utils.castView(view, R.id.tv_jump, "field 'tv_jump'", TextView.class);
    viewTvJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id start_image is assigned to the field iv_start.
    view = Utils.findRequiredView(source, R.id.start_image, "field 'iv_start' and method 'onClick'");
    target.iv_start = Utils.castView(view, R.id.start_image, "field 'iv_start'", ImageView.class);
    viewStartImage = view;
    // The debouncing listener passes a single click from a rapid double tap, so onClick does not
    // run twice for it.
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
    WelcomeActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_jump = null;
    target.iv_start = null;

    viewTvJump.setOnClickListener(null);
    viewTvJump = null;
    viewStartImage.setOnClickListener(null);
    viewStartImage = null;
  }
}
