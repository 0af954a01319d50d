/*
 * Connects PrintPhotoActivity's annotated fields and its click handler to views in a view tree,
 * and undoes that in unbind. The constructor looks up each required view by id and stores it into
 * the target's fields. It then attaches a debounced click listener on rl_left that forwards to
 * target.onClick. unbind clears those fields and the listener, and can only run once per binding.
 */
package com.belraRex.newsagency.service;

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

public class PrintPhotoActivity_ViewBinding implements Unbinder {
  private PrintPhotoActivity target;

  private View clickView;

  @UiThread
  public PrintPhotoActivity_ViewBinding(PrintPhotoActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintPhotoActivity_ViewBinding(final PrintPhotoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.recycler_print = Utils.findRequiredViewAsType(source, R.id.recycler_print, "field 'recycler_print'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    // Kept so that unbind can detach the listener from the same view.
    clickView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
    // passing one on to doClick.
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
    PrintPhotoActivity target = this.target;
    // target doubles as the bound flag: it is cleared just below, so a second unbind finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.ll_right = null;
    target.tv_title = null;
    target.recycler_print = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
