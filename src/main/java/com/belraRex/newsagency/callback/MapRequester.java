/*
 * Declares six posts with the shared url, Context, string-map params and RequestCallback shape.
 * None returns a value, so each outcome reaches the caller through the listener along with the url
 * that produced it.
 */
package com.belraRex.newsagency.callback;

import android.content.Context;

import java.util.Map;

/**
 * Map-params request family.
 */
public interface MapRequester {
    void postNationalTag(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postNationBean(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postActivitysBean(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postVideoBean(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postArticleShareInfo(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postJsValue(String url, Context ctx, Map<String, String> params, RequestCallback listener);
}
