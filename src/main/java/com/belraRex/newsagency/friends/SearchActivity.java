/*
 * Searches dynamic posts by keyword, pages results as the list is scrolled, and offers a popup per
 * row for commenting or toggling a like. Each search or like request sets requestUrl first. The
 * presenter reads it back through getUrl and getRequestParams, which choose parameters by that
 * address. success dispatches on the same address to update the list or the like state. Every text
 * change reloads page one, and the search button does so for non-empty text. clickPosition and
 * selectedItem record which row opened the popup, so its actions and the later like reply apply to
 * that row.
 */
package com.belraRex.newsagency.friends;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.fragment.adapter.FriendsListAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.LoginUtil;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ToastUtiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends MyBaseActivity implements TextWatcher, BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.recycler_search)
    RecyclerView recycler_search;
    @BindView(R.id.iv_news)
    ImageView iv_news;

    private FriendsListAdapter adapter;
    /**
     * Shared with the adapter. After a search that returns rows, it holds FriendsDynamic.DataBean
     * rows followed by an EndLoading footer; after a first-page result with no rows, it is empty.
     */
    private List<Object> dataList;
    /**
     * Created on the first operation tap and reused afterwards; it is dismissed on scroll, typing,
     * row taps and destroy.
     */
    private PopupWindow popupWindow;
    private ProgressPresenter requestHelper;
    /**
     * Inflated once together with the window; goodText is its label that shows the row's like
     * state.
     */
    private View popupView;
    private TextView goodText;
    private String keyword; // 请求关键词
    private String contentId; // 内容id
    private String typeId; // 点赞类型
    private int page = 1;
    /**
     * Parsed from the reply's page-count string; it stays 0 until a reply carries one, so no next
     * page is requested before then.
     */
    private int pageCount;
    private int lastVisiblePosition;
    /**
     * Adapter position of the row whose popup was opened; the like action and the like reply both
     * index dataList with it.
     */
    private int clickPosition;
    private String requestUrl;
    /**
     * Row whose operation button was last tapped; the comment action reads its extras from it.
     */
    private FriendsDynamic.DataBean selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initViews();
        requestHelper = new ProgressPresenter(this, getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Closing the popup here keeps the popup window from outliving the activity's window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    private void initViews() {
        et_search.addTextChangedListener(this);
        et_search.requestFocus();
        dataList = new ArrayList<>();
        recycler_search.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));
        adapter = new FriendsListAdapter(this, R.layout.dynamic_item, dataList);
        recycler_search.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recycler_search.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle (state 0) with the last adapter item visible asks for the next page while
                // page + 1 <= pageCount; on page 2 of 2, the footer goes to state 2 and nothing is
                // requested.
                if (newState == 0 && (lastVisiblePosition + 1) == adapter.getItemCount()) {
                    if (page + 1 <= pageCount) {
                        adapter.setFooterState(1);
                        // Page is advanced before the request because getRequestParams sends it.
                        page = page + 1;
                        requestUrl = "https://api.agency.example/mobile_app/article/Search/search";
                        requestHelper.loadFriendsDynamicWithOptionalProgress();
                    } else {
                        adapter.setFooterState(2);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll closes the popup, because its position was fixed from the row's
                // screen location at tap time.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Resets to page 1 so success replaces the list; keyword must already be set, because
     * getRequestParams sends it.
     */
    public void loadFirstPage() {
        page = 1;
        requestUrl = "https://api.agency.example/mobile_app/article/Search/search";
        requestHelper.loadFriendsDynamicWithOptionalProgress();
    }

    @OnClick({R.id.rl_left, R.id.tv_search})
    @Override
    public void onClick(View v) {
        // rl_left and tv_search arrive through the binding class; rl_commit and rl_like come from
        // the popup views, which get this activity as their listener in showOperationWindow.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_search:
                // The keyword is stored before the request so getRequestParams can send it; empty
                // text shows a toast instead.
                keyword = et_search.getText().toString();
                if (!keyword.isEmpty()) {
                    loadFirstPage();
                } else {
                    ToastUtiles.showShort(this, "搜索内容不能为空");
                }
                break;
            case R.id.rl_commit:
                // The popup is closed before either navigating to login or opening the detail
                // screen.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(SearchActivity.this, LoginActivity.class));
                    return;
                }
                Intent commitIntent = new Intent(SearchActivity.this, DynamicDetailActivity.class);
                commitIntent.putExtra("isCommit", true);
                // The comment screen gets its extras from selectedItem, with isCommit marking that
                // it was opened for commenting.
                commitIntent.putExtra("contentId", selectedItem.getZmanager_id());
                commitIntent.putExtra("userId", selectedItem.getZmanager_user_id());
                commitIntent.putExtra("isPraise", selectedItem.getIsPraise());
                commitIntent.putExtra("isCollect", selectedItem.getIsCollect());
                // The first comma-separated entry of column10 is the share cover; with no comma,
                // the whole string is used.
                commitIntent.putExtra("shareImage", selectedItem.getZmanager_column10().split(",")[0]); // 分享封面
                commitIntent.putExtra("title", selectedItem.getZmanager_title()); // 标题
                startActivity(commitIntent);
                break;
            case R.id.rl_like:
                if (!LoginUtil.isLogin()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    startActivity(new Intent(SearchActivity.this, LoginActivity.class));
                    return;
                }
                // The row's current like state picks the praise or the unfollow address, and the
                // matching reply in success flips that stored state.
                if (((FriendsDynamic.DataBean) dataList.get(clickPosition)).getIsPraise().equals
                        (FriendsDynamic.notPraise)) {
                    requestUrl = "https://api.agency.example/mobile_app/praise/Praise/praise";
                } else {
                    requestUrl = "https://api.agency.example/mobile_app/praise/Praise/unfollow";
                }
                contentId = ((FriendsDynamic.DataBean) dataList.get(clickPosition)).getZmanager_id();
                // A fixed typeId is sent with every like request made from this screen.
                typeId = "1";
                requestHelper.praiseOrUnpraiseSilently();
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        switch (view.getId()) {
            case R.id.ll_dynamic: // 动态详情
                // While the popup is open, a row tap only closes it and does not navigate.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                Intent intent = new Intent(SearchActivity.this, DynamicDetailActivity.class);
                FriendsDynamic.DataBean dataBean = (FriendsDynamic.DataBean) data;
                intent.putExtra("contentId", dataBean.getZmanager_id());
                intent.putExtra("userId", dataBean.getZmanager_user_id());
                intent.putExtra("isPraise", dataBean.getIsPraise());
                intent.putExtra("isCollect", dataBean.getIsCollect());
                intent.putExtra("shareImage", dataBean.getZmanager_column10().split(",")[0]); // 分享封面
                intent.putExtra("title", dataBean.getZmanager_title()); // 标题
                startActivity(intent);
                break;
            case R.id.rl_dynamic_title: // 个人信息
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(SearchActivity.this, LoginActivity.class));
                    return;
                }
                Intent intent1 = new Intent(SearchActivity.this, UserInfoActivity.class);
                intent1.putExtra("personId", ((FriendsDynamic.DataBean) data).getZmanager_user_id());
                startActivity(intent1);
                break;
            case R.id.rl_operation: // 操作
                // selectedItem is updated on every operation tap, including a tap that only closes
                // the popup.
                selectedItem = (FriendsDynamic.DataBean) data;
                int[] location = new int[2];
                // The button's screen coordinates anchor the popup position.
                view.getLocationOnScreen(location);
                // A second tap on the operation button closes the popup rather than reopening it.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showOperationWindow(location, position, view);
                }
                break;
        }
    }

    public void showOperationWindow(int[] location, int position, View selectedView) {
        this.clickPosition = position;
        // The view and window are built once; later calls only refresh the listeners, the label
        // and the position.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.operation_window, null);
            popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar
                    .LayoutParams.WRAP_CONTENT);
            goodText = popupView.findViewById(R.id.tv_good);
        }
        // Both listeners route into the rl_commit and rl_like cases of onClick.
        popupView.findViewById(R.id.rl_commit).setOnClickListener(this);
        popupView.findViewById(R.id.rl_like).setOnClickListener(this);
        // 是否点赞
        if (((FriendsDynamic.DataBean) dataList.get(position)).getIsPraise().equals(FriendsDynamic
                .notPraise)) {
            goodText.setText("赞");
        } else {
            goodText.setText("已点赞");
        }
        // NO_GRAVITY makes x and y absolute screen coordinates. The popup is placed 115 dp,
        // converted to pixels, left of the button and 10 px above its top.
        popupWindow.showAtLocation(selectedView, Gravity.NO_GRAVITY, location[0] - PicUtils
                .dip2px(this, 115), location[1] - 10);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit, including clearing the box, closes the popup and starts a page-1 search with the
     * current text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        keyword = s.toString();
        loadFirstPage();
    }

    @Override
    public String getUrl() {
        return requestUrl;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // The parameters depend on requestUrl. Search sends keyword and page, the two like
        // addresses send contentId and typeId, and any other address sends only userId.
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (requestUrl.equals("https://api.agency.example/mobile_app/article/Search/search")) {
            params.put("searchValue", keyword);
            params.put("page", page + "");
        } else if (requestUrl.equals("https://api.agency.example/mobile_app/praise/Praise/praise") ||
                requestUrl.equals("https://api.agency.example/mobile_app/praise/Praise/unfollow")) {
            params.put("contentId", contentId);
            params.put("typeId", typeId);
        }
        return params;
    }

    @Override
    public void error(String url, String detail) {
        // Both failure paths empty the list and show iv_news when a first-page search fails.
        if ("https://api.agency.example/mobile_app/article/Search/search".equals(detail) && page == 1) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            iv_news.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fail(String url, String detail) {
        if ("https://api.agency.example/mobile_app/article/Search/search".equals(detail) && page == 1) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            iv_news.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void success(Object data, String url) {
        // The switch dispatches on the address the reply belongs to.
        switch (url) {
            case "https://api.agency.example/mobile_app/article/Search/search":
                FriendsDynamic dynamics = (FriendsDynamic) data;
                // A null page count leaves the previous pageCount in place.
                if (dynamics.getPageNum() != null) {
                    pageCount = Integer.parseInt(dynamics.getPageNum());
                }
                List<FriendsDynamic.DataBean> currentData = new ArrayList<>();
                // A reply with a null data list leaves the shown list untouched.
                if (data instanceof FriendsDynamic && dynamics.getData() != null) {
                    // Page 1 clears the list; the footer is added only when rows arrived, so an
                    // empty result leaves an empty list.
                    if (page == 1) {
                        dataList.clear();
                        if (dynamics.getData().size() > 0) {
                            dataList.add(new EndLoading());
                        }
                    }
                    for (int i = 0; i < dynamics.getData().size(); i++) {
                        ((FriendsDynamic.DataBean) dynamics.getData().get(i)).setIsCollect
                                (FriendsDynamic.isCollect);
                        currentData.add(dynamics.getData().get(i));
                    }
                    // Rows go in before the footer when the list is non-empty; for example, [A, B,
                    // footer] of size 3 gets the new rows starting at index 2.
                    if (dataList.size() > 0) {
                        dataList.addAll(dataList.size() - 1, currentData);
                    } else {
                        dataList.addAll(currentData);
                    }
                    adapter.notifyDataSetChanged();
                    // More than one entry means at least one row beside the footer; otherwise
                    // iv_news is shown.
                    if (dataList.size() > 1) {
                        iv_news.setVisibility(View.GONE);
                    } else {
                        iv_news.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "https://api.agency.example/mobile_app/praise/Praise/praise":
                ((FriendsDynamic.DataBean) dataList.get(clickPosition)).setIsPraise(FriendsDynamic
                        .isPraise);
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.isPraise, Integer.parseInt
                        (((FriendsDynamic.DataBean) dataList.get(clickPosition)).getZmanager_id
                                ())));
                goodText.setText("已点赞");
                break;
            case "https://api.agency.example/mobile_app/praise/Praise/unfollow":
                ((FriendsDynamic.DataBean) dataList.get(clickPosition)).setIsPraise(FriendsDynamic
                        .notPraise);
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.notPraise, Integer.parseInt
                        (((FriendsDynamic.DataBean) dataList.get(clickPosition)).getZmanager_id
                                ())));
                goodText.setText("赞");
                break;

        }
    }
}
