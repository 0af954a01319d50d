/*
 * Collects an account, a nickname and a password typed twice, checks them in order, and registers
 * through a CallbackPresenter; the same presenter also fetches the user agreement. The url field
 * picks the request and getRequestParams reads it back. On a PrepareID reply the session is
 * written both to the "user" preferences, under the keys MyApplication reads at start-up, and to
 * LoginState. A "success" event is then posted and the screen closes. An agreement reply opens
 * ArticleActivity on the address it returns.
 */
package com.belraRex.newsagency.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.PrepareID;
import com.belraRex.newsagency.bean.UserArgeement;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.utils.PathUtils;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers an account. The PrepareID reply is kept as LoginActivity keeps a login, and the login
 * event carries the "to" extra LoginActivity passed on.
 */
public class RegisterActivity extends MyBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * These views are filled by ButterKnife.bind in onCreate, which must run after setContentView
     * so the ids resolve in the inflated layout.
     */
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.et_user_password)
    EditText et_user_password;
    @BindView(R.id.et_sure_password)
    EditText et_sure_password;
    @BindView(R.id.et_user_name)
    EditText et_user_name;
    @BindView(R.id.et_user_nick)
    EditText et_user_nick;
    @BindView(R.id.cb_see)
    CheckBox cb_see;
    private String url;
    private String target;
    private CallbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Empty string when the caller sent no "to" extra, so the posted event never carries null.
        target = getIntent().getStringExtra("to") == null ? "" : getIntent().getStringExtra("to");
        presenter = new CallbackPresenter(this, getApplicationContext());
    }

    @OnCheckedChanged(R.id.cb_see)
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Shows or hides both password fields together. setSelection puts the cursor back at the
        // end of each field's text after the transformation changes.
        for (EditText et : new EditText[]{et_user_password, et_sure_password}) {
            et.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            et.setSelection(et.getText().length());
        }
    }

    @OnClick({R.id.tv_to_login, R.id.tv_agreement, R.id.tv_register})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_login:
                finish();
                break;
            case R.id.tv_agreement:
                url = PathUtils.USERARGEEMENT;
                presenter.requestUserArgeement();
                break;
            case R.id.tv_register:
                // Checks stop at the first failure, in this order: account, nickname, password,
                // then match. Account and nickname are trimmed but the passwords are not, so "abc
                // " and "abc" count as different and a password of only spaces passes the empty
                // check.
                if (et_user_name.getText().toString().trim().isEmpty()) {
                    ToastUtiles.showShort(this, "请输入账号");
                } else if (et_user_nick.getText().toString().trim().isEmpty()) {
                    ToastUtiles.showShort(this, "请输入昵称");
                } else if (et_user_password.getText().toString().isEmpty()) {
                    ToastUtiles.showShort(this, "请输入密码");
                } else if (!et_user_password.getText().toString().equals(et_sure_password.getText().toString())) {
                    ToastUtiles.showShort(this, "两次输入的密码不一致");
                } else {
                    // url is set before the call so getRequestParams adds the four registration
                    // fields.
                    url = PathUtils.REGISTER;
                    presenter.loginOrRegister();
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
        // Only the register request has parameters; the agreement request is sent with an empty
        // map.
        if (url.equals(PathUtils.REGISTER)) {
            params.put("account", et_user_name.getText().toString().trim());
            params.put("nickname", et_user_nick.getText().toString().trim());
            params.put("pass", et_user_password.getText().toString());
            params.put("token", PushAgent.getInstance(this).getRegistrationId());
        }
        return params;
    }

    @Override
    public void success(Object result, String flag) {
        if (result instanceof PrepareID) {
            PrepareID.DataBean data = ((PrepareID) result).getData();
            // One timestamp is used for both the saved loginTime and LoginState.loginTime, so the
            // in-memory session and the one restored at the next start-up agree.
            String time = String.valueOf(System.currentTimeMillis());
            SharedPreferenceUtils.saveContent(this, "user", data.getUSER_ID(), "userId");
            // The user id is saved under both "userId" and "prepareId".
            SharedPreferenceUtils.saveContent(this, "user", data.getUSER_ID(), "prepareId");
            SharedPreferenceUtils.saveContent(this, "user", data.getKey(), "key");
            // The flags are stored as strings via + "" so MyApplication.number can parse them back
            // with Integer.parseInt.
            SharedPreferenceUtils.saveContent(this, "user", data.getCIRCLE_FLAG() + "", "circle_flag");
            SharedPreferenceUtils.saveContent(this, "user", data.getAUDIT_FLAG() + "", "check_flag");
            SharedPreferenceUtils.saveContent(this, "user", data.getSYS_AUD_FLAG() + "", "two_check_flag");
            SharedPreferenceUtils.saveContent(this, "user", time, "loginTime");
            LoginState.circleFlag = data.getCIRCLE_FLAG();
            LoginState.checkFlag = data.getAUDIT_FLAG();
            LoginState.userToken = data.getKey();
            LoginState.userId = data.getUSER_ID();
            LoginState.twoCheckFlag = data.getSYS_AUD_FLAG();
            LoginState.loginTime = time;
            // The event is posted only after both stores are written, and finish follows so the
            // screen closes once the session is in place.
            EventBus.getDefault().post(new BeanHolders.PublicTextPair("success", target));
            finish();
        } else if (result instanceof UserArgeement) {
            // The agreement page opens in ArticleActivity with a fixed title and with canShare and
            // canBack both false.
            Intent intent = new Intent(this, ArticleActivity.class);
            intent.putExtra("canShare", false);
            intent.putExtra("url", ((UserArgeement) result).getData().getUrl());
            intent.putExtra("title", "用户协议");
            intent.putExtra("canBack", false);
            startActivity(intent);
        }
    }
}
