/*
 * Sends image-related requests: checking a picture, uploading a file as multipart with progress,
 * and changing or deleting an image's classify. Each method posts asynchronously through
 * OkHttpClientManager with a typed ResultCallback. Its handler maps the reply code onto success,
 * fail or error of the supplied callback and passes url back each time. The handlers differ in
 * which codes they accept, and in whether a rejected reply forwards the server's message or the
 * fixed DataError text. uploadFile also forwards byte counts from a ProgressRequestListener to the
 * ProgressCallback while the body is written.
 */
package com.belraRex.newsagency.net;

import okhttp3.Request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.belraRex.newsagency.bean.CheckPic;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.bean.UpPicture;
import com.belraRex.newsagency.callback.FileRequester;
import com.belraRex.newsagency.callback.ProgressCallback;
import com.belraRex.newsagency.callback.RequestCallback;
import com.belraRex.newsagency.utils.EquipmentUtil;
import com.belraRex.newsagency.utils.StaticString;
import com.belraRex.newsagency.utils.okhttp.OkHttpClientManager;
import com.belraRex.newsagency.utils.okhttp.ProgressRequestListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class UploadRequest implements FileRequester{
    @Override
    public void postCheckPic(String url, Context context, Map<String, String> map, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CheckPic>() {
            @Override
            public void onResponse(CheckPic response) {
                handleCheckPic((CheckPic) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }

            // A null reply is ignored and the callback is not notified.
            public void handleCheckPic(CheckPic checkPic){
                if (checkPic != null){
                    // Code "201" is tested before the success code and maps to fail with the
                    // reply's message field, which is read through getMessage rather than getMsg.
                    // Any code other than these two becomes error.
                    if (checkPic.getCode().equals("201")){
                        callback.fail(checkPic.getMessage(), url);
                    } else if (checkPic.getCode().equals(StaticString.CodeSuccess)){
                        callback.success(checkPic, url);
                    } else {
                        callback.error(StaticString.DataError, url);
                    }
                }
            }
        }, context, map);
    }

    @Override
    public void uploadFile(String url, Context context, Map<String, String> map, File file, String name,
                           final ProgressCallback callback) {
        // The try covers only the call that starts the upload. Failures after the request has been
        // handed to the client arrive through onError instead.
        try {
            // The form fields sent with the file are these: userId, md5 and classifyId come from
            // map, projectName is fixed at "0", and appInfo is the Gson JSON of an EquipmentUtil
            // built from context. For a missing key, map.get returns null, and that null becomes
            // the field value.
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UpPicture>() {
                @Override
                public void onResponse(UpPicture response) {
                    handleUpPicture((UpPicture) response);
                }

                @Override
                public void onError(Request request, Exception e) {
                    Log.e("TAG", "onError: "+e.getMessage() );
                    callback.error(StaticString.DataError, url);
                }

                public void handleUpPicture(UpPicture upPicture){
                    if (upPicture != null){
                        // Success here is the literal "200" rather than StaticString.CodeSuccess,
                        // and it also requires non-null data. A "200" reply without data becomes
                        // fail with the server's message.
                        if (upPicture.getCode().equals("200")){
                            if (upPicture.getData() == null){
                                callback.fail(upPicture.getMsg(), url);
                            } else {
                                callback.success(upPicture, url);
                            }
                        } else if( upPicture.getCode().equals(StaticString.Code304) ||
                                upPicture.getCode().equals(StaticString.Code305)) {
                            // For StaticString.Code304 or Code305, the code string itself is
                            // passed as the fail message, so the caller can compare it against
                            // those constants.
                            callback.fail(upPicture.getCode(), url);
                        } else {
                            callback.fail(upPicture.getMsg(), url);
                        }
                    } else {
                        // Unlike the other handlers in this class, a null upload reply still
                        // produces a callback, as fail with DataError.
                        callback.fail(StaticString.DataError, url);
                    }
                }
            }, file, name, new ProgressRequestListener() {
                // Each progress report from the request body is forwarded unchanged to the
                // ProgressCallback.
                @Override
                public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onProgress(bytesWritten, contentLength, done);
                }
            }, new OkHttpClientManager.Param("userId", map.get("userId")),
                    new OkHttpClientManager.Param("md5", map.get("md5")),
                    new OkHttpClientManager.Param("projectName", "0"),
                    new OkHttpClientManager.Param("classifyId", map.get("classifyId")),
                    new OkHttpClientManager.Param("appInfo", new Gson().toJson(new EquipmentUtil(context))));
        } catch (IOException e) {
            // An IOException raised while starting the upload is printed and reported to the
            // callback as error.
            e.printStackTrace();
            callback.error(StaticString.DataError, url);
        }
    }

    @Override
    public void postChangeImageClassify(String url, Context context, Map<String, String> map, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onResponse(ReturnPublish response) {
                handleReturnPublish((ReturnPublish) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }

            public void handleReturnPublish(ReturnPublish publish){
                // A null reply is ignored; any non-success code becomes error with DataError, so
                // the server's message is not forwarded.
                if (publish != null){
                    if (publish.getCode().equals(StaticString.CodeSuccess)){
                        callback.success(publish, url);
                    }else {
                        callback.error(StaticString.DataError, url);
                    }
                }
            }
        }, context, map);
    }

    /**
     * Handles the reply exactly as postChangeImageClassify does, with the same ReturnPublish cast and code
     * rules.
     */
    @Override
    public void postDeleteClassifyImage(String url, Context context, Map<String, String> map, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onResponse(ReturnPublish response) {
                handleReturnPublish((ReturnPublish) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }

            public void handleReturnPublish(ReturnPublish publish){
                if (publish != null){
                    if (publish.getCode().equals(StaticString.CodeSuccess)){
                        callback.success(publish, url);
                    }else {
                        callback.error(StaticString.DataError, url);
                    }
                }
            }
        }, context, map);
    }
}
