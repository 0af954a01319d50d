/*
 * Wipes app-side caches and a given file or directory tree. delCache clears Glide's memory cache,
 * all WebView cookies and Web storage. It then starts a background thread for Glide's disk cache
 * and calls deleteDir on the given file without waiting for that thread. deleteDir walks the tree
 * depth first, deleting children before their parent.
 */
package com.belraRex.newsagency.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 清理缓存文件和数据库
 */

public class DataCleanManager {


    public static void delCache(final File file, final Context context) {
        //清除glide缓存
        Glide.get(context).clearMemory();

        //清除缓存中的用户信息和Cookie;
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        //兼容不同版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the modern calls are used, and flush persists the cleared cookie
            // store.
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            // CookieSyncManager.getInstance only works after createInstance, which is why that
            // call comes first in the method.
            CookieSyncManager.getInstance().sync();
        }
        //清除webView的缓存
        WebStorage.getInstance().deleteAllData();

        //磁盘缓存需在子线程中清除
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();

        // deleteDir's boolean result is not checked here, and it runs at the same time as the
        // disk-cache thread.
        deleteDir(file,context);
    }

    /**
     * Returns false at the first child that cannot be deleted, leaving that child, the remaining
     * ones and the parent in place. Children already removed stay removed. A directory is only
     * deleted once emptied, since File.delete fails on a non-empty directory.
     */
    public static boolean deleteDir(File file, Context context) {
        File child;
        if (file != null && file.isDirectory()) {
            String[] names = file.list();

            for(int i = 0; i < names.length; ++i) {
                child = new File(file, names[i]);
                boolean deleted = deleteDir(child,context);
                if (!deleted) {
                    return false;
                }
            }
        }
        // A media-scan broadcast is sent for every path just before it is deleted, files and
        // directories alike.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.delete();
    }
}
