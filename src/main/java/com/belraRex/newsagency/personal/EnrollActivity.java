/*
 * Collects contest entry details (ID number, name, email, address, work title and the work's date)
 * and passes them on to the upload screen. onCreate binds the views and prefills fields from the
 * logged-in user's data. The ID and email fields are checked whenever they lose focus, and the
 * next button forces that check on the focused field before building an EnrollBean. When the
 * bean's check returns an empty string, UpWorksActivity starts with the bean attached; otherwise
 * the returned message is shown. A static reference to the live instance lets other code close it
 * through finishActiveInstance.
 */
package com.belraRex.newsagency.personal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.EnrollBean;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.utils.DateUtils;
import com.belraRex.newsagency.utils.NumberUtils;
import com.belraRex.newsagency.utils.ToastUtiles;

import java.util.Calendar;

public class EnrollActivity extends MyBaseActivity implements View.OnFocusChangeListener {

    private EnrollBean enrollBean;
    @BindView(R.id.iv_left) ImageView iv_left;// 头部左边的图标
    @BindView(R.id.et_person_card) EditText et_person_card;// 身份证
    @BindView(R.id.et_person_name) EditText et_person_name;// 姓名
    @BindView(R.id.et_person_email) EditText et_person_email;// 邮箱
    @BindView(R.id.tv_person_phone) TextView tv_person_phone;// 电话号码
    @BindView(R.id.et_person_works) EditText et_person_works;// 作品名称
    @BindView(R.id.et_person_address) EditText et_person_address;// 地址信息
    @BindView(R.id.tv_title_bar) TextView tv_title;// 版面中间的标题
    @BindView(R.id.ll_right) LinearLayout ll_right;// 头部右边的控件
    @BindView(R.id.tv_works_time) TextView tv_works_time;// 日期控件

    private Calendar calendar;
    private DatePickerDialog datePickerDialog;

    /**
     * Set in initView and cleared in onDestroy only while it still points at that instance, so
     * destroying an older screen does not drop a newer one's reference.
     */
    private static Activity activeInstance;

    /**
     * Integer division truncates milliseconds to whole seconds, e.g. 1500000000123 ms becomes
     * "1500000000". It starts as the moment the screen is created and is replaced when a date is
     * picked.
     */
    private String enrollTime = System.currentTimeMillis() / 1000 + "";// 用来存储时间戳（秒）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        activeInstance = this;
        //--------隐藏或者设置头部---------
        ll_right.setVisibility(View.INVISIBLE);
        tv_title.setText("参赛投稿");
        iv_left.setImageResource(R.mipmap.back);
        //--------初始化数据---------
        tv_works_time.setText(DateUtils.getAllDate(System.currentTimeMillis()));

        // Each value is copied only when present, so missing profile data leaves that field empty
        // for the user to fill.
        if (LoginState.userInfoHead != null && LoginState.userInfoHead.getData() != null) {
            if (LoginState.userInfoHead.getData().getCard_no() != null)// 证件号
                et_person_card.setText(LoginState.userInfoHead.getData().getCard_no());
            if (LoginState.userInfoHead.getData().getUsername() != null)// 用户名
                et_person_name.setText(LoginState.userInfoHead.getData().getUsername());
            if (LoginState.userInfoHead.getData().getEmail() != null)// 邮箱
                et_person_email.setText(LoginState.userInfoHead.getData().getEmail());
            if (LoginState.userInfoHead.getData().getAddress() != null)// 地址
                et_person_address.setText(LoginState.userInfoHead.getData().getAddress());
        }
        tv_person_phone.setText(LoginState.phone);

        // Only the ID and email fields register here; any other view passed to onFocusChange falls
        // through the switch untouched.
        et_person_card.setOnFocusChangeListener(this);
        et_person_email.setOnFocusChangeListener(this);
    }

    /**
     * 输入框失去焦点时校验身份证号与邮箱
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {// 失去焦点

            switch (v.getId()) {
                // 身份证
                case R.id.et_person_card:
                    // 检查身份证是否正确
                    if (!NumberUtils.personIdValidation(et_person_card.getText().toString())) {
                        ToastUtiles.showShort(this, "身份证号不正确");
                        // Clearing the rejected text leaves the field empty rather than keeping an
                        // invalid value.
                        et_person_card.setText("");
                    }
                break;

                // 邮箱
                case R.id.et_person_email:
                    // 检查邮箱格式是否正确
                    if (!NumberUtils.isEmail(et_person_email.getText().toString())) {
                        ToastUtiles.showShort(this, "邮箱不正确");
                        et_person_email.setText("");
                    }
                break;
            }
        }
    }

    @Override
    @OnClick({R.id.tv_next,
            R.id.rl_left,
            R.id.tv_works_time,
            R.id.tv_person_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            // 下一步
            case R.id.tv_next:
                // A field that still has focus has not fired its lose-focus check yet, so the
                // check is run here by hand before the values are read.
                View focused = getCurrentFocus();
                if (focused != null) onFocusChange(focused, false);
                // 对空内容校验
                enrollBean = new EnrollBean(
                        et_person_card.getText().toString(),// 身份证号
                        et_person_name.getText().toString(),// 姓名
                        et_person_email.getText().toString(),
                        et_person_address.getText().toString(),
                        et_person_works.getText().toString(),
                        enrollTime);
                // 对邮箱的检查放在焦点控件中去处理
                // 检查都完毕再进行跳转操作
                String result = enrollBean.isAllValue();
                if (result.isEmpty()) {
                    // 表示没有任何错误信息；可以继续往下传递参数
                    Intent intent = new Intent(this, UpWorksActivity.class);
                    // The bean travels as an extra, so its type must be one putExtra accepts,
                    // Serializable or Parcelable.
                    intent.putExtra("enrollInfo", enrollBean);
                    startActivity(intent);
                } else {
                    ToastUtiles.showShort(this, result);
                }
            break;
            // 返回
            case R.id.rl_left:
                finish();
            break;
            // 作品时间
            case R.id.tv_works_time:
                showDatePicker();
            break;
            // 电话号码
            case R.id.tv_person_phone:
                ToastUtiles.showShort(this, "如需更改手机号请到设置中修改");
            break;
        }
    }

    /**
     * 作品日期选择器
     *
     */
    public void showDatePicker() {
        // A fresh Calendar is taken on each call, and the listener reads this field rather than a
        // local, so it sets the picked date onto the newest instance.
        calendar = Calendar.getInstance();// 获取实例
        // The dialog is built once and reused, so its starting date and its maximum date of now
        // are both fixed at the first call.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Months are zero-based in both the picker and Calendar, so the value passes
                    // straight through. Hours and minutes keep their values from getInstance, so
                    // the stored timestamp carries the current time of day on the chosen date.
                    calendar.set(year, month, dayOfMonth);// 设置选择时间对象
                    // 获取选择时间的时间戳，毫秒转换为秒，所以需要除以1000
                    enrollTime = calendar.getTime().getTime() / 1000 + "";
                    String times = DateUtils.getAllDate(calendar.getTime().getTime());
                    tv_works_time.setText(times);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        datePickerDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (activeInstance == this) activeInstance = null;
        super.onDestroy();
    }

    /**
     * 关闭已打开的报名页面
     */
    public static void finishActiveInstance() {
        if (activeInstance != null) {
            activeInstance.finish();
        }
    }

}
