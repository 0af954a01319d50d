/*
 * Restyles every attached child after each layout pass and each vertical scroll, scaling and
 * fading it by how much of it lies above the top edge.
 */
package com.belraRex.newsagency.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A vertical list whose top item shrinks and fades as it scrolls out under the top edge. */
public class VegaLayoutManager extends LinearLayoutManager {
    public VegaLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child.getHeight();
            // hidden is the share of the child above the top, clamped to 0..1. A 200 px child at
            // top -50 gives 0.25, so scale 0.95 and alpha 0.75; a fully hidden child gets 0.8 and
            // 0. A zero height yields 0 instead of dividing by zero.
            float hidden = height == 0 ? 0 : Math.min(1f, Math.max(0f, -getDecoratedTop(child) / (float) height));
            float scale = 1f - hidden * 0.2f;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(1f - hidden);
        }
    }
}
