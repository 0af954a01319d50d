/*
 * Checks the phone number typed by the user, then either requests an SMS code or submits the
 * number with that code, both through one CallbackPresenter. The click handler sets url before
 * each presenter call, and getUrl and getRequestParams read it back, so the parameters follow the
 * last request started. A code reply disables the code button and runs a once-a-second countdown
 * on a Timer. A bind reply closes the screen once the number is stored.
 */
package com.belraRex.newsagency.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.utils.NumberUtils;
import com.belraRex.newsagency.utils.PathUtils;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds or changes the phone with an SMS code, requested as LoginActivity requests it. On success
 * the number goes to LoginState, the "user" prefs and the TitleHolder event.
 */
public class BindPhoneActivity extends MyBaseActivity {
    private EditText et_phone, et_code;
    private TextView tv_code;
    private CallbackPresenter presenter;
    private String url;
    /**
     * Replaced rather than reused in success, since a cancelled java.util.Timer cannot schedule
     * again. It is cancelled in onDestroy so no tick touches views after the screen is gone.
     */
    private Timer timer = new Timer();
    /**
     * Seconds left before the code button is enabled again. It is read and written only inside the
     * runOnUiThread block, and reset to 180 when it reaches zero.
     */
    private int countdown = 180;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ((TextView) findViewById(R.id.tv_title_bar)).setText("绑定手机号");
        ((ImageView) findViewById(R.id.iv_left)).setImageResource(R.mipmap.back);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        presenter = new CallbackPresenter(this, getApplicationContext());
    }

    /**
     * Trimmed text of the phone field, read fresh on each call. Validation, the request parameters
     * and the saved number all use whatever the field holds at that moment.
     */
    private String phone() {
        return et_phone.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            // Both buttons share the empty and format checks on the phone. Only the confirm button
            // also demands a code, so a code can be requested before one is typed.
            case R.id.tv_code:
            case R.id.tv_sure:
                if (phone().isEmpty()) {
                    ToastUtiles.showShort(this, "请输入手机号");
                } else if (!NumberUtils.isPhoneNumberValid(phone())) {
                    ToastUtiles.showShort(this, "手机号格式不正确");
                } else if (v.getId() == R.id.tv_code) {
                    // url is set before the presenter call so getRequestParams builds the
                    // code-request parameters instead of the bind ones.
                    url = PathUtils.GETSIMCODE;
                    presenter.sendCodeOrBindPhone();
                } else if (et_code.getText().toString().trim().isEmpty()) {
                    ToastUtiles.showShort(this, "请输入验证码");
                } else {
                    url = PathUtils.BINDPHONE;
                    presenter.sendCodeOrBindPhone();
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
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone());
        // The bind request sends userId and the typed code. Any other url gets the push
        // registration id and a checksum computed from the phone number.
        if (url.equals(PathUtils.BINDPHONE)) {
            params.put("userId", LoginState.userId);
            params.put("code", et_code.getText().toString().trim());
        } else {
            params.put("token", PushAgent.getInstance(this).getRegistrationId());
            params.put("checksum", NumberUtils.getCheckSum(phone(), this));
        }
        return params;
    }

    /**
     * A reply that is not a ReturnPublish is ignored, with no toast. flag is compared with
     * PathUtils.BINDPHONE to tell a bind reply from a code reply.
     */
    @Override
    public void success(Object o, String flag) {
        if (!(o instanceof ReturnPublish)) return;
        ToastUtiles.showShort(this, ((ReturnPublish) o).getMsg());
        if (flag.equals(PathUtils.BINDPHONE)) {
            LoginState.phone = phone();
            // Argument order is value then key, the order MyApplication.restoreLogin reads back
            // under "phone".
            SharedPreferenceUtils.saveContent(this, "user", LoginState.phone, "phone");
            EventBus.getDefault().post(new BeanHolders.TitleHolder(LoginState.phone));
            finish();
        } else {
            // The button stays unclickable until the countdown ends, so a second code request
            // cannot start while one is counting down.
            tv_code.setClickable(false);
            timer.cancel();
            timer = new Timer();
            // First tick after 1000 ms, then one every 1000 ms. Example: countdown 180 shows "179
            // s" after one second and "0 s" after 180 seconds. The next tick, at 181 seconds,
            // finds 0, stops the timer, restores 180 and re-enables the button.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the timer's background thread, so the view updates and
                    // the countdown changes are moved to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdown <= 0) {
                                timer.cancel();
                                countdown = 180;
                                tv_code.setClickable(true);
                                tv_code.setText("接收验证码");
                            } else {
                                countdown--;
                                tv_code.setText(countdown + " s");
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
