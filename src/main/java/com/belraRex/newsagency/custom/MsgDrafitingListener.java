package com.belraRex.newsagency.custom;

import android.view.View;

public class MsgDrafitingListener {
    /** Told when a badge has been dragged away and has disappeared. */
    public interface BubbleDisappearListener {
        void dismiss(View anchorView);
    }
}
