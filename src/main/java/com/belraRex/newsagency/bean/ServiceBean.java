/*
 * Shared constants for photo services: two key strings, a print code of 1 and three more codes,
 * 101 to 103.
 */
package com.belraRex.newsagency.bean;

/**
 * 当用户点击不同类型的照相服务时，传不传递的类型
 */

public class ServiceBean {

    public static String typeKey = "type";
    public static String picKey = "picRes";
    public static final int printType = 1;
    public static final int identityType = 101;
    public static final int classicType = 102;
    public static final int photoType = 103;
}
