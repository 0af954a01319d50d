/*
 * Turns a view into a draggable badge through its touch listener. The press records the raw screen
 * position, and each move offsets the view by the finger's travel. The release puts the view back
 * and decides from the squared distance whether to hide it and call the listener.
 */
package com.belraRex.newsagency.custom;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Makes an unread badge draggable: tapped, or dragged farther than a few touch slops, it disappears and
 * the listener is told; released in between, it springs back.
 */
public class MsgDrafitingView implements View.OnTouchListener {
    private final MsgDrafitingListener.BubbleDisappearListener listener;
    private float downX, downY;

    private MsgDrafitingView(MsgDrafitingListener.BubbleDisappearListener listener) {
        this.listener = listener;
    }

    public static void attach(View view, MsgDrafitingListener.BubbleDisappearListener listener) {
        view.setOnTouchListener(new MsgDrafitingView(listener));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Keeps the parent from taking over the gesture as a scroll, so later moves keep
                // reaching this listener.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                v.setTranslationX(event.getRawX() - downX);
                v.setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                v.setTranslationX(0);
                v.setTranslationY(0);
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                float moved = dx * dx + dy * dy;
                // Distances are compared squared. With a slop of 8 px, a release under 8 px (a
                // tap) or over 32 px (four slops, 16 times the squared slop) dismisses, while 20
                // px springs back. A cancel never dismisses.
                if (event.getAction() == MotionEvent.ACTION_UP && (moved < slop * slop || moved > 16 * slop * slop)) {
                    v.setVisibility(View.GONE);
                    listener.dismiss(v);
                }
                return true;
        }
        return false;
    }
}
