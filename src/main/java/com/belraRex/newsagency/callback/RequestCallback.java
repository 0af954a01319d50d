/*
 * Receives a request's outcome; fail and error take url and message in opposite orders.
 */
package com.belraRex.newsagency.callback;

public interface RequestCallback {
    void success(Object data,String url);

    void fail(String errorMsg, String url);

    void error(String url, String errorMsg);
}
