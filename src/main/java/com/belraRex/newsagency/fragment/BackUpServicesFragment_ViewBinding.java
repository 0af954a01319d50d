/*
 * View binding that finds seven views in the inflated layout and stores them in the fragment's
 * fields. It also attaches debounced click listeners to three tiles, and each listener forwards to
 * the fragment's onClick. The three tile views are kept so unbind can detach their listeners
 * before setting every field to null; a second unbind throws.
 */
package com.belraRex.newsagency.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.custom.ArticleWebView;
import com.youth.banner.Banner;

public class BackUpServicesFragment_ViewBinding implements Unbinder {
  private BackUpServicesFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view; the same holds for the two
   * fields below.
   */
  private View trafficTicketView;

  private View hotelAccommodationView;

  private View printView;

  @UiThread
  public BackUpServicesFragment_ViewBinding(final BackUpServicesFragment target, View source) {
    this.target = target;

    // Reused for each click target in turn. Each view is copied into its own field before the next
    // lookup overwrites this variable.
    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRelativeLayout'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.recycler_service = Utils.findRequiredViewAsType(source, R.id.recycler_service, "field 'recycler_service'", RecyclerView.class);
    target.web_service = Utils.findRequiredViewAsType(source, R.id.web_service, "field 'web_service'", ArticleWebView.class);
    // findRequiredView throws if the ID is absent, and the description string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.traffic_ticket, "method 'onClick'");
    trafficTicketView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a rapid double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // target is final so the anonymous listener can capture it. Every tile calls the same
        // onClick, which branches on the view ID.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_accommodation, "method 'onClick'");
    hotelAccommodationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_print, "method 'onClick'");
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackUpServicesFragment target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.ll_right = null;
    target.rl_left = null;
    target.mRelativeLayout = null;
    target.tv_title = null;
    target.recycler_service = null;
    target.web_service = null;

    // Removing each listener releases the anonymous objects that hold the fragment, before the
    // view references themselves are set to null.
    trafficTicketView.setOnClickListener(null);
    trafficTicketView = null;
    hotelAccommodationView.setOnClickListener(null);
    hotelAccommodationView = null;
    printView.setOnClickListener(null);
    printView = null;
  }
}
