/*
 * Holds shared request key names and an image base address, along with two helpers that read parts
 * of a URI string using android.net.Uri.
 */
package com.belraRex.newsagency.utils;

import android.net.Uri;

public class Urls {
    public static String byUserId = "byUserId";
    public static String prefixClickGood = "articlezan";
    public static String prefixRecommend = "recommend";
    public static String prefixAddReply = "addreply";
    public static String prefixAddTwoReply = "addtworeply";
    public static String title = "title";
    public static String reUserName = "re_name";
    public static String BaseImage = "http://resource.example/xhws/jsyfzx";
    public static String shareImage = "picUrls";
    public static String isCollect = "isCollect";
    public static String isPraise = "isPraise";
    public static String contentId = "contentId";
    public static String commentId = "commentId";
    public static String userId = "userId";

    public static String getParamValue(String param, String nameSpace) {
        Uri uri = Uri.parse(param);
        return uri.getQueryParameter(nameSpace) == null ? "" : uri.getQueryParameter(nameSpace);
    }

    /**
     * Returns the scheme, such as "https". A relative string has no scheme, and Uri then returns
     * null.
     */
    public static String getUrlScheme(String url) {
        Uri uri = Uri.parse(url);
       return uri.getScheme();
    }

}
