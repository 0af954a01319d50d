/*
 * Sets up a web view for article pages with scripts and DOM storage on, and defines two helper
 * clients. MyWebClient, installed by the constructor, loads every link in this same view and
 * pushes the outgoing URL on a stack that popLastPageUrl() drains newest first. MyWebChromClient
 * holds at most one pending file-chooser callback. onShowFileChooser stores that callback and, for
 * an ArticleActivity, shows its popup. The activity's result must later reach onActivityResult,
 * which answers with the picked URIs or with null.
 */
package com.belraRex.newsagency.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belraRex.newsagency.friends.ArticleActivity;
import com.zhihu.matisse.Matisse;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/** A WebView with scripts on that keeps its links inside, remembers the pages left, and lets web forms pick images. */
public class ArticleWebView extends WebView {

    public ArticleWebView(Context context) {
        this(context, null);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays out a page made for a wider screen at its full
        // width, then zooms out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new MyWebClient());
    }

    public class MyWebClient extends WebViewClient {
        private final Deque<String> pages = new ArrayDeque<>();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // view.getUrl() is null before any page has loaded, so nothing is pushed then; e.g.
            // after following links from A to B and from B to C, the stack holds B over A.
            if (view.getUrl() != null) {
                pages.push(view.getUrl());
            }
            view.loadUrl(url);
            // Returning true tells WebView the app handled the link, so it does not load it a
            // second time itself.
            return true;
        }

        /** The page before the current one, or null at the first page. */
        public String popLastPageUrl() {
            // poll takes from the same end that push adds to, so calls return pages newest first
            // and each URL once.
            return pages.poll();
        }
    }

    public class MyWebChromClient extends WebChromeClient {
        private final Activity activity;
        private ValueCallback<Uri[]> filePathCallback;

        public MyWebChromClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Any earlier callback still pending is answered with null before the new one is
            // stored, so no request is left unanswered.
            cancel();
            this.filePathCallback = filePathCallback;
            // Only an ArticleActivity shows the popup; for any other activity the callback stays
            // stored until onActivityResult or cancel() answers it.
            if (activity instanceof ArticleActivity) {
                ((ArticleActivity) activity).showSharePopup();
            }
            // Returning true claims the request, which obliges this class to answer the stored
            // callback later.
            return true;
        }

        /** Tells the page that no file was chosen. */
        public void cancel() {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                // Cleared so the same callback is never answered twice.
                filePathCallback = null;
            }
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // With no pending request, an activity result is ignored.
            if (filePathCallback == null) {
                return;
            }
            // Any OK result carrying an Intent is read as a Matisse selection, whatever the
            // requestCode; a cancelled or empty result becomes a null reply through cancel().
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<Uri> uris = Matisse.obtainResult(data);
                // The picked URIs are copied into an array, e.g. two picks give a two-element
                // Uri[], and the stored callback is then cleared.
                filePathCallback.onReceiveValue(uris.toArray(new Uri[0]));
                filePathCallback = null;
            } else {
                cancel();
            }
        }
    }
}
