/*
 * Wires PreviewActivity's annotated fields and click handlers to views found under a root view,
 * which defaults to the activity window's decor view. Each required lookup fails with a message
 * naming the field or method when the id is missing or the view has the wrong type. ll_right and
 * rl_left forward clicks to the activity's onClick through debouncing listeners. unbind nulls the
 * fields and detaches those listeners, and it works once only: a second call throws.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.custom.ArticleWebView;

public class PreviewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs; the null check there uses it to reject a second unbind.
     */
    private PreviewActivity target;

    /**
     * Kept only so unbind can detach the listeners attached here.
     */
    private View llRightView;
    private View rlLeftView;

    @UiThread
    public PreviewActivity_ViewBinding(PreviewActivity target) {
        // The decor view covers the whole window, so every id in the content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
        this.target = target;

        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        View view;
        // ll_right both fills a field and takes a click handler, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.ll_right, "field 'll_right' and method 'onClick'");
        target.ll_right = Utils.castView(view, R.id.ll_right, "field 'll_right'", LinearLayout.class);
        llRightView = view;
        // ButterKnife's debouncing listener ignores repeated rapid taps before passing the click
        // to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'tv_title'", TextView.class);
        target.webPreview = Utils.findRequiredViewAsType(source, R.id.web_preview, "field 'webPreview'", ArticleWebView.class);
        target.recycler_template = Utils.findRequiredViewAsType(source, R.id.recycler_template, "field 'recycler_template'", RecyclerView.class);
        // rl_left has no field, only the click handler.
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
        PreviewActivity target = this.target;
        // Fails fast when bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_left = null;
        target.ll_right = null;
        target.iv_right = null;
        target.tv_ok = null;
        target.tv_title = null;
        target.webPreview = null;
        target.recycler_template = null;

        llRightView.setOnClickListener(null);
        llRightView = null;
        rlLeftView.setOnClickListener(null);
        rlLeftView = null;
    }
}
