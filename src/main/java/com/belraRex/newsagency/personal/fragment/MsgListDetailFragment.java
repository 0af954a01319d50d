/*
 * Shows a paged list of messages of one type, given by the msgType argument, and handles deleting
 * them, marking them read and opening them. System messages are cached in a LocalDataStore under
 * "systemMessage": the cache fills the list at start, each fetched page is added to the list and
 * saved, and deletes and reads are done locally. Other types are deleted and marked read through
 * server requests. Each request method sets the shared url field just before calling
 * CallbackPresenter; getUrl and getRequestParams answer from that field. success, error and fail
 * dispatch on the URL they receive. Scrolling to the end loads the next page while pages remain.
 */
package com.belraRex.newsagency.personal.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.MsgDetail;
import com.belraRex.newsagency.bean.MsgType;
import com.belraRex.newsagency.custom.SlideRecyclerView;
import com.belraRex.newsagency.database.LocalDataStore;
import com.belraRex.newsagency.fragment.BaseFragment;
import com.belraRex.newsagency.personal.adapter.MsgDetailAdapter;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.utils.MsgDealwith;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgListDetailFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener{
    @BindView(R.id.recycler_msg)
    SlideRecyclerView recycler_msg;
    private static final String ARG_MSG_TYPE = "msgType";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Updated on every scroll and compared with the item count to detect that the end of the list
     * is visible.
     */
    private int lastVisibleItem;
    /**
     * Blocks a second page request while one is pending; success clears it only for list
     * responses, while error and fail clear it for any request.
     */
    private boolean loading;
    /**
     * One-based page sent as "page"; it is raised before a load-more request and lowered again if
     * that list request errors or fails.
     */
    private int currentPage=1;
    private String msgType;
    private String extraParam2;
    private View rootView;
    private CallbackPresenter presenter;
    private String url;
    private MsgDetailAdapter adapter;
    private List<MsgDetail.DataBean>messages;
    private MsgDealwith msgDealer;
    /**
     * Taken from pageNum on each list success; it is 0 until the first response, so no extra page
     * is requested before then.
     */
    private int totalPages;
    /**
     * Kept because a server delete finishes later, and the batchDelBus success case removes this
     * index.
     */
    private int deletePosition;
    /**
     * Id of the message last deleted or opened, sent as busId.
     */
    private String selectedId;
    private LocalDataStore messageStore;

    public MsgListDetailFragment() {
        // Required empty public constructor
    }


    /**
     * Storing the values in the arguments Bundle lets them survive the fragment being recreated by
     * the system.
     */
    public static MsgListDetailFragment newInstance(String msgType, String param2) {
        MsgListDetailFragment fragment = new MsgListDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MSG_TYPE, msgType);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments msgType stays null, and the later msgType.equals calls would then
        // throw, so the fragment must be created through newInstance.
        if (getArguments() != null) {
            msgType = getArguments().getString(ARG_MSG_TYPE);
            extraParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_msg_list_detail, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before loadMessages runs; msgDealer is created afterwards
        // because it is only needed by clicks.
        presenter=new CallbackPresenter(this,getContext());
        loadMessages();
        msgDealer=new MsgDealwith(getContext(),false);
    }

    /**
     * getUrl and getRequestParams read the shared url field, so it is always set before the presenter
     * call.
     */
    private void loadMessages() {
        // The system type uses the system list endpoint, and every other type uses the business
        // list endpoint.
        if (msgType.equals(MsgType.SysMsg))
            url="https://msg.app-backend.example/mobile_app/message/Message/sysMesList";
        else
            url="https://msg.app-backend.example/mobile_app/message/Message/busMeslist";
        presenter.requestMsgDetail();
    }

    private void batchDelete(){
        url="https://msg.app-backend.example/mobile_app/message/Message/batchDelBus";
        presenter.deleteMessages();
    }
    private void batchRead(){
        url="https://msg.app-backend.example/mobile_app/message/Message/batchReadBus";
        presenter.requestReadMsg();
    }

    @Override
    public void initView() {
        messageStore=new LocalDataStore(getContext());
        messages=new ArrayList<>();
        // Only system messages are preloaded from the cache; other types start empty until the
        // first page arrives.
        if (msgType.equals(MsgType.SysMsg))
            messages.addAll(messageStore.getMessages("systemMessage"));
        recycler_msg.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        adapter=new MsgDetailAdapter(getContext(),R.layout.msg_detail_item,messages);
        recycler_msg.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recycler_msg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the last item visible. For example, with 21
                // items it fires when lastVisibleItem is 20.
                if (newState==RecyclerView.SCROLL_STATE_IDLE&&
                        (lastVisibleItem+1)==adapter.getItemCount()){
                    // Example: with currentPage 2 and totalPages 3, page 3 is requested; once on
                    // page 3 the footer switches to state 2.
                    if (currentPage+1<=totalPages){
                        // footer state 1: loading more
                        adapter.setFootState(1);
                        // The footer is updated even during a pending load, but only one request
                        // is sent.
                        if (!loading){
                            loading=true;
                            currentPage++;
                            loadMessages();
                        }
                    }
                    else{
                        // footer state 2: no more pages
                        adapter.setFootState(2);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem=((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onItemChildClick(View childView, Object item, int position) {
        switch (childView.getId()){
            case R.id.rl_del:
                // The slide menu is closed before the row is removed.
                recycler_msg.closeMenu();
                deletePosition=position;
                if (item instanceof MsgDetail.DataBean) {
                    selectedId=((MsgDetail.DataBean) item).getId();
                    // System messages are removed from the cache and the list at once; other types
                    // wait for the batchDelBus success.
                    if (msgType.equals(MsgType.SysMsg)){
                        messageStore.deleteMessage("systemMessage",selectedId);
                        messages.remove(deletePosition);
                        adapter.notifyItemRemoved(deletePosition);
                        // Rows after the removed one are rebound so their positions match the new
                        // indices; for example, removing index 3 of 10 leaves 9 items and rebinds
                        // the 6 rows from index 3.
                        adapter.notifyItemRangeChanged(deletePosition,messages.size()-deletePosition);
                    }
                    else
                        batchDelete();
                }
                break;
            case R.id.ll_msg:
                selectedId=messages.get(position).getId();
                // A read request goes out only for unread non-system messages, while the item is
                // marked "1" locally at once without waiting for the server.
                if (messages.get(position).getRead_status().equals("0")&&!msgType.equals(MsgType.SysMsg))
                    batchRead();
                messages.get(position).setRead_status("1");
                adapter.notifyItemChanged(position);
                if (msgType.equals(MsgType.SysMsg)){
                    messageStore.updateMessageStatus("systemMessage",messages.get(position).getId(),1);
                    String uri=messages.get(position).getSys_msg_address();
                    // System messages are always opened with type "11" and their sys_msg_address,
                    // while others use their own msg_type and content_id.
                    msgDealer.jumpActivity("11", uri,messages.get(position).getMsg_title());
                    return;
                }
                msgDealer.jumpActivity(messages.get(position).getMsg_type(),messages.get(position).getContent_id(),messages.get(position).getMsg_title());
                break;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Parameters are chosen by the current url; an unmatched url yields an empty map.
        Map<String,String> params=new HashMap<>();
        if (url.equals("https://msg.app-backend.example/mobile_app/message/Message/sysMesList")){
            // sysId sends the id that success saved under the "msgId" key.
            params.put("sysId",SharedPreferenceUtils.readContent(getContext(),"user","msgId"));
            params.put("page",String.valueOf(currentPage));
        }
        else if (url.equals("https://msg.app-backend.example/mobile_app/message/Message/busMeslist")) {
            params.put("userId",LoginState.userId);
            params.put("type",msgType);
            params.put("page",String.valueOf(currentPage));
        }
        else if (url.equals("https://msg.app-backend.example/mobile_app/message/Message/batchDelBus")){
            params.put("userId", LoginState.userId);
            params.put("busId",selectedId);
        }
        else if (url.equals("https://msg.app-backend.example/mobile_app/message/Message/batchReadBus")){
            params.put("userId",LoginState.userId);
            params.put("type","2");
            params.put("busId",selectedId);
        }
        return params;
    }


    @Override
    public void error(String errorMsg, String url) {
        super.error(errorMsg, url);
        // Only a failed list request past page 1 rolls the page back. For example, a failed
        // request for page 3 returns currentPage to 2, so the next scroll asks for page 3 again.
        if (currentPage>1&&(url.equals("https://msg.app-backend.example/mobile_app/message/Message/sysMesList")||url.equals("https://msg.app-backend.example/mobile_app/message/Message/busMeslist")))
            currentPage--;
        loading=false;
    }

    @Override
    public void fail(String errorMsg, String url) {
        super.fail(errorMsg, url);
        // Same rollback and reset as error, for the fail callback.
        if (currentPage>1&&(url.equals("https://msg.app-backend.example/mobile_app/message/Message/sysMesList")||url.equals("https://msg.app-backend.example/mobile_app/message/Message/busMeslist")))
            currentPage--;
        loading=false;
    }

    @Override
    public void success(Object result, String url) {
        switch (url){
            case "https://msg.app-backend.example/mobile_app/message/Message/sysMesList":
            case "https://msg.app-backend.example/mobile_app/message/Message/busMeslist":
                loading=false;
                // A null or non-MsgDetail result leaves totalPages unchanged but still refreshes
                // the list.
                if (result!=null&&result instanceof MsgDetail){
                    MsgDetail msgDetail= (MsgDetail) result;
                    // pageNum must be numeric text; otherwise parseInt throws
                    // NumberFormatException.
                    totalPages=Integer.parseInt(msgDetail.getPageNum());
                    // A system page is placed ahead of the existing items, while business pages
                    // are appended after them.
                    if (url.equals("https://msg.app-backend.example/mobile_app/message/Message/sysMesList")&&msgDetail.getData()!=null)
                        messages.addAll(0, msgDetail.getData());
                    else if (msgDetail.getData()!=null)
                        messages.addAll(msgDetail.getData());
                    if (msgType.equals(MsgType.SysMsg)&&msgDetail.getData()!=null){
                        // The loop runs from last to first, saving each message, and at i == 0 it
                        // passes the first item's id with the "msgId" key for the next sysId.
                        for (int i=msgDetail.getData().size()-1;i>=0;i--){
                            if (i==0)
                                SharedPreferenceUtils.saveContent(getContext(),"user",msgDetail.getData().get(i).getId(),"msgId");
                            messageStore.saveMessage(msgDetail.getData().get(i),"systemMessage");
                        }
                    }
                }
                // The whole list is redrawn because items may have been inserted at the front.
                adapter.notifyDataSetChanged();
                break;
            case "https://msg.app-backend.example/mobile_app/message/Message/batchDelBus":
                // The row chosen in onItemChildClick is removed only after the server confirms the
                // delete.
                messages.remove(deletePosition);
                adapter.notifyItemRemoved(deletePosition);
                adapter.notifyItemRangeChanged(deletePosition,messages.size()-deletePosition);
                break;
        }
    }
}
