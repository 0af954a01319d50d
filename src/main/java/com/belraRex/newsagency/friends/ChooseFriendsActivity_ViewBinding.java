/*
 * Connects ChooseFriendsActivity to its layout. It looks up each bound view by id, failing if a
 * required one is missing or of the wrong type. Clicks on the confirm area and the back area go to
 * the activity's onClick, which tells them apart by view id. unbind reverses this, clearing the
 * fields and listeners so that the views are no longer held.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class ChooseFriendsActivity_ViewBinding implements Unbinder {
    private ChooseFriendsActivity target;

    private View llRightView;
    private View rlLeftView;

    @UiThread
    public ChooseFriendsActivity_ViewBinding(ChooseFriendsActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseFriendsActivity_ViewBinding(final ChooseFriendsActivity target, View source) {
        this.target = target;

        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_right, "field 'll_right' and method 'onClick'");
        target.ll_right = Utils.castView(view, R.id.ll_right, "field 'll_right'", LinearLayout.class);
        llRightView = view;
        // DebouncingOnClickListener ignores a click that follows too closely on one just handled,
        // so a quick double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recycler_choose = Utils.findRequiredViewAsType(source, R.id.recycler_choose, "field 'recycler_choose'", RecyclerView.class);
        target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
        // rl_left has no field, only a click listener; the view is kept so that unbind can detach
        // it.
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
        ChooseFriendsActivity target = this.target;
        // A second unbind throws, because target is cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_left = null;
        target.tv_title = null;
        target.iv_right = null;
        target.tv_ok = null;
        target.ll_right = null;
        target.recycler_choose = null;
        target.swipe_refresh = null;

        llRightView.setOnClickListener(null);
        llRightView = null;
        rlLeftView.setOnClickListener(null);
        rlLeftView = null;
    }
}
