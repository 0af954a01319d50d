/*
 * Shows the user's circles in a tabbed pager with a joined tab, a recommended tab and, when
 * LoginState.circleFlag is 1, a created tab. onCreate builds the tabs from the cached flag. Each
 * onResume for a logged-in user asks the CallbackPresenter for the current permission, and success
 * updates the flag and adds or removes the created tab to match. The create button sends a
 * logged-out user to login, a user without a card number to real-name verification, and everyone
 * else to CreateFriendsActivity.
 */
package com.belraRex.newsagency.friends;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.UserPermission;
import com.belraRex.newsagency.fragment.adapter.TabPagerAdapter;
import com.belraRex.newsagency.friends.fragment.CreateFriendsFragment;
import com.belraRex.newsagency.friends.fragment.JoinFriendsFragment;
import com.belraRex.newsagency.friends.fragment.RecommendFriendsFragment;
import com.belraRex.newsagency.personal.RealNameActivity;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.utils.LoginUtil;
import com.belraRex.newsagency.utils.PageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFriendsActivity extends MyBaseActivity {
    @BindView(R.id.tab_friends)
    TabLayout tab_friends;
    @BindView(R.id.vp_friends)
    ViewPager vp_friends;
    @BindView(R.id.rl_create)
    RelativeLayout rl_create;
    /**
     * tabTitles and fragments are the lists given to TabPagerAdapter. success edits tabTitles
     * directly and decides whether the created tab is present by looking in fragments.
     */
    private List<String> tabTitles;
    private List<Fragment> fragments;
    private TabPagerAdapter tabAdapter;
    private CallbackPresenter presenter;
    private String auditUrl;
    /**
     * Created in initTabs whether or not it is shown, so success can add or remove this same
     * instance.
     */
    private CreateFriendsFragment createFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_my);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f3f3f4"));
        ButterKnife.bind(this);
        presenter = new CallbackPresenter(MyFriendsActivity.this, getApplicationContext());
        initTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission is requested only when logged in, because the request sends
        // LoginState.userId.
        if (LoginUtil.isLogin()) {
            loadAuditFlag();
        }
    }

    /**
     * 加载是否有圈子创建权限标志
     */
    public void loadAuditFlag() {
        // getUrl returns this field, so it is set before the presenter reads it.
        auditUrl = "https://app.example/mobile_app/circle/Circle/auditFlag";
        presenter.requestUserPermission();
    }

    /**
     * 标签
     */
    private void initTabs() {
        fragments = new ArrayList<Fragment>();
        tabTitles = new ArrayList<String>();
        createFragment = CreateFriendsFragment.newInstance("", "");
        fragments.add(JoinFriendsFragment.newInstance("", ""));
        fragments.add(RecommendFriendsFragment.newInstance("", ""));
        // A logged-in user with flag 1 gets the third title and fragment. Titles and fragments
        // must match in order and count: three of each here, two otherwise.
        if (LoginUtil.isLogin() && LoginState.circleFlag == 1) {
            tabTitles.add("加入的");
            tabTitles.add("推荐的");
            tabTitles.add("创建的");
            fragments.add(createFragment);
        } else {
            tabTitles.add("加入的");
            tabTitles.add("推荐的");
        }
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        vp_friends.setAdapter(tabAdapter);
        // Keeps up to two pages on each side of the current one alive, which covers all three
        // tabs.
        vp_friends.setOffscreenPageLimit(2);
        tab_friends.setupWithViewPager(vp_friends);
        tab_friends.post(new Runnable() {
            @Override
            public void run() {
                PageUtils.setIndicator(tab_friends, 15, 15);
            }
        });
    }

    @Override
    @OnClick({R.id.rl_left, R.id.rl_create})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_create:
                // The checks run in order: login first, then a non-empty card number on the cached
                // user info, then the create screen.
                if (!LoginUtil.isLogin()) {
                    startActivity(new Intent(MyFriendsActivity.this, LoginActivity.class));
                } else {
                    if (LoginState.userInfoHead == null || LoginState.userInfoHead.getData().getCard_no() == null
                            || LoginState.userInfoHead.getData().getCard_no().isEmpty()) {
                        startActivity(new Intent(MyFriendsActivity.this, RealNameActivity.class));
                    } else {
                        startActivity(new Intent(MyFriendsActivity.this, CreateFriendsActivity.class));
                    }
                }
                break;
        }
    }

    @Override
    public String getUrl() {
        return auditUrl;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // userId is read when the request is built, after the login check in onResume.
        params.put("userId", LoginState.userId);
        return params;
    }

    @Override
    public void success(Object obj, String url) {
        // obj is taken to be a UserPermission and url is ignored, because loadAuditFlag is the
        // only caller of the presenter here.
        LoginState.circleFlag = ((UserPermission) obj).getData().getCircle();
        if (LoginState.circleFlag == 1) {
            // The contains check stops repeated onResume calls from adding the tab twice; for
            // example, a user who had flag 1 at startup already has three tabs, so nothing
            // changes.
            if (!fragments.contains(createFragment)) {
                tabTitles.add("创建的");
                tabAdapter.addFragment(createFragment);
            }
        } else {
            if (fragments.contains(createFragment)) {
                // Removes the title by its text, matching the title added above.
                tabTitles.remove("创建的");
                tabAdapter.removeFragment(createFragment);
            }
        }
    }
}
