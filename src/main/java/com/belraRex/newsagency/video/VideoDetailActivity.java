/*
 * Shows one video's title and text and plays it in a SampleCoverVideo set up from the launching
 * intent's extras. The back arrow and the player's fullscreen button share one click handler.
 * Pausing the screen pauses playback, and destroying it releases the player.
 */
package com.belraRex.newsagency.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.custom.SampleCoverVideo;
import com.belraRex.newsagency.utils.PageUtils;

/**
 * Plays one video from the extras videoTitle, videoUrl, videoPic and videoDetail. Leaving sets
 * RESULT_OK for the list's VIDEOTIME request; opened from a message, it opens the main screen
 * when that is gone.
 */
public class VideoDetailActivity extends MyBaseActivity {
    private SampleCoverVideo player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_video_title)).setText(intent.getStringExtra("videoTitle"));
        ((TextView) findViewById(R.id.tv_video_detail)).setText(intent.getStringExtra("videoDetail"));
        // The activity is the listener for both the back arrow and the fullscreen button; onClick
        // tells them apart only by id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        player = findViewById(R.id.detail_player);
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        player.setAutoFullWithSize(true);
        player.setReleaseWhenLossAudio(false);
        player.setShowFullAnimation(true);
        player.setRotateViewAuto(true);
        player.getFullscreenButton().setOnClickListener(this);
        player.loadCoverImage(intent.getStringExtra("videoPic"), R.mipmap.banner_default);
        player.setUp(intent.getStringExtra("videoUrl"), true, intent.getStringExtra("videoTitle"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else {
            // Any click that is not iv_back lands here, and on this screen the only other
            // registered view is the fullscreen button.
            player.startWindowFullscreen(this, false, true);
        }
    }

    @Override
    public void onBackPressed() {
        // fromMsg defaults to false, so a normal launch never starts the main screen here. The
        // existence check keeps a second main screen from being stacked on one that is still open.
        if (getIntent().getBooleanExtra("fromMsg", false) && !PageUtils.isExistActivity(this, NewMainActivity.class)) {
            startActivity(new Intent(getApplicationContext(), NewMainActivity.class));
        }
        // Set before super.onBackPressed, which finishes the activity; a result set after
        // finishing would not reach the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the screen is hidden.
        player.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player once the screen is gone.
        player.release();
    }
}
