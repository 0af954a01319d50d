/*
 * Sends asynchronous requests for course data and course banner data through
 * OkHttpClientManager.getAsyn, which hands back each reply as a CourseBean or CourseBannerBean,
 * and reports the outcome to the caller's RequestCallback. Both methods sort a reply the same way.
 * A result of "suc" is a success. Otherwise a non-empty reason is passed on as a failure. Anything
 * else, and any transport error, becomes StaticString.DataError. The url goes back with every
 * outcome.
 */
package com.belraRex.newsagency.net;

import okhttp3.Request;

import android.content.Context;

import com.belraRex.newsagency.bean.CourseBannerBean;
import com.belraRex.newsagency.bean.CourseBean;
import com.belraRex.newsagency.callback.RequestCallback;
import com.belraRex.newsagency.callback.SimpleRequester;
import com.belraRex.newsagency.utils.StaticString;
import com.belraRex.newsagency.utils.okhttp.OkHttpClientManager;

/**
 * 教程相关
 * 请求接口并解析返回的json数据
 */
public class CourseRequestImpl implements SimpleRequester {

    /**
     * Starts the request and returns at once; the outcome reaches callback later, through the
     * anonymous ResultCallback.
     */
    @Override
    public void getCourseBean(final String url, Context context, final RequestCallback callback) {
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<CourseBean>() {
            @Override
            public void onResponse(CourseBean response) {
                handleResult((CourseBean) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                // Any error OkHttpClientManager reports goes to error rather than fail, with the
                // generic DataError text; the Request and Exception are not passed on.
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(CourseBean response) {
                // Example: result "suc" gives success(response, url); result "no" with reason
                // "expired" gives fail("expired", url); result "no" with an empty or null reason,
                // or a null result, gives error(DataError, url). Only the exact, case-sensitive
                // text "suc" counts as success.
                if (response.getResult() != null
                        && !response.getResult().isEmpty()
                        && response.getResult().equals("suc")) {
                    callback.success(response,url);
                } else if (response.getReason() != null && !response.getReason().isEmpty()) {
                    callback.fail(response.getReason(),url);
                } else {
                    callback.error(StaticString.DataError,url);
                }
            }
        });
    }

    /**
     * Same rules as getCourseBean, but the reply is read as a CourseBannerBean.
     */
    @Override
    public void getCourseBannerBean(final String url, Context context, final RequestCallback callback) {
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<CourseBannerBean>() {
            @Override
            public void onResponse(CourseBannerBean response) {
                handleResult((CourseBannerBean) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(CourseBannerBean response) {
                if (response.getResult() != null
                        && !response.getResult().isEmpty()
                        && response.getResult().equals("suc")) {
                    callback.success(response,url);
                } else if (response.getReason() != null && !response.getReason().isEmpty()) {
                    callback.fail(response.getReason(),url);
                } else {
                    callback.error(StaticString.DataError,url);
                }
            }
        });
    }
}
