/*
 * Collects the second-step details of a work, including title, introduction, original flag,
 * location, permission, circle and classify tags, into the WorksContent passed in the intent, then
 * submits it. On creation it loads permission options and classify tags through ProgressPresenter.
 * The shared url field tells getRequestParams and success which request is in flight. In normal
 * mode, confirming loads content templates, settles a template id and submits a preview, then
 * opens PreviewActivity with the result. In audit mode (isTwoCheck) it submits the article
 * directly and finishes on the PinnedFlag event it posts itself; EventBus also brings in
 * head-picture data and close events, and onDestroy posts the edited content back.
 */
package com.belraRex.newsagency.friends;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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

import com.google.gson.Gson;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.bean.ArticleClassifyBean;
import com.belraRex.newsagency.bean.ArticlePermissionBean;
import com.belraRex.newsagency.bean.ContentTemplate;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.PreviewResultBean;
import com.belraRex.newsagency.bean.WorksContent;
import com.belraRex.newsagency.friends.adapter.ArticleClassifyAdapter;
import com.belraRex.newsagency.friends.adapter.PermissionAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.DynamicWebUtils;
import com.belraRex.newsagency.utils.KeyBoardUtils;
import com.belraRex.newsagency.utils.LocationUtils;
import com.belraRex.newsagency.utils.MyInputFilter;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the TextWatcher for both text fields, the checked-change listener for the two
 * checkboxes, and the item-click listener for permission rows in the popup (onPermissionSelected).
 */
public class EditWorksNextActivity extends MyBaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * The object being edited, read from the "data" extra. Every input writes into it, every
     * request reads from it, and onDestroy posts it back. It must not be null, because initViews
     * dereferences it at once.
     */
    private WorksContent worksContent;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.ll_permission)
    LinearLayout ll_permission;
    @BindView(R.id.ll_rules)
    LinearLayout ll_rules;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_introduce)
    EditText et_introduce;
    @BindView(R.id.cb_self)
    CheckBox cb_self;
    @BindView(R.id.cb_location)
    CheckBox cb_location;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_permission)
    TextView tv_permission;
    @BindView(R.id.tv_circle_name)
    TextView tv_circle_name;
    @BindView(R.id.tv_go_set)
    TextView tv_go_set;
    private ArticleClassifyAdapter classifyAdapter;
    /**
     * Set when templates arrive: true only if the chosen template's IS_HAVING is "1". It decides
     * whether headPic is sent with the preview, and it is handed to PreviewActivity.
     */
    private boolean haveHead;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.flow_layout)
    TagFlowLayout flow_layout;
    /**
     * The same list instance is given to classifyAdapter, so tags appended by the classify
     * response and their check flags show up after notifyDataChanged.
     */
    private List<ArticleClassifyBean.DataBean> classifies;

    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    private ProgressPresenter presenter;
    /**
     * One shared field for all requests: getRequestParams and success pick their branch by comparing
     * it, so each request method sets it just before calling the presenter.
     */
    private String url;
    /**
     * Shared with PermissionAdapter and refilled in place by the privilege response; while it is
     * empty, showPermissionPopup requests the data instead of opening.
     */
    private List<ArticlePermissionBean.DataBean> permissions;
    private PermissionAdapter permissionAdapter;
    /**
     * Built once on the first showPermissionPopup call that has data, then reused.
     */
    private PopupWindow popupWindow;
    /**
     * Set only by the close event; onDestroy then also posts a Spacer event.
     */
    private boolean closed;
    /**
     * Replaced in initViews by the "contentId" extra, which is null when the extra is absent. It
     * is sent with both the preview and the audit request.
     */
    private String contentId = "";
    /**
     * Audit mode: hides the permission, location, rules and original controls, skips the
     * rules-agreement check and submits directly instead of previewing.
     */
    private boolean isTwoCheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_works_next);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        presenter = new ProgressPresenter(this, getApplicationContext());
        initFlowLayout();
        initViews();
        requestPrivilege();
        requestClassify();
    }

    private void initFlowLayout() {
        // The adapter holds this exact list, so later addAll calls on classifies reach the flow
        // layout without a new adapter.
        classifies = new ArrayList<>();
        classifyAdapter = new ArticleClassifyAdapter(classifies, this);
        flow_layout.setAdapter(classifyAdapter);

    }


    private void initViews() {
        contentId = getIntent().getStringExtra("contentId");
        isTwoCheck = getIntent().getBooleanExtra("isTwoCheck", false);
        templates = new ArrayList<>();
        permissions = new ArrayList<>();
        worksContent = getIntent().getParcelableExtra("data");
        iv_left.setImageResource(R.mipmap.back);
        tv_title.setText("发布");
        iv_right.setVisibility(View.GONE);
        tv_ok.setVisibility(View.VISIBLE);
        // The hidden rules row is why onClick checks cb_agree only outside audit mode.
        if (isTwoCheck) {
            tv_ok.setText("提交");
            ll_permission.setVisibility(View.GONE);
            ll_location.setVisibility(View.GONE);
            ll_rules.setVisibility(View.GONE);
            cb_self.setVisibility(View.GONE);
        } else {
            tv_ok.setText("预览");
        }
        // Passes 64 for the title and 2000 for the introduction to MyInputFilter, which also gets
        // this activity.
        et_title.setFilters(new InputFilter[]{new MyInputFilter(64, this)});
        et_introduce.setFilters(new InputFilter[]{new MyInputFilter(2000, this)});
        Log.e("TAG", "initView: " + worksContent.toString());
        // The watchers are attached before setText. afterTextChanged copies text back only for
        // whichever field has focus, so these initial values come straight from worksContent
        // anyway.
        cb_location.setOnCheckedChangeListener(this);
        et_title.addTextChangedListener(this);
        et_introduce.addTextChangedListener(this);
        et_title.setText(worksContent.getHeadTitle());
        et_introduce.setText(worksContent.getDescribe());
        cb_self.setChecked(worksContent.isOriginal());
        tv_permission.setText(worksContent.getPermission());
        tv_circle_name.setText(worksContent.getCircleName());

        // A saved location is restored only when the flag is set and a position string exists.
        // Otherwise the flag is cleared, so a stale true is never sent as isShow=1 without a
        // position.
        if (worksContent.isShowLocation() && worksContent.getPosition() != null && !worksContent.getPosition().isEmpty()) {
            if (worksContent.isShowLocation()) {
                // The listener is detached while checking the box here, so the saved location is
                // restored without running onCheckedChanged.
                cb_location.setOnCheckedChangeListener(null);
                cb_location.setChecked(true);
                cb_location.setOnCheckedChangeListener(this);
                tv_location.setVisibility(View.VISIBLE);
                tv_location.setText(worksContent.getPosition());
            }
        } else {
            cb_location.setChecked(false);
            worksContent.setShowLocation(false);
            tv_location.setVisibility(View.GONE);
        }
        // The title's editor action hides the keyboard instead of moving on.
        et_title.setOnEditorActionListener((v, actionId, event) -> hideKeyboardOnDone(v, actionId, event));
    }


    /**
     * Because && binds tighter than ||, the Enter clause only counts a key-down. Returning true on
     * every path consumes the editor action, including ones that hide nothing.
     */
    private boolean hideKeyboardOnDone(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
                ) {
            KeyBoardUtils.hideKeyBoard(this, et_title);
        }
        return true;
    }


    /**
     * Each request method sets url first. getUrl returns it and getRequestParams builds its
     * parameters from it, so the field must match the presenter call that follows.
     */
    private void requestPrivilege() {
        url = "https://app.example/mobile_app/article/Article/privilege";
        presenter.loadArticlePermissionBeanSilently();
    }

    private void requestClassify() {
        url = "https://app.example/mobile_app/article/Article/classify";
        presenter.loadArticleClassifyBeanSilently();
    }

    private void requestPreview() {
        url = "https://app.example/mobile_app/article/Article/submitPreview";
        presenter.submitPreviewWithProgress();
    }

    private void requestTemplate() {
        url = "https://app.example/mobile_app/article/Article/contentTemplate";
        presenter.loadContentTemplateSilently();
    }

    private void requestAudit() {
        url = "https://app.example/mobile_app/article/Article/sysAuditArticle";
        presenter.submitArticleWithProgress();
    }

    @Override
    @OnClick({R.id.ll_right, R.id.tv_circle_name, R.id.rl_left, R.id.tv_go_set, R.id.tv_choose_per, R.id.tv_rule})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_right:
                // Checks run in this order and stop at the first failure: title, then permission,
                // then the rules checkbox, which audit mode hides with ll_rules.
                if (worksContent.getHeadTitle().isEmpty()) {
                    ToastUtiles.showShort(this, "请输入标题");
                    break;
                }
                // A privilege id is set either from the saved content or by picking a row in the
                // permission popup.
                if (worksContent.getPrivilegeId().isEmpty()) {
                    ToastUtiles.showShort(this, "请选择作品权限");
                    break;
                }
                if (!isTwoCheck && !cb_agree.isChecked()) {
                    ToastUtiles.showShort(this, "请先同意文章发布规则");
                    break;
                }
                // Selected tags are copied into the content before the request, because
                // getRequestParams reads them from there.
                worksContent.setClassify(getClassifyIds());
                // Audit mode submits the article directly. Normal mode first loads templates, and
                // the template success handler then starts the preview request.
                if (isTwoCheck) {
                    requestAudit();
                } else {
                    requestTemplate();
                }
                break;
            case R.id.tv_circle_name:
                // The circle picker only reopens once circle ids exist, that is after the circle
                // permission was picked in onPermissionSelected. Its result is handled in
                // onActivityResult under CHOOSECIRCLE.
                if (!worksContent.getCircleIds().isEmpty()) {
                    intent = new Intent(this, ChooseFriendsActivity.class);
                    intent.putExtra("onlyChoose", true);
                    startActivityForResult(intent, ActivityRequsetCode.CHOOSECIRCLE);
                }
                break;
            case R.id.rl_left:
                // The tag selection is saved before finishing, so the content that onDestroy posts
                // carries it; onBackPressed does the same.
                worksContent.setClassify(getClassifyIds());
                finish();
                break;
            case R.id.tv_go_set:
                intent = new Intent();
                // Opens this app's system details page, so the user can grant location after
                // choosing not to be asked again; tv_go_set is shown only in that case.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                break;
            case R.id.tv_choose_per:
                // The keyboard is hidden first so the full-screen popup is not covered by it.
                if (KeyBoardUtils.isSoftShowing(this)) {
                    KeyBoardUtils.hideKeyBoard(this, et_introduce);
                }
                showPermissionPopup();
                break;
            case R.id.tv_rule:
                intent = new Intent(this, ArticleActivity.class);
                intent.putExtra("canShare", false);
                intent.putExtra("url", "https://resource.app.example/template/rule.html");
                intent.putExtra("title", "规则详情");
                startActivity(intent);
                break;

            // rl_pop is the popup's background, so tapping outside the list closes the popup.
            case R.id.rl_pop:
                popupWindow.dismiss();
                break;


            default:
                break;

        }
    }

    /**
     * With no permissions loaded yet, it only starts the privilege request and returns, so the
     * user must tap again after the response. The window is full screen and focusable, and it is
     * built once around the shared permissions list; later calls show the same window again.
     */
    public void showPermissionPopup() {
        if (permissions.isEmpty()) {
            requestPrivilege();
            return;
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_permission, null);
        View inflate1 = LayoutInflater.from(this).inflate(R.layout.activity_edit_works_next, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            permissionAdapter = new PermissionAdapter(this, R.layout.article_permission_item, permissions);
            RecyclerView recycler_permission = inflate.findViewById(R.id.recycler_permission);
            recycler_permission.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recycler_permission.setAdapter(permissionAdapter);
            permissionAdapter.setOnItemClickListener(this);
            inflate.findViewById(R.id.rl_pop).setOnClickListener(this);
        }
        popupWindow.showAtLocation(inflate1, Gravity.BOTTOM, 0, 0);
    }


    private List<ContentTemplate.DataBean> templates;//作品排版

    /**
     * Joins the ids of checked tags with commas and trims the trailing comma. For example, checked
     * ids 3 and 7 give "3,7," and then "3,7". No checked tags, or no tags at all, give "".
     * checkClassifies reverses this.
     */
    public String getClassifyIds() {
        StringBuffer stringBuffer = new StringBuffer();
        if (classifies.size() > 0) {
            for (ArticleClassifyBean.DataBean classify : classifies) {
                if (classify.isCheck()) {
                    stringBuffer.append(classify.getId());
                    stringBuffer.append(",");
                }
            }
            // Whenever at least one id was appended, the buffer ends in a comma, so this branch
            // trims it.
            if (stringBuffer.toString().contains(",") && stringBuffer.lastIndexOf(",") == stringBuffer.length() - 1) {
                return stringBuffer.substring(0, stringBuffer.lastIndexOf(","));
            }
        } else {
            return "";
        }
        return stringBuffer.toString();
    }

    /**
     * Marks as checked each loaded tag whose id appears in the saved comma-separated string; for
     * example, "3,7" checks the tags with ids 3 and 7. Each piece must parse as an int, and ids
     * with no matching tag are ignored. The classify response calls it right after filling
     * classifies.
     */
    public void checkClassifies() {
        if (worksContent.getClassify() == null || worksContent.getClassify().isEmpty()) {
            return;
        }
        String[] split = worksContent.getClassify().split(",");
        for (String s : split) {
            for (ArticleClassifyBean.DataBean classify : classifies) {
                if (classify.getId() == Integer.parseInt(s)) {
                    classify.setCheck(true);
                    break;
                }
            }
        }
    }

    @TargetApi(23)
    public boolean checkLocationPermission() {
        //判断是否有定位权限
        int FINE_LOCATION = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION);
        int COARSE_LOCATION = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION);

        if (FINE_LOCATION != PackageManager.PERMISSION_GRANTED ) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ActivityRequsetCode.ACCESSFINELOCATION);
            return false;
        } else {
            if(COARSE_LOCATION != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, ActivityRequsetCode.ACCESSCOARSELOCATION);
                return false;
            }else {
                return true;
            }

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //通过requestCode来识别是否同一个请求
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 用户同意权限申请，已经授权!
            if (requestCode == ActivityRequsetCode.ACCESSFINELOCATION){
                boolean b = checkLocationPermission();
                if (b) {
                    tv_go_set.setVisibility(View.GONE);
                    fetchLocation();
                }
            }else {
                fetchLocation();
            }
        } else {
            // If the system would still show a rationale, the user only gets an explanation
            // dialog. Otherwise they chose not to be asked again, so the settings link is shown
            // instead.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //用户拒绝权限请求，但未选中“不再提示”选项
                new AlertDialog.Builder(this).setMessage("拒绝权限将无法显示位置")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cb_location.setChecked(false);
                                worksContent.setShowLocation(false);
                            }
                        }).create().show();
            } else {
                //用户拒绝权限请求，并选中“不再提示”选项
                cb_location.setChecked(false);
                worksContent.setShowLocation(false);
                tv_go_set.setVisibility(View.VISIBLE);
                //提示去设置里面打开权限
                ToastUtiles.showLong(this, "您已拒绝权限，请在设置中打开再使用！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so cancelling the circle picker keeps the previous circle.
        // Any other request code falls through with no effect.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ActivityRequsetCode.CHOOSECIRCLE:
                    worksContent.setCircleIds(data.getStringExtra("circleId"));
                    tv_circle_name.setText(data.getStringExtra("circleName"));
                    worksContent.setCircleName(data.getStringExtra("circleName"));
                    break;
            }
        }
    }


    /**
     * True when either the GPS or the network provider is enabled; one is enough.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gps || network;
    }


    /**
     * Builds the display text from the locality, then the sublocality if any, then the sub-admin
     * area or, failing that, the thoroughfare, with no separators. For example, locality "A",
     * sublocality "B", no sub-admin area and thoroughfare "C" give "ABC". A missing address or
     * locality counts as failure and unchecks the box.
     */
    public void fetchLocation() {
        Address address = LocationUtils.startLocation(this);
        if (address != null) {
            StringBuffer stringBuffer = new StringBuffer();
            if (address.getLocality() != null && !address.getLocality().isEmpty()) {
                stringBuffer.append(address.getLocality());
                if (address.getSubLocality() != null && !address.getSubLocality().isEmpty()) {
                    stringBuffer.append(address.getSubLocality());
                }
                if (address.getSubAdminArea() != null && !address.getSubAdminArea().isEmpty()) {
                    stringBuffer.append(address.getSubAdminArea());
                } else if (address.getThoroughfare() != null && !address.getThoroughfare().isEmpty()) {
                    stringBuffer.append(address.getThoroughfare());
                }
                tv_location.setText(stringBuffer.toString());
                tv_location.setVisibility(View.VISIBLE);
                worksContent.setPosition(stringBuffer.toString());
                // The coordinate is stored as "longitude,latitude", longitude first.
                worksContent.setCoordinate(address.getLongitude() + "," + address.getLatitude());
            } else {
                ToastUtiles.showShort(this, "暂时无法获取到位置");
                cb_location.setChecked(false);
                worksContent.setShowLocation(false);
            }
        } else {
            ToastUtiles.showShort(this, "暂时无法获取到位置");
            cb_location.setChecked(false);
            worksContent.setShowLocation(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The tag selection is saved before leaving, as on the back button in the title bar.
        worksContent.setClassify(getClassifyIds());
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // The edited content is posted on every destroy, so the previous screen receives it
        // whether this one closed by back, by the title-bar button or by an event. Unregistering
        // comes after the posts and before super.
        EventBus.getDefault().post(new BeanHolders.WorksContentHolder(worksContent));
        if (closed) {
            EventBus.getDefault().post(new BeanHolders.Spacer());
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher. The changed field is inferred from focus rather than
        // from s, so text set while neither field has focus is not copied into worksContent.
        if (et_title.hasFocus()) {
            worksContent.setHeadTitle(et_title.getText().toString());
        } else if (et_introduce.hasFocus()) {
            worksContent.setDescribe(et_introduce.getText().toString());
        }
    }

    @OnCheckedChanged({R.id.cb_self, R.id.cb_location})
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.cb_location:
                if (isTwoCheck) {
                    break;
                }
                worksContent.setShowLocation(isChecked);
                if (isChecked) {
                    if (isLocationEnabled(this)) {
                        boolean b = checkLocationPermission();
                        if (b) {
                            fetchLocation();
                        }
                    } else {
                        ToastUtiles.showShort(this, "请先在设置中打开定位服务");
                        cb_location.setChecked(false);
                        worksContent.setShowLocation(false);
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), ActivityRequsetCode.LOCATIONSERVICE);
                    }
                } else {
                    tv_location.setVisibility(View.GONE);
                    worksContent.setPosition("");
                    worksContent.setCoordinate("");
                }
                break;
            case R.id.cb_self:
                worksContent.setOriginal(isChecked);
                break;
            default:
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
        if (url.equals("https://app.example/mobile_app/article/Article/submitPreview")) {
            params.put("userId", LoginState.userId);
            params.put("headTitle", worksContent.getHeadTitle());
            params.put("describe", worksContent.getDescribe());
            params.put("content", DynamicWebUtils.getWebCode(worksContent.getPicList()));
            params.put("templateId", worksContent.getTemplateId());
            params.put("circleIds", worksContent.getCircleIds());
            params.put("privilegeId", worksContent.getPrivilegeId());
            if (worksContent.isOriginal()) {
                params.put("original", "1");
            } else {
                params.put("original", "0");
            }
            if (worksContent.isShowLocation()) {
                params.put("isShow", "1");
            } else {
                params.put("isShow", "0");
            }
            params.put("classify", worksContent.getClassify());
            params.put("position", worksContent.getPosition());
            params.put("coordinate", worksContent.getCoordinate());
            params.put("contentId", contentId);
            params.put("imgAttributes", new Gson().toJson(worksContent.getPicList()));
            // headPic is sent only when the chosen template has a head, as decided in success.
            if (haveHead) {
                params.put("headPic", worksContent.getHeadPic());
            }


        } else if (url.equals("https://app.example/mobile_app/article/Article/classify")) {
            params.put("userId", LoginState.userId);
            params.put("page", "1");
        } else if (url.equals("https://app.example/mobile_app/article/Article/sysAuditArticle")) {
            params.put("userId", LoginState.userId);
            params.put("contentId", contentId);
            params.put("headTitle", worksContent.getHeadTitle());
            params.put("describe", worksContent.getDescribe());
            params.put("content", DynamicWebUtils.getWebCode(worksContent.getPicList()));
            params.put("imgAttributes", new Gson().toJson(worksContent.getPicList()));
            params.put("classify", worksContent.getClassify());
        }
        return params;
    }

    @Override
    public void success(Object t, String url) {
        ArticlePermissionBean bean;
        switch (url) {
            case "https://app.example/mobile_app/article/Article/contentTemplate":
                if (KeyBoardUtils.isSoftShowing(this)) {
                    KeyBoardUtils.hideKeyBoard(this, et_introduce);
                }
                ContentTemplate bean2 = (ContentTemplate) t;
                // With no templates returned nothing further happens, and no preview is requested.
                if (bean2.getData() != null && bean2.getData().size() > 0) {
                    templates.clear();
                    templates.addAll(bean2.getData());
                    // A saved template id takes haveHead from its matching template; if none
                    // matches, haveHead keeps its previous value. Without a saved id the first
                    // template is used with no head.
                    if (worksContent.getTemplateId() != null && !worksContent.getTemplateId().isEmpty()) {
                        for (int i = 0; i < templates.size(); i++) {
                            if (worksContent.getTemplateId().equals(templates.get(i).getTEMPLET_ID())) {
                                if (templates.get(i).getIS_HAVING().equals("1")) {
                                    haveHead = true;
                                } else {
                                    haveHead = false;
                                }
                                break;
                            }
                        }
                    } else {
                        haveHead = false;
                        worksContent.setTemplateId(templates.get(0).getTEMPLET_ID());
                    }


                    // The preview is requested only after templateId is settled, because the
                    // preview parameters include it.
                    requestPreview();
                }
                break;

            case "https://app.example/mobile_app/article/Article/sysAuditArticle":
                // upSuccess in this same class receives this flag and finishes the activity; any
                // other subscriber sees it too.
                EventBus.getDefault().post(new BeanHolders.PinnedFlag(true));
                break;

            case "https://app.example/mobile_app/article/Article/submitPreview":
                PreviewResultBean bean3 = (PreviewResultBean) t;
                Intent intent = new Intent(this, PreviewActivity.class);
                // The cast works because templates is created as an ArrayList.
                intent.putExtra("templates", (Serializable) templates);
                intent.putExtra("previewId", bean3.getData().getId());
                intent.putExtra("data", worksContent);
                intent.putExtra("haveHead", haveHead);
                intent.putExtra("contentId", contentId);
                intent.putExtra("isTwoCheck", isTwoCheck);
                startActivity(intent);
                break;
            case "https://app.example/mobile_app/article/Article/classify":
                // Tags are appended, not replaced. checkClassifies then restores the saved
                // selection before the layout refreshes.
                if (t instanceof ArticleClassifyBean) {
                    ArticleClassifyBean classifyBean = (ArticleClassifyBean) t;
                    if (classifyBean.getData() != null) {
                        classifies.addAll(classifyBean.getData());
                        checkClassifies();
                        classifyAdapter.notifyDataChanged();
                    }
                }
                break;
            case "https://app.example/mobile_app/article/Article/privilege":
                bean = (ArticlePermissionBean) t;
                // An empty or missing list leaves the previous options untouched.
                if (bean.getData() == null || bean.getData().size() <= 0) {
                    return;
                }
                // Replaces the contents of the list the popup adapter shares.
                permissions.clear();
                permissions.addAll(bean.getData());
                if (worksContent.getPrivilegeId() == null || worksContent.getPrivilegeId().isEmpty()) {
                    return;
                }
                for (ArticlePermissionBean.DataBean datum : bean.getData()) {
                    // Ids are compared as strings, since privilegeId is stored as a string built
                    // from the numeric id. On a match the permission label is resolved and the
                    // method returns.
                    if (worksContent.getPrivilegeId().equals(datum.getId() + "")) {
                        worksContent.setPermission(datum.getName());
                        tv_permission.setText(datum.getName());
                        return;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPermissionSelected(View view, Object item, int position) {
        switch (view.getId()) {
            case R.id.ll_permission:

                popupWindow.dismiss();
                ArticlePermissionBean.DataBean bean = (ArticlePermissionBean.DataBean) item;
                tv_permission.setText(bean.getName());
                worksContent.setPrivilegeId(bean.getId() + "");
                worksContent.setPermission(bean.getName());
                if (bean.getName().equals("圈子")) {
                    Intent intent = new Intent(this, ChooseFriendsActivity.class);
                    intent.putExtra("onlyChoose", true);
                    startActivityForResult(intent, ActivityRequsetCode.CHOOSECIRCLE);
                } else {
                    worksContent.setCircleName("");
                    worksContent.setCircleIds("");
                    tv_circle_name.setText("");
                }

                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void worksHead(BeanHolders.TextTriple head) {
        worksContent.setHeadPic(head.getTitle());
        worksContent.setHeadPicId(head.getAuthor());
        worksContent.setTemplateId(head.getSource());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(BeanHolders.Stub head) {
        closed = true;
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upSuccess(BeanHolders.PinnedFlag pinned) {
        if (pinned.getPinned()) {
            finish();
        }
    }


}
