/*
 * Binds the views of an EditerDynamicActivity layout to that activity's fields and sends their
 * clicks to target.onClick, then undoes this on unbind. The constructor resolves each required ID
 * under the source view and casts it into the named field. For each of the ten clickable views, it
 * stores the view in a private field and attaches a debouncing click listener. Several fields are
 * filled from IDs whose names differ from the field names, so the layout IDs decide what is bound.
 * unbind may be called once; it nulls all target fields, detaches each stored listener and drops
 * the stored views.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class EditerDynamicActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-released marker.
   */
  private EditerDynamicActivity target;
  /**
   * Each of these ten views carries a listener; holding it lets unbind detach the listener, even
   * for rl_left, iv_takeback and iv_pic, which have no field on the target.
   */
  private View viewIvRight;
  private View viewTvOk;
  private View viewIvTextColor;
  private View viewIvKeyboard;
  private View viewIvBold;
  private View viewIvAlign;
  private View viewIvColor;
  private View viewRlLeft;
  private View viewIvTakeback;
  private View viewIvPic;

  @UiThread
  public EditerDynamicActivity_ViewBinding(EditerDynamicActivity target) {
    // Uses the window's decor view as the search root, which finds the views only after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditerDynamicActivity_ViewBinding(final EditerDynamicActivity target, View source) {
    this.target = target;
    // tv_title comes from ID tv_title_bar, rl_bar from rl_titlebar and iv_finish from iv_left;
    // iv_finish gets no click listener here.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.rl_bar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rl_bar'", RelativeLayout.class);
    target.iv_finish = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_finish'", ImageView.class);
    View view;
    // The lookup message names both the field and the method, so a missing iv_right reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'onClick'");
    target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
    viewIvRight = view;
    // All ten listeners forward to the single target.onClick, so the activity must branch on the
    // ID of v; the debouncing base class drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    // The field tv_state is the view with ID tv_ok; onClick receives that same view, so the ID it
    // sees for this view is tv_ok.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_state' and method 'onClick'");
    target.tv_state = Utils.castView(view, R.id.tv_ok, "field 'tv_state'", TextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerEdit = Utils.findRequiredViewAsType(source, R.id.recycler_edit, "field 'mRecyclerEdit'", RecyclerView.class);
    target.ll_menu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'll_menu'", LinearLayout.class);
    target.ll_slide = Utils.findRequiredViewAsType(source, R.id.ll_slide, "field 'll_slide'", LinearLayout.class);
    // The DrawerLayout root is bound as a field like any other view; its ID is
    // activity_editer_dynamic.
    target.activity_editer_dynamic = Utils.findRequiredViewAsType(source, R.id.activity_editer_dynamic, "field 'activity_editer_dynamic'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_text_color, "field 'iv_text_color' and method 'onClick'");
    target.iv_text_color = Utils.castView(view, R.id.iv_text_color, "field 'iv_text_color'", ImageView.class);
    viewIvTextColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_color = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'll_color'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_keyboard, "field 'iv_keyboard' and method 'onClick'");
    target.iv_keyboard = Utils.castView(view, R.id.iv_keyboard, "field 'iv_keyboard'", ImageView.class);
    viewIvKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bold, "field 'iv_bold' and method 'onClick'");
    target.iv_bold = Utils.castView(view, R.id.iv_bold, "field 'iv_bold'", ImageView.class);
    viewIvBold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_align, "field 'iv_align' and method 'onClick'");
    target.iv_align = Utils.castView(view, R.id.iv_align, "field 'iv_align'", ImageView.class);
    viewIvAlign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recycler_color = Utils.findRequiredViewAsType(source, R.id.recycler_color, "field 'recycler_color'", RecyclerView.class);
    // iv_color_bg is the view with ID view_bg, distinct from iv_bg below, and it gets no listener.
    target.iv_color_bg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'iv_color_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_color, "field 'iv_color' and method 'onClick'");
    target.iv_color = Utils.castView(view, R.id.iv_color, "field 'iv_color'", ImageView.class);
    viewIvColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    // vp_slide is the view with ID view_pager; the tab layout and the pager are only bound here,
    // so any pairing between them is left to the activity.
    target.vp_slide = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'vp_slide'", ViewPager.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // These last three views have no target field; only the stored reference ties them to the
    // binding.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    viewRlLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_takeback, "method 'onClick'");
    viewIvTakeback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic, "method 'onClick'");
    viewIvPic = view;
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
    EditerDynamicActivity target = this.target;
    // Calling unbind twice throws instead of reaching the already-cleared listener views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is dropped first, so this binding no longer holds the activity.
    this.target = null;
    target.tv_title = null;
    target.rl_bar = null;
    target.iv_finish = null;
    target.iv_right = null;
    target.ll_right = null;
    target.tv_state = null;
    target.mRecyclerEdit = null;
    target.ll_menu = null;
    target.ll_slide = null;
    target.activity_editer_dynamic = null;
    target.iv_text_color = null;
    target.ll_color = null;
    target.iv_keyboard = null;
    target.iv_bold = null;
    target.iv_align = null;
    target.recycler_color = null;
    target.iv_color_bg = null;
    target.iv_color = null;
    target.tab_layout = null;
    target.vp_slide = null;
    target.iv_bg = null;
    // Each stored view has its listener cleared before the reference is dropped, because the
    // anonymous listeners capture target and would otherwise keep the activity reachable from its
    // views.
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewIvTextColor.setOnClickListener(null);
    viewIvTextColor = null;
    viewIvKeyboard.setOnClickListener(null);
    viewIvKeyboard = null;
    viewIvBold.setOnClickListener(null);
    viewIvBold = null;
    viewIvAlign.setOnClickListener(null);
    viewIvAlign = null;
    viewIvColor.setOnClickListener(null);
    viewIvColor = null;
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
    viewIvTakeback.setOnClickListener(null);
    viewIvTakeback = null;
    viewIvPic.setOnClickListener(null);
    viewIvPic = null;
  }
}
