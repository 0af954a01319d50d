/*
 * Holds only a status code String, for a response that carries nothing else.
 */
package com.belraRex.newsagency.bean;

public class ReadMsg {
    private String code;
    public String getCode() { return code; }
}
