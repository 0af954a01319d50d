/*
 * Connects MultipleSearchActivity's view fields to the views found under a root view, and routes
 * clicks on tv_search, iv_del_search and ll_del_search to its onClick. The constructors do every
 * lookup at once and fail if a required view is missing or has the wrong type. unbind reverses
 * this work and may run only once, because it clears the target on the first call.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MultipleSearchActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which treats null here as a sign of a second call.
   */
  private MultipleSearchActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners; ll_del_search has no
   * activity field, so llDelSearchView is the only reference to it.
   */
  private View tvSearchView;

  private View ivDelSearchView;

  private View llDelSearchView;

  @UiThread
  public MultipleSearchActivity_ViewBinding(MultipleSearchActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultipleSearchActivity_ViewBinding(final MultipleSearchActivity target, View source) {
    this.target = target;

    View view;
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    // tv_search is looked up once and used for both the field and the listener; the description
    // names both for the error message.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    tvSearchView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del_search, "field 'iv_del_search' and method 'onClick'");
    target.iv_del_search = Utils.castView(view, R.id.iv_del_search, "field 'iv_del_search'", ImageView.class);
    ivDelSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_history_search = Utils.findRequiredViewAsType(source, R.id.ll_history_search, "field 'll_history_search'", LinearLayout.class);
    target.ll_hot_search = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'll_hot_search'", LinearLayout.class);
    target.tag_history = Utils.findRequiredViewAsType(source, R.id.tag_history, "field 'tag_history'", TagFlowLayout.class);
    target.tag_hot = Utils.findRequiredViewAsType(source, R.id.tag_hot, "field 'tag_hot'", TagFlowLayout.class);
    target.tab_search = Utils.findRequiredViewAsType(source, R.id.tab_search, "field 'tab_search'", TabLayout.class);
    target.ll_search_content = Utils.findRequiredViewAsType(source, R.id.ll_search_content, "field 'll_search_content'", LinearLayout.class);
    target.scroll_search = Utils.findRequiredViewAsType(source, R.id.scroll_search, "field 'scroll_search'", ScrollView.class);
    target.vp_search = Utils.findRequiredViewAsType(source, R.id.vp_search, "field 'vp_search'", ViewPager.class);
    // ll_del_search is looked up only for its click listener; no field is assigned.
    view = Utils.findRequiredView(source, R.id.ll_del_search, "method 'onClick'");
    llDelSearchView = view;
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
    MultipleSearchActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.rl_left = null;
    target.tv_search = null;
    target.et_search = null;
    target.iv_del_search = null;
    target.ll_history_search = null;
    target.ll_hot_search = null;
    target.tag_history = null;
    target.tag_hot = null;
    target.tab_search = null;
    target.ll_search_content = null;
    target.scroll_search = null;
    target.vp_search = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ivDelSearchView.setOnClickListener(null);
    ivDelSearchView = null;
    llDelSearchView.setOnClickListener(null);
    llDelSearchView = null;
  }
}
