/*
 * Hosts the main screen: five tab pages held as fragments and switched by a RadioGroup, plus
 * startup requests made through two presenters. onCreate builds the fragment list before the
 * views, because checking the default tab fires onCheckedChanged, which indexes that list. All
 * requests share the requestUrl field: each load method stores its URL before calling a presenter,
 * and getUrl and getRequestParams read it back. Results arrive in success, which stores the
 * prepare ID, caches the user profile in LoginState and preferences, or keeps the daily
 * recommendation and shows it when the week differs from the one saved in onStop. Login results
 * arrive through EventBus.
 */
package com.belraRex.newsagency.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.belraRex.newsagency.MyApplication;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.bean.DayRecommend;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.PrepareID;
import com.belraRex.newsagency.bean.UserInfoHead;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.fragment.BackUpServicesFragment;
import com.belraRex.newsagency.fragment.DiscoverFragment;
import com.belraRex.newsagency.fragment.FriendsFragment;
import com.belraRex.newsagency.fragment.MyFragment;
import com.belraRex.newsagency.fragment.PublishFragment;
import com.belraRex.newsagency.friends.CreateFriendsActivity;
import com.belraRex.newsagency.friends.EditWorksActivity;
import com.belraRex.newsagency.friends.PublishVideoActivity;
import com.belraRex.newsagency.friends.UserInfoActivity;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.personal.RealNameActivity;
import com.belraRex.newsagency.utils.DateUtils;
import com.belraRex.newsagency.utils.FastClick;
import com.belraRex.newsagency.utils.HavePermissionCode;
import com.belraRex.newsagency.utils.LoginUtil;
import com.belraRex.newsagency.utils.PageUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.tencent.bugly.beta.Beta;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMainActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rg_menu)
    RadioGroup mRgMenu;

    /**
     * Ordered like the RadioGroup children, so index i is the page for child i. onBackPressed
     * relies on index 0 being DiscoverFragment, onClick on index 1 being FriendsFragment, and
     * onCheckedChanged on index 4 being MyFragment.
     */
    private List<Fragment> fragments;
    private RadioButton checkedRadioButton;

    /**
     * Null until the first tab switch; afterwards it holds what PageUtils.switchFragment returned.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    private CallbackPresenter mainPresenter;
    private ProgressPresenter recommendPresenter;
    /**
     * URL of the most recent request started by a load method; getUrl returns it and
     * getRequestParams uses it to choose the parameters.
     */
    private String requestUrl;
    /**
     * currentWeek is computed in checkWeeklyRecommend and saved in onStop, where it becomes the
     * next run's savedWeek.
     */
    String currentWeek;
    String savedWeek;
    private Dialog recommendDialog;
    private View recommendView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mainPresenter = new CallbackPresenter(this, getApplicationContext());
        recommendPresenter = new ProgressPresenter(this, getApplicationContext());
        initFragments();
        initViews();
        // A prepare ID is requested only when LoginState does not hold one yet.
        if (LoginState.prepareId == null || LoginState.prepareId.isEmpty()) {
            loadPrepareId();
        }
        // Called after loadPrepareId, so requestUrl ends up holding the recommendation URL.
        loadRecommend();

        //更新检查
        if (MyApplication.initialized) {
            //清楚自定义提示语
            Beta.strToastYourAreTheLatestVersion = null;
            Beta.strToastCheckingUpgrade = null;
            Beta.strToastCheckUpgradeError = null;
            //检查升级
            Beta.checkUpgrade();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch that carries toMine checks the last tab, and the check listener turns that
        // into a switch to that page.
        if (intent.getBooleanExtra("toMine", false)) {
            if (mRgMenu.getChildAt(mRgMenu.getChildCount() - 1) instanceof RadioButton)
                ((RadioButton) mRgMenu.getChildAt(mRgMenu.getChildCount() - 1)).setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads user info on every resume while logged in, which refreshes the phone and
        // nickname in LoginState.
        if (LoginUtil.isLogin()) {
            loadUserInfo();
        }
    }

    /**
     * Sets requestUrl before the presenter call, as the other load methods do, so the field
     * matches the request being started.
     */
    public void loadPrepareId() {
        requestUrl = "https://api.newsagency.example/mobile_app/base/Beforehand/predistributionID";
        mainPresenter.requestPrepareID();
    }

    public void loadUserInfo() {
        requestUrl = "https://api.newsagency.example/mobile_app/user/User/info";
        mainPresenter.requestUserInfoHead();
    }

    public void loadRecommend(){
        requestUrl = "https://api.newsagency.example/mobile_app/recommend/Recommend/recommend";
        // The result comes back as a DayRecommend in success, which then runs
        // checkWeeklyRecommend.
        recommendPresenter.loadDayRecommendSilently();
    }

    /**
     * Shows the dialog when no week was saved or when the current week differs from the saved one,
     * including when the current week is null. Only a saved week equal to the current one
     * suppresses it.
     */
    private void checkWeeklyRecommend() {
        savedWeek = SharedPreferenceUtils.readContent(this, "week", "currentWeek");
        currentWeek = DateUtils.getWhichWeek(DateUtils.getAllDate(System.currentTimeMillis()));
        if (savedWeek == null || savedWeek.isEmpty()) {
            showRecommendDialog();
        } else if (currentWeek == null || !currentWeek.equals(savedWeek)) {
            showRecommendDialog();
        }
    }

    /**
     * Latest recommendation from success. While it is null, the dialog shows only the date and the
     * tv_info click starts nothing.
     */
    private DayRecommend.DataBean dayRecommend;

    @Override
    protected void onStop() {
        super.onStop();
        // Because the week is saved here, a relaunch in the same week finds savedWeek equal to
        // currentWeek and skips the dialog.
        SharedPreferenceUtils.saveContent(this, "week", currentWeek, "currentWeek");
    }

    @Override
    public void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so its window is not leaked.
        if (recommendDialog != null && recommendDialog.isShowing()) {
            recommendDialog.dismiss();
        }
        // While logged in, the time is saved as loginTime each time the activity is destroyed.
        if (LoginUtil.isLogin()) {
            SharedPreferenceUtils.saveContent(this, "user", String.valueOf(System.currentTimeMillis()), "loginTime");
        }
        // Matches the register call in onCreate, so EventBus stops delivering events to this
        // destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The order must match the RadioGroup children; every page is created with empty arguments.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(DiscoverFragment.newInstance("", ""));
        fragments.add(FriendsFragment.newInstance("", ""));
        fragments.add(PublishFragment.newInstance("", ""));
        fragments.add(BackUpServicesFragment.newInstance("", ""));
        fragments.add(MyFragment.newInstance("", ""));
    }

    private void initViews() {
        //初始化布局
        fragmentManager = getSupportFragmentManager();
        // The listener is attached before any tab is checked, so the initial check runs
        // onCheckedChanged and shows a page; fragmentManager must already be set by then.
        mRgMenu.setOnCheckedChangeListener(this);
        if (getIntent().getBooleanExtra("toMine", false)) {
            if (mRgMenu.getChildAt(mRgMenu.getChildCount() - 1) instanceof RadioButton)
                ((RadioButton) mRgMenu.getChildAt(mRgMenu.getChildCount() - 1)).setChecked(true);
        } else {
            // Without toMine, the default page is child 1, the FriendsFragment tab.
            if (mRgMenu.getChildAt(1) instanceof RadioButton)
                ((RadioButton) mRgMenu.getChildAt(1)).setChecked(true);
        }
        StatusBarCompat.setTranslucent(this.getWindow(), true);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Every tab is reset to gray before the checked one turns blue, so only one tab looks
        // selected.
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            if (radioGroup.getChildAt(j) instanceof RadioButton)
                ((RadioButton) radioGroup.getChildAt(j)).setTextColor(Color.parseColor("#666666"));
        }
        checkedRadioButton = (RadioButton) findViewById(i);
        checkedRadioButton.setTextColor(Color.parseColor("#43AAFF"));
        // The mine tab at index 4 requires login. LoginActivity opens with to=mine, and the tab of
        // the current fragment (or tab 1 when none is shown yet) is checked again so the visible page does not change.
        if (fragments.get(mRgMenu.indexOfChild(checkedRadioButton)) == fragments.get(4) && !LoginUtil.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("to", "mine");

            startActivity(intent);
            int currentIndex = fragments.indexOf(currentFragment);
            ((RadioButton) mRgMenu.getChildAt(currentIndex < 0 ? 1 : currentIndex)).setChecked(true);
        } else {
            // indexOfChild maps the checked button to its page, and the fragment that
            // switchFragment returns becomes currentFragment.
            currentFragment = PageUtils.switchFragment(fragmentManager, currentFragment, fragments.get(mRgMenu.indexOfChild(checkedRadioButton)));
            // Pages 0 and 3 get an opaque light status bar; the other pages get a transparent one.
            if (currentFragment == fragments.get(0) || currentFragment == fragments.get(3)) {
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#F3F3F4"));

            } else {
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#00000000"));//透明
            }
            // Below API 21, translucency is applied again after each color change.
            if (Build.VERSION.SDK_INT < 21)
                StatusBarCompat.setTranslucent(this.getWindow(), true);
        }

    }

    /**
     * Runs on the main thread. A success head with tail mine checks tab 4, which now passes the
     * login check in onCheckedChanged. A head other than success goes back to tab 1, and a success
     * with any other tail leaves the tab as it is. Every success reloads user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(BeanHolders.PublicTextPair success) {
        if (success.getHead().equals("success") && success.getTail().equals("mine")) {
            ((RadioButton) mRgMenu.getChildAt(4)).setChecked(true);
        } else if (!success.getHead().equals("success")) {
            ((RadioButton) mRgMenu.getChildAt(1)).setChecked(true);
        }
        if (success.getHead().equals("success")) loadUserInfo();
    }

    /**
     * Reaches here from rb_publish and rb_friends through the view binding, and from the popup and
     * dialog views that set this activity as their listener.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.rb_publish, R.id.rb_friends})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_publish:
                // Publishing is gated in order: login, then a bound phone, then storage and camera
                // permissions. The editor opens only when all three hold; otherwise the first
                // missing step starts.
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (LoginState.phone.isEmpty()) {
                        startActivity(new Intent(this, BindPhoneActivity.class));//先绑定手机号再进行下面操作
                    } else {
                        if (ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == HavePermissionCode.havePermission && ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.CAMERA)
                                == HavePermissionCode.havePermission) {
                            openEditWorks();
                        } else {
                            checkPermissions();
                        }

                    }
                }
                break;
            case R.id.rb_friends:
                // Only a fast repeated tap scrolls the friends list to the top; the cast relies on
                // index 1 being FriendsFragment.
                if (FastClick.isFastDoubleClick()) {
                    ((FriendsFragment) fragments.get(1)).scrollToTop();
                }
                break;
            case R.id.ll_picture:
                // Each popup choice closes the popup before opening its target.
                publishPopup.dismiss();
                openEditWorks();
                break;
            case R.id.ll_circle:
                publishPopup.dismiss();
                // A missing or empty card_no sends the user to RealNameActivity instead;
                // LoginState.userInfoHead must already be loaded by loadUserInfo.
                if (LoginState.userInfoHead.getData().getCard_no() == null || LoginState.userInfoHead.getData().getCard_no().isEmpty()) {
                    startActivity(new Intent(this, RealNameActivity.class));
                } else {
                    startActivity(new Intent(this, CreateFriendsActivity.class));
                }
                break;
            case R.id.ll_video:
                publishPopup.dismiss();
                if (LoginState.userInfoHead.getData().getCard_no() == null || LoginState.userInfoHead.getData().getCard_no().isEmpty()) {
                    startActivity(new Intent(this, RealNameActivity.class));
                } else {
                    startActivity(new Intent(this, PublishVideoActivity.class));//发布视频
                }
                break;
            // Clicked from the recommendation dialog. Opens the recommended author's profile with
            // user_id passed as a string, and starts nothing while dayRecommend is null.
            case R.id.tv_info:
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, UserInfoActivity.class);
                    if (dayRecommend != null) {
                        intent.putExtra("personId", dayRecommend.getUser_id() + "");
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    private View publishPopupView;
    private PopupWindow publishPopup;

    @BindView(R.id.rb_publish)
    RadioButton rb_publish;

    /**
     * The popup is built on first use and reused; every call measures it again and places it above
     * the publish button.
     */
    public void showPublishPopup() {
        if (publishPopup == null) {
            publishPopupView = LayoutInflater.from(this).inflate(R.layout.publish_type_pop, null);
            publishPopup = new PopupWindow(publishPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            publishPopup.setFocusable(true);
            publishPopup.setOutsideTouchable(true);
            publishPopupView.findViewById(R.id.ll_picture).setOnClickListener(this);
            publishPopupView.findViewById(R.id.ll_circle).setOnClickListener(this);
            publishPopupView.findViewById(R.id.ll_video).setOnClickListener(this);
        }
        // measure(0, 0) uses unspecified size specs, which gives the popup's natural height before
        // it is shown.
        publishPopupView.measure(0, 0);
        int[] location = new int[2];
        rb_publish.getLocationOnScreen(location);
        // The y offset puts the popup's bottom at the button's top. For example, a button at y
        // 1800 with a 300 pixel popup shows it at y 1500.
        publishPopup.showAtLocation(rb_publish, Gravity.NO_GRAVITY, 0, location[1] - publishPopupView.getMeasuredHeight());

    }

    public void openEditWorks() {
        Intent intent = new Intent(this, EditWorksActivity.class);
        intent.putExtra("isDraft", false);
        startActivity(intent);
        // The editor slides in from the bottom; 0 means this screen plays no exit animation.
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    /**
     * Time of the last back press that showed the exit toast; because it starts at 0, the first
     * press always shows the toast.
     */
    private long lastBackPressTime;


    @Override
    public void onBackPressed() {
        // DiscoverFragment gets the first chance to handle back; if the first handler returns
        // true, the second is not called and the press is consumed.
        if (currentFragment == fragments.get(0) && (((DiscoverFragment) currentFragment).handleSchoolBack() || ((DiscoverFragment) currentFragment).handleXinHuaBack())) {
            return;
        }
        // Exiting needs two presses within 2000 ms. A press at time t shows the toast. A second
        // press at t+1500 finishes the activity, while one at t+2500 shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtiles.showShort(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private void showRecommendDialog() {
        // The dialog and its view are created once; later calls refresh the date texts and the
        // recommendation, then show the same dialog.
        if (recommendDialog == null) {
            recommendDialog = new Dialog(this);
            recommendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            recommendView = LayoutInflater.from(this).inflate(R.layout.recommend_content, null);
            recommendDialog.setContentView(recommendView);
            recommendDialog.setCanceledOnTouchOutside(true);
            recommendView.findViewById(R.id.iv_friends).setOnClickListener(this);
            recommendView.findViewById(R.id.iv_weichat).setOnClickListener(this);
            recommendView.findViewById(R.id.iv_qq).setOnClickListener(this);
        }
        ImageView ivRecommend = recommendView.findViewById(R.id.iv_recommend);
        TextView tvYear = recommendView.findViewById(R.id.tv_year);
        TextView tvDay = recommendView.findViewById(R.id.tv_day);
        TextView tvMonth = recommendView.findViewById(R.id.tv_month);
        TextView tvWeek = recommendView.findViewById(R.id.tv_week);
        TextView tvWeekE = recommendView.findViewById(R.id.tv_week_e);
        TextView tvCameraman = recommendView.findViewById(R.id.tv_cameraman);
        TextView tvCameramanInfo = recommendView.findViewById(R.id.tv_cameraman_info);
        // tv_info is wired again on every show and leads to the author's profile in onClick.
        recommendView.findViewById(R.id.tv_info).setOnClickListener(this);
        // The image is capped at the screen width and at 60% of the screen height, for example
        // 1152 pixels on a 1920 pixel tall screen.
        ivRecommend.setMaxWidth(ScreenUtils.getScreenWidth(this));
        ivRecommend.setMaxHeight((int) (ScreenUtils.getScreenHeight(this) * 0.6));

        long nowTime = System.currentTimeMillis();
        tvYear.setText(DateUtils.getYear(nowTime) + "/" + DateUtils.getMonth(nowTime));
        tvMonth.setText(DateUtils.getEMonth(nowTime));
        tvDay.setText(DateUtils.getDay(nowTime));
        tvWeek.setText(DateUtils.getWeek(nowTime));
        tvWeekE.setText(DateUtils.getEWeek(nowTime));
        if (dayRecommend != null) {
            Glide.with(this).load(dayRecommend.getImg_url()).into(ivRecommend);
            tvCameraman.setText(dayRecommend.getUser_name());
            tvCameramanInfo.setText(dayRecommend.getQrecommend_column1());
        }


        recommendDialog.show();
    }


    @Override
    public String getUrl() {
        return requestUrl;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        if (requestUrl.equals("https://api.newsagency.example/mobile_app/user/User/info")) {
            params.put("seeUserId", LoginState.userId);
            params.put("userId", LoginState.userId);
        } else {
            params.put("token", PushAgent.getInstance(this).getRegistrationId());
        }
        return params;
    }

    @Override
    public void success(Object o, String flag) {
        if (o instanceof PrepareID) {
            PrepareID prepareID = (PrepareID) o;
            SharedPreferenceUtils.saveContent(this, "user", prepareID.getData().getUSER_ID(), "prepareId");
            LoginState.prepareId = prepareID.getData().getUSER_ID();
        } else if (o instanceof DayRecommend) {
            dayRecommend = ((DayRecommend) o).getData();
            checkWeeklyRecommend();
        } else if (o instanceof UserInfoHead) {
            UserInfoHead userInfoHead = (UserInfoHead) o;
            LoginState.userInfoHead = userInfoHead;
            if (userInfoHead.getData().getPhone() == null || userInfoHead.getData().getPhone().isEmpty()) {
                SharedPreferenceUtils.saveContent(this, "user", "", "phone");
                LoginState.phone = "";
            } else {
                SharedPreferenceUtils.saveContent(this, "user", userInfoHead.getData().getPhone(), "phone");
                LoginState.phone = userInfoHead.getData().getPhone();
            }
            LoginState.nickName = userInfoHead.getData().getNickName();
            SharedPreferenceUtils.saveContent(this, "user", userInfoHead.getData().getNickName(), "nickName");
        }
    }

}
