/*
 * Uploads gallery pictures from local files and shows their upload progress in a
 * PictureDetailAdapter. upPictureHub starts one background thread per usable picture; each thread
 * stores the file's MD5 in md5Map under the picture's position in pictureList and then passes the
 * file, that position and the picture to RequestPresenter. The presenter is built with this object
 * as its view, so getParams and getUrl can supply the request data: userId, classifyId and the
 * stored MD5. Progress reports are turned into percentages on the UI thread, and a successful
 * upload writes the returned image id back into the picture.
 */
package com.belraRex.newsagency.utils;

import android.app.Activity;

import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.PictureDetail;
import com.belraRex.newsagency.bean.UpPicture;
import com.belraRex.newsagency.personal.adapter.PictureDetailAdapter;
import com.belraRex.newsagency.presenter.RequestPresenter;
import com.belraRex.newsagency.view.UploadView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpPictureToHub implements UploadView {
    private String url;
    private String classifyId = "";
    private RequestPresenter picturePresenter;
    private PictureDetailAdapter pictureDetailAdapter;
    private Map<Integer, String> md5Map;
    private Activity activity;
    public UpPictureToHub(Activity activity, String classifyId, PictureDetailAdapter pictureDetailAdapter) {
        this.activity = activity;
        this.classifyId = classifyId;
        this.pictureDetailAdapter = pictureDetailAdapter;
        picturePresenter = new RequestPresenter(this, this, activity.getApplicationContext());
        // Synchronized because each picture's upload thread writes its own entry concurrently.
        md5Map = Collections.synchronizedMap(new HashMap<Integer, String>());
    }

    /**
     * Sets url before any upload starts, so getUrl and the url check in getParams see the
     * save-image address. Call this before getParams can be reached.
     */
    public void upPictureHub(final List<PictureDetail.DataBean> pics, final List<Object> pictureList) {
        url = "https://nm.example/mobile_app/gallery/Gallery/saveImage";
        for (final PictureDetail.DataBean pic : pics) {
            final File file = new File(pic.getPicPath());
            // Pictures whose file is missing, or whose MD5 cannot be computed, are skipped without
            // a thread and are never uploaded.
            if (!file.exists())
                continue;
            if (file.exists() && PicUtils.getFileMD5(file) == null) {
                continue;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The hash is stored before uploadWithProgress is called, under the same
                    // position that call receives, so getParams(index) for that upload can find
                    // its md5.
                    md5Map.put(pictureList.indexOf(pic), PicUtils.getFileMD5(file));
                    picturePresenter.uploadWithProgress(file, activity, "file", (pictureList.indexOf(pic)), pic);
                }
            }).start();
        }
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
        // The classifyId and md5 entries are added only when url is the save-image address.
        // Otherwise the map holds userId alone.
        if (url.equals("https://nm.example/mobile_app/gallery/Gallery/saveImage")) {
            map.put("classifyId", classifyId);
            map.put("md5",md5Map.get(index));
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

    @Override
    public void upProgress(final long upContent, final long totalContent, boolean isFinish, int index, final Object pic) {
        if (null != pictureDetailAdapter) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fraction is computed as a float before scaling, so integer division
                    // cannot truncate it. For example, 512 of 2048 bytes gives 0.25, which becomes
                    // 25.
                    int curProgress = (int) (((float) upContent / totalContent) * 100);
                    pictureDetailAdapter.updateCoverProgress(curProgress, ((PictureDetail.DataBean) pic).getPicPath());

                }
            });

        }
    }

    @Override
    public void upPicSuccess(Object data, String url, Object pic) {
        // The pic object here is the DataBean handed to uploadWithProgress. Its image id comes
        // from the UpPicture response, and the adapter is then refreshed to redraw it.
        if (pic instanceof PictureDetail.DataBean) {
            ((PictureDetail.DataBean) pic).setImage_id(((UpPicture) data).getData().getImgId());
            pictureDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void upPicFail(Object pic, String message) {

    }
}
