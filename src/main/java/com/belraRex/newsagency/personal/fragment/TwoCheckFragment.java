/*
 * Shows a pull-to-refresh list of articles from the system-audit endpoint, loads further pages
 * when the user scrolls to the end, and opens a detail screen when a row is tapped. Each load sets
 * url and page first. ProgressPresenter then reads them back through getUrl and getRequestParams
 * and reports through success, error or fail, which reset loading. The items list is shared with
 * FriendsListAdapter and keeps an EndLoading footer as its last element. On EventBus, a
 * VisibleFlag event drops the row last tapped, while an EnabledFlag event reloads the whole list
 * from page 1.
 */
package com.belraRex.newsagency.personal.fragment;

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
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.fragment.BaseFragment;
import com.belraRex.newsagency.fragment.adapter.FriendsListAdapter;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.FastClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心 -系统审核
 */
public class TwoCheckFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseRecyclerAdapter.OnItemClickListener {

    private String param1;
    private String param2;
    /**
     * Backing list handed to the adapter. The footer stays at the last index, so new rows are
     * inserted at size() - 1.
     */
    private List<Object> items;
    private ProgressPresenter presenter;
    private FriendsListAdapter adapter;
    private View rootView;
    private String url;
    /**
     * True while a scroll-triggered or refresh request runs. Success, error and fail reset it.
     */
    private boolean loading;
    private int lastVisiblePosition;
    /**
     * Page last requested, starting at 1. A scroll load raises it before its request, and
     * onRefresh resets it to 1.
     */
    private int page = 1;
    /**
     * Taken from the last successful response. While it is 0, reaching the end only shows the
     * all-loaded footer.
     */
    private int totalPages;
    private int clickedPosition;//被点击的条目位置
    /**
     * Kept so twoCheckArticle can find the tapped row again with indexOf after positions have
     * shifted.
     */
    private Object clickedItem;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.recycler_check)
    RecyclerView recycler_check;

    /**
     * The strings go into the argument Bundle so that onCreate can read them back when the system
     * recreates the fragment.
     */
    public static TwoCheckFragment newInstance(String param1, String param2) {
        TwoCheckFragment fragment = new TwoCheckFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_two_check, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both event handlers only receive events between this call and the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        presenter = new ProgressPresenter(this, getContext());
        // Set before each request because getUrl and getRequestParams read it.
        url = "https://news.example/mobile_app/user/User/listSysAuditArticle";
        presenter.loadFriendsDynamicWithOptionalProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        swipe_refresh.setOnRefreshListener(this);

        items = new ArrayList<>();
        // The list starts with only the footer, so the adapter has a last row in which to show the
        // loading state.
        items.add(new EndLoading());

        adapter = new FriendsListAdapter(getContext(), R.layout.dynamic_item, items, true);
        adapter.setOnItemClickListener(this);

        recycler_check.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_check.setAdapter(adapter);
        recycler_check.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the footer visible. For example, with 10 rows
                // plus the footer the count is 11, and lastVisiblePosition 10 gives 10 + 1 == 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // With page 2 and totalPages 3, page 3 is requested. Otherwise the footer
                    // switches to the all-loaded state.
                    if (page + 1 <= totalPages) {
                        //正在加载
                        adapter.setFooterState(1);
                        // onRefresh also sets loading, so this one check keeps a scroll load from
                        // starting during a refresh or another page load.
                        if (!loading) {
                            loading = true;
                            // page is raised before the request so that getRequestParams sends the
                            // next page number.
                            page++;
                            url = "https://news.example/mobile_app/user/User/listSysAuditArticle";
                            presenter.loadFriendsDynamicWithOptionalProgress();
                        }
                    } else {//加载全部
                        adapter.setFooterState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The cast relies on the LinearLayoutManager that initView installs.
                lastVisiblePosition = manager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Skipped while a page load or refresh runs. Otherwise it restarts from page 1, and success
        // clears the old rows.
        if (!loading) {
            loading = true;
            page = 1;
            url = "https://news.example/mobile_app/user/User/listSysAuditArticle";
            presenter.loadFriendsDynamicWithOptionalProgress();
        }
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        if (FastClick.isFastDoubleClick()) {
            return;
        }
        // Only taps on the row's ll_dynamic view open the detail screen, and item is then cast to
        // FriendsDynamic.DataBean.
        if (view.getId() == R.id.ll_dynamic) {
            clickedPosition = position;
            clickedItem = item;
            Intent intent = new Intent(getContext(), DynamicDetailActivity.class);
            FriendsDynamic.DataBean bean = ((FriendsDynamic.DataBean) item);
            intent.putExtra("contentId", bean.getZmanager_id());//文章id
            intent.putExtra("userId", bean.getZmanager_user_id());
            intent.putExtra("isPraise", bean.getIsPraise());//是否点赞
            intent.putExtra("isCollect", bean.getIsCollect());
            intent.putExtra("isTwoCheck", true);
            intent.putExtra("isCheck", true);
            startActivity(intent);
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
        if (url.equals("https://news.example/mobile_app/user/User/listSysAuditArticle")) {
            map.put("page", "" + page);
        }
        return map;
    }

    @Override
    public void error(String msg, String url) {
        super.error(msg, url);
        // A failed scroll load undoes its page increment, while page > 1 keeps a failed refresh at
        // 1. A failed load of page 3 returns to 2, and a failed refresh stays at 1.
        if (loading && page > 1) {
            page--;
        }
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void fail(String msg, String url) {
        super.fail(msg, url);
        if (loading && page > 1) {
            page--;
        }
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void success(Object object, String url) {
        // Cleared before anything else, so a later scroll or refresh can start whichever url
        // answered.
        loading = false;
        switch (url) {
            case "https://news.example/mobile_app/user/User/listSysAuditArticle":
                swipe_refresh.setRefreshing(false);
                FriendsDynamic friendsDynamic = (FriendsDynamic) object;
                // The page count arrives as a string, so parseInt throws NumberFormatException if
                // it is not numeric. A null value keeps the previous total.
                if (null != friendsDynamic.getPageNum()) {
                    totalPages = Integer.parseInt(friendsDynamic.getPageNum());//总页数
                }
                List<Object> list = new ArrayList<>();
                // A response without data leaves the list and the footer as they were.
                if (object instanceof FriendsDynamic && ((FriendsDynamic) object).getData() != null) {
                    // Page 1 comes from a first load, a refresh or an EnabledFlag event, so the
                    // old rows are dropped and the footer is restored before the new rows are
                    // added.
                    if (page == 1) {
                        items.clear();
                        items.add(new EndLoading());
                    }
                    for (int i = 0; i < ((FriendsDynamic) object).getData().size(); i++) {
                        ((FriendsDynamic) object).getData().get(i).setIsCollect(FriendsDynamic.isCollect);
                        list.add(((FriendsDynamic) object).getData().get(i));
                    }
                    // With 10 rows plus the footer, size() - 1 = 10, so the new rows start at
                    // index 10 and the footer moves to the end.
                    items.addAll(items.size() - 1, list);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkArticle(BeanHolders.EnabledFlag event) {//待审核文章
        // EnabledFlag reloads this list from page 1 instead of removing one row. It is ignored
        // while a page load or refresh runs.
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void twoCheckArticle(BeanHolders.VisibleFlag event) {//系统审核文章
        // A result of -1 means a refresh or page load has already dropped the tapped row, so
        // nothing changes.
        clickedPosition = items.indexOf(clickedItem);
        if (clickedPosition < 0) {
            return;
        }
        items.remove(clickedPosition);
        adapter.notifyItemRemoved(clickedPosition);
        // Rebinds the remaining rows, since every row below the removed one has moved up by one
        // position.
        adapter.notifyItemRangeChanged(0, items.size());
    }
}
