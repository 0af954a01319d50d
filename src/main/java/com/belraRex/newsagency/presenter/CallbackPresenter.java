/*
 * Gives a screen one object through which it can trigger many different server actions on
 * ApiRequester, one public method per action, each issuing a single call built from the view's URL
 * and params. The view and context come from BasePresenter, while the constructor creates the
 * requester and the forwarder once and every method reuses both. The presenter keeps no
 * per-request state, so calls may be made in any order and may overlap; every result reaches the
 * same view methods, and the forwarder adds nothing to show which call produced it.
 */
package com.belraRex.newsagency.presenter;

import android.content.Context;
import com.belraRex.newsagency.net.ApiRequester;
import com.belraRex.newsagency.view.RequestView;

/**
 * Every public method reads getUrl() and getRequestParams() when it is called, so the view's values at
 * that moment are sent. Results go through one shared ResponseForwarder, and no progress bar is
 * handled.
 */
public class CallbackPresenter extends BasePresenter {
    
    /**
     * Created once in the constructor and reused by every request method; each method only chooses
     * which ApiRequester entry point to call.
     */
    private ApiRequester api;
    /**
     * Shared by every request; because ResponseForwarder holds only the view, results of
     * overlapping requests all arrive through the same three view methods.
     */
    private ResponseForwarder callback;
    
    public CallbackPresenter(RequestView view, Context context) {
        super(view, context);
        this.api = new ApiRequester();
        // Built from the same view handed to super, so the view that supplies URL and params is
        // also the one that receives the results.
        this.callback = new ResponseForwarder(view);
    }

    public void load() {
        // Unlike the other request methods, load goes through requestWithParams rather than a
        // post-named entry point.
        api.requestWithParams(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void requestPrepareID() {
        api.postPrepareID(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void submit() {
        api.postSubmit(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void loginOrRegister() {
        api.postLoginOrRegister(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void logOff() {
        api.postLogOff(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void joinOrQuitCircle() {
        api.postJoinOrQuitCircle(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void requestUserInfoHead() {
        api.postUserInfoHead(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void followOrUnfollowUser() {
        api.postFollowOrUnfollowUser(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void modifyInfo() {
        api.postModifyInfo(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void deleteArticle() {
        api.postDeleteArticle(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void requestCreateHub() {
        api.postCreateHub(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void requestPictureHub() {
        api.postPictureHub(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void requestPictureDetail() {
        api.postPictureDetail(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void deleteClassify() {
        api.postDeleteClassify(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void sendCodeOrBindPhone() {
        api.postSendCodeOrBindPhone(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void auditArticle() {
        api.postAuditArticle(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void addComment() {
        // The method name and the requester entry point differ here: addComment sends
        // postNewComment.
        api.postNewComment(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void addReply() {
        // addReply likewise maps to postCommentReply, so trace calls by the requester method
        // rather than by this name.
        api.postCommentReply(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void requestCardType() {
        api.postCardType(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void modifyRealInfo() {
        api.postModifyRealInfo(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void reset() {
        // reset sends postRefresh; the names do not match, so search by the requester method when
        // following this call.
        api.postRefresh(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void requestUserArgeement() {
        api.postUserArgeement(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void requestUserPermission() {
        api.postUserPermission(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void submitContestEntry() {
        api.postContestEntry(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void reportOrShield() {
        api.postReportOrShield(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void requestMessage() {
        api.postMessage(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void requestReadMsg() {
        api.postReadMsg(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void requestMsgDetail() {
        api.postMsgDetail(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void requestFriendsDynamic() {
        api.postFriendsDynamic(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void deleteMessages() {
        api.postDeleteMessages(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void requestCurrentVideo() {
        api.postCurrentVideo(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void requestAjax() {
        api.postAjax(view.getUrl(), context, view.getRequestParams(), callback);
    }

    /**
     * Only loadDirect omits getRequestParams(), passing just the URL and context.
     */
    public void loadDirect() {
        api.requestGet(view.getUrl(), context, callback);
    }
}
