/*
 * Drives a real-name verification form with three rows: name, card type and card number. On
 * creation it loads the card types through the presenter, and the first returned type becomes the
 * default. The name and number rows are edited in a bottom popup whose EditText is shared between
 * them, and `clickedView` records which row opened it. The card type is picked from a list popup
 * through `onItemClick`. `apiUrl` is shared state: it selects the request, decides whether
 * `getRequestParams` fills in anything, and its value is the string `success` switches on.
 * Submitting updates `LoginState`, posts an EventBus event and closes the screen.
 */
package com.belraRex.newsagency.personal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.CardType;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.personal.adapter.CardTypeAdapter;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.utils.KeyBoardUtils;
import com.belraRex.newsagency.utils.ToastUtiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//实名认证

public class RealNameActivity extends MyBaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.iv_left)
    ImageView iv_finsh;

    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.tv_real_name)
    TextView tv_real_name;
    @BindView(R.id.tv_card_classify)
    TextView tv_card_classify;
    @BindView(R.id.tv_card_no)
    TextView tv_card_no;
    @BindView(R.id.rl_card)
    RelativeLayout rl_card;
    @BindView(R.id.rl_name)
    RelativeLayout rl_name;
    @BindView(R.id.rl_card_no)
    RelativeLayout rl_card_no;

    private CallbackPresenter presenter;
    /**
     * Holds the endpoint of the latest request; getUrl returns it unchanged.
     */
    private String apiUrl;
    /**
     * Created on the first showEditText call and reused afterwards, so it stays null until a name
     * or number row is tapped.
     */
    private PopupWindow editPopup;
    /**
     * A single input reused for both rows; showEditText refills its text and hint each time it
     * opens.
     */
    private EditText editInput;
    /**
     * Created lazily by showCardPopup and reused, like editPopup.
     */
    private PopupWindow cardTypePopup;
    private View cardPopView;
    private CardTypeAdapter cardTypeAdapter;
    /**
     * The adapter holds this same list, so success can add to it and then call
     * notifyDataSetChanged to refresh the popup.
     */
    private List<CardType.DataBean> cardTypes;
    private RecyclerView cardRecyclerView;
    /**
     * Records the row that last opened the edit popup, so the tv_ok case knows which TextView to
     * update.
     */
    private View clickedView;
    /**
     * Stays 0 until the card types load or the user picks one; it is sent as the cardType
     * parameter.
     */
    private int cardTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        // Binding must come before initViews, which writes to the bound title and right-side
        // views.
        ButterKnife.bind(this);
        presenter = new CallbackPresenter(this, this.getApplicationContext());
        // The adapter must exist before requestCardTypes, because the success callback adds to
        // cardTypes and notifies the adapter.
        initViews();
        requestCardTypes();
    }

    //获取证件类型信息
    public void requestCardTypes() {
        // apiUrl must be set before the presenter runs: getUrl and getRequestParams read it, and
        // success matches on these same strings.
        apiUrl = "https://api.newsapp.example/mobile_app/user/Settings/getCarType";
        presenter.requestCardType();
    }

    //提交实名信息
    public void submitRealName() {
        apiUrl = "https://api.newsapp.example/mobile_app/user/Settings/modifyRealInfo";
        presenter.modifyRealInfo();
    }

    private void initViews() {
        tv_title.setText("实名认证");
        // Shows the back arrow in the left slot of the title bar.
        iv_finsh.setImageResource(R.mipmap.back);
        // This screen has no right-side action, so that area is hidden.
        ll_right.setVisibility(View.GONE);
        cardTypes = new ArrayList<>();
        cardTypeAdapter = new CardTypeAdapter(this, R.layout.card_type_item, cardTypes);
        // Item taps arrive at onItemClick below.
        cardTypeAdapter.setOnItemClickListener(this);
    }

    /**
     * ButterKnife binds only these five ids; tv_ok, tv_diss, tv_cancel and rl_card_pop reach this
     * method through the listeners set while each popup is built.
     */
    @OnClick({R.id.rl_left, R.id.rl_card, R.id.rl_name, R.id.rl_card_no, R.id.tv_sure})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_card://证件类型
                showCardPopup();
                break;
            case R.id.rl_name:
                showEditText(rl_name);
                break;
            case R.id.rl_card_no:
                showEditText(rl_card_no);
                break;
            // This case is reachable only after showEditText has run, so editPopup and clickedView
            // are already set.
            case R.id.tv_ok:
                editPopup.dismiss();
                // The typed text is copied back to whichever row opened the popup.
                if (clickedView.getId() == R.id.rl_name)
                    tv_real_name.setText(editInput.getText().toString());
                else if (clickedView.getId() == R.id.rl_card_no)
                    tv_card_no.setText(editInput.getText().toString());
                break;
            case R.id.tv_diss:
                editPopup.dismiss();
                break;
            case R.id.tv_sure:
                // Fields are checked in order and only the first empty one is reported; each break
                // leaves the switch before submitRealName runs.
                if (tv_real_name.getText().toString().isEmpty()) {
                    ToastUtiles.showShort(RealNameActivity.this, "请输入真实姓名");
                    break;
                } else if (tv_card_classify.getText().toString().isEmpty()) {
                    ToastUtiles.showShort(RealNameActivity.this, "选择证件类型");
                    break;
                } else if (tv_card_no.getText().toString().isEmpty()) {
                    ToastUtiles.showShort(RealNameActivity.this, "请输入证件号码");
                    break;
                }
                // Runs only when the name, card type and card number are all non-empty.
                submitRealName();
                break;
            case R.id.tv_cancel:
            // Both ids fall through to the same dismiss of the card popup.
            case R.id.rl_card_pop:
                cardTypePopup.dismiss();
                break;
        }
    }

    @SuppressLint("WrongConstant")
    public void showEditText(View view) {
        // Must be recorded before the popup opens, because the tv_ok case reads it later.
        clickedView = view;
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_edit, null);
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
        // Building happens once, so the tv_ok and tv_diss listeners are attached only once, to the
        // first inflated popupView.
        if (editPopup == null) {
            // The final true makes the popup focusable, so its EditText can take keyboard input.
            editPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            editPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
            editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            editInput = popupView.findViewById(R.id.et_input);
            popupView.findViewById(R.id.tv_ok).setOnClickListener(this);
            popupView.findViewById(R.id.tv_diss).setOnClickListener(this);
        }
        // The input is prefilled with the row's current text, so the user edits the existing value
        // instead of retyping it.
        if (view.getId() == R.id.rl_name) {
            editInput.setText(tv_real_name.getText().toString());
            editInput.setHint("请输入姓名");
        } else if (view.getId() == R.id.rl_card_no) {
            editInput.setText(tv_card_no.getText().toString());
            editInput.setHint("请输入证件号码");
        }
        // Puts the caret after the last character; for "abc" the selection goes to index 3.
        editInput.setSelection(editInput.getText().length());
        editInput.requestFocus();
        editPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Posting delays the keyboard request until the current call, including showAtLocation,
        // has finished.
        editInput.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.showKeyBoard(RealNameActivity.this, editInput);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showCardPopup() {
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_real_name, null);
        if (cardTypePopup == null) {
            cardPopView = LayoutInflater.from(this).inflate(R.layout.card_pop, null);
            cardPopView.findViewById(R.id.rl_card_pop).setOnClickListener(this);
            cardPopView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            // The popup fills the whole screen in both directions; tapping rl_card_pop or
            // tv_cancel dismisses it.
            cardTypePopup = new PopupWindow(cardPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cardRecyclerView = cardPopView.findViewById(R.id.recycler_card);
            cardRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The RecyclerView gets its layout manager and adapter only once, inside the
            // lazy-creation branch.
            cardRecyclerView.setAdapter(cardTypeAdapter);
        }
        cardTypePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public String getUrl() {
        return apiUrl;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // Only the submit request carries parameters; the card-type request sends an empty map.
        if (apiUrl.equals("https://api.newsapp.example/mobile_app/user/Settings/modifyRealInfo")) {
            params.put("userId", LoginState.userId);
            params.put("name", tv_real_name.getText().toString());
            // The int is concatenated into text, so an id of 3 is sent as "3".
            params.put("cardType", cardTypeId + "");
            params.put("idnum", tv_card_no.getText().toString());
        }
        return params;
    }

    @Override
    public void success(Object data, String url) {
        // The match relies on url equalling one of the strings that apiUrl was set to.
        switch (url) {
            case "https://api.newsapp.example/mobile_app/user/Settings/getCarType":
                CardType cardType = (CardType) data;
                // A null or empty list leaves the label and cardTypeId unchanged; otherwise the
                // first entry becomes the default, so for entries with ids 5 and 7 the label shows
                // the first name and cardTypeId becomes 5.
                if (cardType.getData() != null && cardType.getData().size() > 0) {
                    cardTypes.addAll(cardType.getData());
                    tv_card_classify.setText(cardType.getData().get(0).getCar_name());
                    cardTypeId = cardType.getData().get(0).getId();
                }
                cardTypeAdapter.notifyDataSetChanged();
                break;
            case "https://api.newsapp.example/mobile_app/user/Settings/modifyRealInfo":
                // The trimmed card number is written into the cached user info, and the same
                // trimmed value goes into the posted event.
                LoginState.userInfoHead.getData().setCard_no(tv_card_no.getText().toString().trim());
                // Subscribers receive the chosen type id, its label and the number before the
                // screen closes.
                EventBus.getDefault().post(new BeanHolders.NumberTextHolder(cardTypeId, tv_card_classify.getText().toString(), tv_card_no.getText().toString().trim()));
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // The adapter's item object is cast to a card-type entry; the choice replaces the default
        // set in success.
        tv_card_classify.setText(((CardType.DataBean) data).getCar_name());
        cardTypeId = ((CardType.DataBean) data).getId();
        cardTypePopup.dismiss();
    }
}
