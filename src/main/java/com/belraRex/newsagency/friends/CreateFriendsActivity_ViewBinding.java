/*
 * Connects CreateFriendsActivity to its layout. The constructor looks up each required view by id,
 * fills the activity's annotated fields and gives every clickable id a DebouncingOnClickListener
 * that forwards to target.onClick. References to the clicked views are kept in this object's own
 * fields so unbind can detach their listeners. unbind clears fields and listeners and may run only
 * once; a second call throws IllegalStateException.
 */
package com.belraRex.newsagency.friends;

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

public class CreateFriendsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is nulled in unbind, which is how a repeated unbind is detected.
   */
  private CreateFriendsActivity target;

  /**
   * Each view with a click handler is held here for unbind; view_bg and tv_see are also activity
   * fields.
   */
  private View view_bg;

  private View tv_see;

  private View rl_left;

  private View iv_add;

  private View ll_picture;

  private View ll_name;

  private View ll_info;

  private View ll_replace_cover;

  private View tv_create;

  @UiThread
  public CreateFriendsActivity_ViewBinding(CreateFriendsActivity target) {
    // Binds against the window's decor view, so the layout must already be set, as onCreate does
    // with setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateFriendsActivity_ViewBinding(final CreateFriendsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the view is missing or of
    // another type.
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg' and method 'onClick'");
    target.view_bg = view;
    view_bg = view;
    // DebouncingOnClickListener drops clicks that follow another click within the same frame, so a
    // double tap such as on tv_create reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_tip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'iv_tip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_see, "field 'tv_see' and method 'onClick'");
    // Found as a plain View, then cast to TextView for the field while the raw view is kept for
    // unbind.
    target.tv_see = Utils.castView(view, R.id.tv_see, "field 'tv_see'", TextView.class);
    tv_see = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_op = Utils.findRequiredViewAsType(source, R.id.ll_op, "field 'll_op'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_friends_name, "field 'tvName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_friends_info, "field 'tvInfo'", TextView.class);
    target.iv_friends_cover = Utils.findRequiredViewAsType(source, R.id.iv_friends_cover, "field 'iv_friends_cover'", ImageView.class);
    // rl_left and the ids after it only get a listener; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rl_left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    iv_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_picture, "method 'onClick'");
    ll_picture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    ll_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info, "method 'onClick'");
    ll_info = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_replace_cover, "method 'onClick'");
    ll_replace_cover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create, "method 'onClick'");
    tv_create = view;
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
    CreateFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled first. Then each of the nine clickable views loses its listener
    // and its reference here.
    target.ll_right = null;
    target.iv_left = null;
    target.view_bg = null;
    target.iv_tip = null;
    target.tv_see = null;
    target.ll_op = null;
    target.tvName = null;
    target.tvInfo = null;
    target.iv_friends_cover = null;

    view_bg.setOnClickListener(null);
    view_bg = null;
    tv_see.setOnClickListener(null);
    tv_see = null;
    rl_left.setOnClickListener(null);
    rl_left = null;
    iv_add.setOnClickListener(null);
    iv_add = null;
    ll_picture.setOnClickListener(null);
    ll_picture = null;
    ll_name.setOnClickListener(null);
    ll_name = null;
    ll_info.setOnClickListener(null);
    ll_info = null;
    ll_replace_cover.setOnClickListener(null);
    ll_replace_cover = null;
    tv_create.setOnClickListener(null);
    tv_create = null;
  }
}
