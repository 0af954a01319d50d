package com.belraRex.newsagency.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

/** Shares a web page (url, thumbnail, title, description) through the Umeng share board. */
public class ShareUtils {

    /**
     * Opens the board with the given platforms. With a board listener the listener handles the
     * tap (and calls startShare); withFriends adds the "friends" entry, which reaches it with a
     * null platform.
     */
    public static void share(Activity activity, String url, String image, String title, String description,
                             ShareBoardlistener listener, boolean withFriends, SHARE_MEDIA... platforms) {
        ShareAction action = new ShareAction(activity).setDisplayList(platforms)
                .withMedia(web(activity, url, image, title, description));
        if (withFriends) action.addButton("圈子", "friends", "logo", "logo");
        if (listener != null) action.setShareboardclickCallback(listener);
        action.open();
    }

    public static void startShare(Activity activity, String url, String image, String title, String description,
                                  SHARE_MEDIA platform) {
        new ShareAction(activity).setPlatform(platform).withMedia(web(activity, url, image, title, description)).share();
    }

    private static UMWeb web(Activity activity, String url, String image, String title, String description) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(new UMImage(activity, image));
        return web;
    }
}
