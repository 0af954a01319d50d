/*
 * Shows and hides the soft keyboard for a view through InputMethodManager, and tells whether it is
 * open from how much of the window the visible frame leaves covered. setKeyBoardStatusListener
 * reruns that check on every global layout and calls the listener only on a change.
 */
package com.belraRex.newsagency.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {

    public interface KeyBoardStatusListener {
        void show();

        void hide();
    }

    public static void showKeyBoard(Context context, View view) {
        // The view takes focus first so that showSoftInput has a focused view to open the keyboard
        // for.
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    public static void hideKeyBoard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The keyboard counts as shown when it covers more than a third of the window. */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        int height = decor.getRootView().getHeight();
        // Example: root height 1920 and visible bottom 1000 leave 920 covered, more than 640, so
        // it counts as shown; a 100 px navigation bar alone gives 100 and does not.
        return height - rect.bottom > height / 3;
    }

    /** Reports each change between shown and hidden, as seen by isSoftShowing. */
    public static void setKeyBoardStatusListener(final KeyBoardStatusListener listener, final Activity activity) {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first layout with the keyboard already up fires show once, while
            // a hidden start fires nothing.
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                boolean now = isSoftShowing(activity);
                if (now != showing) {
                    showing = now;
                    if (now) listener.show();
                    else listener.hide();
                }
            }
        });
    }
}
