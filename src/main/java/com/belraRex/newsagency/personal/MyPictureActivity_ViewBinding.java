/*
 * Binds MyPictureActivity's seven view fields and sends clicks from tv_pic_edit, rl_del, rl_left
 * and ll_right to its onClick; unbind reverses this. tv_pic_edit and rl_del are both fields and
 * click sources. The one-argument constructor binds against the activity's decor view, and unbind
 * may run only once.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class MyPictureActivity_ViewBinding implements Unbinder {
  private MyPictureActivity target;

  /**
   * The four clickable views are kept so unbind can detach their listeners.
   */
  private View tvPicEditView;

  private View rlDelView;

  private View rlLeftView;

  private View llRightView;

  @UiThread
  public MyPictureActivity_ViewBinding(MyPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPictureActivity_ViewBinding(final MyPictureActivity target, View source) {
    this.target = target;

    View view;
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    // The view is looked up once as a plain View; it is cast to TextView for the field and the
    // same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_pic_edit, "field 'tv_edit' and method 'onClick'");
    target.tv_edit = Utils.castView(view, R.id.tv_pic_edit, "field 'tv_edit'", TextView.class);
    tvPicEditView = view;
    // Each debouncing listener drops rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_del, "field 'rl_del' and method 'onClick'");
    target.rl_del = Utils.castView(view, R.id.rl_del, "field 'rl_del'", RelativeLayout.class);
    rlDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recycler_pic = Utils.findRequiredViewAsType(source, R.id.recycler_pic, "field 'recycler_pic'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onClick'");
    llRightView = view;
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
    MyPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws at the check above.
    this.target = null;

    target.iv_left = null;
    target.iv_right = null;
    target.tv_ok = null;
    target.tv_title = null;
    target.tv_edit = null;
    target.rl_del = null;
    target.recycler_pic = null;

    // Removing the listeners means these views no longer hold a reference to the activity.
    tvPicEditView.setOnClickListener(null);
    tvPicEditView = null;
    rlDelView.setOnClickListener(null);
    rlDelView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;
  }
}
