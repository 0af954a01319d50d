// Stands in for Umeng share's UMImage (not served here): the picture of a shared page; nothing is sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
