/*
 * Extends RequestView for multi-picture uploads, with per-position params and with progress,
 * success and failure callbacks keyed by position or tag.
 */
package com.belraRex.newsagency.view;

import java.util.Map;

public interface UploadView extends RequestView {
    Map<String, String> getParams(int position);

    void upProgress(long currentBytes, long totalBytes, boolean done, int position, Object tag);

    void upPicSuccess(Object o, String message, Object tag);

    void upPicFail(Object tag,String message);
}
