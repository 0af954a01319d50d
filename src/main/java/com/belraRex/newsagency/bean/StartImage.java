/*
 * Holds only a status code and a message, both Strings, with no data block.
 */
package com.belraRex.newsagency.bean;

public class StartImage {
    private String code;
    private String msg;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
}
