// Stands in for GSYVideoPlayer's GSYVideoManager (not served here): it knows the player that is playing
// (the stand-in renders nothing) and releases it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    public static StandardGSYVideoPlayer playing;

    public static void releaseAllVideos() {
        if (playing != null) playing.release();
    }
}
