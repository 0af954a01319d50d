/*
 * Drives the login screen with three ways in: account and password, phone number and SMS code, or
 * a profile fetched for the WEIXIN platform through the Umeng share API. Button taps in onClick
 * set url (and loginType) and then call CallbackPresenter. The overrides getUrl and
 * getRequestParams describe the request for whatever url currently holds, and success and fail
 * handle the result objects. Because url is the shared state that picks the parameter set, it is
 * assigned before every presenter call. A successful login is stored in SharedPreferences and
 * LoginState, then announced on EventBus, and loginSuccess here answers that event by finishing.
 */
package com.belraRex.newsagency.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.PrepareID;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.friends.UserInfoActivity;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.utils.MyInputFilter;
import com.belraRex.newsagency.utils.NumberUtils;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;
import com.belraRex.newsagency.utils.StaticString;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.tencent.bugly.beta.Beta;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends LoginBaseActivity implements CompoundButton.OnCheckedChangeListener, UMAuthListener {
    /**
     * Endpoint of the pending request; getRequestParams compares it with the login and send-code
     * addresses to choose parameters, and any other value yields an empty map.
     */
    private String url;
    private CallbackPresenter presenter;
    private UMShareAPI shareApi;
    /**
     * loginType becomes the "type" parameter: "1" for account and password, "3" for phone and
     * code, "2" for WEIXIN. wechatName and wechatIcon start empty and are overwritten by
     * onComplete.
     */
    private String loginType,wechatUid,wechatName="",wechatIcon="";
    /**
     * Chooses the WEIXIN parameter set in getRequestParams; set in onStart, cleared on error, on
     * cancel and on the manual login and mode-switch paths.
     */
    private boolean wechatLogin;
    /**
     * Value of the "to" extra, or empty; forwarded to RegisterActivity and carried as the second
     * value of the success event.
     */
    private String target;
    /**
     * The popup and its views are created on first use in showPicCodePopup.
     */
    private PopupWindow picCodePopup;
    private ImageView codeImage;
    private TextView againText,sureText;
    private EditText codeEdit;
    private RequestOptions imageOptions;
    /**
     * A new Timer is created each time a countdown starts, because a cancelled java.util.Timer
     * cannot schedule again.
     */
    private Timer timer ;
    /**
     * Seconds left before the code button is re-enabled; reset to 180 whenever a countdown stops
     * or restarts.
     */
    private int countdown = 180;
    /**
     * toUserInfo and personId come from the launching intent and decide in success whether
     * UserInfoActivity is opened.
     */
    private boolean toUserInfo;
    private String personId;

    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.iv_login)
    ImageView iv_bg;
    @BindView(R.id.iv_user_name)
    ImageView iv_user_name;
    @BindView(R.id.iv_user_password)
    ImageView iv_user_password;
    @BindView(R.id.et_user_name)
    EditText et_user_name;
    @BindView(R.id.et_user_password)
    EditText et_user_password;
    @BindView(R.id.ll_fast_login)
    LinearLayout ll_fast_login;

    @BindView(R.id.ll_wechat_login)
    LinearLayout ll_wechat_login;

    @BindView(R.id.iv_phone)
    ImageView iv_phone;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.cb_see)
    CheckBox cb_see;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registration lets loginSuccess receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        timer = new Timer();
        // Binding must happen before initInputs, which touches the bound fields.
        ButterKnife.bind(this);
        initInputs();
        // A missing or empty "to" extra becomes "", so target is never null when forwarded.
        if (getIntent().getStringExtra("to") != null && !getIntent().getStringExtra("to").isEmpty()){
             target = getIntent().getStringExtra("to");
        }else {
            target = "";
        }

        presenter = new CallbackPresenter(this,getApplicationContext());

    }

    /**
     * Builds a task that timer runs once per second. Each run posts to the UI thread, since views
     * may only be changed there. While countdown is above zero it is decremented and shown, so 180
     * becomes "179 s". When it reaches 0, the timer is cancelled, countdown is reset and tv_code
     * becomes clickable again with its original label.
     */
    public TimerTask createCountdownTask(){
        return new TimerTask() {
            @Override
            public void run() {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (countdown<=0){
                            timer.cancel();
                            countdown = 180;
                            tv_code.setClickable(true);
                            tv_code.setText("接收验证码");
                            return;
                        }
                        if (countdown!=0){
                            countdown--;
                            tv_code.setText(countdown+" s");
                        }

                    }
                });

            }
        };


    }


    /**
     * Reads the user-info extras and configures both fields. The name field uses the
     * visible-password variation so its characters stay visible, and both fields get
     * MyInputFilter(0, this).
     */
    private void initInputs() {
        toUserInfo = getIntent().getBooleanExtra("toUserInfo",false);
        personId = getIntent().getStringExtra("personId");
        et_user_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et_user_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_user_name.setFilters(new InputFilter[]{new MyInputFilter(0, LoginActivity.this)});
        et_user_password.setFilters(new InputFilter[]{new MyInputFilter(0, LoginActivity.this)});
        // cb_see starts checked and hidden. The HideReturns transformation below shows the
        // password as plain text, matching the checked state.
        cb_see.setChecked(true);

        cb_see.setVisibility(View.GONE);

        et_user_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

    }


    /**
     * On Lollipop and later, the layout draws under a fully transparent status bar; older versions
     * keep the default bar.
     */
    @Override
    public void setStatusBar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
        }
    }

    /**
     * Only the five ids in the annotation arrive through ButterKnife. iv_code, tv_again, rl_pop
     * and tv_sure come from listeners that showPicCodePopup sets on the popup's views.
     */
    @OnClick({R.id.tv_login, R.id.ll_fast_login, R.id.ll_wechat_login, R.id.tv_register, R.id.tv_code})
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_code:
            case R.id.tv_again:
                // Reloads the image code for the trimmed account. imageOptions turns off memory
                // and disk caching, so the same address fetches a new image each time.
                Glide.with(this).applyDefaultRequestOptions(imageOptions).load("https://api.newsclient.example/mobile_app/base/Base/getImgCode?account=" + et_user_name.getText().toString().trim()).into(codeImage);
                break;
            // Tapping the popup's root area closes it.
            case R.id.rl_pop:
                picCodePopup.dismiss();
                break;

            case R.id.tv_register:
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("to", target);
                startActivity(intent);
                break;
            // An SMS code is requested only when the field is non-empty and passes
            // NumberUtils.isPhoneNumberValid. url is set first so getRequestParams builds phone,
            // token and checksum.
            case R.id.tv_code:
                if (et_user_name.getText().toString().isEmpty()){
                    ToastUtiles.showShort(this,"请输入手机号");
                }else {
                    if (NumberUtils.isPhoneNumberValid(et_user_name.getText().toString().trim())){
                        url = "https://api.newsclient.example/mobile_app/base/Base/sendCodeValidByToken";
                        presenter.sendCodeOrBindPhone();
                    }else {
                        ToastUtiles.showShort(this,"手机号格式不正确");
                    }
                }

                break;
            // The mode is read from tv_phone's label. When the label contains "手机", the screen is
            // in account mode and loginType "1" sends account and pass. Otherwise it is in
            // phone-code mode and sends "3", with the code typed into the password field.
            case R.id.tv_login:
                url = "https://api.newsclient.example/mobile_app/base/Logon/login";
                // Cleared so that an earlier WEIXIN attempt does not make getRequestParams send
                // the WEIXIN fields.
                wechatLogin = false;
                if (tv_phone.getText().toString().contains("手机")){
                    loginType = "1";
                    if (et_user_name.getText().toString().isEmpty()){
                        ToastUtiles.showShort(this,"请输入账号");
                    }else if (et_user_password.getText().toString().isEmpty()){
                        ToastUtiles.showShort(this,"请输入密码");
                    }else {
                        presenter.loginOrRegister();
                    }
                }else {
                    loginType = "3";
                    // Keeps the checkbox on, so the code in the password field is shown as plain
                    // text.
                    cb_see.setChecked(true);

                    if (et_user_name.getText().toString().isEmpty()){
                        ToastUtiles.showShort(this,"请输入手机号");
                    }else if (et_user_password.getText().toString().isEmpty()){
                        ToastUtiles.showShort(this,"请输入验证码");
                    }else {
                        presenter.loginOrRegister();
                    }
                }


                break;
            // Switches between the two modes and clears both fields; the label text is the only
            // mode flag. From account mode the label becomes "账号", the code button appears, cb_see
            // is hidden and the input stays visible. From phone mode the label returns to "手机",
            // the code button hides, and cb_see is shown unchecked, so the password is masked.
            case R.id.ll_fast_login:
                wechatLogin = false;
                et_user_name.setText("");
                et_user_password.setText("");
                if (tv_phone.getText().toString().contains("手机")){
                    cb_see.setChecked(true);

                    tv_phone.setText("账号");
                    tv_code.setVisibility(View.VISIBLE);
                    cb_see.setVisibility(View.GONE);
                    et_user_name.setHint("请输入手机号");
                    et_user_password.setHint("请输入验证码");
                    iv_phone.setImageResource(R.mipmap.login_user);
                }else {
                    cb_see.setChecked(false);
                    tv_phone.setText("手机");
                    tv_code.setVisibility(View.GONE);
                    cb_see.setVisibility(View.VISIBLE);
                    et_user_name.setHint("请输入账号");
                    et_user_password.setHint("请输入密码");
                    iv_phone.setImageResource(R.mipmap.login_phone);

                }


                break;
            // Asks for the WEIXIN profile, with authorization on user-info turned off and this
            // activity as the UMAuthListener. If the client is not installed, only a toast is
            // shown and no callback follows.
            case R.id.ll_wechat_login:
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(false);
                shareApi = UMShareAPI.get(this);
                shareApi.setShareConfig(config);
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this);

                } else {
                    ToastUtiles.showShort(this, "您还没有安装微信客户端");
                }
                break;
            // The popup's confirm button closes it and requests an SMS code with the same
            // parameters as tv_code.
            case R.id.tv_sure:
                picCodePopup.dismiss();
                url = "https://api.newsclient.example/mobile_app/base/Base/sendCodeValidByToken";
                presenter.sendCodeOrBindPhone();

                break;
        }
    }


    /**
     * Builds the popup the first time and wires its clickable views to onClick. On every call it
     * clears the input, loads an uncached image code for the current account and shows the popup
     * centered. The other image-code requests in onClick depend on imageOptions and the popup
     * views created here.
     */
    private void showPicCodePopup() {
        View startView = LayoutInflater.from(this).inflate(R.layout.activity_login, null);

        if (picCodePopup == null) {
            imageOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            View popupView = LayoutInflater.from(this).inflate(R.layout.pic_code_view, null);
            picCodePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The popup needs the input method and resizes for it, and it must be focusable so
            // that codeEdit can take keyboard input.
            picCodePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            picCodePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            picCodePopup.setFocusable(true);
            againText = (TextView) popupView.findViewById(R.id.tv_again);
            sureText = (TextView) popupView.findViewById(R.id.tv_sure);
            codeImage = (ImageView) popupView.findViewById(R.id.iv_code);
            codeEdit = (EditText) popupView.findViewById(R.id.et_code);
            popupView.findViewById(R.id.rl_pop).setOnClickListener(this);
            codeEdit.setFocusable(true);
            sureText.setOnClickListener(this);
            codeImage.setOnClickListener(this);
            againText.setOnClickListener(this);


        }

        codeEdit.setText("");
        Glide.with(this).applyDefaultRequestOptions(imageOptions).load("https://api.newsclient.example/mobile_app/base/Base/getImgCode?account="+ et_user_name.getText().toString().trim()).into(codeImage);

        picCodePopup.showAtLocation(startView, Gravity.CENTER, 0, 0);
    }



    /**
     * Back closes an open image-code popup first, and leaves the screen only when no popup is
     * showing.
     */
    @Override
    public void onBackPressed() {
        if (picCodePopup != null && picCodePopup.isShowing()) {
            picCodePopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Checked shows the password through HideReturnsTransformationMethod, and unchecked masks it.
     * Swapping the transformation moves the cursor, so it is put back at the end of the text.
     */
    @OnCheckedChanged(R.id.cb_see)
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.e("TAG", "onCheckedChanged: " + isChecked);

        if (!isChecked) {
            et_user_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            et_user_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        et_user_password.setSelection(et_user_password.getText().length());
    }

    /**
     * Releases the Umeng share API and unregisters from EventBus to match onCreate. Cancelling the
     * timer stops ticks from touching views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        timer.cancel();

    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * For login it sends type and the Umeng push registration id as token, then either the WEIXIN
     * uid (as both account and unionid) with name and icon, or the typed account and password,
     * untrimmed. For send-code it sends the trimmed phone, the same token, and a NumberUtils
     * checksum over that phone.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();

        if (url.equals("https://api.newsclient.example/mobile_app/base/Logon/login")) {
            params.put("type", loginType);
            params.put("token", PushAgent.getInstance(this).getRegistrationId());
            if (wechatLogin) {
                params.put("account", wechatUid);
                params.put("unionid", wechatUid);
                params.put("nickname", wechatName);
                params.put("headerImg", wechatIcon);
            } else {
                params.put("account", et_user_name.getText().toString());
                params.put("pass", et_user_password.getText().toString());
            }

        } else if (url.equals("https://api.newsclient.example/mobile_app/base/Base/sendCodeValidByToken")) {
            params.put("phone",et_user_name.getText().toString().trim());
            params.put("token", PushAgent.getInstance(this).getRegistrationId());
            params.put("checksum", NumberUtils.getCheckSum(et_user_name.getText().toString().trim(),this));
        }
        return params;
    }


    /**
     * StaticString.Code304 or Code305 starts a Bugly upgrade check, after the three Beta toast
     * strings are cleared, instead of the LoginBaseActivity handling that every other code gets.
     */
    @Override
    public void fail(String code, String msg) {
        Log.e("TAG", "fail: " + code);
        if (code.equals(StaticString.Code304) || code.equals(StaticString.Code305)) {
            Beta.strToastYourAreTheLatestVersion = null;
            Beta.strToastCheckingUpgrade = null;
            Beta.strToastCheckUpgradeError = null;
            Beta.checkUpgrade();
        } else {
            super.fail(code, msg);
        }
    }

    /**
     * A PrepareID result means login succeeded; a ReturnPublish result means an SMS code was sent.
     */
    @Override
    public void success(Object result, String msg) {
        if (result instanceof PrepareID){

            // Once logged in, any running countdown stops and the code button is restored.
            timer.cancel();
            countdown = 180;
            tv_code.setText("接收验证码");
            tv_code.setClickable(true);
            // The time is read once, so the preferences and LoginState hold the same loginTime.
            String time = String.valueOf(System.currentTimeMillis());
            PrepareID prepareID = (PrepareID) result;
            // Everything goes into the "user" preferences. USER_ID is stored under both "userId"
            // and "prepareId", and the numeric flags are stored as strings.
            SharedPreferenceUtils.saveContent(this,"user",prepareID.getData().getUSER_ID(),"userId");
            SharedPreferenceUtils.saveContent(this,"user",prepareID.getData().getUSER_ID(),"prepareId");
            SharedPreferenceUtils.saveContent(this,"user",prepareID.getData().getKey(),"key");
            SharedPreferenceUtils.saveContent(this,"user",prepareID.getData().getCIRCLE_FLAG()+"","circle_flag");
            SharedPreferenceUtils.saveContent(this,"user",prepareID.getData().getAUDIT_FLAG()+"","check_flag");
            SharedPreferenceUtils.saveContent(this,"user",prepareID.getData().getSYS_AUD_FLAG()+"","two_check_flag");
            SharedPreferenceUtils.saveContent(this,"user",time,"loginTime");

            // The in-memory LoginState mirrors the values just saved.
            LoginState.circleFlag = prepareID.getData().getCIRCLE_FLAG();
            LoginState.checkFlag = prepareID.getData().getAUDIT_FLAG();
            LoginState.userToken = prepareID.getData().getKey();
            LoginState.userId = prepareID.getData().getUSER_ID();
            LoginState.twoCheckFlag = prepareID.getData().getSYS_AUD_FLAG();
            LoginState.loginTime = time;

            // When launched with toUserInfo, this opens UserInfoActivity for personId and passes
            // the original fromMsg extra along.
            if (toUserInfo){
                Intent intent = new Intent(this.getApplicationContext(), UserInfoActivity.class);
                intent.putExtra("personId", personId);
                intent.putExtra("fromMsg", getIntent().getBooleanExtra("fromMsg", false));
                startActivity(intent);
            }

            // loginSuccess in this activity receives the "success" event and finishes the screen.
            EventBus.getDefault().post(new BeanHolders.PublicTextPair("success",target));



        }else if (result instanceof ReturnPublish){


            // Shows the server message, disables tv_code and restarts the countdown on a fresh
            // Timer: the first tick comes after 1 s and later ones every 1 s. The label runs from
            // "179 s" to "0 s", and the next tick restores the button.
            ToastUtiles.showShort(this,((ReturnPublish)result).getMsg());

            tv_code.setClickable(false);
            timer.cancel();
            countdown = 180;
            timer = new Timer();
            timer.schedule(createCountdownTask(), 1000, 1000);
        }

    }

    /**
     * Runs on the main thread. Any "success" event, including the one posted from success, closes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(BeanHolders.PublicTextPair event){
        if (event.getHead().equals("success")){
           finish();
        }
    }


    /**
     * Set as soon as authorization starts, so the request built after onComplete uses the WEIXIN
     * fields.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        wechatLogin = true;
    }

    /**
     * Copies uid, name and iconurl from the profile map and sends a type "2" login; wechatLogin is
     * still true from onStart.
     */
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        wechatUid = map.get("uid");
        wechatName = map.get("name");
        wechatIcon = map.get("iconurl");
        url = "https://api.newsclient.example/mobile_app/base/Logon/login";
        loginType = "2";
        presenter.loginOrRegister();
    }

    /**
     * On failure the flag is cleared, so a later manual login sends the typed account and
     * password.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        wechatLogin = false;
        ToastUtiles.showShort(this, "微信登录错误");
    }

    /**
     * Cancelling clears the flag the same way as an error.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        wechatLogin = false;
        ToastUtiles.showShort(this, "取消微信登录");
    }
}
