/*
 * Implements RequestView with defaults for subclasses to override. The request getters return null
 * until a subclass supplies its URL and parameters. The loading dialog is kept in a field, so one
 * instance is shown and hidden repeatedly.
 */
package com.belraRex.newsagency.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belraRex.newsagency.utils.LoadingDialog;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.belraRex.newsagency.view.RequestView;

import java.util.Map;

/**
 * Base for the app's fragments, in the manner of MyBaseActivity: initView runs once the view
 * exists, error and fail toast a non-empty message, the animation callbacks show the loading
 * dialog, and the other RequestView callbacks do nothing.
 */
public class BaseFragment extends Fragment implements RequestView {
    private Dialog loadingDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so views from onCreateView exist when a subclass looks
        // them up in initView.
        initView();
    }

    public void initView() {
    }

    @Override
    public void success(Object o, String flag) {
    }

    @Override
    public void success(Object o, String flag, int position) {
    }

    @Override
    public void upFail(int position, String message) {
    }

    @Override
    public void error(String errorMsg, String flag) {
        toast(errorMsg);
    }

    @Override
    public void fail(String errorMsg, String flag) {
        toast(errorMsg);
    }

    private void toast(String msg) {
        // Skips null or empty messages, and skips a fragment no longer attached, which has no
        // context to toast in.
        if (msg != null && !msg.isEmpty() && getContext() != null) {
            ToastUtiles.showShort(getContext(), msg);
        }
    }

    @Override
    public void showAnimation() {
        // The first call creates the dialog through LoadingDialog; later calls show the same one
        // again.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showDialogForLoading(getActivity());
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void hideAnimation() {
        // A hide before any show does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Map<String, String> getRequestParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }
}
