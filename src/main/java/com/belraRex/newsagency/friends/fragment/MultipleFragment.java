/*
 * Shows one tab of search results in a RecyclerView and handles the praise, comment, follow and
 * join actions on its rows; searchType picks articles, users, circles or the friends listing. Each
 * action stores a url field and ids such as keyword, contentId, circleId or userId, then calls a
 * presenter. getUrl returns that url, getRequestParams builds its parameters from it, and success,
 * error and fail dispatch on the returned path. Results go into dataList, the same list the
 * adapter shows; the paged types keep an EndLoading row last. The position field holds the row
 * last acted on, which the praise, join and follow success handlers update. An EventBus
 * subscriber, registered in onActivityCreated and removed in onDestroyView, keeps praise flags and
 * counts in step with LabelSizeHolder events, including the ones this fragment posts.
 */
package com.belraRex.newsagency.friends.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.AboutPerson;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.ItemBreak;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.MultipleSearBean;
import com.belraRex.newsagency.fragment.BaseFragment;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.friends.FriendsDetailActivity;
import com.belraRex.newsagency.friends.MultipleSearchActivity;
import com.belraRex.newsagency.friends.UserInfoActivity;
import com.belraRex.newsagency.friends.adapter.FriendsMultiTypeAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.LoginUtil;
import com.belraRex.newsagency.utils.PicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultipleFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Search type codes. search sends them as the "type" request parameter, and the "more"
     * ItemBreak rows carry one as the page to open through selectPage.
     */
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_CIRCLE = 3;
    public static final int TYPE_FRIENDS = 4;

    /**
     * Defaults to TYPE_ARTICLE and is replaced from the arguments bundle in onCreate;
     * getRequestParams and search both read it.
     */
    public int searchType = TYPE_ARTICLE;
    /**
     * Adapter index of the last visible row, refreshed on every scroll and checked when scrolling
     * stops to decide whether to load another page.
     */
    private int lastVisiblePosition;
    /**
     * Page count from the server's pageNum, set only by the user, circle and friends responses; it
     * stays 0 until one of those arrives.
     */
    private int totalPages;

    @BindView(R.id.recycler_search)
    RecyclerView recycler_search;
    @BindView(R.id.iv_no)
    ImageView iv_no;
    /**
     * Endpoint of the request being made or last made. Every action overwrites it just before its
     * presenter call, and getRequestParams picks its parameters by comparing against it.
     */
    private String url;
    private FriendsMultiTypeAdapter adapter;
    private List<Object> dataList;
    private MultipleSearchActivity activity;
    private PopupWindow popupWindow;
    private View popupView;
    private TextView goodText;
    /**
     * One-based page of the current search. The scroll listener raises it before loading,
     * rollbackPage lowers it after a failed search, and a new keyword or onDestroyView resets it
     * to 1.
     */
    public int currentPage = 1;
    /**
     * Keyword whose results fill dataList; search clears the list whenever it gets a different
     * keyword.
     */
    private String lastKeyword;
    /**
     * Adapter index of the row last acted on, set by showOperationWindow, the join click and the
     * follow click; the praise, join and follow success handlers and the popup buttons all read
     * the row at this index.
     */
    private int position;
    /**
     * Id and type of the content being praised or unpraised, set in praise() and sent by
     * getRequestParams.
     */
    private String contentId;
    private String typeId;
    private String keyword;
    private String mParam2;
    private View rootView;
    /**
     * Target of the next join request, filled from the clicked row in onItemChildClick before
     * joinCircle runs.
     */
    private String circleId = "";
    /**
     * Target of the next follow or unfollow request, filled from the clicked row before follow or
     * unfollow runs.
     */
    private String userId = "";

    private static final String SEARCH_TYPE_KEY = "searchType";
    private static final String PARAM2_KEY = "param2";
    private ProgressPresenter searchPresenter;
    private CallbackPresenter socialPresenter;

    public MultipleFragment() {
        // Required empty public constructor
    }

    /**
     * Presenters are created here, or in onCreate when the framework rebuilds the fragment through
     * the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public MultipleFragment(Context mcontext) {

        if (searchPresenter == null) {
            searchPresenter = new ProgressPresenter(this,mcontext);
        }
        if (socialPresenter == null) {
            socialPresenter = new CallbackPresenter(this,mcontext);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param searchType type of search shown by this fragment
     * @param param2 second argument stored in the fragment arguments
     * @return A new instance of fragment MultipleFragment.
     */
    public static MultipleFragment newInstance(int searchType, String param2,Context mConContext) {

        // Presenters are built in the constructor, and the search type travels in the arguments
        // bundle so onCreate can read it back when the fragment is recreated.
        MultipleFragment fragment = new MultipleFragment(mConContext);
        Bundle args = new Bundle();
        args.putInt(SEARCH_TYPE_KEY, searchType);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host is kept only when it is a MultipleSearchActivity; the rl_more click uses it to
        // switch to another result page.
        super.onAttach(activity);
        if (activity instanceof MultipleSearchActivity) {
            this.activity = (MultipleSearchActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override the default search type; getInt gives 0 when the key is absent.
        if (getArguments() != null) {
            searchType = getArguments().getInt(SEARCH_TYPE_KEY);
            mParam2 = getArguments().getString(PARAM2_KEY);
        }
        // Fills in the presenters when the framework recreated the fragment through the empty
        // constructor.
        if (searchPresenter == null) {
            searchPresenter = new ProgressPresenter(this, getContext());
        }
        if (socialPresenter == null) {
            socialPresenter = new CallbackPresenter(this, getContext());
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_multiple, container, false);
        // Binds recycler_search and iv_no from the inflated layout; initView and the result
        // handlers use these views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here pairs with the unregister in onDestroyView, so clickGood receives
        // events only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // The adapter keeps this list instance, so later adds and clears in search and success
        // appear after the notify calls.
        dataList = new ArrayList<>();
        adapter = new FriendsMultiTypeAdapter(getContext(), R.layout.new_friends, dataList);
        recycler_search.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_search.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recycler_search.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when the last adapter item is visible. With 21 items,
                    // lastVisiblePosition 20 gives 20 + 1 == 21 and the check passes.
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        // With currentPage 2 and totalPages 3, page 3 is requested. With
                        // totalPages still 0, the footer shows the end state instead.
                        if (currentPage + 1 <= totalPages) {
                            // footer state 1: loading the next page
                            adapter.setFootState(1);
                            // The page is raised first so getRequestParams sends the new number.
                            // Passing the same keyword with refresh false keeps the list and
                            // appends to it.
                            currentPage++;
                            search(lastKeyword, false);
                        } else {
                            // footer state 2: no more pages
                            adapter.setFootState(2);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set above. Any scroll closes the
                // operation popup so it does not stay over rows that have moved.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                dismissPopup();
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clearing the keyword makes the first search after the view is rebuilt count as a new
        // keyword, so it starts from an empty list at page 1.
        lastKeyword = "";
        currentPage = 1;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void dismissPopup() {
        // Does nothing when the popup was never created or is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 加入圈子
     */
    private void joinCircle() {
        url = "https://api.news.example/mobile_app/circle/Circle/joinCircle";
        // circleId and position must already hold the clicked circle row; the join success handler
        // marks the row at position as joined.
        socialPresenter.joinOrQuitCircle();
    }

    /**
     * 关注提交
     */
    public void follow() {
        url = "https://api.news.example/mobile_app/concern/Concern/concern";
        // Follow and unfollow share one presenter call and differ only by url; userId and position
        // must be set first by the tv_state click.
        socialPresenter.followOrUnfollowUser();
    }

    /**
     * 取消关注提交
     */
    public void unfollow() {
        url = "https://api.news.example/mobile_app/concern/Concern/unfollow";
        socialPresenter.followOrUnfollowUser();
    }

    public void search(String str, boolean refresh) {
        // Three cases. With no stored keyword or a different one, the list is cleared and paging
        // restarts at page 1. With the same keyword and refresh true, nothing is requested. With
        // the same keyword and refresh false, the current page is fetched and appended. For
        // example, search("cat", true) loads page 1, a second search("cat", true) returns at once,
        // and the scroll listener later calls search("cat", false) with currentPage 2.
        if (((lastKeyword == null || lastKeyword.isEmpty()) || !lastKeyword.equals(str))) {
            // dataList is null until initView runs, so a search before then skips the clear.
            if (dataList != null) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
            currentPage = 1;
            lastKeyword = str;
        } else if (str.equals(lastKeyword) && refresh) {
            return;
        }
        // Saved for the "value" parameter that getRequestParams adds to the search request.
        keyword = str;
        url = "https://api.news.example/mobile_app/base/FSearch/search";
        // The article type calls its loader without the refresh flag; the other three types pass
        // it on to the presenter.
        if (searchType == TYPE_ARTICLE) {
            searchPresenter.loadMultipleSearBeanWithProgress();
        } else if (searchType == TYPE_USER) {
            searchPresenter.setProgressAndLoadFriendsDynamic(refresh);
        } else if (searchType == TYPE_CIRCLE) {
            searchPresenter.setProgressAndLoadAboutPerson(refresh);
        } else if (searchType == TYPE_FRIENDS) {
            searchPresenter.setProgressAndLoad(refresh);
        }
    }

    private void praise() {
        String state = "";
        String id = "";
        // Reads the praise flag and content id from the row saved by showOperationWindow; only
        // dynamic and article rows carry them.
        if (dataList.get(position) instanceof FriendsDynamic.DataBean) {
            state = ((FriendsDynamic.DataBean) dataList.get(position)).getIsPraise();
            id = ((FriendsDynamic.DataBean) dataList.get(position)).getZmanager_id();
        } else if (dataList.get(position) instanceof MultipleSearBean.DataBean.ArticlesBean) {
            state = ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getIsPraise();
            id = ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getZmanager_id();
        }
        // An unpraised row goes to the praise endpoint and any other state to the unpraise one;
        // the matching success case then flips the flag.
        if (state.equals(FriendsDynamic.notPraise)) {
            url = "https://api.news.example/mobile_app/praise/Praise/praise";
        } else {
            url = "https://api.news.example/mobile_app/praise/Praise/unfollow";
        }
        contentId = id;
        typeId = "1";
        searchPresenter.praiseOrUnpraiseSilently();
    }

    @Override
    public void onClick(View v) {
        // Both popup buttons act on the row at position, which showOperationWindow stored when it
        // opened the popup.
        switch (v.getId()) {
            case R.id.rl_commit:
                // Closes the popup before leaving the screen, whether to log in or to open the
                // comment view.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    intent.putExtra("isCommit", true);
                    if (dataList.get(position) instanceof FriendsDynamic.DataBean) {
                        intent.putExtra("contentId", ((FriendsDynamic.DataBean) dataList.get(position)).getZmanager_id());
                        intent.putExtra("userId", ((FriendsDynamic.DataBean) dataList.get(position)).getZmanager_user_id());
                        intent.putExtra("isPraise", ((FriendsDynamic.DataBean) dataList.get(position)).getIsPraise());
                        intent.putExtra("isCollect", ((FriendsDynamic.DataBean) dataList.get(position)).getIsCollect());
                        // The share image is the first comma-separated entry of column10:
                        // "a.jpg,b.jpg" gives "a.jpg". Without column10 no share image is passed.
                        if (((FriendsDynamic.DataBean) dataList.get(position)).getZmanager_column10() != null)
                            intent.putExtra("shareImage", ((FriendsDynamic.DataBean) dataList.get(position)).getZmanager_column10().split(",")[0]);
                        intent.putExtra("title", ((FriendsDynamic.DataBean) dataList.get(position)).getZmanager_title());

                    } else if (dataList.get(position) instanceof MultipleSearBean.DataBean.ArticlesBean) {
                        intent.putExtra("contentId", ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getZmanager_id());
                        intent.putExtra("userId", ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getZmanager_user_id());
                        intent.putExtra("isPraise", ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getIsPraise());
                        intent.putExtra("isCollect", ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getIsCollect());
                        if (((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getZmanager_column10() != null)
                            intent.putExtra("shareImage", ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getZmanager_column10().split(",")[0]);
                        intent.putExtra("title", ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getZmanager_title());

                    }
                    startActivity(intent);
                }
                break;
            case R.id.rl_like:
                // The popup stays open for a logged-in praise so the success handler can change
                // its label in place.
                if (!LoginUtil.isLogin()) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    praise();
                }
                break;
        }
    }

    /**
     * The popup and its view are built on first use and reused later; the click listeners are set
     * again on every call.
     */
    public void showOperationWindow(int[] result, int position, View v) {
        this.position = position;
        if (popupWindow == null) {
            popupView = LayoutInflater.from(getContext()).inflate(R.layout.operation_window, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            goodText = popupView.findViewById(R.id.tv_good);
        }
        popupView.findViewById(R.id.rl_commit).setOnClickListener(MultipleFragment.this);
        popupView.findViewById(R.id.rl_like).setOnClickListener(MultipleFragment.this);
        // The label shows the row's current praise state each time the popup opens, since the same
        // popup serves every row.
        if (dataList.get(position) instanceof FriendsDynamic.DataBean) {
            if (((FriendsDynamic.DataBean) dataList.get(position)).getIsPraise().equals(FriendsDynamic.notPraise)) {
                goodText.setText("赞");
            } else {
                goodText.setText("已点赞");
            }
        } else if (dataList.get(position) instanceof MultipleSearBean.DataBean.ArticlesBean) {
            if (((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getIsPraise().equals(FriendsDynamic.notPraise)) {
                goodText.setText("赞");
            } else {
                goodText.setText("已点赞");
            }
        }
        // Placed from the tapped view's screen coordinates, moved left by
        // PicUtils.dip2px(getContext(), 115.0F) and up 10 pixels.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, result[0] - PicUtils.dip2px(getContext(), 115.0F), result[1] - 10);
    }

    @Override
    public String getUrl() {
        // Returns whatever the last action stored; it stays null until one runs.
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {

        // userId goes on every request. The other keys depend on url: a user-type search on page 2
        // for "cat" sends userId, value=cat, type=2 and page=2.
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (url.equals("https://api.news.example/mobile_app/base/FSearch/search")) {
            params.put("value", keyword);
            params.put("type", "" + searchType);
            params.put("page", "" + currentPage);
        } else if (url.equals("https://api.news.example/mobile_app/praise/Praise/praise")
                || url.equals("https://api.news.example/mobile_app/praise/Praise/unfollow")) {
            params.put("contentId", contentId);
            params.put("typeId", typeId);
        } else if (url.equals("https://api.news.example/mobile_app/circle/Circle/joinCircle")) {
            params.put("circleId", circleId);
        } else if (url.equals("https://api.news.example/mobile_app/concern/Concern/concern")
                || url.equals("https://api.news.example/mobile_app/concern/Concern/unfollow")) {
            params.put("byUserId", userId);
        }
        return params;
    }

    @Override
    public void success(Object object, String path) {

        // path is compared with the same endpoint strings the actions stored in url, so each
        // branch handles one kind of request.
        switch (path) {
            case "https://api.news.example/mobile_app/base/FSearch/search":
                // Resets the footer from the loading state before rows are added.
                adapter.setFootState(0);
                // The combined search gives three sections in a fixed order: users, circles,
                // articles. Each non-empty section gets a header ItemBreak, its items, then an
                // ItemBreak that links to that type's tab; empty sections are skipped. No
                // EndLoading row is added, and totalPages is left as it was.
                if (object instanceof MultipleSearBean) {
                    List<MultipleSearBean.DataBean.ArticlesBean> articlesBeans = ((MultipleSearBean) object).getData().getArticles();
                    List<MultipleSearBean.DataBean.CirclesBean> circlesBeans = ((MultipleSearBean) object).getData().getCircles();
                    List<MultipleSearBean.DataBean.UsersBean> usersBeans = ((MultipleSearBean) object).getData().getUsers();
                    if (usersBeans != null && usersBeans.size() > 0) {
                        dataList.add(new ItemBreak(0, "用户"));
                        dataList.addAll(usersBeans);
                        dataList.add(new ItemBreak(1, "查看更多用户搜索结果", TYPE_USER));
                    }
                    if (circlesBeans != null && circlesBeans.size() > 0) {
                        dataList.add(new ItemBreak(0, "圈子"));
                        dataList.addAll(circlesBeans);
                        dataList.add(new ItemBreak(1, "查看更多圈子搜索结果", TYPE_CIRCLE));
                    }
                    if (articlesBeans != null && articlesBeans.size() > 0) {
                        dataList.add(new ItemBreak(0, "作品"));
                        dataList.addAll(articlesBeans);
                        dataList.add(new ItemBreak(1, "查看更多作品搜索结果", TYPE_ARTICLE));
                    }
                } else if (object instanceof FriendsDynamic) {
                    // pageNum is a string here; Integer.parseInt throws NumberFormatException if
                    // it is not an integer.
                    totalPages = Integer.parseInt(((FriendsDynamic) object).getPageNum());
                    List<FriendsDynamic.DataBean> dataBeans = ((FriendsDynamic) object).getData();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        // The first page appends its items and then the EndLoading footer. Later
                        // pages go in just before the footer: [a, b, End] plus [c, d] at index 2
                        // gives [a, b, c, d, End].
                        if (currentPage == 1 || dataList.size() <= 0) {
                            dataList.addAll(dataBeans);
                            dataList.add(new EndLoading());
                        } else {
                            dataList.addAll(dataList.size() - 1, dataBeans);
                        }
                    }
                } else if (object instanceof AboutPerson) {
                    totalPages = Integer.parseInt(((AboutPerson) object).getPageNum());
                    List<AboutPerson.DataBean> dataBeans = ((AboutPerson) object).getData();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        if (currentPage == 1 || dataList.size() <= 0) {
                            dataList.addAll(dataBeans);
                            dataList.add(new EndLoading());
                        } else {
                            dataList.addAll(dataList.size() - 1, dataBeans);
                        }
                    }
                } else if (object instanceof Friends) {
                    // Friends already gives pageNum as an int, so no parsing is needed.
                    totalPages = ((Friends) object).getPageNum();
                    List<Friends.DataBean> dataBeans = ((Friends) object).getData();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        if (currentPage == 1 || dataList.size() <= 0) {
                            dataList.addAll(dataBeans);
                            dataList.add(new EndLoading());
                        } else {
                            dataList.addAll(dataList.size() - 1, dataBeans);
                        }
                    }
                }
                // Once the last page has loaded, the footer changes to the end state.
                if (currentPage == totalPages) {
                    adapter.setFootState(2);
                }
                // The empty-state image shows only when the list has no rows after this response.
                if (dataList != null && dataList.size() > 0) {
                    iv_no.setVisibility(View.GONE);
                } else {
                    iv_no.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case "https://api.news.example/mobile_app/praise/Praise/praise":
                // Marks the row at position as praised and posts its id as an int, so other
                // subscribers and this fragment's clickGood update their copies.
                if (dataList.get(position) instanceof FriendsDynamic.DataBean) {
                    ((FriendsDynamic.DataBean) dataList.get(position)).setIsPraise(FriendsDynamic.isPraise);
                    EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.isPraise, Integer.parseInt(((FriendsDynamic.DataBean) dataList.get(position)).getZmanager_id())));
                } else if (dataList.get(position) instanceof MultipleSearBean.DataBean.ArticlesBean) {
                    ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).setIsPraise(FriendsDynamic.isPraise);
                    EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.isPraise, Integer.parseInt(((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getZmanager_id())));
                }
                // The popup may still be open over the row, so its label is changed directly.
                goodText.setText("已点赞");
                break;
            case "https://api.news.example/mobile_app/praise/Praise/unfollow":
                if (dataList.get(position) instanceof FriendsDynamic.DataBean) {
                    ((FriendsDynamic.DataBean) dataList.get(position)).setIsPraise(FriendsDynamic.notPraise);
                    EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.notPraise, Integer.parseInt(((FriendsDynamic.DataBean) dataList.get(position)).getZmanager_id())));
                } else if (dataList.get(position) instanceof MultipleSearBean.DataBean.ArticlesBean) {
                    ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).setIsPraise(FriendsDynamic.notPraise);
                    EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.notPraise, Integer.parseInt(((MultipleSearBean.DataBean.ArticlesBean) dataList.get(position)).getZmanager_id())));
                }
                goodText.setText("赞");
                break;
            case "https://api.news.example/mobile_app/circle/Circle/joinCircle":
                // Marks the circle row as joined ("1") and redraws only that row; other row types
                // are left unchanged.
                if (dataList.get(position) instanceof MultipleSearBean.DataBean.CirclesBean) {
                    ((MultipleSearBean.DataBean.CirclesBean) dataList.get(position)).setIsJoin("1");
                } else if (dataList.get(position) instanceof Friends.DataBean) {
                    ((Friends.DataBean) dataList.get(position)).setIsJoin("1");
                }
                adapter.notifyItemChanged(position);
                break;
            case "https://api.news.example/mobile_app/concern/Concern/concern":
                // The "1" and "0" written here are the same flags the tv_state click reads to
                // choose between follow and unfollow.
                if (dataList.get(position) instanceof AboutPerson.DataBean) {
                    ((AboutPerson.DataBean) dataList.get(position)).setIsConcern("1");
                } else if (dataList.get(position) instanceof MultipleSearBean.DataBean.UsersBean) {
                    ((MultipleSearBean.DataBean.UsersBean) dataList.get(position)).setIsConcern("1");
                }
                adapter.notifyItemChanged(position);
                break;
            case "https://api.news.example/mobile_app/concern/Concern/unfollow":
                if (dataList.get(position) instanceof AboutPerson.DataBean) {
                    ((AboutPerson.DataBean) dataList.get(position)).setIsConcern("0");
                } else if (dataList.get(position) instanceof MultipleSearBean.DataBean.UsersBean) {
                    ((MultipleSearBean.DataBean.UsersBean) dataList.get(position)).setIsConcern("0");
                }
                adapter.notifyItemChanged(position);
                break;
            default:
                break;
        }

    }

    @Override
    public void error(String errorMsg, String path) {
        // Like fail, a failed page request is rolled back so the next scroll to the end retries
        // it.
        super.error(errorMsg, path);
        rollbackPage(path);
        if (dataList != null && dataList.size() > 0) {
            iv_no.setVisibility(View.GONE);
        } else {
            iv_no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fail(String message, String path) {
        rollbackPage(path);
        if (dataList != null && dataList.size() > 0) {
            iv_no.setVisibility(View.GONE);
        } else {
            iv_no.setVisibility(View.VISIBLE);
        }
        super.fail(message, path);
    }

    private void rollbackPage(String path) {
        // Applies only to search requests past page 1: from currentPage 3 the failure sets it back
        // to 2, and the next scroll to the end asks for page 3 again. Page 1 is never lowered.
        if ("https://api.news.example/mobile_app/base/FSearch/search".equals(path) && currentPage > 1) {
            currentPage--;
            adapter.setFootState(0);
        }
    }

    @Override
    public void onItemChildClick(View view, Object object, int position) {
        switch (view.getId()) {
            case R.id.iv_join:
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // Stored so the join success handler updates this row.
                this.position = position;
                if (object instanceof MultipleSearBean.DataBean.CirclesBean) {
                    // The id is turned into a string by concatenation; the two circle row types
                    // share the same join request.
                    circleId = "" + ((MultipleSearBean.DataBean.CirclesBean) object).getId();
                } else if (object instanceof Friends.DataBean) {
                    circleId = "" + ((Friends.DataBean) object).getId();
                }
                joinCircle();
                break;
            case R.id.ll_dynamic:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                if (object instanceof FriendsDynamic.DataBean) {
                    FriendsDynamic.DataBean dynamic = (FriendsDynamic.DataBean) object;
                    intent.putExtra("contentId", dynamic.getZmanager_id());
                    intent.putExtra("userId", dynamic.getZmanager_user_id());
                    intent.putExtra("isPraise", dynamic.getIsPraise());
                    intent.putExtra("isCollect", dynamic.getIsCollect());
                    if (dynamic.getZmanager_column10() != null)
                        intent.putExtra("shareImage", dynamic.getZmanager_column10().split(",")[0]);
                    intent.putExtra("title", dynamic.getZmanager_title());
                } else if (object instanceof MultipleSearBean.DataBean.ArticlesBean) {
                    MultipleSearBean.DataBean.ArticlesBean dynamic = (MultipleSearBean.DataBean.ArticlesBean) object;
                    intent.putExtra("contentId", dynamic.getZmanager_id());
                    intent.putExtra("userId", dynamic.getZmanager_user_id());
                    intent.putExtra("isPraise", dynamic.getIsPraise());
                    intent.putExtra("isCollect", dynamic.getIsCollect());
                    if (dynamic.getZmanager_column10() != null)
                        intent.putExtra("shareImage", dynamic.getZmanager_column10().split(",")[0]);
                    intent.putExtra("title", dynamic.getZmanager_title());
                }
                startActivity(intent);
                break;
            case R.id.ll_user:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                Intent intent1 = new Intent(getActivity(), UserInfoActivity.class);
                if (object instanceof AboutPerson.DataBean) {
                    // The user id becomes the string extra that UserInfoActivity receives as
                    // "personId".
                    intent1.putExtra("personId", "" + ((AboutPerson.DataBean) object).getUSER_ID());
                } else if (object instanceof MultipleSearBean.DataBean.UsersBean) {
                    intent1.putExtra("personId", "" + ((MultipleSearBean.DataBean.UsersBean) object).getUSER_ID());
                }
                startActivity(intent1);
                break;
            case R.id.rl_dynamic_title:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                Intent intent2 = new Intent(getActivity(), UserInfoActivity.class);
                if (object instanceof FriendsDynamic.DataBean) {
                    intent2.putExtra("personId", ((FriendsDynamic.DataBean) object).getZmanager_user_id());
                } else if (object instanceof MultipleSearBean.DataBean.ArticlesBean) {
                    intent2.putExtra("personId", ((MultipleSearBean.DataBean.ArticlesBean) object).getZmanager_user_id());
                }
                startActivity(intent2);
                break;
            case R.id.rl_friends:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                Intent intent3 = new Intent(getActivity(), FriendsDetailActivity.class);
                if (object instanceof Friends.DataBean) {
                    Friends.DataBean data = (Friends.DataBean) object;
                    // Both circle row types open the same detail screen with the circle id and its
                    // default_flag.
                    intent3.putExtra("circleId", "" + data.getId());
                    intent3.putExtra("default", data.getDefault_flag());
                } else if (object instanceof MultipleSearBean.DataBean.CirclesBean) {
                    MultipleSearBean.DataBean.CirclesBean data = (MultipleSearBean.DataBean.CirclesBean) object;
                    intent3.putExtra("circleId", "" + data.getId());
                    intent3.putExtra("default", data.getDefault_flag());
                }
                startActivity(intent3);
                break;
            case R.id.rl_operation:
                int[] result = new int[2];
                // The tapped view's screen position anchors the popup; a second tap on the button
                // closes it instead.
                view.getLocationOnScreen(result);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showOperationWindow(result, position, view);
                }
                break;
            case R.id.rl_more:
                // The cast assumes only ItemBreak "more" rows carry rl_more; getToType holds the
                // TYPE_ code set when the sections were built.
                activity.selectPage(((ItemBreak) object).getToType());
                break;
            case R.id.tv_state:
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                this.position = position;
                // flag stays "0" when the row is neither user type. "0" leads to follow and "1" to
                // unfollow; any other value sends nothing.
                String flag = "0";
                if (object instanceof AboutPerson.DataBean) {
                    userId = "" + ((AboutPerson.DataBean) object).getUSER_ID();
                    flag = ((AboutPerson.DataBean) object).getIsConcern();
                } else if (object instanceof MultipleSearBean.DataBean.UsersBean) {
                    userId = "" + ((MultipleSearBean.DataBean.UsersBean) object).getUSER_ID();
                    flag = ((MultipleSearBean.DataBean.UsersBean) object).getIsConcern();
                }
                if (flag.equals("0")) {
                    follow();
                } else if (flag.equals("1")) {
                    unfollow();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickGood(BeanHolders.LabelSizeHolder holder) {
        if (holder.getSize() != -1) {
            for (int i = 0; i < dataList.size(); i++) {
                // For a matching row, the praise state and the thumb count both follow the label:
                // "12" becomes "13" on isPraise and "11" otherwise. Integer.parseInt throws if the
                // count is not an integer string.
                if (dataList.get(i) instanceof FriendsDynamic.DataBean
                        || dataList.get(i) instanceof MultipleSearBean.DataBean.ArticlesBean) {
                    if (dataList.get(i) instanceof FriendsDynamic.DataBean && ((FriendsDynamic.DataBean) dataList.get(i)).getZmanager_id().equals("" + holder.getSize())) {
                        ((FriendsDynamic.DataBean) dataList.get(i)).setIsPraise(holder.getLabel());
                        if (((FriendsDynamic.DataBean) dataList.get(i)).getThumb_up_for() != null) {
                            int praiseNum = Integer.parseInt(((FriendsDynamic.DataBean) dataList.get(i)).getThumb_up_for());
                            if (holder.getLabel().equals(FriendsDynamic.isPraise)) {
                                praiseNum += 1;
                            } else {
                                praiseNum -= 1;
                            }
                            ((FriendsDynamic.DataBean) dataList.get(i)).setThumb_up_for("" + praiseNum);
                        }
                        // Only the first row with a matching id changes; the return leaves any
                        // later duplicate of the same content with its old state.
                        adapter.notifyItemChanged(i);
                        return;
                    } else if (dataList.get(i) instanceof MultipleSearBean.DataBean.ArticlesBean) {
                        if (((MultipleSearBean.DataBean.ArticlesBean) dataList.get(i)).getZmanager_id().equals("" + holder.getSize())) {
                            ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(i)).setIsPraise(holder.getLabel());
                            if (((MultipleSearBean.DataBean.ArticlesBean) dataList.get(i)).getThumb_up_for() != null) {
                                int praiseNum = Integer.parseInt(((MultipleSearBean.DataBean.ArticlesBean) dataList.get(i)).getThumb_up_for());
                                if (holder.getLabel().equals(FriendsDynamic.isPraise)) {
                                    praiseNum += 1;
                                } else {
                                    praiseNum -= 1;
                                }
                                ((MultipleSearBean.DataBean.ArticlesBean) dataList.get(i)).setThumb_up_for("" + praiseNum);
                            }
                            adapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }
    }

}
