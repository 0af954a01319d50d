/*
 * Shows a paged list of articles waiting for the current user's review and lets the user open one
 * for checking. getUrl and getRequestParams describe the request that the ProgressPresenter sends,
 * and success, error and fail handle its outcome. The items list keeps an EndLoading entry as its
 * last element, and each loaded page is inserted just before it. Pull-to-refresh starts again from
 * page 1 and replaces the list, while scrolling to the footer asks for the next page as long as
 * page + 1 does not exceed totalPages. The loading flag stops a second request from starting while
 * one is running, and the success, error and fail handlers clear it. Tapping an item remembers its
 * position and opens the detail screen in check mode, and a later EnabledFlag event removes that
 * item.
 */
package com.belraRex.newsagency.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.fragment.adapter.FriendsListAdapter;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.presenter.ProgressPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckArticleActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.recycler_check)
    RecyclerView recycler_check;

    private FriendsListAdapter articleAdapter;
    /**
     * page counts from 1 and totalPages comes from the server's pageNum. removePosition is the
     * adapter position of the last tapped item, used later by checkArticle. lastVisiblePosition is
     * updated on every scroll.
     */
    private int removePosition, totalPages, page = 1, lastVisiblePosition;
    private ProgressPresenter loader;
    private List<Object> items;
    private String url;
    /**
     * True from the start of a request until success, error or fail runs. While it is set, both
     * paging and refresh are ignored.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_article);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so checkArticle receives events only
        // while this activity exists.
        EventBus.getDefault().register(this);
        initViews();
        loader = new ProgressPresenter(this, this.getApplicationContext());
        url = "https://app.example/mobile_app/user/User/listAuditArticle";
        // The first request fetches page 1, because page starts at 1.
        loader.loadFriendsDynamicWithOptionalProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        /**
         * 初始化view
         */
        iv_left.setImageResource(R.mipmap.back);
        tv_title.setText("我的审批");
        ll_right.setVisibility(View.INVISIBLE);
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        swipe_refresh.setOnRefreshListener(this);

        items = new ArrayList<>();
        // The EndLoading entry serves as the footer. New pages are inserted before it, so it stays
        // last.
        items.add(new EndLoading());
        articleAdapter = new FriendsListAdapter(this, R.layout.dynamic_item, items, true);
        articleAdapter.setOnItemClickListener(this);
        recycler_check.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_check.setAdapter(articleAdapter);
        recycler_check.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when the footer is visible. For example, with 10 articles plus the
                // footer, the count is 11, lastVisiblePosition is 10, and 10 + 1 == 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == articleAdapter.getItemCount()) {
                    // For example, with page 2 of totalPages 3, footer state 1 is shown and page 3
                    // is requested. At page 3, footer state 2 is shown instead.
                    if (page + 1 <= totalPages) {
                        articleAdapter.setFooterState(1);
                        if (!loading) {
                            loading = true;
                            // page is raised before the request so getRequestParams sends the new
                            // number. error and fail lower it again.
                            page++;
                            // url is reset before every request because success and getRequestParams
                            // both branch on it.
                            url = "https://app.example/mobile_app/user/User/listAuditArticle";
                            loader.loadFriendsDynamicWithOptionalProgress();
                        }
                    } else {
                        articleAdapter.setFooterState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set on this RecyclerView in
                // initViews.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    @Override
    @OnClick(R.id.rl_left)
    public void onClick(View view) {
        /**
         * View事件监听
         */
        if (view.getId() == R.id.rl_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        /**
         * 条目点击监听事件
         */
        if (view.getId() == R.id.ll_dynamic) {
            // Kept so the EnabledFlag handler knows which row to remove once the review finishes.
            removePosition = position;
            Intent intent = new Intent(CheckArticleActivity.this, DynamicDetailActivity.class);
            // Treats any clicked view with id ll_dynamic as an article row. The EndLoading footer
            // must not use that id.
            FriendsDynamic.DataBean friendsDynamic = (FriendsDynamic.DataBean) item;
            intent.putExtra("contentId", friendsDynamic.getZmanager_id());
            intent.putExtra("userId", friendsDynamic.getZmanager_user_id());
            intent.putExtra("isPraise", friendsDynamic.getIsPraise());
            intent.putExtra("isCollect", friendsDynamic.getIsCollect());
            intent.putExtra("isCheck", true); // 标记参与审核
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        /**
         * 下拉刷新
         */
        if (!loading) {
            loading = true;
            // Going back to page 1 makes success clear the list and rebuild it from scratch.
            page = 1;
            url = "https://app.example/mobile_app/user/User/listAuditArticle";
            loader.loadFriendsDynamicWithOptionalProgress();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        /**
         * 获取网络请求的参数
         */
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (url.equals("https://app.example/mobile_app/user/User/listAuditArticle")) {
            // page is only sent with the list URL, so other URLs get just userId.
            params.put("page", page + "");
        }
        return params;
    }

    @Override
    public void error(String detail, String url) {
        /**
         * 访问服务器异常
         */
        super.error(detail, url);
        // Rolling page back here lets the next scroll retry the same page, because page was already
        // incremented.
        if (loading && page > 1) {
            page--;
        }
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void fail(String msg, String url) {
        /**
         * 网络访问失败
         */
        super.fail(msg, url);
        // Does the same rollback as error, so a failed network call leaves page at the last page
        // that actually loaded.
        if (loading && page > 1) {
            page--;
        }
        loading = false;
        // Stops the pull-to-refresh spinner whichever way the request was started.
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void success(Object object, String url) {
        /**
         * 网络访问成功
         */
        loading = false;
        switch (url) {
            case "https://app.example/mobile_app/user/User/listAuditArticle":
                swipe_refresh.setRefreshing(false);
                FriendsDynamic dynamics = (FriendsDynamic) object;
                if (dynamics.getPageNum() != null) {
                    // parseInt throws NumberFormatException if pageNum is not numeric. A null
                    // pageNum leaves totalPages at its previous value.
                    totalPages = Integer.parseInt(dynamics.getPageNum());
                }
                List<FriendsDynamic.DataBean> list = new ArrayList<>();
                if (object instanceof FriendsDynamic) {
                    if (dynamics.getData() != null) {
                        // Page 1 replaces the whole list and puts the footer back as the only
                        // entry before the new rows are added.
                        if (page == 1) {
                            items.clear();
                            items.add(new EndLoading());
                        }
                        for (int i = 0; i < dynamics.getData().size(); i++) {
                            // 已收藏
                            dynamics.getData().get(i).setIsCollect(FriendsDynamic.isCollect);
                            list.add(dynamics.getData().get(i));
                        }
                        // Inserting at size - 1 keeps the footer last. For example, [A, B, footer]
                        // has size 3, so C and D go in at index 2, giving [A, B, C, D, footer].
                        items.addAll(items.size() - 1, list);
                        articleAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkArticle(BeanHolders.EnabledFlag enabledFlag) {
        /**
         *  帖子审查结果通知事件
         */
        items.remove(removePosition);
        articleAdapter.notifyItemRemoved(removePosition);
        // Passes the new list size as the change payload for position 0.
        articleAdapter.notifyItemChanged(0, items.size());
    }
}
