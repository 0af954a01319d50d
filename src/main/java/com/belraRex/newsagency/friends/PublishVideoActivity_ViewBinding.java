/*
 * Wires PublishVideoActivity's four annotated view fields and four click targets to views found
 * under a root view, by default the window's decor view. Each required lookup fails with a message
 * naming the field or method when the id is missing or the type is wrong. iv_add_video, iv_back,
 * tv_cover and tv_change each forward clicks to the same onClick through a debouncing listener,
 * and their views are kept so unbind can detach them. unbind clears fields and listeners once; a
 * second call throws.
 */
package com.belraRex.newsagency.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.custom.SampleCoverVideo;

public class PublishVideoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; its null state marks the bindings as cleared.
     */
    private PublishVideoActivity target;

    /**
     * Click views have no activity fields, so these references are the only way unbind can reach
     * them.
     */
    private View addVideoView;
    private View backView;
    private View coverView;
    private View changeView;

    @UiThread
    public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
        this.target = target;

        target.sVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'sVideoPlayer'", SampleCoverVideo.class);
        target.rl_video_cover = Utils.findRequiredViewAsType(source, R.id.rl_video_cover, "field 'rl_video_cover'", RelativeLayout.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        target.rl_cover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rl_cover'", RelativeLayout.class);
        View view;
        // Found by id only for its click handler; the message names the method it feeds.
        view = Utils.findRequiredView(source, R.id.iv_add_video, "method 'onClick'");
        addVideoView = view;
        // The debouncing listener drops repeated rapid taps before forwarding to onClick, which
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cover, "method 'onClick'");
        coverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change, "method 'onClick'");
        changeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishVideoActivity target = this.target;
        // Rejects a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sVideoPlayer = null;
        target.rl_video_cover = null;
        target.iv_cover = null;
        target.rl_cover = null;

        // Detaching the listeners stops them from calling into the released activity.
        addVideoView.setOnClickListener(null);
        addVideoView = null;
        backView.setOnClickListener(null);
        backView = null;
        coverView.setOnClickListener(null);
        coverView = null;
        changeView.setOnClickListener(null);
        changeView = null;
    }
}
