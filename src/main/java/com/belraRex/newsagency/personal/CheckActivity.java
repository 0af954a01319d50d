/*
 * Builds a tabbed approval screen whose pages depend on two intent extras. A value of 1 in
 * checkFlag adds OneCheckFragment, and a value of 1 in twoCheckFlag adds TwoCheckFragment. With
 * two pages the two fixed titles are used. With one page a single title replaces them, the
 * indicator height is set to zero, and the tab text is restyled. A posted call sets the
 * indicator's inset after the tabs exist.
 */
package com.belraRex.newsagency.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.fragment.adapter.TabPagerAdapter;
import com.belraRex.newsagency.personal.fragment.OneCheckFragment;
import com.belraRex.newsagency.personal.fragment.TwoCheckFragment;
import com.belraRex.newsagency.utils.PageUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckActivity extends MyBaseActivity {
    @BindView(R.id.tab_check)
    TabLayout tab_check;
    @BindView(R.id.vp_check)
    ViewPager vp_check;
    /**
     * Replaced by one title when exactly one page is built. With no pages the two titles stay, but
     * the adapter gets an empty fragment list.
     */
    private String[] titles = new String[]{"圈主/管理员", "编辑"};
    private int checkFlag;
    private int twoCheckFlag;
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        ButterKnife.bind(this);
        setupTabs();
    }

    private void setupTabs() {
        // Both extras default to 0 when absent, which adds no page.
        checkFlag = getIntent().getIntExtra("checkFlag", 0);
        twoCheckFlag = getIntent().getIntExtra("twoCheckFlag", 0);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f3f3f4"));

        fragments = new ArrayList<>();
        if (checkFlag == 1){
            fragments.add(OneCheckFragment.newInstance("", ""));
        }
        if (twoCheckFlag == 1){
            fragments.add(TwoCheckFragment.newInstance("", ""));
        }
        // Example: checkFlag=0 and twoCheckFlag=1 give one page, TwoCheckFragment, under the
        // single title.
        if (fragments.size() == 1){
            titles = new String[]{"我的审批"};
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        vp_check.setAdapter(pagerAdapter);
        tab_check.setupWithViewPager(vp_check);
        if (fragments.size() == 1){
            tab_check.setSelectedTabIndicatorHeight(0);
            // Walks the TabLayout's child views: the tab strip, then the first tab, then that
            // tab's second child, cast to TextView. This depends on that child layout.
            TextView mTextView = (TextView) (((LinearLayout)((LinearLayout)tab_check.getChildAt(0)).getChildAt(0)).getChildAt(1));
            mTextView.setTextAppearance(this, R.style.TabLayoutTextStyle);
        }

        // Posted to the UI thread queue, so it runs after setupTabs returns and the tabs from
        // setupWithViewPager exist.
        tab_check.post(() -> adjustIndicator());
    }

    private void adjustIndicator() {
        PageUtils.setIndicator(tab_check, 35, 35);
    }

    @Override
    @OnClick(R.id.rl_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }
}
