/*
 * Callback contract that reports upload byte progress, a completion result and a loaded list of
 * Pic items.
 */
package com.belraRex.newsagency.listener;

import com.belraRex.newsagency.bean.Pic;

import java.util.List;

public interface UploadListener {
    void onProgress(long bytesWritten, long contentLength, boolean done, Object tag);
    void onSuccess(Object object, boolean done);
    void onPicsLoaded(List<Pic> pics);
}
