/*
 * Runs a feed screen built on a RecyclerView whose list starts with a header row, holds dynamics
 * and injected ad rows, and ends with a loading footer. Requests go through two presenters that
 * report back to success, error or fail with the request url. The shared url field, plus fields
 * such as newsPage, contentId and adType, decides both the parameters sent and the branch that
 * handles each reply. On start it shows cached banners, circles and dynamics, then fetches fresh
 * ads, the user's circles and page 1 of the latest dynamics, and scrolling onto the footer loads
 * later pages. A per-row popup offers comment, like, report and not-interested actions, EventBus
 * events keep like, collect and view counts in step, and onDestroy writes the current lists back
 * to the local cache.
 */
package com.belraRex.newsagency.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.BindPhoneActivity;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.FriendsBanner;
import com.belraRex.newsagency.bean.FriendsColumn;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.FriendsHead;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.Message;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.database.LocalDataStore;
import com.belraRex.newsagency.fragment.adapter.FriendsListAdapter;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.friends.MultipleSearchActivity;
import com.belraRex.newsagency.friends.MyFriendsActivity;
import com.belraRex.newsagency.friends.UserInfoActivity;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.national.NationalListActivity;
import com.belraRex.newsagency.personal.EnrollActivity;
import com.belraRex.newsagency.personal.MessagesActivity;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.FastClick;
import com.belraRex.newsagency.utils.LoginUtil;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;
import com.belraRex.newsagency.utils.StaticString;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * circlePresenter carries feed, ad, column and like requests; messagePresenter carries report,
     * shield and message-count requests. Both are built in onActivityCreated with this fragment as
     * their callback target.
     */
    private ProgressPresenter circlePresenter;
    private CallbackPresenter messagePresenter;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    private FriendsListAdapter adapter;
    @BindView(R.id.recycler_friends)
    RecyclerView mFriendsRecycler;
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    private View rootView;
    private String param1;
    private String param2;
    /**
     * After an ad of type "12" is tapped, this holds a column lookup value cut from the ad link
     * instead of an endpoint, until the next request assigns it again.
     */
    private String url;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Sent as the type parameter of the advertise request, then replaced in success by the type of
     * the reply's first entry, so it follows the last reply handled rather than the last request
     * made.
     */
    private String adType;
    /**
     * True while a page load started by scrolling or pull-to-refresh is running. The
     * latest-dynamics reply clears it in success, and error and fail clear it for any reply; it
     * blocks overlapping page loads and refreshes.
     */
    private boolean loading;
    private View operationView;
    private View reportView;
    private Dialog reportDialog;
    private PopupWindow operationWindow;
    private TextView praiseText;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.rl_titlebar)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.tv_msg_num)
    TextView tv_msg_num;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.view_bg)
    View view_bg;
    /**
     * Set in onScrolled and compared with the adapter's item count once scrolling stops, to tell
     * when the footer row is on screen.
     */
    private int lastVisiblePosition;
    /**
     * Main list shared with the adapter. Index 0 is always the header and the last entry is the
     * EndLoading footer, so dynamics and ad rows are inserted at items.size() - 1 to stay in
     * between.
     */
    private List<Object> items;
    private List<Object> extraItems;
    private FriendsHead head;
    private EditText reportEdit;
    /**
     * Adapter position of the row whose popup was last opened. Like, report, shield and their
     * replies use it as an index into items, so it has to match the items index of that row.
     */
    private int clickPosition;
    /**
     * Page of latest dynamics last requested, starting at 1; newsPageCount is the total the last
     * reply reported, and a further page loads only while newsPage + 1 <= newsPageCount.
     */
    private int newsPage = 1;
    private int newsPageCount = 1;
    /**
     * Page number sent with the my-circle request; nothing in this class changes it from 1.
     */
    private int circlePage = 1;
    private int myCirclePage = 1;
    /**
     * Dynamic whose operation area was last tapped; the comment action in onClick reads its ids,
     * like state and images.
     */
    private FriendsDynamic.DataBean currentItem;
    private Animation rotateAnimation;
    /**
     * contentId, typeId and reportUserId are set right before a like, report or shield request and
     * read back by getRequestParams.
     */
    private String contentId;
    private String typeId;
    /**
     * Lookup value sent for the last column request; success compares the incoming request url
     * with it to recognise the column reply.
     */
    private String columnUrl;
    private String reportUserId;
    /**
     * Last non-empty in-list ad reply (type "6"). Later pages reuse it to insert their ads without
     * a new request; a page-1 reload sets it to null so the ads are fetched again.
     */
    private FriendsBanner banner;
    //数据缓存
    private LocalDataStore cacheHelper;

    /**
     * @return A new instance of fragment FriendsFragment.
     */
    public static FriendsFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so they survive re-creation of the fragment; onCreate reads
        // them back.
        FriendsFragment fragment = new FriendsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, such as when the fragment is built without newInstance, param1 and
        // param2 stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_friends, container, false);
        // Fills the @BindView fields and the @OnClick hookup from rootView; those fields are null
        // until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here pairs with unregister in onDestroy. It also makes this fragment
        // receive the like events it posts itself in success.
        EventBus.getDefault().register(this);
        // The cache opened here stays open for the fragment's life and is closed in onDestroy
        // after the lists are saved.
        cacheHelper = new LocalDataStore(getContext());
        circlePresenter = new ProgressPresenter(this, getContext());
        messagePresenter = new CallbackPresenter(this, getContext());
        // Cached content is shown first so the list is not empty while the three network requests
        // run; their replies then replace it.
        loadCachedData();
        loadAdvertise();
        loadMyCircle();
        loadLatestNews();
    }

    /**
     * 加载本地缓存
     */
    private void loadCachedData() {
        // Banners, circles and dynamics are read as three categories under the same
        // "friendFragment" tag. The instanceof filter lets only banner beans reach setBanners.
        List<Object> cachedBanner = cacheHelper.getDynamics("banner", "friendFragment");
        List<FriendsBanner.DataBean> banners = new ArrayList<>();
        if (cachedBanner != null && cachedBanner.size() > 0) {
            for (Object object : cachedBanner) {
                if (object instanceof FriendsBanner.DataBean) {
                    banners.add((FriendsBanner.DataBean) object);
                }
            }
        }
        // An empty or missing cache still sets an empty banner list.
        adapter.setBanners(banners);
        List<Object> cachedCircle = cacheHelper.getDynamics("circle", "friendFragment");
        adapter.updateItems(cachedCircle);
        List<Object> cachedDynamic = cacheHelper.getDynamics("dynamic", "friendFragment");
        // Cached dynamics go just before the footer. This depends on initView having already
        // created items with its header and footer, and the adapter.
        items.addAll(items.size() - 1, cachedDynamic);
        adapter.notifyDataSetChanged();
    }

    /**
     * 跳到顶部
     */
    public void scrollToTop() {
        mFriendsRecycler.scrollToPosition(0);
    }

    /**
     * 举报
     */
    public void reportContent() {
        // url doubles as the request selector read by getUrl, getRequestParams and the success
        // dispatch, so it is assigned right before each presenter call.
        url = "https://api.newsapp.example/mobile_app/index/Index/whistleBlowing";
        messagePresenter.reportOrShield();
    }

    /**
     * 不感兴趣
     */
    public void shieldContent() {
        url = "https://api.newsapp.example/mobile_app/index/Index/shield";
        messagePresenter.reportOrShield();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes the popup, which is anchored at screen coordinates; showing
        // it again refreshes the unread-message badge.
        if (hidden) {
            if (operationWindow != null && operationWindow.isShowing()) {
                operationWindow.dismiss();
            }
        } else {
            loadMessageCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is also refreshed each time the fragment resumes, for example after returning
        // from the messages screen.
        loadMessageCount();
    }

    /**
     * 消息数量
     */
    private void loadMessageCount() {
        url = "https://api.newsapp.example/mobile_app/message/Message/mesList";
        // The reply lands in the message-list case of success, which only toggles the badge.
        messagePresenter.requestMessage();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup is closed on stop so it does not stay on screen over another activity.
        if (operationWindow != null && operationWindow.isShowing()) {
            operationWindow.dismiss();
        }
    }

    /**
     * 推荐圈
     */
    private void loadRecommend() {
        url = "https://api.newsapp.example/mobile_app/circle/Circle/circleRecommend";
        circlePresenter.loadWithOptionalProgress();
    }

    /**
     * 我的圈
     */
    private void loadMyCircle() {
        url = "https://api.newsapp.example/mobile_app/circle/Circle/myCircle";
        // The reply replaces the adapter's circle items through updateItems in success.
        circlePresenter.loadWithOptionalProgress();
    }

    /**
     * 最新动态
     */
    private void loadLatestNews() {
        url = "https://api.newsapp.example/mobile_app/circle/Circle/lastestNews";
        // The page sent is whatever newsPage holds now, so callers set or increment newsPage
        // before calling this.
        circlePresenter.loadFriendsDynamicWithOptionalProgress();
    }

    /**
     * 广告
     */
    private void loadAdvertise() {
        // adType is sent as the request's type; the reply's own type then decides whether it fills
        // the top banners ("1") or the in-list ads ("6").
        adType = "1";
        url = "https://api.newsapp.example/mobile_app/circle/Circle/advertise";
        circlePresenter.loadFriendsBannerSilently();
    }

    /**
     * 二级广告
     */
    private void loadSecondaryAdvertise() {
        // A reply of type "6" is not shown as banners; success inserts its entries into items as
        // ad rows for the current page.
        adType = "6";
        url = "https://api.newsapp.example/mobile_app/circle/Circle/advertise";
        circlePresenter.loadFriendsBannerSilently();
    }

    /**
     * 检查栏目详情
     */
    private void loadColumnDetail() {
        // The lookup value must already be in url and columnUrl; onItemClick sets both for a type
        // "12" ad right before this call.
        circlePresenter.loadFriendsColumnSilently();
    }

    @Override
    public void initView() {
        rl_left.setVisibility(View.GONE);
        iv_right.setImageResource(R.mipmap.message);
        // The title bar starts fully transparent, matching the scroll-at-top branch of onScrolled.
        mRelativeLayout.getBackground().mutate().setAlpha(0);
        // Top padding equal to the status bar height keeps the title bar's content below the
        // status bar while its background runs behind it.
        mRelativeLayout.setPadding(0, ScreenUtils.getStatusHeight(getContext()), 0, 0);
        view_bg.setVisibility(View.GONE);
        swipe_refresh.setProgressViewOffset(true, 0, 180);
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        // The rotation plays on the header's refresh button and is cancelled at the start of every
        // success, error and fail.
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dynamic_roate);
        AccelerateInterpolator lin = new AccelerateInterpolator();
        rotateAnimation.setInterpolator(lin);
        items = new ArrayList<>();
        extraItems = new ArrayList<>();
        // The same head object is put back at index 0 whenever page 1 rebuilds the list.
        head = new FriendsHead(2);
        items.add(head);
        items.add(new EndLoading());
        // The adapter works on the same items list, so every change to items here is followed by a
        // notify call.
        adapter = new FriendsListAdapter(getContext(), R.layout.dynamic_item, items, extraItems);
        mFriendsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mFriendsRecycler.setAdapter(adapter);
        mFriendsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scrolling has stopped and the last visible row is the last adapter item, the
                // footer. With newsPageCount 3: at newsPage 2 page 3 is requested; at newsPage 3
                // the footer shows state 2 and nothing loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (newsPage + 1 <= newsPageCount) {
                        adapter.setFooterState(1);
                        // The footer shows state 1 even while a load is running, but the loading
                        // check keeps a second request from starting.
                        if (!loading) {
                            loading = true;
                            newsPage++;
                            loadLatestNews();
                        }
                    } else {
                        adapter.setFooterState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll closes the popup, since it is placed at fixed screen coordinates and
                // would no longer sit by its row.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (operationWindow != null && operationWindow.isShowing()) {
                    operationWindow.dismiss();
                }
                // The title bar fade is only computed while the header row at position 0 is laid
                // out; once it scrolls out of view, the last state set stays.
                if (recyclerView.getLayoutManager().findViewByPosition(0) != null) {
                    if (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) == 0) {
                        mRelativeLayout.getBackground().mutate().setAlpha(0);
                        tv_search.setBackgroundResource(R.drawable.search_common_bg);
                        tv_search.setTextColor(Color.parseColor("#c0c0c0"));
                        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#00000000"));
                        view_bg.setVisibility(View.GONE);
                        iv_right.setImageResource(R.mipmap.message);
                    } else if (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) <= (ScreenUtils.getScreenWidth(getContext()) * 0.62)) {
                        view_bg.setVisibility(View.VISIBLE);
                        mRelativeLayout.getBackground().mutate().setAlpha((int) (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) * (255f / (float) (ScreenUtils.getScreenWidth(getContext()) * 0.62))));
                        view_bg.getBackground().setAlpha((int) (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) * (255f / (float) (ScreenUtils.getScreenWidth(getContext()) * 0.62))));
                        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#00F3F3F4"));
                        iv_right.setImageResource(R.mipmap.messages);
                    } else {
                        mRelativeLayout.getBackground().mutate().setAlpha(255);
                        tv_search.setBackgroundResource(R.drawable.search_special_bg);
                        tv_search.setTextColor(Color.parseColor("#ffffff"));
                        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#F3F3F4"));
                        view_bg.setVisibility(View.VISIBLE);
                        iv_right.setImageResource(R.mipmap.messages);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(this);
        swipe_refresh.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // Taps that FastClick reports as a fast double click are dropped, so a quick second tap
        // does not open a screen twice.
        if (FastClick.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // On the header's column image, data is the FriendsHead, and the column list opens
            // from its column data in tag mode.
            case R.id.iv_column:
                Intent intt = new Intent(getActivity(), NationalListActivity.class);
                FriendsHead headCo = (FriendsHead) data;
                intt.putExtra("title", headCo.getColumn().getData().getType());
                intt.putExtra("national_word", headCo.getColumn().getData().getZtype_column8());
                intt.putExtra("banner_pic", headCo.getColumn().getData().getZtype_column5());
                intt.putExtra("managerId", "" + headCo.getColumn().getData().getId());
                intt.putExtra("isTag", true);
                startActivity(intt);
                break;
            case R.id.iv_last_dynamic:
                // The animation starts even while a load is running; the next success, error or
                // fail cancels it.
                view.setAnimation(rotateAnimation);
                view.startAnimation(rotateAnimation);
                // Unless a page load is running, the refresh button restarts the dynamics from page
                // 1, which rebuilds the list in success.
                if (!loading) {
                    newsPage = 1;
                    loadLatestNews();
                }
                break;
            case R.id.iv_join_more:
                startActivity(new Intent(getActivity(), MyFriendsActivity.class));
                break;
            case R.id.rl_dynamic_title:
                // While the popup is open, a tap on a title only closes it.
                if (operationWindow != null && operationWindow.isShowing()) {
                    operationWindow.dismiss();
                    return;
                }
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                Intent intent1 = new Intent(getActivity(), UserInfoActivity.class);
                FriendsDynamic.DataBean dynamic = (FriendsDynamic.DataBean) data;
                intent1.putExtra("personId", dynamic.getZmanager_user_id());
                startActivity(intent1);
                break;
            case R.id.iv_ad:
                FriendsDynamic.DataBean dynamic1 = (FriendsDynamic.DataBean) data;
                // Ad rows built in success carry type "1" or "12". A type "1" link with the
                // preview marker leads through login, then phone binding, then enrollment, each
                // step returning early until the one before it is done.
                if (dynamic1.getType().equals("1")) {
                    if (dynamic1.getZmanager_column10().contains("xhyx://preview")) {
                        if (!LoginUtil.isLogin()) {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            return;
                        }
                        // An empty stored phone means no phone is bound yet.
                        if (LoginState.phone.isEmpty()) {
                            startActivity(new Intent(getContext(), BindPhoneActivity.class));
                            return;
                        }
                        startActivity(new Intent(getActivity(), EnrollActivity.class));
                        return;
                    }
                    // Any other type "1" ad opens its link in the article screen, with the title
                    // used for display and sharing.
                    Intent intent2 = new Intent(getActivity(), ArticleActivity.class);
                    intent2.putExtra("url", dynamic1.getZmanager_column10());
                    intent2.putExtra("title", dynamic1.getZmanager_title());
                    intent2.putExtra("shareImage", dynamic1.getPic_url());
                    intent2.putExtra("shareInfo", dynamic1.getZmanager_title());
                    intent2.putExtra("canShare", true);
                    startActivity(intent2);
                } else if (dynamic1.getType().equals("12")) {
                    String articleUrl = dynamic1.getZmanager_column10();
                    // The column request only starts when the link has a "?", the part before it
                    // contains "column", and an "=" follows the "?"; otherwise the tap does
                    // nothing.
                    if (articleUrl.contains("?") && articleUrl.substring(0, articleUrl.indexOf("?")).contains("column")
                            && articleUrl.indexOf("=", articleUrl.indexOf("?")) > 0) {
                        // The value taken is all the text after the first "=" after the "?", so a
                        // link with its own query keeps it. For ".../column?id=42" url becomes
                        // "42". That value becomes the request url for the column lookup.
                        url = articleUrl.substring(articleUrl.indexOf("=", articleUrl.indexOf("?")) + 1);
                        columnUrl = url;
                        loadColumnDetail();
                    }
                }
                break;
            case R.id.ll_dynamic:
                // While the popup is open, a tap on a row body only closes it instead of opening
                // the detail.
                if (operationWindow != null && operationWindow.isShowing()) {
                    operationWindow.dismiss();
                    return;
                }
                Intent intent2 = new Intent(getActivity(), DynamicDetailActivity.class);
                FriendsDynamic.DataBean dataBean = (FriendsDynamic.DataBean) data;
                intent2.putExtra("contentId", dataBean.getZmanager_id());
                intent2.putExtra("userId", dataBean.getZmanager_user_id());
                intent2.putExtra("isPraise", dataBean.getIsPraise());
                intent2.putExtra("isCollect", dataBean.getIsCollect());
                if (dataBean.getZmanager_column10() != null) {
                    // Only the first comma-separated entry is passed as share image: "a.jpg,b.jpg"
                    // gives "a.jpg", and a value without commas is passed whole.
                    intent2.putExtra("shareImage", dataBean.getZmanager_column10().split(",")[0]);
                }
                intent2.putExtra("title", dataBean.getZmanager_title());
                startActivity(intent2);
                break;
            case R.id.rl_operation:
                // currentItem is set even when this tap only closes an open popup.
                currentItem = (FriendsDynamic.DataBean) data;
                int[] location = new int[2];
                // The screen location of the tapped view anchors the popup in showOperationWindow.
                view.getLocationOnScreen(location);
                if (operationWindow != null && operationWindow.isShowing()) {
                    operationWindow.dismiss();
                    return;
                }
                showOperationWindow(location, position, view);
        }
    }

    /**
     * 显示评论、点赞、举报
     *
     * @param location
     * @param view
     */
    public void showOperationWindow(int[] location, int position, View view) {
        // The popup and its praise label are created once and reused; only the position and the
        // label text change between calls.
        clickPosition = position;
        if (operationWindow == null) {
            operationView = LayoutInflater.from(getContext()).inflate(R.layout.operation_window2, null);
            operationWindow = new PopupWindow(operationView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            praiseText = operationView.findViewById(R.id.tv_good);
        }
        // The four actions are rebound on every show, and they all route to onClick, where the
        // view id picks the action.
        operationView.findViewById(R.id.rl_commit).setOnClickListener(this);
        operationView.findViewById(R.id.rl_like).setOnClickListener(this);
        operationView.findViewById(R.id.rl_report).setOnClickListener(this);
        operationView.findViewById(R.id.rl_interesting).setOnClickListener(this);
        // The label follows the current like state of the row at clickPosition, so it reads as
        // like or liked.
        if (((FriendsDynamic.DataBean) items.get(clickPosition)).getIsPraise().equals(FriendsDynamic.notPraise)) {
            praiseText.setText("赞");
        } else {
            praiseText.setText("已点赞");
        }
        // With NO_GRAVITY the offsets are screen coordinates: the popup opens 200 dp left of the
        // tapped view and 10 px above its top edge.
        operationWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - PicUtils.dip2px(getContext(), 200), location[1] - 10);
    }

    /**
     * 显示举报窗
     */
    private void showReportDialog() {
        // The dialog is built once; its cancel and confirm buttons route to onClick through this
        // fragment.
        if (reportDialog == null) {
            reportDialog = new Dialog(getContext());
            reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            reportView = LayoutInflater.from(getContext()).inflate(R.layout.create_hub, null);
            ((TextView) reportView.findViewById(R.id.tv_tip)).setText("");
            reportDialog.setContentView(reportView);
            reportDialog.setCanceledOnTouchOutside(true);
            reportDialog.getWindow().setBackgroundDrawableResource(R.drawable.create_hub_bg);
            reportView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            reportView.findViewById(R.id.tv_sure).setOnClickListener(this);
            reportEdit = reportView.findViewById(R.id.et_create);
        }
        ((TextView) reportView.findViewById(R.id.tv_create)).setText("举报原因");
        reportEdit.setText("");
        reportDialog.show();
    }


    @Override
    @OnClick({R.id.rl_left, R.id.rl_search, R.id.rl_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), MessagesActivity.class));
                break;
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), MultipleSearchActivity.class));
                break;
            case R.id.tv_cancel:
                reportDialog.dismiss();
                break;
            case R.id.tv_sure:
                // An empty reason stops with a toast and sends nothing; the dialog stays open.
                if (reportEdit.getText().toString().isEmpty()) {
                    ToastUtiles.showShort(getContext(), "请输入举报原因");
                    return;
                }
                reportContent();
                break;
            case R.id.rl_commit:
                // The popup closes before the login check, so it is gone whether or not the login
                // screen opens.
                if (operationWindow != null && operationWindow.isShowing()) {
                    operationWindow.dismiss();
                }
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                Intent intent2 = new Intent(getActivity(), DynamicDetailActivity.class);
                // isCommit true sets the detail screen's comment flag; the other extras match the
                // row-body tap in onItemClick.
                intent2.putExtra("isCommit", true);
                intent2.putExtra("contentId", currentItem.getZmanager_id());
                intent2.putExtra("userId", currentItem.getZmanager_user_id());
                intent2.putExtra("isPraise", currentItem.getIsPraise());
                intent2.putExtra("isCollect", currentItem.getIsCollect());
                if (currentItem.getZmanager_column10() != null) {
                    intent2.putExtra("shareImage", currentItem.getZmanager_column10().split(",")[0]);
                }
                intent2.putExtra("title", currentItem.getZmanager_title());
                startActivity(intent2);
                break;
            case R.id.rl_like:
                if (!LoginUtil.isLogin()) {
                    if (operationWindow != null && operationWindow.isShowing()) {
                        operationWindow.dismiss();
                    }
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // The current state picks the endpoint: a row not yet liked sends a like,
                // otherwise an unlike. success then flips the state and posts the change.
                if (((FriendsDynamic.DataBean) items.get(clickPosition)).getIsPraise().equals(FriendsDynamic.notPraise)) {
                    url = "https://api.newsapp.example/mobile_app/praise/Praise/praise";
                } else {
                    url = "https://api.newsapp.example/mobile_app/praise/Praise/unfollow";
                }
                contentId = ((FriendsDynamic.DataBean) items.get(clickPosition)).getZmanager_id();
                // typeId "1" goes with every like and unlike sent from this screen.
                typeId = "1";
                circlePresenter.praiseOrUnpraiseSilently();
                break;
            case R.id.rl_report:
                if (!LoginUtil.isLogin()) {
                    if (operationWindow != null && operationWindow.isShowing()) {
                        operationWindow.dismiss();
                    }
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // Content and author ids are kept for the report request, which only starts when
                // the dialog's confirm button is pressed with a reason.
                contentId = ((FriendsDynamic.DataBean) items.get(clickPosition)).getZmanager_id();
                reportUserId = ((FriendsDynamic.DataBean) items.get(clickPosition)).getZmanager_user_id();
                showReportDialog();
                break;
            case R.id.rl_interesting:
                if (!LoginUtil.isLogin()) {
                    if (operationWindow != null && operationWindow.isShowing()) {
                        operationWindow.dismiss();
                    }
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // The shield reply removes the row at clickPosition in success.
                contentId = ((FriendsDynamic.DataBean) items.get(clickPosition)).getZmanager_id();
                shieldContent();
                break;
        }
    }


    @Override
    public void onDestroy() {
        // The popup is dismissed before the fragment goes away, since it is attached to the window
        // rather than this fragment's views.
        if (operationWindow != null) {
            operationWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
        // The cache is emptied and refilled with the current state: banners, the adapter's circle
        // items, then every row of items except header and footer. Injected ad rows are DataBean
        // objects too, so they are saved with the dynamics.
        cacheHelper.clearDynamics();
        if (adapter.getBanners() != null) {
            for (FriendsBanner.DataBean b : adapter.getBanners()) {
                cacheHelper.saveDynamic(b, "friendFragment");
            }
        }
        if (adapter.getItems() != null) {
            for (Object o : adapter.getItems()) {
                cacheHelper.saveDynamic(o, "friendFragment");
            }
        }
        for (Object o : items) {
            if (!((o instanceof FriendsHead) || (o instanceof EndLoading))) {
                cacheHelper.saveDynamic(o, "friendFragment");
            }
        }
        // The cache is closed only after all writes; cacheHelper is not used after this.
        cacheHelper.close();
        super.onDestroy();
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        //请求参数集合
        Map<String, String> params = new HashMap<>();
        // Each endpoint gets its own parameters; any other url, such as a column lookup value,
        // gets an empty map. A like, for example, sends userId, contentId and typeId "1".
        if (url.equals("https://api.newsapp.example/mobile_app/circle/Circle/myCircle")) {
            params.put("userId", LoginState.userId);
            params.put("page", String.valueOf(circlePage));
        } else if (url.equals("https://api.newsapp.example/mobile_app/circle/Circle/lastestNews")) {
            params.put("page", String.valueOf(newsPage));
            params.put("userId", LoginState.userId);
        } else if (url.equals("https://api.newsapp.example/mobile_app/praise/Praise/praise") || url.equals("https://api.newsapp.example/mobile_app/praise/Praise/unfollow")) {
            params.put("userId", LoginState.userId);
            params.put("contentId", contentId);
            params.put("typeId", typeId);
        } else if (url.equals("https://api.newsapp.example/mobile_app/circle/Circle/advertise")) {
            params.put("type", adType);
        } else if (url.equals("https://api.newsapp.example/mobile_app/index/Index/whistleBlowing")) {
            params.put("contentId", contentId);
            params.put("userId", LoginState.userId);
            // The report reason is read from the dialog input when the request is built, not when
            // the dialog opens.
            params.put("content", reportEdit.getText().toString());
            params.put("wbUserId", reportUserId);
        } else if (url.equals("https://api.newsapp.example/mobile_app/index/Index/shield")) {
            params.put("contentId", contentId);
            params.put("userId", LoginState.userId);
        } else if (url.equals("https://api.newsapp.example/mobile_app/message/Message/mesList")) {
            params.put("userId", LoginState.userId);
            // sysId comes from the "msgId" key of the "user" shared preferences.
            params.put("sysId", SharedPreferenceUtils.readContent(getContext(), "user", "msgId"));
        }
        return params;
    }

    @Override
    public void error(String errorMessage, String i) {
        // The refresh-button rotation stops on any failed request.
        rotateAnimation.cancel();
        // Only a failed latest-dynamics page load past page 1 rolls the page back. At page 2 a
        // scroll moves newsPage to 3; if that fails it drops back to 2, so the next scroll asks
        // for page 3 again. The second argument is compared with the endpoint string.
        if (loading && newsPage > 1 && "https://api.newsapp.example/mobile_app/circle/Circle/lastestNews".equals(i)) {
            newsPage--;
        }
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void fail(String failMessage, String code) {
        rotateAnimation.cancel();
        // Same page rollback as in error; the second argument is matched against the endpoint
        // string even though it is named code.
        if (loading && newsPage > 1 && "https://api.newsapp.example/mobile_app/circle/Circle/lastestNews".equals(code)) {
            newsPage--;
        }
        loading = false;
        swipe_refresh.setRefreshing(false);
        // When failMessage equals Code304 or Code305, the three Bugly toast strings are cleared
        // before an upgrade check starts.
        if (failMessage.equals(StaticString.Code304) || failMessage.equals(StaticString.Code305)) {
            Beta.strToastYourAreTheLatestVersion = null;
            Beta.strToastCheckingUpgrade = null;
            Beta.strToastCheckUpgradeError = null;
            Beta.checkUpgrade();
        }
    }

    @Override
    public void success(Object response, String requestUrl) {
        rotateAnimation.cancel();
        // The column reply is checked before the switch because its request url is a lookup value,
        // not one of the endpoint cases.
        if (requestUrl.equals(columnUrl)) {
            Intent intt = new Intent(getActivity(), NationalListActivity.class);
            FriendsColumn friendsColumn = (FriendsColumn) response;
            intt.putExtra("title", friendsColumn.getData().getType());
            intt.putExtra("managerId", "" + friendsColumn.getData().getId());
            // A column with ztype_column7 "1" opens in tag mode with its word and banner picture;
            // any other column opens with only its picture and isTag false.
            if (friendsColumn.getData().getZtype_column7().equals("1")) {
                intt.putExtra("national_word", friendsColumn.getData().getZtype_column8());
                intt.putExtra("banner_pic", friendsColumn.getData().getZtype_column5());
                intt.putExtra("isTag", true);
            } else {
                intt.putExtra("pic", friendsColumn.getData().getZtype_column5());
                intt.putExtra("isTag", false);
            }
            startActivity(intt);
        }
        switch (requestUrl) {
            case "https://api.newsapp.example/mobile_app/circle/Circle/circleRecommend":
                List<Object> recommends = new ArrayList<>();
                Friends friends1 = (Friends) response;
                if (friends1.getMsg() != null) {
                    for (int i = 0; i < friends1.getData().size(); i++) {
                        recommends.add(friends1.getData().get(i));
                    }
                }
                break;

            case "https://api.newsapp.example/mobile_app/circle/Circle/myCircle":
                if (response != null) {
                    myCirclePage = ((Friends) response).getPageNum();
                }
                List<Object> mys = new ArrayList<>();
                Friends friends = (Friends) response;
                // The circle list is replaced only when the reply carries a message; otherwise the
                // cached or earlier circles stay.
                if (friends.getMsg() != null) {
                    for (int i = 0; i < friends.getData().size(); i++) {
                        mys.add(friends.getData().get(i));
                    }
                    adapter.updateItems(mys);
                }
                break;

            case "https://api.newsapp.example/mobile_app/circle/Circle/lastestNews":
                // Only this reply ends a page load, so loading is cleared here and not in the
                // other cases.
                loading = false;
                FriendsDynamic news = (FriendsDynamic) response;
                if (news.getPageNum() != null) {
                    // The total page count is taken from the reply as a string; a reply without it
                    // keeps the previous count.
                    newsPageCount = Integer.parseInt(news.getPageNum());
                }
                // A page-1 reply rebuilds the list from the shared head and a new footer, and
                // clears banner so the in-list ads are requested again below.
                if (newsPage == 1) {
                    items.clear();
                    banner = null;
                    items.add(head);
                    items.add(new EndLoading());
                }
                List<Object> dynamics = new ArrayList<>();
                if (response instanceof FriendsDynamic) {
                    if (news.getData() != null) {
                        for (int i = 0; i < news.getData().size(); i++) {
                            dynamics.add(news.getData().get(i));
                        }
                        // New dynamics go in just before the footer, after any rows already
                        // loaded.
                        items.addAll(items.size() - 1, dynamics);
                        adapter.notifyDataSetChanged();
                    }
                }
                // An ad's position is an index into items, header included, and the ad belongs to
                // page position / 10 + 1. Position 14 gives 14 / 10 + 1 = 2, so it is inserted at
                // index 14 on the page-2 reply, but only while 14 < items.size() - 1, which keeps
                // it before the footer.
                if (banner != null && banner.getData() != null) {
                    for (FriendsBanner.DataBean b : banner.getData()) {
                        if (b.getPosition() != null) {
                            int position = Integer.parseInt(b.getPosition());
                            if (position / 10 + 1 == newsPage && position < items.size() - 1) {
                                FriendsDynamic.DataBean b2 = new FriendsDynamic.DataBean();
                                b2.setPic_url(b.getPicurl());
                                b2.setZmanager_id("");
                                b2.setZmanager_title(b.getTittle());
                                b2.setPageview("0");
                                // Ad links whose path before "?" contains "column" become type
                                // "12" rows; all others become type "1". These are the two types
                                // onItemClick handles for ad rows.
                                if (b.getDetaileurl().contains("?") && b.getDetaileurl().substring(0, b.getDetaileurl().indexOf("?")).contains("column")) {
                                    b2.setType("12");
                                } else {
                                    b2.setType("1");
                                }
                                b2.setZmanager_column10(b.getDetaileurl());
                                items.add(position, b2);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // With no stored in-list ads (after a page-1 reset, or when the last such
                    // reply was empty), type "6" ads are requested; their reply inserts them with
                    // the same position rule.
                    loadSecondaryAdvertise();
                }
                break;

            case "https://api.newsapp.example/mobile_app/circle/Circle/advertise":
                FriendsBanner reply = (FriendsBanner) response;
                // The reply's first entry decides how it is used; an empty reply leaves adType as
                // the value that was requested.
                if (reply.getData() != null && reply.getData().size() > 0) adType = reply.getData().get(0).getType();
                if (adType.equals("1")) {
                    if (response instanceof FriendsBanner) {
                        FriendsBanner banner = (FriendsBanner) response;
                        if (banner.getData() != null && banner.getData().size() > 0) {
                            adapter.setBanners(banner.getData());
                        }
                    }
                } else if (adType.equals("6") && items.size() > 0) {
                    FriendsBanner b = (FriendsBanner) response;
                    if (b.getData() != null && b.getData().size() > 0) {
                        banner = b;
                        for (FriendsBanner.DataBean b2 : banner.getData()) {
                            if (b2.getPosition() != null) {
                                int position = Integer.parseInt(b2.getPosition());
                                if (position / 10 + 1 == newsPage && position < items.size() - 1) {
                                    FriendsDynamic.DataBean b3 = new FriendsDynamic.DataBean();
                                    b3.setPic_url(b2.getPicurl());
                                    b3.setZmanager_id("");
                                    b3.setZmanager_title(b2.getTittle());
                                    b3.setPageview("0");
                                    if (b2.getDetaileurl().contains("?") && b2.getDetaileurl().substring(0, b2.getDetaileurl().indexOf("?")).contains("column")) {
                                        b3.setType("12");
                                    } else {
                                        b3.setType("1");
                                    }
                                    b3.setZmanager_column10(b2.getDetaileurl());
                                    items.add(position, b3);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;

            case "https://api.newsapp.example/mobile_app/praise/Praise/praise":
                ((FriendsDynamic.DataBean) items.get(clickPosition)).setIsPraise(FriendsDynamic.isPraise);
                // Posting the event also reaches clickGood in this fragment, which finds the row
                // by id, adds one to its like count and rebinds it; praiseText updates the open
                // popup.
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.isPraise, Integer.parseInt(((FriendsDynamic.DataBean) items.get(clickPosition)).getZmanager_id())));
                praiseText.setText("已点赞");
                break;

            case "https://api.newsapp.example/mobile_app/praise/Praise/unfollow":
                ((FriendsDynamic.DataBean) items.get(clickPosition)).setIsPraise(FriendsDynamic.notPraise);
                // Same as the like case, with the unliked state; clickGood takes one off the row's
                // like count.
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.notPraise, Integer.parseInt(((FriendsDynamic.DataBean) items.get(clickPosition)).getZmanager_id())));
                praiseText.setText("赞");
                break;

            case "https://api.newsapp.example/mobile_app/index/Index/whistleBlowing":
                // The server message is shown, then the report dialog and the popup both close.
                ToastUtiles.showLong(getContext(), ((ReturnPublish) response).getMsg());
                reportDialog.dismiss();
                operationWindow.dismiss();
                break;

            case "https://api.newsapp.example/mobile_app/index/Index/shield":
                operationWindow.dismiss();
                // The shielded row is removed from items; notifyItemRangeChanged rebinds the rows
                // after it, since their positions moved up by one.
                items.remove(clickPosition);
                adapter.notifyItemRemoved(clickPosition);
                adapter.notifyItemRangeChanged(clickPosition, items.size());
                break;

            case "https://api.newsapp.example/mobile_app/message/Message/mesList":
                if (response instanceof Message) {
                    Message message = (Message) response;
                    if (message.getData() != null) {
                        // The badge shows when the sum of all counts plus the cached
                        // system-message unread count is above 0. Counts 0 and 2 with a cached 0
                        // give 2, so the badge is visible.
                        int unreadCount = 0;
                        for (Message.DataBean b : message.getData()) {
                            unreadCount += b.getCount();
                        }
                        if ((unreadCount + cacheHelper.getUnreadCount("systemMessage")) > 0) {
                            tv_msg_num.setVisibility(View.VISIBLE);
                        } else {
                            tv_msg_num.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
        // The pull-to-refresh spinner stops after every successful reply, whatever the endpoint.
        swipe_refresh.setRefreshing(false);
    }

    /**
     * 登录成功时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(BeanHolders.PublicTextPair textPair) {
        // After login the feed restarts from page 1 and the circles, dynamics and ads are
        // requested again with the new user id; loading is not set here.
        newsPage = 1;
        loadMyCircle();
        loadLatestNews();
        loadAdvertise();
    }


    @Override
    public void onRefresh() {
        // A pull while a load is running is ignored. loading is set here and cleared by the
        // latest-dynamics reply or by any error or fail.
        if (!loading) {
            loading = true;
            newsPage = 1;
            loadAdvertise();
            loadMyCircle();
            loadLatestNews();
        }
    }

    //更改点赞状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickGood(BeanHolders.LabelSizeHolder labelSize) {
        // An id of -1 in the event means there is nothing to update.
        if (labelSize.getSize() != -1) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof FriendsDynamic.DataBean) {
                    // Ids are compared as strings, so event id 42 matches a row whose id is "42".
                    if (((FriendsDynamic.DataBean) items.get(i)).getZmanager_id().equals("" + labelSize.getSize())) {
                        ((FriendsDynamic.DataBean) items.get(i)).setIsPraise(labelSize.getLabel());
                        // The like count is parsed and moved by one toward the new state: "7"
                        // becomes "8" on like. A row without a count only gets its flag changed.
                        if (((FriendsDynamic.DataBean) items.get(i)).getThumb_up_for() != null) {
                            int count = Integer.parseInt(((FriendsDynamic.DataBean) items.get(i)).getThumb_up_for());
                            if (labelSize.getLabel().equals(FriendsDynamic.isPraise)) {
                                count++;
                            } else {
                                count--;
                            }
                            ((FriendsDynamic.DataBean) items.get(i)).setThumb_up_for("" + count);
                        }
                        adapter.notifyItemChanged(i);
                        // Only the first row with a matching id is updated.
                        return;
                    }
                }
            }
        }
    }

    //更改收藏状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectDy(BeanHolders.NameCountHolder nameCount) {
        // Same lookup as clickGood: the count field carries the content id and the name field
        // carries the new collect state.
        if (nameCount.getCount() != -1) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof FriendsDynamic.DataBean) {
                    if (((FriendsDynamic.DataBean) items.get(i)).getZmanager_id().equals("" + nameCount.getCount())) {
                        ((FriendsDynamic.DataBean) items.get(i)).setIsCollect(nameCount.getName());
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    //更改浏览量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readDy(BeanHolders.PairOfInts pairOfInts) {
        // The width field carries the content id and the height field the new view count, which
        // replaces the row's pageview text.
        if (pairOfInts.getWidth() != -1) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof FriendsDynamic.DataBean) {
                    if (((FriendsDynamic.DataBean) items.get(i)).getZmanager_id().equals("" + pairOfInts.getWidth())) {
                        ((FriendsDynamic.DataBean) items.get(i)).setPageview("" + pairOfInts.getHeight());
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 刷新消息数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getIsMsg(BeanHolders.LikedFlag likedFlag) {
        // A true flag refreshes the unread-message badge; a false flag does nothing.
        if (likedFlag.getLiked()) {
            loadMessageCount();
        }
    }

}
