/*
 * Manages the user's picture galleries: it lists them in a two-column grid, creates one through a
 * dialog, and deletes several after an edit-mode selection and a confirm dialog. A url field
 * chooses the endpoint: each request sets it before calling hubPresenter, and getRequestParams
 * builds parameters from it. Edit mode exists only as the visibility of rl_del, and selectedHubs
 * maps grid positions to their selected flag. A delete removes rows locally, and a ReturnPublish
 * result then reloads the whole list. A true CheckedFlag event on the EventBus also reloads it.
 */
package com.belraRex.newsagency.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.CreateHub;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.PictureHub;
import com.belraRex.newsagency.bean.ReturnPublish;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.personal.adapter.PictureHubAdapter2;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.utils.ShowTipUtils;
import com.belraRex.newsagency.utils.ToastUtiles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPictureActivity extends MyBaseActivity implements BaseRecyclerAdapter.OnItemClickListener{

    @BindView(R.id.tv_pic_edit)
    TextView tv_edit;
    @BindView(R.id.rl_del)
    RelativeLayout rl_del;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_title_bar)
    TextView tv_title;
    @BindView(R.id.recycler_pic)
    RecyclerView recycler_pic;
    /**
     * Its requests go out through requestPictureHub() for the list, requestCreateHub() for create and deleteClassify() for
     * delete.
     */
    private CallbackPresenter hubPresenter;
    /**
     * Each dialog is built on first use and reused after that.
     */
    private Dialog createDialog,deleteDialog;
    /**
     * The name typed here is read twice: for the create request parameters and again when the
     * create response adds the new row.
     */
    private EditText hubNameInput;
    private View createDialogView;
    private String url;
    private PictureHub.DataBean selectedHub;
    //图库列表
    private List<Object> hubList;
    //图库适配器
    private PictureHubAdapter2 hubAdapter;
    //被选中的图库
    private Map<Integer, Boolean> selectedHubs;
    /**
     * Comma-joined ids set by deleteSelected and sent as classifyId.
     */
    private String deleteIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_picture);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so refresh runs only while the activity
        // lives.
        EventBus.getDefault().register(this);
        initViews();

        hubPresenter = new CallbackPresenter(this,getApplicationContext());
        url = "https://api.newsagency.example/mobile_app/gallery/Gallery/showClassify";
        hubPresenter.requestPictureHub();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        iv_left.setImageResource(R.mipmap.back);
        iv_right.setVisibility(View.GONE);
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setText("创建");
        tv_title.setText("我的图库");
        hubList = new ArrayList<>();
        selectedHubs = new HashMap<>();
        // The adapter shares hubList and selectedHubs, so selection changes show after a notify
        // call.
        hubAdapter = new PictureHubAdapter2(this, R.layout.pic_hub_item, hubList,selectedHubs);
        hubAdapter.setOnItemClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recycler_pic.setLayoutManager(manager);
        recycler_pic.setAdapter(hubAdapter);

    }

    @OnClick({R.id.rl_left, R.id.ll_right, R.id.tv_pic_edit, R.id.rl_del})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            // Opening the create dialog also leaves edit mode.
            case R.id.ll_right:
                tv_edit.setText("编辑");
                rl_del.setVisibility(View.GONE);
                showCreateDialog();
                break;
            case R.id.tv_pic_edit:
                // The visibility of rl_del is the edit-mode flag. Entering edit mode clears any
                // earlier selection; leaving it does not.
                if (rl_del.isShown()) {
                    tv_edit.setText("编辑");
                    rl_del.setVisibility(View.GONE);
                } else {
                    tv_edit.setText("取消");
                    rl_del.setVisibility(View.VISIBLE);
                    selectedHubs.clear();
                }
                break;
            case R.id.rl_del:
                if (selectedHubs.size()==0){
                    ToastUtiles.showShort(this, "还未选择任何图库类别");
                    return;
                }
                // The confirm dialog is created on first use and only re-shown after that.
                if (deleteDialog==null){
                    deleteDialog = ShowTipUtils.show(this, this, R.layout.tip_dialog,false,"是否删除此图库类别及其图片?");
                }else{
                    deleteDialog.show();
                }
                break;
            // tv_cancel and tv_sure are in the create dialog, whose buttons have this activity as
            // their click listener.
            case R.id.tv_cancel:
                //取消创建
                createDialog.dismiss();
                break;
            case R.id.tv_sure:
                //确定创建
                if (!hubNameInput.getText().toString().isEmpty()) {
                    url = "https://api.newsagency.example/mobile_app/gallery/Gallery/createClassify";
                    hubPresenter.requestCreateHub();
                    createDialog.dismiss();
                }else {
                    ToastUtiles.showShort(this,"请输入分类名称");
                }
                break;
            case R.id.tv_dia_cancel:
                deleteDialog.dismiss();
                break;
            // Confirming deletes the selection before the dialog closes.
            case R.id.tv_dia_sure:
                deleteSelected();
                deleteDialog.dismiss();
                break;
        }
    }

    private void showCreateDialog() {
        if (createDialog == null){
            createDialog = new Dialog(this);
            //隐藏标题
            createDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            createDialogView = LayoutInflater.from(this).inflate(R.layout.create_hub, null);
            //设置显示视图
            createDialog.setContentView(createDialogView);
            createDialog.setCanceledOnTouchOutside(true);
            //设置背景
            createDialog.getWindow().setBackgroundDrawableResource(R.drawable.create_hub_bg);
            createDialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            createDialogView.findViewById(R.id.tv_sure).setOnClickListener(this);
            hubNameInput = (EditText) createDialogView.findViewById(R.id.et_create);
        }

        // The name is cleared each time the dialog opens, not when it closes, so the create
        // response can still read it.
        hubNameInput.setText("");
        createDialog.show();
    }

    private void deleteSelected(){
        url = "https://api.newsagency.example/mobile_app/gallery/Gallery/deleteClassify";
        StringBuffer buffer = new StringBuffer();
        //从后往前删除，避免下标错位
        List<Integer> positions = new ArrayList<>(selectedHubs.keySet());
        // Example: with positions 1 and 3 selected, 3 is removed and then 1. Removing 1 first
        // would shift the old item 3 to index 2.
        Collections.sort(positions, Collections.reverseOrder());
        for (Integer pos : positions) {
            if (selectedHubs.get(pos)){
                buffer.append(((PictureHub.DataBean)hubList.get(pos)).getId());
                buffer.append(",");
                // The (int) cast makes remove take an index rather than look for an equal Integer
                // object.
                hubList.remove((int)pos);
            }
        }
        // Ids and commas build up as "7,4,", and the substring drops the trailing comma, giving
        // "7,4".
        deleteIds = buffer.substring(0, buffer.lastIndexOf(","));
        selectedHubs.clear();
        // Rows leave hubList before the server answers; the ReturnPublish result then reloads the
        // list from the server.
        hubPresenter.deleteClassify();
        hubAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, Object object, int pos) {
        switch (view.getId()) {
            case R.id.rl_pic_hub:

                //判断是进入下一个界面还是编辑状态
                if (rl_del.isShown()) {
                    //第一项不可选
                    if (pos==0){
                        return;
                    }
                    //编辑状态
                    if (selectedHubs.containsKey(pos) && selectedHubs.get(pos)){
                        selectedHubs.remove(pos);
                    }else{
                        selectedHubs.put(pos,true);
                    }
                    hubAdapter.notifyItemChanged(pos);
                } else {
                    //进入下一个界面

                    Intent intent = new Intent(this, PicHubDetailActivity.class);
                    PictureHub.DataBean hub = (PictureHub.DataBean) object;
                    intent.putExtra("name",hub.getTitle());
                    intent.putExtra("num",hub.getNum());
                    // hubList is an ArrayList, which implements Serializable, so this cast
                    // succeeds.
                    intent.putExtra("hubList",(Serializable) hubList);
                    intent.putExtra("classifyId",hub.getId());
                    startActivity(intent);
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
        // createClassify sends userId and the typed name, showClassify sends userId,
        // deleteClassify sends the joined ids, and any other url gets an empty map.
        Map<String, String> parmas = new HashMap<>();
        if (url.equals("https://api.newsagency.example/mobile_app/gallery/Gallery/createClassify")){
            parmas.put("userId", LoginState.userId);
            parmas.put("classifyName",hubNameInput.getText().toString());
        }else if (url.equals("https://api.newsagency.example/mobile_app/gallery/Gallery/showClassify")){
            parmas.put("userId",LoginState.userId);
        }else if (url.equals("https://api.newsagency.example/mobile_app/gallery/Gallery/deleteClassify")){
            parmas.put("classifyId",deleteIds);
        }
        return parmas;
    }

    @Override
    public void success(Object t, String url) {
        if (t instanceof CreateHub){
            switch (url){
                case "https://api.newsagency.example/mobile_app/gallery/Gallery/createClassify":

                    // The new row is built from the returned id parsed as an int, the name still
                    // in hubNameInput, and a count of 0.
                    hubList.add(new PictureHub.DataBean(Integer.parseInt(((CreateHub) t).getData()),hubNameInput.getText().toString(),0));
                    hubAdapter.notifyDataSetChanged();
                    break;
            }
        }else if (t instanceof PictureHub){
            // A PictureHub result replaces hubList with the returned galleries; null or empty data
            // leaves the grid empty.
            List<Object> hubs = new ArrayList<>();
            if (hubList!=null && hubList.size()>0){
                hubList.clear();
            }
            PictureHub hub = (PictureHub) t;
            if (hub.getData()!=null && hub.getData().size()>0){
                for (int i = 0; i < hub.getData().size(); i++) {
                    hubs.add(hub.getData().get(i));
                }
                hubList.addAll(hubs);
            }
            hubAdapter.notifyDataSetChanged();
        }else if (t instanceof ReturnPublish){
            //删除成功，重新拉去图库
            selectedHubs.clear();
            // this.url is needed because the url parameter hides the field. The field still names
            // the delete endpoint at this point.
            this.url = "https://api.newsagency.example/mobile_app/gallery/Gallery/showClassify";
            hubPresenter.requestPictureHub();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(BeanHolders.CheckedFlag checkedFlag){
        // Only a true flag reloads the galleries.
        if (checkedFlag.getChecked()){
            url = "https://api.newsagency.example/mobile_app/gallery/Gallery/showClassify";
            hubPresenter.requestPictureHub();
        }
    }
}
