/*
 * Crops, rotates and filters the picture named by the "drawable" extra, then saves the crop and
 * returns its file path. Glide loads the image once and hands the bitmap to the CropImageView, the
 * GPUImage and the preview adapters. Choosing a filter sets it on the GPUImage and pushes the
 * filtered bitmap back into the crop view, with the current rotation applied again. Crop mode
 * shows the ratio list and the crop handles, and beauty mode shows the filter list with the
 * handles hidden. Complete saves cropView.getCroppedBitmap(), asks the media scanner to index the
 * file and returns the path under EXTRA_PIC_PATH. A Stub event closes the screen, after which
 * onDestroy posts a Spacer event.
 */
package com.belraRex.newsagency.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.githang.statusbar.StatusBarCompat;
import com.isseiaoki.simplecropview.CropImageView;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.activity.MyBaseActivity;
import com.belraRex.newsagency.bean.PicFilter;
import com.belraRex.newsagency.bean.PicScale;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.personal.adapter.PicFilterAdapter;
import com.belraRex.newsagency.personal.adapter.PicScaleAdapter;
import com.belraRex.newsagency.utils.PicUtils;
import com.belraRex.newsagency.utils.ToastUtiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片编辑（裁剪，图层处理）
 */
public class EditImageActivity extends MyBaseActivity implements BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.ll_option)
    LinearLayout ll_option;
    @BindView(R.id.crop_view)
    CropImageView cropView;
    @BindView(R.id.recycler_scale)
    RecyclerView recycler_scale;
    @BindView(R.id.recycler_filter)
    RecyclerView recycler_filter;

    /**
     * Key under which the saved file path is returned to the caller.
     */
    public static final String EXTRA_PIC_PATH = "picPath";
    /**
     * scaleX and scaleY give the starting crop ratio and default to 5:4. scalePosition indexes
     * scales and starts at 0, the free-ratio option.
     */
    private int scaleX, scaleY, scalePosition;
    /**
     * confirmScale, which defaults to true, hides the ratio list and the option bar, leaving the
     * starting ratio fixed. customScale is only passed on to PicScaleAdapter.
     */
    private boolean confirmScale, customScale;
    private String picPath;

    private GPUImage gpuImage;
    private Bitmap croppedBitmap;
    private List<PicScale> scales;
    private List<PicFilter> filters;
    private PicScaleAdapter scaleAdapter;
    private PicFilterAdapter filterAdapter;
    /**
     * Set only by close, so a Spacer event is posted only when the screen is closed by a Stub
     * event, and not by cancel or back.
     */
    private boolean closeRequested;
    /**
     * Counts the rotation applied by the rotate button, and is always one of 0, 90, 180 or 270.
     */
    private int rotationDegrees;

    /**
     * Each row holds ratioX, ratioY and a label. A 0 in either number stands for free cropping.
     */
    private String[][] ratioOptions = {{"0", "0", "自由比例"},{"1", "1", "1:1"}, {"3", "2", "3:2"}, {"2", "3", "2:3"},  // 自由、方形、3:2、2:3
            {"4", "3", "4:3"},{"3", "4", "3:4"}, {"5", "4", "5:4"}, {"16", "9", "16:9"},{"9", "16", "9:16"}};  // 4:3、3:4、5:4、16:9、9:16

    /**
     * filterTypes and filterNames are parallel arrays: initViews indexes filterNames using
     * filterTypes.length, so both must have the same length, which is 12 here.
     */
    private GPUImageFilter[] filterTypes = {
            new GPUImageFilter(),new GPUImageSepiaToneFilter(),new GPUImageGrayscaleFilter(),new GPUImageBrightnessFilter(),
            new GPUImageSketchFilter(),new GPUImageSmoothToonFilter(),new GPUImageGaussianBlurFilter(),new GPUImageVignetteFilter(),
            new GPUImageEmbossFilter(),new GPUImageGammaFilter(),new GPUImageBulgeDistortionFilter(),new GPUImageColorInvertFilter()
    };
    private String[] filterNames = {
            "原图","怀旧","黑白","高亮",
            "素描","卡通","毛玻璃","晕影",
            "浮雕","伽马","鱼眼","反色"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        EventBus.getDefault().register(this);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#000000"));
        ButterKnife.bind(this);
        gpuImage = new GPUImage(this);
        gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);    // 缩放模式，按此种方式显示
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Posted before unregistering so that other subscribers still receive it.
        if (closeRequested) EventBus.getDefault().post(new BeanHolders.Spacer());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showScaleMode(boolean isEdit) {
        /**
         * 裁剪控件显示
         */
        if (isEdit) {
            // scalePosition indexes scales, which is filled only when confirmScale is false.
            if (scales.get(scalePosition).getRatioX() == 0 || scales.get(scalePosition).getRatioY() == 0) {
                cropView.setCropMode(CropImageView.CropMode.FREE);
            } else {
                cropView.setCustomRatio(scales.get(scalePosition).getRatioX(), scales.get(scalePosition).getRatioY());
            }
            recycler_scale.setVisibility(View.VISIBLE);
            recycler_filter.setVisibility(View.GONE);
            cropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
            cropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
            cropView.setFrameStrokeWeightInDp(3);

        } else {
            // Beauty mode switches to free cropping and removes the frame stroke, so no crop box
            // is shown while filters are picked.
            cropView.setCropMode(CropImageView.CropMode.FREE);
            recycler_scale.setVisibility(View.GONE);
            recycler_filter.setVisibility(View.VISIBLE);
            cropView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
            cropView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
            cropView.setFrameStrokeWeightInDp(0);
        }
    }

    private void initViews() {
        /**
         * 初始化view
         */
        scales = new ArrayList<>();
        filters = new ArrayList<>();
        picPath = getIntent().getStringExtra("drawable");
        scaleX = getIntent().getIntExtra("scaleX", 5);
        scaleY = getIntent().getIntExtra("scaleY", 4);
        confirmScale = getIntent().getBooleanExtra("confirmScale", true);
        customScale = getIntent().getBooleanExtra("customScale", false);
        // The starting ratio applies even when the ratio list stays hidden.
        cropView.setCustomRatio(scaleX, scaleY);

        // 添加滤镜
        for (int i = 0; i < filterTypes.length; i++) {
            PicFilter filter = new PicFilter<>(filterTypes[i], filterNames[i]);
            filters.add(filter);
        }
        recycler_filter.setLayoutManager(new LinearLayoutManager(this ,LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new PicFilterAdapter(this, R.layout.pic_scale_item, filters);
        recycler_filter.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(this);

        if (confirmScale) {
            recycler_scale.setVisibility(View.GONE);
            ll_option.setVisibility(View.GONE);
        } else {
            recycler_scale.setVisibility(View.VISIBLE);
            ll_option.setVisibility(View.VISIBLE);
            // 添加裁剪选项
            for (String[] opt : ratioOptions) {
                PicScale picScale = new PicScale(Integer.parseInt(opt[0]), Integer.parseInt(opt[1]), opt[2], picPath);
                scales.add(picScale);
            }
            recycler_scale.setLayoutManager(new LinearLayoutManager(this ,LinearLayoutManager.HORIZONTAL, false));
            scaleAdapter = new PicScaleAdapter(this, R.layout.pic_scale_item, scales, customScale);
            recycler_scale.setAdapter(scaleAdapter);
            scaleAdapter.setOnItemClickListener(this);
        }
        // A null or empty path loads nothing, which leaves the crop view, the GPUImage and the
        // adapters without a bitmap.
        if (picPath != null && !picPath.isEmpty()) {
            /**
             * 显示图片
             */
            Glide.with(this).asBitmap().load(picPath).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    cropView.setImageBitmap(bitmap);
                    // The GPUImage keeps the unrotated original, so every filter starts from the
                    // source image rather than from a crop or an earlier filter.
                    gpuImage.setImage(bitmap);
                    filterAdapter.setSourceBitmap(bitmap);
                    // scaleAdapter exists only when confirmScale is false.
                    if (scaleAdapter != null) scaleAdapter.setSourceBitmap(bitmap);
                }
            });
        }
    }

    @Override
    @OnClick({R.id.rl_crop, R.id.rl_beauty, R.id.rl_rotate,
            R.id.tv_cancel, R.id.tv_complete})
    public void onClick(View view) {
        /**
         * View事件监听
         */
        switch (view.getId()) {
            case R.id.rl_crop:
                // Clears the highlight from every option so that only the tapped one is marked.
                for (int i = 0; i < ll_option.getChildCount(); i++) {
                    ll_option.getChildAt(i).setBackgroundResource(0);
                }
                view.setBackgroundResource(R.drawable.tv_create);
                showScaleMode(true);
                // The filtered bitmap comes from the unrotated source, so rotated() turns it by
                // rotationDegrees to match the rotate taps already made.
                cropView.setImageBitmap(rotated(gpuImage.getBitmapWithFilterApplied()));
                break;
            case R.id.rl_beauty:
                for (int i = 0; i < ll_option.getChildCount(); i++) {
                    ll_option.getChildAt(i).setBackgroundResource(0);
                }
                view.setBackgroundResource(R.drawable.tv_create);
                showScaleMode(false);
                break;
            case R.id.rl_rotate:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                // Four taps go 90, 180, 270 and back to 0.
                rotationDegrees = (rotationDegrees + 90) % 360;
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_complete:
                // The crop is taken from what the crop view currently shows, including any filter
                // and rotation.
                croppedBitmap = cropView.getCroppedBitmap();
                String path = PicUtils.saveBitmapToFile(croppedBitmap);
                // On a failed save the screen closes without calling setResult, so the caller
                // receives RESULT_CANCELED.
                if (path == null || path.isEmpty()) {
                    ToastUtiles.showShort(EditImageActivity.this, "图片保存失败");
                    this.finish();
                } else {
                    // Asks the media scanner to index the new file so that it appears in the
                    // device's media collections.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(path))));
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_PIC_PATH, path);
                    setResult(RESULT_OK, intent);
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        /**
         * 条目点击监听事件
         */
        if (item instanceof PicScale) {
            scaleAdapter.setSelectedPosition(position);
            // Stored so that showScaleMode can apply this ratio again when crop mode is reopened.
            scalePosition = position;
            if (scales.get(position).getRatioX() == 0 || scales.get(position).getRatioY() == 0) {
                cropView.setCropMode(CropImageView.CropMode.FREE);
            } else {
                cropView.setCustomRatio(scales.get(position).getRatioX(), scales.get(position).getRatioY());
            }

        } else if (item instanceof PicFilter) {
            filterAdapter.setSelectedPosition(position);
            // position matches the order of filters, which follows filterTypes.
            gpuImage.setFilter(filters.get(position).getFilter());
            cropView.setImageBitmap(rotated(gpuImage.getBitmapWithFilterApplied()));

        }
    }

    private Bitmap rotated(Bitmap source) {
        // With no rotation the source is returned as it is, so no bitmap copy is made.
        if (rotationDegrees == 0) return source;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        // For 90 or 270 degrees the new bitmap's width and height are swapped. Passing true
        // smooths the result.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * 编辑图片关闭接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(BeanHolders.Stub stub) {
        // Tells onDestroy to post a Spacer event once the activity is torn down.
        closeRequested = true;
        finish();
    }
}
