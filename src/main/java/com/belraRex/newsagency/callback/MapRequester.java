package com.belraRex.newsagency.callback;

import android.content.Context;

import java.util.Map;

/**
 * Map-params request family.
 */
public interface MapRequester {
    /**
     * Same url, ctx, params, listener shape as HttpRequestMethods. Param values must already be
     * formatted as strings.
     */
    void getList(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void getDetail(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postForm(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void putForm(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void deleteItem(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void uploadForm(String url, Context ctx, Map<String, String> params, RequestCallback listener);
}
