/*
 * Shows a paged list of a user's fans with pull-to-refresh, loading of further pages at the end of
 * a scroll, and a follow or unfollow toggle on each row. One url field chooses the endpoint: each
 * request sets it before calling a presenter, getUrl returns it and getRequestParams builds the
 * matching parameters from it. Results come back through success, error and fail, which clear the
 * loading and concernPending flags that keep paging and follow taps from overlapping. After a
 * non-empty first page, dataList ends with an EndLoading footer and new rows go in before it. An
 * EventBus subscription updates a row's follow state from events posted elsewhere.
 */
package com.belraRex.newsagency.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.AboutPerson;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.friends.UserInfoActivity;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.personal.adapter.AboutPersonAdapter;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFansActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.recycler_fans)
    RecyclerView recycler_fans;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.iv_care)
    ImageView iv_care;
    private ProgressPresenter fansPresenter;
    private CallbackPresenter concernPresenter;
    /**
     * Every request path overwrites url before its presenter call. userId comes from the intent
     * and goes with every request.
     */
    private String url,title,userId;
    private AboutPerson.DataBean selectedUser;
    /**
     * page is the last page asked for and starts at 1. totalPages comes from the server's page
     * count and stays 0 until a response carries one, so no second page is requested before then.
     */
    private int page = 1, totalPages;
    private List<Object> dataList;
    private AboutPersonAdapter careAdapter;
    /**
     * Refreshed on each scroll from the layout manager and compared with the item count once
     * scrolling stops.
     */
    private int lastVisiblePosition;
    /**
     * loading is true from a list request until its result and blocks both paging and
     * pull-to-refresh. showState comes from the intent (default true) and is handed to the
     * adapter.
     */
    private boolean loading,showState;
    /**
     * Set by concernUser and unfollowUser and cleared by success, error or fail.
     */
    private boolean concernPending;
    /**
     * Id of the row whose follow state is being changed, sent as byUserId.
     */
    private String targetUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so careUser gets MixedHolder events only
        // while the activity lives.
        EventBus.getDefault().register(this);
        initViews();

        fansPresenter = new ProgressPresenter(this,getApplicationContext());
        concernPresenter = new CallbackPresenter(this,getApplicationContext());
        url = "https://api.newsagency.example/mobile_app/concern/Concern/myfans";
        // The first load uses page 1 from the field initialiser.
        fansPresenter.loadAboutPersonWithOptionalProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks a request as pending, points url at the follow endpoint and sends it. getRequestParams
     * then adds byUserId from targetUserId, which onItemClick sets beforehand.
     */
    public void concernUser(){
        concernPending = true;
        url = "https://api.newsagency.example/mobile_app/concern/Concern/concern";
        concernPresenter.followOrUnfollowUser();
    }
    /**
     * Same as concernUser but with the unfollow endpoint.
     */
    public void unfollowUser(){
        concernPending = true;
        url = "https://api.newsagency.example/mobile_app/concern/Concern/unfollow";
        concernPresenter.followOrUnfollowUser();
    }


    private void initViews() {
        userId = getIntent().getStringExtra("userId");
        title = getIntent().getStringExtra("title");
        showState = getIntent().getBooleanExtra("showState",true);
        tv_title.setText(title);
        iv_left.setImageResource(R.mipmap.back);
        ll_right.setVisibility(View.INVISIBLE);
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        dataList = new ArrayList<>();

        // The adapter shares dataList, so edits to the list show after the notify calls in
        // success.
        careAdapter = new AboutPersonAdapter(this, R.layout.care_item, dataList,true,showState);
        careAdapter.setOnItemClickListener(this);
        recycler_fans.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_fans.setAdapter(careAdapter);
        recycler_fans.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when a scroll settles. Example: with 11 adapter items,
                // lastVisiblePosition 10 matches; if page is 1 and totalPages is 3, footer state 1
                // is shown and page becomes 2. Once no page is left, footer state 2 is shown
                // instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisiblePosition + 1 == careAdapter.getItemCount()) {
                        if (page + 1 <= totalPages) {
                            careAdapter.setFootState(1);
                            // The footer state is set even while a load is running; only the
                            // request itself is held back by loading.
                            if (!loading) {
                                loading = true;
                                page++;
                                // url is set again because a follow request may have changed it
                                // since the last list load.
                                url = "https://api.newsagency.example/mobile_app/concern/Concern/myfans";
                                fansPresenter.loadAboutPersonWithOptionalProgress();
                            }
                        } else {
                            careAdapter.setFootState(2);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // This cast relies on the LinearLayoutManager set in initViews.
                lastVisiblePosition = manager.findLastVisibleItemPosition();
            }
        });
        swipe_refresh.setOnRefreshListener(this);
    }


    @OnClick({R.id.rl_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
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
        params.put("userId", userId);
        if (url.equals("https://api.newsagency.example/mobile_app/concern/Concern/concern")||
                url.equals("https://api.newsagency.example/mobile_app/concern/Concern/unfollow")){
            params.put("byUserId",targetUserId);
        }else if (url.equals("https://api.newsagency.example/mobile_app/concern/Concern/myfans")){
            params.put("page",String.valueOf(page));
        }
        return params;
    }

    @Override
    public void error(String url, String msg) {
        super.error(url, msg);
        // Stepping page back and clearing loading lets the next scroll or pull retry the same page.
        if (loading && page > 1 && "https://api.newsagency.example/mobile_app/concern/Concern/myfans".equals(msg)) {
            page--;
        }
        // Cleared for any failed request, list or follow, and the refresh spinner is stopped.
        loading = false;
        concernPending = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void fail(String url, String result) {
        super.fail(url, result);
        if (loading && page > 1 && "https://api.newsagency.example/mobile_app/concern/Concern/myfans".equals(result)) {
            page--;
        }
        // Same cleanup as error, so after a failure neither paging, refresh nor follow taps stay
        // blocked.
        loading = false;
        concernPending = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void success(Object t, String url) {
        // The spinner stops for every result type, follow responses included.
        swipe_refresh.setRefreshing(false);
        if (t instanceof AboutPerson){
            // Only a list result clears loading here; a follow response leaves it as it was.
            loading = false;
            AboutPerson aboutPerson = (AboutPerson) t;
            // A null page count keeps the previous totalPages.
            if (aboutPerson.getPageNum()!=null){
                totalPages = Integer.parseInt(aboutPerson.getPageNum());
            }
            if (aboutPerson.getData()!=null && aboutPerson.getData().size()>0){
                iv_care.setVisibility(View.GONE);
                // Page 1 replaces the list and adds the footer back; later pages append.
                if (page==1){
                    dataList.clear();
                    dataList.add(new EndLoading());
                }
                // Example: with 10 rows plus the footer (size 11), the next 10 rows go in at index
                // 10, giving 20 rows with the footer at index 20.
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < aboutPerson.getData().size(); i++) {
                    list.add(aboutPerson.getData().get(i));
                }
                //插入到底部加载项之前
                dataList.addAll(dataList.size()-1,list);
                careAdapter.notifyDataSetChanged();
            }else{
                // An empty later page changes nothing. An empty first page clears the list, footer
                // included, and shows the iv_care image.
                if (page==1){
                    dataList.clear();
                    careAdapter.notifyDataSetChanged();
                    iv_care.setVisibility(View.VISIBLE);
                }
            }

        }else if (t instanceof ReturnPublish){
            // A follow response flips the stored state of selectedUser, the row tapped in
            // onItemClick. Values other than "0" and "1" are left unchanged.
            concernPending = false;
            if (selectedUser.getConcern().equals("0")){
                //关注成功
                selectedUser.setConcern("1");
            }else if (selectedUser.getConcern().equals("1")){
                selectedUser.setConcern("0");
            }
            careAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a list request is running. Otherwise paging restarts at page 1, whose
        // response replaces dataList.
        if (!loading) {
            loading = true;
            page = 1;
            url = "https://api.newsagency.example/mobile_app/concern/Concern/myfans";
            fansPresenter.loadAboutPersonWithOptionalProgress();
        }
    }

    @Override
    public void onItemClick(View view, Object object, int pos) {
        switch (view.getId()) {
            case R.id.ll_user:
                // Tapping your own row does nothing. The ids are compared as strings, so userId
                // "42" matches USER_ID 42.
                if (userId.equals(""+(((AboutPerson.DataBean) object)).getUSER_ID())){
                    return;
                }
                Intent intent = new Intent(this, UserInfoActivity.class);
                intent.putExtra("personId",""+(((AboutPerson.DataBean) object)).getUSER_ID());//被点击用户的ID
                intent.putExtra("userPos",pos);//被点击的条目
                startActivity(intent);
                break;
            case R.id.tv_state:
                // A tap while a follow request is pending is ignored so its response toggles the right row.
                if (concernPending) {
                    break;
                }
                // selectedUser and targetUserId are kept for the response handler and
                // getRequestParams. A state other than "0" or "1" sends no request.
                selectedUser = ((AboutPerson.DataBean) object);
                targetUserId = String.valueOf(selectedUser.getUSER_ID());
                if (selectedUser.getConcern().equals("0")){
                    concernUser();
                }else if (selectedUser.getConcern().equals("1")){
                    unfollowUser();
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void careUser(BeanHolders.MixedHolder holder){
        // holder's index is used directly as a dataList position. The row changes only when the
        // user id stored there equals holder's text parsed as an int; getReady true sets "1" and
        // false sets "0".
        if (((AboutPerson.DataBean)dataList.get(holder.getIndex())).getUSER_ID()==Integer.parseInt(holder.getText())){
            //修改的是同一个用户
            if (!holder.getReady()){
                ((AboutPerson.DataBean)dataList.get(holder.getIndex())).setConcern("0");
            }else{
                ((AboutPerson.DataBean)dataList.get(holder.getIndex())).setConcern("1");
            }
            // Only that one row is redrawn.
            careAdapter.notifyItemChanged(holder.getIndex());
        }
    }

}
