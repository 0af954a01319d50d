package com.belraRex.newsagency.callback;

import android.content.Context;

import java.util.Map;

/**
 * Network API surface.
 */
public interface ApiRequester {
    /**
     * The network-side API. Every method except requestGet takes the same url, ctx, params,
     * listener arguments, so the method name alone decides which request is made, and a wrong pick
     * still compiles.
     */
    void postOperation(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postReadMsg(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postMessage(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postMessageStatus(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postCurrentVideo(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    /**
     * The network fetch. It is separate from LocalDataStore.getDynamics, which reads serialized
     * rows from the local friendFragment table.
     */
    void postFriendsDynamic(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postAjax(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    /**
     * The network fetch. It is separate from LocalDataStore.getMessages, which reads the local
     * systemMessage table.
     */
    void postMsgDetail(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    /**
     * The only member here without a params map. Anything it needs must be in url.
     */
    void requestGet(String url, Context ctx, RequestCallback listener);
    void requestWithParams(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    /**
     * The post-prefixed methods keep the same signature as the getters, so results still arrive
     * through RequestCallback.success, fail or error.
     */
    void postNews(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postDynamic(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postCircle(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postBanner(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postComment(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postReport(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postShare(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postLike(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postFollow(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postCollect(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postLogin(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postLogout(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postRegister(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postRefresh(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postSearch(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postSubmit(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postUpdate(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postDelete(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postPut(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postPatch(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postHead(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postUpload(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postDownload(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postGet(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postOptions(String url, Context ctx, Map<String, String> params, RequestCallback listener);
}
