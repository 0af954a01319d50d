/*
 * Carries per-cell layout state: a height, an int text alignment and a focus flag for the last
 * edit field, all transient and so left out of Java serialization.
 */
package com.belraRex.newsagency.bean;

public class BaseDynamic {
    transient private float cellHeight;
    transient private int  textAlignment;
    transient private boolean isLastEditFocuable;

    /**
     * Subclasses that are Serializable need this no-argument constructor, since Java
     * deserialization runs it for the non-serializable base and leaves all three fields at 0 or
     * false.
     */
    public BaseDynamic() {
    }

    public BaseDynamic(float cellHeight, int textAlignment, boolean isLastEditFocuable) {
        this.cellHeight = cellHeight;
        this.textAlignment = textAlignment;
        this.isLastEditFocuable = isLastEditFocuable;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public boolean isLastEditFocuable() {
        return isLastEditFocuable;
    }

    public void setLastEditFocuable(boolean lastEditFocuable) {
        isLastEditFocuable = lastEditFocuable;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(float cellHeight) {
        this.cellHeight = cellHeight;
    }
}
