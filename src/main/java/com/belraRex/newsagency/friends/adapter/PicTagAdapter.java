/*
 * Drives a tag editor in a flow layout: the tag strings come first, each with a delete icon, and
 * one extra trailing position holds an EditText for typing a new tag. Typed text becomes a tag on
 * space, editor action, focus change or keyboard hide. Every add or removal is mirrored to the
 * owning EditWorksActivity before the layout is refreshed. Non-empty typed text starts a label
 * lookup through ProgressPresenter, with this class supplying the RequestView URL and parameters.
 * A non-empty result fills a popup list above the flow layout, and clicking a row adds that label.
 */
package com.belraRex.newsagency.friends.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.LabelBean;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.friends.EditWorksActivity;
import com.belraRex.newsagency.presenter.ProgressPresenter;
import com.belraRex.newsagency.utils.KeyBoardUtils;
import com.belraRex.newsagency.utils.MyInputFilter;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.belraRex.newsagency.view.RequestView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicTagAdapter extends TagAdapter implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, BaseRecyclerAdapter.OnItemClickListener, RequestView {
    private EditWorksActivity activity;
    /**
     * Points at the newest input box; createTagView replaces it each time the last position is
     * rebuilt.
     */
    private EditText inputEdit;
    private PopupWindow popup;
    private RecyclerView recyclerView;
    /**
     * Suggestion list shared with labelAdapter, so clearing and refilling it changes what the
     * popup shows.
     */
    private List<LabelBean.DataBean> labels;
    private LabelChooseAdapter labelAdapter;
    /**
     * Set before each request; getUrl returns it and getRequestParams switches on it.
     */
    private String url;
    private ProgressPresenter presenter;
    /**
     * Sent as the page parameter of the label lookup.
     */
    private int page = 1;
    /**
     * The same list given to the super constructor; tag changes are made here and then shown
     * through notifyDataChanged.
     */
    private List<String> tags;
    /**
     * Guards backspace on an empty box. afterTextChanged sets it to 0 when the text becomes empty,
     * so releasing the delete key that erased the last character only sets it back to 1. A further
     * delete then removes the last tag.
     */
    private int backspaceCount = 1;

    /**
     * The activity must be an EditWorksActivity, since the cast below requires it.
     */
    public PicTagAdapter(List<String> mList, Activity activity) {
        super(mList);
        // The presenter is given this object as its RequestView.
        presenter = new ProgressPresenter(this, activity.getApplicationContext());
        labels = new ArrayList<>();
        tags = mList;
        this.activity = (EditWorksActivity) activity;

        KeyBoardUtils.setKeyBoardStatusListener(new KeyBoardUtils.KeyBoardStatusListener() {
            @Override
            public void show() {

            }

            @Override
            public void hide() {
                // When the keyboard hides, any open popup is closed and pending text is kept as a
                // tag rather than lost.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                if (inputEdit != null && inputEdit.getText() != null && !(inputEdit.getText().toString().isEmpty())) {
                    addTag(inputEdit.getText().toString());
                }
            }
        }, activity);
    }


    @Override
    public View getView(FlowLayout parent, int position, Object dataBean) {
        return createTagView(parent, position, (String) dataBean);
    }

    @Override
    public Object getItem(int position) {
        return getTagAt(position);
    }

    public View createTagView(FlowLayout parent, int position, String dataBean) {
        // Positions before the last are tags; the delete icon stores its position for onClick.
        if (position != getCount() - 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.pic_tag_item, parent, false);
            TextView tv = view.findViewById(R.id.tv_label);
            ImageView iv = view.findViewById(R.id.iv_del);
            iv.setTag(position);
            iv.setOnClickListener(this);
            tv.setText(dataBean);
            return view;
        } else {
            // the last position is the input box for new tags
            inputEdit = (EditText) LayoutInflater.from(activity).inflate(R.layout.pic_tag_input, parent, false);
            // With no tags the box shows an example hint; with tags it takes focus so typing can
            // continue.
            if (tags == null || tags.size() == 0) {
                inputEdit.setHint("例如人像、旅行、食物等");
            } else {
                inputEdit.requestFocus();
                inputEdit.setHint("添加标签");
            }
            inputEdit.setFilters(new InputFilter[]{new MyInputFilter(30, activity)});
            inputEdit.addTextChangedListener(this);
            inputEdit.setOnFocusChangeListener(this);
            inputEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
            inputEdit.setOnKeyListener((v, keyCode, event) -> onKeyDown(v, keyCode, event));
            return inputEdit;
        }

    }

    private boolean onKeyDown(View v, int keyCode, KeyEvent event) {
        // Acts only on release of the delete key with an empty box and at least one tag.
        if (KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == KeyEvent.ACTION_UP && (inputEdit.getText() == null || inputEdit.getText().toString().isEmpty()) && tags.size() != 0) {
            if (backspaceCount == 0) {
                backspaceCount++;
                return false;
            }
            // The activity is told before the list shrinks, using the index of the last tag.
            activity.removeTag(tags.size() - 1, activity.isLabelChecked());
            tags.remove(tags.size() - 1);
            notifyDataChanged();
            backspaceCount = 1;
        }
        return false;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Send, Done, or an Enter key press adds the typed text; returning true reports every
        // editor action as handled.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN)
        ) {
            if ((inputEdit.getText() != null && !(inputEdit.getText().toString().isEmpty()))) {
                addTag(inputEdit.getText().toString());
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        // One more than the tag count, for the input box; with tags null the count is 0 and no
        // input box is shown.
        return tags == null ? 0 : (super.getCount()) + 1;
    }

    @Override
    public void onClick(View v) {
        // Removes from the local list first, then tells the activity the same index.
        tags.remove((int) v.getTag());
        activity.removeTag((int) v.getTag(), activity.isLabelChecked());
        KeyBoardUtils.hideKeyBoard(activity, inputEdit);
        notifyDataChanged();
    }

    public String getTagAt(int index) {
        // The input position has no tag string, so it yields an empty string.
        if (index != getCount() - 1) {
            return (String) super.getItem(index);
        } else
            return "";
    }


    /**
     * Duplicates are found by exact, case-sensitive equality. Either way the box is cleared, which
     * re-enters afterTextChanged with empty text and resets backspaceCount to 0.
     */
    public void addTag(String s) {
        boolean isExit = false;
        for (String s1 : tags) {
            if (s.equals(s1)) {
                isExit = true;
                break;
            }
        }

        if (!isExit) {
            tags.add(s);
            activity.addTag(s, activity.isLabelChecked());
            inputEdit.setText("");
            notifyDataChanged();
        } else {
            inputEdit.setText("");
            ToastUtiles.showShort(activity, "该标签已存在");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().isEmpty()) {
            backspaceCount = 0;
        }
        // A space ends a tag: "cat " adds "cat", while "a b" adds "a b" because trim only strips
        // the ends. A lone space is cleared instead, and other non-empty text starts a label
        // lookup.
        if (editable.toString().contains(" ") && !(editable.toString().isEmpty()) && !(editable.toString().equals(" "))) {
            addTag(editable.toString().trim());
        } else if (editable.toString().equals(" ")) {
            inputEdit.setText(editable.toString().trim());
        } else if ((editable.toString() != null) && !(editable.toString().isEmpty())) {
            loadTags();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Gaining focus is undone when warnIfNoPics returns true. Otherwise, on gaining or losing
        // focus, non-blank text is added as a tag and focus is dropped.
        if (b && activity.warnIfNoPics()) {
            inputEdit.clearFocus();
        } else if (inputEdit != null
                && !(inputEdit.getText().toString().trim().isEmpty())) {
            addTag(inputEdit.getText().toString().trim());
            inputEdit.clearFocus();
        }
    }


    /**
     * The URL is stored before the presenter call so getUrl and getRequestParams answer for the
     * label lookup.
     */
    private void loadTags() {
        url = "https://api.photoagency.example/mobile_app/article/Article/tags";
        presenter.loadLabelBeanSilently();
    }

    private void showPopup(View view) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.label_pop, null);

        // The popup, its RecyclerView and labelAdapter are created once; later calls dismiss the
        // showing popup and reuse them.
        if (popup == null) {
            popup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);

            recyclerView = popupView.findViewById(R.id.recycler_label_online
            );
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            labelAdapter = new LabelChooseAdapter(activity, R.layout.label_online_item, labels);
            recyclerView.setAdapter(labelAdapter);
            labelAdapter.setOnItemClickListener(this);
        } else {
            popup.dismiss();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int height;
        // Height is 200 dp above five labels, else 3 dp plus 40 dp per label; e.g. three labels
        // give 123 dp before conversion.
        if (labels.size() > 5) {
            height = PicUtils.dip2px(activity, 200);
        } else {
            height = PicUtils.dip2px(activity, 3 + 40 * (labels.size()));
        }
        if (recyclerView != null) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = height;
            recyclerView.setLayoutParams(layoutParams);
        }
        // show the popup right above the given view
        popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - height);

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void showAnimation() {

    }

    @Override
    public void hideAnimation() {

    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginState.userId);
        // userId is always sent; the label lookup adds page and the current input text as tagName.
        switch (url) {
            case "https://api.photoagency.example/mobile_app/article/Article/tags":
                params.put("page", page + "");
                params.put("tagName", inputEdit.getText().toString());
                break;
            default:
                break;
        }
        return params;
    }

    @Override
    public void success(Object e, String requestUrl) {
        switch (requestUrl) {
            case "https://api.photoagency.example/mobile_app/article/Article/tags":
                LabelBean labelBean = (LabelBean) e;
                // An empty or missing result keeps the old suggestions and shows no popup.
                if (labelBean.getData() != null && labelBean.getData().size() > 0) {
                    labels.clear();
                    labels.addAll(labelBean.getData());
                    // showPopup runs before the notify because its first call creates
                    // labelAdapter.
                    showPopup(activity.getFlowLayout());
                    labelAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void success(Object e, String requestUrl, int position) {

    }

    @Override
    public void error(String requestUrl, String message) {

    }

    @Override
    public void fail(String requestUrl, String message) {

    }

    @Override
    public void upFail(int state, String requestUrl) {

    }

    @Override
    public void onItemClick(View view, Object o, int position) {
        // The position indexes labels, the list labelAdapter displays.
        popup.dismiss();
        addTag(labels.get(position).getName());
    }
}
