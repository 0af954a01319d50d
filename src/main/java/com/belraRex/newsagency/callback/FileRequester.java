/*
 * Declares file-related requests. Three of them are map-param posts answered through
 * RequestCallback. uploadFile also takes the File and a name, and reports through ProgressCallback
 * so its caller can follow the transfer.
 */
package com.belraRex.newsagency.callback;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * File transfer surface.
 */
public interface FileRequester {
    void postChangeImageClassify(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postDeleteClassifyImage(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void postCheckPic(String url, Context ctx, Map<String, String> params, RequestCallback listener);
    void uploadFile(String url, Context ctx, Map<String, String> params, File file, String name, ProgressCallback listener);
}
