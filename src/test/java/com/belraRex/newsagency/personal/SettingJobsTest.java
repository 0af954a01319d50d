/*
 * Drives the settings screen and the screens it opens against the server: avatar crop, nickname
 * and signature edits, real-name entry, phone binding, the about page, cache clearing and the
 * hotline. openSettings logs in, opens the main screen on the Mine tab, waits for the profile
 * name, taps the gear and keeps main and set for the test. Edits go through one input popup
 * reached with pop and confirmed with tv_ok. Results are checked both on screen and in the
 * server's user info.
 */
package com.belraRex.newsagency.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.BindPhoneActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.fragment.MyFragment;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Settings, opened from the Mine tab's gear. */
public class SettingJobsTest extends ServerTest {
    NewMainActivity main;
    SettingActivity set;

    /** A logged-in session, as LoginActivity leaves it. */
    static String login(StubServer server, String phone) {
        // Sets LoginState's login time and user id and returns the id.
        LoginState.loginTime = String.valueOf(System.currentTimeMillis());
        return LoginState.userId = server.user(phone);
    }

    static String picture(String name) throws Exception {
        // Writes a 60 by 40 PNG into the app's files directory and returns its path, for the
        // picker to hand back.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Answers the picker that a opened. */
    static void pick(Activity a, String... paths) {
        // Takes the next activity started for a result, asserts it is Matisse's picker, and
        // replies RESULT_OK with the paths under Matisse.EXTRA_PATHS.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.zhihu.matisse.ui.MatisseActivity", req.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_PATHS, new ArrayList<>(Arrays.asList(paths))));
    }

    static PopupWindow popup() {
        // The latest popup the application has shown; the edit field and the card-type list live
        // in popups.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static <T extends View> T pop(int id) {
        return popup().getContentView().findViewById(id);
    }

    static View row(RecyclerView rv, int position) {
        // Measures and lays out the list at 1080 by 20000 px so the wanted position has a bound
        // view holder; a position past the adapter's end gives null, and reading itemView then
        // throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    SettingActivity openSettings(String phone) throws Exception {
        login(server, phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(NewMainActivity.class, new Intent().putExtra("toMine", true)).setup().get();
        MyFragment mine = (MyFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment).findFirst().get();
        // Waits until the Mine tab shows a nickname, so the profile has loaded before settings
        // open.
        waitFor(() -> ((TextView) mine.getView().findViewById(R.id.tv_person_name)).getText().length() > 0);
        tap(mine.getView().findViewById(R.id.ll_right));
        return set = Robolectric.buildActivity(SettingActivity.class, next(main, SettingActivity.class)).setup().get();
    }

    static void edit(Activity a, int row, String value) {
        // Taps a row, replaces the popup's input text with value and confirms.
        tap(a, row);
        ((TextView) pop(R.id.et_input)).setText(value);
        tap(pop(R.id.tv_ok));
    }

    static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    String info(String field) {
        // Reads one field of the logged-in user's info from the server as a string.
        return json(server.call("user/User/info", "userId", LoginState.userId)).getAsJsonObject("data").get(field).getAsString();
    }

    @Test
    public void changeAvatar() throws Exception {
        openSettings("13800000101");
        tap(set, R.id.rl_head);
        tap(pop(R.id.tv_from_pic));
        pick(set, picture("head.png"));
        // Picking a picture opens the crop screen with scaleX 1.
        Intent crop = next(set, EditImageActivity.class);
        assertEquals(1, crop.getIntExtra("scaleX", 0));
        ConfigurationInfo gl = new ConfigurationInfo();
        // Reports OpenGL ES 2.0 before the crop screen is built; reqGlEsVersion keeps the major
        // version in the upper 16 bits, so 0x20000 is 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) set.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, crop).setup().get();
        waitFor(() -> ((ImageView) editor.findViewById(R.id.crop_view)).getDrawable() != null);
        tap(editor, R.id.tv_complete);
        // Hands the crop result back to settings, which uploads it; headPic must then be a jpg
        // under /img/ and equal LoginState.userHead.
        shadowOf(set).receiveResult(crop, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> "更改成功".equals(toast()));
        assertTrue(info("headPic").matches("http://127.0.0.1:\\d+/img/\\w+\\.jpg"));
        assertEquals(info("headPic"), LoginState.userHead);
    }

    @Test
    public void editNicknameAndSignature() throws Exception {
        openSettings("13800000102");
        edit(set, R.id.rl_nick_name, "新的名字");
        waitFor(() -> "更改成功".equals(toast()));
        assertEquals("新的名字", text(set, R.id.tv_nick_name));
        assertEquals("新的名字", LoginState.nickName);
        edit(set, R.id.rl_info, "拍下每一天");
        waitFor(() -> "拍下每一天".equals(info("description")));
        assertEquals("拍下每一天", text(set, R.id.tv_user_info));
    }

    /** Empty text is refused; the nickname takes 14 units and the signature 80, a Chinese character counting two. */
    @Test
    public void editRulesEmptyAndLength() throws Exception {
        openSettings("13800000103");
        String before = info("nickName");
        edit(set, R.id.rl_nick_name, "");
        assertEquals("不能输入空白信息", toast());
        // The refused edit also closes the popup.
        assertFalse(popup().isShowing());
        tap(set, R.id.rl_nick_name);
        TextView input = pop(R.id.et_input);
        // Reopening shows the nickname unchanged by the refused edit.
        assertEquals(before, input.getText().toString());
        input.setText("一二三四五六七八九");
        assertEquals("一二三四五六七", input.getText().toString());
        input.setText("abcdefghijklmnopq");
        assertEquals("abcdefghijklmn", input.getText().toString());
        tap(pop(R.id.tv_diss));
        tap(set, R.id.rl_info);
        input.setText(new String(new char[50]).replace('\0', '字'));
        assertEquals(40, input.length());
        // Runs queued work so any pending save would have reached the server before the nickname
        // is compared.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(before, info("nickName"));
    }

    @Test
    public void realNameWithServerCardTypes() throws Exception {
        openSettings("13800000104");
        tap(set, R.id.rl_person_num);
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class, next(set, RealNameActivity.class)).setup().get();
        TextView type = real.findViewById(R.id.tv_card_classify);
        // The card types load from the server, and the first is selected by default.
        waitFor(() -> type.length() > 0);
        assertEquals("身份证", type.getText().toString());
        tap(real, R.id.tv_sure);
        assertEquals("请输入真实姓名", toast());
        tap(real, R.id.rl_card);
        RecyclerView types = pop(R.id.recycler_card);
        // Row 1 is the second card type, saved as card_type 2.
        row(types, 1).performClick();
        assertEquals("护照", type.getText().toString());
        edit(real, R.id.rl_name, "张三");
        tap(real, R.id.tv_sure);
        assertEquals("请输入证件号码", toast());
        // The trailing space is trimmed from the saved number.
        edit(real, R.id.rl_card_no, "E12345678 ");
        tap(real, R.id.tv_sure);
        waitFor(real::isFinishing);
        assertEquals("E12345678", text(set, R.id.tv_person_num));
        // Once the real name is saved, the row can no longer be clicked.
        assertFalse(set.findViewById(R.id.rl_person_num).isClickable());
        assertEquals("2", info("card_type"));
        assertEquals("张三", info("username"));
        assertEquals("E12345678", LoginState.userInfoHead.getData().getCard_no());
    }

    @Test
    public void bindPhoneRowShowsPhoneAndOpensBinding() throws Exception {
        openSettings("13800000105");
        // The phone row shows the phone used to log in.
        assertEquals("13800000105", text(set, R.id.tv_user_phone));
        tap(set, R.id.rl_phone);
        assertNotNull(next(set, BindPhoneActivity.class));
    }

    @Test
    public void aboutShowsVersionChecksUpgradeAndOpensAgreement() throws Exception {
        openSettings("13800000106");
        tap(set, R.id.rl_about);
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class, next(set, AboutAppActivity.class)).setup().get();
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version_num)).getText().toString());
        tap(about, R.id.iv_logo);
        // The agreement link opens ArticleActivity on the server's agreement page with its title.
        tap(about, R.id.tv_info);
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent page = next(about, ArticleActivity.class);
        assertTrue(page.getStringExtra("url").matches("http://127.0.0.1:\\d+/page/agreement"));
        assertEquals("用户协议", page.getStringExtra("title"));
    }

    @Test
    public void clearCacheDeletesPicturesCacheAndWebData() throws Exception {
        openSettings("13800000107");
        File pics = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "xihua");
        // Pictures in a DCIM subfolder, a cache file and two WebView databases, plus a cookie,
        // must all be gone after one tap, and the picture folder itself too.
        File[] files = {new File(pics, "a/b.jpg"), new File(pics, "c.jpg"), new File(set.getCacheDir(), "d/e.tmp"), set.getDatabasePath("webview.db"),
                set.getDatabasePath("ApplicationCache.db")};
        for (File f : files) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "s=1");
        tap(set, R.id.rl_cache);
        assertEquals("清除成功", toast());
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
        for (File f : files) assertFalse(f.getPath(), f.exists());
        assertFalse(pics.exists());
    }

    @Test
    public void hotlineOpensDialer() throws Exception {
        openSettings("13800000108");
        tap(set, R.id.tv_question);
        Intent dial = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number is the hotline row's own text.
        assertEquals("tel:" + text(set, R.id.tv_question), dial.getDataString());
    }
}
