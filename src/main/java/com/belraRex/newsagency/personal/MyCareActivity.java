/*
 * Shows the list of users one person follows, with pull-to-refresh, paging on scroll and
 * follow/unfollow buttons on each row. A single url field selects the endpoint, and
 * getRequestParams reads it back to build the matching parameters, so url must be set right before
 * each request. Responses come back through success, error and fail, which clear the isLoading and
 * concernPending flags. An EventBus subscriber updates a row's follow state when another screen
 * reports a change for that user.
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
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.personal.adapter.AboutPersonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCareActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener,BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.recycler_care)
    RecyclerView recycler_care;
    @BindView(R.id.iv_care)
    ImageView iv_care;
    /**
     * Holds the last endpoint chosen and also acts as the request type that getRequestParams
     * branches on.
     */
    private String url;
    private String otherUserId;
    private ProgressPresenter careListRequest;
    private CallbackPresenter concernRequest;//关注
    private List<Object> items;
    private AboutPersonAdapter adapter;
    private String userId,title;
    /**
     * page starts at 1 and is raised before a next-page request; totalPages comes from the last
     * list response and stays 0 until one arrives.
     */
    private int lastVisiblePosition,page = 1,totalPages;
    private AboutPerson.DataBean currentBean;
    /**
     * isLoading blocks overlapping list loads; showState is passed to the adapter from the
     * launching intent.
     */
    private boolean isLoading,showState;
    /**
     * True from a follow or unfollow call until its response or failure, so only one toggle is in
     * flight at a time.
     */
    private boolean concernPending;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_care);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initViews runs first because it reads the intent extras, including userId, which the
        // first request's parameters need.
        initViews();//初始化
        url = "https://api.photoagency.example/mobile_app/concern/Concern/myconcern";//默认URL（我的关注）
        careListRequest = new ProgressPresenter(this,getApplicationContext());
        concernRequest = new CallbackPresenter(this,getApplicationContext());//关注
        // The first-page load runs only after url and both presenters exist.
        careListRequest.loadAboutPersonWithOptionalProgress();//请求网络
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 关注
     */
    public void follow(){
        // url is set before the request so the parameters carry byUserId for the selected row.
        concernPending = true;
        url = "https://api.photoagency.example/mobile_app/concern/Concern/concern";
        concernRequest.followOrUnfollowUser();
    }
    /**
     * 取消关注
     */
    public void unfollow(){
        concernPending = true;
        url = "https://api.photoagency.example/mobile_app/concern/Concern/unfollow";
        concernRequest.followOrUnfollowUser();
    }
    /**
     * 初始化控件
     */
    private void initViews(){
        // showState defaults to true when the launching intent does not set it.
        showState = getIntent().getBooleanExtra("showState",true);
        userId = getIntent().getStringExtra("userId");
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        iv_left.setImageResource(R.mipmap.back);
        ll_right.setVisibility(View.INVISIBLE);
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        swipe_refresh.setOnRefreshListener(this);
        items = new ArrayList<>();
        // The adapter and this activity share the items list, so later changes to items show after
        // a notify call.
        adapter = new AboutPersonAdapter(this,R.layout.care_item,items,false,showState);
        recycler_care.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        recycler_care.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recycler_care.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the final adapter item visible, for example
                // lastVisiblePosition 10 with 11 items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()){//滚到最后一条
                    // With totalPages 3 and page 3, 4 > 3, so the footer is set to state 2 and no
                    // request is sent.
                    if (page + 1 <= totalPages){
                        adapter.setFootState(1);
                        // Setting isLoading before raising page keeps a second idle event from
                        // skipping a page while one request is out.
                        if (!isLoading) {
                            isLoading = true;
                            page++;
                            url = "https://api.photoagency.example/mobile_app/concern/Concern/myconcern";
                            careListRequest.loadAboutPersonWithOptionalProgress();
                        }
                    }else{
                        adapter.setFootState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Kept up to date on each scroll so the idle check above sees the current last
                // visible position.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();//最后一个条目
            }
        });
    }
    @OnClick({R.id.rl_left})
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_left://返回
                finish();
                break;
        }
    }
    @Override
    public void onItemAction(View view, Object item, int pos) {
        switch (view.getId()){
            case R.id.ll_user://点击用户名/头像跳到用户信息
                // A tap on the viewer's own row does nothing; USER_ID is joined with an empty
                // string so it compares as text.
                if (userId.equals(((AboutPerson.DataBean) item).getUSER_ID() + "")) return;
                Intent intent = new Intent(MyCareActivity.this,UserInfoActivity.class);
                intent.putExtra("personId",((AboutPerson.DataBean) item).getUSER_ID() + "");
                // The row position goes along so the opened screen can report back which row
                // changed.
                intent.putExtra("userPos",pos);
                startActivity(intent);
                break;
            case R.id.tv_state://关注/取消关注
                // A tap while a follow request is pending is ignored so its response flips the right row.
                if (concernPending) {
                    break;
                }
                currentBean = ((AboutPerson.DataBean) item);
                otherUserId = String.valueOf(currentBean.getUSER_ID());
                // Concern "0" or "1" leads to unfollow, "-1" or "-2" to follow; any other value
                // sends no request.
                if (((AboutPerson.DataBean) item).getConcern().equals("0") || ((AboutPerson.DataBean) item).getConcern().equals("1")){
                    unfollow();
                }else if (((AboutPerson.DataBean) item).getConcern().equals("-1") || ((AboutPerson.DataBean) item).getConcern().equals("-2")) {
                    follow();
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
        Map<String, String> map = new HashMap<>();
        // Paging uses userId and page; follow and unfollow use userId and byUserId; any other url
        // gives an empty map.
        if (url.equals("https://api.photoagency.example/mobile_app/concern/Concern/myconcern")) {
            map.put("userId",userId);
            map.put("page", String.valueOf(page));
        }else if (url.equals("https://api.photoagency.example/mobile_app/concern/Concern/concern") || url.equals("https://api.photoagency.example/mobile_app/concern/Concern/unfollow")){
            map.put("userId",userId);
            map.put("byUserId",otherUserId);
        }
        return map;
    }
    @Override
    public void error(String error, String modelType) {
        super.error(error, modelType);
        // A failed next-page load lowers page again, so if page 3 fails it returns to 2 and the
        // next scroll asks for 3 again.
        if (isLoading && page > 1 && "https://api.photoagency.example/mobile_app/concern/Concern/myconcern".equals(modelType)) page--;
        isLoading = false;
        concernPending = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void fail(String failed, String modelType) {
        super.fail(failed, modelType);
        if (isLoading && page > 1 && "https://api.photoagency.example/mobile_app/concern/Concern/myconcern".equals(modelType)) page--;
        isLoading = false;
        concernPending = false;
        swipe_refresh.setRefreshing(false);
    }
    @Override
    public void success(Object o, String modelType) {
        swipe_refresh.setRefreshing(false);
        // Only list responses reset isLoading; follow responses take the ReturnPublish branch.
        if (o instanceof AboutPerson) {
            isLoading = false;
            AboutPerson aboutPerson = (AboutPerson) o;
            if (aboutPerson.getPageNum() != null){
                // parseInt throws if pageNum is not a whole number.
                totalPages = Integer.parseInt(aboutPerson.getPageNum());
            }
            if (aboutPerson.getData() != null && aboutPerson.getData().size() > 0) {
                iv_care.setVisibility(View.GONE);
                // A first page, from onCreate or a refresh, clears the list and puts an EndLoading
                // footer in as its last element.
                if (page == 1) {
                    items.clear();
                    items.add(new EndLoading());
                }
                List<Object> idd = new ArrayList<>();
                for (int i = 0;i < aboutPerson.getData().size();i++) {
                    idd.add(aboutPerson.getData().get(i));
                }
                // New rows go in just before the footer; with [footer] and 10 rows they take
                // indexes 0 to 9 and the footer moves to 10.
                items.addAll(items.size()-1, idd);
                adapter.notifyDataSetChanged();
            }else{
                // An empty first page clears the list, footer included, and shows the iv_care
                // image.
                if (page == 1){
                    items.clear();
                    adapter.notifyDataSetChanged();
                    iv_care.setVisibility(View.VISIBLE);
                }
            }
        }else if (o instanceof ReturnPublish){
            concernPending = false;
            // Each concern value maps to its pair, 0 to -1, 1 to -2, -1 to 0 and -2 to 1, on the
            // bean saved when the tap was accepted.
            if (currentBean.getConcern().equals("0")) {
                currentBean.setConcern("-1");
            } else if (currentBean.getConcern().equals("1")) {
                currentBean.setConcern("-2");
            } else if (currentBean.getConcern().equals("-1")) {
                currentBean.setConcern("0");
            } else if (currentBean.getConcern().equals("-2")) {
                currentBean.setConcern("1");
            }
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh() {
        // A refresh while a list load runs is ignored, and the spinner stays until that load ends.
        if (!isLoading) {
            isLoading = true;
            page = 1;
            url = "https://api.photoagency.example/mobile_app/concern/Concern/myconcern";
            careListRequest.loadAboutPersonWithOptionalProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void careUser(BeanHolders.MixedHolder holder) {
        // The row at the given index is checked against the user id in the event text; parseInt
        // throws if that text is not a number.
        if (((AboutPerson.DataBean) items.get(holder.getIndex())).getUSER_ID() == Integer.parseInt(holder.getText())) {
            // When getReady is false, "1" becomes "-2" and any other value "-1"; when true, "-2"
            // becomes "1" and any other value "0".
            if (!holder.getReady()) {
                if (((AboutPerson.DataBean) items.get(holder.getIndex())).getConcern().equals("1")) {
                    ((AboutPerson.DataBean) items.get(holder.getIndex())).setConcern("-2");
                }else {
                    ((AboutPerson.DataBean) items.get(holder.getIndex())).setConcern("-1");
                }
            }else {
                if (((AboutPerson.DataBean) items.get(holder.getIndex())).getConcern().equals("-2")) {
                    ((AboutPerson.DataBean) items.get(holder.getIndex())).setConcern("1");
                }else {
                    ((AboutPerson.DataBean) items.get(holder.getIndex())).setConcern("0");
                }
            }
            // Only the changed row is redrawn.
            adapter.notifyItemChanged(holder.getIndex());
        }
    }
}
