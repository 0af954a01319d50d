/*
 * Shows another user's profile as a RecyclerView with a header item and that user's posts below
 * it, loaded page by page, with pull-to-refresh, load-more on scroll, follow and unfollow, likes
 * through a small popup, and full-screen photo viewing. Both presenters read the endpoint through
 * getUrl() and build the request body through getRequestParams(), so the shared url field picks
 * both endpoint and parameters and is set just before each presenter call. Results come back in
 * success(), which branches on the endpoint string to update items, the header bean or the popup
 * label. EventBus subscriptions keep like, collect, view-count and follow state in step with other
 * screens, and this screen posts its own follow and like changes.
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

import com.bumptech.glide.Glide;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.LoginBaseActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.UserInfoHead;
import com.belraRex.newsagency.friends.adapter.FriendsDynamicAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.personal.MyCareActivity;
import com.belraRex.newsagency.personal.MyFansActivity;
import com.belraRex.newsagency.utils.PageUtils;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;

/**
 * 显示用户资料页面
 */
public class UserInfoActivity extends LoginBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.recycler_person_detail)
    RecyclerView mPersonRecycler;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.rl_titlebar)
    RelativeLayout rl_titlebar;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_person_head)
    ImageView iv_head;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    private FriendsDynamicAdapter adapter;
    /**
     * Backing list shared with the adapter. Index 0 holds userInfo in every path shown. After the
     * first non-empty article page, the list ends with an EndLoading footer, and the posts sit
     * between the header and the footer.
     */
    private List<Object> items;
    /**
     * url is the endpoint of the request being sent and is read back through getUrl and
     * getRequestParams. selectedContentId and selectedTypeId carry the like target into
     * getRequestParams.
     */
    private String url, selectedContentId, selectedTypeId;
    /**
     * concerned records whether the viewer follows this user and chooses the follow or unfollow
     * endpoint. loading keeps article requests from overlapping.
     */
    private boolean concerned, loading;
    /**
     * operationPopup is built once and reused. photoPopup is rebuilt each time a photo is shown.
     */
    private PopupWindow operationPopup, photoPopup;
    private TextView goodText;
    private View operationView;
    private CallbackPresenter userPresenter;
    private ProgressPresenter articlePresenter;
    /**
     * selectedPosition is the items index of the post whose popup was opened last, and like
     * requests and their results index items with it. page is 1-based, and totalPages comes from
     * the server's pageNum. listPosition is the "userPos" extra, -1 if absent, and is echoed in
     * follow events.
     */
    private int selectedPosition, lastVisiblePosition, totalPages, page = 1, listPosition;
    private FriendsDynamic.DataBean selectedDynamic;
    /**
     * The same header instance stays at items[0]. success copies fields into it instead of
     * replacing it, so the adapter keeps seeing the header.
     */
    private UserInfoHead userInfo;

    /**
     * Views must be bound before initViews touches them, and the presenters must exist before the
     * two loads call them. The first article request goes out with page 1 and loading false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        articlePresenter = new ProgressPresenter(this, getApplicationContext());
        userPresenter = new CallbackPresenter(this, getApplicationContext());
        loadUserInfo();
        loadArticles();
    }

    /**
     * Dismisses a showing photo popup before the window goes away and undoes the EventBus
     * registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Hides the operation popup when the screen stops being visible, so it is not left floating
     * over its anchor.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (operationPopup != null && operationPopup.isShowing()) {
            operationPopup.dismiss();
        }
    }

    /**
     * getRequestParams picks its parameters from the current value of url, so url is set right before
     * each presenter call.
     */
    public void loadUserInfo() {
        url = "https://api.newsagency.example/mobile_app/user/User/info";
        userPresenter.requestUserInfoHead();
    }

    /**
     * Sends whatever number page holds. The scroll listener raises page before calling, and
     * onRefresh resets it to 1.
     */
    public void loadArticles() {
        url = "https://api.newsagency.example/mobile_app/user/User/userArticle";
        articlePresenter.loadFriendsDynamicWithOptionalProgress();
    }

    /**
     * The endpoint depends on the current follow state. concerned itself only changes when the
     * result arrives in success or through careArticleUser.
     */
    public void toggleConcern() {
        if (concerned) {
            url = "https://api.newsagency.example/mobile_app/concern/Concern/unfollow";
        } else {
            url = "https://api.newsagency.example/mobile_app/concern/Concern/concern";
        }
        userPresenter.followOrUnfollowUser();
    }

    /**
     * Title bar starts black with status-bar padding, and its transparency is then driven by the
     * scroll listener. The header bean goes into items first, so the header row exists before any
     * response arrives.
     */
    private void initViews() {
        listPosition = getIntent().getIntExtra("userPos", -1);
        iv_left.setImageResource(R.mipmap.back_white);
        iv_right.setImageResource(R.mipmap.share_personal);
        iv_head.setVisibility(View.VISIBLE);
        tv_title.setTextColor(Color.parseColor("#ffffff"));
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        swipe_refresh.setOnRefreshListener(this);
        rl_titlebar.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
        rl_titlebar.setBackgroundColor(Color.parseColor("#000000"));
        userInfo = new UserInfoHead(0);
        items = new ArrayList<>();
        items.add(userInfo);
        adapter = new FriendsDynamicAdapter(this, R.layout.dynamic_item, items);
        mPersonRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mPersonRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mPersonRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more runs only when scrolling stops with the last adapter item visible.
                // Example: header, 10 posts and footer make 12 items, and lastVisiblePosition 11
                // gives 11 + 1 == 12.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // With totalPages 3 and page 3, 4 <= 3 fails and the footer is set to state 2
                    // with no request. With page 2, footer state 1 is set and page 3 is requested.
                    if (page + 1 <= totalPages) {
                        adapter.setFootState(1);
                        // loading blocks a second request while one is running; the article success,
                        // error and fail clear it.
                        if (!loading) {
                            loading = true;
                            // page is raised before the request, so getRequestParams sends the
                            // next page number.
                            page++;
                            loadArticles();
                        }
                    } else {
                        adapter.setFootState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stored for the idle check in onScrollStateChanged.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // The popup is anchored to a post's screen position, so any scroll closes it.
                if (operationPopup != null && operationPopup.isShowing()) {
                    operationPopup.dismiss();
                }
                // Fade the title bar in as the header scrolls up
                if (recyclerView.getLayoutManager().findViewByPosition(0) != null) {
                    // Header at its resting top offset 0, so the bar background, avatar and title
                    // are fully transparent.
                    if (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) == 0) {
                        rl_titlebar.getBackground().mutate().setAlpha(0);
                        iv_head.setAlpha(0);
                        tv_title.setAlpha(0);
                    } else {
                        // Within 0.62 × screen width of scrolling, alpha grows linearly, with the
                        // background up to 128, the avatar up to 255 and the title up to 1.
                        // Example: width 1080 gives a divisor of 669.6. With top -334, the
                        // background gets 63, the avatar 127 and the title about 0.50.
                        if (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) <= (int) (0.62 * ScreenUtils.getScreenWidth(UserInfoActivity.this))) {
                            Drawable view = rl_titlebar.getBackground().mutate();
                            view.setAlpha((int) (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) * (128 / (float) ((0.62 * ScreenUtils.getScreenWidth(UserInfoActivity.this))))));
                            iv_head.setAlpha((int) (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) * (255 / (float) ((0.62 * ScreenUtils.getScreenWidth(UserInfoActivity.this))))));
                            tv_title.setAlpha(Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) * (1 / (float) ((0.62 * ScreenUtils.getScreenWidth(UserInfoActivity.this)))));
                        } else {
                            // Past the threshold, the values are held at their caps.
                            rl_titlebar.getBackground().mutate().setAlpha(128);
                            iv_head.setAlpha(255);
                            tv_title.setAlpha(1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles child-view clicks reported by the adapter, choosing by view id. data is the bound
     * item and position is its index in items.
     */
    @Override
    public void onItemChildClick(View view, Object data, int position) {
        Intent intent;
        switch (view.getId()) {
            // Cover and avatar taps read userInfo's data, which the info request fills in.
            case R.id.iv_person_cover:
                showPhoto(userInfo.getData().getBackgroundPic());
                break;
            case R.id.iv_personal_head:
                showPhoto(userInfo.getData().getHeadPic());
                break;
            case R.id.ll_care:
                // Opens the follow list for the viewed user (personId), titled with their
                // nickname, with showState false.
                intent = new Intent(this, MyCareActivity.class);
                intent.putExtra("userId", getIntent().getStringExtra("personId"));
                intent.putExtra("title", userInfo.getData().getNickName() + "的关注");
                intent.putExtra("showState", false);
                startActivity(intent);
                break;
            case R.id.ll_fans:
                intent = new Intent(this, MyFansActivity.class);
                intent.putExtra("userId", getIntent().getStringExtra("personId"));
                intent.putExtra("showState", false);
                intent.putExtra("title", userInfo.getData().getNickName() + "的粉丝");
                startActivity(intent);
                break;
            case R.id.ll_dynamic:
                // While the popup is open, a tap on a post only closes it.
                if (operationPopup != null && operationPopup.isShowing()) {
                    operationPopup.dismiss();
                } else {
                    intent = new Intent(this, DynamicDetailActivity.class);
                    FriendsDynamic.DataBean dynamic = (FriendsDynamic.DataBean) data;
                    intent.putExtra("contentId", dynamic.getZmanager_id());
                    intent.putExtra("userId", dynamic.getZmanager_user_id());
                    intent.putExtra("isPraise", dynamic.getIsPraise());
                    intent.putExtra("isCollect", dynamic.getIsCollect());
                    // Uses the first comma-separated entry of zmanager_column10 as the share
                    // image. A value without commas is passed whole.
                    intent.putExtra("shareImage", dynamic.getZmanager_column10().split(",")[0]);
                    intent.putExtra("title", dynamic.getZmanager_title());
                    startActivity(intent);
                }
                break;
            case R.id.rl_operation:
                // Saved so the popup's comment action in onClick knows which post to open.
                selectedDynamic = (FriendsDynamic.DataBean) data;
                int[] location = new int[2];
                // Screen coordinates of the tapped view, used to place the popup next to it.
                view.getLocationOnScreen(location);
                if (operationPopup != null && operationPopup.isShowing()) {
                    operationPopup.dismiss();
                } else {
                    showOperationWindow(location, position, view);
                }
                break;
            case R.id.tv_care:
                toggleConcern();
                break;
            default:
                break;
        }
    }

    /**
     * The url parameter shadows the field, so showing a photo leaves the request endpoint
     * untouched. A full-screen popup is built over the decor view each call, and a tap on the
     * photo dismisses it.
     */
    public void showPhoto(String url) {
        View parent = getWindow().getDecorView();
        View view = LayoutInflater.from(this).inflate(R.layout.pic_pop_view, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        photoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setOnPhotoTapListener((view1, x, y) -> this.dismissPhoto(view1, x, y));
        Glide.with(this).load(PicUtils.delPicMark(url, "pic200")).into(photoView);
        photoPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void dismissPhoto(View view, float x, float y) {
        photoPopup.dismiss();
    }

    /**
     * An open photo popup is closed first. When the screen was opened with "fromMsg" and the main
     * activity is not in the task, the main activity is started before finishing, so back does not
     * leave the app.
     */
    @Override
    public void onBackPressed() {
        if ((photoPopup != null && photoPopup.isShowing())) {
            photoPopup.dismiss();
        } else {
            if (getIntent().getBooleanExtra("fromMsg", false) && !PageUtils.isExistActivity(this, NewMainActivity.class)) {
                startActivity(new Intent(getApplicationContext(), NewMainActivity.class));
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    @OnClick({R.id.ll_right, R.id.rl_left})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_right:
                // Shares the profile's share URL, cover, nickname and description, and depends on
                // the info request having filled userInfo.
                ShareUtils.share(this, userInfo.getData().getShareUrl(), userInfo.getData().getBackgroundPic(), userInfo.getData().getNickName(), userInfo.getData().getDescription(), null, false, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
                break;
            case R.id.rl_left:
                // Same "fromMsg" check as onBackPressed, but this path always finishes.
                if (getIntent().getBooleanExtra("fromMsg", false) && !PageUtils.isExistActivity(this, NewMainActivity.class)) {
                    startActivity(new Intent(getApplicationContext(), NewMainActivity.class));
                }
                finish();
                break;
            case R.id.rl_commit:
                if (operationPopup != null && operationPopup.isShowing()) {
                    operationPopup.dismiss();
                }
                // Opens the selected post's detail with isCommit true, passing the same extras as
                // a post tap.
                intent = new Intent(this, DynamicDetailActivity.class);
                intent.putExtra("isCommit", true);
                intent.putExtra("contentId", selectedDynamic.getZmanager_id());
                intent.putExtra("userId", selectedDynamic.getZmanager_user_id());
                intent.putExtra("isPraise", selectedDynamic.getIsPraise());
                intent.putExtra("isCollect", selectedDynamic.getIsCollect());
                intent.putExtra("shareImage", selectedDynamic.getZmanager_column10().split(",")[0]);
                intent.putExtra("title", selectedDynamic.getZmanager_title());
                startActivity(intent);
                break;
            case R.id.rl_like:
                // Chooses like or unlike from the post's current praise state. The post id and
                // typeId "1" go to getRequestParams, and the result is applied in success.
                if (((FriendsDynamic.DataBean) items.get(selectedPosition)).getIsPraise().equals(FriendsDynamic.notPraise)) {
                    url = "https://api.newsagency.example/mobile_app/praise/Praise/praise";
                } else {
                    url = "https://api.newsagency.example/mobile_app/praise/Praise/unfollow";
                }
                selectedContentId = ((FriendsDynamic.DataBean) items.get(selectedPosition)).getZmanager_id();
                selectedTypeId = "1";
                articlePresenter.praiseOrUnpraiseSilently();
                break;
            default:
                break;
        }
    }

    /**
     * Remembers position for the like action and its result. The view is inflated once, but the
     * click listeners and the label are refreshed on every show. The popup is drawn 115dp left of
     * and 10px above the tapped view.
     */
    public void showOperationWindow(int[] location, int position, View view) {
        selectedPosition = position;
        if (operationPopup == null) {
            operationView = LayoutInflater.from(this).inflate(R.layout.operation_window, null);
            operationPopup = new PopupWindow(operationView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            goodText = (TextView) operationView.findViewById(R.id.tv_good);
        }
        operationView.findViewById(R.id.rl_commit).setOnClickListener(this);
        operationView.findViewById(R.id.rl_like).setOnClickListener(this);
        if (((FriendsDynamic.DataBean) items.get(position)).getIsPraise().equals(FriendsDynamic.notPraise)) {
            goodText.setText("赞");
        } else {
            goodText.setText("已点赞");
        }
        operationPopup.showAtLocation(view, 0, location[0] - PicUtils.dip2px(this, 115), location[1] - 10);
    }

    /**
     * Presenters call this to learn which endpoint to hit, so it always reflects the last url
     * assignment.
     */
    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Builds the body for whichever endpoint url holds, and an unrecognised url yields an empty
     * map. Every branch sends the logged-in userId, and the intent's personId is the viewed user.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> param = new HashMap<>();
        if (url.equals("https://api.newsagency.example/mobile_app/user/User/info")) {
            param.put("userId", LoginState.userId);
            param.put("seeUserId", getIntent().getStringExtra("personId"));
        } else if (url.equals("https://api.newsagency.example/mobile_app/user/User/userArticle")) {
            param.put("page", String.valueOf(page));
            param.put("userId", LoginState.userId);
            param.put("orderUserId", getIntent().getStringExtra("personId"));
        } else if (url.equals("https://api.newsagency.example/mobile_app/concern/Concern/concern") || url.equals("https://api.newsagency.example/mobile_app/concern/Concern/unfollow")) {
            param.put("userId", LoginState.userId);
            param.put("byUserId", getIntent().getStringExtra("personId"));
        } else if (url.equals("https://api.newsagency.example/mobile_app/praise/Praise/praise") || url.equals("https://api.newsagency.example/mobile_app/praise/Praise/unfollow")) {
            param.put("userId", LoginState.userId);
            param.put("contentId", selectedContentId);
            param.put("typeId", selectedTypeId);
        }
        return param;
    }

    /**
     * Clears loading and stops the spinner, so a later scroll or pull can start a new request.
     */
    @Override
    public void error(String code, String errorText) {
        super.error(code, errorText);
        if (loading && page > 1 && "https://api.newsagency.example/mobile_app/user/User/userArticle".equals(errorText)) page--;
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    /**
     * Same cleanup as error for the failure path.
     */
    @Override
    public void fail(String code, String errorText) {
        super.fail(code, errorText);
        if (loading && page > 1 && "https://api.newsagency.example/mobile_app/user/User/userArticle".equals(errorText)) page--;
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    /**
     * Branches on the url argument rather than the field, so each result is matched to the request
     * it answers even if url has since changed.
     */
    @Override
    public void success(Object result, String url) {
        swipe_refresh.setRefreshing(false);
        switch (url) {
            case "https://api.newsagency.example/mobile_app/user/User/info":
                // Copies the response into the existing header bean so items[0] stays the same
                // object. An isConcern of 0 means not following, and any other value means
                // following.
                if (result instanceof UserInfoHead) {
                    userInfo.setCode(((UserInfoHead) result).getCode());
                    userInfo.setMsg(((UserInfoHead) result).getMsg());
                    userInfo.setCount(((UserInfoHead) result).getCount());
                    userInfo.setPageNum(((UserInfoHead) result).getPageNum());
                    userInfo.setData(((UserInfoHead) result).getData());
                    tv_title.setText(((UserInfoHead) result).getData().getNickName());
                    PicUtils.setCircleImage(this, userInfo.getData().getHeadPic(), iv_head);
                    if (userInfo.getData().getIsConcern() == 0) {
                        concerned = false;
                    } else {
                        concerned = true;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case "https://api.newsagency.example/mobile_app/user/User/userArticle":
                loading = false;
                FriendsDynamic dynamic = (FriendsDynamic) result;
                // totalPages comes from pageNum, and a non-numeric pageNum makes Integer.parseInt
                // throw NumberFormatException.
                totalPages = Integer.parseInt(dynamic.getPageNum());
                // An empty or null page leaves items unchanged. Page 1 rebuilds the list as header
                // plus footer before adding posts.
                if (dynamic.getData() != null && dynamic.getData().size() > 0) {
                    if (page == 1) {
                        items.clear();
                        items.add(userInfo);
                        items.add(new EndLoading());
                    }
                    List<FriendsDynamic.DataBean> dataBeans = new ArrayList<>();
                    for (int i = 0; i < dynamic.getData().size(); i++) {
                        dataBeans.add(dynamic.getData().get(i));
                    }
                    // Insert before the trailing loading footer
                    items.addAll(items.size() - 1, dataBeans);
                    adapter.notifyDataSetChanged();
                }
                break;
            case "https://api.newsagency.example/mobile_app/concern/Concern/concern":
            case "https://api.newsagency.example/mobile_app/concern/Concern/unfollow":
                // State flips from the header's current isConcern rather than from the endpoint
                // called. The fan count moves by one, and a MixedHolder event tells other screens
                // the new follow state.
                if (userInfo.getData().getIsConcern() == 0) {
                    userInfo.getData().setIsConcern(1);
                    concerned = true;
                    userInfo.getData().setFans(userInfo.getData().getFans() + 1);
                    EventBus.getDefault().post(new BeanHolders.MixedHolder(listPosition, getIntent().getStringExtra("personId"), true));
                } else {
                    concerned = false;
                    userInfo.getData().setIsConcern(0);
                    userInfo.getData().setFans(userInfo.getData().getFans() - 1);
                    EventBus.getDefault().post(new BeanHolders.MixedHolder(listPosition, getIntent().getStringExtra("personId"), false));
                }
                adapter.notifyDataSetChanged();
                break;
            case "https://api.newsagency.example/mobile_app/praise/Praise/praise":
                ((FriendsDynamic.DataBean) items.get(selectedPosition)).setIsPraise(FriendsDynamic.isPraise);
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.isPraise, Integer.parseInt(((FriendsDynamic.DataBean) items.get(selectedPosition)).getZmanager_id())));
                goodText.setText("已点赞");
                break;
            case "https://api.newsagency.example/mobile_app/praise/Praise/unfollow":
                ((FriendsDynamic.DataBean) items.get(selectedPosition)).setIsPraise(FriendsDynamic.notPraise);
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.notPraise, Integer.parseInt(((FriendsDynamic.DataBean) items.get(selectedPosition)).getZmanager_id())));
                goodText.setText("赞");
                break;
            default:
                break;
        }
    }

    /**
     * Ignored while a request is in flight. Otherwise page returns to 1 and both header and posts
     * reload, and the page-1 success rebuilds items.
     */
    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            page = 1;
            loadUserInfo();
            loadArticles();
        }
    }

    /**
     * size carries the post id, and -1 is ignored. Only the first matching post is updated. Its
     * like count, when present, moves by one in the label's direction, so "12" becomes "13" on a
     * like and "11" on an unlike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickGood(BeanHolders.LabelSizeHolder holder) {
        if (holder.getSize() != -1) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof FriendsDynamic.DataBean) {
                    if (((FriendsDynamic.DataBean) items.get(i)).getZmanager_id().equals("" + holder.getSize())) {
                        ((FriendsDynamic.DataBean) items.get(i)).setIsPraise(holder.getLabel());
                        String text = ((FriendsDynamic.DataBean) items.get(i)).getThumb_up_for();
                        if (text != null) {
                            int num = Integer.parseInt(text);
                            if (holder.getLabel().equals(FriendsDynamic.isPraise)) {
                                num++;
                            } else {
                                num--;
                            }
                            ((FriendsDynamic.DataBean) items.get(i)).setThumb_up_for("" + num);
                        }
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * count carries the post id, and -1 is ignored. name is the new collect state for the first
     * matching post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectDy(BeanHolders.NameCountHolder event) {
        if (event.getCount() != -1) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof FriendsDynamic.DataBean) {
                    if (((FriendsDynamic.DataBean) items.get(i)).getZmanager_id().equals("" + event.getCount())) {
                        ((FriendsDynamic.DataBean) items.get(i)).setIsCollect(event.getName());
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * second carries the post id, and -1 is ignored. first becomes the post's new view count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readDy(BeanHolders.PairOfInts event) {
        if (event.getSecond() != -1) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof FriendsDynamic.DataBean) {
                    if (((FriendsDynamic.DataBean) items.get(i)).getZmanager_id().equals("" + event.getSecond())) {
                        ((FriendsDynamic.DataBean) items.get(i)).setPageview("" + event.getFirst());
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Follow state changed on another screen. Unlike success, the state is set from the flag
     * rather than toggled, and fans and the re-broadcast MixedHolder follow it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void careArticleUser(BeanHolders.ClosedFlag event) {
        if (event.isClosed()) {
            userInfo.getData().setIsConcern(1);
            concerned = true;
            userInfo.getData().setFans(userInfo.getData().getFans() + 1);
            EventBus.getDefault().post(new BeanHolders.MixedHolder(listPosition, getIntent().getStringExtra("personId"), true));
        } else {
            userInfo.getData().setIsConcern(0);
            concerned = false;
            userInfo.getData().setFans(userInfo.getData().getFans() - 1);
            EventBus.getDefault().post(new BeanHolders.MixedHolder(listPosition, getIntent().getStringExtra("personId"), false));
        }
        adapter.notifyDataSetChanged();
    }
}
