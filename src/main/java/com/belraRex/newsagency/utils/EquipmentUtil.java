/*
 * Collects the app version name, device model, OS release and the IP held in LoginState into
 * private fields, reading the version once when the object is built.
 */
package com.belraRex.newsagency.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.belraRex.newsagency.bean.LoginState;

/**
 * Device and app facts sent as the appInfo JSON.
 */
public class EquipmentUtil {
    private String appVersion;
    private String model = Build.MODEL;
    private String osVersion = Build.VERSION.RELEASE;
    private String ip = LoginState.IP;

    public EquipmentUtil(Context context) {
        try {
            // If the package lookup fails, appVersion stays null while the other fields keep their
            // initializer values.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
