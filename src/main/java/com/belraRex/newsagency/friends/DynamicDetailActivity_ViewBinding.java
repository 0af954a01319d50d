/*
 * Connects a DynamicDetailActivity to the views of its inflated layout. Each view is looked up by
 * resource id under a root view, cast to its field type and stored in the activity. Eleven of
 * these views also get a click listener that forwards to the activity's single onClick(View). The
 * binding keeps its own reference to each clickable view so unbind() can later detach those
 * listeners, including five views that have no activity field. The constructor must run after the
 * activity's layout is set, and unbind() may run only once; after it, the activity's bound fields
 * are null.
 */
package com.belraRex.newsagency.friends;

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
import com.belraRex.newsagency.custom.DynamicWebView;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which reads it as its already-cleared flag.
   */
  private DynamicDetailActivity target;
  /**
   * Clickable views are held here so unbind() can remove their listeners; for rl_left, rl_good,
   * rl_collect, rl_share and tv_comment these are the only references, since the activity has no
   * field for them.
   */
  private View llRightView;
  private View ivErrorView;
  private View rlNotPassView;
  private View rlPassView;
  private View tvCheckView;
  private View tvEditView;
  private View rlLeftView;
  private View rlGoodView;
  private View rlCollectView;
  private View rlShareView;
  private View tvCommentView;

  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    // The window's decor view is the search root, so ids anywhere in the window, title bar
    // included, are found; the layout must already be set or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description when no view has the
    // id, so a layout lacking any bound id fails here instead of leaving a null field for later.
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'll_right' and method 'onClick'");
    // castView throws if the view is not a LinearLayout; the same object is then kept in
    // llRightView for listener removal.
    target.ll_right = Utils.castView(view, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    llRightView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still pending on the main thread, so a burst of taps reaches onClick once; the
    // activity tells the sources apart through v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound only as fields get no listener and need no stored reference, since unbind() only
    // has to null their activity fields.
    target.webDetail = Utils.findRequiredViewAsType(source, R.id.web_detail, "field 'webDetail'", DynamicWebView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRelativeLayout'", RelativeLayout.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.iv_person_head = Utils.findRequiredViewAsType(source, R.id.iv_person_head, "field 'iv_person_head'", ImageView.class);
    target.tv_title_bar = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title_bar'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.iv_good = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'iv_good'", ImageView.class);
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.ll_commit = Utils.findRequiredViewAsType(source, R.id.ll_commit, "field 'll_commit'", LinearLayout.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    // The view with id iv_load_error lands in field iv_error; the quoted name is used only in the
    // exception message.
    view = Utils.findRequiredView(source, R.id.iv_load_error, "field 'iv_error' and method 'onClick'");
    target.iv_error = Utils.castView(view, R.id.iv_load_error, "field 'iv_error'", ImageView.class);
    ivErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_not_pass, "field 'rl_not_pass' and method 'onClick'");
    target.rl_not_pass = Utils.castView(view, R.id.rl_not_pass, "field 'rl_not_pass'", RelativeLayout.class);
    rlNotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pass, "field 'rl_pass' and method 'onClick'");
    target.rl_pass = Utils.castView(view, R.id.rl_pass, "field 'rl_pass'", RelativeLayout.class);
    rlPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check, "field 'tv_check' and method 'onClick'");
    target.tv_check = Utils.castView(view, R.id.tv_check, "field 'tv_check'", TextView.class);
    tvCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'onClick'");
    target.tv_edit = Utils.castView(view, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on each view is bound for clicks only: no activity field is set, so the stored
    // View is the only handle unbind() has on its listener.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_good, "method 'onClick'");
    rlGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect, "method 'onClick'");
    rlCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
    tvCommentView = view;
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
    DynamicDetailActivity target = this.target;
    // A second unbind() call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first marks the binding as spent before any field is touched, so the check
    // above catches any later call.
    this.target = null;

    // After these assignments, activity code that touches a bound view gets a null reference, so
    // it must not run past unbind().
    target.ll_right = null;
    target.webDetail = null;
    target.mRelativeLayout = null;
    target.rl_title = null;
    target.iv_person_head = null;
    target.tv_title_bar = null;
    target.iv_right = null;
    target.iv_left = null;
    target.tv_ok = null;
    target.iv_good = null;
    target.iv_collect = null;
    target.iv_share = null;
    target.ll_commit = null;
    target.rl_check = null;
    target.iv_error = null;
    target.rl_not_pass = null;
    target.rl_pass = null;
    target.tv_check = null;
    target.tv_edit = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable through this binding.
    llRightView.setOnClickListener(null);
    llRightView = null;
    ivErrorView.setOnClickListener(null);
    ivErrorView = null;
    rlNotPassView.setOnClickListener(null);
    rlNotPassView = null;
    rlPassView.setOnClickListener(null);
    rlPassView = null;
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    rlGoodView.setOnClickListener(null);
    rlGoodView = null;
    rlCollectView.setOnClickListener(null);
    rlCollectView = null;
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
  }
}
