/*
 * Reply with a code, a message and data as a single plain string.
 */
package com.belraRex.newsagency.bean;

public class CreateHub {
    private String code;
    private String msg;
    private String data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getData() { return data; }
}
