/*
 * Bridges page pictures to native code. The constructor exposes this view to page scripts as
 * imagelistner. addImageListner() injects a script that gives each img an onclick; the script
 * calls ready() once the hooks are in place, then openImage() on each tap with the index and JSON
 * arrays of all sources and alt texts. openImage() rebuilds those into a URL list and a
 * URL-to-text map for the stored ListCallback. The hooks must be injected after the page's images
 * exist, which MyWebClient does when a page finishes.
 */
package com.belraRex.newsagency.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belraRex.newsagency.listener.ListCallback;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The work's page: a tap on one of its pictures hands all pictures, their alt texts and the index to the listener. */
public class DynamicWebView extends WebView {
    /** True once the page's pictures carry the tap hooks. */
    public boolean jsOk;
    private ListCallback iShowPicListener;

    public DynamicWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public DynamicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The name imagelistner must match the window.imagelistner calls in the injected script;
        // renaming one side without the other breaks taps.
        addJavascriptInterface(this, "imagelistner");
    }

    public void setiShowPicListener(ListCallback iShowPicListener) {
        this.iShowPicListener = iShowPicListener;
    }

    public void addImageListner() {
        // On a page with no img the script returns early, so ready() is not called and jsOk stays
        // false. Each image gets its index through an inner function, so a tap on the third
        // picture sends 2 rather than the loop's final count.
        loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');if(imgs.length==0)return;"
                + "var srcs=[],descs=[];for(var i=0;i<imgs.length;i++){srcs.push(imgs[i].src);descs.push(imgs[i].alt||'');"
                + "(function(n){imgs[n].onclick=function(){window.imagelistner.openImage(n,JSON.stringify(srcs),JSON.stringify(descs));};})(i);}"
                + "window.imagelistner.ready();})()");
    }

    @JavascriptInterface
    public void ready() {
        // Bridge methods run on WebView's script thread, not the UI thread; this one only sets the
        // flag.
        jsOk = true;
    }

    @JavascriptInterface
    public void openImage(int index, String srcs, String descs) throws JSONException {
        // optString returns an empty string when texts has fewer entries than urls, so a missing
        // alt text never fails the loop.
        JSONArray urls = new JSONArray(srcs), texts = new JSONArray(descs);
        List<String> picUrls = new ArrayList<>();
        Map<String, String> picDesc = new HashMap<>();
        for (int i = 0; i < urls.length(); i++) {
            picUrls.add(urls.getString(i));
            // The map is keyed by URL, so two images with the same src keep only the last alt
            // text, while picUrls lists both; e.g. [a, b, a] gives three URLs but two keys.
            picDesc.put(urls.getString(i), texts.optString(i));
        }
        // With no listener set, the tap is dropped after parsing. The listener runs on the bridge
        // thread, so UI work inside it must be posted to the main thread.
        if (iShowPicListener != null) {
            iShowPicListener.onDataLoaded(picDesc, index, picUrls);
        }
    }

    public class MyWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            addImageListner();
        }
    }
}
