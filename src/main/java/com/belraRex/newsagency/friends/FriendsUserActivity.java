/*
 * Lists a circle's members page by page and lets a long press grant or revoke a member's admin
 * role. Both requests go through one ProgressPresenter, which reads getUrl() and
 * getRequestParams() and reports back through success, error or fail; the shared url field decides
 * which request is made and how its answer is handled. Paging state (page, totalPages, loading) is
 * shared by the scroll listener, pull-to-refresh and those callbacks, and loading stops
 * overlapping list loads. New members are inserted before the EndLoading footer that the first
 * page places last.
 */
package com.belraRex.newsagency.friends;

import android.app.Dialog;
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
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.AboutPerson;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.personal.adapter.AboutPersonAdapter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.LoginUtil;
import com.belraRex.newsagency.utils.ShowTipUtils;
import com.belraRex.newsagency.utils.ToastUtiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsUserActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnItemLongClickListener {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.recycler_friends_user)
    RecyclerView recycler;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    private ProgressPresenter presenter;
    private String url;
    private List<Object> dataList;
    /**
     * One-based page number sent as "page"; reset to 1 by refresh and raised by the scroll
     * listener before each next-page load.
     */
    private int page = 1;
    /**
     * Stays 0 until a response carries pageNum, so before that the scroll listener requests no
     * further page.
     */
    private int totalPages;
    /**
     * Set before scroll-triggered and refresh loads, but not before the first load in onCreate;
     * error and fail clear it for either request.
     */
    private boolean loading;
    private int lastVisiblePosition;
    private String circleId;
    private AboutPersonAdapter adapter;
    private Dialog tipDialog;
    private String selectedUserId;
    /**
     * "1" to grant and "0" to revoke the admin role; sent as "type" and copied onto the list item
     * when the update succeeds.
     */
    private String adminType;
    /**
     * Position from the long press, later used directly as the index into dataList.
     */
    private int selectedPosition;
    private String createUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_user);
        ButterKnife.bind(this);

        initViews();
        presenter = new ProgressPresenter(this, getApplicationContext());
        // url picks the request: getRequestParams() and success() branch on it, so set it before each
        // call.
        url = "https://app.example/mobile_app/circle/Circle/circleUserMore";
        presenter.loadAboutPersonWithOptionalProgress();
    }

    private void initViews() {
        tv_title.setText(getIntent().getStringExtra("circleName"));
        // circleId is sent with both requests; createUserId is only handed to the adapter.
        circleId = getIntent().getStringExtra("circleId");
        createUserId = getIntent().getStringExtra("createUserId");
        iv_left.setImageResource(R.mipmap.back);

        // INVISIBLE hides the right title-bar area but keeps its space in the layout.
        ll_right.setVisibility(View.INVISIBLE);
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        swipe_refresh.setOnRefreshListener(this);

        dataList = new ArrayList<Object>();
        // The adapter shares dataList, so every change to that list must be followed by a notify
        // call.
        adapter = new AboutPersonAdapter(this, R.layout.care_item, dataList, false, false, createUserId);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // Loads the next page once the list is scrolled to its footer
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only acts when scrolling stops on the final row. Example: 20 members plus the
                // footer give 21 items, and a last visible position of 20 matches 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // With totalPages 3, on page 2 the check 3 <= 3 loads page 3; on page 3 the
                    // check 4 <= 3 fails and the footer is set to state 2.
                    if (page + 1 <= totalPages) {
                        adapter.setFootState(1);
                        // The footer state is set even during a running load, but page advances
                        // only once per load.
                        if (!loading) {
                            loading = true;
                            page++;
                            url = "https://app.example/mobile_app/circle/Circle/circleUserMore";
                            presenter.loadAboutPersonWithOptionalProgress();
                        }
                    } else {
                        adapter.setFootState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because initViews installs a LinearLayoutManager on this list.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    @Override
    @OnClick(R.id.rl_left)
    public void onClick(View view) {
        // Only rl_left is wired by @OnClick; the dialog button ids are handled here as well.
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_dia_cancel:
                tipDialog.dismiss();
                break;
            case R.id.tv_dia_sure:
                // The url must change before the call so getRequestParams sends circleId, userId
                // and type instead of paging values.
                url = "https://app.example/mobile_app/circle/Circle/updateCircleManager";
                presenter.updateCircleManagerSilently();
                tipDialog.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object obj, int pos) {
        switch (view.getId()) {
            case R.id.ll_user:
                // Without a login, the user goes to the login screen instead of the profile.
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(this, UserInfoActivity.class);
                // Concatenating with an empty string turns the id into a String whatever type
                // getUSER_ID returns.
                intent.putExtra("personId", "" + ((AboutPerson.DataBean) obj).getUSER_ID());
                startActivity(intent);
                break;
        }
    }

    // Long press asks whether to grant or revoke the member's admin role
    @Override
    public void onItemLongClick(View view, Object obj, int pos) {
        AboutPerson.DataBean dataBean = (AboutPerson.DataBean) obj;
        selectedUserId = dataBean.getUSER_ID() + "";
        selectedPosition = pos;
        // Type 0 prompts to grant the role (adminType "1"); any other type prompts to revoke it
        // ("0").
        if (dataBean.getType() == 0) {
            tipDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog,
                    true, "是否设为管理员?");
            adminType = "1";
        } else {
            tipDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog,
                    true, "是否取消管理员?");
            adminType = "0";
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // A url matching neither request yields an empty map.
        Map<String, String> params = new HashMap<>();

        if (url.equals("https://app.example/mobile_app/circle/Circle/circleUserMore")) {
            params.put("circleId", circleId);
            params.put("page", String.valueOf(page));
        } else if (url.equals("https://app.example/mobile_app/circle/Circle/updateCircleManager")) {
            params.put("circleId", circleId);
            params.put("userId", selectedUserId);
            params.put("type", adminType);
        }
        return params;
    }

    @Override
    public void error(String url, String msg) {
        super.error(url, msg);
        if (loading && page > 1 && "https://app.example/mobile_app/circle/Circle/circleUserMore".equals(msg)) page--;
        // Clearing loading and the spinner lets later scroll loads and pull-to-refresh start
        // again.
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void fail(String url, String msg) {
        super.fail(url, msg);
        if (loading && page > 1 && "https://app.example/mobile_app/circle/Circle/circleUserMore".equals(msg)) page--;
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void success(Object data, String url) {
        // Routes on the url the presenter reports, which for the admin update never touches paging
        // state.
        switch (url) {
            case "https://app.example/mobile_app/circle/Circle/circleUserMore":
                loading = false;
                swipe_refresh.setRefreshing(false);
                AboutPerson personBean = (AboutPerson) data;
                if (personBean.getPageNum() != null) {
                    // parseInt throws NumberFormatException if pageNum is not a plain integer.
                    totalPages = Integer.parseInt(personBean.getPageNum());
                }
                if (personBean.getData() != null) {
                    // Page 1 comes from onCreate or a refresh, so the list is replaced: cleared,
                    // then given the footer that later pages insert in front of.
                    if (page == 1) {
                        dataList.clear();
                        dataList.add(new EndLoading());
                    }
                    List<AboutPerson.DataBean> list = new ArrayList<>();
                    for (int i = 0; i < personBean.getData().size(); i++) {
                        list.add(personBean.getData().get(i));
                    }
                    // Inserts before the footer. Example: after page 1 the list holds 20 members
                    // plus the footer (size 21), so page 2's members go in at index 20.
                    dataList.addAll(dataList.size() - 1, list);
                    adapter.notifyDataSetChanged();
                } else {
                    // A missing member list leaves dataList unchanged; loading and the spinner
                    // were already cleared above.
                    ToastUtiles.showShort(this, "还没有用户加入");
                }
                break;
            case "https://app.example/mobile_app/circle/Circle/updateCircleManager":
                // The list item is updated locally to match the request, without reloading the
                // page.
                if (Integer.parseInt(adminType) == 1) {
                    ((AboutPerson.DataBean) dataList.get(selectedPosition)).setType(1);
                } else {
                    ((AboutPerson.DataBean) dataList.get(selectedPosition)).setType(0);
                }
                adapter.notifyItemChanged(selectedPosition);
                // Also rebinds every row, not just the changed one.
                adapter.notifyItemRangeChanged(0, dataList.size());
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is running; otherwise page 1 is requested, so success() replaces
        // the whole list.
        if (!loading) {
            loading = true;
            page = 1;
            url = "https://app.example/mobile_app/circle/Circle/circleUserMore";
            presenter.loadAboutPersonWithOptionalProgress();
        }
    }
}
