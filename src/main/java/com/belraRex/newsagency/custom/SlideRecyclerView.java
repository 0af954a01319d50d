/*
 * Lets each row slide horizontally by translating its content child. The down event picks the row
 * under the finger and records where its content sits. A mostly horizontal move past the touch
 * slop makes the list intercept the gesture, and onTouchEvent then moves the content and snaps it
 * on release. content, menuWidth, startTranslation and sliding are set on the down and read
 * through to the release, and at most one row is remembered as open.
 */
package com.belraRex.newsagency.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list whose rows slide left to uncover their menu. A row is a FrameLayout: its first child is the menu
 * at the end, its last child the content drawn over it, which a horizontal drag moves aside.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private float downX, downY, startTranslation;
    private View content, openContent;
    private int menuWidth;
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                sliding = false;
                View row = findChildViewUnder(downX, downY);
                // Cleared first, so a row without a menu child cannot be dragged using the content
                // left from an earlier gesture.
                content = null;
                if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
                    ViewGroup group = (ViewGroup) row;
                    content = group.getChildAt(group.getChildCount() - 1);
                    menuWidth = group.getChildAt(0).getWidth();
                    // Starting from the current offset lets an open row, sitting at -menuWidth, be
                    // dragged shut.
                    startTranslation = content.getTranslationX();
                }
                // Touching any other row closes the open one; touching the open row leaves it open
                // so it can be dragged.
                if (openContent != null && openContent != content) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                if (content != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                    sliding = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped to [-menuWidth, 0]: with a 200 px menu, a drag of -150 from 0 gives
                // -150, and a drag of -300 stops at -200.
                content.setTranslationX(Math.max(-menuWidth, Math.min(0, startTranslation + e.getX() - downX)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // Snaps at the halfway point: -150 against a 200 px menu opens it fully, while -80
                // closes it.
                if (content.getTranslationX() < -menuWidth / 2f) {
                    content.setTranslationX(-menuWidth);
                    openContent = content;
                } else {
                    content.setTranslationX(0);
                    openContent = null;
                }
                break;
        }
        return true;
    }

    /** Slides an open row back over its menu. */
    public void closeMenu() {
        if (openContent != null) {
            openContent.setTranslationX(0);
            openContent = null;
        }
    }
}
