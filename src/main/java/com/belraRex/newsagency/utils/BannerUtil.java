/*
 * Configures a Banner carousel with titles, image paths and a click listener, then starts
 * auto-play. Each slide's image is loaded through Glide by the nested ImageLoader. The type
 * argument is passed on to that loader and only chooses which placeholder and error image appear
 * while loading or on failure.
 */
package com.belraRex.newsagency.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belraRex.newsagency.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * 轮播图工具类
 */

public class BannerUtil {

    /**
     * The listener and image loader are both set before start, so the first slide shown is already
     * loaded through ImageLoader.
     */
    public static void bannerSet(Banner banner, List<String> title, List<String> images, Context context, OnBannerListener listener,int type){
        banner.setBannerStyle(5);
        banner.setIndicatorGravity(7);
        banner.setBannerTitles(title);
        // Slides advance every 3000 ms.
        banner.setDelayTime(3000);
        //设置图片集合
        banner.setImages(images);
        //设置点击事件
        banner.setOnBannerListener(listener);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader(context,type));
        //开始轮播
        banner.start();
    }

    public static class ImageLoader extends com.youth.banner.loader.ImageLoader {

        private Context context;
        private  int type;

        public ImageLoader(Context context,int type){
            this.context = context;
            this.type=type;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions();
            // type 0 uses banner_default for both placeholder and error; any other value uses
            // service_banner.
            if (type==0){
                options.placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default);
            }else {
                options.placeholder(R.mipmap.service_banner).error(R.mipmap.service_banner);
            }
            // The request is bound to the context the banner passes into this call, not the one
            // stored at construction.
            Glide.with(context).load(path).apply(options).into(imageView);
        }
    }
}
