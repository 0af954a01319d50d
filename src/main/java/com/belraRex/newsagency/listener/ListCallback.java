/*
 * Callback contract that delivers loaded URL strings with the request parameters and a count.
 */
package com.belraRex.newsagency.listener;

import java.util.List;
import java.util.Map;

public interface ListCallback {
    void onDataLoaded(Map<String, String> params, int number, List<String> urls);
}
