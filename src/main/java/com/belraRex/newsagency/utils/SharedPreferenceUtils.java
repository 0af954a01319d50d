package com.belraRex.newsagency.utils;

import android.content.Context;

/** String values in the private preferences file of the given name. */
public class SharedPreferenceUtils {

    public static void saveContent(Context context, String file, String value, String key) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** "" when the key was never saved. */
    public static String readContent(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
