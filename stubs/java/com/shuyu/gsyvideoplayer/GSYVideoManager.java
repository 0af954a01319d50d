// Stands in for GSYVideoPlayer's GSYVideoManager (not served here): no video is ever played by the
// stand-in player, so there is none to release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void releaseAllVideos() {
    }
}
