package com.belraRex.newsagency.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belraRex.newsagency.view.RequestView;

import java.util.Map;

public class BaseFragment extends Fragment implements RequestView {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
    public void fail(String errorMsg, String flag) {
    }

    @Override
    public void error(String errorMsg, String flag) {
    }

    @Override
    public void upFail(int position, String message) {
    }

    @Override
    public void showAnimation() {
    }

    @Override
    public void hideAnimation() {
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
