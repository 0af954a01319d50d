/*
 * Adds a full-size, center-cropped image to the player's thumbnail area at construction, and loads
 * covers into it with Glide, using one resource as both placeholder and error image.
 */
package com.belraRex.newsagency.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 带封面的视频播放器：封面图铺满缩略图区域
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {
    private ImageView coverImage;

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover fills the thumbnail layout, so both loadCoverImage variants draw over the
        // whole thumbnail area.
        getThumbImageViewLayout().addView(coverImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 封面：图片地址，或视频的第一帧
     */
    public void loadCoverImage(String url, int res) {
        // The resource shows while Glide loads and stays in place if the load fails.
        Glide.with(getContext()).load(url).apply(new RequestOptions().placeholder(res).error(res)).into(coverImage);
    }

    /**
     * 封面：视频在time微秒处的一帧
     */
    public void loadCoverImage(String url, long time, int res) {
        // frameOf makes Glide decode the frame at that time instead of the first one; the resource
        // again covers loading and failure.
        Glide.with(getContext()).load(url).apply(RequestOptions.frameOf(time).placeholder(res).error(res)).into(coverImage);
    }
}
