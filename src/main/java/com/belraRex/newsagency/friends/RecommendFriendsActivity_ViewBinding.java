/*
 * Connects RecommendFriendsActivity's bound fields to views in its layout and routes clicks on the
 * back container to the activity's onClick. unbind reverses every assignment and listener.
 * ButterKnife.bind in the activity creates this object using the decor view.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class RecommendFriendsActivity_ViewBinding implements Unbinder {

    /**
     * Target activity; it is set to null in unbind, which is how a second unbind call is detected.
     */
    private RecommendFriendsActivity activity;
    /**
     * Kept so unbind can remove the listener installed on it.
     */
    private View backView;

    @UiThread
    public RecommendFriendsActivity_ViewBinding(RecommendFriendsActivity activity) {
        // The window's decor view is the search root, so every view in the content layout can be
        // found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public RecommendFriendsActivity_ViewBinding(final RecommendFriendsActivity activity, View
            source) {
        this.activity = activity;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that message.
        activity.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_titlebar,
                "field 'mRelativeLayout'", RelativeLayout.class);
        activity.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field " +
                "'tv_title'", TextView.class);
        activity.recycler_recommend = Utils.findRequiredViewAsType(source, R.id
                .recycler_recommend, "field 'recycler_recommend'", RecyclerView.class);
        activity.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'",
                ImageView.class);
        activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id
                .swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        backView = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
        // DebouncingOnClickListener ignores rapid repeat taps, so a double tap on back reaches
        // onClick once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RecommendFriendsActivity target = this.activity;
        // A second call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.mRelativeLayout = null;
        target.tv_title = null;
        target.recycler_recommend = null;
        target.iv_left = null;
        target.swipeRefreshLayout = null;
        // Clearing the listener drops the anonymous listener's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
