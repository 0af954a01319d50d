/*
 * Adds byte-count upload progress reporting on top of success, fail and error.
 */
package com.belraRex.newsagency.callback;

public interface ProgressCallback extends RequestCallback {
    void onProgress(long totalBytes, long remainingBytes, boolean done);
}
