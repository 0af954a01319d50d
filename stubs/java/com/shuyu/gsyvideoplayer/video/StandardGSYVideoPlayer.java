// Stands in for GSYVideoPlayer's StandardGSYVideoPlayer (not served here): a plain view with the thumb
// area, title, back, start and full-screen controls the app reaches for. It renders no video, so the
// playback settings are taken and have no effect; a tap on start marks it playing (2), a pause paused (5),
// a release normal (0).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final FrameLayout thumb;
    private final TextView title;
    private final ImageView back, start, fullscreen;
    private int state;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        back = button(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        start = button(android.R.drawable.ic_media_play, Gravity.CENTER);
        fullscreen = button(android.R.drawable.ic_menu_zoom, Gravity.BOTTOM | Gravity.END);
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GSYVideoManager.playing != null) GSYVideoManager.playing.release();
                state = 2;
                GSYVideoManager.playing = StandardGSYVideoPlayer.this;
            }
        });
    }

    private ImageView button(int icon, int gravity) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(icon);
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return v;
    }

    public ViewGroup getThumbImageViewLayout() { return thumb; }

    public TextView getTitleTextView() { return title; }

    public View getBackButton() { return back; }

    public ImageView getStartButton() { return start; }

    public ImageView getFullscreenButton() { return fullscreen; }

    /**
     * The url and caching flag are ignored, unlike the library, which prepares that url for
     * playback; the answer is always true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.title.setText(title);
        return true;
    }

    public void setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        setUp(url, cacheWithPlay, title);
    }

    public int getCurrentState() { return state; }

    /**
     * Does nothing here, while the library opens the player full screen and returns that player.
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {}

    public void onVideoPause() {
        if (state == 2) state = 5;
    }

    public void release() {
        state = 0;
        if (GSYVideoManager.playing == this) GSYVideoManager.playing = null;
    }

    public void setPlayTag(String playTag) {}

    public void setPlayPosition(int playPosition) {}

    public void setNeedLockFull(boolean needLockFull) {}

    public void setAutoFullWithSize(boolean autoFullWithSize) {}

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {}

    public void setShowFullAnimation(boolean showFullAnimation) {}

    public void setIsTouchWiget(boolean isTouchWiget) {}

    public void setThumbPlay(boolean thumbPlay) {}

    public void setRotateViewAuto(boolean rotateViewAuto) {}
}
