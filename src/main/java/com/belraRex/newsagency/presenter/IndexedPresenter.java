/*
 * Sends ContentRequest calls built from the view's current URL and params and relays their
 * outcomes to the view. Most methods share one ResponseForwarder created in the constructor;
 * loadWithIndex alone builds a fresh callback per call so it can attach the caller's index to a
 * successful result.
 */
package com.belraRex.newsagency.presenter;

import android.content.Context;
import com.belraRex.newsagency.callback.RequestCallback;
import com.belraRex.newsagency.net.ContentRequest;
import com.belraRex.newsagency.view.RequestView;

public class IndexedPresenter extends BasePresenter {
    
    private ContentRequest api;
    private ResponseForwarder callback;
    
    public IndexedPresenter(RequestView view, Context context) {
        super(view, context);
        this.api = new ContentRequest();
        this.callback = new ResponseForwarder(view);
    }

    public void load() {
        api.postNationalTag(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void loadWithIndex(int index) {
        api.postNationBean(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object result, String errmsg) {
                // The index captured at call time goes back with the data, so a view that starts
                // several indexed loads can match each success to its index; error and fail carry
                // no index.
                view.success(result, errmsg, index);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                view.fail(errcode, errmsg);
            }
        });
    }
    
    public void loadActivitysBean() {
        api.postActivitysBean(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void loadVideoBean() {
        api.postVideoBean(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void loadArticleShareInfo() {
        api.postArticleShareInfo(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void loadJsValue() {
        api.postJsValue(view.getUrl(), context, view.getRequestParams(), callback);
    }
}
