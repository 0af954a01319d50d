/*
 * Immutable holder of one year string, set in the constructor.
 */
package com.belraRex.newsagency.bean;

public class DynamicYear {
    private String year;
    public DynamicYear(String year) { this.year = year; }
    public String getYear() { return year; }
}
