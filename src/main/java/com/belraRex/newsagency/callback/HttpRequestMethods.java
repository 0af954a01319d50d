/*
 * Declares a further set of app requests, mostly fetches of feed, circle, article, search and
 * label data, plus toggles such as praise and collect. Every method shares the url, Context,
 * params map and RequestCallback signature and returns nothing, so results arrive only through the
 * listener's success, fail or error calls.
 */
package com.belraRex.newsagency.callback;

import android.content.Context;

import java.util.Map;

public interface HttpRequestMethods {

    /**
     * Unlike FileRequester.uploadFile, uploadAvatar has no File argument and no progress hook.
     * Whatever identifies the image has to travel in params or the url.
     */
    void uploadAvatar(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchFriendsDynamic(String url, Context ctx, Map<String, String> params, RequestCallback listener);


    void recoverArticle(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    /**
     * submitArticle and submitPreview share one signature, so the method chosen decides which kind
     * of submission is requested.
     */
    void submitArticle(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void fetchContentTemplate(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void fetchGetDyContent(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void createCircle(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void fetchFriends(String url, Context ctx, Map<String, String> params, RequestCallback listener);


    void fetchDynamicDetail(String url, Context ctx, Map<String, String> params, RequestCallback listener);


    void fetchPaperBgImage(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchFriendsDetailHead(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchAboutPerson(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void updateCircleManager(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchFriendsBanner(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchFriendsColumn(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchDayRecommend(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    /**
     * One method serves both directions of the toggle, so the url or params must say whether to
     * praise or unpraise.
     */
    void praiseOrUnpraise(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    /**
     * Like praiseOrUnpraise, the direction of collect versus uncollect is not in the signature and
     * has to come from the url or params.
     */
    void collectOrUncollect(String url, Context ctx, Map<String, String> params, RequestCallback listener);


    void submitPreview(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    /**
     * fetchSearchBean and fetchMultipleSearBean are two separate search fetches with the same
     * argument shape; clearSearchKeys below belongs to the same search group.
     */
    void fetchSearchBean(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchMultipleSearBean(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void clearSearchKeys(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void lockArticle(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void like(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchArticleClassifyBean(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchReadNum(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchLabelBean(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchArticlePermissionBean(String url, Context ctx, Map<String, String> params, RequestCallback listener);
}
