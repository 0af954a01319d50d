/*
 * Shared constants: server reply codes compared as strings, a general network-error message and
 * the three load-more footer texts.
 */
package com.belraRex.newsagency.utils;

public class StaticString {
    public static final String CodeSuccess = "200";
    public static final String Code201 = "201";
    public static final String Code304 = "304";
    public static final String Code305 = "305";
    public static final String DataError = "网络异常，请稍后重试";
    public static final String upload = "上拉加载更多";
    public static final String upText = "正在加载...";
    public static final String upNone = "没有更多了";
}
