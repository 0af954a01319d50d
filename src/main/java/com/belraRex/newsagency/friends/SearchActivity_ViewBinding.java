/*
 * Assigns SearchActivity's search box, result list and empty-state image from its layout, and
 * forwards clicks on the back and search buttons to the activity's onClick. unbind clears the
 * fields and both listeners. The popup's comment and like actions are wired by the activity, not
 * here.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;

public class SearchActivity_ViewBinding implements Unbinder {

    /**
     * Set to null in unbind, so a repeated unbind can be detected.
     */
    private SearchActivity activity;
    /**
     * Both are kept so unbind can remove their listeners.
     */
    private View backView, searchView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity activity) {
        // The decor view is the search root for every required view.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity activity, View source) {
        this.activity = activity;
        // Throws if the id is absent or the view has another type; the quoted text names the field
        // in that message.
        activity.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field " +
                "'et_search'", EditText.class);
        activity.recycler_search = Utils.findRequiredViewAsType(source, R.id.recycler_search,
                "field 'recycler_search'", RecyclerView.class);
        activity.iv_news = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'iv_news'",
                ImageView.class);
        backView = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
        // The debounced listener ignores rapid repeat taps on back.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        searchView = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        // Search taps take the same onClick path, where the tv_search case reads the keyword.
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchActivity target = this.activity;
        // A repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.et_search = null;
        target.recycler_search = null;
        target.iv_news = null;
        // Removing the listeners drops the anonymous listeners' references to the activity.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
