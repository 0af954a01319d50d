/*
 * Binds VideoCoverActivity's fields to views under a root view and routes clicks on ll_right and
 * rl_left to its onClick, undoing both in unbind. Every lookup is required, so construction must
 * follow setContentView on the UI thread. unbind may run just once and leaves the fields null.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.custom.VideoCoverSeekLayout;

public class VideoCoverActivity_ViewBinding implements Unbinder {
  private VideoCoverActivity target;

  private View llRightView;

  private View rlLeftView;

  @UiThread
  public VideoCoverActivity_ViewBinding(VideoCoverActivity target) {
    // Uses the decor view as the root, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCoverActivity_ViewBinding(final VideoCoverActivity target, View source) {
    this.target = target;

    View view;
    // The view is cast to the raw VideoCoverSeekLayout class, so the field's Bitmap type argument
    // is not checked here.
    target.videoCoverSeekLayout = Utils.findRequiredViewAsType(source, R.id.video_bar, "field 'videoCoverSeekLayout'", VideoCoverSeekLayout.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onClick'");
    llRightView = view;
    // Clicks pass through a debouncing listener, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCoverActivity target = this.target;
    // Guards against a second unbind, after which the stored views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoCoverSeekLayout = null;
    target.iv_cover = null;
    target.tv_title = null;
    target.iv_left = null;
    target.tv_ok = null;
    target.iv_right = null;
    target.videoView = null;

    // Removing the listeners releases the reference these anonymous classes hold to the activity.
    llRightView.setOnClickListener(null);
    llRightView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
