/*
 * Holds static results of the storage-write and camera permission checks, each
 * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. The checks run once, when the class is
 * first initialised, using MyApplication.appContext, so that context must be set before any field
 * here is read.
 */
package com.belraRex.newsagency.utils;

import android.Manifest;
import android.support.v4.content.ContextCompat;

import com.belraRex.newsagency.MyApplication;

public class HavePermissionCode {
    public static int havePermission;

    /**
     * 存储写入权限的检查结果
     */
    public static int hasWriteStoragePermission= ContextCompat.
            checkSelfPermission(MyApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /**
     * Computed once at class initialisation, so a permission granted later is not reflected here.
     */
    public static int hasCameraStoragePermission= ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.CAMERA);



}
