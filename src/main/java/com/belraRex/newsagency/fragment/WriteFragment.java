/*
 * Shows the articles that the myArticles endpoint returns for LoginState.userId in a paged
 * RecyclerView, grouped under year headers, and handles the praise, comment, edit, delete and
 * detail actions on each row. Requests go through ProgressPresenter and CallbackPresenter, which
 * read getUrl and getRequestParams from this fragment and report back to success, error or fail
 * with the url the reply belongs to. Because there is a single url field, it must be set together
 * with contentId, articleType and pageIndex just before each request starts. An EndLoading footer
 * stays last in the list, and scrolling onto it loads the next page, while the loading flag blocks
 * overlapping loads. EventBus messages update the praise, collect and view counts of matching
 * rows, or trigger a reload.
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
import com.belraRex.newsagency.friends.EditWorksActivity;
import com.belraRex.newsagency.friends.adapter.FriendsDynamicAdapter;
import com.belraRex.newsagency.model.BeanHolders.LabelSizeHolder;
import com.belraRex.newsagency.model.BeanHolders.LoadedFlag;
import com.belraRex.newsagency.model.BeanHolders.NameCountHolder;
import com.belraRex.newsagency.model.BeanHolders.PairOfInts;
import com.belraRex.newsagency.model.BeanHolders.PinnedFlag;
import com.belraRex.newsagency.model.BeanHolders.PublicTextPair;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.DateUtils;
import com.belraRex.newsagency.utils.FastClick;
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
 * Implements OnClickListener for the popup and dialog buttons and OnItemClickListener for taps
 * inside list rows, and both dispatch on the view id.
 */
public class WriteFragment extends BaseFragment implements View.OnClickListener,BaseRecyclerAdapter.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View rootView;
    /**
     * Mixed list shared with the adapter: DynamicYear headers, FriendsDynamic.DataBean rows and
     * one EndLoading footer kept at the end once page 1 has loaded.
     */
    private List<Object> dynamics;
    /**
     * Years that already have a header. The set is kept across pages, so a year seen on page 1
     * gets no second header on page 2, and it is cleared only when page 1 reloads.
     */
    private Set<String> yearSet;         //年份集合
    private FriendsDynamicAdapter adapter;
    /**
     * Updated on every scroll and compared with the item count to tell when the footer is visible.
     */
    private int lastVisiblePosition;
    private PopupWindow popupWindow;
    private View popupView;
    private TextView goodText;
    /**
     * Row index of the last popup opened; both the praise request and its success handler read and
     * write this row.
     */
    private int clickedPosition;
    /**
     * Endpoint of the next request; getRequestParams branches on it to choose the parameters.
     */
    private String url;

    private String articleType;         //请求文章的类型

    /**
     * pageIndex starts at 1. pageCount comes from the server's pageNum and stays 0 until the first
     * reply, so reaching the footer before then shows no more data.
     */
    private int pageIndex = 1, pageCount;
    /**
     * Set before a page request and cleared in success, error and fail; refreshArticles and scroll
     * paging skip their request while it is true.
     */
    private boolean loading;     //是否正在加载
    private ProgressPresenter presenter;     //网络类

    private String contentId;
    private FriendsDynamic.DataBean selectedDynamic;
    private Dialog deleteDialog, reasonDialog;          //投稿拒绝原因
    private CallbackPresenter deletePresenter;
    /**
     * List index of the row waiting for delete confirmation, set when its delete item is tapped.
     */
    private int deletePosition;
    @BindView(R.id.recycler_write)
    RecyclerView recycler_write;

    public WriteFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle so that onCreate can read them back when the
     * system recreates the fragment.
     */
    public static WriteFragment newInstance(String param1, String param2) {
        WriteFragment fragment = new WriteFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_write, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // deletePresenter exists before the first request. The presenter for listing and praise is
        // created lazily in requestArticles.
        deletePresenter = new CallbackPresenter(this, getContext());
        requestArticles();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closes the operations popup when the fragment is hidden, so it does not stay on screen.
        if (hidden) {
            dismissPopup();
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds the list, the year set and the adapter that success fills. The adapter holds the same
     * dynamics list, so later changes only need notify calls.
     */
    @Override
    public void initView() {
        dynamics = new ArrayList<>();
        yearSet = new HashSet<>();
        adapter = new FriendsDynamicAdapter(getContext(), R.layout.dynamic_item, dynamics,true,"1");
        recycler_write.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_write.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recycler_write.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling stops with the last item, the footer, visible. Example:
                // with pageCount 3 and pageIndex 3, 4 > 3, so the footer shows no more data and
                // nothing is requested; with pageIndex 2, the index becomes 3 and page 3 is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (pageIndex + 1 > pageCount) {
                        adapter.setFootState(2);//没有更多数据
                    } else {
                        adapter.setFootState(1);//加载中
                        // If a request is already running, the footer still shows loading but no
                        // second request starts.
                        if (!loading) {
                            loading = true;
                            pageIndex++;
                            requestArticles();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll also closes the popup and the row edit layout, because the popup is
                // placed at fixed screen coordinates.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                adapter.hideEditLayout();
            }
        });
    }

    /**
     * Row taps arrive here with the row's item and adapter position. FastClick drops rapid repeats
     * before any dialog, popup or activity opens.
     */
    @Override
    public void onItemChildClick(View view, Object item, int position) {
        if (FastClick.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_reason://投稿拒绝原因
                reasonDialog = ShowTipUtils.show(getContext(), this, R.layout.tip_dialog, true, "驳回原因",
                        ((FriendsDynamic.DataBean) item).getZmanager_reject_cause(), false, true);
                break;
            case R.id.rl_operation://更多操作
                // Kept for the popup's comment button, which reads it in onClick.
                selectedDynamic = (FriendsDynamic.DataBean) item;
                int[] location = new int[2];
                // The tapped button's screen coordinates anchor the popup, and tapping again while
                // it is open only closes it.
                view.getLocationOnScreen(location);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showOperationPopup(location, position, view);
                }
                break;
            case R.id.ll_edit://编辑
                // Opens the editor in edit mode for this article's id, after hiding the row edit
                // layout.
                adapter.hideEditLayout();
                Intent intent = new Intent(getActivity(), EditWorksActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("contentId", ((FriendsDynamic.DataBean) item).getZmanager_id());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);//页面动画展示
                break;
            case R.id.ll_del://删除
                // Kept for onClick, which deletes once the dialog is confirmed. The dialog is
                // built once and reused, and its buttons are routed to this fragment's onClick.
                contentId = ((FriendsDynamic.DataBean) item).getZmanager_id();
                deletePosition = position;
                if (deleteDialog == null) {
                    deleteDialog = ShowTipUtils.show(this.getContext(), this, R.layout.tip_dialog, false, "是否删除此文章？", "删除的文章会进入回收站", true, false);
                } else {
                    deleteDialog.show();
                }
                break;
            case R.id.ll_dynamic:
                // While the popup is open, tapping a row only closes the popup instead of opening
                // the detail screen.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    Intent intent1 = new Intent(getActivity(), DynamicDetailActivity.class);//进入文章详情界面
                    FriendsDynamic.DataBean ds= (FriendsDynamic.DataBean) item;
                    intent1.putExtra("contentId", ds.getZmanager_id());
                    intent1.putExtra("userId", ds.getZmanager_user_id());
                    intent1.putExtra("isPraise", ds.getIsPraise());
                    intent1.putExtra("isCollect", ds.getIsCollect());
                    intent1.putExtra("isMineDynamic", true);
                    // The share image is the first comma-separated entry of column10; a value with
                    // no comma is passed whole.
                    intent1.putExtra("shareImage", ds.getZmanager_column10().split(",")[0]);
                    intent1.putExtra("title", ds.getZmanager_title());
                    intent1.putExtra("checkStatus", ds.getZmanager_status());
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Always asks for type 1 at the current pageIndex, so callers adjust pageIndex first. The
     * presenter is created once here and reused for praise requests in onClick.
     */
    public void requestArticles() {
        articleType = "1";
        url = "https://news.example/mobile_app/user/User/myArticles";
        if (presenter == null) {
            presenter = new ProgressPresenter(this, getContext());
        }
        presenter.loadFriendsDynamicWithOptionalProgress();
    }

    /**
     * The popup view is inflated once and reused. Its listeners and praise label are refreshed on
     * every show so they match the row at position.
     */
    public void showOperationPopup(int[] location, int position, View view) {
        clickedPosition = position;
        if (popupWindow == null) {
            popupView = LayoutInflater.from(getContext()).inflate(R.layout.operation_window, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            goodText = (TextView) popupView.findViewById(R.id.tv_good);
        }
        popupView.findViewById(R.id.rl_commit).setOnClickListener(this);
        popupView.findViewById(R.id.rl_like).setOnClickListener(this);
        if (((FriendsDynamic.DataBean) dynamics.get(position)).getIsPraise().equals(FriendsDynamic.notPraise)) {
            goodText.setText("赞");
        } else {
            goodText.setText("已点赞");
        }
        // Placed at absolute screen coordinates, 115 dp to the left of the anchor and 10 px above
        // it.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - PicUtils.dip2px(getContext(), 115), location[1] - 10);
    }

    /**
     * Handles dialog and popup buttons by id. Delete and praise share the single url field, so
     * each case sets url before its request starts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In this dialog the cancel-id button is the delete action. url must be set before
            // deleteArticle so getRequestParams sends only contentId. The row is removed locally
            // without waiting for the response, and the range change rebinds the positions that
            // shifted.
            case R.id.tv_dia_cancel://删除
                url = "https://news.example/mobile_app/article/Article/delArticle";
                deletePresenter.deleteArticle();
                dynamics.remove(deletePosition);
                adapter.notifyItemRemoved(deletePosition);
                adapter.notifyItemRangeChanged(0, dynamics.size());
                deleteDialog.dismiss();
                break;
            // Closes whichever dialog is showing, checking the delete dialog first; the
            // reject-reason dialog uses the same layout and button ids.
            case R.id.tv_dia_sure:
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                } else if (reasonDialog != null && reasonDialog.isShowing()) {
                    reasonDialog.dismiss();
                }
                break;
            case R.id.rl_commit://评论
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Comment opens the detail screen with isCommit set, using the article saved when
                // the popup opened rather than clickedPosition.
                Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                intent.putExtra("isCommit", true);
                intent.putExtra("contentId", selectedDynamic.getZmanager_id());
                intent.putExtra("userId", selectedDynamic.getZmanager_user_id());
                intent.putExtra("isPraise", selectedDynamic.getIsPraise());
                intent.putExtra("isCollect", selectedDynamic.getIsCollect());
                intent.putExtra("shareImage", selectedDynamic.getZmanager_column10().split(",")[0]);
                intent.putExtra("title", selectedDynamic.getZmanager_title());
                intent.putExtra("checkStatus", selectedDynamic.getZmanager_status());
                startActivity(intent);
                break;
            case R.id.rl_like://点击赞
                // The url picks praise or unfollow from the current state, and contentId and
                // articleType must be set before praiseOrUnpraiseSilently reads them through
                // getRequestParams.
                if (((FriendsDynamic.DataBean) dynamics.get(clickedPosition)).getIsPraise().equals(FriendsDynamic.notPraise)) {
                    url = "https://news.example/mobile_app/praise/Praise/praise";
                } else {
                    url = "https://news.example/mobile_app/praise/Praise/unfollow";
                }
                contentId = ((FriendsDynamic.DataBean) dynamics.get(clickedPosition)).getZmanager_id();
                articleType = "1";
                // presenter already exists here because requestArticles ran from
                // onActivityCreated.
                presenter.praiseOrUnpraiseSilently();
                break;
        }
    }

    /**
     * Restarts from page 1, and success then clears the list before adding. A refresh during a
     * running load is dropped, not queued.
     */
    public void refreshArticles() {
        if (!loading) {
            loading = true;
            pageIndex = 1;
            articleType = "1";
            url = "https://news.example/mobile_app/user/User/myArticles";
            requestArticles();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Builds the parameters from the current url. userId is always included; the list adds page
     * and type, praise or unfollow add contentId and typeId, and delete adds contentId alone. Any
     * other url sends userId only.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (this.url.equals("https://news.example/mobile_app/user/User/myArticles")) {
            params.put("page", String.valueOf(pageIndex));
            params.put("type", articleType);
        } else if (this.url.equals("https://news.example/mobile_app/praise/Praise/praise") || this.url.equals("https://news.example/mobile_app/praise/Praise/unfollow")) {
            params.put("contentId", contentId);
            params.put("typeId", articleType);
        } else if (this.url.equals("https://news.example/mobile_app/article/Article/delArticle")) {
            params.put("contentId", contentId);
        }
        return params;
    }

    @Override
    public void error(String url, String requestError) {
        super.error(url, requestError);
        // Clearing loading lets scroll paging and refresh try again, and a failed next page is
        // requested again on the next scroll. The cast assumes the parent fragment is a MyFragment.
        if ("https://news.example/mobile_app/user/User/myArticles".equals(requestError) && pageIndex > 1) {
            pageIndex--;
        }
        loading = false;
        ((MyFragment) getParentFragment()).stopRefreshing();
    }

    /**
     * Handled like error: loading is cleared and the parent's refresh indicator stops.
     */
    @Override
    public void fail(String url, String errorMessage) {
        super.fail(url, errorMessage);
        if ("https://news.example/mobile_app/user/User/myArticles".equals(errorMessage) && pageIndex > 1) {
            pageIndex--;
        }
        loading = false;
        ((MyFragment) getParentFragment()).stopRefreshing();
    }

    /**
     * Dispatches on the url passed with the reply, not on the current url field.
     */
    @Override
    public void success(Object result, String url) {
        switch (url) {
            case "https://news.example/mobile_app/user/User/myArticles":
                loading = false;
                ((MyFragment) getParentFragment()).stopRefreshing();
                FriendsDynamic friendsDynamic = ((FriendsDynamic) result);
                if (friendsDynamic.getPageNum() != null) {
                    // pageNum arrives as a string; when it is missing, the previous pageCount is
                    // kept.
                    pageCount = Integer.parseInt(friendsDynamic.getPageNum());
                }
                List<Object> objectList = new ArrayList<>();
                if (result instanceof FriendsDynamic) {
                    if (friendsDynamic.getData() != null) {
                        // Page 1 replaces everything and re-adds the footer, so that later pages
                        // insert before it.
                        if (pageIndex == 1) {
                            dynamics.clear();
                            yearSet.clear();
                            dynamics.add(new EndLoading());
                        }
                        for (int i = 0; i < friendsDynamic.getData().size(); i++) {
                            // updatetime is in seconds and is multiplied by 1000 for
                            // DateUtils.getYear. A header goes before the first article of each
                            // new year. Example: page 1 with articles from years A, A and B gives
                            // header A, two rows, header B and one row; a page 2 article from year
                            // B gets no new header.
                            if (!yearSet.contains(DateUtils.getYear(Long.parseLong(friendsDynamic.getData().get(i).getZmanager_updatetime())*1000))) {
                                yearSet.add(DateUtils.getYear(Long.parseLong(friendsDynamic.getData().get(i).getZmanager_updatetime())*1000));
                                objectList.add(new DynamicYear(DateUtils.getYear(Long.parseLong(friendsDynamic.getData().get(i).getZmanager_updatetime())*1000)));
                            }
                            objectList.add(friendsDynamic.getData().get(i));
                        }
                        if (dynamics.size() > 0) {
                            // Inserting at size minus 1 puts the new items just before the footer.
                            // If the list is still empty because page 1 never loaded, nothing is
                            // added.
                            dynamics.addAll(dynamics.size() - 1, objectList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            // Marks the popup's row as praised, posts its id, and relabels the popup. This
            // fragment's own clickGood receives the post and raises the row's like count. The id
            // must parse as an int.
            case "https://news.example/mobile_app/praise/Praise/praise"://点赞
                ((FriendsDynamic.DataBean) dynamics.get(clickedPosition)).setIsPraise(FriendsDynamic.isPraise);
                EventBus.getDefault().post(new LabelSizeHolder(FriendsDynamic.isPraise,Integer.parseInt(((FriendsDynamic.DataBean)dynamics.get(clickedPosition)).getZmanager_id())));
                goodText.setText("已点赞");
                break;
            case "https://news.example/mobile_app/praise/Praise/unfollow"://取消点赞
                ((FriendsDynamic.DataBean) dynamics.get(clickedPosition)).setIsPraise(FriendsDynamic.notPraise);
                EventBus.getDefault().post(new LabelSizeHolder(FriendsDynamic.notPraise,Integer.parseInt(((FriendsDynamic.DataBean)dynamics.get(clickedPosition)).getZmanager_id())));
                goodText.setText("赞");
                break;
            // The row was already removed locally in onClick, so only LoadedFlag(true) is posted
            // here.
            case "https://news.example/mobile_app/article/Article/delArticle"://删除文章
                EventBus.getDefault().post(new LoadedFlag(true));
                break;
            default:
                break;
        }
    }

    /**
     * A PublicTextPair whose head is success reloads from page 1 through refreshArticles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(PublicTextPair message) {
        if (message.getHead().equals("success")) {
            refreshArticles();
        }
    }

    /**
     * A pinned PinnedFlag reloads page 1 directly, without checking or setting loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upArtical(PinnedFlag message) {
        if (message.getPinned()) {
            pageIndex = 1;
            requestArticles();
        }
    }

    /**
     * getSize carries the article id, with -1 meaning skip, and getLabel carries the new praise
     * state. Only the first row whose id matches changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickGood(LabelSizeHolder message) {
        if (message.getSize() != -1) {
            for (int i = 0; i < dynamics.size(); i++) {
                if (dynamics.get(i) instanceof FriendsDynamic.DataBean && ((FriendsDynamic.DataBean) dynamics.get(i)).getZmanager_id().equals(message.getSize() + "")) {
                    ((FriendsDynamic.DataBean) dynamics.get(i)).setIsPraise(message.getLabel());
                    if (((FriendsDynamic.DataBean) dynamics.get(i)).getThumb_up_for() != null) {
                        // The like count moves by one, for example "5" becomes "6" on praise and
                        // "4" on unpraise; a null count is left alone.
                        int index = Integer.parseInt(((FriendsDynamic.DataBean) dynamics.get(i)).getThumb_up_for());
                        if (message.getLabel().equals(FriendsDynamic.isPraise)) {
                            index = index + 1;
                        } else {
                            index = index - 1;
                        }
                        ((FriendsDynamic.DataBean) dynamics.get(i)).setThumb_up_for(index + "");
                    }
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Same lookup, keyed by getCount as the article id; getName carries the new collect state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectDy(NameCountHolder message) {
        if (message.getCount() != -1) {
            for (int i = 0; i < dynamics.size(); i++) {
                if (dynamics.get(i) instanceof FriendsDynamic.DataBean && ((FriendsDynamic.DataBean) dynamics.get(i)).getZmanager_id().equals(message.getCount() + "")) {
                    ((FriendsDynamic.DataBean) dynamics.get(i)).setIsCollect(message.getName());
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * getWidth carries the article id, and getHeight the new page view count, which is stored as a
     * string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readDy(PairOfInts message) {
        if (message.getWidth() != -1) {
            for (int i = 0; i < dynamics.size(); i++) {
                if (dynamics.get(i) instanceof FriendsDynamic.DataBean && ((FriendsDynamic.DataBean) dynamics.get(i)).getZmanager_id().equals(message.getWidth() + "")) {
                    ((FriendsDynamic.DataBean) dynamics.get(i)).setPageview(message.getHeight()+"");
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
