/*
 * Wires the views of an EditWorksNextActivity layout into that activity's fields, routes their
 * events back to it, and later undoes both. The constructor looks up each required view by
 * resource ID and casts it into the matching target field. For interactive views it also keeps the
 * view in a private field and attaches a listener that forwards to target.onCheckedChanged or
 * target.onClick. unbind may run only once after construction: it nulls the target's fields,
 * detaches every stored listener and drops the stored views.
 */
package com.belraRex.newsagency.friends;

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
import com.zhy.view.flowlayout.TagFlowLayout;

public class EditWorksNextActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private EditWorksNextActivity target;
  /**
   * Views that received a listener are held here so unbind can remove each listener; views bound
   * only to fields need no such reference.
   */
  private View viewCbSelf;
  private View viewCbLocation;
  private View viewRlLeft;
  private View viewTvGoSet;
  private View viewTvCircleName;
  private View viewLlRight;
  private View viewTvChoosePer;
  private View viewTvRule;

  @UiThread
  public EditWorksNextActivity_ViewBinding(EditWorksNextActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditWorksNextActivity_ViewBinding(final EditWorksNextActivity target, View source) {
    this.target = target;
    // Each findRequiredViewAsType looks up the ID under source and casts the view to the given
    // class; the quoted text names the field in the error ButterKnife raises when the view is
    // missing or has the wrong type.
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    // The field tv_title is filled from the view whose ID is tv_title_bar, not from an ID matching
    // its name.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_introduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'et_introduce'", EditText.class);
    View view;
    // Looked up once as a plain View so the same instance can serve as the field, the stored
    // listener view and the listener host.
    view = Utils.findRequiredView(source, R.id.cb_self, "field 'cb_self' and method 'onCheckedChanged'");
    target.cb_self = Utils.castView(view, R.id.cb_self, "field 'cb_self'", CheckBox.class);
    viewCbSelf = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_location, "field 'cb_location' and method 'onCheckedChanged'");
    target.cb_location = Utils.castView(view, R.id.cb_location, "field 'cb_location'", CheckBox.class);
    viewCbLocation = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tv_permission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tv_permission'", TextView.class);
    // cb_agree is bound only as a field; no listener is attached, so the activity must read its
    // checked state itself.
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_circle_name, "field 'tv_circle_name' and method 'onClick'");
    target.tv_circle_name = Utils.castView(view, R.id.tv_circle_name, "field 'tv_circle_name'", TextView.class);
    viewTvCircleName = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before doClick forwards to
    // target.onClick; six views share that one handler, which must dispatch on the ID of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flow_layout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flow_layout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_go_set, "field 'tv_go_set' and method 'onClick'");
    target.tv_go_set = Utils.castView(view, R.id.tv_go_set, "field 'tv_go_set'", TextView.class);
    viewTvGoSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_permission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'll_permission'", LinearLayout.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.ll_rules = Utils.findRequiredViewAsType(source, R.id.ll_rules, "field 'll_rules'", LinearLayout.class);
    // From here on the views have no target field; they exist in the binding only to carry a click
    // listener, so only the stored view reference can detach it.
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onClick'");
    viewLlRight = view;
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
    view = Utils.findRequiredView(source, R.id.tv_choose_per, "method 'onClick'");
    viewTvChoosePer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    viewTvRule = view;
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
    EditWorksNextActivity target = this.target;
    // A second unbind fails fast with IllegalStateException instead of reaching the already-nulled
    // listener views below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the binding's own reference first marks it as released before the target's fields
    // are nulled.
    this.target = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_ok = null;
    target.tv_title = null;
    target.et_title = null;
    target.et_introduce = null;
    target.cb_self = null;
    target.tv_location = null;
    target.cb_location = null;
    target.tv_permission = null;
    target.cb_agree = null;
    target.tv_circle_name = null;
    target.flow_layout = null;
    target.tv_go_set = null;
    target.ll_permission = null;
    target.ll_location = null;
    target.ll_rules = null;
    ((CompoundButton) viewCbSelf).setOnCheckedChangeListener(null);
    viewCbSelf = null;
    ((CompoundButton) viewCbLocation).setOnCheckedChangeListener(null);
    viewCbLocation = null;
    viewTvCircleName.setOnClickListener(null);
    viewTvCircleName = null;
    viewTvGoSet.setOnClickListener(null);
    viewTvGoSet = null;
    viewLlRight.setOnClickListener(null);
    viewLlRight = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
    viewTvChoosePer.setOnClickListener(null);
    viewTvChoosePer = null;
    viewTvRule.setOnClickListener(null);
    viewTvRule = null;
  }
}
