/*
 * Fills `MsgListDetailActivity`'s bound view fields by id and sends clicks on `rl_left` to its
 * `onClick` through a debouncing listener. `unbind` clears those fields and that listener.
 */
package com.belraRex.newsagency.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.custom.SlideRecyclerView;

public class MsgListDetailActivity_ViewBinding implements Unbinder {
  private MsgListDetailActivity target;

  private View rlLeftView;

  @UiThread
  public MsgListDetailActivity_ViewBinding(MsgListDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgListDetailActivity_ViewBinding(final MsgListDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup fail with a message that names the
    // field.
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
    target.recycler_msg = Utils.findRequiredViewAsType(source, R.id.recycler_msg, "field 'recycler_msg'", SlideRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftView = view;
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
    MsgListDetailActivity target = this.target;
    // A second call throws, because the first call sets `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.ll_right = null;
    target.tv_title = null;
    target.recycler_msg = null;

    // Detaching the listener drops the anonymous listener's hold on the activity.
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
