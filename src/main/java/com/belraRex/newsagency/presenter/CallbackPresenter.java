package com.belraRex.newsagency.presenter;

import android.content.Context;
import com.belraRex.newsagency.net.ApiRequester;
import com.belraRex.newsagency.view.RequestView;

/**
 * Every public method reads getUrl() and getParams() when it is called, so the view's values at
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
        api.load(view.getUrl(), context, view.getParams(), callback);
    }
    
    public void refresh() {
        api.refresh(view.getUrl(), context, view.getParams(), callback);
    }
    
    public void submit() {
        api.submit(view.getUrl(), context, view.getParams(), callback);
    }
    
    public void delete() {
        api.delete(view.getUrl(), context, view.getParams(), callback);
    }

    public void search() {
        api.search(view.getUrl(), context, view.getParams(), callback);
    }
    
    public void sync() {
        api.sync(view.getUrl(), context, view.getParams(), callback);
    }
    
    public void upload() {
        api.upload(view.getUrl(), context, view.getParams(), callback);
    }
    
    public void download() {
        api.download(view.getUrl(), context, view.getParams(), callback);
    }
    
    public void export() {
        api.export(view.getUrl(), context, view.getParams(), callback);
    }
    
    public void importData() {
        api.importData(view.getUrl(), context, view.getParams(), callback);
    }
    
    public void sort() {
        api.sort(view.getUrl(), context, view.getParams(), callback);
    }
    
    public void filter() {
        api.filter(view.getUrl(), context, view.getParams(), callback);
    }

    public void save() {
        api.save(view.getUrl(), context, view.getParams(), callback);
    }

    public void update() {
        api.update(view.getUrl(), context, view.getParams(), callback);
    }

    public void create() {
        api.create(view.getUrl(), context, view.getParams(), callback);
    }

    public void archive() {
        api.archive(view.getUrl(), context, view.getParams(), callback);
    }

    public void restore() {
        api.restore(view.getUrl(), context, view.getParams(), callback);
    }

    public void subscribe() {
        api.subscribe(view.getUrl(), context, view.getParams(), callback);
    }

    public void cancelRequest() {
        api.cancelRequest(view.getUrl(), context, view.getParams(), callback);
    }

    public void connect() {
        api.connect(view.getUrl(), context, view.getParams(), callback);
    }

    public void reset() {
        api.reset(view.getUrl(), context, view.getParams(), callback);
    }

    public void rank() {
        api.rank(view.getUrl(), context, view.getParams(), callback);
    }

    public void share() {
        api.share(view.getUrl(), context, view.getParams(), callback);
    }

    public void like() {
        api.like(view.getUrl(), context, view.getParams(), callback);
    }

    public void follow() {
        api.like(view.getUrl(), context, view.getParams(), callback);
    }

    public void unfollow() {
        api.unfollow(view.getUrl(), context, view.getParams(), callback);
    }

    public void report() {
        api.report(view.getUrl(), context, view.getParams(), callback);
    }

    public void block() {
        api.block(view.getUrl(), context, view.getParams(), callback);
    }

    public void mute() {
        api.mute(view.getUrl(), context, view.getParams(), callback);
    }

    public void pin() {
        api.pin(view.getUrl(), context, view.getParams(), callback);
    }

    public void unpin() {
        api.unpin(view.getUrl(), context, view.getParams(), callback);
    }

    public void lock() {
        api.lock(view.getUrl(), context, view.getParams(), callback);
    }

    /**
     * Only loadDirect omits getParams(), passing just the URL and context.
     */
    public void loadDirect() {
        api.loadDirect(view.getUrl(), context, callback);
    }
}
