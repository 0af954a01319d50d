/*
 * Holds a response with a status code, a message and a list of entries, each carrying just a name
 * String; none of the fields has a setter.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class LabelBean {
    private String code;
    private String msg;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String name;
        public String getName() { return name; }
    }
}
