/*
 * Shows one circle's detail screen: a header entry filled by the circle-detail request, followed
 * by a paged list of dynamics, all held in the items list that FriendsListAdapter renders. Each
 * network call goes through one of two presenters, which read the shared url field through
 * getUrl() and getRequestParams(), so each call site sets url first and success() dispatches on
 * the url handed back. Reaching the footer loads the next page, pull-to-refresh goes back to page
 * one, and the loading flag keeps these loads from overlapping. Praise, collect and read-count
 * changes arrive as EventBus events and patch matching entries in place.
 */
package com.belraRex.newsagency.friends;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.LoginBaseActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.FriendsDetailHead;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.fragment.adapter.FriendsListAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.LoginUtil;
import com.belraRex.newsagency.utils.PageUtils;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.ShareUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsDetailActivity extends LoginBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Endpoint constants double as switch labels in success() and as keys in getRequestParams(),
     * so each one must stay a compile-time constant and must stay distinct from the others.
     */
    private static final String queryCircleDetail = "https://news-app.example/mobile_app/circle/Circle/circleListDetail";
    private static final String queryCircleArticles = "https://news-app.example/mobile_app/circle/Circle/circleArticle";
    private static final String joinCircle = "https://news-app.example/mobile_app/circle/Circle/joinCircle";
    private static final String quitCircle = "https://news-app.example/mobile_app/circle/Circle/quitCircle";
    private static final String praise = "https://news-app.example/mobile_app/praise/Praise/praise";
    private static final String cancelPraise = "https://news-app.example/mobile_app/praise/Praise/unfollow";

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.rl_titlebar)
    RelativeLayout rl_titlebar;
    @BindView(R.id.recycler_friends_detail)
    RecyclerView mRecyclerView;

    /**
     * Backing list for the adapter: index 0 is always headData, and after the first page has
     * loaded the last entry is an EndLoading footer, with FriendsDynamic.DataBean entries between
     * them.
     */
    private List<Object> items;

    /**
     * One-based page of dynamics to request next; it is sent as the "page" parameter and reset to
     * 1 by onRefresh().
     */
    private int pageNum = 1;
    /**
     * Total page count taken from the server's pageNum field on each articles response; the scroll
     * listener compares against it to decide whether another page exists.
     */
    private int pageCount;
    private FriendsListAdapter adapter;
    private FriendsDetailHead headData;
    private ProgressPresenter detailPresenter;
    private CallbackPresenter circlePresenter;
    /**
     * Set when a paging or refresh load starts and cleared by success, error or fail, so a second
     * scroll or swipe cannot start a parallel articles request.
     */
    private boolean loading;
    /**
     * Read by getUrl() and getRequestParams(), so it must be assigned before each presenter call.
     * success() dispatches on the url it is handed, not on this field.
     */
    private String url;
    private String circleId;
    private PopupWindow popupWindow;
    private View operationView;
    private TextView goodText;
    /**
     * Index into items of the dynamic whose operation popup was opened last; the like handler and
     * the praise results all read the entry at this index.
     */
    private int selectedPosition;
    /**
     * Entry set when the operation button is tapped; the comment action reads it instead of
     * indexing items.
     */
    private FriendsDynamic.DataBean selectedDynamic;
    /**
     * Set only by the like action and sent with typeId by getRequestParams() for the praise and
     * cancel-praise requests.
     */
    private String contentId;
    private String typeId;
    /**
     * True when the launching intent passed a nonzero "default" extra; the join button then does
     * nothing.
     */
    private boolean isDefaultCircle;
    /**
     * Written by onScrolled and read when scrolling stops, to detect that the footer row is in
     * view.
     */
    private int lastVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews() must run before the presenters load anything, because it creates items,
        // headData and the adapter that success() updates, and it reads circleId, which the
        // request parameters need.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_detail);
        ButterKnife.bind(this);
        // Registration here pairs with the unregister in onDestroy(); until then the three
        // @Subscribe handlers below receive events.
        EventBus.getDefault().register(this);
        initViews();
        detailPresenter = new ProgressPresenter(this, getApplicationContext());
        circlePresenter = new CallbackPresenter(this, getApplicationContext());
        loadDetail();
        loadArticles();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the operation popup when the screen is no longer visible, so it is not left
        // showing over the list.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with the "fromMsg" extra and NewMainActivity is not already
        // running, back starts the main screen and finishes this one instead of the default back
        // behaviour.
        if (getIntent().getBooleanExtra("fromMsg",false)){
            if(!PageUtils.isExistActivity(this, NewMainActivity.class)) {
                startActivity(new Intent(getApplicationContext(), NewMainActivity.class));
                finish();
            }else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickGood(BeanHolders.LabelSizeHolder holder) {
        // A size of -1 means the event carries no content id. Otherwise the size is the numeric
        // content id, matched against each dynamic's zmanager_id as a string.
        if (holder.getSize() == -1) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof FriendsDynamic.DataBean) {
                if (((FriendsDynamic.DataBean) items.get(i)).getZmanager_id().equals(holder.getSize() + "")) {
                    ((FriendsDynamic.DataBean) items.get(i)).setIsPraise(holder.getLabel());
                    // The praise count is adjusted only when the entry already has one. Example:
                    // count "7" with a praised label becomes "8", and any other label makes it
                    // "6". Only the first matching entry is changed.
                    if (((FriendsDynamic.DataBean) items.get(i)).getThumb_up_for() != null) {
                        int size = Integer.parseInt(((FriendsDynamic.DataBean) items.get(i)).getThumb_up_for());
                        if (holder.getLabel().equals(FriendsDynamic.isPraise)) {
                            size++;
                        } else {
                            size--;
                        }
                        ((FriendsDynamic.DataBean) items.get(i)).setThumb_up_for(String.valueOf(size));
                    }
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectDy(BeanHolders.NameCountHolder holder) {
        // Same matching as clickGood: -1 is ignored, the count is the content id, and the name
        // becomes the entry's new collect state.
        if (holder.getCount() == -1) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof FriendsDynamic.DataBean) {
                if (((FriendsDynamic.DataBean) items.get(i)).getZmanager_id().equals(holder.getCount() + "")) {
                    ((FriendsDynamic.DataBean) items.get(i)).setIsCollect(holder.getName());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readDy(BeanHolders.PairOfInts holder) {
        // The width carries the content id, -1 meaning none, and the height carries the new
        // page-view count, stored as a string on the first matching entry.
        if (holder.getWidth() == -1) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof FriendsDynamic.DataBean) {
                if (((FriendsDynamic.DataBean) items.get(i)).getZmanager_id().equals(holder.getWidth() + "")) {
                    ((FriendsDynamic.DataBean) items.get(i)).setPageview((holder.getHeight()) + "");
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * The detail request fills headData and the title text through success(); its presenter method
     * name marks it as a load without progress UI.
     */
    void loadDetail() {
        url = queryCircleDetail;
        detailPresenter.loadFriendsDetailHeadSilently();
    }

    void loadArticles() {
        // The request page comes from pageNum, so callers set pageNum before calling; the response
        // is handled in the queryCircleArticles branch of success().
        url = queryCircleArticles;
        detailPresenter.loadFriendsDynamicWithOptionalProgress();
    }

    private void initViews() {
        iv_left.setImageResource(R.mipmap.back_white);
        iv_right.setImageResource(R.mipmap.share_personal);
        // Moves the title bar below the status bar by padding it by the status bar's height.
        rl_titlebar.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
        rl_titlebar.setBackgroundColor(Color.parseColor("#000000"));
        tv_title.setTextColor(Color.parseColor("#ffffff"));
        circleId = getIntent().getStringExtra("circleId");
        // Any nonzero "default" extra marks the circle as a default one; when the extra is missing
        // it counts as 0.
        isDefaultCircle = getIntent().getIntExtra("default",0)==0?false:true;
        items = new ArrayList<>();
        // headData is added once and kept as the same object, so the detail response is copied
        // into it field by field rather than replacing it.
        headData = new FriendsDetailHead(3);
        items.add(headData);
        swipe_refresh.setOnRefreshListener(this);
        adapter = new FriendsListAdapter(this, R.layout.dynamic_item, items);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling settles with the last adapter item, the footer, in
                // view. Example: pageCount 3 and pageNum 3 gives 4 > 3, so the footer goes to
                // state 2 and nothing loads; with pageNum 2 it goes to state 1 and page 3 is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (pageNum + 1 <= pageCount) {
                        adapter.setFooterState(1);
                        // pageNum is raised only together with loading being set, so error() and
                        // fail() can undo the raise if the request does not succeed.
                        if (!loading) {
                            loading = true;
                            pageNum++;
                            loadArticles();
                        }
                    } else {
                        adapter.setFooterState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Any scroll closes the operation popup, because it was placed at the button's old
                // screen position.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Fade the title bar in while the header scrolls out of view
                if (recyclerView.getLayoutManager().findViewByPosition(0) != null) {
                    // The header's top edge drives the fade: at 0 the bar and title are fully
                    // transparent, and past a threshold of 0.712 times the screen width they stop
                    // at background alpha 128 and full title opacity.
                    if (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) == 0) {
                        rl_titlebar.getBackground().mutate().setAlpha(0);
                        tv_title.setAlpha(0);
                    } else {
                        // Linear ramp in between. Example: screen width 1000 px gives a 712 px
                        // threshold; a header top of -356 gives background alpha 128/712*356 = 64
                        // and title alpha 356/712 = 0.5.
                        if (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) <= (int) (0.712 * (double) (ScreenUtils.getScreenWidth(FriendsDetailActivity.this)))) {
                            rl_titlebar.getBackground().mutate().setAlpha((int) ((128f / (float) ((0.712 * (double) (ScreenUtils.getScreenWidth(FriendsDetailActivity.this))))) * (float) (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()))));
                            tv_title.setAlpha((1f / (float) ((0.712 * (double) (ScreenUtils.getScreenWidth(FriendsDetailActivity.this))))) * (float) (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop())));
                        } else {
                            rl_titlebar.getBackground().mutate().setAlpha(128);
                            tv_title.setAlpha(1);
                        }
                    }
                }
            }
        });
    }


    @OnClick({R.id.rl_left, R.id.ll_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                // Same rule as onBackPressed(), except this activity always finishes, whether or
                // not the main screen was started.
                if(getIntent().getBooleanExtra("fromMsg",false)) {
                    if (!PageUtils.isExistActivity(this, NewMainActivity.class)) {
                        startActivity(new Intent(getApplicationContext(), NewMainActivity.class));
                    }
                }
                finish();
                break;
            case R.id.ll_right:
                // Sharing requires login, a loaded header and a non-empty backup2 value, which is
                // passed as the first share argument together with the title image, title and
                // description.
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (headData != null && headData.getData() != null) {
                    if (headData.getData().getBackup2() == null || headData.getData().getBackup2().isEmpty()) {
                        return;
                    }
                    ShareUtils.share(this, headData.getData().getBackup2(), headData.getData().getTitle_img(), headData.getData().getTitle(), headData.getData().getDescription(), null, false, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
                }
                break;
            // Reached from the popup's like button, which showOperationWindow() wires to this
            // listener; selectedPosition already points at that popup's entry.
            case R.id.rl_like:
                if (!LoginUtil.isLogin()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // The current praise state selects the endpoint: notPraise sends praise and
                // anything else sends cancelPraise. The result updates the entry in success().
                if (((FriendsDynamic.DataBean) items.get(selectedPosition)).getIsPraise().equals(FriendsDynamic.notPraise)) {
                    url = praise;
                } else {
                    url = cancelPraise;
                }
                contentId = ((FriendsDynamic.DataBean) items.get(selectedPosition)).getZmanager_id();
                // typeId "1" is sent unchanged with every praise and cancel-praise request made
                // here.
                typeId = "1";
                detailPresenter.praiseOrUnpraiseSilently();
                break;
            case R.id.rl_commit:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                String status = selectedDynamic.getZmanager_status();
                // Comments are allowed only on dynamics whose status is "3"; any other status
                // shows a short toast and stops.
                if (!status.equals("3")) {
                    ToastUtiles.showShort(this, "审批中，暂无法评论");
                    return;
                }
                Intent intent = new Intent(this, DynamicDetailActivity.class);
                intent.putExtra("isCommit", true);
                intent.putExtra("contentId", selectedDynamic.getZmanager_id());
                intent.putExtra("userId", selectedDynamic.getZmanager_user_id());
                intent.putExtra("isPraise", selectedDynamic.getIsPraise());
                intent.putExtra("isCollect", selectedDynamic.getIsCollect());
                // Only the first comma-separated entry of zmanager_column10 is passed as the share
                // image.
                intent.putExtra("shareImage", selectedDynamic.getZmanager_column10().split(",")[0]);
                intent.putExtra("title", selectedDynamic.getZmanager_title());
                intent.putExtra("checkStatus", selectedDynamic.getZmanager_status());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(View view, Object navigationBean, int position) {
        switch (view.getId()) {
            case R.id.tv_join:
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Joining does nothing for a default circle or for the circle's creator. For
                // everyone else, in_circle 0 picks join and any other value picks quit, and
                // success() flips in_circle after the reply.
                if(isDefaultCircle){
                    return;
                }
                if (headData.getData() != null) {
                    if (headData.getData() != null && String.valueOf(headData.getData().getCreate_user_id()).equals(LoginState.userId)) {
                        return;
                    }
                    if (headData.getData().getIn_circle() == 0) {
                        url = joinCircle;
                    } else {
                        url = quitCircle;
                    }
                    circlePresenter.joinOrQuitCircle();
                }
                break;
            case R.id.rl_operation:
                // selectedDynamic is stored before the toggle, so the comment action later uses
                // the entry whose button was tapped last.
                selectedDynamic = (FriendsDynamic.DataBean) navigationBean;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showOperationWindow(location, position, view);
                }
                break;
            case R.id.rl_dynamic_title:
                // While the popup is open, a tap on a title or body only closes it, so a tap
                // outside the popup dismisses it instead of navigating.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    if(!LoginUtil.isLogin()){
                        startActivity(new Intent(this,LoginActivity.class));
                        return;
                    }
                    Intent intent1 = new Intent(this, UserInfoActivity.class);
                    intent1.putExtra("personId", ((FriendsDynamic.DataBean) navigationBean).getZmanager_user_id());
                    startActivity(intent1);
                }
                break;
            case R.id.ll_dynamic:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    Intent intent = new Intent(this, DynamicDetailActivity.class);
                    intent.putExtra("contentId", ((FriendsDynamic.DataBean) navigationBean).getZmanager_id());
                    intent.putExtra("userId", ((FriendsDynamic.DataBean) navigationBean).getZmanager_user_id());
                    intent.putExtra("isPraise", ((FriendsDynamic.DataBean) navigationBean).getIsPraise());
                    intent.putExtra("isCollect", ((FriendsDynamic.DataBean) navigationBean).getIsCollect());
                    intent.putExtra("shareImage", ((FriendsDynamic.DataBean) navigationBean).getZmanager_column10().split(",")[0]);
                    intent.putExtra("title", ((FriendsDynamic.DataBean) navigationBean).getZmanager_title());
                    intent.putExtra("checkStatus", ((FriendsDynamic.DataBean) navigationBean).getZmanager_status());
                    startActivity(intent);
                }
                break;
            case R.id.rl_friends_user:
                // The member list needs the circle creator's id from the header, so it opens only
                // after the detail response has arrived.
                if (headData == null || headData.getData() == null) {
                    return;
                }
                Intent intent1 = new Intent(this, FriendsUserActivity.class);
                intent1.putExtra("circleName", tv_title.getText().toString());
                intent1.putExtra("circleId", circleId);
                intent1.putExtra("createUserId", String.valueOf(headData.getData().getCreate_user_id()));
                startActivity(intent1);
            default:
                break;
        }
    }

    public void showOperationWindow(int[] location, int position, View view) {
        selectedPosition = position;
        // The popup and its view are built once and reused. Listeners are rebound and the like
        // label is refreshed from the entry's current praise state on every show.
        if (popupWindow == null) {
            operationView = LayoutInflater.from(this).inflate(R.layout.operation_window, null);
            popupWindow = new PopupWindow(operationView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            goodText = (TextView) operationView.findViewById(R.id.tv_good);
        }
        operationView.findViewById(R.id.rl_commit).setOnClickListener(this);
        operationView.findViewById(R.id.rl_like).setOnClickListener(this);
        if (((FriendsDynamic.DataBean) items.get(position)).getIsPraise().equals(FriendsDynamic.notPraise)) {
            goodText.setText("赞");
        } else {
            goodText.setText("已点赞");
        }
        // Placed relative to the tapped view's screen position: 115 dp (via PicUtils.dip2px) to
        // the left and 10 px above.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - (PicUtils.dip2px(this, 115)), location[1] - 10);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // userId goes into every request; the rest depends on url. Articles add circleId and page,
        // join, quit and detail add circleId, and praise and cancel-praise add contentId and
        // typeId.
        Map<String, String> map = new HashMap<>();
        map.put("userId", LoginState.userId);
        if (url.equals(queryCircleArticles)) {
            map.put("circleId", circleId);
            map.put("page", String.valueOf(pageNum));
        } else if (url.equals(joinCircle) || url.equals(quitCircle)) {
            map.put("circleId", circleId);
        } else if (url.equals(queryCircleDetail)) {
            map.put("circleId", circleId);
        } else if (url.equals(praise) || url.equals(cancelPraise)) {
            map.put("contentId", contentId);
            map.put("typeId", typeId);
        }
        return map;
    }

    @Override
    public void error(String content, String code) {
        super.error(content, code);
        // Undoes the pageNum increment from the scroll listener when an articles load past page
        // one fails, so the same page is requested again next time; loading and the refresh
        // spinner are then cleared for any failed request.
        if (loading && pageNum > 1 && queryCircleArticles.equals(code)) {
            pageNum--;
        }
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void fail(String content, String code) {
        super.fail(content, code);
        // Same rollback as error(), for the other failure callback.
        if (loading && pageNum > 1 && queryCircleArticles.equals(code)) {
            pageNum--;
        }
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void success(Object object, String url) {
        swipe_refresh.setRefreshing(false);
        switch (url) {
            case queryCircleDetail:
                if (object instanceof FriendsDetailHead) {
                    tv_title.setText(((FriendsDetailHead) object).getData().getTitle());
                    headData.setCode(((FriendsDetailHead) object).getCode());
                    headData.setCount(((FriendsDetailHead) object).getCount());
                    headData.setData(((FriendsDetailHead) object).getData());
                    headData.setMsg(((FriendsDetailHead) object).getMsg());
                    headData.setPageNum(((FriendsDetailHead) object).getPageNum());
                    adapter.notifyDataSetChanged();
                }
                break;
            case queryCircleArticles:
                // loading is cleared before the empty check, so an empty page still allows further
                // loads, and pageCount is updated even when the page has no items.
                loading = false;
                if (object instanceof FriendsDynamic) {
                    FriendsDynamic bean = (FriendsDynamic) object;
                    pageCount = Integer.parseInt(bean.getPageNum());
                    if (bean.getData() == null || bean.getData().size() <= 0) {
                        break;
                    }
                    // Page one rebuilds the list as header plus footer, dropping older pages. Each
                    // page's items are then inserted at size - 1, just before the footer, so the
                    // footer stays last.
                    if (pageNum == 1) {
                        items.clear();
                        items.add(headData);
                        items.add(new EndLoading());
                    }
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < bean.getData().size(); i++) {
                        list.add(bean.getData().get(i));
                    }
                    items.addAll(items.size() - 1, list);
                    adapter.notifyDataSetChanged();
                }
                break;
            case quitCircle:
            case joinCircle:
                // The reply object is only type-checked; membership is toggled locally, so
                // repeated taps alternate between join and quit.
                if (object instanceof ReturnPublish) {
                    if (headData.getData().getIn_circle() == 0) {
                        headData.getData().setIn_circle(1);
                    } else {
                        headData.getData().setIn_circle(0);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // Updates the entry and posts a LabelSizeHolder with its numeric id; because this
            // activity is subscribed, clickGood also adjusts the entry's count. parseInt requires
            // zmanager_id to be numeric.
            case praise:
                ((FriendsDynamic.DataBean) items.get(selectedPosition)).setIsPraise(FriendsDynamic.isPraise);
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.isPraise, Integer.parseInt(((FriendsDynamic.DataBean) items.get(selectedPosition)).getZmanager_id())));
                goodText.setText("已点赞");
                break;
            // Mirror of the praise branch: the state goes back to notPraise and the posted event
            // makes clickGood lower the count.
            case cancelPraise:
                ((FriendsDynamic.DataBean) items.get(selectedPosition)).setIsPraise(FriendsDynamic.notPraise);
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.notPraise, Integer.parseInt(((FriendsDynamic.DataBean) items.get(selectedPosition)).getZmanager_id())));
                goodText.setText("赞");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh is ignored while any paged load is running. Otherwise it resets to page one,
        // so success() rebuilds the list, and reloads the header.
        if (!loading) {
            loading = true;
            pageNum = 1;
            loadArticles();
            loadDetail();
        }
    }
}
