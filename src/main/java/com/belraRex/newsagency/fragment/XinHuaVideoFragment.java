/*
 * Loads video pages through an IndexedPresenter given this fragment, with getUrl and
 * getRequestParams describing the request for the current page; results arrive in success, fail or
 * error. The list always ends with a footer item, and pages are inserted just before it. page,
 * loadingMore and noMore are shared by pull-to-refresh, the scroll trigger and the callbacks. A
 * refresh restarts at page 1, reaching the footer requests the next page, and a failed next page
 * is rolled back so it is requested again.
 */
package com.belraRex.newsagency.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.VideoBean;
import com.belraRex.newsagency.fragment.adapter.VideoListAdapter;
import com.belraRex.newsagency.presenter.IndexedPresenter;
import com.belraRex.newsagency.utils.PathUtils;
import com.belraRex.newsagency.video.VideoDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微视: the paged video list. An empty page ends paging; a tap opens VideoDetailActivity.
 */
public class XinHuaVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private VideoListAdapter adapter;
    private List<Object> dataList;
    /**
     * Kept as the last entry of dataList; every page is inserted in front of it.
     */
    private EndLoading footer = new EndLoading();
    private IndexedPresenter presenter;
    /**
     * The 1-based page number sent in getRequestParams. It is raised before a next-page load and
     * lowered again if that load fails.
     */
    private int page = 1;
    private int lastVisiblePosition;
    /**
     * True while a request is out; it stops the scroll trigger from starting a second load.
     */
    private boolean loadingMore;
    private boolean noMore;

    public static XinHuaVideoFragment newInstance(String param1, String param2) {
        return new XinHuaVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_xinhua_video, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_video);
        dataList = new ArrayList<>();
        dataList.add(footer);
        adapter = new VideoListAdapter(getContext(), R.layout.xinhua_video_item, dataList);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the footer, the last adapter position, visible.
                // lastVisiblePosition comes from onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // After an empty page the footer only shows state 2, and no request is sent.
                    if (noMore) {
                        adapter.setFootState(2);
                    } else if (!loadingMore) {
                        adapter.setFootState(1);
                        loadingMore = true;
                        // The page is raised before the request, so getRequestParams sends the
                        // next page.
                        page++;
                        presenter.loadVideoBean();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here, after onCreateView, and the first refresh runs right away
        // with the spinner shown.
        presenter = new IndexedPresenter(this, getContext());
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        noMore = false;
        // loadingMore is set so that a scroll to the footer during a refresh starts no second
        // request.
        loadingMore = true;
        presenter.loadVideoBean();
    }

    @Override
    public String getUrl() {
        return PathUtils.VIDEODATA;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", LoginState.userId);
        map.put("page", String.valueOf(page));
        return map;
    }

    @Override
    public void success(Object data, String url) {
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        if (data instanceof VideoBean) {
            List<VideoBean.DataBean> videos = ((VideoBean) data).getData();
            // A first-page result replaces the list but puts the footer back at the end.
            if (page == 1) {
                dataList.clear();
                dataList.add(footer);
            }
            // An empty or null page ends paging; otherwise the videos go in before the footer, at
            // size - 1.
            noMore = videos == null || videos.isEmpty();
            if (!noMore) dataList.addAll(dataList.size() - 1, videos);
            adapter.setFootState(noMore ? 2 : 0);
        }
    }

    @Override
    public void fail(String errorMsg, String url) {
        stopLoading();
        super.fail(errorMsg, url);
    }

    @Override
    public void error(String errorMsg, String url) {
        stopLoading();
        super.error(errorMsg, url);
    }

    private void stopLoading() {
        swipeRefreshLayout.setRefreshing(false);
        // Only a failed next page is rolled back. If page 3 fails, page becomes 2, and the next
        // scroll asks for 3 again. A failed refresh stays at 1.
        if (loadingMore && page > 1) page--;
        loadingMore = false;
        adapter.setFootState(0);
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        VideoBean.DataBean video = (VideoBean.DataBean) data;
        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
        intent.putExtra("videoTitle", video.getTitle());
        intent.putExtra("videoUrl", video.getVideourl());
        intent.putExtra("videoPic", video.getImageurl());
        intent.putExtra("videoDetail", video.getVideodetail());
        // Started through DiscoverFragment, which hands VIDEOTIME results back to this page.
        getParentFragment().startActivityForResult(intent, ActivityRequsetCode.VIDEOTIME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen used the shared player, so the list players are bound again.
        if (requestCode == ActivityRequsetCode.VIDEOTIME && resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Back press on this page. Leaving a full-screen player would go here, but the stand-in player
     * (stubs/) never goes full screen, so the press is not consumed.
     */
    public boolean canAutoPlay() {
        // Always false, so the back press is left to the caller.
        return false;
    }
}
