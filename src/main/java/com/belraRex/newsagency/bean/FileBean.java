/*
 * Gives two text file names and two ways to reach the app's external files directory.
 */
package com.belraRex.newsagency.bean;

import android.content.Context;

import java.io.File;

public class FileBean {

    public static final String WEEKRECOMMENDNAME="recommend.txt";
    public static final String ACTICALJSONFILENAME="htmlData.txt";

    public static File getExternalFiles(Context context){
        return context.getExternalFilesDir(null);
    }

    /**
     * Throws NullPointerException when getExternalFilesDir returns null, as it does when external
     * storage is not usable.
     */
    public static String getArticalJsonPath(Context context){
        return context.getExternalFilesDir(null).getAbsolutePath();
    }
}
