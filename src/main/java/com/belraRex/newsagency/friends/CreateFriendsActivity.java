/*
 * Builds a new circle: the user sets a name and description through a shared bottom edit popup,
 * then picks a cover that is cropped in EditImageActivity and uploaded on a background thread. The
 * url field drives both presenters. The cover upload sets it to the image endpoint before
 * fileUploader runs, and the create button sets it to the create endpoint before circleCreator
 * runs; getUrl and getRequestParams read it back. Creation starts only once a description, a name
 * and a returned cover URL exist, and upPicSuccess has flagged the latest cover as uploaded. A
 * ReturnPublish success then closes the screen.
 */
package com.belraRex.newsagency.friends;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import com.bumptech.glide.Glide;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.bean.UpPicture;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.presenter.RequestPresenter;
import com.belraRex.newsagency.view.UploadView;
import com.belraRex.newsagency.personal.EditImageActivity;
import com.belraRex.newsagency.utils.KeyBoardUtils;
import com.belraRex.newsagency.utils.MyInputFilter;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateFriendsActivity extends MyBaseActivity implements UploadView {

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.view_bg)
    View view_bg;
    @BindView(R.id.iv_tip)
    ImageView iv_tip;
    @BindView(R.id.tv_see)
    TextView tv_see;
    @BindView(R.id.ll_op)
    LinearLayout ll_op;
    @BindView(R.id.tv_friends_name)
    TextView tvName;
    @BindView(R.id.tv_friends_info)
    TextView tvInfo;
    @BindView(R.id.iv_friends_cover)
    ImageView iv_friends_cover;

    /**
     * Server URL of the uploaded cover, set in upPicSuccess and sent as titleImg. tv_create
     * refuses to submit while it is null or empty.
     */
    private String coverUrl;
    /**
     * Also compared with the upload's bound data in upPicSuccess, so a late result for an older
     * picture is ignored.
     */
    private String coverPath;//选中的图片的路径
    /**
     * Hash of the cover file, computed on the upload thread and sent as md5 by getParams and
     * getRequestParams.
     */
    private String md5;
    /**
     * Shared by both presenters. getUrl() and getRequestParams() branch on it, so it must be set just
     * before each request is started.
     */
    private String url;    //当前上传url
    /**
     * Both presenters get this activity as their view, so they call back into getUrl, the params
     * methods and the success hooks below.
     */
    private RequestPresenter fileUploader;
    private ProgressPresenter circleCreator;
    /**
     * 0 targets the name and 1 the description. It is set before showEditPopup and read again when
     * tv_ok is pressed.
     */
    private int editMode;
    /**
     * Each popup is created on its first show and reused; inputEdit lives in editPopup's content
     * view.
     */
    private PopupWindow editPopup;
    private PopupWindow picPopup;
    private EditText inputEdit;
    /**
     * Cleared whenever a new crop arrives and set true only in upPicSuccess for the matching path,
     * so tv_create waits for the newest upload.
     */
    private boolean coverUploaded;//避免提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_friends);
        // Must run before initViews, which reads the bound views.
        ButterKnife.bind(this);
        initViews();
        fileUploader = new RequestPresenter(this, this, getApplicationContext());
        circleCreator = new ProgressPresenter(this, this);
    }

    private void initViews() {
        ll_right.setVisibility(View.INVISIBLE);
        iv_left.setImageResource(R.mipmap.back);
        // The tip overlay is hidden when the stored flag is "yes". Otherwise it stays visible and
        // "yes" is saved, so only the first visit shows it.
        String showTip = SharedPreferenceUtils.readContent(CreateFriendsActivity.this, "user", "showTip");
        if (showTip != null && showTip.equals("yes")) {
            view_bg.setVisibility(View.GONE);
            iv_tip.setVisibility(View.GONE);
            tv_see.setVisibility(View.GONE);
        } else {
            SharedPreferenceUtils.saveContent(CreateFriendsActivity.this, "user", "yes", "showTip");
        }
        // Cover height follows screen width: at 1080 px wide, 1080 * 0.712 = 768.96, cast to 768
        // px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_friends_cover.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(this) * 0.712);
        iv_friends_cover.setLayoutParams(layoutParams);
    }

    @Override
    @OnClick({R.id.rl_left, R.id.view_bg, R.id.tv_see, R.id.iv_add, R.id.ll_picture, R.id.ll_name, R.id.ll_info, R.id.ll_replace_cover, R.id.tv_create})
    public void onClick(View view) {
        // Handles both the bound views and the popup buttons that showPicPopup and showEditPopup
        // register with this activity as listener.
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_see:
                view_bg.setVisibility(View.GONE);
                iv_tip.setVisibility(View.GONE);
                tv_see.setVisibility(View.GONE);
                break;
            case R.id.iv_add: {
                if (ll_op.isShown()) ll_op.setVisibility(View.GONE);
                else ll_op.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_info: {
                // editMode must be set before showEditPopup, which reads it to choose text, hint
                // and filter.
                editMode = 1;
                showEditPopup();
                ll_op.setVisibility(View.GONE);
            }
            break;
            case R.id.ll_name: {
                editMode = 0;
                showEditPopup();
                ll_op.setVisibility(View.GONE);
            }
            break;
            case R.id.ll_picture:
            case R.id.ll_replace_cover: {
                showPicPopup();
            }
            break;
            // rl_pop is the chooser's full-screen root, so tapping outside the sheet closes it
            // like cancel.
            case R.id.tv_cancel:
            case R.id.rl_pop:
                picPopup.dismiss();
                break;
            case R.id.tv_ok:
                editPopup.dismiss();
                // An empty name hides tvName and a non-empty one shows it; the description is set
                // without touching visibility.
                if (editMode == 0) {
                    if (inputEdit.getText().toString() == null || inputEdit.getText().toString().isEmpty()) {
                        tvName.setText(inputEdit.getText().toString());
                        tvName.setVisibility(View.GONE);
                    } else {
                        tvName.setText(inputEdit.getText().toString());
                        tvName.setVisibility(View.VISIBLE);
                    }
                } else if (editMode == 1) {
                    tvInfo.setText(inputEdit.getText().toString());
                }
                // The operation menu hidden when the popup opened comes back on both confirm and
                // cancel.
                ll_op.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_diss:
                editPopup.dismiss();
                ll_op.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_from_pic:
                picPopup.dismiss();
                // The picker result returns to onActivityResult under FRIENDSCOVERREQUESTCODE.
                PicUtils.openPicture(this, true, ActivityRequsetCode.FRIENDSCOVERREQUESTCODE, 1);
                break;
            case R.id.tv_from_hub:
                picPopup.dismiss();
                break;
            case R.id.tv_create:
                // Checks run in order (description, name, cover URL, upload flag), and the first
                // failure toasts and stops. url is set just before the presenter reads it.
                if (tvInfo.getText().toString().isEmpty()) {
                    ToastUtiles.showShort(this, "请输入圈子描述");
                } else if (tvName.getText().toString().isEmpty()) {
                    ToastUtiles.showShort(this, "请输入圈子名称");
                } else if (null == (coverUrl) || coverUrl.isEmpty()) {
                    ToastUtiles.showShort(this, "请上传圈子封面");
                } else if (!coverUploaded) {
                    ToastUtiles.showShort(this, "封面图片正在上传，请稍侯");
                } else {
                    url = "https://api.newsapp.example/mobile_app/circle/Circle/createCircle";
                    circleCreator.createCircleSilently();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Two steps: the picked image goes to EditImageActivity for cropping, and the crop result
        // starts the upload.
        if (requestCode == ActivityRequsetCode.FRIENDSCOVERREQUESTCODE && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            // The folder under the public DCIM directory is created if missing; a failure is only
            // printed.
            String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "xihua";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                try {
                    dir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            Intent intent = new Intent(this, EditImageActivity.class);
            // Only the first selected path goes to the editor, along with the 10 and 7 scale
            // extras.
            intent.putExtra("drawable", mSelected.get(0));
            intent.putExtra("scaleX", 10);
            intent.putExtra("scaleY", 7);
            intent.putExtra("confirmScale", true);
            startActivityForResult(intent, ActivityRequsetCode.FRIENDSCOVERCROPCODE);
        }else if (requestCode == ActivityRequsetCode.FRIENDSCOVERCROPCODE &&
                resultCode == RESULT_OK) {
            coverPath = data.getStringExtra("picPath");
            // The preview shows at once. coverUploaded is cleared so tv_create blocks until this
            // file's upload succeeds.
            Glide.with(this).load(coverPath).into(iv_friends_cover);
            coverUploaded = false;
            // Passed as the upload's bound data; upPicSuccess compares it with coverPath to drop
            // results for a replaced cover.
            final String uploadPath = coverPath;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // md5 is computed before the upload starts because getParams reads it when
                    // building the request.
                    md5 = PicUtils.getFileMD5(new File(coverPath));
                    url = "https://api.newsapp.example/mobile_app/gallery/Gallery/saveImage";
                    fileUploader.uploadWithProgress(new File(coverPath), getApplicationContext(), "file", 0, uploadPath);
                }
            }).start();
        }
    }

    public void showPicPopup() {
        // The popup is built and its buttons wired only on the first call; rootView serves only as
        // the anchor for showAtLocation.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_choose, null);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_create_friends, null);
        if (picPopup == null) {
            picPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            picPopup.setOutsideTouchable(true);
            contentView.findViewById(R.id.rl_pop).setOnClickListener(this);
            contentView.findViewById(R.id.tv_from_hub).setOnClickListener(this);
            contentView.findViewById(R.id.tv_from_pic).setOnClickListener(this);
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        }
        picPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @SuppressLint("WrongConstant")
    public void showEditPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_edit, null);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_create_friends, null);
        if (editPopup == null) {
            editPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            // setSoftInputMode replaces the earlier value, so the adjust-resize mode is the one
            // kept.
            editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputEdit = (EditText) contentView.findViewById(R.id.et_input);
            contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
            contentView.findViewById(R.id.tv_diss).setOnClickListener(this);
        }

        // Loads the chosen field's current text, its hint and a MyInputFilter of 20 for the name
        // or 200 for the description. The new filter array replaces the previous mode's.
        if (editMode == 0) {
            inputEdit.setText(tvName.getText().toString());
            inputEdit.setHint("请输入圈子名称(最多不超过10字)");
            inputEdit.setFilters(new InputFilter[]{new MyInputFilter(20, this)});
        } else if (editMode == 1) {
            inputEdit.setText(tvInfo.getText().toString());
            inputEdit.setHint("请输入圈子描述（最多不超过100字）");
            inputEdit.setFilters(new InputFilter[]{new MyInputFilter(200, this)});
        }
        // Puts the cursor at the end of the loaded text.
        inputEdit.setSelection(inputEdit.getText().length());
        inputEdit.requestFocus();

        editPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // The keyboard is shown in a post so it runs after the popup is attached and the field has
        // focus.
        inputEdit.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.showKeyBoard(CreateFriendsActivity.this, inputEdit);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Popups are dismissed before super.onDestroy so no popup window outlives the activity.
        if (editPopup != null) {
            editPopup.dismiss();
            editPopup = null;
        }
        if (picPopup != null) {
            picPopup.dismiss();
            picPopup = null;
        }
        super.onDestroy();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        if (url.equals("https://api.newsapp.example/picupload/PFile/getPicUploadFlag")) {
            params.put("userId", LoginState.userId);
            params.put("md5", md5);
            params.put("classifyId", "0");
        } else if (url.equals("https://api.newsapp.example/mobile_app/circle/Circle/createCircle")) {
            params.put("createUserId", LoginState.userId);
            params.put("description", tvInfo.getText().toString());
            params.put("title", tvName.getText().toString());
            params.put("titleImg", coverUrl);
        }
        return params;
    }

    @Override
    public void success(Object o, String returnType) {
        // Only a ReturnPublish result counts: its message is toasted and the screen closes.
        if (o instanceof ReturnPublish) {
            com.belraRex.newsagency.utils.ToastUtiles.showShort(CreateFriendsActivity.this, ((ReturnPublish) o).getMsg());
            finish();
        }
    }

    @Override
    public Map<String, String> getParams(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        params.put("md5", md5);
        params.put("classifyId", "0");
        return params;
    }

    @Override
    public void upPicSuccess(Object o, String type, Object data) {
        // Needs an UpPicture whose bound data equals the current coverPath; anything else leaves
        // coverUrl and the flag unchanged.
        if (o instanceof UpPicture && coverPath != null && coverPath.equals(data)) {
            coverUrl = ((UpPicture) o).getData().getUrl();
            ToastUtiles.showShort(CreateFriendsActivity.this, "封面上传成功");
            coverUploaded = true;
        }
    }

    @Override
    public void upPicFail(Object o, String t) {
        // Only toasts and coverUploaded stays false. Uploads start only from onActivityResult, so
        // the user must pick a cover again to retry.
        ToastUtiles.showShort(CreateFriendsActivity.this, "图片上传失败，重新上传");
    }

    @Override
    public void upProgress(long progress, long total, boolean done, int idx, Object bind) {
    }
}
