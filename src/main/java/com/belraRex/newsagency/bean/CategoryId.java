/*
 * Maps each category constant to its string id through getType, using ids "1" and "3" to "6", with
 * no "2".
 */
package com.belraRex.newsagency.bean;

public enum CategoryId {


    SYARTICLE_INFOMATION("1"),
    SYARTICLE_VIDEO("3"),
    SYARTICLE_EQUIPMENT("4"),
    SYARTICLE_LATESTPRODUCT("5"),
    SYARTICLE_HUANQIU("6");


    private String type;
    CategoryId(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
