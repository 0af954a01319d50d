/*
 * Relays each RequestCallback outcome to the matching RequestView method with its arguments
 * unchanged, holding only the view, which is why presenters can share one instance across all
 * their requests.
 */
package com.belraRex.newsagency.presenter;

import com.belraRex.newsagency.callback.RequestCallback;
import com.belraRex.newsagency.view.RequestView;

public class ResponseForwarder implements RequestCallback {
    private RequestView view;
    
    public ResponseForwarder(RequestView view) {
        this.view = view;
    }
    
    @Override
    public void error(String errcode, String errmsg) {
        view.error(errcode, errmsg);
    }

    @Override
    public void success(Object result, String errmsg) {
        view.success(result, errmsg);
    }

    @Override
    public void fail(String errcode, String errmsg) {
        view.fail(errcode, errmsg);
    }
}
