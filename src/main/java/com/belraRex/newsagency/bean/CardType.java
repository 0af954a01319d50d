/*
 * Reply with a code, a message and a list of card types, each an int id and a car_name string.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class CardType {
    private String code;
    private String msg;
    private List<DataBean> data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String car_name;
        public int getId() { return id; }
        public String getCar_name() { return car_name; }
    }
}
