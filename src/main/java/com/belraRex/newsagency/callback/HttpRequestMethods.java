package com.belraRex.newsagency.callback;

import android.content.Context;

import java.util.Map;

/**
 * Every operation has the same shape: target url, Context, a flat string-to-string params map, and
 * a RequestCallback. Because they all share one signature, the compiler cannot catch a call to the
 * wrong method.
 */
public interface HttpRequestMethods {

    void uploadAvatar(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    /**
     * Takes a plain RequestCallback, not a ProgressCallback, so this signature carries no progress
     * reports.
     */
    void download(String url, Context ctx, Map<String, String> params, RequestCallback listener);


    void updateProfile(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void get(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void post(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void put(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void delete(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void patch(String url, Context ctx, Map<String, String> params, RequestCallback listener);


    void head(String url, Context ctx, Map<String, String> params, RequestCallback listener);


    /**
     * Takes no File argument. Anything sent must fit in the string params, unlike
     * FileRequester.uploadFile.
     */
    void upload(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void login(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void logout(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void register(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void refresh(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void search(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchList(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void fetchDetail(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void submit(String url, Context ctx, Map<String, String> params, RequestCallback listener);


    void comment(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void collect(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void share(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void report(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void deleteComment(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void like(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void reply(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void unlike(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void follow(String url, Context ctx, Map<String, String> params, RequestCallback listener);

    void unfollow(String url, Context ctx, Map<String, String> params, RequestCallback listener);
}
