/*
 * Groups code, message, url and picKey as private strings, with no methods declared.
 */
package com.belraRex.newsagency.bean;

public class CheckPicture {

    private String code;
    private String message;
    private String url;
    private String picKey;
}
