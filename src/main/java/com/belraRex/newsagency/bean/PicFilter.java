/*
 * Pairs a GPUImage filter of any GPUImageFilter subtype with a display name; the type parameter
 * lets getFilter() return the exact subtype without a cast.
 */
package com.belraRex.newsagency.bean;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class PicFilter<T extends GPUImageFilter> {
    private T filter;
    private String name;
    public PicFilter(T filter, String name) { this.filter = filter; this.name = name; }
    public T getFilter() { return filter; }
    public String getName() { return name; }
}
