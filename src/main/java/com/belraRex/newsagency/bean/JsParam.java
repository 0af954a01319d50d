/*
 * Holds one mutable static string shared across the whole process.
 */
package com.belraRex.newsagency.bean;

public class JsParam {
    public static String enroll="xhyx";
}
