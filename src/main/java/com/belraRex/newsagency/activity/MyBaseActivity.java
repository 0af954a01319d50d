/*
 * Sets up the window for every activity built on it: an edge-to-edge status bar with a fixed
 * color, portrait orientation, the push agent start, and a check for storage and camera
 * permissions. It also supplies default RequestView callbacks for subclasses. showAnimation and
 * hideAnimation toggle one shared loading dialog, error and fail show a toast, and the success and
 * upFail callbacks do nothing. getUrl and getRequestParams return null unless a subclass overrides
 * them. Permissions are asked for one at a time, and onRequestPermissionsResult chains the camera
 * request after storage is granted.
 */
package com.belraRex.newsagency.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.githang.statusbar.StatusBarCompat;
import com.belraRex.newsagency.bean.ActivityRequsetCode;
import com.belraRex.newsagency.view.RequestView;
import com.belraRex.newsagency.utils.LoadingDialog;
import com.belraRex.newsagency.utils.ToastUtiles;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Map;

public class MyBaseActivity extends AppCompatActivity implements View.OnClickListener, RequestView {


    /**
     * Stays null until the first showLoading call and is reused after that.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTransparentStatusBar can be overridden, so a subclass's version runs here, before the
        // fixed status bar color on the next line is applied.
        setTransparentStatusBar();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f3f3f4"));
        PushAgent.getInstance(this).onAppStart();
        // Every subclass that calls super.onCreate runs the permission check each time it is
        // created.
        checkPermissions();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    public void setTransparentStatusBar() {
        // Only applies on API 21 and above; lower versions keep the default window flags.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Content is laid out behind the status bar, and the window draws the bar's background
            // itself instead of relying on the translucent flag cleared above.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * Asks for storage first and for camera only once storage is already granted. For example,
     * with neither granted, only storage is requested. After storage is granted,
     * onRequestPermissionsResult calls back here, and this time camera is requested. With both
     * granted, nothing is requested.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkPermissions() {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(
                getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        ActivityRequsetCode.CAMERAPERMISSIONCODE);
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ActivityRequsetCode.WRITESTROAGEPERMISSIONCODE);
        }
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read, because each request made here carries a single
        // permission.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //同意权限
            if (requestCode == ActivityRequsetCode.WRITESTROAGEPERMISSIONCODE) {
                // Running the check again chains the camera request once storage has been granted.
                checkPermissions();
            }

        } else {
            //拒绝权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // Shown when a rationale is allowed for either permission. The button asks again
                // for the permission that matches the original requestCode, which is declared
                // final so this listener can read it.
                new AlertDialog.Builder(this).setMessage("拒绝权限将引起发布功能无法使用")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (requestCode == ActivityRequsetCode.WRITESTROAGEPERMISSIONCODE) {
                            ActivityCompat.requestPermissions(MyBaseActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    ActivityRequsetCode.WRITESTROAGEPERMISSIONCODE);
                        } else if (requestCode == ActivityRequsetCode.CAMERAPERMISSIONCODE) {
                            ActivityCompat.requestPermissions(MyBaseActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    ActivityRequsetCode.CAMERAPERMISSIONCODE);
                        }
                    }
                }).create().show();
            } else {
                // Reached when the system allows no rationale for either permission, as after the
                // user chose not to be asked again, so the message points to the settings screen.
                ToastUtiles.showLong(this, "您已拒绝权限，请在设置中打开再使用！");
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void success(Object o, String flag) {

    }

    @Override
    public void success(Object o, String flag, int totalHeight) {

    }

    @Override
    public void upFail(int requestCode, String errorMsg) {

    }

    /**
     * The first call builds the dialog through LoadingDialog and keeps it; later calls show that
     * same instance again.
     */
    public void showLoading() {
        if (loadingDialog == null){
            loadingDialog = LoadingDialog.showDialogForLoading(this);
        } else {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void error(String errorMsg, String flag) {
        // A null or empty message is dropped without a toast; fail below behaves the same way.
        if (errorMsg != null && !errorMsg.isEmpty()) {
            ToastUtiles.showShort(this, errorMsg);
        }
    }



    @Override
    public void fail(String errorMsg, String flag) {
        if (errorMsg != null && !errorMsg.isEmpty()) {
            ToastUtiles.showShort(this, errorMsg);
        }
    }

    /**
     * Maps the RequestView progress callbacks onto the shared loading dialog.
     */
    @Override
    public void showAnimation() {
        showLoading();
    }



    @Override
    public void hideAnimation() {
        hideLoading();
    }

    /**
     * Defaults return null; subclasses that start requests override this and getUrl.
     */
    @Override
    public Map<String, String> getRequestParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }



}
