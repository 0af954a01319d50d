package com.belraRex.newsagency.callback;

import android.content.Context;

/**
 * Simple requester without explicit params map.
 */
public interface SimpleRequester {
    /**
     * There is no params map, so any query data must already be part of url.
     */
    void getCourseBean(String url, Context ctx, RequestCallback listener);
    void getCourseBannerBean(String url, Context ctx, RequestCallback listener);
}
