/*
 * Binds RegisterActivity's views and sends their events back to it, and unbind undoes that. The
 * constructor looks up each required view by id in the source tree, assigns the typed views to the
 * activity's fields, and attaches listeners that forward to target.onCheckedChanged or
 * target.onClick. The views that got listeners are also kept in this object's fields so unbind can
 * detach them. unbind clears every field it set and throws IllegalStateException if called a
 * second time.
 */
package com.belraRex.newsagency.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View viewCbSee;

  private View viewTvToLogin;

  private View viewTvAgreement;

  private View viewTvRegister;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The one-argument form searches from the window's decor view, so every id below must exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.et_user_password = Utils.findRequiredViewAsType(source, R.id.et_user_password, "field 'et_user_password'", EditText.class);
    target.et_sure_password = Utils.findRequiredViewAsType(source, R.id.et_sure_password, "field 'et_sure_password'", EditText.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
    target.et_user_nick = Utils.findRequiredViewAsType(source, R.id.et_user_nick, "field 'et_user_nick'", EditText.class);
    // cb_see is both a field and a listener source, so it is found once as a plain View and then
    // cast, instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.cb_see, "field 'cb_see' and method 'onCheckedChanged'");
    target.cb_see = Utils.castView(view, R.id.cb_see, "field 'cb_see'", CheckBox.class);
    viewCbSee = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_login, "method 'onClick'");
    viewTvToLogin = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run, so a rapid double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    viewTvRegister = view;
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
    RegisterActivity target = this.target;
    // A null target means unbind already ran; the views and listeners have been cleared and cannot
    // be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bg = null;
    target.et_user_password = null;
    target.et_sure_password = null;
    target.et_user_name = null;
    target.et_user_nick = null;
    target.cb_see = null;

    ((CompoundButton) viewCbSee).setOnCheckedChangeListener(null);
    viewCbSee = null;
    viewTvToLogin.setOnClickListener(null);
    viewTvToLogin = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
  }
}
