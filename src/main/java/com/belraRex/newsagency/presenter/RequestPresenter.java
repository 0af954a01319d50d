/*
 * Runs image uploads and image-classify requests through an UploadRequest client and reports the
 * results to the views. uploadFile and uploadFileFromView work in two steps: a check-pic post
 * returns a CheckPic, and only a non-empty picKey leads to the real upload in uploadWithParams,
 * which reports to view. uploadWithProgress skips the check and forwards progress, success and
 * failure to view2 along with the caller's position and tag. view and context come from
 * BasePresenter; only the second constructor sets view2.
 */
package com.belraRex.newsagency.presenter;

import android.content.Context;

import com.belraRex.newsagency.bean.CheckPic;
import com.belraRex.newsagency.callback.ProgressCallback;
import com.belraRex.newsagency.callback.RequestCallback;
import com.belraRex.newsagency.net.UploadRequest;
import com.belraRex.newsagency.view.RequestView;
import com.belraRex.newsagency.view.UploadView;

import java.io.File;
import java.util.Map;

public class RequestPresenter extends BasePresenter {
    /**
     * One UploadRequest per presenter, shared by every call.
     */
    private UploadRequest client;
    private UploadView view2;

    /**
     * uploadFileFromView and uploadWithProgress call view2, which this constructor leaves null.
     */
    public RequestPresenter(RequestView view, Context context) {
        super(view, context);
        client = new UploadRequest();

    }

    /**
     * view2 supplies per-position params and the progress and per-picture callbacks.
     */
    public RequestPresenter(RequestView view, UploadView view2, Context context) {
        super(view, context);
        this.view2 = view2;
        client = new UploadRequest();
    }

    /**
     * 上传图片,先向View的实现类里getUrl()给出的地址获取图片标识，再上传文件
     *
     * @param files 上传的图片文件
     */

    public void uploadFile(final File files, final Context context, String url, final String key, final int position) {
        // Upload in two steps. First postCheckPic to view.getUrl() with view.getRequestParams() should yield a
        // CheckPic. Its picKey then drives the file upload to `url`.
        client.postCheckPic(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String message, String msg) {
                view.error(message, msg);
            }

            @Override
            public void success(Object o, String message) {
                // A response that is not a CheckPic reaches neither success callback.
                if (o instanceof CheckPic) {
                    CheckPic p = (CheckPic) o;
                    // A null or empty picKey ends the flow here: the CheckPic goes to view.success
                    // with the position, and no file is sent.
                    if (p.getPicKey() == null || p.getPicKey().isEmpty()) {
                        view.success(o, message, position);
                    } else {
                        // getRequestParams() is called a second time, and picKey plus projectName "0" are
                        // added to that map.
                        Map<String, String> params = view.getRequestParams();
                        params.put("picKey", p.getPicKey());
                        params.put("projectName", "0");
                        uploadWithParams(files, context, url, key, params, position);
                    }
                }
            }

            @Override
            public void fail(String message, String msg) {
                view.fail(message, msg);
            }
        });
    }

    public void uploadFileFromView(final File files, final Context context, String url, final String key, final int position) {
        // Same two-step flow as uploadFile, but params come from view2.getParams(position). They
        // are read again for the upload step, where picKey and projectName are added.
        client.postCheckPic(view2.getUrl(), context, view2.getParams(position), new RequestCallback() {
            @Override
            public void error(String message, String msg) {
                view2.error(message, msg);
            }

            @Override
            public void success(Object o, String message) {
                if (o instanceof CheckPic) {
                    CheckPic p = (CheckPic) o;
                    if (p.getPicKey() == null || p.getPicKey().isEmpty()) {
                        view2.success(o, message, position);
                    } else {
                        Map<String, String> params = view2.getParams(position);
                        params.put("picKey", p.getPicKey());
                        params.put("projectName", "0");
                        uploadWithParams(files, context, url, key, params, position);
                    }
                }
            }

            @Override
            public void fail(String message, String msg) {
                view2.fail(message, msg);
            }
        });
    }

    /**
     * Sends the file with the prepared params. Every outcome goes to view, not view2, including
     * uploads started by uploadFileFromView, and progress events are dropped.
     */
    private void uploadWithParams(final File files, final Context context, final String url, final String key, final Map<String, String> params, final int position) {
        client.uploadFile(key, context, params, files, url, new ProgressCallback() {
            @Override
            public void onProgress(long currentBytes, long totalBytes, boolean done) {

            }

            @Override
            public void error(String message, String msg) {
                view.error(message, msg);
            }

            @Override
            public void success(Object o, String message) {
                view.success(o, message, position);
            }

            @Override
            public void fail(String message, String msg) {
                view.fail(message, msg);
            }
        });

    }

    /**
     * There is no check step: view2.getUrl() and view2.getParams(position) go straight into the
     * upload call, and position and tag identify the picture in every callback.
     */
    public void uploadWithProgress(File files, Context context, String url, final int position, final Object tag) {
        client.uploadFile(view2.getUrl(), context, view2.getParams(position), files, url, new ProgressCallback() {
            @Override
            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                view2.upProgress(currentBytes, totalBytes, done, position, tag);
            }

            @Override
            public void error(String message, String msg) {
                // error calls view2.error and then upFail and upPicFail; fail calls only the
                // latter two.
                view2.error(message, msg);
                view2.upFail(position, message);
                view2.upPicFail(tag, message);
            }

            @Override
            public void success(Object o, String message) {
                // upPicSuccess runs before the general success callback.
                view2.upPicSuccess(o, message, tag);
                view2.success(o, message, position);
            }

            @Override
            public void fail(String message, String msg) {
                view2.upFail(position, message);
                view2.upPicFail(tag, message);
            }
        });
    }


    /**
     * Uses postDeleteClassifyImage. changeImageClassify uses postChangeImageClassify. Both report through success(o, message), which has no
     * position.
     */
    public void deleteClassifyImage() {
        client.postDeleteClassifyImage(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String message, String msg) {
                view.error(message, msg);
            }

            @Override
            public void success(Object o, String message) {
                view.success(o, message);
            }

            @Override
            public void fail(String message, String msg) {
                view.fail(message, msg);
            }
        });
    }

    public void changeImageClassify() {
        client.postChangeImageClassify(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String message, String msg) {
                view.error(message, msg);
            }

            @Override
            public void success(Object o, String message) {
                view.success(o, message);
            }

            @Override
            public void fail(String message, String msg) {
                view.fail(message, msg);
            }
        });
    }
}
