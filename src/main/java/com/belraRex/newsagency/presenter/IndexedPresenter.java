package com.belraRex.newsagency.presenter;

import android.content.Context;
import com.belraRex.newsagency.callback.RequestCallback;
import com.belraRex.newsagency.net.ContentRequest;
import com.belraRex.newsagency.view.RequestView;

public class IndexedPresenter extends BasePresenter {
    
    private ContentRequest api;
    /**
     * Built once in the constructor and shared by every request except loadWithIndex.
     */
    private ResponseForwarder callback;
    
    public IndexedPresenter(RequestView view, Context context) {
        super(view, context);
        this.api = new ContentRequest();
        // Built from the same view handed to super, so forwarded results reach that view.
        this.callback = new ResponseForwarder(view);
    }

    public void load() {
        api.getList(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    /**
     * On success, index is passed through the three-argument view.success so the view can tell
     * which item the result belongs to. error and fail carry no index.
     */
    public void loadWithIndex(int index) {
        api.getDetail(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object result, String errmsg) {
                view.success(result, errmsg, index);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                view.fail(errcode, errmsg);
            }
        });
    }
    
    public void refresh() {
        api.postForm(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void submit() {
        api.putForm(view.getUrl(), context, view.getRequestParams(), callback);
    }
    
    public void delete() {
        api.deleteItem(view.getUrl(), context, view.getRequestParams(), callback);
    }

    public void cancel() {
        api.uploadForm(view.getUrl(), context, view.getRequestParams(), callback);
    }
}
