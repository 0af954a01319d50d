/*
 * Shows pictures passed in the intent as swipeable pages and lets the user move the current one to
 * another hub, delete it or open it for cropping. initViews builds one PhotoView per picture, so
 * photoViews and pictures stay parallel and the pager's current item indexes both; move and delete
 * remove that index from each, notify the adapter and post a CountFlagHolder on the EventBus. Two
 * view modes are told apart by rl_bar's visibility: bar shown means white background and zoom off,
 * bar hidden means black background and zoom on.
 */
package com.belraRex.newsagency.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.PictureDetail;
import com.belraRex.newsagency.bean.PictureHub;
import com.belraRex.newsagency.friends.adapter.PhotoPagerAdapter;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.personal.adapter.PictureHubAdapter;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ScreenUtils;
import com.belraRex.newsagency.utils.ShowTipUtils;
import com.belraRex.newsagency.utils.ToastUtiles;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看图片
 */
public class SinglePictureActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.rl_operation)
    RelativeLayout rl_operation;
    @BindView(R.id.rl_title)
    RelativeLayout rl_bar;
    @BindView(R.id.vp_pic)
    ViewPager vp_pic;
    /**
     * Parallel to pictures: index i shows pictures.get(i), and every removal takes the same index
     * from both lists.
     */
    private List<PhotoView> photoViews;
    private List<PictureDetail.DataBean> pictures;
    private PhotoPagerAdapter pagerAdapter;

    private int picPosition;
    /**
     * Id of the hub the pictures now belong to, from the classifyId extra; a move to a hub with
     * this id is refused, and a delete reports this id.
     */
    private int classifyId;
    private PictureHubAdapter hubAdapter;
    private List<PictureHub.DataBean> hubList;
    private PopupWindow popupWindow;
    /**
     * Index into hubList last chosen in onHubSelected; it starts at 0, which the move branch
     * rejects, so a hub must be picked before a move goes ahead.
     */
    private int hubPosition;
    private Dialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_picture);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Pads the title bar by the status bar height so it sits below the status bar once
        // setTransparentStatusBar lets the layout extend under it.
        rl_bar.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);

        pictures = (List<PictureDetail.DataBean>) getIntent().getSerializableExtra("picList");
        picPosition = getIntent().getIntExtra("picPos", 0);
        classifyId = getIntent().getIntExtra("classifyId", 0);

        photoViews = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            PhotoView photoView = new PhotoView(this);
            Glide.with(this).load(pictures.get(i).getImage_url()).into(photoView);
            photoView.setZoomable(false);
            bindPhotoListeners(photoView);
            photoViews.add(photoView);
        }

        pagerAdapter = new PhotoPagerAdapter(photoViews);
        vp_pic.setAdapter(pagerAdapter);
        // The listener is added after the jump to picPosition, so onPageSelected does not run for
        // the first page, which keeps the listeners set in the loop.
        vp_pic.setCurrentItem(picPosition);
        vp_pic.addOnPageChangeListener(this);

        //显示分类
        hubList = (List<PictureHub.DataBean>) getIntent().getSerializableExtra("hubList");
        hubAdapter = new PictureHubAdapter(this, R.layout.hub_item, hubList, 0);
        hubAdapter.setOnItemClickListener(this);

    }

    @Override
    @OnClick({R.id.rl_left, R.id.tv_ok, R.id.iv_move, R.id.iv_del, R.id.iv_crop})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_ok:
                // Toggles edit mode by the button text: "编辑" becomes "取消" and shows the operation
                // panel, and any other text turns back into "编辑" and hides it.
                if (tv_ok.getText().toString().contains("编辑")) {
                    tv_ok.setText("取消");
                    rl_operation.setVisibility(View.VISIBLE);
                } else {
                    tv_ok.setText("编辑");
                    rl_operation.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_move:
                popupWindow = ShowTipUtils.showPop(this, SinglePictureActivity.this, hubAdapter);

                break;
            case R.id.iv_del:
                if (deleteDialog == null) {
                    deleteDialog = ShowTipUtils.show(SinglePictureActivity.this, this, R.layout.tip_dialog, false, "是否删除此图片？");
                } else
                    deleteDialog.show();
                break;
            case R.id.iv_crop:
                Bitmap bitmap = PicUtils.drawableToBitmap(photoViews.get(vp_pic.getCurrentItem()).getDrawable());
                byte[] bytes = PicUtils.bitmapToByte(bitmap);
                Log.e("TAG", "onClick: " + photoViews.get(vp_pic.getCurrentItem()).getDrawable());
                // The pager index selects from pictures because that list runs parallel to
                // photoViews; the extra named "drawable" carries the image URL.
                Intent intent = new Intent(this, EditImageActivity.class);
                intent.putExtra("drawable", pictures.get(vp_pic.getCurrentItem()).getImage_url());
                startActivity(intent);

                break;
            // tv_move, tv_dia_cancel, tv_dia_sure and rl_bg are not among the @OnClick ids, so
            // these branches run only when some other view delivers its click to this method.
            case R.id.tv_move:
                // Refused while hub index 0 is chosen or the chosen hub has the current
                // classifyId, and the popup stays open; for example, with classifyId 7, picking a
                // hub whose id is 7 shows the toast and returns.
                if (hubPosition == 0 || hubList.get(hubPosition).getId() == classifyId) {
                    ToastUtiles.showShort(SinglePictureActivity.this, "图片已在此分类中");
                    return;
                }
                popupWindow.dismiss();
                // keep the pictures in step with the pages
                int movePosition = vp_pic.getCurrentItem();
                photoViews.remove(movePosition);
                PictureDetail.DataBean movedPicture = pictures.remove(movePosition);
                pagerAdapter.notifyDataSetChanged();
                // The event carries the image id, false and the target hub id; the delete branch
                // sends true with classifyId instead.
                EventBus.getDefault().post(new BeanHolders.CountFlagHolder(movedPicture.getImage_id(), false, hubList.get(hubPosition).getId()));
                break;
            case R.id.tv_dia_cancel:
                deleteDialog.dismiss();
                break;
            case R.id.tv_dia_sure:
                deleteDialog.dismiss();
                // keep the pictures in step with the pages
                int deletePosition = vp_pic.getCurrentItem();
                photoViews.remove(deletePosition);
                PictureDetail.DataBean deletedPicture = pictures.remove(deletePosition);
                pagerAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new BeanHolders.CountFlagHolder(deletedPicture.getImage_id(), true, classifyId));
                break;
            case R.id.rl_bg:
                popupWindow.dismiss();
                break;
        }

    }

    /**
     * 绑定点击事件
     *
     * @param photoView
     */
    public void bindPhotoListeners(PhotoView photoView) {
        // The tap listener restores browse mode (title bar shown, button reset to "编辑", white
        // background, zoom off), the same steps onBackPressed takes.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {

                rl_bar.setVisibility(View.VISIBLE);
                tv_ok.setText("编辑");
                vp_pic.setBackgroundColor(Color.parseColor("#ffffff"));
                ((PhotoView) view).setZoomable(false);
            }
        });
        // The click listener enters full-screen mode with both bars hidden, black background and
        // zoom on, which onPageSelected and onBackPressed detect through rl_bar.isShown().
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_bar.setVisibility(View.GONE);
                rl_bar.setVisibility(View.GONE);
                rl_operation.setVisibility(View.GONE);
                vp_pic.setBackgroundColor(Color.parseColor("#000000"));
                ((PhotoView) view).setZoomable(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In full-screen mode the first back press only restores browse mode; the activity
        // finishes on a press made while the title bar is showing.
        if (rl_bar.isShown()) {
            super.onBackPressed();
        } else {
            rl_bar.setVisibility(View.VISIBLE);
            tv_ok.setText("编辑");
            vp_pic.setBackgroundColor(Color.parseColor("#ffffff"));
            photoViews.get(vp_pic.getCurrentItem()).setZoomable(false);
        }
    }


    @Override
    public void setTransparentStatusBar() {
        //api版本/大于21才可以修改状态栏，即Android 5.0以上才可以
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //finally change the color
            window.setStatusBarColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Copies the current mode onto the page just selected: zoom off while the title bar is
        // shown, on while it is hidden.
        if (rl_bar.isShown())
            photoViews.get(position).setZoomable(false);
        else
            photoViews.get(position).setZoomable(true);
        bindPhotoListeners(photoViews.get(position));

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    public void onHubSelected(View view, Object value, int position) {
        // Only clicks on the ll_hub view count as a choice; the adapter records the position and
        // hubPosition keeps it for the tv_move check.
        if (view.getId() == R.id.ll_hub) {
            // 获取监听的position
            hubAdapter.setSelectedPosition(position);
            hubPosition = position;
        }
    }
}
