/*
 * Reports request-body progress: bytes written, total length, and completion.
 */
package com.belraRex.newsagency.utils.okhttp;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
