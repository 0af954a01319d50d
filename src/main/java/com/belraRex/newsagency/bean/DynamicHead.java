/*
 * Immutable holder of one int type, set in the constructor.
 */
package com.belraRex.newsagency.bean;

public class DynamicHead {
    private int type;
    public DynamicHead(int type) { this.type = type; }
    public int getType() { return type; }
}
