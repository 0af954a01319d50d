/*
 * Connects LoginActivity's annotated fields and handlers to the views in a layout, using
 * ButterKnife's Unbinder contract. The constructor finds each required view in source, stores it
 * in the activity's field and, for the clickable ones, installs a listener that forwards to
 * LoginActivity.onClick; cb_see forwards to onCheckedChanged instead. Views that carry listeners
 * are also kept here, so unbind can detach those listeners and null the activity's fields, after
 * which the binding cannot be used again.
 */
package com.belraRex.newsagency.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * These view references exist only so unbind can remove the listeners installed by the
   * constructor.
   */
  private View fastLoginView;

  private View wechatLoginView;

  private View codeView;

  private View seeView;

  private View loginView;

  private View registerView;

  /**
   * With no explicit source, lookups search the activity window's whole decor view.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is missing from source or the view has the wrong type,
   * and the text argument names the field or method in that error.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_login, "field 'iv_bg'", ImageView.class);
    target.iv_user_name = Utils.findRequiredViewAsType(source, R.id.iv_user_name, "field 'iv_user_name'", ImageView.class);
    target.iv_user_password = Utils.findRequiredViewAsType(source, R.id.iv_user_password, "field 'iv_user_password'", ImageView.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    target.et_user_password = Utils.findRequiredViewAsType(source, R.id.et_user_password, "field 'et_user_password'", EditText.class);
    // ll_fast_login is both a field and a click source, so one lookup serves both and the view is
    // cast afterwards.
    view = Utils.findRequiredView(source, R.id.ll_fast_login, "field 'll_fast_login' and method 'onClick'");
    target.ll_fast_login = Utils.castView(view, R.id.ll_fast_login, "field 'll_fast_login'", LinearLayout.class);
    fastLoginView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat_login, "field 'll_wechat_login' and method 'onClick'");
    target.ll_wechat_login = Utils.castView(view, R.id.ll_wechat_login, "field 'll_wechat_login'", LinearLayout.class);
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.iv_phone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onClick'");
    target.tv_code = Utils.castView(view, R.id.tv_code, "field 'tv_code'", TextView.class);
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The checkbox gets a plain change listener, without debouncing, so every state change reaches
    // onCheckedChanged, including programmatic setChecked calls.
    view = Utils.findRequiredView(source, R.id.cb_see, "field 'cb_see' and method 'onCheckedChanged'");
    target.cb_see = Utils.castView(view, R.id.cb_see, "field 'cb_see'", CheckBox.class);
    seeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    // tv_login and tv_register only carry a click handler and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears target first, so calling unbind again throws IllegalStateException before anything else
   * is touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bg = null;
    target.iv_user_name = null;
    target.iv_user_password = null;
    target.et_user_name = null;
    target.et_user_password = null;
    target.ll_fast_login = null;
    target.ll_wechat_login = null;
    target.iv_phone = null;
    target.tv_phone = null;
    target.tv_code = null;
    target.cb_see = null;

    // Removing the listeners drops their references to the activity as well as this binding's own
    // view references.
    fastLoginView.setOnClickListener(null);
    fastLoginView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    ((CompoundButton) seeView).setOnCheckedChangeListener(null);
    seeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
