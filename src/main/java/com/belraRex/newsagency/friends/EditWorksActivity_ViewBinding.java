/*
 * Binds an EditWorksActivity to its layout: views are found by id under a root, cast, and stored
 * in activity fields, and thirteen of them also get listeners. Twelve forward debounced clicks to
 * the activity's onClick(View), and the label check box forwards every checked change to
 * onCheckedChanged. The binding holds each listener-carrying view so unbind(), callable once, can
 * null the activity's fields and then detach all listeners, including those on eight views with no
 * activity field.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class EditWorksActivity_ViewBinding implements Unbinder {
  private EditWorksActivity target;
  /**
   * Typed as View, so it is cast back to CompoundButton wherever its checked listener is set or
   * cleared.
   */
  private View cbLabelView;
  private View ivBoldView;
  private View ivAlignView;
  private View ivTextSizeView;
  private View ivTextColorView;
  /**
   * The eight fields from here down belong to click-only views; unbind() has no other route to
   * their listeners.
   */
  private View rlLeftView;
  private View llRightView;
  private View ivPreviousView;
  private View ivNextView;
  private View llAddPicView;
  private View llDelPicView;
  private View llSortPicView;
  private View llEditPicView;

  @UiThread
  public EditWorksActivity_ViewBinding(EditWorksActivity target) {
    // Searching from the decor view covers the whole window; the content layout must be set first
    // or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditWorksActivity_ViewBinding(EditWorksActivity target, View source) {
    this.target = target;

    View view;
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    // tv_title holds id tv_title_bar and, below, iv_no holds iv_no_pic; the quoted names appear
    // only in exception messages.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.vp_pic = Utils.findRequiredViewAsType(source, R.id.vp_pic, "field 'vp_pic'", ViewPager.class);
    target.tv_pic_num = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tv_pic_num'", TextView.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    target.iv_no = Utils.findRequiredViewAsType(source, R.id.iv_no_pic, "field 'iv_no'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cb_label, "field 'cb_label' and method 'onCheckedChanged'");
    target.cb_label = Utils.castView(view, R.id.cb_label, "field 'cb_label'", CheckBox.class);
    cbLabelView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    // Id iv_bold is stored in the activity field iv_blod, so this assignment compiles only while
    // the activity declares that field under that name.
    view = Utils.findRequiredView(source, R.id.iv_bold, "field 'iv_blod' and method 'onClick'");
    target.iv_blod = Utils.castView(view, R.id.iv_bold, "field 'iv_blod'", ImageView.class);
    ivBoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_align, "field 'iv_align' and method 'onClick'");
    target.iv_align = Utils.castView(view, R.id.iv_align, "field 'iv_align'", ImageView.class);
    ivAlignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_size, "field 'iv_text_size' and method 'onClick'");
    target.iv_text_size = Utils.castView(view, R.id.iv_text_size, "field 'iv_text_size'", ImageView.class);
    ivTextSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_color, "field 'iv_text_color' and method 'onClick'");
    target.iv_text_color = Utils.castView(view, R.id.iv_text_color, "field 'iv_text_color'", ImageView.class);
    ivTextColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_label = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    // flowLayout must be a TagFlowLayout from the flowlayout library, or castView throws during
    // construction.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", TagFlowLayout.class);
    // The remaining views are bound for clicks only; the activity has no fields for them, so the
    // references kept here are all unbind() can use.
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
    view = Utils.findRequiredView(source, R.id.iv_previous, "method 'onClick'");
    ivPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onClick'");
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_pic, "method 'onClick'");
    llAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_del_pic, "method 'onClick'");
    llDelPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort_pic, "method 'onClick'");
    llSortPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_pic, "method 'onClick'");
    llEditPicView = view;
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
    EditWorksActivity target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, activity code that reaches a bound view after unbind() gets a
    // null reference.
    target.iv_left = null;
    target.iv_right = null;
    target.tv_ok = null;
    target.tv_title = null;
    target.vp_pic = null;
    target.tv_pic_num = null;
    target.et_desc = null;
    target.iv_no = null;
    target.cb_label = null;
    target.mScrollView = null;
    target.iv_blod = null;
    target.iv_align = null;
    target.iv_text_size = null;
    target.iv_text_color = null;
    target.ll_label = null;
    target.flowLayout = null;

    ((CompoundButton) cbLabelView).setOnCheckedChangeListener(null);
    cbLabelView = null;
    ivBoldView.setOnClickListener(null);
    ivBoldView = null;
    ivAlignView.setOnClickListener(null);
    ivAlignView = null;
    ivTextSizeView.setOnClickListener(null);
    ivTextSizeView = null;
    ivTextColorView.setOnClickListener(null);
    ivTextColorView = null;
    // Each click-only view is reachable only through its stored reference, so each listener is
    // removed before that reference is cleared.
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    llAddPicView.setOnClickListener(null);
    llAddPicView = null;
    llDelPicView.setOnClickListener(null);
    llDelPicView = null;
    llSortPicView.setOnClickListener(null);
    llSortPicView = null;
    llEditPicView.setOnClickListener(null);
    llEditPicView = null;
  }
}
