/*
 * Shows a paged list of recommended circles with pull-to-refresh and load-more on scroll. The
 * presenter reads the request address and parameters back through getUrl and getRequestParams,
 * then reports through success, error or fail. url, page, pageCount and loading are the state
 * these callbacks share. dataList always keeps an EndLoading footer as its last element, and
 * fetched rows are inserted before it. Tapping a circle row opens its detail screen with the
 * circle id and default flag.
 */
package com.belraRex.newsagency.friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.friends.adapter.FriendsAdapter;
import com.belraRex.newsagency.presenter.ProgressPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFriendsActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.rl_titlebar)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.recycler_recommend)
    RecyclerView recycler_recommend;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backing list shared with the adapter; it holds Friends.DataBean rows plus the trailing
     * EndLoading footer, so it is typed as Object.
     */
    private List<Object> dataList;

    private FriendsAdapter friendsAdapter;

    private String url; // 接口
    /**
     * Updated on every scroll so the idle-state check can tell when the last adapter item is on
     * screen.
     */
    private int lastVisiblePosition;
    private int page = 1;
    /**
     * Copied from getPageNum on each successful reply; it is zero until the first reply, so no
     * next page is requested before then.
     */
    private int pageCount; // 总页数
    /**
     * Set when a next-page or refresh request starts and cleared in success, error and fail. While set,
     * scrolling starts no second page request and a pull-to-refresh is skipped.
     */
    private boolean loading = false;
    /**
     * Drives every request. It is created after initViews, so the bound views and list exist
     * before any callback can fire.
     */
    private ProgressPresenter requestHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friends);
        ButterKnife.bind(this);
        initViews();
        requestHelper = new ProgressPresenter(this, getApplicationContext());
        url = "https://api.agency.example/mobile_app/circle/Circle/circleRecommend";
        // getUrl and getRequestParams report url and page, so both are set before the load starts.
        requestHelper.loadWithOptionalProgress();
    }

    /**
     * Seeds the list with only the footer so the adapter has an item before the first reply, then
     * wires the refresh, item-click and scroll listeners to this activity.
     */
    private void initViews() {
        tv_title.setText("圈子推荐");
        iv_left.setImageResource(R.mipmap.back);
        swipeRefreshLayout.setColorSchemeResources(R.color.bg_blue);
        dataList = new ArrayList<>();
        dataList.add(new EndLoading());
        friendsAdapter = new FriendsAdapter(this, R.layout.friends_item, dataList);
        recycler_recommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_recommend.setAdapter(friendsAdapter);
        friendsAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recycler_recommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle state, so the check runs only when scrolling stops with the
                // last adapter item visible; for example, if the adapter reports 11 items,
                // lastVisiblePosition must be 10.
                if (newState == 0 && (lastVisiblePosition + 1) == friendsAdapter.getItemCount()) {
                    // On page 2 of 3, 3 <= 3, so page 3 is requested; once on page 3, the footer
                    // switches to state 2 and nothing is requested.
                    if (page + 1 <= pageCount) {
                        friendsAdapter.setFootState(1);
                        // The footer state is set even while a load is running, but only one
                        // request is started at a time.
                        if (!loading) {
                            loading = true;
                            // Page is advanced before the request because getRequestParams sends the
                            // current page.
                            page = page + 1;
                            url = "https://api.agency.example/mobile_app/circle/Circle/circleRecommend";
                            requestHelper.loadWithOptionalProgress();
                        }
                    } else {
                        friendsAdapter.setFootState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager installed in initViews.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
            }
        });
    }


    @OnClick(R.id.rl_left)
    @Override
    public void onClick(View view) {
        // Only the back container bound in the binding class reaches this handler; it closes the
        // screen.
        if (view.getId() == R.id.rl_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // Only taps reported for the rl_friends view open the detail screen; other views in the
        // row are ignored.
        if (view.getId() == R.id.rl_friends) {
            Intent intent = new Intent(RecommendFriendsActivity.this, FriendsDetailActivity.class);
            Friends.DataBean friends = (Friends.DataBean) data;
            // Concatenating with "" turns the id into a String extra.
            intent.putExtra("circleId", friends.getId() + "");
            intent.putExtra("default", friends.getDefault_flag());
            startActivity(intent);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // userId comes from the global login state, and page is sent as a decimal string.
        params.put("userId", LoginState.userId);
        params.put("page", String.valueOf(page));
        return params;
    }

    @Override
    public void error(String url, String detail) {
        super.error(url, detail);
        // Undoes the increment made before a next-page request, so the same page is tried again on
        // the next scroll; for example, a failed page 3 leaves page at 2. Page 1 is never lowered.
        if (loading && page > 1) {
            page = page - 1;
        }
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void fail(String url, String detail) {
        super.fail(url, detail);
        if (loading && page > 1) {
            page = page - 1;
        }
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void success(Object data, String url) {
        // Only a Friends payload changes the list; any reply still stops the spinner and clears
        // loading.
        if (data instanceof Friends) {
            // Page 1 means an initial load or a refresh, so the old rows are dropped and the lone
            // footer is restored before the new rows go in.
            if (page == 1) {
                dataList.clear();
                dataList.add(new EndLoading());
            }
            List<Friends.DataBean> currentData = new ArrayList<>();
            Friends friends = (Friends) data;
            pageCount = friends.getPageNum();
            if (friends.getData() != null) {
                for (int i = 0; i < friends.getData().size(); i++) {
                    currentData.add(friends.getData().get(i));
                }
            }
            // Inserting at size() - 1 keeps EndLoading last; for example, a footer-only list of
            // size 1 gets the new rows starting at index 0.
            dataList.addAll(dataList.size() - 1, currentData);
            friendsAdapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
    }

    @Override
    public void onRefresh() {
        // A pull during a running load starts nothing; the spinner stays until that load's
        // callback clears it.
        if (!loading) {
            loading = true;
            url = "https://api.agency.example/mobile_app/circle/Circle/circleRecommend";
            // Resetting to page 1 makes success replace the list instead of appending to it.
            page = 1;
            requestHelper.loadWithOptionalProgress();
        }
    }
}
