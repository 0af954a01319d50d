/*
 * Shows the signed-in user's collected posts in a paged, pull-to-refresh list, and lets the user
 * open a post, open its author's profile, or like and unlike a post from a small popup. Each
 * request sets the url field first and then calls the shared requester; getUrl and
 * getRequestParams build the request from url, page, contentId and praiseType, and success, error
 * and fail branch on the url that answered. dataList starts with an EndLoading footer, page 1
 * replies re-add it after clearing, and later pages are inserted before it, so the footer stays
 * last. The loading flag keeps list loads from overlapping. Row state changes come in as EventBus
 * events, including the one this activity posts after a like request succeeds, and each event
 * handler patches the matching row in place.
 */
package com.belraRex.newsagency.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.belraRex.newsagency.fragment.adapter.FriendsListAdapter;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.friends.UserInfoActivity;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.PicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Current endpoint. It selects both the request parameters and the success branch, so it must
     * be set before each requester call.
     */
    private String url;
    /**
     * Page to request next. It starts at 1, goes up on scroll-to-end, is reset to 1 by refresh and
     * goes back down after a failed page load.
     */
    private int page = 1;
    /**
     * Page count from the last list reply; it stays 0 until a reply carries it, so no further page
     * is requested before then.
     */
    private int totalPages;
    /**
     * Updated on every scroll and read when scrolling stops, to tell whether the footer row is in
     * view.
     */
    private int lastVisiblePosition;
    private boolean loading;
    /**
     * Row index the popup was opened for. The like request reads this index.
     */
    private int clickedPosition;
    private ProgressPresenter requester;
    private FriendsListAdapter adapter;
    private List<Object> dataList;
    private PopupWindow popupWindow;
    private TextView goodTextView;
    private View popupView;
    /**
     * Post id sent with like and unlike requests, and checked in success to decide whether the
     * popup label still applies.
     */
    private String contentId;
    private String praiseType;
    /**
     * Row whose operations button was tapped last; the comment action in the popup reads from it.
     */
    private FriendsDynamic.DataBean currentBean;
    @BindView(R.id.iv_left)
    ImageView iv_left; //关闭
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.tv_title_bar)
    TextView tv_title_bar; //标题
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.recycler_collect)
    RecyclerView recycler_collect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the event handlers below run only
        // while the activity exists.
        EventBus.getDefault().register(this);
        initViews();
        requester = new ProgressPresenter(this, getApplicationContext());
        // getUrl and getRequestParams are based on url, so it is set before every request.
        url = "https://api.example/mobile_app/collect/Collect/mycollect";
        requester.loadFriendsDynamicWithOptionalProgress();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The popup is placed by screen coordinates, so it is dismissed here rather than left
        // floating over a hidden activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    private void initViews() {
        iv_left.setImageResource(R.mipmap.back);
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        tv_title_bar.setText("收藏");
        ll_right.setVisibility(View.INVISIBLE);
        swipe_refresh.setOnRefreshListener(this);

        dataList = new ArrayList<>();
        // Footer added before any data, so the adapter's last position is always the footer row.
        dataList.add(new EndLoading());
        adapter = new FriendsListAdapter(this, R.layout.dynamic_item, dataList);
        adapter.setOnItemClickListener(this);
        recycler_collect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_collect.setAdapter(adapter);
        recycler_collect.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling settles with the footer visible, e.g. 10 posts plus
                // footer gives 11 items, so lastVisiblePosition 10 triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // With page 2 of 3 loaded this asks for page 3; on the last page it only sets
                    // footer state 2.
                    if (page + 1 <= totalPages) {
                        adapter.setFooterState(1);
                        // The footer state is set even while a load is running, but page moves on
                        // only when no load is in flight, so one page is never skipped or fetched
                        // twice.
                        if (!loading) {
                            loading = true;
                            page++;
                            url = "https://api.example/mobile_app/collect/Collect/mycollect";
                            requester.loadFriendsDynamicWithOptionalProgress();
                        }
                    } else {
                        adapter.setFooterState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll hides the popup, because the row it was placed beside has moved.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    /**
     * Only rl_left is bound by annotation; rl_commit and rl_like reach this method through
     * listeners set in showOperationPopup.
     */
    @Override
    @OnClick({R.id.rl_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_commit:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(MyCollectActivity.this, DynamicDetailActivity.class);
                intent.putExtra("isCommit", true);
                intent.putExtra("contentId", currentBean.getZmanager_id());
                intent.putExtra("userId", currentBean.getZmanager_user_id());
                intent.putExtra("isPraise", currentBean.getIsPraise());
                intent.putExtra("isCollect", currentBean.getIsCollect());
                // Uses the first entry of the comma-separated image list as the share image.
                intent.putExtra("shareImage", currentBean.getZmanager_column10().split(",")[0]);
                intent.putExtra("title", currentBean.getZmanager_title());
                startActivity(intent);
                break;
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_like:
                // Picks the endpoint from the row's current state: a post not yet praised gets the
                // praise call, otherwise the unfollow call.
                if (((FriendsDynamic.DataBean) dataList.get(clickedPosition)).getIsPraise().equals(FriendsDynamic.notPraise)) {
                    url = "https://api.example/mobile_app/praise/Praise/praise";
                } else {
                    url = "https://api.example/mobile_app/praise/Praise/unfollow";
                }
                contentId = ((FriendsDynamic.DataBean) dataList.get(clickedPosition)).getZmanager_id();
                // typeId sent with both like endpoints.
                praiseType = "1";
                requester.praiseOrUnpraiseSilently();
                break;
        }
    }

    @Override
    public void onItemChildClick(View v, Object item, int position) {
        switch (v.getId()) {
            case R.id.ll_dynamic:
                // While the popup is open, a tap on the row only closes it and does not navigate.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    Intent it1 = new Intent(MyCollectActivity.this, DynamicDetailActivity.class);
                    FriendsDynamic.DataBean temp1 = (FriendsDynamic.DataBean) item;
                    it1.putExtra("contentId", temp1.getZmanager_id());
                    it1.putExtra("userId", temp1.getZmanager_user_id());
                    it1.putExtra("isPraise", temp1.getIsPraise());
                    it1.putExtra("isCollect", temp1.getIsCollect());
                    it1.putExtra("shareImage", temp1.getZmanager_column10().split(",")[0]);
                    it1.putExtra("title", temp1.getZmanager_title());
                    startActivity(it1);
                }
                break;
            case R.id.rl_dynamic_title:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    Intent it2 = new Intent(MyCollectActivity.this, UserInfoActivity.class);
                    FriendsDynamic.DataBean temp2 = (FriendsDynamic.DataBean) item;
                    it2.putExtra("personId", temp2.getZmanager_user_id());
                    startActivity(it2);
                }
                break;
            case R.id.rl_operation:
                // Set before the toggle check, so even a tap that just closes the popup updates
                // the current row.
                currentBean = (FriendsDynamic.DataBean) item;
                int[] location = new int[2];
                // Screen position of the button, used to place the popup next to it.
                v.getLocationOnScreen(location);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showOperationPopup(location, position, v);
                }
                break;
        }
    }

    public void showOperationPopup(int[] location, int position, View v) {
        clickedPosition = position;
        // The popup view is inflated once and reused; later calls only refresh the listeners,
        // label and position.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.operation_window, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            goodTextView = (TextView) popupView.findViewById(R.id.tv_good);
        }
        popupView.findViewById(R.id.rl_commit).setOnClickListener(this);
        popupView.findViewById(R.id.rl_like).setOnClickListener(this);
        // Label follows the row's praise state each time the popup opens.
        if (((FriendsDynamic.DataBean) dataList.get(position)).getIsPraise().equals(FriendsDynamic.notPraise)) {
            goodTextView.setText("赞");
        } else {
            goodTextView.setText("已点赞");
        }
        // Placed left of the button by 115 dp converted with dip2px, and 10 px higher; if dip2px
        // returns 345, a button at x 900 puts the popup at x 555.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - PicUtils.dip2px(this, 115.0F), location[1] - 10);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        // The list call sends userId and page; both like calls send userId, contentId and typeId;
        // any other url gives an empty map.
        switch (url) {
            case "https://api.example/mobile_app/collect/Collect/mycollect":
                map.put("userId", LoginState.userId);
                map.put("page", page + "");
                break;
            case "https://api.example/mobile_app/praise/Praise/praise":
            case "https://api.example/mobile_app/praise/Praise/unfollow":
                map.put("userId", LoginState.userId);
                map.put("contentId", contentId);
                map.put("typeId", praiseType);
                break;
        }
        return map;
    }

    @Override
    public void error(String url, String msg) {
        super.error(url, msg);
        // Clearing loading and the spinner lets a later scroll or pull start a new list load.
        loading = false;
        if ("https://api.example/mobile_app/collect/Collect/mycollect".equals(msg) && page > 1) {
            page--;
        }
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void fail(String url, String msg) {
        super.fail(url, msg);
        // Same cleanup as error, so a failed load does not block later scroll or refresh loads.
        loading = false;
        if ("https://api.example/mobile_app/collect/Collect/mycollect".equals(msg) && page > 1) {
            page--;
        }
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void success(Object body, String url) {
        switch (url) {
            case "https://api.example/mobile_app/collect/Collect/mycollect":
                // Cleared for the list reply, so the scroll and refresh guards can fire again.
                loading = false;
                swipe_refresh.setRefreshing(false);
                FriendsDynamic friendsDynamic = (FriendsDynamic) body;
                // pageNum arrives as a string; when it is absent the previous total is kept.
                if (friendsDynamic.getPageNum() != null) {
                    totalPages = Integer.parseInt(friendsDynamic.getPageNum());
                }
                List<Object> temp = new ArrayList<>();
                // A reply with no rows leaves the list unchanged, even on a refresh.
                if (body instanceof FriendsDynamic &&
                        (friendsDynamic.getData() != null && friendsDynamic.getData().size() > 0)) {
                    // A first-page reply replaces the old rows and re-adds the footer instead of
                    // appending.
                    if (page == 1) {
                        dataList.clear();
                        dataList.add(new EndLoading());
                    }
                    for (int i = 0; i < friendsDynamic.getData().size(); i++) {
                        // Every row is marked collected, since each comes from the user's
                        // collection list.
                        friendsDynamic.getData().get(i).setIsCollect(FriendsDynamic.isCollect);
                        temp.add(friendsDynamic.getData().get(i));
                    }
                    // Inserts before the footer: with 10 posts plus footer the size is 11, so new
                    // rows go in at index 10 and the footer stays last.
                    dataList.addAll(dataList.size() - 1, temp);
                    adapter.notifyDataSetChanged();
                }
                break;
            case "https://api.example/mobile_app/praise/Praise/praise":
                // This activity also receives this event in clickGood, which sets the praise
                // state, adjusts the like count and refreshes the row.
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.isPraise,
                        Integer.parseInt(contentId)));
                // The label is changed only if the popup is still open on the post that was liked.
                if (popupWindow.isShowing() && contentId.equals(currentBean.getZmanager_id())) {
                    goodTextView.setText("已点赞");
                }
                break;
            // Mirrors the praise branch, posting the not-praised state so clickGood lowers the
            // count.
            case "https://api.example/mobile_app/praise/Praise/unfollow":
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.notPraise,
                        Integer.parseInt(contentId)));
                if (popupWindow.isShowing() && contentId.equals(currentBean.getZmanager_id())) {
                    goodTextView.setText("赞");
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is running, so a pull cannot start a second list request.
        if (!loading) {
            loading = true;
            page = 1;
            url = "https://api.example/mobile_app/collect/Collect/mycollect";
            requester.loadFriendsDynamicWithOptionalProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickGood(BeanHolders.LabelSizeHolder holder) {
        // A content id of -1 matches no row. Rows are matched by comparing their id string with
        // the event's int, and the loop stops at the first match.
        if (holder.getContentId() != -1) {
            forLoop:
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof FriendsDynamic.DataBean &&
                        ((FriendsDynamic.DataBean) dataList.get(i)).getZmanager_id().equals("" + holder.getContentId())) {
                    ((FriendsDynamic.DataBean) dataList.get(i)).setIsPraise(holder.getPraiseState());
                    if (((FriendsDynamic.DataBean) dataList.get(i)).getThumb_up_for() != null) {
                        // The count is kept as a string, so it is parsed, moved by one and written
                        // back, e.g. "5" becomes "6" on praise.
                        int like = Integer.parseInt(((FriendsDynamic.DataBean) dataList.get(i)).getThumb_up_for());
                        if (holder.getPraiseState().equals(FriendsDynamic.isPraise)) {
                            like++;
                        } else {
                            like--;
                        }
                        ((FriendsDynamic.DataBean) dataList.get(i)).setThumb_up_for(like + "");
                    }
                    adapter.notifyItemChanged(i);
                    break forLoop;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectDy(BeanHolders.NameCountHolder holder) {
        // Finds the row with the event's id, copies the collect state into it and redraws only
        // that row.
        if (holder.getContentId() != -1) {
            forLoop:
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof FriendsDynamic.DataBean &&
                        ((FriendsDynamic.DataBean) dataList.get(i)).getZmanager_id().equals("" + holder.getContentId())) {
                    ((FriendsDynamic.DataBean) dataList.get(i)).setIsCollect(holder.getCollectState());
                    adapter.notifyItemChanged(i);
                    break forLoop;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readDy(BeanHolders.PairOfInts holder) {
        // Stores the event's page view count as a string on the matching row and redraws that row.
        if (holder.getContentId() != -1) {
            forLoop:
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof FriendsDynamic.DataBean &&
                        ((FriendsDynamic.DataBean) dataList.get(i)).getZmanager_id().equals("" + holder.getContentId())) {
                    ((FriendsDynamic.DataBean) dataList.get(i)).setPageview(holder.getPageview() + "");
                    adapter.notifyItemChanged(i);
                    break forLoop;
                }
            }
        }
    }

}
