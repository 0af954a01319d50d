/*
 * Shows one category of messages in a list that pages in from the server as the user scrolls, with
 * a delete button on each row. Each request is chosen by writing `url` before calling a presenter
 * method that takes no arguments. `getUrl` and `getRequestParams` expose that address and its
 * parameters. `success`, `error` and `fail` branch on the address they receive. So `url`, `page`,
 * `msgId`, `contentId` and `position` carry state from the tap or scroll that starts a request to
 * the callback that ends it. System messages are also kept in `LocalDataStore` under
 * "systemMessage", and deleting or reading one stays local. Other types delete and mark read
 * through the server.
 */
package com.belraRex.newsagency.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.MsgDetail;
import com.belraRex.newsagency.bean.MsgType;
import com.belraRex.newsagency.custom.SlideRecyclerView;
import com.belraRex.newsagency.database.LocalDataStore;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.friends.FriendsDetailActivity;
import com.belraRex.newsagency.friends.UserInfoActivity;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.personal.adapter.MsgDetailAdapter;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives taps from `MsgDetailAdapter` for both the row body and its delete button, told apart by
 * view id in `onItemClick`.
 */
public class MsgListDetailActivity extends MyBaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.recycler_msg)
    SlideRecyclerView recycler_msg;
    private CallbackPresenter presenter;
    private LocalDataStore messageStore;
    private List<MsgDetail.DataBean> messages;
    private MsgDetailAdapter adapter;
    /**
     * `url` is the address of the request most recently started. `msgId` and `contentId` hold the
     * tapped item's ids until `getRequestParams` reads them.
     */
    private String url, msgType, msgId, contentId;
    /**
     * `lastVisiblePosition` is refreshed on every scroll. `totalPages` stays 0 until the first
     * list response arrives, so no further page loads before then. `position` is the row index
     * awaiting a server delete.
     */
    private int lastVisiblePosition, totalPages, position;
    /**
     * True only while a next-page request is pending. It blocks a second page increment and tells
     * the failure callbacks whether to roll `page` back.
     */
    private boolean loading;
    /**
     * One-based page number sent with every list request. It only grows on scroll and shrinks on a
     * failed next-page load.
     */
    private int page = 1;

    /**
     * Every request is chosen by setting url first; getRequestParams and success match on these exact
     * strings, so all copies of each address must stay identical.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list_detail);
        ButterKnife.bind(this);
        presenter = new CallbackPresenter(this, this.getApplicationContext());
        // Must run before `loadMessages`, which reads the `msgType` set here from the intent.
        initViews();
        loadMessages();
    }

    /**
     * Serves both the first load and each later page. The `page` field alone decides which page is
     * asked for.
     */
    private void loadMessages() {
        if (msgType.equals(MsgType.SysMsg)) {
            url = "https://api.newsagency.example/mobile_app/message/Message/sysMesList";
        } else url = "https://api.newsagency.example/mobile_app/message/Message/busMeslist";
        presenter.requestMsgDetail();
    }

    /**
     * Removes the single message whose id is in `msgId`. The row itself is removed only in
     * `success`, at the stored `position`.
     */
    private void batchDelete() {
        url = "https://api.newsagency.example/mobile_app/message/Message/batchDelBus";
        presenter.deleteMessages();
    }

    /**
     * `success` has no branch for this address, so the row is marked read locally in `onItemClick`
     * whatever the server replies.
     */
    private void batchMarkRead() {
        url = "https://api.newsagency.example/mobile_app/message/Message/batchReadBus";
        presenter.requestReadMsg();
    }

    private void initViews() {
        messageStore = new LocalDataStore(this);
        iv_left.setImageResource(R.mipmap.back);
        ll_right.setVisibility(View.INVISIBLE);
        tv_title.setText(getIntent().getStringExtra("msgTitle"));
        msgType = getIntent().getStringExtra("umType");
        messages = new ArrayList<>();
        // Stored system messages appear at once, before the network answers. Other types start
        // with an empty list.
        if (msgType.equals(MsgType.SysMsg)) {
            messages.addAll(messageStore.getMessages("systemMessage"));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_msg.setLayoutManager(layoutManager);
        // The adapter is given the same list instance, so later edits to `messages` followed by a
        // notify call show up on screen.
        adapter = new MsgDetailAdapter(this, R.layout.msg_detail_item, messages);
        recycler_msg.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // load the next page once the list is scrolled to its last item
        recycler_msg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last adapter item visible. For example, with
                // 20 items a last visible position of 19 gives 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // Example: on page 2 with `totalPages` 3, 3 <= 3, so the footer shows state 1
                    // and page 3 is requested. On page 3, 4 > 3, so the footer shows state 2.
                    if (page + 1 <= totalPages) {
                        adapter.setFootState(1);
                        // Repeated idle events while a request is pending must not advance `page`
                        // again.
                        if (!loading) {
                            loading = true;
                            page++;
                            loadMessages();
                        }
                    } else adapter.setFootState(2);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because `initViews` installs a `LinearLayoutManager`.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    @Override
    @OnClick({R.id.rl_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(View v, Object data, int position) {
        switch (v.getId()) {
            case R.id.rl_del:
                // Closes the swiped row's menu before the row is deleted or the delete request
                // starts.
                recycler_msg.closeMenu();
                // The position is copied into the field because a server delete removes the row
                // later, in `success`.
                this.position = position;
                if (data instanceof MsgDetail.DataBean) {
                    msgId = ((MsgDetail.DataBean) data).getId();
                    // System messages are deleted from the store and the list at once. Others wait
                    // for the server.
                    if (msgType.equals(MsgType.SysMsg)) {
                        messageStore.deleteMessage("systemMessage", msgId);
                        messages.remove(this.position);
                        adapter.notifyItemRemoved(this.position);
                        // Rebinds the rows after the gap so their positions stay current. Example:
                        // removing index 2 from 5 items leaves 4, so the range starts at 2 with
                        // count 2.
                        adapter.notifyItemRangeChanged(this.position, messages.size() - this.position);
                    } else batchDelete();
                }
                break;
            case R.id.ll_msg:
                // Set before `batchMarkRead`, whose parameters read `msgId`.
                msgId = messages.get(position).getId();
                // Only an unread ("0") non-system message calls the server. Every tapped row is
                // then set to "1" locally.
                if (messages.get(position).getRead_status().equals("0") && !msgType.equals(MsgType.SysMsg)) {
                    batchMarkRead();
                }
                messages.get(position).setRead_status("1");
                adapter.notifyItemChanged(position);
                if (msgType.equals(MsgType.SysMsg)) {
                    // The read state of a system message is persisted as 1 in the store so it
                    // survives reloads.
                    messageStore.updateMessageStatus("systemMessage", messages.get(position).getId(), 1);
                    Intent i = new Intent(this.getApplicationContext(), ArticleActivity.class);
                    i.putExtra("url", messages.get(position).getSys_msg_address());
                    i.putExtra("fromMsg", false);
                    i.putExtra("title", messages.get(position).getMsg_title());
                    i.putExtra("canShare", false);
                    startActivity(i);
                } else {
                    // The message type code picks the screen. 2, 3 and 7 open a user; 6 and 9 open
                    // the main screen's personal tab; 8 and 10 open a circle; 1, 4 and 5 first
                    // look up content.
                    switch (messages.get(position).getMsg_type()) {
                        case "2":
                        case "3":
                        case "7":
                            Intent i = new Intent(this.getApplicationContext(), UserInfoActivity.class);
                            i.putExtra("personId", messages.get(position).getContent_id());
                            i.putExtra("fromMsg", false);
                            startActivity(i);
                            break;
                        case "6":
                        case "9":
                            Intent mainIntent = new Intent(this.getApplicationContext(), NewMainActivity.class);
                            mainIntent.putExtra("toMine", true);
                            startActivity(mainIntent);
                            break;
                        case "1":
                        case "4":
                        case "5":
                            // These types need a server lookup first. The detail screen opens from
                            // `success` once the response arrives.
                            url = "https://api.newsagency.example/mobile_app/article/Search/searchId";
                            contentId = messages.get(position).getContent_id();
                            presenter.requestFriendsDynamic();
                            break;
                        case "8":
                        case "10":
                            Intent circleIntent = new Intent(this.getApplicationContext(), FriendsDetailActivity.class);
                            circleIntent.putExtra("circleId", messages.get(position).getContent_id());
                            circleIntent.putExtra("fromMsg", false);
                            startActivity(circleIntent);
                            break;
                        // Any other code treats `content_id` as the address of an article page.
                        default:
                            Intent articleIntent = new Intent(this.getApplicationContext(), ArticleActivity.class);
                            articleIntent.putExtra("url", messages.get(position).getContent_id());
                            articleIntent.putExtra("fromMsg", false);
                            articleIntent.putExtra("title", messages.get(position).getMsg_title());
                            articleIntent.putExtra("canShare", false);
                            startActivity(articleIntent);
                            break;
                    }
                }
                break;
        }
    }


    @Override
    public String getUrl() {
        return url;
    }


    /**
     * Picks parameters by comparing `url` with each known address. An unmatched address gives an
     * empty map.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        if (url.equals("https://api.newsagency.example/mobile_app/message/Message/sysMesList")) {
            // `sysId` is the id that `success` last saved from the top of a system-message page.
            params.put("sysId", SharedPreferenceUtils.readContent(this, "user", "msgId"));
            params.put("page", String.valueOf(page));
        } else if (url.equals("https://api.newsagency.example/mobile_app/message/Message/busMeslist")) {
            params.put("userId", LoginState.userId);
            params.put("type", msgType);
            params.put("page", String.valueOf(page));
        } else if (url.equals("https://api.newsagency.example/mobile_app/message/Message/batchDelBus")) {
            params.put("userId", LoginState.userId);
            params.put("busId", msgId);
        } else if (url.equals("https://api.newsagency.example/mobile_app/message/Message/batchReadBus")) {
            params.put("userId", LoginState.userId);
            // The type is fixed at "2" for every mark-read request.
            params.put("type", "2");
            params.put("busId", msgId);
        } else if (url.equals("https://api.newsagency.example/mobile_app/article/Search/searchId")) {
            params.put("userId", LoginState.userId);
            params.put("id", contentId);
        }
        return params;
    }

    @Override
    public void error(String errorMsg, String url) {
        super.error(errorMsg, url);
        // Only a failed next-page list load rolls `page` back, so the next scroll retries it.
        // Example: a failure on page 3 returns `page` to 2, and the next scroll asks for 3 again.
        // The first load has `loading` false, so `page` stays 1.
        if (loading && (url.equals("https://api.newsagency.example/mobile_app/message/Message/sysMesList") || url.equals("https://api.newsagency.example/mobile_app/message/Message/busMeslist"))) page--;
        // Cleared on every failure so scrolling can start a new load.
        loading = false;
    }

    @Override
    public void fail(String errorMsg, String url) {
        super.fail(errorMsg, url);
        // Same rollback as `error`, for the other failure path.
        if (loading && (url.equals("https://api.newsagency.example/mobile_app/message/Message/sysMesList") || url.equals("https://api.newsagency.example/mobile_app/message/Message/busMeslist"))) page--;
        loading = false;
    }

    @Override
    public void success(Object data, String url) {
        // Branches on the address passed back with the response, not on the field, which a later
        // request may already have overwritten.
        switch (url) {
            case "https://api.newsagency.example/mobile_app/message/Message/sysMesList":
            case "https://api.newsagency.example/mobile_app/message/Message/busMeslist":
                // Cleared first so the next scroll can load even if this response carries no data.
                loading = false;
                if (data != null && data instanceof MsgDetail) {
                    MsgDetail msgDetail = (MsgDetail) data;
                    // `pageNum` is taken as the total page count that the scroll listener checks.
                    totalPages = Integer.parseInt(msgDetail.getPageNum());
                    // New system messages go above the stored ones; other pages are appended.
                    if (msgDetail.getData() != null) messages.addAll(msgType.equals(MsgType.SysMsg) ? 0 : messages.size(), msgDetail.getData());
                    if (msgType.equals(MsgType.SysMsg) && msgDetail.getData() != null) {
                        // The loop walks backwards and saves the id of item 0 last. getRequestParams
                        // sends that saved id as sysId on the next system-list request.
                        for (int i = msgDetail.getData().size() - 1; i >= 0; i--) {
                            if (i == 0) {
                                SharedPreferenceUtils.saveContent(this, "user", msgDetail.getData().get(i).getId(), "msgId");
                            }
                            messageStore.saveMessage(msgDetail.getData().get(i), "systemMessage");
                        }
                    }
                }
                // Runs even when the response is null or not a `MsgDetail`, so the footer and rows
                // still refresh.
                adapter.notifyDataSetChanged();
                break;
            case "https://api.newsagency.example/mobile_app/message/Message/batchDelBus":
                // Uses the index stored when the delete button was tapped.
                messages.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, messages.size() - position);
                break;
            case "https://api.newsagency.example/mobile_app/article/Search/searchId":
                if (data instanceof FriendsDynamic) {
                    FriendsDynamic noteList = (FriendsDynamic) data;
                    if (noteList.getData() != null && noteList.getData().size() > 0) {
                        // Only the first search result is opened. An empty or missing result opens
                        // nothing.
                        FriendsDynamic.DataBean dataBean = noteList.getData().get(0);
                        Intent i = new Intent(this.getApplicationContext(), DynamicDetailActivity.class);
                        i.putExtra("contentId", dataBean.getZmanager_id());
                        i.putExtra("userId", dataBean.getZmanager_user_id());
                        i.putExtra("isPraise", dataBean.getIsPraise());
                        i.putExtra("isCollect", dataBean.getIsCollect());
                        // The first comma-separated entry of column 10 is passed as the share
                        // image.
                        i.putExtra("shareImage", dataBean.getZmanager_column10().split(",")[0]);
                        i.putExtra("title", dataBean.getZmanager_title());
                        startActivity(i);
                    }
                }
                break;
        }
    }
}
