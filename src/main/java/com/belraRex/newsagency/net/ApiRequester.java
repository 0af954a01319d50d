/*
 * Sends each request as an asynchronous POST, or a GET for requestGet, through OkHttpClientManager
 * and turns the reply into calls on a RequestCallback. Each method passes postAsyn an anonymous
 * ResultCallback typed with the bean the reply is read as, so onResponse receives an object of
 * that type, and a local handle method picks the callback's success, error or fail channel. A
 * reply counts as successful when its getCode() equals StaticString.CodeSuccess. The methods
 * differ in whether refusals go to error or fail, whether the server's msg or a fixed text is
 * passed, and which cases produce no callback at all. Nothing is kept between calls: each method
 * captures only its url and callback, and every callback call carries the url, so one
 * RequestCallback serving several requests can tell which one answered.
 */
package com.belraRex.newsagency.net;

import okhttp3.Request;

import android.content.Context;

import com.google.gson.Gson;
import com.belraRex.newsagency.bean.CardType;
import com.belraRex.newsagency.bean.Comment;
import com.belraRex.newsagency.bean.CreateHub;
import com.belraRex.newsagency.bean.CurrentVideo;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.Message;
import com.belraRex.newsagency.bean.MsgDetail;
import com.belraRex.newsagency.bean.PictureDetail;
import com.belraRex.newsagency.bean.PictureHub;
import com.belraRex.newsagency.bean.PrepareID;
import com.belraRex.newsagency.bean.ReadMsg;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.bean.StartImage;
import com.belraRex.newsagency.bean.UserArgeement;
import com.belraRex.newsagency.bean.UserInfoHead;
import com.belraRex.newsagency.bean.UserPermission;
import com.belraRex.newsagency.callback.RequestCallback;
import com.belraRex.newsagency.utils.EquipmentUtil;
import com.belraRex.newsagency.utils.StaticString;
import com.belraRex.newsagency.utils.okhttp.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so every method depends only on its arguments. The interface it implements shares
 * this class's simple name, which is why the implements clause spells out the full package name.
 */
public class ApiRequester implements com.belraRex.newsagency.callback.ApiRequester {

    /**
     * Posts params and reads the reply as a StartImage. A success code hands the bean to success,
     * any other code passes the server's msg to error, and a transport failure passes
     * StaticString.DataError to error.
     */
    @Override
    public void requestWithParams(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        // postAsyn takes the url, the typed callback, the context and the params map. handle is a
        // plain method of the anonymous class, so it is reached only through onResponse.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<StartImage>() {
            @Override
            public void onError(Request request, Exception e) {
                // Whatever reaches onError collapses into StaticString.DataError. The Request and
                // Exception are dropped here, so the caller never learns the cause.
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(StartImage response) {
                handle(response);
            }
            public void handle(StartImage startImage) {
                // Trace: a StartImage whose getCode() equals StaticString.CodeSuccess calls
                // success(bean, url). A bean with any other code calls error(bean.getMsg(), url).
                // A null bean calls nothing, so the caller hears nothing back.
                if (null != startImage && null != startImage) {
                    if (startImage.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(startImage, url);
                    } else {
                        callback.error(startImage.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads the reply as a PrepareID. Unlike postLoginOrRegister, which uses the same bean, it
     * sends refusals to error rather than fail.
     */
    @Override
    public void postPrepareID(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PrepareID>() {
            // Transport errors go to error with DataError, and non-success codes go to error with
            // the server message.
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(PrepareID response) {
                handle(response);
            }
            public void handle(PrepareID prepareID) {
                if (null != prepareID && null != prepareID) {
                    if (prepareID.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(prepareID, url);
                    } else {
                        callback.error(prepareID.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Handles replies exactly as postPrepareID does, and the reply is read into the same PrepareID
     * bean.
     */
    @Override
    public void postDynamic(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PrepareID>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(PrepareID response) {
                handle(response);
            }
            public void handle(PrepareID prepareID) {
                if (null != prepareID) {
                    if (prepareID.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(prepareID, url);
                    } else {
                        callback.error(prepareID.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Refusals go to fail instead of error, and what fail receives depends on the code. This is
     * the only method here that forwards a raw code rather than a message.
     */
    @Override
    public void postLoginOrRegister(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PrepareID>() {
            @Override
            public void onError(Request request, Exception e) {
                // A transport failure still uses error, so a caller of this method has to handle
                // both the error and fail channels.
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(PrepareID response) {
                handle(response);
            }
            public void handle(PrepareID prepareID) {
                if (null != prepareID && null != prepareID) {
                    if (prepareID.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(prepareID, url);
                    } else if (prepareID.getCode().equals(StaticString.Code304) ||
                            prepareID.getCode().equals(StaticString.Code305)) {
                        // For StaticString.Code304 or Code305, the code itself is passed as fail's
                        // first argument instead of a message. This lets the caller branch on
                        // which of the two it received. For example, a reply whose code equals
                        // Code305 calls fail(thatCode, url).
                        callback.fail(prepareID.getCode(), url);

                    } else {
                        // Every other non-success code hands the server's msg to fail.
                        callback.fail(prepareID.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads the reply as ReturnPublish. A caller should not wait for error or fail here, because
     * this method never calls either.
     */
    @Override
    public void postLogOff(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            // Only success is ever delivered. Errors and refusals stay silent.
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish && null != returnPublish) {
                    if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(returnPublish, url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Delivers a UserInfoHead bean on success. Any other code sends the server's msg to error.
     */
    @Override
    public void postUserInfoHead(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UserInfoHead>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(UserInfoHead response) {
                handle(response);
            }
            public void handle(UserInfoHead head) {
                if (null != head && null != head) {
                    if (head.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(head, url);
                    } else {
                        callback.error(head.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Success hands over the ReturnPublish bean. Transport failures and refusals both end up in
     * error.
     */
    @Override
    public void postJoinOrQuitCircle(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish && null != returnPublish) {
                    if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(returnPublish, url);
                    } else {
                        // The server's msg is dropped. Any non-success code reports
                        // StaticString.DataError, the same text a transport failure gives, so the
                        // two cannot be told apart by message.
                        callback.error(StaticString.DataError, url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads a ReturnPublish. Success goes to success, and a refusal goes to error together with
     * the server's msg.
     */
    @Override
    public void postFollowOrUnfollowUser(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                // A null bean reaches no callback at all.
                if (null != returnPublish) {
                    if (null != returnPublish) {
                        if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                            callback.success(returnPublish, url);
                        } else {
                            callback.error(returnPublish.getMsg(), url);
                        }
                    } else {
                        callback.error(StaticString.DataError, url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Same channels as postFollowOrUnfollowUser, except that a null bean is also reported.
     */
    @Override
    public void postModifyInfo(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish) {
                    if (null != returnPublish) {
                        if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                            callback.success(returnPublish, url);
                        } else {
                            callback.error(returnPublish.getMsg(), url);
                        }
                    }
                } else {
                    // Unlike most methods here, a null bean is reported: it reaches error with
                    // StaticString.DataError, just as a transport failure does.
                    callback.error(StaticString.DataError, url);
                }
            }
        }, context, params);
    }

    /**
     * Refusals go to fail with the server's msg, while transport failures go to error.
     * postAuditArticle, postDeleteClassify, postSendCodeOrBindPhone and postModifyRealInfo handle
     * their ReturnPublish replies the same way.
     */
    @Override
    public void postDeleteArticle(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish && null != returnPublish) {
                    if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(returnPublish, url);
                    } else {
                        callback.fail(returnPublish.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Transport failures go to error with DataError. Refusals go to fail with the server's msg,
     * and success passes the ReturnPublish bean.
     */
    @Override
    public void postAuditArticle(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish && null != returnPublish) {
                    if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(returnPublish, url);
                    } else {
                        callback.fail(returnPublish.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads a ReturnPublish rather than the PrepareID that postLoginOrRegister uses. It treats no
     * codes specially: any non-success code passes its msg to fail.
     */
    @Override
    public void postLogin(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish) {
                    if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(returnPublish, url);
                    } else {
                        callback.fail(returnPublish.getMsg(), url);
                    }
                }
            }
        },context, params);
    }

    /**
     * Delivers a CreateHub on success. Refusals go to error with the server's msg, and a null bean
     * calls nothing.
     */
    @Override
    public void postCreateHub(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CreateHub>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(CreateHub response) {
                handle(response);
            }
            public void handle(CreateHub createHub) {
                if (null != createHub) {
                    if (createHub.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(createHub, url);
                    } else {
                        callback.error(createHub.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Delivers a PictureHub on success. Both transport failures and refusals end in error.
     */
    @Override
    public void postPictureHub(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PictureHub>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(PictureHub response) {
                handle(response);
            }
            public void handle(PictureHub pictureHub) {
                if (null != pictureHub && null != pictureHub) {
                    if (pictureHub.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(pictureHub, url);
                    } else {
                        // The server's msg is replaced by StaticString.DataError, so a refused
                        // request and a failed connection look the same to the caller.
                        callback.error(StaticString.DataError, url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Handles replies as postPictureHub does, but reads them as a PictureDetail.
     */
    @Override
    public void postPictureDetail(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<PictureDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(PictureDetail response) {
                handle(response);
            }
            public void handle(PictureDetail pictureDetail) {
                if (null != pictureDetail && null != pictureDetail) {
                    if (pictureDetail.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(pictureDetail, url);
                    } else {
                        // As in postPictureHub, any non-success code reports only
                        // StaticString.DataError.
                        callback.error(StaticString.DataError, url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Refusals pass the server's msg to fail, and transport failures go to error.
     */
    @Override
    public void postDeleteClassify(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish && null != returnPublish) {
                    if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(returnPublish, url);
                    } else {
                        callback.fail(returnPublish.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Success hands over the ReturnPublish bean. Any other code passes the server's msg to fail.
     */
    @Override
    public void postSendCodeOrBindPhone(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish && null != returnPublish) {
                    if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(returnPublish, url);
                    } else {
                        callback.fail(returnPublish.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Reads the reply as a Comment. Refusals go to fail with the server's msg, and transport
     * failures go to error.
     */
    @Override
    public void postNewComment(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<Comment>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(Comment response) {
                handle(response);
            }
            public void handle(Comment comment) {
                if (null != comment && null != comment) {
                    if (comment.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(comment, url);
                    } else {
                        callback.fail(comment.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Same bean and identical handling as postNewComment. Only the url the caller supplies
     * differs.
     */
    @Override
    public void postCommentReply(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<Comment>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(Comment response) {
                handle(response);
            }
            public void handle(Comment comment) {
                if (null != comment && null != comment) {
                    if (comment.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(comment, url);
                    } else {
                        callback.fail(comment.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Delivers a CardType on success and passes the server's msg to fail on refusal.
     */
    @Override
    public void postCardType(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        // The params map is not sent. The body is a single appInfo field holding the Gson JSON of
        // a new EquipmentUtil built from the context, so any values the caller put in params are
        // lost, and the context serves only to build that object.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CardType>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(CardType response) {
                handle(response);
            }
            public void handle(CardType cardType) {
                if (null != cardType && null != cardType) {
                    if (cardType.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(cardType, url);
                    } else {
                        callback.fail(cardType.getMsg(), url);
                    }
                }
            }
        }, new OkHttpClientManager.Param("appInfo", new Gson().toJson(new EquipmentUtil(context))));
    }

    /**
     * Success passes the ReturnPublish bean. Any other code hands the server's msg to fail.
     */
    @Override
    public void postModifyRealInfo(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish && null != returnPublish) {
                    if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(returnPublish, url);
                    } else {
                        callback.fail(returnPublish.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Delivers a UserArgeement on success and passes the server's msg to fail on any other code.
     */
    @Override
    public void postUserArgeement(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        // As in postCardType, the params argument is ignored and only the appInfo field built from the
        // context is posted.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UserArgeement>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }
            @Override
            public void onResponse(UserArgeement response) {
                handle(response);
            }

            public void handle(UserArgeement argeement) {
                if (null != argeement && null != argeement) {
                    if (argeement.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(argeement, url);
                    } else {
                        callback.fail(argeement.getMsg(), url);
                    }
                }
            }
        }, new OkHttpClientManager.Param("appInfo", new Gson().toJson(new EquipmentUtil(context))));
    }

    @Override
    public void postUserPermission(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UserPermission>() {
            // A transport error and any other code go to error. A null bean stays silent.
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(UserPermission response) {
                handle(response);
            }
            public void handle(UserPermission permission) {
                // The null test and the success test share one condition, so the else-if must test
                // null again before calling getMsg. Without that second test, a null bean would
                // throw instead of being skipped.
                if (null != permission && null != permission && permission.getCode().equals(StaticString.CodeSuccess)) {
                    callback.success(permission, url);
                } else if (null != permission) {
                    callback.error(permission.getMsg(), url);
                }
            }
        }, context, params);
    }

    /**
     * Success passes the ReturnPublish bean, refusals pass the server's msg to fail, and transport
     * failures go to error.
     */
    @Override
    public void postContestEntry(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish) {
                    if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(returnPublish, url);
                    } else {
                        callback.fail(returnPublish.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * postReportOrShield is shared by several endpoints. The shield URL is the only one treated
     * differently: its transport errors and refusals are both kept from the caller.
     */
    @Override
    public void postReportOrShield(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        // For every url except the shield one, this behaves like postDeleteArticle. The url is
        // compared with exact string equality, so a url that differs by even one character, such
        // as an added query, is handled as an ordinary report.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                // failures of the shield endpoint are not reported
                if (!url.equals("https://news-agency.example/mobile_app/index/Index/shield")) {
                    callback.error(StaticString.DataError, url);
                }
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish) {
                    // Success is delivered even for the shield url. Only its refusals and
                    // transport failures are held back.
                    if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(returnPublish, url);
                    } else if (!url.equals("https://news-agency.example/mobile_app/index/Index/shield")) {
                        callback.fail(returnPublish.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Delivers a Message on success and passes the server's msg to fail for any other code.
     */
    @Override
    public void postMessage(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<Message>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(Message response) {
                handle(response);
            }
            public void handle(Message message) {
                if (null != message) {
                    if (message.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(message, url);
                    } else {
                        callback.fail(message.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Only a non-null ReadMsg with the success code reaches the callback. Transport failures and
     * refusals call nothing, so a caller cannot rely on hearing back.
     */
    @Override
    public void postReadMsg(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReadMsg>() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(ReadMsg response) {
                handle(response);
            }
            public void handle(ReadMsg readMsg) {
                // The null test comes first, and && stops there, so getCode is never called on a
                // null bean.
                if (null != readMsg && readMsg.getCode().equals(StaticString.CodeSuccess)) {
                    callback.success(readMsg, url);
                }
            }
        }, context, params);
    }

    /**
     * Reads the reply as a MsgDetail. Transport failures go to error with DataError.
     */
    @Override
    public void postMsgDetail(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MsgDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(MsgDetail response) {
                handle(response);
            }
            public void handle(MsgDetail msgDetail) {
                if (null != msgDetail) {
                    // There are three outcomes. The success code calls success,
                    // StaticString.Code201 is dropped with no callback, and every other code
                    // passes the server's msg to fail.
                    if (msgDetail.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(msgDetail, url);
                    } else if (!msgDetail.getCode().equals(StaticString.Code201)) {
                        callback.fail(msgDetail.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    @Override
    public void postFriendsDynamic(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FriendsDynamic>() {
            // Transport errors and non-success codes go to error.
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(FriendsDynamic response) {
                handle(response);
            }
            public void handle(FriendsDynamic friendsDynamic) {
                // A null bean reaches no callback.
                if (null != friendsDynamic && friendsDynamic.getCode().equals(StaticString.CodeSuccess)) {
                    callback.success(friendsDynamic, url);
                } else if (null != friendsDynamic) {
                    callback.error(friendsDynamic.getMsg(), url);
                }
            }
        }, context, params);
    }

    /**
     * Success passes the ReturnPublish bean, and transport failures go to error.
     */
    @Override
    public void postDeleteMessages(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ReturnPublish>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(ReturnPublish response) {
                handle(response);
            }
            public void handle(ReturnPublish returnPublish) {
                if (null != returnPublish) {
                    if (returnPublish.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(returnPublish, url);
                    } else {
                        // Any non-success code passes this fixed text to fail instead of the
                        // server's msg, so the reply's own message is not forwarded.
                        callback.fail("\u60a8\u8fd8\u6ca1\u6709\u6d88\u606f", url);
                    }
                }
            }
        }, context, params);
    }

    /**
     * Delivers a CurrentVideo on success. Other codes pass the server's msg to fail, and transport
     * failures go to error.
     */
    @Override
    public void postCurrentVideo(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CurrentVideo>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(CurrentVideo response) {
                handle(response);
            }
            public void handle(CurrentVideo currentVideo) {
                if (null != currentVideo) {
                    if (currentVideo.getCode().equals(StaticString.CodeSuccess)) {
                        callback.success(currentVideo, url);
                    } else {
                        callback.fail(currentVideo.getMsg(), url);
                    }
                }
            }
        }, context, params);
    }

    @Override
    public void postAjax(String url, Context context, Map<String, String> params, final RequestCallback callback) {
        // mark the request as an AJAX call
        Map<String, String> headers = new HashMap<>();
        // A new map is built on every call and passed to the postAsyn overload that takes headers
        // along with params.
        headers.put("X-Requested-With", "XMLHttpRequest");
        // The reply is read as a raw String, so no code is checked. The caller receives the
        // unparsed body and must interpret it itself.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError, url);
            }
            @Override
            public void onResponse(String response) {
                handle(response);
            }
            public void handle(String string) {
                // Any non-null body goes to success, even one whose content reports a server-side
                // refusal. A null body calls nothing.
                if (string != null) {
                    callback.success(string, url);
                }
            }
        }, context, params, headers);
    }

    @Override
    public void postRefresh(String url, Context context, Map<String, String> params, final RequestCallback callback) {

    }

    @Override
    public void postSubmit(String url, Context context, Map<String, String> params, final RequestCallback callback) {

    }

    /**
     * Sends a GET with the url only: no params, context or headers. The body is handed over as a
     * raw String.
     */
    @Override
    public void requestGet(String url, Context context, final RequestCallback callback) {
        // getAsyn takes just the url and the callback, so any query values must already be part of
        // the url.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.error(StaticString.DataError,url);
            }
            @Override
            public void onResponse(String response) {
                handle(response);
            }
            public void handle(String string) {
                // A null or zero-length body counts as a failure and passes StaticString.DataError
                // to fail. A transport failure passes the same text to error, so only the channel
                // tells the two cases apart.
                if (string != null && !string.isEmpty()) {
                    callback.success(string, url);
                } else {
                    callback.fail(StaticString.DataError, url);
                }
            }
        });
    }

}
