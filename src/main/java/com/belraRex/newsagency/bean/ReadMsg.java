package com.belraRex.newsagency.bean;

public class ReadMsg {
    private String code;
    private String msg;
    public String getCode() { return code; }
}
