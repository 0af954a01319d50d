/*
 * Holds a status code, a message and a data block with two String lists, hot keys and history
 * keys. Either list stays null when absent, so callers must check before iterating.
 */
package com.belraRex.newsagency.bean;

import java.util.List;

public class SearchBean {
    private String code;
    private String msg;
    private DataBean data;
    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<String> hotKeys;
        private List<String> historyKeys;
        public List<String> getHotKeys() { return hotKeys; }
        public List<String> getHistoryKeys() { return historyKeys; }
    }
}
