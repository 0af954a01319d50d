/*
 * Connects SettingActivity's annotated fields and click handler to its layout. The constructor
 * finds each view by id, assigns it to the matching activity field, and gives every clickable row
 * a debouncing listener that forwards to the activity's onClick. unbind later clears those fields
 * and listeners, and it may be called only once.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each view that gets a listener is kept so unbind can detach it, including rows such as rl_left
   * that have no field on the activity.
   */
  private View viewPersonNum;

  private View viewCache;

  private View viewQuestion;

  private View viewLeft;

  private View viewLogoff;

  private View viewAbout;

  private View viewHead;

  private View viewNickName;

  private View viewInfo;

  private View viewPhone;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, as SettingActivity does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent or the view is not the
    // given class. The quoted text names the field in that error.
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.iv_nick = Utils.findRequiredViewAsType(source, R.id.iv_nick_name, "field 'iv_nick'", ImageView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.iv_info = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'iv_info'", ImageView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tv_info'", TextView.class);
    target.iv_phone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_phone'", TextView.class);
    target.iv_person_num = Utils.findRequiredViewAsType(source, R.id.iv_person_num, "field 'iv_person_num'", ImageView.class);
    target.tv_person_num = Utils.findRequiredViewAsType(source, R.id.tv_person_num, "field 'tv_person_num'", TextView.class);
    // Views that are both a field and a click target are looked up once, then cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rl_person_num, "field 'rl_person_num' and method 'onClick'");
    target.rl_person_num = Utils.castView(view, R.id.rl_person_num, "field 'rl_person_num'", RelativeLayout.class);
    viewPersonNum = view;
    // The debouncing listener ignores a quick repeat tap before passing the click to the
    // activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cache, "field 'rl_cache' and method 'onClick'");
    target.rl_cache = Utils.castView(view, R.id.rl_cache, "field 'rl_cache'", RelativeLayout.class);
    viewCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_question, "field 'tv_question' and method 'onClick'");
    target.tv_question = Utils.castView(view, R.id.tv_question, "field 'tv_question'", TextView.class);
    viewQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the rows have listeners only and no field on the activity.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logoff, "method 'onClick'");
    viewLogoff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onClick'");
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nick_name, "method 'onClick'");
    viewNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info, "method 'onClick'");
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
    viewPhone = view;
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
    SettingActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.ll_right = null;
    target.tv_title = null;
    target.iv_nick = null;
    target.tv_nick_name = null;
    target.iv_info = null;
    target.tv_info = null;
    target.iv_phone = null;
    target.tv_phone = null;
    target.iv_person_num = null;
    target.tv_person_num = null;
    target.rl_person_num = null;
    target.rl_cache = null;
    target.tv_question = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listener classes.
    viewPersonNum.setOnClickListener(null);
    viewPersonNum = null;
    viewCache.setOnClickListener(null);
    viewCache = null;
    viewQuestion.setOnClickListener(null);
    viewQuestion = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewLogoff.setOnClickListener(null);
    viewLogoff = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewNickName.setOnClickListener(null);
    viewNickName = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
  }
}
