/*
 * Holds a response whose only payload is one String, js_value, inside data, next to the code and
 * message; getData() returns null until a data block is filled.
 */
package com.belraRex.newsagency.bean;

public class JsBean {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String js_value;
        public String getJs_value() { return js_value; }
    }
}
