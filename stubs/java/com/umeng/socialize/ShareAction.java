// Stands in for Umeng share's ShareAction (not served here). open() shows the board as a plain list;
// a share reports to the callback: onStart, then onError as no client is installed, or onResult once
// a test has handed UMShareAPI an account. The page last shared stays in ShareAction.shared for tests.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    public static UMWeb shared;
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private final List<SHARE_MEDIA> medias = new ArrayList<>();
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA m : list) {
            board.add(new SnsPlatform(m.label, m.name()));
            medias.add(m);
        }
        return this;
    }

    /** An extra board entry; a tap on it reaches the board listener with a null platform. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        board.add(new SnsPlatform(showWord, keyword));
        medias.add(null);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public void open() {
        String[] words = new String[board.size()];
        for (int i = 0; i < words.length; i++) words[i] = board.get(i).mShowWord;
        new AlertDialog.Builder(activity).setItems(words, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) boardListener.onclick(board.get(which), medias.get(which));
                else if (medias.get(which) != null) setPlatform(medias.get(which)).share();
            }
        }).show();
    }

    public void share() {
        shared = media;
        if (callback == null) return;
        callback.onStart(platform);
        if (UMShareAPI.account != null) callback.onResult(platform);
        else callback.onError(platform, new IllegalStateException(platform + " client not installed"));
    }
}
