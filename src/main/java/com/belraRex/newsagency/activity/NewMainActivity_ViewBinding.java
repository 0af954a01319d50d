/*
 * Connects NewMainActivity to its layout. The constructor finds rg_menu and rb_publish and stores
 * them in the activity's fields, then routes clicks on rb_publish and rb_friends to
 * activity.onClick. unbind reverses this by clearing the fields and listeners, and it can run only
 * once per binding.
 */
package com.belraRex.newsagency.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class NewMainActivity_ViewBinding implements Unbinder {
  private NewMainActivity activity;

  private View rb_publish;
  private View rb_friends;

  @UiThread
  public NewMainActivity_ViewBinding(NewMainActivity activity) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public NewMainActivity_ViewBinding(final NewMainActivity activity, View source) {
    this.activity = activity;

    activity.mRgMenu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'mRgMenu'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rb_publish, "field 'rb_publish' and method 'onClick'");
    activity.rb_publish = Utils.castView(view, R.id.rb_publish, "field 'rb_publish'", RadioButton.class);
    // The view is also kept here so unbind can remove its listener after the activity field is
    // cleared.
    rb_publish = view;
    // DebouncingOnClickListener filters a click that arrives right after another before calling
    // activity.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // rb_friends has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.rb_friends, "method 'onClick'");
    rb_friends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMainActivity activity = this.activity;
    // A second unbind throws, because activity was set to null by the first one.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mRgMenu = null;
    activity.rb_publish = null;

    rb_publish.setOnClickListener(null);
    rb_publish = null;
    rb_friends.setOnClickListener(null);
    rb_friends = null;
  }
}
