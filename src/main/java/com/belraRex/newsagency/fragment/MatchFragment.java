/*
 * Shows the signed-in user's own articles as a paged vertical list, grouped under year headers,
 * with a small popup for praising an item or opening its comments. The presenters ask this
 * fragment for getUrl and getRequestParams and then call back success, error or fail. Because url,
 * type, page and contentId are plain fields, whichever of loadData, refresh or the like button set
 * them last decides what the next request sends. Scrolling to the footer loads the next page.
 * EventBus events for login, praise, collect, read count, pinning and selection reload the list or
 * patch one item in place. After each list response the parent fragment, cast to MyFragment, is
 * told to stop refreshing.
 */
package com.belraRex.newsagency.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.DynamicYear;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.friends.adapter.FriendsDynamicAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.DateUtils;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ShowTipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 参赛作品
 */

public class MatchFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null before that call and cannot be
     * used earlier.
     */
    @BindView(R.id.recycler_write)
    RecyclerView recycler_write;
    private String mParam1;
    private String mParam2;
    /**
     * Label inside the popup, created together with it; it shows the praise state of the item the
     * popup was opened for.
     */
    private TextView tvGood;
    /**
     * Created lazily on the first showPopup and then reused for every item, only moved and
     * relabelled.
     */
    private PopupWindow popupWindow;
    private FriendsDynamicAdapter adapter;
    private ProgressPresenter listPresenter;
    private CallbackPresenter praisePresenter;
    /**
     * Years that already have a header in the current list. It is cleared only on a page-1 load,
     * so a year that spans two pages still gets a single header.
     */
    private Set<String> dateYears;
    /**
     * Backing list shared with the adapter, mixing DynamicYear headers, FriendsDynamic.DataBean
     * items and one trailing EndLoading footer. New items are always inserted before that footer.
     */
    private List<Object> dynamics;
    private View rootView;
    private View popupView;
    /**
     * Total page count from the last list response. It stays 0 until the first success, so no
     * load-more fires before then.
     */
    private int pageCount;
    /**
     * 1-based page number that getRequestParams sends; load-more raises it before requesting.
     */
    private int page = 1;
    /**
     * Updated on every scroll and compared with the adapter size to detect that the footer is
     * visible.
     */
    private int lastVisiblePosition;
    /**
     * Adapter index of the item whose popup was opened last; the like button and both praise
     * callbacks read and update dynamics at this index.
     */
    private int position;
    /**
     * Endpoint of the next request. The presenter reads it through getUrl, and getRequestParams
     * uses it to choose which parameters to send.
     */
    private String url;
    private String contentId;
    /**
     * Sent as "type" for list requests and as "typeId" for praise requests.
     */
    private String type;
    private Dialog tipDialog;
    /**
     * Guards against overlapping list loads. It is set before a load-more or refresh and cleared
     * in success, error and fail.
     */
    private boolean loading;
    /**
     * Item of the last operation tap; the popup's comment button reads it, while the like button
     * reads dynamics at position.
     */
    private FriendsDynamic.DataBean selectedBean;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public MatchFragment() {
    }

    /**
     * Stores both strings in the arguments Bundle, so they survive the fragment being recreated
     * and are read back in onCreate.
     */
    public static MatchFragment newInstance(String param1, String param2) {
        MatchFragment fragment = new MatchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Both presenters take this fragment as their source of url and params and as their
        // callback target. They must exist before loadData, which calls listPresenter.
        listPresenter = new ProgressPresenter(this, getContext());
        praisePresenter = new CallbackPresenter(this, getContext());
        loadData();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated. Without it, events would keep reaching
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The popup is a separate window, so hiding the fragment does not hide it.
        if (hidden) {
            dismissPopup();
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the popup when the fragment stops, so it is not left attached to the window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void initView() {
        dynamics = new ArrayList<>();
        dateYears = new HashSet<>();
        // The adapter holds the same dynamics list, so success edits that list directly and then
        // only notifies the adapter.
        adapter = new FriendsDynamicAdapter(getContext(), R.layout.dynamic_item, dynamics, true, "4");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler_write.setLayoutManager(linearLayoutManager);
        recycler_write.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        recycler_write.addOnScrollListener(new RecyclerView.OnScrollListener() { //加载更多监听
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling settles with the last adapter position
                // visible. For example, with itemCount 11 it fires when lastVisiblePosition is 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // If more pages remain, footer state 1 is set; with page 3 of pageCount 3 it
                    // sets footer state 2 instead.
                    if (page + 1 <= pageCount) {
                        adapter.setFootState(1);
                        // The footer state is set even while a load is in flight, but page is
                        // advanced and a request sent only once per load.
                        if (!loading) {
                            loading = true;
                            page++;
                            loadData();
                        }
                    } else {
                        adapter.setFootState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set in initView.
                lastVisiblePosition = ((LinearLayoutManager)
                        recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // The popup sits at fixed screen coordinates taken from its item, so any scroll
                // closes it, along with the adapter's edit layout.
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                adapter.hideEditLayout();
            }
        });
    }

    /**
     * Handles child taps from the adapter. The operation button toggles the popup, the reason link
     * shows the reject cause, and the card body opens the detail screen.
     */
    @Override
    public void onItemChildClick(View view, Object o, int position) {
        switch (view.getId()) {
            case R.id.rl_operation:
                selectedBean = (FriendsDynamic.DataBean) o;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // A second tap while the popup is showing only closes it, and the newly tapped
                // item is not opened.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                showPopup(location, position, view);
                break;
            case R.id.tv_reason:
                // This fragment is passed as the click listener, so the dialog's tv_dia_sure
                // button ends up in onClick, which dismisses tipDialog.
                tipDialog = ShowTipUtils.show(getContext(), this, R.layout.tip_dialog, true, "驳回原因", ((FriendsDynamic.DataBean) o).getZmanager_reject_cause(), false, true);
                break;
            case R.id.ll_dynamic: //跳转到详情页
                // A tap on a card while the popup is open only closes the popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                FriendsDynamic.DataBean bean = (FriendsDynamic.DataBean) o;
                intent.putExtra("contentId", bean.getZmanager_id());
                intent.putExtra("userId", bean.getZmanager_user_id());
                intent.putExtra("isPraise", bean.getIsPraise());
                intent.putExtra("isCollect", bean.getIsCollect());
                intent.putExtra("isMineDynamic", true);
                // Passes the first comma-separated entry of zmanager_column10; a value with no
                // comma is passed whole.
                intent.putExtra("shareImage", bean.getZmanager_column10().split(",")[0]);
                intent.putExtra("title", bean.getZmanager_title());
                intent.putExtra("checkStatus", bean.getZmanager_status());
                intent.putExtra("articleType", "4");
                startActivity(intent);
                break;
        }
    }

    /**
     * Sets type to "4" and url to the list endpoint on every call, whatever the caller set before.
     * page is left as the caller set it, so a page-1 call replaces the list and a higher page
     * appends.
     */
    public void loadData() {
        type = "4";
        url = "https://app.photo-news.example/mobile_app/user/User/myArticles";
        listPresenter.loadFriendsDynamicWithOptionalProgress();
    }

    /**
     * Builds the popup view once, re-attaches the two button listeners on each show, and sets
     * tvGood from the praise state of dynamics at position.
     */
    public void showPopup(int[] location, int position, View view) {
        this.position = position;
        if (popupWindow == null) {
            popupView = LayoutInflater.from(getContext()).inflate(R.layout.operation_window, null);
            popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            tvGood = popupView.findViewById(R.id.tv_good);
        }

        //操作界面
        popupView.findViewById(R.id.rl_commit).setOnClickListener(MatchFragment.this);
        popupView.findViewById(R.id.rl_like).setOnClickListener(MatchFragment.this);

        if (((FriendsDynamic.DataBean) dynamics.get(position)).getIsPraise().equals(FriendsDynamic.notPraise)) {
            tvGood.setText("赞");
        } else {
            tvGood.setText("已点赞");
        }
        // Shows the popup 115 dp, converted by PicUtils.dip2px, to the left of the tapped view's
        // screen x, and 10 px above its y.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - PicUtils.dip2px(getContext(), 115), location[1] - 10);
    }

    /**
     * Receives clicks from three places: the popup's comment and like buttons, and the tip
     * dialog's confirm button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_commit:
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                intent.putExtra("isCommit", true);
                // The comment button uses selectedBean, which was saved when the popup was opened,
                // rather than the index in position.
                intent.putExtra("contentId", ((FriendsDynamic.DataBean) selectedBean).getZmanager_id());
                intent.putExtra("userId", ((FriendsDynamic.DataBean) selectedBean).getZmanager_user_id());
                intent.putExtra("isPraise", ((FriendsDynamic.DataBean) selectedBean).getIsPraise());
                intent.putExtra("isCollect", ((FriendsDynamic.DataBean) selectedBean).getIsCollect());
                intent.putExtra("shareImage", ((FriendsDynamic.DataBean) selectedBean).getZmanager_column10().split(",")[0]);
                intent.putExtra("title", ((FriendsDynamic.DataBean) selectedBean).getZmanager_title());
                intent.putExtra("checkStatus", selectedBean.getZmanager_status());
                startActivity(intent);
                break;
            // Picks the praise or unfollow endpoint from the item's current state, then sends
            // contentId with typeId "1". success later flips the item at position and posts the
            // change.
            case R.id.rl_like:
                if (((FriendsDynamic.DataBean) dynamics.get(position)).getIsPraise().equals(FriendsDynamic.notPraise)) {
                    url = "https://app.photo-news.example/mobile_app/praise/Praise/praise";
                } else {
                    url = "https://app.photo-news.example/mobile_app/praise/Praise/unfollow";
                }
                contentId = ((FriendsDynamic.DataBean) dynamics.get(position)).getZmanager_id();
                type = "1";
                listPresenter.praiseOrUnpraiseSilently();
                break;
            case R.id.tv_dia_sure:
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Does nothing while a load is in flight. Otherwise it resets to page 1, so the next success
     * clears the list and rebuilds it. Setting loading first also blocks scroll load-more until
     * the response arrives.
     */
    public void refresh() { //登录成功调用刷新
        if (!loading) {
            loading = true;
            page = 1;
            type = "1";
            url = "https://app.photo-news.example/mobile_app/user/User/myArticles";
            loadData();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * For example, for the list endpoint on page 2 this returns userId, page "2" and type. For
     * praise or unfollow it returns userId, contentId and typeId. Any other URL gets only userId.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", LoginState.userId);
        if (url.equals("https://app.photo-news.example/mobile_app/user/User/myArticles")) {
            map.put("page", String.valueOf(page));
            map.put("type", type);
        } else if (url.equals("https://app.photo-news.example/mobile_app/praise/Praise/praise") ||
                url.equals("https://app.photo-news.example/mobile_app/praise/Praise/unfollow")) {
            map.put("contentId", contentId);
            map.put("typeId", type);
        }
        return map;
    }

    /**
     * When loading is set, page is above 1 and errorMsg equals the list endpoint string, the
     * load-more increment is undone, so the next scroll asks for the same page. loading is cleared
     * in every case. The cast throws if the parent is not a MyFragment.
     */
    @Override
    public void error(String url, String errorMsg) {
        super.error(url, errorMsg);
        if (loading && page > 1 && "https://app.photo-news.example/mobile_app/user/User/myArticles".equals(errorMsg)) page--;
        loading = false;
        ((MyFragment) getParentFragment()).stopRefreshing();
    }

    /**
     * Handled exactly like error.
     */
    @Override
    public void fail(String url, String errorMsg) {
        super.fail(url, errorMsg);
        if (loading && page > 1 && "https://app.photo-news.example/mobile_app/user/User/myArticles".equals(errorMsg)) page--;
        loading = false;
        ((MyFragment) getParentFragment()).stopRefreshing();
    }

    /**
     * Dispatches on the URL the response belongs to.
     */
    @Override
    public void success(Object result, String url) {
        switch (url) {
            case "https://app.photo-news.example/mobile_app/user/User/myArticles":
                loading = false;
                ((MyFragment) getParentFragment()).stopRefreshing();
                FriendsDynamic detailEntity1 = (FriendsDynamic) result;
                // A null pageNum keeps the previous pageCount. A non-numeric pageNum makes
                // parseInt throw.
                if (detailEntity1.getPageNum() != null) {
                    pageCount = Integer.parseInt(detailEntity1.getPageNum());
                }
                List<Object> objects = new ArrayList<>();
                if (result instanceof FriendsDynamic) {
                    if (detailEntity1.getData() != null) {
                        // Page 1 replaces the list: items and years are cleared, and only the
                        // footer is added back, so inserts land before it.
                        if (page == 1) {
                            dynamics.clear();
                            dateYears.clear();
                            dynamics.add(new EndLoading());
                        }
                        for (int i = 0; i < detailEntity1.getData().size(); i++) {
                            // zmanager_updatetime is in seconds and is multiplied by 1000 for
                            // DateUtils. A header is added before the first item of each year not
                            // yet seen. For example, page-1 items in years A, A, B give [A header,
                            // item, item, B header, item, footer]. A later page with years B and C
                            // adds only a C header.
                            if (!dateYears.contains(DateUtils.getYear(Long.parseLong(detailEntity1.getData().get(i).getZmanager_updatetime()) * 1000))) {
                                dateYears.add(DateUtils.getYear(Long.parseLong(detailEntity1.getData().get(i).getZmanager_updatetime()) * 1000));
                                //添加不同年份标记
                                objects.add(new DynamicYear(DateUtils.getYear(Long.parseLong(detailEntity1.getData().get(i).getZmanager_updatetime()) * 1000)));
                            }
                            objects.add(detailEntity1.getData().get(i));
                        }

                        // Inserts at size - 1, just before the footer. If dynamics is still empty
                        // because no page-1 response has arrived, the batch is dropped.
                        if (dynamics.size() > 0)
                            dynamics.addAll(dynamics.size() - 1, objects);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;

            // Marks the item as praised and posts its id. This fragment's own clickGood receives
            // the post as well, and that is where the item's thumb-up count is raised and the row
            // redrawn.
            case "https://app.photo-news.example/mobile_app/praise/Praise/praise":
                ((FriendsDynamic.DataBean) dynamics.get(position)).setIsPraise(FriendsDynamic.isPraise);
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.isPraise, Integer.parseInt(((FriendsDynamic.DataBean) dynamics.get(position)).getZmanager_id())));
                tvGood.setText("已点赞");
                break;
            case "https://app.photo-news.example/mobile_app/praise/Praise/unfollow":
                ((FriendsDynamic.DataBean) dynamics.get(position)).setIsPraise(FriendsDynamic.notPraise);
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.notPraise, Integer.parseInt(((FriendsDynamic.DataBean) dynamics.get(position)).getZmanager_id())));
                tvGood.setText("赞");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(BeanHolders.PublicTextPair textPair) {
        // Only a pair whose head is "success" triggers a reload, and refresh skips it if a load is
        // already running.
        if (textPair.getHead().equals("success"))
            refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upArtical(BeanHolders.PinnedFlag flag) {
        // Reloads page 1 directly through loadData, without the loading check or flag that refresh
        // uses.
        if (flag.getPinned()) {
            page = 1;
            loadData();
        }
    }

    /**
     * getSize carries the content id, and -1 means no item. The first DataBean with that id gets
     * the new praise label and, when it has a count, a ±1 change: "12" becomes "13" on praise and
     * "11" otherwise. Only that row is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickGood(BeanHolders.LabelSizeHolder lIsPraise) {
        if (lIsPraise.getSize() != -1) {
            for (int j = 0; j < dynamics.size(); j++) {
                if (dynamics.get(j) instanceof FriendsDynamic.DataBean) {
                    if (((FriendsDynamic.DataBean) dynamics.get(j)).getZmanager_id().equals("" + lIsPraise.getSize())) {
                        ((FriendsDynamic.DataBean) dynamics.get(j)).setIsPraise(lIsPraise.getLabel());
                        if (((FriendsDynamic.DataBean) dynamics.get(j)).getThumb_up_for() != null) {
                            int count = Integer.parseInt(((FriendsDynamic.DataBean) dynamics.get(j)).getThumb_up_for());
                            if (lIsPraise.getLabel().equals(FriendsDynamic.isPraise)) {
                                count++;
                            } else {
                                count--;
                            }
                            ((FriendsDynamic.DataBean) dynamics.get(j)).setThumb_up_for("" + count);
                        }
                        adapter.notifyItemChanged(j);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectDy(BeanHolders.NameCountHolder lIsPraiseCount) {
        // getCount carries the content id and getName the new collect state. Only the first
        // matching item is updated.
        if (lIsPraiseCount.getCount() != -1) {
            for (int j = 0; j < dynamics.size(); j++) {
                if (dynamics.get(j) instanceof FriendsDynamic.DataBean) {
                    if (((FriendsDynamic.DataBean) dynamics.get(j)).getZmanager_id().equals("" + lIsPraiseCount.getCount())) {
                        ((FriendsDynamic.DataBean) dynamics.get(j)).setIsCollect(lIsPraiseCount.getName());
                        adapter.notifyItemChanged(j);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //阅读数
    public void readDy(BeanHolders.PairOfInts lIsPraiseCount) {
        // getWidth carries the content id and getHeight the new read count stored as pageview. -1
        // skips the update.
        if (lIsPraiseCount.getWidth() != -1) {
            for (int j = 0; j < dynamics.size(); j++) {
                if (dynamics.get(j) instanceof FriendsDynamic.DataBean) {
                    if (((FriendsDynamic.DataBean) dynamics.get(j)).getZmanager_id().equals("" + lIsPraiseCount.getWidth())) {
                        ((FriendsDynamic.DataBean) dynamics.get(j)).setPageview("" + lIsPraiseCount.getHeight());
                        adapter.notifyItemChanged(j);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upMatches(BeanHolders.SelectedFlag flag) {
        // Reloads from page 1 through refresh, so it is ignored while another load is running.
        if (flag.getSelected()) {
            refresh();
        }
    }
}
