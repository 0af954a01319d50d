/*
 * Holds a list break item: an int type, its text content and an int toType target.
 */
package com.belraRex.newsagency.bean;

public class ItemBreak {

    public static final int classifyType=0;
    public static final int articleType=1;
    public static final int userType=2;
    public static final int circlesType=3;
    /**
     * moreType shares the value 1 with articleType, so a type of 1 matches both constants.
     */
    public static final int moreType=1;
    private int type;
    private String content;
    private int toType;

    /**
     * Leaves toType at 0, which equals classifyType.
     */
    public ItemBreak(int type, String content) {
        this.type = type;
        this.content = content;
    }


    public ItemBreak(int type, String content, int toType) {
        this.type = type;
        this.content = content;
        this.toType = toType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getToType() {
        return toType;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }
}
