/*
 * Shows the circles the logged-in user has joined as a paged list with pull-to-refresh and
 * load-more on scroll. onActivityCreated sets the endpoint and asks ProgressPresenter for the
 * first page; the presenter reads getUrl and getRequestParams and reports back through success,
 * error or fail. pageNumber, loading and totalPages tie these together: refresh resets the page to
 * 1, reaching the list's end raises it, a failure steps it back, and loading keeps two requests
 * from overlapping. The list starts with and keeps an EndLoading footer as its last entry, and new
 * circles are inserted just before it.
 */
package com.belraRex.newsagency.friends.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.fragment.BaseFragment;
import com.belraRex.newsagency.friends.FriendsDetailActivity;
import com.belraRex.newsagency.friends.adapter.FriendsAdapter;
import com.belraRex.newsagency.presenter.ProgressPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinFriendsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Assigned by JoinFriendsFragment_ViewBinding during ButterKnife.bind in onCreateView; null
     * before that.
     */
    @BindView(R.id.recycler_join)
    RecyclerView recycler_join;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View rootView;
    /**
     * Friends.DataBean items followed by the EndLoading footer; the adapter holds the same list,
     * so it is changed in place.
     */
    private List<Object> friends;
    private FriendsAdapter adapter;
    private String url;
    private ProgressPresenter presenter;
    /**
     * Set when a request goes out and cleared by success, error or fail; while set, neither
     * refresh nor load-more issues another request.
     */
    private boolean loading;
    private int lastVisiblePosition;
    /**
     * Next page to request; starts at 1, and the failure handlers never take it below 1.
     */
    private int pageNumber = 1;
    /**
     * Total pages from the last successful response; 0 until then.
     */
    private int totalPages;

    public JoinFriendsFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings into the arguments Bundle, where onCreate reads them back after any
     * recreation.
     */
    public static JoinFriendsFragment newInstance(String param1, String param2) {
        JoinFriendsFragment fragment = new JoinFriendsFragment();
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
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_join_friends, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // url must be set before fetchFriends(), because getUrl() supplies this field to the request.
        url = "https://news.example/mobile_app/circle/Circle/myCircleMore";
        // Created with this fragment as callback target; refresh and scroll both use it, so it has
        // to exist before those can fire.
        presenter = new ProgressPresenter(this, getContext());
        presenter.loadWithOptionalProgress();
    }

    @Override
    public void initView() {
        friends = new ArrayList<>();
        // The footer is added up front, so the list is never empty and success can insert at
        // size()-1 even on the first load.
        friends.add(new EndLoading());
        adapter = new FriendsAdapter(getContext(), R.layout.friends_item, friends);
        recycler_join.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recycler_join.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        swipe_refresh.setOnRefreshListener(this);

        recycler_join.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是RecyclerView处于空闲状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // Example: pageNumber 1 with totalPages 1 gives 2 > 1, so the footer goes to
                    // state 2 and nothing is requested; with totalPages 4, page 2 is fetched.
                    if (pageNumber + 1 > totalPages){
                        adapter.setFootState(2);
                    }else {
                        adapter.setFootState(1);
                        // While a request is running, reaching the end again only sets the footer
                        // to state 1.
                        if (!loading){
                            loading = true;
                            // Raised before fetchFriends() because getRequestParams reads pageNumber for the
                            // page parameter.
                            pageNumber ++;
                            url = "https://news.example/mobile_app/circle/Circle/myCircleMore";
                            presenter.loadWithOptionalProgress();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so the idle check above sees the latest visible row.
                lastVisiblePosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onItemClick(View view, Object o, int position) {
        int viewId = view.getId();

        // Only the rl_friends view opens the circle detail; other view ids are ignored.
        switch (viewId){
            case R.id.rl_friends:
                Intent intent = new Intent(getActivity(),FriendsDetailActivity.class);
                Friends.DataBean dataBean = (Friends.DataBean) o;
                // The numeric id is sent as a String through "" concatenation, with the default
                // flag as a separate extra.
                intent.putExtra("circleId",dataBean.getId() + "");
                intent.putExtra("default",dataBean.getDefault_flag());
                startActivity(intent);
                break;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Built fresh on each call, so it carries whatever pageNumber is at the time; userId comes
        // from the static LoginState.
        Map<String,String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        params.put("page",String.valueOf(pageNumber));
        return params;
    }

    @Override
    public void error(String code, String message) {
        // BaseFragment's own error handling runs first, then the paging state is rolled back:
        // loading cleared and pageNumber stepped down if above 1, so the next scroll retries the
        // same page, e.g. a failed page 2 returns to 1.
        super.error(code, message);
        loading = false;
        if (pageNumber > 1){
            pageNumber --;
        }
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void fail(String code, String message) {
        // Runs BaseFragment's fail handling, then applies the same rollback as error.
        super.fail(code, message);
        loading = false;
        if (pageNumber > 1){
            pageNumber --;
        }
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void success(Object o, String message) {
        // loading and the spinner are reset first, so they are cleared even if the response has no
        // items.
        loading = false;
        swipe_refresh.setRefreshing(false);

        // The result is cast without a type check, so the presenter must hand this fragment a
        // Friends object.
        Friends friendsResult = (Friends) o;

        totalPages = friendsResult.getPageNum();
        // A null or empty page changes nothing in the list, though totalPages has already been
        // updated.
        if (friendsResult.getData() != null && friendsResult.getData().size() > 0){
            // Page 1 means a first load or a refresh: old items and footer are dropped and a new
            // footer is added before inserting.
            if (pageNumber == 1){
                friends.clear();
                friends.add(new EndLoading());
            }
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < friendsResult.getData().size(); i++){
                list.add(friendsResult.getData().get(i));
            }
            // size()-1 is the footer's index, e.g. [A, footer] has size 2, so new items B and C go
            // in at index 1, giving [A, B, C, footer].
            friends.addAll(friends.size() - 1,list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a running request is ignored; that request's success, error or fail stops
        // the spinner.
        if (!loading){
            loading = true;
            pageNumber = 1;
            url = "https://news.example/mobile_app/circle/Circle/myCircleMore";
            presenter.loadWithOptionalProgress();
        }
    }
}
