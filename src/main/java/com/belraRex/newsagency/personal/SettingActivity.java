/*
 * Shows and edits the signed-in user's profile settings: nickname, signature, avatar, phone,
 * real-name number, cache clearing, a help-line dial and logout. Taps land in onClick, which
 * either opens another screen or a popup, or sets the fields url, editItem and paramValue and asks
 * a presenter to send a request. The presenters read those fields back through getUrl,
 * getRequestParams and getParams, and report through success and upPicSuccess, which update
 * userInfo and redraw it with showUserInfo. Changing the avatar takes three steps: pick an image,
 * crop it, then upload it and save the returned URL with a modifyInfo request. Results from the
 * real-name and phone-binding screens arrive as EventBus events.
 */
package com.belraRex.newsagency.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.BindPhoneActivity;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.UpPicture;
import com.belraRex.newsagency.bean.UserInfoHead;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.presenter.RequestPresenter;
import com.belraRex.newsagency.view.UploadView;
import com.belraRex.newsagency.utils.DataCleanManager;
import com.belraRex.newsagency.utils.KeyBoardUtils;
import com.belraRex.newsagency.utils.MyInputFilter;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the UploadView for both presenters and as the Umeng auth listener for logout. The four
 * auth callbacks at the end are empty, so the outcome of deleteOauth is not acted on.
 */
public class SettingActivity extends MyBaseActivity implements UploadView, UMAuthListener {


    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.iv_nick_name)
    ImageView iv_nick;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.iv_info)
    ImageView iv_info;
    @BindView(R.id.tv_user_info)
    TextView tv_info;
    @BindView(R.id.iv_phone)
    ImageView iv_phone;
    @BindView(R.id.tv_user_phone)
    TextView tv_phone;
    @BindView(R.id.iv_person_num)
    ImageView iv_person_num;
    @BindView(R.id.tv_person_num)
    TextView tv_person_num;
    @BindView(R.id.rl_person_num)
    RelativeLayout rl_person_num;

    @BindView(R.id.rl_cache)
    RelativeLayout rl_cache;
    @BindView(R.id.tv_question)
    TextView tv_question;


    /**
     * Comes from the "userInfo" intent extra and is changed in place as edits succeed, so
     * showUserInfo always redraws from this object.
     */
    private UserInfoHead.DataBean userInfo;
    private PopupWindow picPopup;
    private PopupWindow editPopup;
    private EditText editText;

    private String picPath;
    private String picMd5;
    private String editItem;//记录需要修改的项目
    /**
     * Copy of editItem taken when the edit popup opens. editItem can be overwritten while the
     * popup is open, for example by upPicSuccess setting PIC_URL, so the OK button restores the
     * field being edited from here.
     */
    private String popupItem;
    /**
     * Request selector shared by getUrl, getRequestParams and getParams. It must be set before
     * each presenter call because the parameters sent depend on which endpoint it holds at that
     * moment.
     */
    private String url;
    /**
     * Value sent as "value" in modifyInfo. success also reads it to update userInfo and the event
     * it posts.
     */
    private String paramValue;
    private RequestPresenter apiRequest;
    private CallbackPresenter fileUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        EventBus.getDefault().register(this);
        // Binding has to come before showUserInfo, which writes to the bound views.
        ButterKnife.bind(this);
        userInfo = (UserInfoHead.DataBean) this.getIntent().getSerializableExtra("userInfo");
        showUserInfo();
        // Both presenters take this activity as their view, so they read url and the parameter
        // maps from the fields above.
        apiRequest = new RequestPresenter(this, this, getApplicationContext());
        fileUploader = new CallbackPresenter(this, getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the subscriber methods at the end stop
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nickname and signature swap between a placeholder icon and text in both directions. The
     * real-name number and phone rows only switch to text when a value is present and are never
     * switched back here.
     */
    private void showUserInfo() {
        iv_left.setImageResource(R.mipmap.back);
        ll_right.setVisibility(View.INVISIBLE);
        tv_title.setText("设置");
        if (userInfo != null) {
            if (userInfo.getNickName() == null || userInfo.getNickName().isEmpty()) {
                iv_nick.setVisibility(View.VISIBLE);
                tv_nick_name.setVisibility(View.GONE);
            } else {
                iv_nick.setVisibility(View.GONE);
                tv_nick_name.setVisibility(View.VISIBLE);
                tv_nick_name.setText(userInfo.getNickName());
            }
            if (userInfo.getDescription() == null || userInfo.getDescription().isEmpty()) {
                iv_info.setVisibility(View.VISIBLE);
                tv_info.setVisibility(View.GONE);
            } else {
                iv_info.setVisibility(View.GONE);
                tv_info.setVisibility(View.VISIBLE);
                tv_info.setText(userInfo.getDescription());
            }

            if (userInfo.getCard_no() != null && !userInfo.getCard_no().isEmpty()) {
                iv_person_num.setVisibility(View.GONE);
                tv_person_num.setVisibility(View.VISIBLE);
                tv_person_num.setText(userInfo.getCard_no());
                // Once a real-name number exists the row stops responding, so RealNameActivity
                // cannot be reopened from here.
                rl_person_num.setClickable(false);
            }

            if (userInfo.getPhone() != null && !userInfo.getPhone().isEmpty()) {
                iv_phone.setVisibility(View.GONE);
                tv_phone.setVisibility(View.VISIBLE);
                tv_phone.setText(userInfo.getPhone());
            }
        }
    }

    @OnClick({R.id.rl_head, R.id.rl_nick_name, R.id.rl_info, R.id.rl_phone, R.id.rl_person_num, R.id.tv_logoff,
            R.id.rl_about, R.id.rl_cache, R.id.rl_left, R.id.tv_question})
    @Override
    public void onClick(View v) {
        // Handles both the activity's bound rows and the views inside the two popups, which
        // showPicPopup and showEditPopup wire to this same method.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_logoff:
                // The Umeng authorization is removed without waiting for its callback. The logout
                // request then runs, and local state is cleared only in success.
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, this);
                url = "https://api.newsagency.example/mobile_app/base/Logon/logout";
                fileUploader.logOff();
                break;
            case R.id.rl_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.rl_person_num:
                startActivity(new Intent(this, RealNameActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutAppActivity.class));
                break;
            case R.id.rl_head:
                editItem = "PIC_URL";
                showPicPopup();
                break;
            case R.id.rl_nick_name:
                editItem = "NICKNAME";
                showEditPopup();
                break;
            case R.id.rl_info:
                editItem = "DESCRIPTION";
                showEditPopup();
                break;
            case R.id.tv_cancel:
                picPopup.dismiss();
                break;
            case R.id.rl_pop://取消
                picPopup.dismiss();
                break;
            case R.id.tv_from_hub:
                picPopup.dismiss();
                break;
            case R.id.tv_from_pic:
                picPopup.dismiss();
                // Opens the picker for a single image under the HEAD request code.
                // onActivityResult continues the avatar flow.
                PicUtils.openPicture(SettingActivity.this, true, ActivityRequsetCode.HEAD, 1);
                break;
            case R.id.tv_diss://取消
                editPopup.dismiss();
                break;
            case R.id.tv_ok://完成
                // Whether the input is empty or not, the popup is closed at the end of this case.
                if (editText.getText().toString().isEmpty()) {
                    ToastUtiles.showShort(this, "不能输入空白信息");
                } else {
                    editItem = popupItem;
                    paramValue = editText.getText().toString();
                    url = "https://api.newsagency.example/mobile_app/user/User/modifyInfo";
                    fileUploader.modifyInfo();
                    // The visible text changes at once, before the server replies. userInfo itself
                    // is updated only in success.
                    if (editItem.equals("NICKNAME")) {
                        tv_nick_name.setText(editText.getText().toString());
                    } else if (editItem.equals("DESCRIPTION")) {
                        tv_info.setText(editText.getText().toString());
                    }
                }
                editPopup.dismiss();
                break;
            case R.id.rl_cache:
                // Clears the app's DCIM "xihua" folder, the app cache directory and the WebView
                // database files, then reports success without checking any result.
                File cacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/xihua");
                DataCleanManager.delCache(cacheDir, this);
                DataCleanManager.deleteDir(this.getCacheDir(), this);
                DataCleanManager.deleteDir(this.getDatabasePath("webview.db"), this);
                DataCleanManager.deleteDir(this.getDatabasePath("webviewCache.db"), this);
                this.deleteDatabase("webview.db");
                this.deleteDatabase("webviewCache.db");
                this.deleteDatabase("ApplicationCache.db");
                ToastUtiles.showShort(this, "清除成功");
                break;
            case R.id.tv_question:
                // ACTION_DIAL opens the dialer with the number prefilled from tv_question's
                // trimmed text and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tv_question.getText().toString().trim());
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }

    public void showPicPopup() {
        // A new layout is inflated on each call, but only the one from the first call is used,
        // because the popup is created once and then reused.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_choose, null);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
        if (picPopup == null) {
            // Full-screen and focusable so the popup takes touches. The listeners are attached
            // only when the popup is first built.
            picPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//创建popup
            picPopup.setOutsideTouchable(true);//设置点击外部关闭popup
            contentView.findViewById(R.id.rl_pop).setOnClickListener(this);//取消
            contentView.findViewById(R.id.tv_from_hub).setOnClickListener(this);
            contentView.findViewById(R.id.tv_from_pic).setOnClickListener(this);
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);//取消
        }
        picPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @SuppressLint("WrongConstant")
    public void showEditPopup() {
        // Saved so that tv_ok writes back the field this popup was opened for, even if editItem
        // changes in the meantime.
        popupItem = editItem;
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_edit, null);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
        if (editPopup == null) {
            editPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//创建popup
            // PopupWindow keeps a single soft-input mode, so the second call replaces the first
            // and the resize mode is the one that takes effect.
            editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            editText = contentView.findViewById(R.id.et_input);
            contentView.findViewById(R.id.tv_ok).setOnClickListener(this);//完成
            contentView.findViewById(R.id.tv_diss).setOnClickListener(this);//取消
        }
        if (editItem.equals("NICKNAME")) {
            // The filter is replaced on every open because one EditText serves both fields with
            // different limits.
            editText.setFilters(new InputFilter[]{new MyInputFilter(14, this)});
            editText.setText(tv_nick_name.getText().toString());
            editText.setHint("请输入昵称（最多不超过7字）");
        } else if (editItem.equals("DESCRIPTION")) {
            editText.setFilters(new InputFilter[]{new MyInputFilter(80, this)});
            editText.setText(tv_info.getText().toString());
            editText.setHint("请输入个性签名（最多不超过40字）");
        }
        // Puts the cursor after the prefilled text.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        editPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Posting waits until after the popup has been shown before the keyboard is requested for
        // editText.
        editText.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.showKeyBoard(SettingActivity.this, editText);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // First result: the picked image. The DCIM "xihua" directory is created if it is missing,
        // then the crop screen is opened with a 1:1 ratio.
        if (requestCode == ActivityRequsetCode.HEAD && resultCode == Activity.RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "xihua");
            if (!file.exists()) {
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(SettingActivity.this, EditImageActivity.class);
            // Takes the first path only. The picker was opened for one image.
            intent.putExtra("drawable", mSelected.get(0));//拍照后进行裁剪时，此处需要路径
            intent.putExtra("scaleX", 1);
            intent.putExtra("scaleY", 1);
            intent.putExtra("confirmScale", true);
            startActivityForResult(intent, ActivityRequsetCode.CROPHEAD);
        } else if (requestCode == ActivityRequsetCode.CROPHEAD && resultCode == Activity.RESULT_OK) {
            picPath = data.getStringExtra("picPath");
            userInfo.setHeadPic(picPath);
            showUserInfo();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(picPath);
                    picMd5 = PicUtils.getFileMD5(file);
                    // url is set from this worker thread before the upload, so getParams sees the
                    // saveImage endpoint and adds the md5 computed on the line above.
                    url = "https://api.newsagency.example/mobile_app/gallery/Gallery/saveImage";
                    apiRequest.uploadWithProgress(new File(picPath), getApplicationContext(), "file", 0, null);
                }
            }).start();
        }

    }

    @Override
    public String getUrl() {
        // Returns the last endpoint assigned. It is only as current as the latest tap or result
        // handler that set it.
        return url;
    }

    /**
     * Results that are not UpPicture are ignored, and userInfo keeps the local crop path.
     */
    @Override
    public void upPicSuccess(Object result, String imgPath, Object data) {
        // Second step of the avatar change. editItem is set to "PIC_URL" here, so
        // modifyInfo is sent with item PIC_URL and the URL the server returned.
        if (result instanceof UpPicture) {
            editItem = "PIC_URL";
            userInfo.setHeadPic(((UpPicture) result).getData().getUrl());
            paramValue = ((UpPicture) result).getData().getUrl();
            url = "https://api.newsagency.example/mobile_app/user/User/modifyInfo";
            fileUploader.modifyInfo();
        }
    }

    @Override
    public void upPicFail(Object result, String imgPath) {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // userId is always sent. md5 and classifyId are added for the upload-flag endpoint, and
        // value and item for modifyInfo. Any other url gives userId alone.
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (url.equals("https://api.newsagency.example/picupload/PFile/getPicUploadFlag")) {
            params.put("md5", picMd5);
            params.put("classifyId", "0");
        } else if (url.equals("https://api.newsagency.example/mobile_app/user/User/modifyInfo")) {
            params.put("value", paramValue);
            params.put("item", editItem);
        }

        return params;
    }

    @Override
    public void upProgress(long numBytes, long totalBytes, boolean done, int percent, Object userTag) {

    }

    @Override
    public Map<String, String> getParams(int percent) {
        // Used by the progress upload. For saveImage it sends an empty classifyId together with
        // the md5 computed before the upload started.
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        if (url.equals("https://api.newsagency.example/mobile_app/gallery/Gallery/saveImage")) {
            params.put("classifyId", "");
            params.put("md5", picMd5);
        }
        return params;
    }

    @Override
    public void success(Object result, String url) {
        // Switches on the url passed in by the caller, not on the field, so a later overwrite of
        // the field does not change which branch runs.
        switch (url) {
            case "https://api.newsagency.example/mobile_app/user/User/modifyInfo":
                // For PIC_URL neither branch matches. The head picture was already set in
                // upPicSuccess, so only the redraw, toast and event follow.
                if (editItem.equals("NICKNAME")) {
                    userInfo.setNickName(paramValue);
                } else if (editItem.equals("DESCRIPTION")) {
                    userInfo.setDescription(paramValue);
                }
                showUserInfo();
                ToastUtiles.showShort(this, "更改成功");
                // Tells other screens which item changed and its new value, for example
                // ("NICKNAME", "Tom").
                EventBus.getDefault().post(new BeanHolders.TextPairHolder(editItem, paramValue));
                break;
            case "https://api.newsagency.example/mobile_app/base/Logon/logout":
                // Logout resets the in-memory login state and the matching "user" preferences to
                // empty or zero before closing the screen.
                LoginState.userId = "";
                LoginState.circleFlag = 0;
                LoginState.checkFlag = 0;
                LoginState.userToken = "";
                LoginState.twoCheckFlag = 0;
                LoginState.loginTime = "0";
                LoginState.nickName = "";
                SharedPreferenceUtils.saveContent(this, "user", "", "userId");
                SharedPreferenceUtils.saveContent(this, "user", "", "prepareId");
                SharedPreferenceUtils.saveContent(this, "user", "", "key");
                SharedPreferenceUtils.saveContent(this, "user", 0 + "", "circle_flag");
                SharedPreferenceUtils.saveContent(this, "user", 0 + "", "check_flag");
                SharedPreferenceUtils.saveContent(this, "user", 0 + "", "two_check_flag");
                SharedPreferenceUtils.saveContent(this, "user", "0", "loginTime");
                SharedPreferenceUtils.saveContent(this, "user", "", "nickName");
                finish();
                // Posted after finish so other subscribers learn the user is no longer logged in.
                EventBus.getDefault().post(new BeanHolders.PublicTextPair("false", ""));
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA platfrom, int action, Map<String, String> data) {

    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {

    }

    //实名信息后处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upRealName(BeanHolders.NumberTextHolder holder) {
        // Runs on the main thread when RealNameActivity reports back. It stores the number and
        // type on userInfo and locks the row, as showUserInfo does.
        iv_person_num.setVisibility(View.GONE);
        tv_person_num.setVisibility(View.VISIBLE);
        rl_person_num.setClickable(false);
        userInfo.setCard_no(holder.getCode());
        userInfo.setCard_type(holder.getName());
        tv_person_num.setText(userInfo.getCard_no());
    }

    //绑定手机号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhone(BeanHolders.TitleHolder holder) {
        // Runs on the main thread after BindPhoneActivity reports a bound number. It stores the
        // number and shows it in place of the icon.
        iv_phone.setVisibility(View.GONE);
        tv_phone.setVisibility(View.VISIBLE);
        userInfo.setPhone(holder.getLabel());
        tv_phone.setText(userInfo.getPhone());
    }
}
