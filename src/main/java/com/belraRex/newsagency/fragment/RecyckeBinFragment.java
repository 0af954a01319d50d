/*
 * The fragment reads its request url from the url field, and the same field decides which branch
 * of success or error applies. onActivityCreated creates the presenters, requests page 1, and
 * registers the fragment on the EventBus. Scrolling to the end of the list requests the next page
 * while pageCount allows it; success merges each page into dataList with year headers placed
 * before a trailing footer. Item clicks store position and contentId, and confirming a dialog
 * sends a recover or delete request whose success removes that position. refresh, triggered by
 * EventBus events, restarts the list at page 1 unless a load is already running.
 */
package com.belraRex.newsagency.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.belraRex.newsagency.utils.FastClick;
import com.belraRex.newsagency.utils.ShowTipUtils;
import com.belraRex.newsagency.utils.ToastUtiles;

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
 * Recycle-bin list built from the user's type "3" articles, loaded page by page, with per-item
 * recover and delete. The single url field decides which request runs, which params getRequestParams
 * builds, and which branch of success handles the reply.
 */
public class RecyckeBinFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Filled by ButterKnife.bind in onCreateView; it is null before then.
     */
    @BindView(R.id.recycler_recybin)
    RecyclerView recycler_recybin;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private FriendsDynamicAdapter adapter;
    /**
     * lastVisiblePosition is updated on every scroll step; pageIndex is the 1-based page sent as
     * "page" in list requests.
     */
    private int lastVisiblePosition, pageIndex = 1;
    private View rootView;
    /**
     * url is the shared selector for the request: getUrl returns it, and getRequestParams uses it
     * to pick its parameter set; articleType is always "3".
     */
    private String url, articleType;
    /**
     * position is the adapter index of the item last chosen for recover or delete; pageCount is
     * the server's page total from the last list reply.
     */
    private int position, pageCount;
    /**
     * Holds year headers, article items and, after the first page reply, one EndLoading footer
     * that always stays last.
     */
    private List<Object> dataList;
    /**
     * Set before a list request starts and cleared in success, error and fail, so overlapping page
     * loads are prevented.
     */
    private boolean loading;
    private Dialog recoverDialog, deleteDialog;
    /**
     * Years that already have a header in dataList; it is cleared together with dataList on page 1
     * so headers are neither lost nor repeated across pages.
     */
    private Set<String> loadedYears;
    private String contentId;
    private ProgressPresenter listPresenter;
    private CallbackPresenter deletePresenter;

    public static RecyckeBinFragment newInstance(String param1, String param2) {
        RecyckeBinFragment fragment = new RecyckeBinFragment();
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
        rootView = inflater.inflate(R.layout.fragment_recycke_bin, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * The presenters are created before loadData because loadData calls listPresenter. The
     * isRegistered check matters because EventBus throws if the same subscriber registers twice,
     * which could happen when the activity is recreated.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listPresenter = new ProgressPresenter(this, getContext());
        deletePresenter = new CallbackPresenter(this, getContext());
        loadData();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onActivityCreated so the bus drops its reference once
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets url before making the request so that getUrl and getRequestParams, which the presenter
     * reads, describe a list request for the current pageIndex.
     */
    public void loadData() {
        articleType = "3";
        url = "https://api.newsapp.example/mobile_app/user/User/myArticles";
        listPresenter.loadFriendsDynamicWithOptionalProgress();
    }

    /**
     * Creates dataList and the adapter that success and the scroll listener rely on, so this must
     * run before any list reply arrives.
     */
    @Override
    public void initView() {
        dataList = new ArrayList<>();
        loadedYears = new HashSet<>();
        adapter = new FriendsDynamicAdapter(getContext(), R.layout.dynamic_item, dataList, "3");
        recycler_recybin.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_recybin.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recycler_recybin.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling stops with the last adapter item visible; for example,
                // 20 articles plus the footer give 21 items, and a last visible position of 20
                // satisfies 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // With pageIndex 2 and pageCount 3, page 3 is requested; with pageIndex 3 and
                    // pageCount 3, the footer switches to state 2 and nothing loads.
                    if (pageIndex + 1 <= pageCount) {
                        adapter.setFootState(1);
                        // The footer state is set even while a load is running, but pageIndex
                        // advances only when no other load is in progress.
                        if (!loading) {
                            loading = true;
                            pageIndex++;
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
                // The cast holds because initView installs a LinearLayoutManager.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // Rapid repeated taps are dropped before any dialog or activity is opened.
        if (FastClick.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.ll_dynamic:
                Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                // Opens the detail screen for the tapped article, marked as the user's own and as
                // a recycle-bin item.
                intent.putExtra("contentId", ((FriendsDynamic.DataBean) data).getZmanager_id());
                intent.putExtra("userId", ((FriendsDynamic.DataBean) data).getZmanager_user_id());
                intent.putExtra("isPraise", ((FriendsDynamic.DataBean) data).getIsPraise());
                intent.putExtra("isCollect", ((FriendsDynamic.DataBean) data).getIsCollect());
                intent.putExtra("isMineDynamic", true);
                intent.putExtra("isReDynamic", true);
                startActivity(intent);
                break;
            // 恢复文章
            case R.id.rl_edit_back:
                // Each dialog is built once and shown again on later taps; the fragment is passed
                // as the listener, so the dialog's buttons reach onClick.
                if (recoverDialog == null)
                    recoverDialog = ShowTipUtils.show(getContext(), this, R.layout.tip_dialog, true, "确定恢复文章吗", "恢复的文章会进入到草稿箱，需要重新编辑发布", false, false);
                else
                    recoverDialog.show();
                // position and contentId are stored because the confirm button in onClick has no
                // other way to know which item it acts on.
                this.position = position;
                contentId = ((FriendsDynamic.DataBean) data).getZmanager_id();
                break;
            // 彻底删除
            case R.id.rl_dynamic_del:
                contentId = ((FriendsDynamic.DataBean) data).getZmanager_id();
                if (deleteDialog == null)
                    deleteDialog = ShowTipUtils.show(getContext(), this, R.layout.tip_dialog, true, "是否彻底删除？");
                else
                    deleteDialog.show();
                this.position = position;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dia_cancel:
                if (recoverDialog != null && recoverDialog.isShowing())
                    recoverDialog.dismiss();
                else
                    deleteDialog.dismiss();
                break;
            case R.id.tv_dia_sure:
                if (recoverDialog != null && recoverDialog.isShowing()) {
                    // url must be set before the request, because getRequestParams and success both key
                    // on it.
                    url = "https://api.newsapp.example/mobile_app/article/Article/recoverArticle";
                    listPresenter.recoverArticleSilently();
                    recoverDialog.dismiss();
                } else {
                    deleteDialog.dismiss();
                    // As with recovery, url is switched before the request so the parameters carry
                    // contentId and success takes the delete branch.
                    url = "https://api.newsapp.example/mobile_app/article/Article/delArticle";
                    deletePresenter.deleteArticle();
                }
                break;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (url.equals("https://api.newsapp.example/mobile_app/user/User/myArticles")) {
            params.put("page", String.valueOf(pageIndex));
            params.put("type", articleType);
        } else if (url.equals("https://api.newsapp.example/mobile_app/article/Article/delArticle")) {
            params.put("contentId", contentId);
        } else if (url.equals("https://api.newsapp.example/mobile_app/article/Article/recoverArticle")) {
            params.put("contentId", contentId);
        }
        return params;
    }

    /**
     * Restarting at page 1 makes success clear dataList and loadedYears before adding items. The
     * call does nothing while another load is running.
     */
    public void refresh() {
        if (!loading) {
            loading = true;
            pageIndex = 1;
            loadData();
        }
    }

    @Override
    public void error(String from, String msg) {
        super.error(from, msg);
        loading = false;
        if ("https://api.newsapp.example/mobile_app/user/User/myArticles".equals(msg) && pageIndex > 1)
            pageIndex--;
        ((MyFragment) getParentFragment()).stopRefreshing();
    }

    @Override
    public void fail(String from, String msg) {
        super.fail(from, msg);
        loading = false;
        if ("https://api.newsapp.example/mobile_app/user/User/myArticles".equals(msg) && pageIndex > 1)
            pageIndex--;
        ((MyFragment) getParentFragment()).stopRefreshing();
    }

    @Override
    public void success(Object response, String from) {
        // from is the url the request was made with, so it matches the constants used in
        // getRequestParams.
        switch (from) {
            // 回收站
            case "https://api.newsapp.example/mobile_app/user/User/myArticles":
                loading = false;
                ((MyFragment) getParentFragment()).stopRefreshing();
                // A null pageNum keeps the previous pageCount; a value that is not a number makes
                // parseInt throw.
                if (((FriendsDynamic) response).getPageNum() != null)
                    pageCount = Integer.parseInt(((FriendsDynamic) response).getPageNum());
                List<Object> dynamicTemp = new ArrayList<>();
                if (response instanceof FriendsDynamic) {
                    if (((FriendsDynamic) response).getData() != null) {
                        // Only page 1 resets the list, and it re-adds the footer so that the
                        // insertion at dataList.size() - 1 below always lands before it.
                        if (pageIndex == 1) {
                            dataList.clear();
                            loadedYears.clear();
                            dataList.add(new EndLoading());
                        }
                        for (int i = 0; i < ((FriendsDynamic) response).getData().size(); i++) {
                            boolean isParseSuccess = true;
                            long res = 0L;
                            try {
                                // The update time is in seconds; multiplying by 1000 gives
                                // milliseconds for getYear. The getYear call here only tests
                                // whether the value can be parsed and converted.
                                res = Long.parseLong(((FriendsDynamic) response).getData().get(i).getZmanager_updatetime());
                                DateUtils.getYear(res * 1000l);
                            } catch (Exception e) {
                                isParseSuccess = false;
                            }
                            if (!isParseSuccess) {
                                ((FriendsDynamic) response).getData().get(i).setZmanager_updatetime(String.valueOf(System.currentTimeMillis() / 1000));
                            }
                            // A header is added only the first time a year appears, even across
                            // pages, because loadedYears is cleared only on page 1.
                            if (!loadedYears.contains(DateUtils.getYear(Long.parseLong(((FriendsDynamic) response).getData().get(i).getZmanager_updatetime()) * 1000l))) {
                                loadedYears.add(DateUtils.getYear(Long.parseLong(((FriendsDynamic) response).getData().get(i).getZmanager_updatetime()) * 1000l));
                                dynamicTemp.add(new DynamicYear(DateUtils.getYear(Long.parseLong(((FriendsDynamic) response).getData().get(i).getZmanager_updatetime()) * 1000l)));
                            }
                            dynamicTemp.add(((FriendsDynamic) response).getData().get(i));
                        }
                        dataList.addAll(dataList.size() - 1, dynamicTemp);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            // 删除
            case "https://api.newsapp.example/mobile_app/article/Article/delArticle":
                ToastUtiles.showShort(getContext(), "删除成功");
                // Removes the item at the position stored when its dialog opened, then rebinds
                // every row so the shifted positions are refreshed.
                dataList.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(0, dataList.size());
                break;
            // 恢复
            case "https://api.newsapp.example/mobile_app/article/Article/recoverArticle":
                dataList.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(0, dataList.size());
                // After a successful recovery this posts a ShownFlag(true) event on the EventBus.
                EventBus.getDefault().post(new BeanHolders.ShownFlag(true));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reback(BeanHolders.LoadedFlag loaded) {
        if (loaded.getLoaded()) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(BeanHolders.PublicTextPair pair) {
        if (pair.getHead().equals("success"))
            refresh();
    }
}
