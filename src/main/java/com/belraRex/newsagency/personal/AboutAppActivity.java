/*
 * Shows an about screen with a title, the app version, and a square logo one third of the screen
 * wide. It runs Bugly's Beta.checkUpgrade when the screen opens and again on each logo tap. A tap
 * on tv_info stores the agreement address in url, which getUrl returns, and asks the
 * CallbackPresenter for the user agreement. When the result arrives in success as a UserArgeement,
 * ArticleActivity opens with its link.
 */
package com.belraRex.newsagency.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.UserArgeement;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.VersionUtil;
import com.tencent.bugly.beta.Beta;

public class AboutAppActivity extends MyBaseActivity {

    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.tv_version_num)
    TextView tv_version_num;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        ButterKnife.bind(this);
        // The presenter must exist before the tv_info click calls requestUserArgeement().
        loader = new CallbackPresenter(this, getApplicationContext());
        initView();
    }

    private void initView() {
        tv_title.setText("关于示例图库");
        iv_left.setImageResource(R.mipmap.back);
        ll_right.setVisibility(View.INVISIBLE);
        tv_version_num.setText("版本号："+ VersionUtil.versionName(this));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_logo.getLayoutParams();
        // Width and height are both a third of the screen width, so a 1080px screen gives a
        // 360×360px logo.
        lp.width = ScreenUtils.getScreenWidth(this) / 3;
        lp.height = ScreenUtils.getScreenWidth(this) / 3;
        iv_logo.setLayoutParams(lp);
        Beta.checkUpgrade();
    }

    @OnClick({R.id.rl_left, R.id.iv_logo,R.id.tv_info})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_logo:
                Beta.checkUpgrade();
                break;
            case R.id.tv_info:
                // Set before the request, and it stays set afterwards, so getUrl returns this
                // address from then on.
                url = "https://api.newsagency.example/mobile_app/user/Settings/getUserAgreement";
                loader.requestUserArgeement();
                break;
        }
    }

    private CallbackPresenter loader;
    /**
     * Null until the first tv_info tap, so getUrl returns null before that.
     */
    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void success(Object bean, String json) {
        // Results of any other type are ignored. The agreement page opens with sharing and its
        // back option both turned off.
        if (bean instanceof UserArgeement) {
            Intent intent = new Intent(this, ArticleActivity.class);
            intent.putExtra("canShare", false);
            intent.putExtra("url", ((UserArgeement) bean).getData().getUrl());
            intent.putExtra("title", "用户协议");
            intent.putExtra("canBack", false);
            startActivity(intent);
        }
    }
}
