/*
 * Connects a MyFragment to the views of its inflated layout and sends clicks from ten of those
 * views to the fragment's single onClick. The constructor finds each view in source by resource
 * id, checks its type and stores it in the matching target field. For clickable views it also
 * keeps the view in a private field here, so that unbind can later detach the listener. unbind
 * undoes all of this: it nulls every target field it set, clears each stored listener and drops
 * the held views. A binding can be unbound only once.
 */
package com.belraRex.newsagency.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null; a null value is how unbind
   * detects a second call.
   */
  private MyFragment target;

  /**
   * This and the nine fields below hold the views that received click listeners; nothing else
   * references them, so only through these can unbind remove those listeners.
   */
  private View viewIvCover;

  private View viewTvScore;

  private View viewIvHead;

  private View viewTvCheck;

  private View viewLlRight;

  private View viewRlLeft;

  private View viewLlMcare;

  private View viewLlMfans;

  private View viewLlMcollect;

  private View viewLlPicHub;

  /**
   * Must run on the UI thread after the layout under source exists. Each findRequired call throws
   * when the id is absent from source or the view has another type, so a layout missing any of
   * these ids fails here rather than later in the fragment.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused for every clickable view so the same local can be cast to a field and also kept for
    // unbinding.
    View view;
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.rl_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_titlebar'", RelativeLayout.class);
    target.tv_title_bar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title_bar'", TextView.class);
    target.iv_person_head = Utils.findRequiredViewAsType(source, R.id.iv_person_head, "field 'iv_person_head'", ImageView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
    // The field is named iv_cover but is bound from the id iv_person_cover; the description string
    // names both the field and the click method so that a lookup failure message identifies them.
    view = Utils.findRequiredView(source, R.id.iv_person_cover, "field 'iv_cover' and method 'onClick'");
    target.iv_cover = Utils.castView(view, R.id.iv_person_cover, "field 'iv_cover'", ImageView.class);
    viewIvCover = view;
    // A debouncing listener ignores a click that arrives while the previous debounced click is
    // still being handled, which absorbs rapid double taps before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here calls the same target.onClick, so the fragment must tell the source
        // views apart by their id.
        target.onClick(v);
      }
    });
    target.ll_care = Utils.findRequiredViewAsType(source, R.id.ll_care, "field 'll_care'", LinearLayout.class);
    target.ll_fans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'll_fans'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_score, "field 'tv_score' and method 'onClick'");
    target.tv_score = Utils.castView(view, R.id.tv_score, "field 'tv_score'", TextView.class);
    viewTvScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_personal_head, "field 'iv_head' and method 'onClick'");
    target.iv_head = Utils.castView(view, R.id.iv_personal_head, "field 'iv_head'", ImageView.class);
    viewIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tv_name'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tv_level'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tv_info'", TextView.class);
    target.tv_care_num = Utils.findRequiredViewAsType(source, R.id.tv_cares_num, "field 'tv_care_num'", TextView.class);
    target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fan_num, "field 'tv_fans_num'", TextView.class);
    target.tv_collect_num = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tv_collect_num'", TextView.class);
    target.tv_pic_num = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tv_pic_num'", TextView.class);
    target.tab_article = Utils.findRequiredViewAsType(source, R.id.tab_article, "field 'tab_article'", TabLayout.class);
    target.vp_dynamic = Utils.findRequiredViewAsType(source, R.id.vp_dynamic, "field 'vp_dynamic'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'tv_check' and method 'onClick'");
    target.tv_check = Utils.castView(view, R.id.tv_check, "field 'tv_check'", TextView.class);
    viewTvCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view and the five views below are bound only for clicks and have no field in the
    // fragment; the private field here is their only reference.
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
    view = Utils.findRequiredView(source, R.id.ll_mcare, "method 'onClick'");
    viewLlMcare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mfans, "method 'onClick'");
    viewLlMfans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mcollect, "method 'onClick'");
    viewLlMcollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pic_hub, "method 'onClick'");
    viewLlPicHub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses overriding this must call through, as CallSuper requires, so that all fields and
   * listeners are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_right = null;
    target.iv_left = null;
    target.rl_titlebar = null;
    target.tv_title_bar = null;
    target.iv_person_head = null;
    target.rl_title = null;
    target.ll_head = null;
    target.iv_cover = null;
    target.ll_care = null;
    target.ll_fans = null;
    target.tv_score = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_level = null;
    target.tv_info = null;
    target.tv_care_num = null;
    target.tv_fans_num = null;
    target.tv_collect_num = null;
    target.tv_pic_num = null;
    target.tab_article = null;
    target.vp_dynamic = null;
    target.appBarLayout = null;
    target.swipe_refresh = null;
    target.tv_check = null;

    // Each listener is an anonymous class that captures target, so a view left with its listener
    // would keep the fragment reachable; clearing the listeners removes those references.
    viewIvCover.setOnClickListener(null);
    viewIvCover = null;
    viewTvScore.setOnClickListener(null);
    viewTvScore = null;
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewTvCheck.setOnClickListener(null);
    viewTvCheck = null;
    viewLlRight.setOnClickListener(null);
    viewLlRight = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
    viewLlMcare.setOnClickListener(null);
    viewLlMcare = null;
    viewLlMfans.setOnClickListener(null);
    viewLlMfans = null;
    viewLlMcollect.setOnClickListener(null);
    viewLlMcollect = null;
    viewLlPicHub.setOnClickListener(null);
    viewLlPicHub = null;
  }
}
