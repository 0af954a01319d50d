/*
 * Uploads a user's pictures for the works editor and reports their progress through an ongoing
 * system notification and an UploadListener. upPicture starts a batch with one thread per readable
 * file. againUpPicture retries a single position on the calling thread. Both add to the running
 * counters shown in the notification. Each upload's MD5 is kept in md5Map under the picture's
 * index in the full list, so getParams can attach it. Every completion or failure marks its Pic as
 * over. Once every Pic in mPics is over, the notification is cleared, all counters are reset, and
 * the listener hears either onSuccess for a retry or onPicsLoaded for a batch.
 */
package com.belraRex.newsagency.utils;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.Pic;
import com.belraRex.newsagency.bean.UpPicture;
import com.belraRex.newsagency.friends.EditWorksActivity;
import com.belraRex.newsagency.listener.UploadListener;
import com.belraRex.newsagency.presenter.RequestPresenter;
import com.belraRex.newsagency.view.UploadView;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpPictureUtil implements UploadView {
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private String url;
    private List<Pic> addPics;
    private List<Pic> mPics;
    private RequestPresenter picturePresenter;
    private Context context;
    private UploadListener upSuccesListener;
    /**
     * Sum of file lengths in bytes for the batch, used as the notification progress maximum.
     */
    private int totlePicSize;
    /**
     * Number of pictures queued since the last hidePoP, shown as the total in the notification
     * text.
     */
    private int totlePicNum;
    private int upNum = 0;
    /**
     * Bytes uploaded so far across all uploads, rebuilt from the per-index values in upPicMap.
     */
    private int currentPicSize;
    /**
     * Chooses the completion callback: true after againUpPicture, false after upPicture.
     */
    private boolean isAgain;
    private Map<Integer, String> md5Map;
    /**
     * Last byte count reported for each index, so a repeated report replaces that upload's earlier
     * share instead of adding to it.
     */
    private Map<Integer, Integer> upPicMap;
    private EditWorksActivity editWorksActivity;

    public UpPictureUtil(Context context, UploadListener upSuccesListener, EditWorksActivity editWorksActivity) {
        this.context = context;
        this.upSuccesListener = upSuccesListener;
        this.editWorksActivity = editWorksActivity;
        picturePresenter = new RequestPresenter(this, this, context);
        md5Map = Collections.synchronizedMap(new HashMap<Integer, String>());
        upPicMap = new HashMap<>();
    }

    /**
     * picList is the whole editor list used for indexes and for the all-over check, while
     * addPictures holds only the pictures to send now. Both counters add to any values left by an
     * unfinished earlier batch.
     */
    public void upPicture(List<Pic> addPictures, final List<Pic> picList) {
        isAgain = false;
        this.mPics = picList;
        this.addPics = addPictures;
        url = "https://nm.example/mobile_app/gallery/Gallery/saveImage";
        if (totlePicNum == 0) {
            totlePicNum = addPictures.size();
        } else {
            totlePicNum = totlePicNum + addPictures.size();
        }
        for (Pic pic : addPictures) {
            File file = new File(pic.getImagePath());
            // File.length() is 0 for a missing file, so missing files add nothing to the byte
            // total.
            totlePicSize = (int) (totlePicSize + file.length());
        }
        showImportPic();
        for (final Pic pic : addPictures) {
            final File file = new File(pic.getImagePath());
            if (file.exists() && PicUtils.getFileMD5(file) != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The index is the picture's position in picList, not in addPictures. It
                        // keys both md5Map and the progress bookkeeping.
                        int index = picList.indexOf(pic);
                        md5Map.put(index, PicUtils.getFileMD5(file));
                        picturePresenter.uploadWithProgress(file, context, "file", index, pic);
                    }
                }).start();
                continue;
            }
            // Missing or unreadable files are dropped from the editor
            editWorksActivity.removePic(picList.indexOf(pic));
        }
    }

    /**
     * Retries only picList[position], on the calling thread, with the MD5 computed inline. mPics
     * is kept from an earlier upPicture call if there was one, so the completion check still
     * covers the whole list.
     */
    public void againUpPicture(int position, List<Pic> picList) {
        url = "https://nm.example/mobile_app/gallery/Gallery/saveImage";
        if (mPics == null) {
            mPics = picList;
        }
        isAgain = true;
        final File file = new File(picList.get(position).getImagePath());
        if (totlePicNum == 0) {
            totlePicNum = 1;
        } else {
            totlePicNum++;
        }
        showImportPic();
        // The MD5 is stored before the upload starts, so getParams(position) can read it.
        md5Map.put(position, PicUtils.getFileMD5(file));
        picturePresenter.uploadWithProgress(file, context, "file", position, picList.get(position));
    }


    @Override
    public void showAnimation() {

    }

    @Override
    public void hideAnimation() {

    }

    @Override
    public void success(Object obj, String url) {

    }

    @Override
    public void error(String obj, String url) {

    }

    @Override
    public void fail(String obj, String url) {

    }


    @Override
    public Map<String, String> getRequestParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams(int index) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", LoginState.userId);
        // Unlike UpPictureToHub, classifyId is always sent as an empty string here.
        if (url.equals("https://nm.example/mobile_app/gallery/Gallery/saveImage")) {
            map.put("classifyId", "");
            map.put("md5", md5Map.get(index));
        }
        return map;
    }

    @Override
    public void success(Object obj, String url, int index) {

    }

    @Override
    public void upFail(int index, String msg) {

    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * The listener always receives the raw progress. The notification is updated only when an
     * editWorksActivity was supplied.
     */
    @Override
    public void upProgress(long upContent, long totalContent, boolean isFinish, int index, Object pic) {
        upSuccesListener.onProgress(upContent, totalContent, isFinish, pic);
        if (editWorksActivity != null) {
            if (upPicMap.containsKey(index)) {
                // Replaces this index's previous share with its new value. For example, if index 3
                // last reported 400 bytes and now reports 700, with a total of 1000, the total
                // becomes 1000 - 400 + 700 = 1300.
                currentPicSize = (int) (currentPicSize - upPicMap.get(index) + upContent);
            } else {
                currentPicSize = (int) (currentPicSize + upContent);
            }
            upPicMap.put(index, (int) upContent);
            // Progress is shown in bytes against totlePicSize, not as a percentage. It reuses
            // notification id 1, the same id that showImportPic posts and hidePoP cancels.
            mBuilder.setProgress(totlePicSize, currentPicSize, false);
            mNotifyManager.notify(1, mBuilder.build());
        }
    }


    @SuppressLint("WrongConstant")
    public void showImportPic() {
        // The manager, builder and channel are created only on the first call. On Android 8 (API
        // 26) and later, notifications must be posted to a registered channel, so channel "1" is
        // created here and matches the builder's id.
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(context, "1");
            if (Build.VERSION.SDK_INT >= 26) {
                String name = "上传图片";
                NotificationChannel mChannel = new NotificationChannel("1", name, NotificationManager.IMPORTANCE_HIGH);
                mNotifyManager.createNotificationChannel(mChannel);
            }
            upNum++;
            mBuilder.setContentTitle("上传图片").setContentText("当前第" + upNum + "张，共" + totlePicNum + "张")
                    .setOngoing(true)
                    .setChannelId("1")
                    .setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setProgress(100, 0, false).setSmallIcon(R.mipmap.logo);
        } else {
            // hidePoP resets upNum to 0 but keeps the manager, so later batches take this branch
            // and start counting from 1 again.
            if (upNum == 0) {
                upNum++;
            }
            mBuilder.setContentText("当前第" + upNum + "张，共" + totlePicNum + "张");
        }
        mNotifyManager.notify(1, mBuilder.build());
    }

    /**
     * Cancels notification 1 and zeroes every counter and the per-index progress map, so the next
     * upPicture or againUpPicture starts from fresh totals.
     */
    public void hidePoP() {
        mBuilder.setProgress(0, 0, false);
        mBuilder.setContentText("上传完成");
        mNotifyManager.cancel(1);
        upNum = 0;
        totlePicNum = 0;
        totlePicSize = 0;
        currentPicSize = 0;
        upPicMap.clear();
    }


    @Override
    public void upPicSuccess(Object data, String url, Object pic) {
        if (pic instanceof Pic) {
            if (data instanceof UpPicture) {
                UpPicture upPicture = (UpPicture) data;
                // A response without data still reaches the lines below, so the picture counts as
                // finished while its success flag stays as it was.
                if (upPicture.getData() != null) {
                    ((Pic) pic).setUrl(upPicture.getData().getUrl());
                    ((Pic) pic).setUpSuccess(true);
                    ((Pic) pic).setUpOver(true);
                    ((Pic) pic).setCurPicState(false);
                    ((Pic) pic).setId(upPicture.getData().getImgId());
                }
            }
            ((Pic) pic).setUpOver(true);
            ((Pic) pic).setCurPicState(false);
            // Only the completion that finishes the last outstanding Pic in mPics clears the
            // notification and calls the listener. A retry reports the single Pic with its success
            // flag, and a batch reports addPics.
            if (isAllOver(mPics)) {
                hidePoP();
                if (isAgain) {
                    upSuccesListener.onSuccess(pic, ((Pic) pic).isUpSuccess());
                } else {
                    upSuccesListener.onPicsLoaded(addPics);
                }
            }
        }
    }

    /**
     * Returns true for an empty list, and false as soon as any Pic is not yet marked over.
     */
    public boolean isAllOver(List<Pic> picList) {
        for (Pic pic : picList) {
            if (!pic.isUpOver()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true for an empty list, and false at the first Pic whose upload did not succeed.
     */
    public boolean isAllSuccess(List<Pic> picList) {
        for (Pic pic : picList) {
            if (!pic.isUpSuccess()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void upPicFail(Object pic, String message) {
        // For either StaticString code, the message is not shown; the Bugly upgrade check runs
        // instead. Any other message is shown as a short toast.
        if (StaticString.Code304.equals(message) || StaticString.Code305.equals(message)) {
            // Silent upgrade check without Bugly's own toasts
            Beta.strToastYourAreTheLatestVersion = null;
            Beta.strToastCheckingUpgrade = null;
            Beta.strToastCheckUpgradeError = null;
            Beta.checkUpgrade();
        } else {
            ToastUtiles.showShort(context, message);

        }
        if (pic instanceof Pic) {
            ((Pic) pic).setUpSuccess(false);
            ((Pic) pic).setUpOver(true);
            ((Pic) pic).setCurPicState(false);
            // A failed picture counts as over, so a batch with failures still completes, with its
            // failures marked as unsuccessful.
            if (isAllOver(mPics)) {
                hidePoP();
                if (isAgain) {
                    upSuccesListener.onSuccess(pic, false);
                } else {
                    upSuccesListener.onPicsLoaded(addPics);
                }
            }
        }
        // This check also runs when pic is not a Pic, so the notification is still cleared if
        // every picture is over.
        if (isAllOver(mPics)) {
            hidePoP();
        }
    }
}
