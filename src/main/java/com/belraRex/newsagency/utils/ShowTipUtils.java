/*
 * Builds title-less dialogs from a caller-supplied layout and a full-screen list popup. Both wire
 * their clickable views to one caller listener, which tells them apart by view id. Each call
 * inflates a fresh view and returns the shown Dialog or PopupWindow, so the caller can dismiss it.
 */
package com.belraRex.newsagency.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belraRex.newsagency.R;

/**
 * Tip dialogs whose tv_dia_cancel and tv_dia_sure clicks go to the caller's listener, and the
 * picture-move popup.
 */
public class ShowTipUtils {

    public static Dialog show(Context context, View.OnClickListener listener, int layoutId, boolean cancelable, String title) {
        // Short form: the info line is hidden, button texts stay as in the layout, and both
        // buttons show.
        return show(context, listener, layoutId, cancelable, title, null, false, false);
    }

    /**
     * info is shown under the title when non-null; swapButtons swaps the two button texts, so the
     * cancel id shows the confirm text; singleButton hides tv_dia_cancel.
     */
    public static Dialog show(Context context, View.OnClickListener listener, int layoutId, boolean cancelable,
                              String title, String info, boolean swapButtons, boolean singleButton) {
        Dialog dialog = new Dialog(context);
        // FEATURE_NO_TITLE has to be requested before setContentView; requesting it after the
        // content is added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must contain tv_dia_title, tv_dia_info, tv_dia_cancel and tv_dia_sure. If one
        // is missing, findViewById returns null and the call on it throws.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        ((TextView) view.findViewById(R.id.tv_dia_title)).setText(title);
        TextView infoView = view.findViewById(R.id.tv_dia_info);
        if (info == null) infoView.setVisibility(View.GONE);
        else infoView.setText(info);
        TextView cancel = view.findViewById(R.id.tv_dia_cancel);
        TextView sure = view.findViewById(R.id.tv_dia_sure);
        // Both buttons share the listener, which therefore has to switch on the view id. Nothing
        // here dismisses the dialog on click, so the caller does it through the returned Dialog.
        cancel.setOnClickListener(listener);
        sure.setOnClickListener(listener);
        if (swapButtons) {
            // Only the texts move; ids and listener stay, so a click still reports the id the view
            // was inflated with.
            CharSequence text = cancel.getText();
            cancel.setText(sure.getText());
            sure.setText(text);
        }
        // Because the swap happens before this, a swapped single-button dialog shows the original
        // cancel text on tv_dia_sure.
        if (singleButton) cancel.setVisibility(View.GONE);
        dialog.show();
        return dialog;
    }

    /** Full-screen popup listing the hubs; rl_bg and tv_move clicks go to the listener. */
    public static PopupWindow showPop(Activity activity, View.OnClickListener listener, RecyclerView.Adapter adapter) {
        View view = LayoutInflater.from(activity).inflate(R.layout.move_hub_pop, null);
        RecyclerView recycler = view.findViewById(R.id.recycler_hub);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        view.findViewById(R.id.rl_bg).setOnClickListener(listener);
        view.findViewById(R.id.tv_move).setOnClickListener(listener);
        // Passing true makes the popup focusable, so it takes touches and the back key while it is
        // shown.
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popup;
    }
}
