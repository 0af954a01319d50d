/*
 * Runs the signed-in user's own page: a profile header, then the user's articles grouped under
 * year markers, with paging on scroll, pull-to-refresh, praise, delete and changing the head or
 * cover picture. Every network call goes through one of three presenters built with this fragment.
 * Each call first sets url and any fields it needs. getRequestParams then picks parameters by url,
 * and success, error and fail act on the endpoint that answered. dataList holds the userInfo
 * header at index 0, article and year rows in the middle and, once the first page arrives, an
 * EndLoading footer last. EventBus handlers patch praise, collect, view counts and profile fields
 * in place.
 */
package com.belraRex.newsagency.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.bean.CheckPic;
import com.belraRex.newsagency.bean.UpPicture;
import com.belraRex.newsagency.bean.DynamicYear;
import com.belraRex.newsagency.bean.EndLoading;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.UserInfoHead;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.friends.EditDynamicActivity;
import com.belraRex.newsagency.friends.adapter.FriendsDynamicAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.personal.MyCareActivity;
import com.belraRex.newsagency.personal.MyCollectActivity;
import com.belraRex.newsagency.personal.MyFansActivity;
import com.belraRex.newsagency.personal.MyPictureActivity;
import com.belraRex.newsagency.personal.SettingActivity;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.presenter.RequestPresenter;
import com.belraRex.newsagency.utils.DateUtils;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.ShowTipUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    /**
     * This one field picks both the endpoint and its parameters for every presenter. It is
     * overwritten by each new request, including the picture uploads.
     */
    private String url;

    /**
     * Header object kept at index 0 of dataList; the info response copies fields into it rather
     * than replacing it, so that list entry stays current.
     */
    private UserInfoHead userInfo;
    /**
     * Mixed rows: a UserInfoHead header, DynamicYear markers, FriendsDynamic.DataBean articles and
     * an EndLoading footer; adapter positions are used directly as indexes into it.
     */
    private List<Object> dataList;
    private PopupWindow operationWindow;
    private FriendsDynamicAdapter adapter;
    private ProgressPresenter articlePresenter;
    private CallbackPresenter userInfoPresenter;
    private RequestPresenter uploadPresenter;
    /**
     * 1-based page of articles last requested; reset to 1 by refresh and by the login handlers,
     * and raised by one when the list is scrolled to its end.
     */
    private int page = 1;
    /**
     * Page count taken from the last article response's pageNum; it bounds how far scrolling may
     * page.
     */
    private int totalPages = 1;
    private View rootView;
    private PopupWindow popupChoose;
    /**
     * Output path returned when cropping starts; the crop result handlers and the md5 upload read
     * the file at this path.
     */
    private String picPath;
    private String md5;
    private FriendsDynamic.DataBean selectedDynamic;
    /**
     * Adapter position of the article whose operation window was last opened; the like button and
     * the praise responses both index dataList with it.
     */
    private int position;
    private View operationView;
    private TextView goodText;
    private String picUrl;
    private Dialog dialog2;
    /**
     * Article id shared by delete and praise requests; whichever action ran last decides the value
     * getRequestParams sends.
     */
    private String contentId;
    private int deletePosition;
    /**
     * Years that already have a DynamicYear marker in dataList, so each year is headed once even
     * across pages; cleared when page 1 reloads.
     */
    private Set<String> yearSet;
    /**
     * True when the head picture is being changed, false for the cover; it selects the picker
     * request code, which header field the uploaded URL goes to and the item value sent to
     * modifyInfo.
     */
    private boolean isHeadPic;

    @BindView(R.id.recycler_mine) RecyclerView recycler_mine;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.rl_titlebar) RelativeLayout rl_titlebar;
    @BindView(R.id.tv_title_bar) TextView tv_title_bar;
    @BindView(R.id.iv_left) ImageView iv_left;
    @BindView(R.id.iv_right) ImageView iv_right;
    @BindView(R.id.iv_person_head) ImageView iv_person_head;
    @BindView(R.id.rl_title) RelativeLayout rl_title;
    /**
     * Sent as type for the article list and as typeId for praise; every place that sets it here
     * uses "1".
     */
    private String dataType;
    /**
     * Created on the thread that builds the fragment, so runnables posted to it from the hashing
     * thread run on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
        }
    };
    /**
     * Last visible adapter position, updated on each scroll and compared with the item count when
     * scrolling stops.
     */
    private int lastVisiblePosition;
    /**
     * Guards against starting a second article load while one is in flight; cleared by the article
     * success branch, error and fail.
     */
    private boolean loading;


    public MineFragment() {
    }

    /**
     * Standard factory: the two strings travel in the arguments Bundle so they survive fragment
     * re-creation, and onCreate reads them back.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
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
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; the @Subscribe handlers below
        // only receive events between the two.
        EventBus.getDefault().register(this);
        articlePresenter = new ProgressPresenter(this, getContext());
        userInfoPresenter = new CallbackPresenter(this,getContext());
        uploadPresenter = new RequestPresenter(this,getContext());
        // Both first loads start as soon as the presenters exist; each sets url right before its
        // presenter call.
        loadArticles();
        loadUserInfo();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A shown PopupWindow is not tied to the fragment's visibility, so it is closed here when
        // the fragment is hidden.
        if(hidden&&operationWindow!=null&&operationWindow.isShowing()){
            operationWindow.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(operationWindow!=null&&operationWindow.isShowing()){
            operationWindow.dismiss();
        }
    }

    public void loadArticles(){
        // Setting url before the presenter call makes getUrl and getRequestParams answer for the
        // article list, with the current page and type.
        dataType = "1";
        url = "https://api.newsagency.example/mobile_app/user/User/myArticles";
        articlePresenter.loadFriendsDynamicWithOptionalProgress();
    }

    public void loadUserInfo(){
        url = "https://api.newsagency.example/mobile_app/user/User/info";
        userInfoPresenter.requestUserInfoHead();
    }

    @Override
    public void initView() {
        rl_title.setVisibility(View.GONE);
        iv_person_head.setVisibility(View.VISIBLE);
        iv_left .setImageResource(R.mipmap.share_person);
        iv_right .setImageResource(R.mipmap.mine_setting);
        rl_titlebar.setPadding(0, ScreenUtils.getStatusHeight(getContext()),0,0);
        rl_titlebar.setBackgroundColor(Color.parseColor("#000000"));
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        // dataList starts with only the header; the EndLoading footer is added by the first page-1
        // response.
        yearSet = new HashSet<>();
        articlePresenter = new ProgressPresenter(this, getContext());
        dataList = new ArrayList<>();
        userInfo = new UserInfoHead(1);
        dataList.add(userInfo);
        adapter = new FriendsDynamicAdapter(getContext(), R.layout.dynamic_item,dataList,true,"1");
        recycler_mine.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_mine.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) this);
        adapter.setOnItemLongClickListener((BaseRecyclerAdapter.OnItemLongClickListener) this);
        // One listener handles both paging when the list stops at its last row and the title bar's
        // fade as the header scrolls.
        recycler_mine.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the last row visible. More pages: footer
                // state 1, and page is raised and loaded unless a load is running; no more pages:
                // footer state 2. Example: totalPages 3 and page 3 gives 4 <= 3 false, so state 2.
                if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisiblePosition+1==adapter.getItemCount()){
                    if(page+1<=totalPages){
                        adapter.setFootState(1);
                        if(!loading){
                            loading = true;
                            page++;
                            loadArticles();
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
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Any scroll closes the operation window and the edit layout, since they were
                // placed for the rows' old positions.
                if(operationWindow!=null&&operationWindow.isShowing()){
                    operationWindow.dismiss();
                }
                adapter.hideEditLayout();
                // Fading only happens while the header row (position 0) is laid out; once it
                // scrolls off, the bar keeps its last alpha and title visibility.
                if(recyclerView.getLayoutManager().findViewByPosition(0)!=null) {
                    // mutate() lets the alpha change apply to this background without touching
                    // other users of the same drawable. Alpha grows linearly from 0 at top 0 to
                    // 128 at 0.62 of the screen width. Example: width 1080 gives a limit of 669; a
                    // top of -334 gives 334 * 128 / 669.6, so 63. Past the limit alpha stays 128
                    // and the title row is shown.
                    if (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) == 0) {
                        rl_titlebar.getBackground().mutate().setAlpha(0);
                    } else if (Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop()) <= (int)(ScreenUtils.getScreenWidth(getContext())*0.62)) {
                        rl_titlebar.getBackground().mutate().setAlpha((int) ((float) Math.abs(recyclerView.getLayoutManager().findViewByPosition(0).getTop())*(128f/(float)(ScreenUtils.getScreenWidth(getContext())*0.62))));
                        rl_title.setVisibility(View.GONE);
                    }else {
                        rl_titlebar.getBackground().mutate().setAlpha(128);
                        rl_title.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }


    @Override
    public void onItemClick(View view, Object o, int position) {
        // Each case is keyed by the clicked child view's id; o is the row's item, and position its
        // index in dataList.
        switch (view.getId()){
            case R.id.iv_person_cover:
                isHeadPic = false;
                showPicChooser();
                break;
            case R.id.iv_personal_head:
                isHeadPic = true;
                showPicChooser();
                break;
            case R.id.ll_mcare:
                startActivity(new Intent(getActivity(), MyCareActivity.class));
                break;
            case R.id.ll_del:
                // The id and position are kept because the delete request and the local removal
                // happen later, in onClick under tv_dia_sure.
                contentId = ((FriendsDynamic.DataBean) o).getZmanager_id();
                deletePosition = position;
                // The dialog is built once with this fragment as listener, so its tv_dia_cancel
                // and tv_dia_sure clicks arrive in onClick; later deletes reuse it.
                if(dialog2==null) {
                    dialog2 = ShowTipUtils.show(getContext(), this, R.layout.tip_dialog, false, "是否删除此文章？");
                }else {
                    dialog2.show();
                }
                break;
            case R.id.ll_pic_hub:
                startActivity(new Intent(getActivity(), MyPictureActivity.class));
                break;
            case R.id.ll_edit:
                adapter.hideEditLayout();
                Intent intent = new Intent(getActivity(), EditDynamicActivity.class);
                intent.putExtra("isEdit",true);
                intent.putExtra("contentId",((FriendsDynamic.DataBean) o).getZmanager_id());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in,0);
                break;
            case R.id.ll_mfans:
                Intent intent_fans = new Intent(getActivity(), MyFansActivity.class);
                intent_fans.putExtra("userId", LoginState.userId);
                intent_fans.putExtra("title","我的粉丝");
                startActivity(intent_fans);
                break;
            case R.id.ll_mcollect:
                startActivity(new Intent(getActivity(), MyCollectActivity.class));
                break;
            case R.id.rl_operation:
                // Tapping the same control again while the window is open only closes it; the
                // tapped view's screen location places a new one.
                selectedDynamic = (FriendsDynamic.DataBean) o;
                int [] i = new int[2];
                view.getLocationOnScreen(i);
                if(operationWindow!=null&&operationWindow.isShowing()){
                    operationWindow.dismiss();
                }else {
                    showOperationWindow(i,position,view);
                }
                break;
            case R.id.ll_dynamic://跳转到文章详情页
                // While the operation window is open, a tap on an article only closes the window
                // instead of opening the detail page.
                if(operationWindow!=null&&operationWindow.isShowing()){
                    operationWindow.dismiss();
                }else {
                    Intent intent_dy = new Intent(getActivity(), DynamicDetailActivity.class);
                    FriendsDynamic.DataBean dataBean = (FriendsDynamic.DataBean) o;
                    intent_dy.putExtra("contentId", dataBean.getZmanager_id());
                    intent_dy.putExtra("userId", dataBean.getZmanager_user_id());
                    intent_dy.putExtra("isPraise",dataBean.getIsPraise());
                    intent_dy.putExtra("isCollect",dataBean.getIsCollect());
                    intent_dy.putExtra("isMineDynamic",true);
                    // shareImage is the first comma-separated entry of zmanager_column10, for
                    // example "a.jpg" from "a.jpg,b.jpg".
                    intent_dy.putExtra("shareImage",dataBean.getZmanager_column10().split(",")[0]);
                    intent_dy.putExtra("title",dataBean.getZmanager_title());
                    startActivity(intent_dy);
                }
                break;
        }
    }

    /**
     * The popup is built and its four click listeners wired only on the first call; later calls
     * reshow the same window, and isHeadPic, set by the caller, decides what tv_from_pic picks.
     */
    public void showPicChooser(){
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_choose, null);
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_create_friends, null);
        if (popupChoose == null) {
            popupChoose = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupChoose.setOutsideTouchable(true);
            popupView.findViewById(R.id.rl_pop).setOnClickListener(this);
            popupView.findViewById(R.id.tv_from_hub).setOnClickListener(this);
            popupView.findViewById(R.id.tv_from_pic).setOnClickListener(this);
            popupView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        }
        popupChoose.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    public void showOperationWindow(int [] i,int pos,View view){
        // Stored so the like button and the praise responses act on this same row.
        position = pos;
        // The window and its goodText label are created once and reused for every row.
        if (operationWindow == null) {
            operationView = LayoutInflater.from(getContext()).inflate(R.layout.operation_window, null);
            operationWindow = new PopupWindow(operationView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            goodText = (TextView) operationView.findViewById(R.id.tv_good);
        }
        operationView.findViewById(R.id.rl_commit).setOnClickListener(this);
        operationView.findViewById(R.id.rl_like).setOnClickListener(this);
        // The label shows the row's current praise state each time the window opens, since it may
        // have changed since the last time.
        if(((FriendsDynamic.DataBean)dataList.get(pos)).getIsPraise().equals(FriendsDynamic.notPraise)){
            goodText.setText("赞");
        }else {
            goodText.setText("已点赞");
        }
        // Placed 115 dp left of the tapped control and 10 px above its top, measured from its
        // screen location.
        operationWindow.showAtLocation(view, Gravity.NO_GRAVITY, i[0]-PicUtils.dip2px(getContext(),115.0F),i[1]-10);
    }

    @Override
    @OnClick({R.id.ll_right, R.id.rl_left})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_like:
                // The request goes to praise when the row is not praised and to unfollow when it
                // is; the chosen url and contentId feed the praise branch of getRequestParams.
                if(((FriendsDynamic.DataBean)dataList.get(position)).getIsPraise().equals(FriendsDynamic.notPraise)){
                    url = "https://api.newsagency.example/mobile_app/praise/Praise/praise";
                }else {
                    url = "https://api.newsagency.example/mobile_app/praise/Praise/unfollow";
                }
                contentId = ((FriendsDynamic.DataBean)dataList.get(position)).getZmanager_id();
                dataType = "1";
                articlePresenter.praiseOrUnpraiseSilently();
                break;
            case R.id.rl_commit:
                if(operationWindow!=null&&operationWindow.isShowing()){
                    operationWindow.dismiss();
                }
                Intent intent_dy = new Intent(getActivity(), DynamicDetailActivity.class);
                intent_dy.putExtra("isCommit",true);
                intent_dy.putExtra("contentId",selectedDynamic.getZmanager_id());
                intent_dy.putExtra("userId",selectedDynamic.getZmanager_user_id());
                intent_dy.putExtra("isPraise",selectedDynamic.getIsPraise());
                intent_dy.putExtra("isCollect",selectedDynamic.getIsCollect());
                intent_dy.putExtra("shareImage",selectedDynamic.getZmanager_column10().split(",")[0]);
                intent_dy.putExtra("title",selectedDynamic.getZmanager_title());
                startActivity(intent_dy);
                break;
            case R.id.ll_right:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // The settings screen receives the user data object loaded by the info request.
                intent.putExtra("userInfo",userInfo.getData());
                startActivity(intent);
                break;
            case R.id.rl_left:
                // Opens the share board limited to three targets; every callback is empty, so the
                // result is not acted on.
                new ShareAction(getActivity())
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onCancel(SHARE_MEDIA media) {}

                            @Override
                            public void onError(SHARE_MEDIA media, Throwable e) {}

                            @Override
                            public void onResult(SHARE_MEDIA media) {}

                            @Override
                            public void onStart(SHARE_MEDIA media) {}
                        }).open();
                break;
            case R.id.rl_pop:
                popupChoose.dismiss();
                break;
            case R.id.tv_from_hub:
                popupChoose.dismiss();
                break;
            case R.id.tv_from_pic:
                popupChoose.dismiss();
                // isHeadPic decides the request code, which routes the picked picture to the head
                // or cover branch of onActivityResult.
                if(isHeadPic) {
                    PicUtils.openPicture(this, true, ActivityRequsetCode.HEAD);
                }else {
                    PicUtils.openPicture(this, true, ActivityRequsetCode.PERSONCOVER);
                }
                break;
            case R.id.tv_cancel:
                popupChoose.dismiss();
                break;
            case R.id.tv_dia_cancel:
                dialog2.dismiss();
                break;
            case R.id.tv_dia_sure:
                // url is set first so getRequestParams adds contentId for the delete request.
                url = "https://api.newsagency.example/mobile_app/article/Article/delArticle";
                userInfoPresenter.deleteArticle();
                // The row is removed right away, without waiting for the server reply; the range
                // rebind then refreshes every remaining row's position.
                dataList.remove(deletePosition);
                adapter.notifyItemRemoved(deletePosition);
                adapter.notifyItemRangeChanged(0,dataList.size());
                dialog2.dismiss();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // First result of the picker: the first chosen Uri is sent to cropping, with output under
        // a DCIM subfolder made on demand; picPath keeps the returned path for the crop result.
        if(requestCode== ActivityRequsetCode.HEAD&&resultCode==Activity.RESULT_OK){
            List<Uri> mSelected = Matisse.obtainResult(data);
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM)
                    .getAbsolutePath() + File.separator + "xihua");
            if (!mediaStorageDir.exists()){
                try{
                    mediaStorageDir.mkdirs();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            picPath = PicUtils.startPhotoZoom(mSelected.get(0), getActivity(),this,mediaStorageDir.getAbsolutePath(),3);
        }else if(requestCode== ActivityRequsetCode.CROPHEAD&&resultCode==Activity.RESULT_OK){
            // The cropped local file is shown at once, before the upload finishes. Hashing runs
            // off the main thread.
            userInfo.getData().setHeadPic(picPath);
            adapter.notifyDataSetChanged();
            uploadCroppedPicture();
        }else if(requestCode== ActivityRequsetCode.PERSONCOVER&&resultCode==Activity.RESULT_OK){
            List<Uri> mSelected = Matisse.obtainResult(data);
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM)
                    .getAbsolutePath() + File.separator + "xihua");
            if (!mediaStorageDir.exists()){
                try{
                    mediaStorageDir.mkdirs();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            picPath = PicUtils.startPhotoZoom(mSelected.get(0), getActivity(),this,mediaStorageDir.getAbsolutePath(),4);
        }else if(requestCode== ActivityRequsetCode.PERSONCOVERCROP&&resultCode==Activity.RESULT_OK){
            // As with the head, the local cropped file is shown at once and then uploaded.
            userInfo.getData().setBackgroundPic(picPath);
            adapter.notifyDataSetChanged();
            uploadCroppedPicture();
        }
    }

    /** Hashes the cropped picture off the main thread, then uploads it with its md5. */
    private void uploadCroppedPicture() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // File hashing runs on this worker thread; only the result crosses back through
                // the handler.
                final String hash = PicUtils.getFileMD5(new File(picPath));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // md5 and url are both set before uploadFile so getRequestParams returns
                        // the md5 and classifyId for the upload-flag endpoint.
                        md5 = hash;
                        url = "https://api.newsagency.example/picupload/PFile/getPicUploadFlag";
                        uploadPresenter.uploadFile(new File(picPath),getActivity().getApplicationContext(),"file","https://api.newsagency.example/picupload/PFile/getPicUploadResult",0);
                    }
                });
            }
        }).start();
    }

    @Override
    public String getUrl() {
        // Whatever request was prepared last sets this value, so every presenter call must follow
        // its own assignment to url.
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<>();
        // userId is added for every endpoint; the branches below add the fields each endpoint
        // needs. url must be non-null here, and every request path in this class sets it first.
        map.put("userId",LoginState.userId);
        // Endpoints that match no branch get only userId.
        if(url.equals("https://api.newsagency.example/mobile_app/user/User/myArticles")) {
            map.put("page", String.valueOf(page));
            map.put("type", dataType);
        }else if(url.equals("https://api.newsagency.example/mobile_app/user/User/info")){
            map.put("seeUserId",LoginState.userId);
        }else if(url.equals("https://api.newsagency.example/picupload/PFile/getPicUploadFlag")){
            map.put("md5",md5);
            map.put("classifyId","0");
        }else if(url.equals("https://api.newsagency.example/mobile_app/user/User/modifyInfo")){
            map.put("value",picUrl);
            // The item value follows isHeadPic: true sends PIC_URL, false sends HEAD_PIC.
            if(isHeadPic){
                map.put("item","PIC_URL");
            }else {
                map.put("item","HEAD_PIC");
            }
        }else if(url.equals("https://api.newsagency.example/mobile_app/article/Article/delArticle")){
            map.put("contentId",contentId);
        }else if(url.equals("https://api.newsagency.example/mobile_app/praise/Praise/praise")||url.equals("https://api.newsagency.example/mobile_app/praise/Praise/unfollow")){
            map.put("userId",LoginState.userId);
            map.put("contentId",contentId);
            map.put("typeId",dataType);
        }
        return map;
    }

    @Override
    public void error(String errcode, String msg) {
        super.error(errcode, msg);
        // A failed page after the first is taken back, so the next scroll to the end asks for it
        // again. Example: page 2 raised to 3 fails, page returns to 2, and the next scroll
        // requests 3 again.
        if (loading && page > 1 && "https://api.newsagency.example/mobile_app/user/User/myArticles".equals(msg)) page--;
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void fail(String errcode, String msg) {
        super.fail(errcode, msg);
        // Same rollback as in error, so a failed page is retried on the next scroll to the end.
        if (loading && page > 1 && "https://api.newsagency.example/mobile_app/user/User/myArticles".equals(msg)) page--;
        loading = false;
        swipe_refresh.setRefreshing(false);
    }

    @Override
    public void success(Object result, String url) {
        // The refresh spinner is cleared for every successful response. The loading flag is
        // cleared only for article pages.
        swipe_refresh.setRefreshing(false);
        switch(url){
            // Only this branch clears loading among the success cases, so a refresh is not marked
            // finished until the article list answers.
            case "https://api.newsagency.example/mobile_app/user/User/myArticles":
                loading = false;
                FriendsDynamic bean = (FriendsDynamic) result;
                if(bean.getPageNum()!=null) {
                    totalPages = Integer.parseInt(bean.getPageNum());
                }
                ArrayList<Object> year_List = new ArrayList<>();
                if(result instanceof FriendsDynamic) {
                    if(bean.getData()!=null) {
                        // Page 1 rebuilds the list from scratch: header first, then the EndLoading
                        // footer, and the new rows go between them.
                        if (page == 1) {
                            dataList.clear();
                            yearSet.clear();
                            dataList.add(userInfo);
                            dataList.add(new EndLoading());
                        }

                        // Each update time is in seconds, multiplied by 1000 for milliseconds. A
                        // DynamicYear row goes before the first article of each year not yet in
                        // yearSet. Example: two articles from year A and one from year B give
                        // header, Year A, a, b, Year B, c, footer.
                        for (int i = 0; i < bean.getData().size(); i++) {
                            if (!yearSet.contains(DateUtils.getYear(Long.parseLong(((FriendsDynamic.DataBean) bean.getData().get(i)).getZmanager_updatetime()) * 1000L))) {
                                yearSet.add(DateUtils.getYear(Long.parseLong(((FriendsDynamic.DataBean) bean.getData().get(i)).getZmanager_updatetime()) * 1000L));
                                year_List.add(new DynamicYear(DateUtils.getYear(Long.parseLong(((FriendsDynamic.DataBean) bean.getData().get(i)).getZmanager_updatetime()) * 1000L)));
                            }
                            year_List.add(bean.getData().get(i));
                        }
                        // Inserting at size - 1 keeps the EndLoading footer as the last row on
                        // every page.
                        dataList.addAll(dataList.size() - 1, year_List);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case "https://api.newsagency.example/mobile_app/user/User/info":
                // Fields are copied into the existing userInfo instead of replacing it, because
                // dataList holds that same object at index 0; the title-bar avatar is refreshed as
                // well.
                if(result instanceof UserInfoHead) {
                    userInfo.setCode(((UserInfoHead) result).getCode());
                    userInfo.setMsg(((UserInfoHead) result).getMsg());
                    userInfo.setCount(((UserInfoHead) result).getCount());
                    userInfo.setPageNum(((UserInfoHead) result).getPageNum());
                    userInfo.setData(((UserInfoHead) result).getData());
                    PicUtils.setCircleImage(getContext(), userInfo.getData().getHeadPic(), iv_person_head);

                }
                adapter.notifyDataSetChanged();
                break;
            case "https://api.newsagency.example/mobile_app/user/User/modifyInfo":
                ToastUtiles.showShort(getContext(),"更改成功");
                break;
            case "https://api.newsagency.example/mobile_app/article/Article/delArticle":
                ToastUtiles.showShort(getContext(),"删除成功");
                break;
            case "https://api.newsagency.example/mobile_app/praise/Praise/praise":
                ((FriendsDynamic.DataBean)dataList.get(position)).setIsPraise(FriendsDynamic.isPraise);
                // The posted event is also delivered to this fragment's own clickGood, which sets
                // the state again and adds one to the row's thumb count.
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.isPraise,Integer.parseInt(((FriendsDynamic.DataBean)dataList.get(position)).getZmanager_id())));
                goodText.setText("已点赞");
                break;
            case "https://api.newsagency.example/mobile_app/praise/Praise/unfollow":
                ((FriendsDynamic.DataBean)dataList.get(position)).setIsPraise(FriendsDynamic.notPraise);
                // As with praise, clickGood receives this event and lowers the row's thumb count
                // by one.
                EventBus.getDefault().post(new BeanHolders.LabelSizeHolder(FriendsDynamic.notPraise,Integer.parseInt(((FriendsDynamic.DataBean)dataList.get(position)).getZmanager_id())));
                goodText.setText("赞");
                break;
        }
    }

    @Override
    public void success(Object result, String url, int response) {
        // CheckPic carries the URL at its top level and UpPicture inside its data; either one
        // becomes the new head or cover URL.
        if(result instanceof CheckPic || result instanceof UpPicture){
            String newUrl = result instanceof CheckPic ? ((CheckPic) result).getUrl() : ((UpPicture) result).getData().getUrl();
            if(isHeadPic) {
                userInfo.getData().setHeadPic(newUrl);
                adapter.notifyDataSetChanged();
            }else {
                userInfo.getData().setBackgroundPic(newUrl);
                adapter.notifyDataSetChanged();
            }
            // picUrl and url are set before modifyInfo() because getRequestParams reads picUrl for
            // modifyInfo.
            picUrl = newUrl;
            this.url = "https://api.newsagency.example/mobile_app/user/User/modifyInfo";
            userInfoPresenter.modifyInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeInfo(BeanHolders.TextPairHolder holder){
        if(holder.getFirst().equals("PIC_URL")){
            userInfo.getData().setHeadPic(holder.getSecond());
        }else if(holder.getFirst().equals("NICKNAME")){
            userInfo.getData().setNickName(holder.getSecond());
        }else if(holder.getFirst().equals("DESCRIPTION")){
            userInfo.getData().setDescription(holder.getSecond());
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(BeanHolders.PinnedFlag bean){
        // A pinned flag reloads the article list from page 1; loading is not set on this path.
        if(bean.getPinned()){
            page = 1;
            loadArticles();
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is running; otherwise both the article list from page 1 and the
        // user info are requested again.
        if(!loading) {
            loading = true;
            page = 1;
            loadArticles();
            loadUserInfo();
        }
    }

    @Override
    public void onItemLongClick(View view, Object o, int position) {

    }

    //点赞状态变化时接收消息，更新对应文章
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickGood(BeanHolders.LabelSizeHolder bean){
        // A size of -1 is skipped; any other size is matched against article ids as a string, and
        // only the first matching row is updated.
        if(bean.getSize()!=-1) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof FriendsDynamic.DataBean) {
                    if (((FriendsDynamic.DataBean) dataList.get(i)).getZmanager_id().equals(bean.getSize() + "")) {
                        ((FriendsDynamic.DataBean) dataList.get(i)).setIsPraise(bean.getLabel());
                        // The thumb count moves only when present: one up for isPraise, one down
                        // otherwise. Example: "5" becomes "6" on praise.
                        if (((FriendsDynamic.DataBean) dataList.get(i)).getThumb_up_for() != null) {
                            int good = Integer.parseInt(((FriendsDynamic.DataBean) dataList.get(i)).getThumb_up_for());
                            if (bean.getLabel().equals(FriendsDynamic.isPraise)) {
                                good += 1;
                            }else {
                                good -= 1;
                            }
                            ((FriendsDynamic.DataBean) dataList.get(i)).setThumb_up_for(good+"");
                        }
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    //收藏状态变化时接收消息，更新对应文章
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectDy(BeanHolders.NameCountHolder bean){
        // Here count carries the article id and name the new collect state; -1 is skipped, and
        // only the first matching row changes.
        if(bean.getCount()!=-1) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof FriendsDynamic.DataBean) {
                    if (((FriendsDynamic.DataBean) dataList.get(i)).getZmanager_id().equals(bean.getCount() + "")) {
                        ((FriendsDynamic.DataBean) dataList.get(i)).setIsCollect(bean.getName());
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }
    //浏览量变化时接收消息，更新对应文章
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readDy(BeanHolders.PairOfInts bean){
        // Here width carries the article id and height the new view count; -1 is skipped, and only
        // the first matching row changes.
        if(bean.getWidth()!=-1) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof FriendsDynamic.DataBean) {
                    if (((FriendsDynamic.DataBean) dataList.get(i)).getZmanager_id().equals(bean.getWidth() + "")) {
                        ((FriendsDynamic.DataBean) dataList.get(i)).setPageview(bean.getHeight()+"");
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    //登入成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(BeanHolders.PublicTextPair pair){
        // Only the head "success" triggers a reload: user info first, then the article list from
        // page 1.
        if(pair.getHead().equals("success")) {
            loadUserInfo();
            page = 1;
            loadArticles();
        }
    }

}
