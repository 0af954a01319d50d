/*
 * Returns this app's versionName from the package manager, or an empty string when the lookup
 * throws NameNotFoundException.
 */
package com.belraRex.newsagency.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
