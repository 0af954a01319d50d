/*
 * Declares the app's request operations. Each one takes a target url, an Android Context and a
 * RequestCallback, and all but requestGet also take a string map of parameters. No method returns
 * a value, so a caller learns the outcome only through the listener's success, fail or error call.
 * Each of those calls also receives the url, which lets one listener serve several requests and
 * tell them apart. The listener is the only path back to the caller.
 */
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
    void postReportOrShield(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    /**
     * postReadMsg, postMessage, postDeleteMessages and postMsgDetail form the message-related
     * group. Because they share one signature, the same params map can be passed to any of them
     * without a compile error.
     */
    void postReadMsg(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postMessage(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postDeleteMessages(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postCurrentVideo(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postFriendsDynamic(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postAjax(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postMsgDetail(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    /**
     * requestGet takes no params map, so any query data has to be carried in the url itself.
     */
    void requestGet(String url, Context ctx, RequestCallback listener);
    /**
     * requestWithParams is the general counterpart of requestGet, taking a params map in the same
     * position as the post methods.
     */
    void requestWithParams(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void postPrepareID(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postDynamic(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    /**
     * Combined operations such as this one, postReportOrShield, postJoinOrQuitCircle,
     * postFollowOrUnfollowUser and postSendCodeOrBindPhone cover two actions with one method.
     * Which action runs can only be told by the url or params, since the signature carries nothing
     * else.
     */
    void postLoginOrRegister(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postLogOff(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postUserInfoHead(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postJoinOrQuitCircle(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postFollowOrUnfollowUser(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postModifyInfo(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postDeleteArticle(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postAuditArticle(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    /**
     * postLogin sits beside postLoginOrRegister with the same signature, so choosing between them
     * is the caller's job.
     */
    void postLogin(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postCreateHub(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postPictureHub(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postRefresh(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postPictureDetail(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postSubmit(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postDeleteClassify(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postSendCodeOrBindPhone(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postNewComment(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postCommentReply(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postCardType(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postModifyRealInfo(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postUserArgeement(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postUserPermission(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postContestEntry(String url, Context ctx, Map<String, String> params, RequestCallback listener);
}
