// Stands in for Umeng share's UMImage (not served here): the picture of a shared page; nothing is sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() { return url; }
}
