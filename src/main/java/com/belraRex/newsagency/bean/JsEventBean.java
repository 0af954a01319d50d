/*
 * Holds three strings, a_param, js_function and js_params, each with a plain getter and setter and
 * each null until set.
 */
package com.belraRex.newsagency.bean;

public class JsEventBean {

    private String a_param;
    private String js_function;
    private String js_params;

    public String getA_param() {
        return a_param;
    }

    public void setA_param(String a_param) {
        this.a_param = a_param;
    }

    public String getJs_function() {
        return js_function;
    }

    public void setJs_function(String js_function) {
        this.js_function = js_function;
    }

    public String getJs_params() {
        return js_params;
    }

    public void setJs_params(String js_params) {
        this.js_params = js_params;
    }
}
