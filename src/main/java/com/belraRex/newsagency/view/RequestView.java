/*
 * Contract a screen implements for presenter requests: it supplies the URL and params and receives
 * results, including positioned success, upload failure, and animation show and hide calls.
 */
package com.belraRex.newsagency.view;

import com.belraRex.newsagency.callback.RequestCallback;

import java.util.Map;

public interface RequestView extends RequestCallback {
    Map<String, String> getRequestParams();

    String getUrl();

    void upFail(int position,String message);

    void success(Object o, String message, int position);

    void hideAnimation();

    void showAnimation();
}
