/*
 * Lets the user pick a local video, play it in an embedded player and choose a cover frame. The
 * add and change buttons open a picker with the CHOOSEVIDEO request code; its result stores the
 * video's Uri and path, swaps the empty area for the cover area and loads the thumbnail and player
 * source. The cover button passes the Uri and path to VideoCoverActivity with request code 1, and
 * the coverTime it returns reloads the thumbnail. The player is paused in onPause and released in
 * onDestroy.
 */
package com.belraRex.newsagency.friends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.LoginBaseActivity;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.custom.SampleCoverVideo;
import com.belraRex.newsagency.utils.PicUtils;
import com.zhihu.matisse.Matisse;

import java.util.List;

public class PublishVideoActivity extends LoginBaseActivity {
    @BindView(R.id.video)
    SampleCoverVideo sVideoPlayer;
    @BindView(R.id.rl_video_cover)
    RelativeLayout rl_video_cover;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.rl_cover)
    RelativeLayout rl_cover;
    /**
     * Path and Uri of the chosen video; both are set together in onActivityResult and handed to
     * the cover chooser.
     */
    private String videoUrl;
    private Uri videoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        ButterKnife.bind(this);
        initVideoPlayer();
    }

    /**
     * Configures the player once with no source; setUp gives it one after a video is picked.
     */
    private void initVideoPlayer() {
        sVideoPlayer.setAutoFullWithSize(true);
        sVideoPlayer.setReleaseWhenLossAudio(false);
        sVideoPlayer.setShowFullAnimation(true);
        sVideoPlayer.setIsTouchWiget(false);
        sVideoPlayer.setThumbPlay(true);
        sVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        sVideoPlayer.getBackButton().setVisibility(View.GONE);
        //旋转
        sVideoPlayer.setRotateViewAuto(true);
    }

    @OnClick({R.id.iv_back, R.id.iv_add_video, R.id.tv_cover, R.id.tv_change})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_video:
            case R.id.tv_change:
                //选择
                PicUtils.openPicture(this, false, ActivityRequsetCode.CHOOSEVIDEO, 1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cover:
                //选择封面
                Intent i = new Intent(getApplicationContext(), VideoCoverActivity.class);
                i.putExtra("videoPath", videoUri);
                i.putExtra("videoUrl", videoUrl);
                // onActivityResult tells this result apart by request code 1, so CHOOSEVIDEO must
                // be a different value.
                startActivityForResult(i, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Shows the cover area even when the picker returns no path.
        if (requestCode == ActivityRequsetCode.CHOOSEVIDEO && resultCode == RESULT_OK) {
            rl_cover.setVisibility(View.VISIBLE);
            rl_video_cover.setVisibility(View.GONE);
            List<String> selected = Matisse.obtainPathResult(data);
            List<Uri> uris = Matisse.obtainResult(data);
            // Only the first selected item is used.
            if (selected.size() != 0) {
                videoUri = uris.get(0);
                videoUrl = selected.get(0);
                // This default position is also the fallback for a missing coverTime below, so
                // such a result reproduces the first cover.
                PicUtils.loadCoverImage(videoUrl, 1000000L, R.mipmap.banner_default, this, iv_cover);
                sVideoPlayer.loadCoverImage(videoUrl, R.mipmap.banner_default);
                sVideoPlayer.setUp(videoUrl, true, "");
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            long time = data.getLongExtra("coverTime", 1000000L);
            PicUtils.loadCoverImage(videoUrl, time, R.mipmap.banner_default, this, iv_cover);
            // The thumbnail is always refreshed, but the player's cover is left alone while its
            // state is 5.
            if (sVideoPlayer.getCurrentState() != 5) {
                sVideoPlayer.loadCoverImage(videoUrl, time, R.mipmap.banner_default);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sVideoPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is going away; onPause only pauses it.
        sVideoPlayer.release();
    }
}
