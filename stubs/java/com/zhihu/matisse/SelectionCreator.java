// Stands in for Matisse's SelectionCreator (not served here): the builder calls, then forResult.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final String type;
    private int max = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        String t = null;
        // one type as it is, several of one kind as "image/*" or "video/*"
        for (MimeType m : types) {
            t = t == null || t.equals(m.mime) ? m.mime : m.mime.regionMatches(0, t, 0, 6) ? t.substring(0, 6) + "*" : "*/*";
        }
        type = t;
    }

    public SelectionCreator maxSelectable(int max) {
        this.max = max;
        return this;
    }

    /** Accepted for the caller's sake: the system picker draws its own thumbnails. */
    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(matisse.activity, MatisseActivity.class)
                .putExtra(MatisseActivity.EXTRA_TYPE, type).putExtra(MatisseActivity.EXTRA_MAX, max);
        if (matisse.fragment != null) matisse.fragment.startActivityForResult(intent, requestCode);
        else matisse.activity.startActivityForResult(intent, requestCode);
    }
}
