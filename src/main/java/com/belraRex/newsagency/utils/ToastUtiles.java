/*
 * Shows a toast of short or long duration; each call makes a new Toast, so quick calls queue up.
 */
package com.belraRex.newsagency.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtiles {

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
