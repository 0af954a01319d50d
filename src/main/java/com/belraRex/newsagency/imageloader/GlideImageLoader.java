/*
 * Loads images for Matisse through Glide, one path each for static and GIF content at thumbnail
 * size and at full size. Each call builds fresh RequestOptions, stores them in glideOptions, and
 * applies them to a Glide request that loads the Uri into the ImageView.
 */
package com.belraRex.newsagency.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Glide-backed image engine for Matisse, which calls its load methods.
 */
public class GlideImageLoader implements ImageEngine {

    /**
     * Holds the options of the latest load. Each method builds a fresh instance before apply.
     */
    private RequestOptions glideOptions = new RequestOptions();


    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // The thumbnail is forced to a resize by resize square, and centerCrop fills that square
        // by trimming the overflow; the placeholder shows while loading.
        glideOptions = new RequestOptions().placeholder(placeholder)
                .override(resize, resize)
                .centerCrop();


        Glide.with(context).asBitmap()
                .load(uri)
                .apply(glideOptions)
                .into(imageView);

    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Because of asBitmap, a GIF thumbnail is decoded as a still first frame with the same
        // square crop as loadThumbnail.
        glideOptions = new RequestOptions().placeholder(placeholder)
                .override(resize, resize)
                .centerCrop();


        Glide.with(context).asBitmap()
                .load(uri)
                .apply(glideOptions)
                .into(imageView);

    }

    @Override
    public void loadImage(Context context, int callbackWidth, int callbackHeight, ImageView imageView, Uri uri) {
        // The image is scaled to the size the caller asks for, fitCenter keeps the whole image
        // inside those bounds, and HIGH priority puts this request ahead of thumbnail loads.
        glideOptions = new RequestOptions().override(callbackWidth, callbackHeight)
                .priority(Priority.HIGH)
                .fitCenter();

        Glide.with(context).load(uri)
                .apply(glideOptions)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int callbackWidth, int callbackHeight, ImageView imageView, Uri uri) {
        glideOptions = new RequestOptions().override(callbackWidth, callbackHeight)
                .priority(Priority.HIGH)
                .fitCenter();

        // asGif decodes the data as an animated GIF, so the image plays instead of showing a
        // single frame.
        Glide.with(context).asGif()
                .load(uri)
                .apply(glideOptions)
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Returns true to report animated GIF support, which matches the asGif path in
        // loadGifImage.
        return true;
    }
}
