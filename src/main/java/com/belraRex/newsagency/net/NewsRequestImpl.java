/*
 * Sends asynchronous requests through OkHttpClientManager.postAsyn and reports each parsed reply
 * to a RequestCallback. Most methods follow one path. postAsyn delivers the reply as the bean
 * named in the anonymous ResultCallback, onResponse passes it to a private handleResult, and
 * handleResult compares the reply's code with StaticString.CodeSuccess to call success or fail;
 * every onError calls error with StaticString.DataError. Methods differ in what they send (the
 * caller's params with the context, or only an appInfo field built from EquipmentUtil), in the
 * text given on failure, and in whether a null reply reaches the caller. The url goes back with
 * every outcome, so a callback shared by several requests can tell them apart.
 */
package com.belraRex.newsagency.net;

import okhttp3.Request;

import android.content.Context;

import com.google.gson.Gson;
import com.belraRex.newsagency.bean.AboutPerson;
import com.belraRex.newsagency.bean.ArticleClassifyBean;
import com.belraRex.newsagency.bean.ArticlePermissionBean;
import com.belraRex.newsagency.bean.ContentTemplate;
import com.belraRex.newsagency.bean.DayRecommend;
import com.belraRex.newsagency.bean.DynamicDetail;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.FriendsBanner;
import com.belraRex.newsagency.bean.FriendsColumn;
import com.belraRex.newsagency.bean.FriendsDetailHead;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.GetDyContent;
import com.belraRex.newsagency.bean.LabelBean;
import com.belraRex.newsagency.bean.MultipleSearBean;
import com.belraRex.newsagency.bean.PaperBgImage;
import com.belraRex.newsagency.bean.PreviewResultBean;
import com.belraRex.newsagency.bean.ReadNum;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.bean.SearchBean;
import com.belraRex.newsagency.callback.HttpRequestMethods;
import com.belraRex.newsagency.callback.RequestCallback;
import com.belraRex.newsagency.utils.EquipmentUtil;
import com.belraRex.newsagency.utils.StaticString;
import com.belraRex.newsagency.utils.okhttp.OkHttpClientManager;

import java.util.Map;

/**
 * 请求接口并解析返回的json数据
 */
public class NewsRequestImpl implements HttpRequestMethods {

    /**
     * Sends the caller's params and reads a ReturnPublish. A non-success code passes the server's
     * msg to fail. A null reply calls no callback at all, so the caller hears nothing for it.
     */
    @Override
    public void submitArticle(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        // The type argument of the anonymous ResultCallback fixes the bean type that onResponse
        // receives, and so the type that success later hands to the caller.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onResponse(ReturnPublish response) {
                handleResult((ReturnPublish) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                // The Request and Exception are dropped here; the caller learns only the url and
                // the fixed DataError text, and cannot tell a network failure from any other
                // error.
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ReturnPublish response) {
                // The null check must come before getCode is read; without it a null reply would
                // throw a NullPointerException inside the callback instead of being ignored.
                if (response != null) {
                    // Example: a code equal to CodeSuccess calls success with the whole
                    // ReturnPublish; any other code calls fail with response.getMsg(), whatever
                    // that text is.
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads a ContentTemplate. The request carries a single appInfo field holding a new
     * EquipmentUtil(context) turned into JSON by Gson; the params map is not sent at all.
     */
    @Override
    public void fetchContentTemplate(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        // A fresh EquipmentUtil is built from the given context on each call, so appInfo reflects
        // that context at the moment of the request.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ContentTemplate>() {
            @Override
            public void onResponse(ContentTemplate response) {
                handleResult((ContentTemplate) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ContentTemplate response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        // Any non-success code is reported with the generic DataError text; unlike
                        // submitArticle, the server's msg is not passed on, so every refusal looks
                        // the same to the caller.
                        callback.fail(StaticString.DataError,url);
                    }
                }
            }
        }, new OkHttpClientManager.Param("appInfo",new Gson().toJson(new EquipmentUtil(context))));
    }

    /**
     * Reads a GetDyContent. Unlike submitArticle, a null response still reaches the caller, as a failure.
     */
    @Override
    public void fetchGetDyContent(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GetDyContent>() {
            @Override
            public void onResponse(GetDyContent response) {
                handleResult((GetDyContent) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(GetDyContent response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }else {
                    // This branch makes a null reply end in fail(DataError, url), so handleResult
                    // calls the callback once for every reply it is given.
                    callback.fail(StaticString.DataError,url);
                }
            }
        }, context, params);
    }

    /**
     * Handled the same way as submitArticle: the reply is read as a ReturnPublish, failures pass the
     * server's msg, and a null response produces no callback.
     */
    @Override
    public void createCircle(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onResponse(ReturnPublish response) {
                handleResult((ReturnPublish) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ReturnPublish response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads a Friends reply sent with the caller's params. String.valueOf turns the code into text
     * before the comparison, so matching against the String constant CodeSuccess works whatever
     * type getCode returns. Without it, equals on a numeric code against a String would never
     * match, and every reply would be a failure.
     */
    @Override
    public void fetchFriends(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<Friends>() {
            @Override
            public void onResponse(Friends response) {
                handleResult((Friends) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(Friends response) {
                if (response != null) {
                    if (String.valueOf(response.getCode()).equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        // Failure carries the server's msg; a null reply, as in submitArticle,
                        // produces no callback.
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads a DynamicDetail and compares its code through String.valueOf, as fetchFriends does.
     */
    @Override
    public void fetchDynamicDetail(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DynamicDetail>() {
            @Override
            public void onResponse(DynamicDetail response) {
                handleResult((DynamicDetail) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(DynamicDetail response) {
                if (response != null) {
                    if (String.valueOf(response.getCode()).equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads a PaperBgImage. Like fetchContentTemplate, it sends only the appInfo field and leaves params unused.
     */
    @Override
    public void fetchPaperBgImage(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PaperBgImage>() {
            @Override
            public void onResponse(PaperBgImage response) {
                handleResult((PaperBgImage) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(PaperBgImage response) {
                if (response != null) {
                    // The code is compared as text through String.valueOf, as in fetchFriends.
                    if (String.valueOf(response.getCode()).equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, new OkHttpClientManager.Param("appInfo",new Gson().toJson(new EquipmentUtil(context))));
    }

    /**
     * Reads a FriendsDynamic sent with the caller's params. On a non-success code, Code304 and
     * Code305 are passed to fail as the code itself instead of the msg, which lets the caller
     * match on that text and take a separate path. Every other code passes the msg.
     */
    @Override
    public void fetchFriendsDynamic(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FriendsDynamic>() {
            @Override
            public void onResponse(FriendsDynamic response) {
                handleResult((FriendsDynamic) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(FriendsDynamic response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        // Example: a code equal to StaticString.Code305 gives fail(code, url),
                        // while any other non-success code gives fail(msg, url); a success code
                        // never reaches this test, because it is checked first.
                        if(response.getCode().equals(StaticString.Code304) || response.getCode().equals(StaticString.Code305)) {
                            callback.fail(response.getCode(),url);
                        }else {
                            callback.fail(response.getMsg(), url);
                        }
                    }
                }
            }
        }, context, params);
    }

    @Override
    public void uploadAvatar(String url, Context context, Map<String, String> params, RequestCallback callback) {

    }

    /**
     * Reads a FriendsDetailHead from the caller's params. Any non-success code becomes fail with
     * DataError instead of the server's msg, and a null reply calls nothing.
     */
    @Override
    public void fetchFriendsDetailHead(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FriendsDetailHead>() {
            @Override
            public void onResponse(FriendsDetailHead response) {
                handleResult((FriendsDetailHead) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(FriendsDetailHead response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        // The server's msg is not used here, so the caller cannot tell one refusal
                        // from another.
                        callback.fail(StaticString.DataError,url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Same shape as fetchFriendsDetailHead for an AboutPerson reply: success on CodeSuccess,
     * otherwise fail with DataError, and no callback on a null reply.
     */
    @Override
    public void fetchAboutPerson(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<AboutPerson>() {
            @Override
            public void onResponse(AboutPerson response) {
                handleResult((AboutPerson) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(AboutPerson response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(StaticString.DataError,url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Same rules as submitArticle: the reply is a ReturnPublish and the server's msg is the failure text.
     */
    @Override
    public void updateCircleManager(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onResponse(ReturnPublish response) {
                handleResult((ReturnPublish) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ReturnPublish response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads a FriendsBanner. It combines the Code304/Code305 rule of fetchFriendsDynamic with fetchGetDyContent's handling
     * of a null response.
     */
    @Override
    public void fetchFriendsBanner(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FriendsBanner>() {
            @Override
            public void onResponse(FriendsBanner response) {
                handleResult((FriendsBanner) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(FriendsBanner response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        // The order of tests matters: success is checked first, then the two
                        // special codes, then any other code falls through to the msg.
                        if(response.getCode().equals(StaticString.Code304) || response.getCode().equals(StaticString.Code305)) {
                            callback.fail(response.getCode(),url);
                        }else {
                            callback.fail(response.getMsg(), url);
                        }
                    }
                }else {
                    // Reached only when a null FriendsBanner is delivered; the caller gets
                    // DataError as a failure, not through error, so it is handled like a server
                    // refusal.
                    callback.fail(StaticString.DataError,url);
                }
            }
        }, context, params);
    }

    /**
     * Reads a FriendsColumn using only the appInfo field, like fetchContentTemplate; params is not
     * sent. Any non-success code is reported as DataError, and a null reply calls nothing.
     */
    @Override
    public void fetchFriendsColumn(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FriendsColumn>() {
            @Override
            public void onResponse(FriendsColumn response) {
                handleResult((FriendsColumn) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(FriendsColumn response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(StaticString.DataError,url);
                    }
                }
            }
        }, new OkHttpClientManager.Param("appInfo",new Gson().toJson(new EquipmentUtil(context))));
    }

    /**
     * Same request and rules as fetchFriendsColumn, for a DayRecommend reply: appInfo only,
     * DataError on any non-success code, and no callback on a null reply.
     */
    @Override
    public void fetchDayRecommend(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DayRecommend>() {
            @Override
            public void onResponse(DayRecommend response) {
                handleResult((DayRecommend) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(DayRecommend response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(StaticString.DataError,url);
                    }
                }
            }
        }, new OkHttpClientManager.Param("appInfo",new Gson().toJson(new EquipmentUtil(context))));
    }

    /**
     * Reads the reply as a ReturnPublish after sending the caller's params. A non-success code is
     * reported with a fixed Chinese failure text instead of the server's msg, so the failure text
     * never depends on the reply body.
     */
    @Override
    public void praiseOrUnpraise(final String url, Context context, Map<String, String> params , final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onResponse(ReturnPublish response) {
                handleResult((ReturnPublish) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ReturnPublish response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        // The literal is the only failure text this method produces; if callers
                        // compare against it, both places must change together.
                        callback.fail("点赞失败",url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Handled like praiseOrUnpraise, with its own fixed failure text; the server's msg is ignored,
     * and a null reply produces no callback.
     */
    @Override
    public void collectOrUncollect(final String url, Context context, Map<String, String> params , final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onResponse(ReturnPublish response) {
                handleResult((ReturnPublish) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ReturnPublish response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail("收藏失败",url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Uses the submitArticle rules: the caller's params are sent, the reply is a ReturnPublish,
     * the msg is the failure text, and a null reply produces no callback.
     */
    @Override
    public void recoverArticle(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onResponse(ReturnPublish response) {
                handleResult((ReturnPublish) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ReturnPublish response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Same handling as recoverArticle. Unlike praiseOrUnpraise, which also reads a ReturnPublish,
     * the failure text here comes from the reply's msg rather than a fixed string.
     */
    @Override
    public void like(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onResponse(ReturnPublish response) {
                handleResult((ReturnPublish) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ReturnPublish response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads a ReadNum with the caller's params: success when the code equals CodeSuccess,
     * otherwise fail with the server's msg, and no callback on a null reply.
     */
    @Override
    public void fetchReadNum(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReadNum>() {
            @Override
            public void onResponse(ReadNum response) {
                handleResult((ReadNum) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ReadNum response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Same rules as fetchReadNum for a LabelBean reply: params sent, msg on failure, and no
     * callback on a null reply.
     */
    @Override
    public void fetchLabelBean(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<LabelBean>() {
            @Override
            public void onResponse(LabelBean response) {
                handleResult((LabelBean) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(LabelBean response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Sends only the appInfo field, like fetchContentTemplate, so params is not sent. Unlike that
     * method, it forwards the server's msg on a non-success code.
     */
    @Override
    public void fetchArticlePermissionBean(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ArticlePermissionBean>() {
            @Override
            public void onResponse(ArticlePermissionBean response) {
                handleResult((ArticlePermissionBean) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ArticlePermissionBean response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, new OkHttpClientManager.Param("appInfo",new Gson().toJson(new EquipmentUtil(context))));
    }

    /**
     * Sends the caller's params and reads a PreviewResultBean. A non-success code forwards the
     * msg, and a null reply produces no callback.
     */
    @Override
    public void submitPreview(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PreviewResultBean>() {
            @Override
            public void onResponse(PreviewResultBean response) {
                handleResult((PreviewResultBean) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(PreviewResultBean response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads a SearchBean and applies the same Code304/Code305 rule as fetchFriendsDynamic.
     */
    @Override
    public void fetchSearchBean(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<SearchBean>() {
            @Override
            public void onResponse(SearchBean response) {
                handleResult((SearchBean) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(SearchBean response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        // The same two-code rule as fetchFriendsDynamic. Unlike
                        // fetchFriendsBanner, a null SearchBean produces no callback.
                        if(response.getCode().equals(StaticString.Code304) || response.getCode().equals(StaticString.Code305)) {
                            callback.fail(response.getCode(), url);
                        }else {
                            callback.fail(response.getMsg(), url);
                        }
                    }
                }
            }
        }, context, params);
    }

    /**
     * Unlike fetchSearchBean, there is no Code304 or Code305 branch. Every non-success code, those
     * two included, forwards the msg, so a caller cannot rely on receiving the bare code here.
     */
    @Override
    public void fetchMultipleSearBean(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MultipleSearBean>() {
            @Override
            public void onResponse(MultipleSearBean response) {
                handleResult((MultipleSearBean) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(MultipleSearBean response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads the reply as a ReturnPublish with the submitArticle rules: params sent, success
     * carries the whole ReturnPublish, and failure carries the server's msg.
     */
    @Override
    public void clearSearchKeys(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onResponse(ReturnPublish response) {
                handleResult((ReturnPublish) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ReturnPublish response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads an ArticleClassifyBean from the caller's params. The failure text is the server's msg,
     * and a null reply calls nothing.
     */
    @Override
    public void fetchArticleClassifyBean(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ArticleClassifyBean>() {
            @Override
            public void onResponse(ArticleClassifyBean response) {
                handleResult((ArticleClassifyBean) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(ArticleClassifyBean response) {
                if (response != null) {
                    if (response.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(response,url);
                    } else {
                        callback.fail(response.getMsg(),url);
                    }
                }
            }
        }, context, params);
    }

    @Override
    public void lockArticle(final String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onResponse(Object response) {
                handleResult((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }

            private void handleResult(String response) {
            }
        }, context, params);
    }
}
