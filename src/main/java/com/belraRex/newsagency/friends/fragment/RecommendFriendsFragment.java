/*
 * Shows a pull-to-refresh, paginated list of recommended circles for the logged-in user, and opens
 * a detail screen when an entry is tapped. A ProgressPresenter created once the activity exists
 * starts each load, while the fragment supplies the endpoint through getUrl and the user id and
 * page number through getRequestParams. Swipe refresh resets to page 1, and scrolling to the
 * footer advances one page. The success, error and fail overrides then merge results or roll the
 * page back, coordinated through the shared page, totalPages and loading fields.
 */
package com.belraRex.newsagency.friends.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.fragment.BaseFragment;
import com.belraRex.newsagency.friends.FriendsDetailActivity;
import com.belraRex.newsagency.friends.adapter.FriendsAdapter;
import com.belraRex.newsagency.presenter.ProgressPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFriendsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Bundle keys used by newInstance to write the factory arguments and by onCreate to read them
     * back, so the two must match.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.recycler_recommend)
    RecyclerView recycler_recommend;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number sent with every request; it is reset to 1 on refresh and incremented
     * before a load-more request.
     */
    private int page = 1;
    /**
     * Page count reported by the last successful response; it stays 0 until then, so a scroll to
     * the footer before any data arrives shows footer state 2 instead of loading.
     */
    private int totalPages;
    private View rootView;
    private String param1;
    private String param2;
    private ProgressPresenter loader;
    /**
     * Holds loaded entries followed by exactly one trailing EndLoading footer, which the insert in
     * success relies on.
     */
    private List<Object> items;
    private FriendsAdapter adapter;
    private int lastVisiblePosition;
    /**
     * Set while a request is in flight so that refresh and load-more never overlap; every result
     * callback clears it.
     */
    private boolean loading = false;
    private String url;

    public static RecommendFriendsFragment newInstance(String param1, String param2) {
        RecommendFriendsFragment fragment = new RecommendFriendsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments set by newInstance are kept by the framework across fragment recreation, so
        // the values are restored here rather than passed to a constructor.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend_friends, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter needs this fragment's context, so it is built here rather than in
        // onCreate; the first call loads page 1.
        loader = new ProgressPresenter(this, getContext());
        url = "https://news.example/mobile_app/circle/Circle/circleRecommend";
        loader.loadWithOptionalProgress();
    }


    @Override
    public void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.bg_blue);
        items = new ArrayList<>();
        // Seeds the footer row so the list is never empty and the insert position in success is
        // valid from the first load.
        items.add(new EndLoading());
        adapter = new FriendsAdapter(getContext(), R.layout.friends_item, items);
        recycler_recommend.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_recommend.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recycler_recommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the last row, the footer, visible: with 10
                // entries plus the footer, getItemCount is 11 and lastVisiblePosition 10 gives 11
                // == 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // With page 2 and totalPages 3, page 3 is still available; with page 3 it is
                    // not, and the footer switches to state 2.
                    if (page + 1 <= totalPages) {
                        adapter.setFootState(1);
                        if (!loading) {
                            loading = true;
                            // Must be incremented before loading, because getRequestParams reads page
                            // when the request is built.
                            page++;
                            url = "https://news.example/mobile_app/circle/Circle/circleRecommend";
                            loader.loadWithOptionalProgress();
                        }
                    } else {
                        adapter.setFootState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 跳转到朋友圈详情
     */
    @Override
    public void onItemClick(View view, Object data, int position) {
        switch (view.getId()) {
            case R.id.rl_friends:
                Intent intent = new Intent(getContext(), FriendsDetailActivity.class);
                // Any view id other than rl_friends is ignored; data is assumed to be a
                // Friends.DataBean for this row type.
                Friends.DataBean bean = (Friends.DataBean) data;
                intent.putExtra("circleId", bean.getId() + "");
                intent.putExtra("circleName", bean.getTitle());
                intent.putExtra("default", bean.getDefault_flag());
                startActivity(intent);
                break;

        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", LoginState.userId);
        // The page is sent as a decimal string, such as "2".
        map.put("page", page + "");
        return map;
    }

    @Override
    public void error(String code, String msg) {
        super.error(code, msg);
        // Undoes the increment made for a failed load-more, so the next scroll requests the same
        // page again; the guard keeps page at least 1 after a failed refresh.
        if (page > 1) {
            page--;
        }
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void fail(String code, String msg) {
        super.fail(code, msg);
        // Same rollback as in error, so both failure paths leave page and loading in the same
        // state.
        if (page > 1) {
            page--;
        }
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void success(Object data, String msg) {
        if (data instanceof Friends) {
            // A first-page result replaces the list, so old entries are dropped while the footer
            // is kept.
            if (page == 1) {
                items.clear();
                items.add(new EndLoading());
            }
            List<Object> temp = new ArrayList<>();
            Friends mFriends = (Friends) data;
            totalPages = mFriends.getPageNum();
            if (mFriends.getData() != null) {
                for (int i = 0; i < mFriends.getData().size(); i++) {
                    temp.add(mFriends.getData().get(i));
                }
            }
            // Inserting at size - 1 puts new entries just before the footer: [A, B, footer] has
            // size 3, so C and D go in at index 2, giving [A, B, C, D, footer].
            items.addAll(items.size() - 1, temp);
            adapter.notifyDataSetChanged();
        }
        // Runs even when data is not a Friends object, so the spinner and the loading flag never
        // stay stuck.
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
    }

    @Override
    public void onRefresh() {
        // A refresh during an in-flight load is ignored, although the pull gesture may still show
        // its spinner until that load ends.
        if (!loading) {
            loading = true;
            url = "https://news.example/mobile_app/circle/Circle/circleRecommend";
            page = 1;
            loader.loadWithOptionalProgress();
        }
    }
}
