/*
 * Runs the signed-in user's profile screen: a header with avatar, cover, counts and credit, and
 * under a collapsing app bar a tab pager of the user's articles, drafts and recycle bin. Every
 * network request goes through a presenter. Each request method first stores an endpoint in the
 * shared url field, getUrl and getRequestParams expose it, and success picks its branch by the
 * same URL string. Changing the avatar or cover runs in a fixed order: popup, picker, crop,
 * hashing, upload, then a profile update, with isHead carrying the choice across every step.
 * EventBus events from other screens patch the cached userInfo and the views that show it.
 */
package com.belraRex.newsagency.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belraRex.newsagency.MyApplication;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.UpPicture;
import com.belraRex.newsagency.bean.UserInfoHead;
import com.belraRex.newsagency.bean.UserPermission;
import com.belraRex.newsagency.fragment.adapter.TabPagerAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.personal.CheckActivity;
import com.belraRex.newsagency.personal.EditImageActivity;
import com.belraRex.newsagency.personal.MyCareActivity;
import com.belraRex.newsagency.personal.MyCollectActivity;
import com.belraRex.newsagency.personal.MyFansActivity;
import com.belraRex.newsagency.personal.SettingActivity;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.presenter.RequestPresenter;
import com.belraRex.newsagency.utils.HavePermissionCode;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.ShareUtils;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.belraRex.newsagency.view.UploadView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人的fragment
 */
public class MyFragment extends BaseFragment implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.OnItemLongClickListener, UploadView {
    /**
     * Bundle keys for the two strings that newInstance stores; onCreate reads them back under the
     * same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.rl_titlebar)
    RelativeLayout rl_titlebar;
    @BindView(R.id.iv_person_head)
    ImageView iv_person_head;
    @BindView(R.id.tv_title_bar)
    TextView tv_title_bar;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.iv_personal_head)
    ImageView iv_head;
    @BindView(R.id.tv_user_level)
    TextView tv_level;
    @BindView(R.id.iv_person_cover)
    ImageView iv_cover;
    @BindView(R.id.tv_fan_num)
    TextView tv_fans_num;
    @BindView(R.id.tv_cares_num)
    TextView tv_care_num;
    @BindView(R.id.tv_collect_num)
    TextView tv_collect_num;
    @BindView(R.id.tv_pic_num)
    TextView tv_pic_num;
    @BindView(R.id.tv_person_name)
    TextView tv_name;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_user_info)
    TextView tv_info;
    @BindView(R.id.tv_check)
    TextView tv_check;
    @BindView(R.id.ll_fans)
    LinearLayout ll_fans;
    @BindView(R.id.ll_care)
    LinearLayout ll_care;
    @BindView(R.id.tab_article)
    TabLayout tab_article;
    @BindView(R.id.vp_dynamic)
    ViewPager vp_dynamic;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    /**
     * Its scroll offset drives the title bar fade and decides whether pull-to-refresh is enabled;
     * see the listener in initView.
     */
    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;
    private String param1;
    private String param2;

    private View fragmentView;
    private CallbackPresenter callbackPresenter;
    private RequestPresenter requestPresenter;
    private ProgressPresenter progressPresenter;
    /**
     * Endpoint of the request about to be sent, and the key that getRequestParams, getParams and
     * success compare against. Each request method overwrites it, so it has to be set right before
     * the matching presenter call.
     */
    private String url;
    /**
     * Cleared by success, fail and error; onRefresh refreshes the current tab only while this is
     * false.
     */
    private boolean loading;
    //获取用户信息
    private UserInfoHead userInfo;
    /**
     * Created on the first showPicPop call and reused after that; the popup cases in onClick
     * dismiss it, so they rely on it already existing.
     */
    private PopupWindow popupWindow;
    /**
     * File path of the cropped image that EditImageActivity returns; the hashing thread reads it,
     * and the main thread reads it again for the upload.
     */
    private String picPath;
    /**
     * Hash of the file at picPath, set on the main thread in uploadCroppedPicture and sent by
     * getParams and by the upload-flag branch of getRequestParams.
     */
    private String md5;
    /**
     * Server URL of the last uploaded picture, sent as value in the modifyInfo request.
     */
    private String picUrl;
    //是否是头像
    private boolean isHead;
    /**
     * Tab titles and pages in matching order. Index 0 holds either the write tab or, once the
     * server reports articles, a match tab that shifts the other three to 1 through 3.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Set only when the host is NewMainActivity; while it is null, the permission branches in
     * onClick do nothing.
     */
    private NewMainActivity mainActivity;

    public MyFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings as fragment arguments so they survive recreation; onCreate copies them
     * into param1 and param2.
     */
    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof NewMainActivity) {
            mainActivity = (NewMainActivity) activity;
        }
    }

    /**
     * Refetches the audit flags and the article list each time the page comes back to the
     * foreground. User info is fetched in onActivityCreated, on pull-to-refresh and after login.
     */
    @Override
    public void onResume() {
        super.onResume();
        //上传开关
        requestAuditFlag();
        //获取dynamic
        requestArticles();
    }

    /**
     * Runs on both hide and show, so the two requests also go out when the page is being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //上传开关
        requestAuditFlag();
        //获取dynamic
        requestArticles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_my, container, false);
        // Fills the @BindView fields from this layout; every view access elsewhere in the class
        // needs this to have run first.
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events between those two points.
        EventBus.getDefault().register(this);
        // The presenters are built before requestUserInfo, because each request method calls into
        // one of them.
        callbackPresenter = new CallbackPresenter(this, getActivity().getApplicationContext());
        requestPresenter = new RequestPresenter(this, this, getContext());
        progressPresenter = new ProgressPresenter(this, getActivity().getApplicationContext());
        //获取user
        requestUserInfo();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Upload progress is ignored; the picture views change only in upPicSuccess or upPicFail.
     */
    @Override
    public void upProgress(long bytesRead, long contentLength, boolean done, int id, Object obj) {

    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Builds the form for the endpoint in url. Every request carries userId, and each branch adds
     * the fields for its endpoint; the audit-flag URL has no branch, so its form is userId alone.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        //账号
        params.put("userId", LoginState.userId);
        if (url.equals("https://api.example/mobile_app/user/User/info")) {
            //账号
            params.put("seeUserId", LoginState.userId);
        } else if (url.equals("https://api.example/picupload/PFile/getPicUploadFlag")) {
            params.put("md5", md5);
            params.put("classifyId", "0");
        } else if (url.equals("https://api.example/mobile_app/user/User/modifyInfo")) {
            // isHead picks the item key: the avatar sends PIC_URL, the cover sends HEAD_PIC, and
            // picUrl is the new value in both cases.
            params.put("value", picUrl);
            if (isHead) {
                params.put("item", "PIC_URL");
            } else {
                params.put("item", "HEAD_PIC");
            }
        } else if (url.equals("https://api.example/mobile_app/user/User/myArticles")) {
            // Always the first page with type 4; success only checks whether that page has any
            // entries.
            params.put("page", "1");
            params.put("type", "4");
        }
        return params;
    }

    /**
     * Form fields sent with the uploaded file; the saveImage branch matches the url that
     * uploadCroppedPicture sets just before uploading.
     */
    @Override
    public Map<String, String> getParams(int i) {
        Map<String, String> params = new HashMap<>();
        //账号
        params.put("userId", LoginState.userId);
        // md5 is set on the main thread just before uploadWithProgress, which reads these params at
        // once.
        if (url.equals("https://api.example/mobile_app/gallery/Gallery/saveImage")) {
            //分类id
            params.put("classifyId", "");
            //md5值
            params.put("md5", md5);
        }
        return params;
    }

    /**
     * 初始化标题栏等操作
     */
    @Override
    public void initView() {
        // Shows the small avatar and title in the bar, then pads the bar's top by the status bar
        // height so its content sits below the status bar.
        iv_person_head.setVisibility(View.VISIBLE);
        tv_title_bar.setVisibility(View.VISIBLE);
        tv_title_bar.setTextColor(Color.parseColor("#ffffff"));
        iv_left.setImageResource(R.mipmap.share_personal);
        iv_right.setImageResource(R.mipmap.mine_setting);
        rl_titlebar.setPadding(0, ScreenUtils.getStatusHeight(getContext()), 0, 0);
        // Opaque black, but the offset listener below sets this background's alpha only between 0
        // and 128, so the bar fades in to about half opacity.
        rl_titlebar.setBackgroundColor(Color.parseColor("#000000"));
        //假数据
        userInfo = new UserInfoHead(1);
        //关注隐藏
        ll_care.setVisibility(View.GONE);
        //粉丝隐藏
        ll_fans.setVisibility(View.GONE);
        //积分显示
        tv_score.setVisibility(View.VISIBLE);
        //下拉刷新初始化
        swipe_refresh.setColorSchemeResources(R.color.bg_blue);
        //设置转圈圈的起始位置
        swipe_refresh.setProgressViewOffset(true, 60, 150);
        //tab部分
        fragments = new ArrayList<>();
        // Titles and fragments are added in the same order, so tab position n pairs titles.get(n)
        // with fragments.get(n).
        titles = new ArrayList<>();
        titles.add("创作");
        titles.add("草稿箱");
        titles.add("回收站");
        fragments.add(WriteFragment.newInstance("", ""));
        fragments.add(DraftFragment.newInstance("", ""));
        fragments.add(RecyckeBinFragment.newInstance("", ""));
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
        vp_dynamic.setAdapter(pagerAdapter);
        vp_dynamic.addOnPageChangeListener(this);
        // A limit of 2 keeps all three tabs alive at once. With the match tab added there are
        // four, so a page three positions from the current one can be dropped.
        vp_dynamic.setOffscreenPageLimit(2);
        tab_article.setupWithViewPager(vp_dynamic);
        swipe_refresh.setOnRefreshListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Any collapse or expand of the app bar closes the write tab's popup when that tab
                // is current, the same as onPageScrolled does for a pager swipe.
                if (fragments.get(vp_dynamic.getCurrentItem()) instanceof WriteFragment) {
                    ((WriteFragment) fragments.get(vp_dynamic.getCurrentItem())).dismissPopup();
                }
                // Fully expanded: the bar and its contents are transparent and pull-to-refresh
                // works. At any other offset refresh stays disabled until the bar returns to 0.
                if (offset == 0) {
                    // mutate keeps this alpha change on this view's background instead of on
                    // drawable state shared with other users of the same resource.
                    rl_titlebar.getBackground().mutate().setAlpha(0);
                    iv_person_head.setAlpha(0);
                    tv_title_bar.setAlpha(0);
                    swipe_refresh.setEnabled(true);
                } else {
                    // The fade spans 62% of the screen width. On a 1080-pixel screen that is
                    // 669.6. An offset of -300 gives background alpha 300*128/669.6 = 57, avatar
                    // alpha 300*255/669.6 = 114 and title alpha 0.45. Past 669 the three are fixed
                    // at 128, 255 and 1.
                    if (Math.abs(offset) <= (int) (ScreenUtils.getScreenWidth(getContext()) * 0.62)) {
                        swipe_refresh.setEnabled(false);
                        rl_titlebar.getBackground().mutate().setAlpha((int) (Math.abs(offset) * (128.0f / ((float) (ScreenUtils.getScreenWidth(getContext()) * 0.62)))));
                        iv_person_head.setAlpha((int) (Math.abs(offset) * (255.0f / ((float) (ScreenUtils.getScreenWidth(getContext()) * 0.62)))));
                        tv_title_bar.setAlpha(Math.abs(offset) * (1.0f / ((float) (ScreenUtils.getScreenWidth(getContext()) * 0.62))));
                    } else {
                        rl_titlebar.getBackground().mutate().setAlpha(128);
                        iv_person_head.setAlpha(255);
                        tv_title_bar.setAlpha(1);
                        swipe_refresh.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * 长按item的点击事件
     *
     * @param view
     * @param object
     * @param position
     */
    @Override
    public void onItemClick(View view, Object object, int position) {

    }

    /**
     * 打开弹窗
     */
    public void showPicPop() {
        //获取弹窗view
        View popContent = LayoutInflater.from(getContext()).inflate(R.layout.pop_choose, null);
        //显示弹出窗的布局
        View rootView = fragmentView;
        // The window and its click listeners are made only once; content inflated on later calls
        // is not attached, and the first content is shown again.
        if (popupWindow == null) {
            // Full-screen and focusable, so rl_pop covers the area around the menu and a tap there
            // closes it through onClick.
            popupWindow = new PopupWindow(popContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 允许点击外部关闭弹窗
            popupWindow.setOutsideTouchable(true);
            popContent.findViewById(R.id.rl_pop).setOnClickListener(this);
            popContent.findViewById(R.id.tv_from_hub).setOnClickListener(this);
            popContent.findViewById(R.id.tv_from_pic).setOnClickListener(this);
            popContent.findViewById(R.id.tv_cancel).setOnClickListener(this);
        }
        //在view的底部弹出窗口
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles both the ButterKnife-bound header views and the popup buttons, which showPicPop
     * registers with this same listener.
     */
    @Override
    @OnClick({R.id.ll_pic_hub, R.id.tv_from_hub, R.id.rl_left, R.id.ll_right, R.id.tv_check, R.id.iv_person_cover, R.id.iv_personal_head, R.id.ll_mfans, R.id.ll_mcare, R.id.ll_mcollect})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //封面
            case R.id.iv_person_cover:
                // isHead is stored before the popup opens, because the upload callbacks and the
                // modifyInfo form later read it to know which image to change.
                isHead = false;
                showPicPop();
                break;
            //头像
            case R.id.iv_personal_head:
                isHead = true;
                showPicPop();
                break;
            //粉丝
            case R.id.ll_mfans:
                intent = new Intent(getActivity(), MyFansActivity.class);
                intent.putExtra("userId", LoginState.userId);
                intent.putExtra("title", "我的粉丝");
                startActivity(intent);
                break;
            //关注
            case R.id.ll_mcare:
                intent = new Intent(getActivity(), MyCareActivity.class);
                intent.putExtra("userId", LoginState.userId);
                intent.putExtra("title", "我的关注");
                startActivity(intent);
                break;
            //收藏
            case R.id.ll_mcollect:
                intent = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(intent);
                break;
            //图库
            case R.id.ll_pic_hub:
                ToastUtiles.showShort(getContext(), "敬请期待");
                break;
            //从图库选取
            case R.id.tv_from_hub:
                //关闭pop
                popupWindow.dismiss();
                break;
            //从相册选取
            case R.id.tv_from_pic:
                //关闭pop
                popupWindow.dismiss();
                //申请权限
                if (ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == HavePermissionCode.havePermission
                        && ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.CAMERA) == HavePermissionCode.havePermission) {
                    // The request code, not isHead, sets the crop ratio in onActivityResult: HEAD
                    // leads to 1:1 and PERSONCOVER to 5:3.
                    if (isHead) {
                        PicUtils.openPicture(this, true, ActivityRequsetCode.HEAD);
                    } else {
                        PicUtils.openPicture(this, true, ActivityRequsetCode.PERSONCOVER);
                    }
                } else {
                    // Without both storage-write and camera permission no picker opens; the host
                    // activity is asked to request them, and the user has to tap again afterwards.
                    if (mainActivity != null) {
                        mainActivity.checkPermissions();
                    }
                }
                break;
            //空白区域
            case R.id.rl_pop:
                //关闭pop
                popupWindow.dismiss();
                break;
            //取消
            case R.id.tv_cancel:
                //关闭pop
                popupWindow.dismiss();
                break;
            //左侧 分享设置
            case R.id.rl_left:
                // Sharing needs the loaded profile. If the info response has not arrived or has no
                // share URL, the tap does nothing.
                if (userInfo == null || userInfo.getData() == null || userInfo.getData().getShareUrl() == null) {
                    return;
                }
                // Passes the share URL, background picture, nickname and description, and offers
                // four SHARE_MEDIA targets.
                ShareUtils.share(getActivity(), userInfo.getData().getShareUrl(), userInfo.getData().getBackgroundPic(), userInfo.getData().getNickName(), userInfo.getData().getDescription(), null, false, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
                break;
            //右侧 设置
            case R.id.ll_right:
                //申请权限
                if (ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == HavePermissionCode.havePermission
                        && ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.CAMERA) == HavePermissionCode.havePermission) {
                    // Opening settings needs the same two permissions; the cached profile data
                    // goes along as the userInfo extra.
                    intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("userInfo", userInfo.getData());
                    startActivity(intent);
                } else {
                    if (mainActivity != null) {
                        mainActivity.checkPermissions();
                    }
                }

                break;
            //查看状态
            case R.id.tv_check:
                // Passes the current LoginState flags, which the auditFlag response in success
                // keeps up to date.
                intent = new Intent(getActivity(), CheckActivity.class);
                intent.putExtra("checkFlag", LoginState.checkFlag);
                intent.putExtra("twoCheckFlag", LoginState.twoCheckFlag);
                startActivity(intent);
                break;
        }
    }

    /**
     * activity返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Four steps of one flow. A picker result (HEAD or PERSONCOVER) opens the cropper, and the
        // cropper's result (CROPHEAD or PERSONCOVERCROP) starts the upload. Any other code, or any
        // result other than RESULT_OK, is ignored.
        if (requestCode == ActivityRequsetCode.HEAD && resultCode == Activity.RESULT_OK) {
            // Only the first selected path is used.
            List<String> imageList = Matisse.obtainPathResult(data);
            // Makes sure DCIM/xihua exists before cropping; an exception is only printed, and the
            // crop still starts.
            File dir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator
                    + "xihua");
            if (!dir.exists()) {
                try {
                    dir.mkdirs();//创建照片的存储目录
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(getActivity(), EditImageActivity.class);
            intent.putExtra("drawable", imageList.get(0));
            // 1:1 crop for the avatar; the cover branch below uses 5:3.
            intent.putExtra("scaleX", 1);
            intent.putExtra("scaleY", 1);
            intent.putExtra("confirmScale", true);
            startActivityForResult(intent, ActivityRequsetCode.CROPHEAD);
        } else if (requestCode == ActivityRequsetCode.CROPHEAD && resultCode == Activity.RESULT_OK) {
            // The cropper hands back the saved file as picPath; the cover result at
            // PERSONCOVERCROP is handled the same way.
            picPath = data.getStringExtra("picPath");
            //进行网络请求
            uploadCroppedPicture();
        } else if (requestCode == ActivityRequsetCode.PERSONCOVER && resultCode == Activity.RESULT_OK) {
            List<String> imageList = Matisse.obtainPathResult(data);
            File dir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator
                    + "xihua");
            if (!dir.exists()) {
                try {
                    dir.mkdirs();//创建照片的存储目录
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(getActivity(), EditImageActivity.class);
            intent.putExtra("drawable", imageList.get(0));
            intent.putExtra("scaleX", 5);
            intent.putExtra("scaleY", 3);
            intent.putExtra("confirmScale", true);
            startActivityForResult(intent, ActivityRequsetCode.PERSONCOVERCROP);
        } else if (requestCode == ActivityRequsetCode.PERSONCOVERCROP && resultCode == Activity.RESULT_OK) {
            picPath = data.getStringExtra("picPath");
            //进行网络请求
            uploadCroppedPicture();
        }
    }

    /** Hashes the cropped picture off the main thread, then uploads it with its md5. */
    private void uploadCroppedPicture() {
        // The file's MD5 is computed on a worker thread so reading the whole image does not block
        // the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String fileMd5 = PicUtils.getFileMD5(new File(picPath));
                // Posting back to the main looper keeps the md5 and url writes and the presenter
                // call on the UI thread, where every other writer of these fields runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        md5 = fileMd5;
                        url = "https://api.example/mobile_app/gallery/Gallery/saveImage";
                        // The outcome arrives in upPicSuccess or upPicFail.
                        requestPresenter.uploadWithProgress(new File(picPath), MyApplication.appContext, "file", 0, null);
                    }
                });
            }
        }).start();
    }

    @Override
    public void upPicSuccess(Object o, String id, Object obj) {
        // Only UpPicture results count. The new URL first updates the cached profile and the
        // views, then a modifyInfo request saves it to the profile; isHead picks avatar or cover
        // for both steps.
        if (o instanceof UpPicture) {
            if (isHead) {
                userInfo.getData().setHeadPic(((UpPicture) o).getData().getUrl());
                PicUtils.setCircleImage(getContext(), userInfo.getData().getHeadPic(), iv_person_head);
                //头像
                PicUtils.setCircleImage(getContext(), PicUtils.delPicMark(userInfo.getData().getHeadPic(), "pic100"), iv_head);
                // The avatar also goes into LoginState and is saved under user/userHead, so it is
                // kept outside this fragment as well.
                LoginState.userHead = userInfo.getData().getHeadPic();
                SharedPreferenceUtils.saveContent(getActivity(), "user", userInfo.getData().getHeadPic(), "userHead");
            } else {
                userInfo.getData().setBackgroundPic(((UpPicture) o).getData().getUrl());
                Glide.with(getContext()).load(PicUtils.delPicMark(userInfo.getData().getBackgroundPic(), "pic100")).into(iv_cover);
            }
            // picUrl and url are set before modifyInfo(), so getRequestParams sends this URL to
            // modifyInfo.
            picUrl = ((UpPicture) o).getData().getUrl();
            url = "https://api.example/mobile_app/user/User/modifyInfo";
            callbackPresenter.modifyInfo();
        }
    }


    @Override
    public void upPicFail(Object o, String md5) {
        // Reloads the images from the URLs still held in userInfo, so after a failed upload the
        // previous avatar or cover stays on screen.
        ToastUtiles.showShort(getActivity(), "上传失败");
        if (isHead) {
            PicUtils.setCircleImage(getContext(), userInfo.getData().getHeadPic(), iv_person_head);
            PicUtils.setCircleImage(getContext(), PicUtils.delPicMark(userInfo.getData().getHeadPic(), "pic100"), iv_head);
        } else {
            Glide.with(getContext()).load(PicUtils.delPicMark(userInfo.getData().getBackgroundPic(), "pic100")).into(iv_cover);
        }
    }

    @Override
    public void error(String e, String i) {
        super.error(e, i);
        // After the base handling, both failure paths only clear loading; nothing else here reacts
        // to a failed request.
        loading = false;
    }

    @Override
    public void fail(String e, String i) {
        super.fail(e, i);
        loading = false;
    }

    @Override
    public void success(Object o, String e) {
        // loading is cleared for every response. Then the URL string passed back as e picks the
        // branch, so it must match the literal used when the request was made.
        loading = false;
        switch (e) {
            case "https://api.example/mobile_app/user/User/info":
                if (o instanceof UserInfoHead) {
                    userInfo = (UserInfoHead) o;
                    // Avatar and nickname are cached in LoginState and in the user
                    // SharedPreferences before the views are filled.
                    LoginState.userHead = userInfo.getData().getHeadPic();
                    LoginState.nickName = userInfo.getData().getNickName();
                    SharedPreferenceUtils.saveContent(getActivity(), "user", userInfo.getData().getHeadPic(), "userHead");
                    SharedPreferenceUtils.saveContent(getActivity(), "user", userInfo.getData().getNickName(), "nickName");
                    PicUtils.setCircleImage(getContext(), PicUtils.delPicMark(userInfo.getData().getHeadPic(), "pic100"), iv_person_head);
                    PicUtils.setCircleImage(getContext(), PicUtils.delPicMark(userInfo.getData().getHeadPic(), "pic100"), iv_head);
                    Glide.with(getContext()).load(PicUtils.delPicMark(userInfo.getData().getBackgroundPic(), "pic100")).into(iv_cover);
                    //荣誉等级
                    if (userInfo.getData().getCameraLevel() != null && !userInfo.getData().getCameraLevel().isEmpty()) {
                        tv_level.setVisibility(View.VISIBLE);
                        tv_level.setText(userInfo.getData().getCameraLevel());
                    } else {
                        tv_level.setVisibility(View.GONE);
                    }
                    //关注
                    tv_care_num.setText(String.valueOf(userInfo.getData().getConcern()));
                    //粉丝
                    tv_fans_num.setText(String.valueOf(userInfo.getData().getFans()));
                    //收藏
                    tv_collect_num.setText(String.valueOf(userInfo.getData().getCollect()));
                    //文章
                    tv_pic_num.setText("0");
                    tv_name.setText(userInfo.getData().getNickName());
                    tv_score.setText("胶卷：" + String.valueOf(userInfo.getData().getCredit()));
                    tv_info.setText(userInfo.getData().getDescription());
                    tv_title_bar.setText(userInfo.getData().getNickName());
                }
                break;
            case "https://api.example/mobile_app/user/User/modifyInfo":
                ToastUtiles.showShort(getContext(), "更改成功");
                break;
            case "https://api.example/mobile_app/article/Article/delArticle":
                ToastUtiles.showShort(getContext(), "删除成功");
                break;
            case "https://api.example/mobile_app/circle/Circle/auditFlag":
                UserPermission userPermission = (UserPermission) o;
                //认证
                LoginState.checkFlag = userPermission.getData().getAudit();
                LoginState.twoCheckFlag = userPermission.getData().getSYS_AUD_FLAG();
                // The check entry appears when either audit flag equals 1. Otherwise it is
                // INVISIBLE, which keeps its layout space, and it is made unclickable.
                if (LoginState.checkFlag == 1 || LoginState.twoCheckFlag == 1) {
                    tv_check.setVisibility(View.VISIBLE);
                    tv_check.setClickable(true);
                } else {
                    tv_check.setVisibility(View.INVISIBLE);
                    tv_check.setClickable(false);
                }
                break;
            case "https://api.example/mobile_app/user/User/myArticles":
                if (o instanceof FriendsDynamic) {
                    FriendsDynamic friendsDynamic = (FriendsDynamic) o;
                    // A non-empty first page inserts a match tab at index 0, guarded by the
                    // instanceof test on fragments.get(0). An empty or null list, or another
                    // result type, removes that tab if it is there. Example: tabs write, draft,
                    // recycle plus three returned articles become match, write, draft, recycle.
                    if (friendsDynamic.getData() != null && friendsDynamic.getData().size() > 0) {
                        if (!(fragments.get(0) instanceof MatchFragment)) {
                            titles.add(0, "参赛");
                            pagerAdapter.addFragment(0, MatchFragment.newInstance("", ""));
                        }
                        // Leaves the switch, so the removal below is skipped.
                        break;
                    }
                }
                if (fragments.get(0) instanceof MatchFragment) {
                    titles.remove(0);
                    pagerAdapter.removeFragment(0);
                }
                break;
        }
    }

    /**
     * 界面切换
     *
     * @param positon
     */
    @Override
    public void onPageSelected(int positon) {

    }

    /**
     * viewpager滚动的变化
     *
     * @param position
     * @param positionOffset
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int i) {
        // Fires during any pager drag, so the write tab's popup closes once the user starts
        // swiping.
        if (fragments.get(vp_dynamic.getCurrentItem()) instanceof WriteFragment) {
            ((WriteFragment) fragments.get(vp_dynamic.getCurrentItem())).dismissPopup();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * 事件接收  after返回结果(user)
     *
     * @param label
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upRealName(BeanHolders.NumberTextHolder label) {
        // The code is stored as the card number and the name as the card type. userInfo is
        // replaced by the next info response, so edits like this last only until then.
        userInfo.getData().setCard_no(label.getCode());
        userInfo.getData().setCard_type(label.getName());
    }

    /**
     * 事件接收  after返回结果(user)
     *
     * @param label
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhone(BeanHolders.TitleHolder label) {
        // Stores the newly bound phone on the cached profile, which SettingActivity receives the
        // next time it is opened from here.
        userInfo.getData().setPhone(label.getLabel());
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        //获取user
        requestUserInfo();
        //上传开关
        requestAuditFlag();
        //获取dynamic
        requestArticles();
        // The three header requests always go out; the current tab is refreshed only while loading
        // is false. Indexes depend on the match tab: without it, 0, 1 and 2 are write, draft and
        // recycle; with it they shift to 1, 2 and 3, and the match tab at 0 gets no refresh here.
        if (!loading) {
            if (fragments.get(0) instanceof WriteFragment) {
                switch (vp_dynamic.getCurrentItem()) {
                    case 0:
                        //网络请求
                        ((WriteFragment) fragments.get(0)).refreshArticles();
                        break;
                    case 1:
                        //网络请求
                        ((DraftFragment) fragments.get(1)).refresh();
                        break;
                    case 2:
                        //网络请求
                        ((RecyckeBinFragment) fragments.get(2)).refresh();
                        break;
                }
            } else {
                // Example: with the match tab present and current item 2, DraftFragment.refresh
                // runs.
                switch (vp_dynamic.getCurrentItem()) {
                    case 1:
                        //网络请求
                        ((WriteFragment) fragments.get(1)).refreshArticles();
                        break;
                    case 2:
                        //网络请求
                        ((DraftFragment) fragments.get(2)).refresh();
                        break;
                    case 3:
                        //网络请求
                        ((RecyckeBinFragment) fragments.get(3)).refresh();
                        break;
                }
            }
        }
    }

    /**
     * Ends the pull-to-refresh spinner; onRefresh does not clear it itself.
     */
    public void stopRefreshing() {
        swipe_refresh.setRefreshing(false);
    }

    /**
     * 获取用户信息
     */
    public void requestUserInfo() {
        // url must be written before the presenter call, because getRequestParams reads it to add
        // seeUserId.
        url = "https://api.example/mobile_app/user/User/info";
        callbackPresenter.requestUserInfoHead();
    }

    /**
     * 上传开关
     */
    public void requestAuditFlag() {
        // The audit-flag form carries userId alone, since getRequestParams has no branch for this
        // URL.
        url = "https://api.example/mobile_app/circle/Circle/auditFlag";
        callbackPresenter.requestUserPermission();
    }

    /**
     * 获取动态信息
     */
    public void requestArticles() {
        url = "https://api.example/mobile_app/user/User/myArticles";
        // url is set even when nobody is signed in. Without a userId the list is not requested and
        // the tabs stay as they are.
        if (LoginState.userId == null || LoginState.userId.isEmpty()) {
            return;
        }
        progressPresenter.loadFriendsDynamicWithOptionalProgress();
    }

    /**
     * 登陆事件
     *
     * @param label
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(BeanHolders.PublicTextPair label) {
        // Only a head of success acts. tv_check is set from the LoginState flags as they stand
        // now, before any new auditFlag response arrives.
        if (label.getHead().equals("success")) {
            requestUserInfo();
            // Both flags are tested here, as auditFlag in success() does.
            if (LoginState.checkFlag == 1 || LoginState.twoCheckFlag == 1) {
                tv_check.setVisibility(View.VISIBLE);
                tv_check.setClickable(true);
            } else {
                tv_check.setVisibility(View.INVISIBLE);
                tv_check.setClickable(false);
            }
        }
    }

    /**
     * 用户信息修改
     *
     * @param label
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeInfo(BeanHolders.TextPairHolder label) {
        // Applies a field changed on another screen. PIC_URL updates both avatar views and the
        // cached avatar; NICKNAME updates the name, the title and the cached nickname; DESCRIPTION
        // updates the bio. Any other key is ignored.
        if (label.getFirst().equals("PIC_URL")) {
            userInfo.getData().setHeadPic(label.getSecond());
            PicUtils.setCircleImage(getContext(), PicUtils.delPicMark(userInfo.getData().getHeadPic(), "pic100"), iv_person_head);
            PicUtils.setCircleImage(getContext(), PicUtils.delPicMark(userInfo.getData().getHeadPic(), "pic100"), iv_head);
            LoginState.userHead = userInfo.getData().getHeadPic();
            SharedPreferenceUtils.saveContent(getActivity(), "user", userInfo.getData().getHeadPic(), "userHead");
        } else if (label.getFirst().equals("NICKNAME")) {
            userInfo.getData().setNickName(label.getSecond());
            tv_name.setText(userInfo.getData().getNickName());
            tv_title_bar.setText(userInfo.getData().getNickName());
            LoginState.nickName = userInfo.getData().getNickName();
            SharedPreferenceUtils.saveContent(getActivity(), "user", userInfo.getData().getNickName(), "nickName");
        } else if (label.getFirst().equals("DESCRIPTION")) {
            userInfo.getData().setDescription(label.getSecond());
            tv_info.setText(userInfo.getData().getDescription());
        }
    }

}
