/*
 * Lets the user pick a cover frame for a video. It loads a cover image, shows a strip of
 * thumbnails, samples frames on a background thread, and returns the chosen time to the caller.
 * onCreate binds the views, reads the intent's video uri and url, and builds the thumbnail adapter
 * over the shared frames list before it starts extraction. Each extracted bitmap is posted to
 * frameHandler, which appends it to frames on the main thread and refreshes the strip. Sliding the
 * strip seeks the VideoView and records coverTime. The done button returns that value as the
 * "coverTime" extra with RESULT_OK.
 */
package com.belraRex.newsagency.friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.custom.VideoCoverSeekLayout;
import com.belraRex.newsagency.utils.PicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面设置
 */
public class VideoCoverActivity extends MyBaseActivity {
    @BindView(R.id.video_bar)
    VideoCoverSeekLayout<Bitmap> videoCoverSeekLayout;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.video)
    VideoView videoView;

    private Uri videoUri;
    private String videoUrl;
    private VideoCoverSeekLayout.BaseCoverAdapter<Bitmap> coverAdapter;
    private List<Bitmap> frames = new ArrayList<>();
    /**
     * Number of thumbnails, and also the divisor that turns the video length into frameInterval.
     */
    private int frameCount = 10;
    /**
     * Video length in ms divided by frameCount. It stays 0 until extraction has read the duration,
     * so any slide before that seeks to 0.
     */
    private int frameInterval;
    /**
     * Chosen cover position in microseconds, sent back to the caller.
     */
    private long coverTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cover);
        // Binding must come first, since initViews and initCoverSeek use the bound fields.
        ButterKnife.bind(this);
        initViews();
        initCoverSeek();
        // Starts only after initViews and initCoverSeek, because this thread reads videoUri and
        // the handler uses coverAdapter, and those calls set both.
        new Thread() {
            @Override
            public void run() {
                extractFrames(videoUri);
            }
        }.start();
    }

    private void initViews() {
        iv_left.setImageResource(R.mipmap.back);
        iv_right.setVisibility(View.GONE);
        tv_ok.setText("完成");
        tv_ok.setVisibility(View.VISIBLE);
        tv_title.setText("选取封面");
        videoUri = getIntent().getParcelableExtra("videoPath");
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoView.setVideoPath(videoUrl);
    }

    private void initCoverSeek() {
        PicUtils.loadCoverImage(videoUrl, 1000 * 1000, R.mipmap.banner_default, this, iv_cover);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The screen width is passed as the adapter's per-item width.
        int width = wm.getDefaultDisplay().getWidth();
        coverAdapter = new VideoCoverSeekLayout.BaseCoverAdapter<Bitmap>(this, R.layout.video_cover_item, frames, width) {
            @Override
            public void cover(final VideoCoverSeekLayout.BaseCoverViewHolder holder, int index, Bitmap bitmap) {
                bindFrame(holder, index, bitmap);
            }

            public void bindFrame(final VideoCoverSeekLayout.BaseCoverViewHolder holder, int index, Bitmap bitmap) {
                holder.setBitmapById(R.id.iv_frame, bitmap);
            }
        };
        videoCoverSeekLayout.setAdapter(coverAdapter, new VideoCoverSeekLayout.SeekCallBack() {
            @Override
            public void slide(float p) {
                // With frameCount at 10, frameInterval times 10 is about the whole duration, so p
                // scales across the video. For example, 3000 ms per frame and p 0.5 seek to 15000
                // ms and set coverTime to 15,000,000 us.
                videoView.seekTo((int) ((frameInterval * p) * 10));    //单位是ms
                coverTime = (long) ((frameInterval * p) * 10 * 1000);  //单位是us
            }

            @Override
            public void seek(float p) {}
        });
    }

    @Override
    @OnClick({R.id.rl_left, R.id.ll_right})
    public void onClick(View v) {
        switch (v.getId()) {
            // The binding class attaches onClick to just these two ids, so only they reach this
            // switch.
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.ll_right:
                Intent intent = new Intent();
                intent.putExtra("coverTime", coverTime);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /*
     * 从固定路径的视频中取一帧缩略图
     */
    public void grabSampleFrame() {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        retriever.setDataSource("/storage/sdcard1/Movies/XiaomiPhone.mp4");

        Bitmap bitmap = retriever.getFrameAtTime();

    }

    // 每截到一帧就刷新封面列表
    Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            frames.add((Bitmap) msg.obj);
            coverAdapter.notifyDataSetChanged();
        }
    };

    // 获取指定个数的视频关键帧(时间等分截帧)
    public void extractFrames(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, uri);
            // 视频时长，单位毫秒
            frameInterval = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / frameCount;
            for (int i = 1; i <= frameCount; i++) {
                // Frames are taken at interval times 1 through frameCount, converted to
                // microseconds, so 3000 ms asks for 3,000,000 through 30,000,000 us. CLOSEST_SYNC
                // returns the nearest sync frame, which may not fall at exactly that time.
                Bitmap bitmap = retriever.getFrameAtTime(frameInterval * i * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Message message = Message.obtain();
                message.obj = bitmap;
                frameHandler.sendMessage(message);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally so the retriever is freed whether extraction succeeded or threw.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public class CoverAdapter extends VideoCoverSeekLayout.BaseCoverAdapter<Bitmap> {

        public CoverAdapter(Context context, int layoutId, List<Bitmap> coverFrames, int widthPerItem) {
            super(context, layoutId, coverFrames, widthPerItem);
        }

        public void bindFrame(VideoCoverSeekLayout.BaseCoverViewHolder holder, int index, Bitmap frame) {

        }

        @Override
        public void cover(VideoCoverSeekLayout.BaseCoverViewHolder holder, int index, Bitmap bitmap) {
            bindFrame(holder, index, bitmap);
        }
    }
}
