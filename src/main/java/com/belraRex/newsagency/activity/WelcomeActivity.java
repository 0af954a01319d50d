/*
 * Splash screen that shows a randomly chosen ad banner, counts down, and then opens
 * NewMainActivity. onCreate binds the views, starts two requests through presenters that receive
 * this activity as their RequestView, and schedules a countdown that ticks once per second. Both
 * requests share the url field returned by getUrl: fetchIpAddress sets the IP address, and
 * onCreate overwrites it straight after with the advertise address. success stores an IP string in
 * LoginState.IP or shows a banner, and fail with Code304 or Code305 skips straight to the main
 * screen. The screen is left through the countdown, a tap on tv_jump, a tap on a loaded banner, or
 * that fail path, and each of these cancels the timer.
 */
package com.belraRex.newsagency.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belraRex.newsagency.MyApplication;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.bean.FriendsBanner;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.StartImage;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.view.RequestView;
import com.belraRex.newsagency.utils.PageUtils;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.StaticString;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener, RequestView {


    private CallbackPresenter ipRequest;
    private ProgressPresenter advertiseRequest;
    @BindView(R.id.tv_jump)
    TextView tv_jump;
    @BindView(R.id.start_image)
    ImageView iv_start;
    private String url;
    /**
     * Set to true when the screen is left by a tap, so a repeated tap on tv_jump cannot start the
     * main screen a second time.
     */
    private boolean jumped;
    private Timer timer;
    /**
     * Tick trace: the ticks at 1 s to 4 s show 3, 2, 1 and 0. At the 5 s tick countdown is 0, so
     * the timer stops and the main screen opens.
     */
    private int countdown = 4;
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own background thread, so the view update and activity
            // calls are posted to the UI thread.
            WelcomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (countdown <= 0) {
                        timer.cancel();
                        Intent intent = new Intent(WelcomeActivity.this, NewMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (countdown != 0) {
                        countdown--;
                        tv_jump.setText(countdown + "秒  跳过");
                    }
                }
            });
        }
    };
    private StartImage startImage;
    private int bannerIndex;
    private FriendsBanner banner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        PushAgent.getInstance(this).onAppStart();

        // Binding has to come before adjustJumpMargin, because that method reads tv_jump's layout
        // params.
        ButterKnife.bind(this);
        adjustJumpMargin();
        // With the transparent status bar the layout draws beneath it, which is why
        // adjustJumpMargin pushes tv_jump down.
        setTransparentStatusBar();

        ipRequest = new CallbackPresenter(this, getApplicationContext());
        advertiseRequest = new ProgressPresenter(this, getApplicationContext());

        fetchIpAddress();

        url = "https://news.example/mobile_app/circle/Circle/advertise";
        // The banner result arrives in success as a FriendsBanner.
        advertiseRequest.loadFriendsBannerSilently();

        timer = new Timer();

        // The first tick comes after 1000 ms and each later tick 1000 ms after the one before.
        timer.schedule(countdownTask, 1000, 1000);
    }

    private void fetchIpAddress() {
        url = "https://ifconfig.me/ip";
        ipRequest.loadDirect();
    }

    public void setTransparentStatusBar() {
        // transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, and it needs
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flags are adjusted before the color is
            // applied.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE
            // keeps the insets steady while the bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
        }
    }

    private void adjustJumpMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_jump.getLayoutParams();
        // The top margin is the status bar height plus 15 dp converted to pixels, so the skip
        // label sits just below the bar.
        layoutParams.topMargin = ScreenUtils.getStatusHeight(this) + PicUtils.dip2px(this, 15.0F);
        tv_jump.setLayoutParams(layoutParams);
    }


    @Override
    @OnClick({R.id.tv_jump, R.id.start_image})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump:
                if (!jumped) {
                    startActivity(new Intent(WelcomeActivity.this, NewMainActivity.class));
                    jumped = true;
                    timer.cancel();
                    finish();
                }
                break;
            case R.id.start_image:
                // A tap on the image is ignored unless a banner was loaded and the chosen item has
                // a detail URL, and in that case the countdown keeps running.
                if (banner == null || banner.getData() == null || banner.getData().get(bannerIndex).getDetaileurl() == null) {
                } else {
                    jumped = true;
                    timer.cancel();
                    Intent intent = new Intent(this, ArticleActivity.class);
                    intent.putExtra("url", banner.getData().get(bannerIndex).getDetaileurl());
                    intent.putExtra("title", banner.getData().get(bannerIndex).getTittle());
                    intent.putExtra("shareImage", banner.getData().get(bannerIndex).getThumburl());
                    intent.putExtra("shareInfo", "");
                    intent.putExtra("canShare", true);
                    intent.putExtra("isStart", true);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending tick from starting an activity after destruction, and
        // cancelling a Timer that is already cancelled has no further effect.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // The same single parameter, "type" set to "3", is returned for whichever URL is currently
        // set.
        params.put("type", "3");

        return params;
    }

    @Override
    public void success(Object t, String url) {
        if (t instanceof FriendsBanner) {
            MyApplication.initialized = false;
            banner = (FriendsBanner) t;
            // For an empty list the banner is set to null, so onClick treats a tap on the image as
            // a tap with no banner loaded.
            if (banner.getData().size() == 0) {
                banner = null;
                return;
            }
            // Picks one banner uniformly from [0, size); an empty list returned above.
            bannerIndex = new Random().nextInt(banner.getData().size());
            // 获取到广告图片    未退出时

            // 显示图片
            if (iv_start != null) {
                if (PageUtils.isShowActivity(this)) {
                    // Glide is given the application context, and the image is the chosen item's
                    // picurl passed through PicUtils.delPicMark with "pic100".
                    Glide.with(getApplicationContext()).load(PicUtils.delPicMark(banner.getData().get(bannerIndex).getPicurl(), "pic100")).into(iv_start);
                }
            }
        } else if (t instanceof String) {
            // A String result comes from the IP request and is kept in the static LoginState.IP.
            LoginState.IP = t.toString();
        }
    }

    @Override
    public void fail(String code, String url) {
        // Only these two codes leave the screen, so any other failure lets the countdown finish
        // normally.
        if (code.equals(StaticString.Code304) || code.equals(StaticString.Code305)) {
            MyApplication.initialized = true;
            // 获取不到广告图片
            // 进去主界面
            startActivity(new Intent(WelcomeActivity.this, NewMainActivity.class));
            timer.cancel();
            finish();
        }
    }

    /**
     * WelcomeActivity does nothing with paged results, errors, upload failures or the animation
     * hooks.
     */
    @Override
    public void success(Object t, String url, int page) {

    }

    @Override
    public void error(String url, String exception) {

    }

    @Override
    public void upFail(int failType, String message) {

    }

    @Override
    public void showAnimation() {

    }

    @Override
    public void hideAnimation() {

    }
}
