/*
 * Shows a full-size loading dialog with a reminder text, inflated from loading_dia. The dialog is
 * kept in one static field so cancelDialogForLoading can close it from anywhere. The
 * three-argument overload cancels any earlier dialog first and lets the caller choose whether the
 * back key closes it. The one-argument overload uses CustomDialogStyle and the default text, and
 * can always be closed with back.
 */
package com.belraRex.newsagency.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraRex.newsagency.R;

/**
 * 加载对话框，调用loadingDia布局编辑对话框
 */

public class LoadingDialog {
    /**
     * Only the most recently shown dialog is kept. The one-argument overload leaves an earlier
     * dialog open, and one that was never cancelled cannot be closed through this class.
     */
    private static Dialog mLoadingDialog;


    //自定义提示文字
    public static Dialog showDialogForLoading(Activity activity,String str,boolean isBack){
        // The text is set on the inflated view before the view becomes the dialog's content.
        View view = LayoutInflater.from(activity).inflate(R.layout.loading_dia, null);
        TextView textView=view.findViewById(R.id.tv_reminder);
        textView.setText(str);
        // Cancelled before the field is overwritten, while the earlier dialog is still reachable
        // through it.
        cancelDialogForLoading();
        mLoadingDialog=new Dialog(activity);
        mLoadingDialog.setCancelable(isBack);//返回键是否可用
        mLoadingDialog.setCanceledOnTouchOutside(false);//点击空白处是否可用
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
                MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = mLoadingDialog.getWindow();
        // A transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        mLoadingDialog.show();
        // The returned dialog is the one stored in the field, so callers can close it directly or
        // through cancelDialogForLoading.
        return mLoadingDialog;
    }

    //默认提示文字
    public static Dialog showDialogForLoading(Activity activity){
        View view = LayoutInflater.from(activity).inflate(R.layout.loading_dia, null);
        TextView textView=view.findViewById(R.id.tv_reminder);
        textView.setText("加载中…");
        mLoadingDialog=new Dialog(activity,R.style.CustomDialogStyle);
        mLoadingDialog.setCancelable(true);//返回键是否可用
        mLoadingDialog.setCanceledOnTouchOutside(false);//点击空白处是否可用
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
                MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = mLoadingDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * Does nothing before any dialog has been shown. The field keeps its dialog after cancelling,
     * so repeat calls cancel that same dialog again.
     */
    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }
}
