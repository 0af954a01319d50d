/*
 * Lays out one equal-width slot per frame in a horizontal strip and places a bordered window view
 * on top of it. setAdapter links the adapter back to this layout and builds both views, and the
 * adapter's notifyDataSetChanged rebuilds them from the same frame list. Dragging moves the window
 * by translation within the layout's width and redraws it with the frame under its position. That
 * position goes to the callback while moving and once more on release.
 */
package com.belraRex.newsagency.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A strip of a video's frames with a framed window over it: dragging the window picks the cover, reported
 * to the callback as the window's position from 0 (start) to 1 (end).
 */
public class VideoCoverSeekLayout<T> extends FrameLayout {
    private final LinearLayout strip;
    private BaseCoverAdapter<T> adapter;
    private SeekCallBack callBack;
    private BaseCoverViewHolder window;
    private float downX, startLeft;

    public VideoCoverSeekLayout(Context context) {
        this(context, null);
    }

    public VideoCoverSeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The callback must be given here before any touch, since onTouchEvent calls it whenever a
     * window exists.
     */
    public void setAdapter(BaseCoverAdapter<T> adapter, SeekCallBack callBack) {
        this.adapter = adapter;
        this.callBack = callBack;
        adapter.layout = this;
        fill();
    }

    private void fill() {
        // Rebuilds from scratch: the old slots and the old window are removed, so a refill does
        // not stack views.
        strip.removeAllViews();
        if (window != null) {
            removeView(window.itemView);
        }
        int count = adapter.frames.size();
        for (int i = 0; i < count; i++) {
            BaseCoverViewHolder holder = adapter.create(strip);
            // Zero width with weight 1 splits the strip evenly among the frames.
            strip.addView(holder.itemView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            adapter.cover(holder, i, adapter.frames.get(i));
        }
        // No window is made for an empty list, so onTouchEvent then ignores touches.
        if (count > 0) {
            window = adapter.create(this);
            window.itemView.setPadding(4, 4, 4, 4);
            window.itemView.setBackgroundColor(Color.WHITE);
            // The window is widthPerItem divided by the frame count, for example 600 over 5 frames
            // gives 120 px. A new window starts at translation 0, showing the first frame.
            addView(window.itemView, new LayoutParams(adapter.widthPerItem / Math.max(count, 1), LayoutParams.MATCH_PARENT));
            adapter.cover(window, 0, adapter.frames.get(0));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (window == null) {
            return false;
        }
        View view = window.itemView;
        // range is how far the window can travel; it is zero or less when the window is as wide as
        // the layout.
        float range = getWidth() - view.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startLeft = view.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The position is the drag start plus the finger's travel, clamped to [0, range].
                float left = Math.max(0, Math.min(range, startLeft + event.getX() - downX));
                view.setTranslationX(left);
                float p = range <= 0 ? 0 : left / range;
                // Maps the fraction to the nearest frame: with 5 frames, p 0.6 gives round(2.4),
                // frame 2, and p 1 gives the last frame.
                int index = Math.round(p * (adapter.frames.size() - 1));
                adapter.cover(window, index, adapter.frames.get(index));
                // Moves report slide and the release reports seek. A cancel falls through and
                // returns false without either call.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    callBack.slide(p);
                } else {
                    callBack.seek(p);
                }
                return true;
        }
        return false;
    }

    public interface SeekCallBack {
        void slide(float p);

        void seek(float p);
    }

    public static class BaseCoverViewHolder {
        public final View itemView;

        public BaseCoverViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public void setBitmapById(@IdRes int id, Bitmap bitmap) {
            ((ImageView) itemView.findViewById(id)).setImageBitmap(bitmap);
        }
    }

    public abstract static class BaseCoverAdapter<T> {
        private final Context context;
        private final int layoutId;
        private final List<T> frames;
        private final int widthPerItem;
        private VideoCoverSeekLayout<T> layout;

        public BaseCoverAdapter(Context context, int layoutId, List<T> frames, int widthPerItem) {
            this.context = context;
            this.layoutId = layoutId;
            this.frames = frames;
            this.widthPerItem = widthPerItem;
        }

        private BaseCoverViewHolder create(android.view.ViewGroup parent) {
            return new BaseCoverViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }

        public abstract void cover(BaseCoverViewHolder holder, int index, T frame);

        public void notifyDataSetChanged() {
            if (layout != null) {
                layout.fill();
            }
        }
    }
}
