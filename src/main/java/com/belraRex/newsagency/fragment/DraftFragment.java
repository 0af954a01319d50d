/*
 * Lists the current user's articles, requested with type 2, as a paged list grouped under year
 * headers, and lets each row be opened in EditWorksActivity in draft mode or deleted. One mutable
 * url field decides which parameters getRequestParams returns: loadData points it at the article
 * list, and the delete confirmation points it at the delete endpoint. success branches on the url
 * it receives, either appending a page to dataList ahead of a trailing EndLoading footer or
 * removing the deleted row. The scroll listener, refresh and the result callbacks share page,
 * pageCount and loading, and EventBus events trigger a refresh from page 1.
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
import com.belraRex.newsagency.friends.EditWorksActivity;
import com.belraRex.newsagency.friends.adapter.FriendsDynamicAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.DateUtils;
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

public class DraftFragment extends BaseFragment implements View.OnClickListener,BaseRecyclerAdapter.OnItemClickListener{
    private String param1;
    private String param2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View rootView;
    @BindView(R.id.recycler_draft)RecyclerView recycler_draft;
    private ProgressPresenter presenter;
    private FriendsDynamicAdapter adapter;
    private List<Object> dataList;
    private String url;
    /**
     * page is 1-based and holds the last page requested; pageCount comes from the response's page
     * number field; lastVisiblePosition is updated while scrolling and read when scrolling stops.
     */
    private int page = 1,pageCount,lastVisiblePosition;
    /**
     * Paging and refresh set this before requesting, and every list result clears it; while it is
     * true, further paging and refresh requests are skipped.
     */
    private boolean loading;
    private String type;
    /**
     * Years that already have a header row in dataList, so a year that continues onto the next
     * page gets no second header.
     */
    private Set<String> yearSet;
    private CallbackPresenter deletePresenter;
    /**
     * contentId and position hold the row chosen for deletion: onClick sends contentId, and
     * success removes the row at position.
     */
    private String contentId;
    /**
     * Built on the first delete tap and re-shown on later ones.
     */
    private Dialog deleteDialog;
    private int position;

    /**
     * The two strings go into the arguments Bundle, which Android keeps when it recreates the
     * fragment; onCreate reads them back.
     */
    public static DraftFragment newInstance(String param1, String param2) {
        DraftFragment fragment = new DraftFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draft, container, false);
        rootView = view;
        ButterKnife.bind(this, view);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new ProgressPresenter(this, getContext());
        deletePresenter = new CallbackPresenter(this,getContext());
        loadData();
        // The isRegistered check avoids registering twice if onActivityCreated runs again for the
        // same instance, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription lasts until the fragment itself is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }

    public void loadData() {
        // url and type are reset on every load, which also undoes the switch to the delete
        // endpoint made in onClick; page is left as the caller set it.
        type = "2";
        url = "https://api.service.example/mobile_app/user/User/myArticles";
        presenter.loadFriendsDynamicWithOptionalProgress();
    }

    @Override
    public void initView() {
        // success and the scroll listener use the dataList, yearSet and adapter created here; the
        // adapter shares dataList, so success edits that list in place and then notifies.
        dataList = new ArrayList<>();
        yearSet = new HashSet<>();
        adapter = new FriendsDynamicAdapter(getContext(), R.layout.dynamic_item, dataList, "2");
        recycler_draft.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_draft.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recycler_draft.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // scrolled to the footer: load the next page if there is one
                if (newState == 0 && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // Example: with pageCount 3, being on page 2 requests page 3; on page 3, 4 >
                    // 3, so the footer is set to state 2 and no request is made.
                    if (page + 1 <= pageCount) {
                        adapter.setFootState(1);
                        // The footer state changes even while a request is in flight; only the
                        // request itself is guarded by loading.
                        if (!loading) {
                            loading = true;
                            page += 1;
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
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Cached here because onScrollStateChanged only receives the new state, not the
                // visible range.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onItemClick(View view, Object o, int position) {
        // Switches on the id of the tapped child view; o is cast to FriendsDynamic.DataBean, so
        // these ids must come only from article rows, not from year headers or the footer.
        switch (view.getId()){
            case R.id.rl_dynamic_del:
                // The id and position are stored now because the request is only sent after the
                // user confirms in onClick.
                this.position = position;
                contentId = ((FriendsDynamic.DataBean)o).getZmanager_id();
                // This fragment is passed as the dialog's listener, and onClick handles the cancel
                // and confirm ids.
                if (deleteDialog == null)
                    deleteDialog = ShowTipUtils.show(getContext(),this,R.layout.tip_dialog,true,"是否彻底删除？");
                else deleteDialog.show();
                break;
            // A tap on the row and a tap on rl_edit_back do the same thing: open EditWorksActivity
            // in draft mode for the row's id, sliding in from the bottom with no exit animation.
            case R.id.ll_dynamic:
                this.position = position;
                Intent intent1 = new Intent(getActivity(), EditWorksActivity.class);
                intent1.putExtra("isDraft",true);
                intent1.putExtra("contentId",((FriendsDynamic.DataBean)o).getZmanager_id());
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
            break;
            case R.id.rl_edit_back:
                this.position = position;
                Intent intent = new Intent(getActivity(), EditWorksActivity.class);
                intent.putExtra("isDraft",true);
                intent.putExtra("contentId",((FriendsDynamic.DataBean)o).getZmanager_id());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_dia_cancel:
                deleteDialog.dismiss();
                break;
            case R.id.tv_dia_sure:
                deleteDialog.dismiss();
                // url must change before deleteArticle so the request carries contentId instead of
                // page and type. It stays on the delete endpoint until loadData sets it back.
                url = "https://api.service.example/mobile_app/article/Article/delArticle";
                deletePresenter.deleteArticle();
                break;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // userId is always sent; the other parameters depend on which endpoint url currently
        // names, and an unmatched url gets userId alone.
        Map<String ,String> map = new HashMap<>();
        map.put("userId",LoginState.userId);
        switch (url){
            case "https://api.service.example/mobile_app/user/User/myArticles":
                map.put("page",String.valueOf(page));
                map.put("type",type);
                break;
            case "https://api.service.example/mobile_app/article/Article/delArticle":
                map.put("contentId",contentId);
                break;
        }
        return map;
    }

    /**
     * Ignored while a list request is in flight; otherwise it restarts at page 1, which makes
     * success clear the list and the year set before adding.
     */
    public void refresh() {
        if (!loading) {
            loading = true;
            page = 1;
            loadData();
        }
    }

    @Override
    public void error(String url, String error) {
        super.error(url, error);
        if (loading && page > 1 && "https://api.service.example/mobile_app/user/User/myArticles".equals(error))
            page -= 1;
        // Clearing loading lets paging and refresh run again, and the parent's refresh indicator
        // is stopped; the parent must be a MyFragment or the cast throws.
        loading = false;
        ((MyFragment)getParentFragment()).stopRefreshing();
    }

    @Override
    public void fail(String url, String error) {
        super.fail(url, error);
        if (loading && page > 1 && "https://api.service.example/mobile_app/user/User/myArticles".equals(error))
            page -= 1;
        // Same clean-up as error: loading is cleared and the parent's indicator stopped.
        loading = false;
        ((MyFragment)getParentFragment()).stopRefreshing();
    }

    @Override
    public void success(Object o, String url) {
        switch (url){
            case "https://api.service.example/mobile_app/user/User/myArticles":
                loading = false;
                ((MyFragment)getParentFragment()).stopRefreshing();
                FriendsDynamic dynamic = (FriendsDynamic) o;
                // pageCount keeps its previous value when the response carries no page number.
                if (dynamic.getPageNum() != null)
                    pageCount = Integer.parseInt(dynamic.getPageNum());
                List<Object> list = new ArrayList<>();
                if (o instanceof FriendsDynamic && ((FriendsDynamic) o).getData() != null) {
                    // On page 1, the list is reset to just the EndLoading footer and yearSet is
                    // emptied, so headers start afresh.
                    if (page == 1) {
                        dataList.clear();
                        dataList.add(new EndLoading());
                        yearSet.clear();
                    }
                    for (int i = 0; i < dynamic.getData().size(); i++) {
                        // an unparsable update time is replaced by the current time
                        try {
                            // The stored time is in seconds, so it is multiplied by 1000 before
                            // getYear.
                            DateUtils.getYear(Long.parseLong(((FriendsDynamic) o).getData().get(i).getZmanager_updatetime())*1000);
                        }catch (Exception e){
                            // The fallback is written back in seconds, so the later parses of the
                            // same item succeed.
                            dynamic.getData().get(i).setZmanager_updatetime(String.valueOf(System.currentTimeMillis()/1000));
                        }
                        // a year header goes before the first item of each year
                        if (!yearSet.contains(DateUtils.getYear(Long.parseLong(dynamic.getData().get(i).getZmanager_updatetime())*1000))) {
                            yearSet.add(DateUtils.getYear(Long.parseLong(dynamic.getData().get(i).getZmanager_updatetime())*1000));
                            list.add(new DynamicYear(DateUtils.getYear(Long.parseLong(dynamic.getData().get(i).getZmanager_updatetime())*1000)));
                        }
                        // Example: items from one year, the same year, then an earlier year become
                        // header, item, item, header, item; a later page that starts in that
                        // earlier year adds no header because yearSet already holds it.
                        list.add(dynamic.getData().get(i));
                    }
                    // Inserting at size - 1 keeps EndLoading as the last element; on page 1 that
                    // index is 0.
                    dataList.addAll(dataList.size() - 1, list);
                    adapter.notifyDataSetChanged();
                }
                break;
            case "https://api.service.example/mobile_app/article/Article/delArticle":
                ToastUtiles.showShort(getContext(),"删除成功");
                // The row stored in onItemClick is removed by index, then the whole range is
                // rebound so each visible row's bound position matches its new index.
                dataList.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(0,dataList.size());
                break;
        }
    }

    /**
     * Delivered on the main thread; each handler goes through refresh, so an event that arrives
     * during a load does not start a second one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reback(BeanHolders.ShownFlag shownFlag) {
        if (shownFlag.getShown()) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upSuccess(BeanHolders.PinnedFlag pinnedFlag) {
        // Refreshes only when the pinned flag is set.
        if (pinnedFlag.getPinned()) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(BeanHolders.PublicTextPair publicTextPair){
        // Refreshes only when the pair's head equals "success".
        if (publicTextPair.getHead().equals("success")){
            refresh();
        }
    }
}
