/*
 * Shows a searchable list of activity entries. The layout is inflated and bound, initView sets up
 * the list and adapter, and a presenter created in onActivityCreated issues the load request.
 * getUrl supplies requestUrl and getRequestParams supplies the current search text as the keyword.
 * Results arrive in success, which refills the shared activityList. Each edit of the search box
 * reissues the request, and tapping a row opens ArticleActivity with that row's fields.
 */
package com.belraRex.newsagency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter.OnItemClickListener;
import com.belraRex.newsagency.bean.ActivitysBean;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.fragment.adapter.ActivityAdapter;
import com.belraRex.newsagency.presenter.IndexedPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitysFragment extends BaseFragment implements TextWatcher, View.OnClickListener, OnItemClickListener {
    /**
     * Bundle key for the first factory argument, which onCreate reads back into webUrl.
     */
    private static final String WEB_URL_KEY = "webUrl";
    private static final String PARAM2_KEY = "param2";
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.recycler_activity)
    RecyclerView recycler_activity;
    private String webUrl;
    private String param2;
    private View rootView;
    private String requestUrl;
    private IndexedPresenter presenter;
    /**
     * Backing list for the adapter. success changes it in place, and onItemClick indexes it by
     * adapter position.
     */
    private List<ActivitysBean.DataBean> activityList;
    private ActivityAdapter activityAdapter;

    public ActivitysFragment() {
    }

    public static ActivitysFragment newInstance(String param1, String param2) {
        ActivitysFragment fragment = new ActivitysFragment();
        Bundle args = new Bundle();
        args.putString(WEB_URL_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            webUrl = getArguments().getString(WEB_URL_KEY);
            param2 = getArguments().getString(PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_activitys, container, false);
        // Binding must run before initView or any other code that touches et_search or
        // recycler_activity, because those fields stay null until then.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built here. afterTextChanged calls it, so this must have run before the
        // search text changes.
        presenter = new IndexedPresenter(this, getContext());
        requestUrl = "https://nm.mediahub.example/mobile_app/activity/Activity/activity";
        presenter.loadActivitysBean();
    }

    @Override
    public String getUrl() {
        return requestUrl;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        // The keyword is read fresh on each call, so every request carries the text as it is when
        // its parameters are built.
        map.put("keyword", et_search.getText().toString() );
        return map;
    }

    @Override
    public void initView() {
        // The list is created before the adapter so the adapter receives this same object, which
        // success later clears and refills.
        activityList = new ArrayList<>();
        et_search.addTextChangedListener(this);
        recycler_activity.setLayoutManager(new LinearLayoutManager(getContext() , LinearLayoutManager.VERTICAL , false));
        activityAdapter = new ActivityAdapter(getContext() , R.layout.activity_item , activityList);
        recycler_activity.setAdapter(activityAdapter);
        activityAdapter.setOnItemClickListener(this);
    }

    @Override
    public void success(Object data, String url) {
        if(data instanceof ActivitysBean){
            ActivitysBean activitysBean = (ActivitysBean) data;
            // A response whose data list is null leaves the current rows as they are. A non-null
            // one replaces all of them, even when it is empty.
            if(activitysBean.getData() != null){
                activityList.clear();
                activityList.addAll(activitysBean.getData());
                activityAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 搜索文字编辑中监听
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 搜索文字编辑完成监听
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so typing "ab" sends two requests, first with keyword "a" and
        // then with "ab". Each success replaces the list.
        requestUrl = "https://nm.mediahub.example/mobile_app/activity/Activity/activity";
        presenter.loadActivitysBean();
    }

    @Override
    public void onItemClick(View view, Object obj, int position) {
        Intent intent = new Intent(getActivity() , ArticleActivity.class);
        // position indexes activityList directly, so it must match the adapter's row order. The
        // title is sent both as the page title and as the share text.
        intent.putExtra("title",activityList.get(position).getTitle());
        intent.putExtra("js_params",activityList.get(position).getA_js());
        intent.putExtra("url",activityList.get(position).getUrl());
        intent.putExtra("shareImage",activityList.get(position).getBgimg());
        intent.putExtra("shareInfo",activityList.get(position).getTitle());
        startActivity(intent);
    }
}
