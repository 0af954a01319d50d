/*
 * Wires EnrollActivity to its layout by filling its view fields and routing clicks from four
 * controls to the activity's onClick. The phone and date text views are both stored fields and
 * click sources, so each is found once, cast for the field and kept for unbind. unbind nulls every
 * field, detaches every listener and can run only once.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class EnrollActivity_ViewBinding implements Unbinder {
  private EnrollActivity target;

  private View viewTvPersonPhone;

  private View viewTvWorksTime;

  private View viewRlLeft;

  private View viewTvNext;

  @UiThread
  public EnrollActivity_ViewBinding(EnrollActivity target) {
    // Uses the decor view as the search root, so ids anywhere in the window resolve once the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnrollActivity_ViewBinding(final EnrollActivity target, View source) {
    this.target = target;

    View view;
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    // The field tv_title is bound to the view with id tv_title_bar. The description string uses
    // the field name, so a lookup error points at the Java field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.et_person_card = Utils.findRequiredViewAsType(source, R.id.et_person_card, "field 'et_person_card'", EditText.class);
    target.et_person_name = Utils.findRequiredViewAsType(source, R.id.et_person_name, "field 'et_person_name'", EditText.class);
    target.et_person_email = Utils.findRequiredViewAsType(source, R.id.et_person_email, "field 'et_person_email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_person_phone, "field 'tv_person_phone' and method 'onClick'");
    // castView checks the type of the view already found, so the same view object serves as the
    // field and as the click source.
    target.tv_person_phone = Utils.castView(view, R.id.tv_person_phone, "field 'tv_person_phone'", TextView.class);
    viewTvPersonPhone = view;
    // Clicks from phone, date, back and next all reach the same onClick, which tells them apart by
    // view id. The debouncing wrapper drops a click that closely follows another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_person_address = Utils.findRequiredViewAsType(source, R.id.et_person_address, "field 'et_person_address'", EditText.class);
    target.et_person_works = Utils.findRequiredViewAsType(source, R.id.et_person_works, "field 'et_person_works'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_works_time, "field 'tv_works_time' and method 'onClick'");
    target.tv_works_time = Utils.castView(view, R.id.tv_works_time, "field 'tv_works_time'", TextView.class);
    viewTvWorksTime = view;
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
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    viewTvNext = view;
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
    EnrollActivity target = this.target;
    // target is cleared just below, so a second unbind call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_right = null;
    target.tv_title = null;
    target.iv_left = null;
    target.et_person_card = null;
    target.et_person_name = null;
    target.et_person_email = null;
    target.tv_person_phone = null;
    target.et_person_address = null;
    target.et_person_works = null;
    target.tv_works_time = null;

    // Detaching each listener removes its captured reference to the activity before the view
    // references are dropped.
    viewTvPersonPhone.setOnClickListener(null);
    viewTvPersonPhone = null;
    viewTvWorksTime.setOnClickListener(null);
    viewTvWorksTime = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
