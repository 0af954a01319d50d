/*
 * Adds a FriendsColumn, null until setColumn is called, to a DynamicHead built from the given
 * type.
 */
package com.belraRex.newsagency.bean;

public class FriendsHead extends DynamicHead {
    private FriendsColumn column;

    public FriendsHead(int type) {
        super(type);
    }

    public FriendsColumn getColumn() {
        return column;
    }

    public void setColumn(FriendsColumn column) {
        this.column = column;
    }
}
