// Stands in for flowlayout-lib's TagFlowLayout (not served here): a FlowLayout filled by a TagAdapter,
// reporting tag clicks.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener listener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        fill();
    }

    @SuppressWarnings("unchecked")
    void fill() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) addView(adapter.getView(this, i, adapter.getItem(i)));
        bindClicks();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
        bindClicks();
    }

    /** Only with a listener set, so tag views that handle their own clicks keep them. */
    private void bindClicks() {
        if (listener == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
        }
    }
}
