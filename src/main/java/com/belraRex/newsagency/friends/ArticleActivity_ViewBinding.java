/*
 * Wires ArticleActivity's Butter Knife fields to views found under a root view. It also routes
 * clicks on ll_right and rl_left, through debounced listeners, to the activity's onClick. unbind
 * reverses this exactly once: it nulls the view fields and removes both listeners, and the
 * ll_right and rl_left views are kept in fields only for that step.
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
import com.belraRex.newsagency.custom.ArticleWebView;

public class ArticleActivity_ViewBinding implements Unbinder {

    private ArticleActivity target;
    private View llRightView;
    private View rlLeftView;

    @UiThread
    public ArticleActivity_ViewBinding(ArticleActivity target) {
        // The activity's decor view serves as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArticleActivity_ViewBinding(final ArticleActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted field name appears in that error.
        target.iv_left = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.iv_right = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
        target.tv_title_bar = Utils.findRequiredViewAsType(view, R.id.tv_title_bar, "field 'tv_title_bar'", TextView.class);
        View view2 = Utils.findRequiredView(view, R.id.ll_right, "field 'll_right' and method 'onClick'");
        target.ll_right = Utils.castView(view2, R.id.ll_right, "field 'll_right'", LinearLayout.class);
        llRightView = view2;
        // The debouncing listener ignores a click that arrives right after one it has just
        // handled.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.rl_left, "field 'rl_left' and method 'onClick'");
        target.rl_left = Utils.castView(view2, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
        rlLeftView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.articleWebView = Utils.findRequiredViewAsType(view, R.id.articleView, "field 'articleWebView'", ArticleWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_left = null;
        target.iv_right = null;
        target.tv_title_bar = null;
        target.ll_right = null;
        target.rl_left = null;
        target.articleWebView = null;

        // Clearing the listeners releases the listeners, which reference target, from views that
        // may outlive the binding.
        llRightView.setOnClickListener(null);
        llRightView = null;
        rlLeftView.setOnClickListener(null);
        rlLeftView = null;
    }
}
