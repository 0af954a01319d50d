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
    
    private ApiRequester api;
    private ResponseForwarder callback;
    
    public CallbackPresenter(RequestView view, Context context) {
        super(view, context);
        this.api = new ApiRequester();
        // Reused by all requests; it holds only the view.
        this.callback = new ResponseForwarder(view);
    }

    public void load() {
        // The URL and params are read per call, not when the presenter is built, so the view may
        // change them between calls.
        api.requestWithParams(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void refresh() {
        api.postNews(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void submit() {
        api.postSubmit(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void delete() {
        api.postCircle(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void search() {
        api.postBanner(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void sync() {
        api.postReport(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void upload() {
        api.postComment(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void download() {
        api.postShare(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void export() {
        api.postLike(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void importData() {
        api.postFollow(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void sort() {
        api.postLogout(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void filter() {
        api.postRegister(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void save() {
        api.postSearch(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void update() {
        api.postUpdate(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void create() {
        api.postDelete(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void archive() {
        api.postCollect(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void restore() {
        api.postPut(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void subscribe() {
        api.postPatch(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void cancelRequest() {
        api.postHead(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void connect() {
        api.postUpload(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void reset() {
        api.postRefresh(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void rank() {
        api.postDownload(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void share() {
        api.postGet(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void like() {
        api.postOptions(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void follow() {
        api.postOperation(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void unfollow() {
        api.postMessage(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void report() {
        api.postReadMsg(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void block() {
        api.postMsgDetail(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void mute() {
        api.postFriendsDynamic(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void pin() {
        api.postMessageStatus(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void unpin() {
        api.postCurrentVideo(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void lock() {
        api.postAjax(view.getUrl(), context, view.getRequestParams(), callback);
    }

    /**
     * Only loadDirect omits getRequestParams(), passing just the URL and context.
     */
    public void loadDirect() {
        api.requestGet(view.getUrl(), context, callback);
    }
}
