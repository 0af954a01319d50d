/*
 * Sends form-parameter POST requests asynchronously through OkHttpClientManager and turns each
 * typed JSON reply into a RequestCallback outcome. Each method builds an anonymous ResultCallback
 * for its bean type, and onResponse passes the parsed bean to a local handler. That handler
 * compares the reply code with StaticString.CodeSuccess and calls success with the bean, or fail
 * with the server's message. Transport or parsing failures reach onError, which reports the fixed
 * StaticString.DataError text. The request URL is handed back with every outcome, so one callback
 * object can tell several requests apart.
 */
package com.belraRex.newsagency.net;

import okhttp3.Request;

import android.content.Context;

import com.belraRex.newsagency.bean.ActivitysBean;
import com.belraRex.newsagency.bean.ArticleShareInfo;
import com.belraRex.newsagency.bean.JsBean;
import com.belraRex.newsagency.bean.NationBean;
import com.belraRex.newsagency.bean.NationalTag;
import com.belraRex.newsagency.bean.VideoBean;
import com.belraRex.newsagency.callback.MapRequester;
import com.belraRex.newsagency.callback.RequestCallback;
import com.belraRex.newsagency.utils.StaticString;
import com.belraRex.newsagency.utils.okhttp.OkHttpClientManager;

import java.util.Map;

/**
 * 资讯内容请求类
 */

public class ContentRequest implements MapRequester {
    /**
     * Posts the map asynchronously to url and reads the reply as a NationalTag.
     */
    @Override
    public void postNationalTag(String url, Context context, Map<String, String> map, final RequestCallback callback) {
        // The type argument tells OkHttpClientManager which bean to parse the reply into. The
        // anonymous class captures url and callback, which is why callback is declared final.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<NationalTag>() {
            @Override
            public void onResponse(NationalTag response) {
                handleNationalTag((NationalTag) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                // Only the fixed DataError text reaches the caller; the failed request and the
                // exception are not passed on.
                callback.error(StaticString.DataError, url);
            }

            // A null bean falls through without any callback call, so in that case the caller
            // receives no outcome at all.
            public void handleNationalTag(NationalTag nationalTag){
                if (nationalTag != null){
                    // On success the whole bean is delivered; on any other code only the server's
                    // msg text is passed to fail.
                    if (nationalTag.getCode().equals(StaticString.CodeSuccess)){
                        callback.success(nationalTag, url);
                    } else {
                        callback.fail(nationalTag.getMsg(), url);
                    }
                }
            }
        }, context, map);
    }

    /**
     * Same flow as postNationalTag, but the reply must be a NationBean.
     */
    @Override
    public void postNationBean(String url, Context context, Map<String, String> map, final RequestCallback callback) {
        // The reply's data is not checked before success, so the caller must inspect the delivered
        // NationBean itself.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<NationBean>() {
            @Override
            public void onResponse(NationBean response) {
                handleNationBean((NationBean) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }

            public void  handleNationBean(NationBean nationBean){
                // As in postNationalTag, a null bean is dropped without notifying the callback.
                if (nationBean != null){
                    if (nationBean.getCode().equals(StaticString.CodeSuccess)){
                        callback.success(nationBean, url);
                    }else{
                        callback.fail(nationBean.getMsg(), url);
                    }
                }
            }
        }, context, map);
    }

    /**
     * This is the same async POST, and the reply must be an ActivitysBean.
     */
    @Override
    public void postActivitysBean(String url, Context context, Map<String, String> map, final RequestCallback callback) {
        // The caller receives the ActivitysBean unchanged on success and must read its content
        // from there.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ActivitysBean>() {
            @Override
            public void onResponse(ActivitysBean response) {
                handleActivitys((ActivitysBean) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,  url);
            }

            public void handleActivitys(ActivitysBean activitysBean){
                // Only the code decides the branch here; the payload is not inspected before
                // success is called.
                if (activitysBean != null){
                    if (activitysBean.getCode().equals(StaticString.CodeSuccess)){
                        callback.success(activitysBean, url);
                    }else {
                        callback.fail(activitysBean.getMsg(), url);
                    }
                }
            }
        }, context, map);
    }

    /**
     * This is the same async POST, and the reply must be a VideoBean.
     */
    @Override
    public void postVideoBean(String url, Context context, Map<String, String> map, final RequestCallback callback) {
        // The reply is treated the same way as in the methods above: the code alone selects
        // success or fail.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<VideoBean>() {
            @Override
            public void onResponse(VideoBean response) {
                handleVideo((VideoBean)  response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }

            public void handleVideo(VideoBean videoBean){
                if (videoBean != null){
                    if (videoBean.getCode().equals(StaticString.CodeSuccess)){
                        callback.success(videoBean, url);
                    }else {
                        callback.fail(videoBean.getMsg(), url);
                    }
                }
            }
        }, context, map);
    }

    /**
     * This is the same async POST, and the reply must be an ArticleShareInfo.
     */
    @Override
    public void postArticleShareInfo(String url, Context context, Map<String, String> map, final RequestCallback callback) {
        // On success the ArticleShareInfo bean is delivered as-is, and a null bean again produces
        // no callback.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ArticleShareInfo>() {
            @Override
            public void onResponse(ArticleShareInfo response) {
                handleShareInfo((ArticleShareInfo)response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }

            public void handleShareInfo(ArticleShareInfo shareInfo){
                if (shareInfo != null){
                    if (shareInfo.getCode().equals(StaticString.CodeSuccess)){
                        callback.success(shareInfo, url);
                    } else {
                        callback.fail(shareInfo.getMsg(), url);
                    }
                }
            }
        }, context, map);
    }

    /**
     * This is the same async POST, and the reply must be a JsBean.
     */
    @Override
    public void postJsValue(String url, Context context, Map<String, String> map, final RequestCallback callback) {
        // This method differs from the others: it delivers only an extracted string and reports
        // error for malformed replies.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<JsBean>() {
            @Override
            public void onResponse(JsBean response) {
                handleJs((JsBean) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }

            // Every path through this handler ends in a callback, and a null bean also reports
            // DataError.
            public void handleJs(JsBean js){
                if (js != null){
                    // Success needs both the success code and non-null data, and only the js_value
                    // string is delivered, not the bean.
                    if (js.getCode().equals(StaticString.CodeSuccess) && js.getData() != null){
                        callback.success(js.getData().getJs_value(), url);
                    } else if (!js.getCode().equals(StaticString.CodeSuccess)){
                        callback.fail(js.getMsg(), url);
                    } else {
                        callback.error(StaticString.DataError, url);
                    }
                }else {
                    callback.error(StaticString.DataError, url);
                }
            }
        }, context, map);
    }
}
