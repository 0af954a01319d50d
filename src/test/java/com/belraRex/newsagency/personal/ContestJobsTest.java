/*
 * Robolectric tests of the photo contest and the service tab. The contest tests tap the ad in the
 * feed and check login and phone gates, the enrolment form's prefill and field checks, and the
 * upload screen's captions, cover choice, terms, ten-picture limit and failed-upload retry.
 * Helpers chain: enrol logs in, stores real-name data on the server, taps the ad and builds
 * EnrollActivity; fill completes the form and returns the intent for UpWorksActivity. upWorks
 * skips enrolment by passing a ready EnrollBean. entry and pics read the saved submission back
 * from the server, and `main` holds the feed activity whose started intents the tests inspect.
 */
package com.belraRex.newsagency.personal;

import static com.belraRex.newsagency.personal.SettingJobsTest.json;
import static com.belraRex.newsagency.personal.SettingJobsTest.login;
import static com.belraRex.newsagency.personal.SettingJobsTest.pick;
import static com.belraRex.newsagency.personal.SettingJobsTest.picture;
import static com.belraRex.newsagency.personal.SettingJobsTest.popup;
import static com.belraRex.newsagency.personal.SettingJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.BindPhoneActivity;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.EnrollBean;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.service.PrintPhotoActivity;
import com.belraRex.newsagency.utils.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;

/** The photo contest (enrol from the feed's contest ad, upload the entry) and the service tab. */
public class ContestJobsTest extends ServerTest {
    /**
     * Set by tapContestAd or by a test; next(main, …) reads the intents it started.
     */
    NewMainActivity main;

    @Before
    public void grant() {
        // Grants storage and camera permissions on the shadowed application before each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The feed (tab T1) with one published work and the contest ad after the head; taps the ad. */
    void tapContestAd(String uid) throws Exception {
        // With a null uid, a fresh user owns the seeded work; either way the feed has content to
        // load.
        server.work(uid == null ? server.user("13800000200") : uid, "作品");
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recycler_friends);
        // Waits until the feed has more than three rows and row 1 has view type 4, then taps that
        // row's ad image.
        waitFor(() -> feed.getAdapter().getItemCount() > 3 && feed.getAdapter().getItemViewType(1) == 4);
        tap(row(feed, 1).findViewById(R.id.iv_ad));
    }

    EnrollActivity enrol(String phone) throws Exception {
        String uid = login(server, phone);
        // Stores name, card type and ID number on the server first, so the enrol form has data to
        // prefill.
        server.call("user/Settings/modifyRealInfo", "userId", uid, "name", "李四", "cardType", "1", "idnum", "11010119900307001x");
        tapContestAd(uid);
        // Builds the form only after LoginState.userInfoHead is set, once the user info has
        // loaded.
        waitFor(() -> LoginState.userInfoHead != null);
        return Robolectric.buildActivity(EnrollActivity.class, next(main, EnrollActivity.class)).setup().get();
    }

    /**
     * Sets text directly, so focus listeners never run; blur triggers them explicitly.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Fills the rest of the form and goes on to the upload screen. */
    static Intent fill(EnrollActivity enroll) {
        type(enroll, R.id.et_person_email, "li@example.com");
        type(enroll, R.id.et_person_address, "北京市东城区");
        type(enroll, R.id.et_person_works, "晨光");
        tap(enroll, R.id.tv_next);
        // Returns the intent started for UpWorksActivity, whose enrollInfo extra carries the
        // form's bean.
        return next(enroll, UpWorksActivity.class);
    }

    UpWorksActivity upWorks(String phone) {
        login(server, phone);
        // Passes a ready bean under enrollInfo, the same extra fill produces, so upload tests can
        // skip the form.
        Intent in = new Intent().putExtra("enrollInfo", new EnrollBean("110101900307001", "李四", "li@example.com", "北京", "晨光", "0"));
        return Robolectric.buildActivity(UpWorksActivity.class, in).setup().get();
    }

    /** The user's contest entry as the server keeps it. */
    JsonObject entry() {
        // Takes the first of the user's articles of type "4", then loads its full content by
        // zmanager_id.
        String id = json(server.call("user/User/myArticles", "userId", LoginState.userId, "type", "4")).getAsJsonArray("data").get(0).getAsJsonObject().get("zmanager_id").getAsString();
        return json(server.call("article/Article/getContent", "contentId", id)).getAsJsonObject("data");
    }

    JsonArray pics() {
        // imgAttributes holds a JSON string, so it is parsed again into the array of pictures.
        // Each picture has an `sm` caption and an `fm` cover flag.
        return new JsonParser().parse(entry().get("imgAttributes").getAsString()).getAsJsonArray();
    }

    /**
     * Calls the field's focus listener with false, as when the user leaves the field; the ID and
     * email checks run there.
     */
    static void blur(Activity a, int id) {
        View v = a.findViewById(id);
        v.getOnFocusChangeListener().onFocusChange(v, false);
    }

    @Test
    public void enrolPrefilledFromUserInfo() throws Exception {
        EnrollActivity enroll = enrol("13800000201");
        assertEquals("11010119900307001x", text(enroll, R.id.et_person_card));
        assertEquals("李四", text(enroll, R.id.et_person_name));
        assertEquals("13800000201", text(enroll, R.id.tv_person_phone));
        tap(enroll, R.id.tv_works_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the field shows 2024年05月20日.
        picker.updateDate(2024, 4, 20);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2024年05月20日", text(enroll, R.id.tv_works_time));
        EnrollBean bean = (EnrollBean) fill(enroll).getSerializableExtra("enrollInfo");
        assertEquals("晨光", bean.getTitle());
        assertEquals("li@example.com", bean.getEmail());
        // The bean keeps the shot time in seconds, so the check multiplies by 1000 before
        // formatting it back.
        assertEquals("2024年05月20日", DateUtils.getAllDate(Long.parseLong(bean.getShottime()) * 1000));
    }

    /** Each field checked as the code checks it: the ID number and email on leaving the field, empty ones on Next; the phone is fixed here. */
    @Test
    public void enrolChecksFields() throws Exception {
        EnrollActivity enroll = enrol("13800000202");
        // Both numbers must be rejected on leaving the field, with a toast and the field cleared.
        for (String bad : new String[]{"11010119900307001Y", "1234567890123456"}) {
            type(enroll, R.id.et_person_card, bad);
            blur(enroll, R.id.et_person_card);
            assertEquals("身份证号不正确", toast());
            assertEquals("", text(enroll, R.id.et_person_card));
        }
        // The 15-digit form and the 18-digit form with an uppercase X are kept as typed.
        type(enroll, R.id.et_person_card, "110101900307001");
        blur(enroll, R.id.et_person_card);
        assertEquals("110101900307001", text(enroll, R.id.et_person_card));
        type(enroll, R.id.et_person_card, "11010119900307001X");
        blur(enroll, R.id.et_person_card);
        assertEquals("11010119900307001X", text(enroll, R.id.et_person_card));
        type(enroll, R.id.et_person_email, "li@example");
        blur(enroll, R.id.et_person_email);
        assertEquals("邮箱不正确", toast());
        assertEquals("", text(enroll, R.id.et_person_email));
        // Each step fills one more field and taps Next, expecting the toast for the next empty
        // field. Step 0 types nothing, since the email was just cleared. Order: email, address,
        // then works name.
        String[][] steps = {{"", "请输入邮箱"}, {"li@example.com", "请输入地址"}, {"北京", "请输入作品名称"}};
        int[] fields = {0, R.id.et_person_email, R.id.et_person_address};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) type(enroll, fields[i], steps[i][0]);
            tap(enroll, R.id.tv_next);
            assertEquals(steps[i][1], toast());
        }
        type(enroll, R.id.et_person_name, "");
        tap(enroll, R.id.tv_next);
        assertEquals("请输入姓名", toast());
        // No step started an activity, so every blocked Next stayed on the form.
        assertNull(shadowOf(enroll).getNextStartedActivity());
        tap(enroll, R.id.tv_person_phone);
        assertEquals("如需更改手机号请到设置中修改", toast());
    }

    /** The contest ad asks for a login first, then a bound phone. */
    @Test
    public void contestAdNeedsLoginAndPhone() throws Exception {
        // A loginTime of "0" makes the ad route to LoginActivity.
        LoginState.loginTime = "0";
        tapContestAd(null);
        assertNotNull(next(main, LoginActivity.class));
        // Logs in with a type "2" account that has no phone, so the second tap must ask to bind
        // one.
        LoginState.userId = json(server.call("base/Logon/login", "type", "2", "account", "wx-1")).getAsJsonObject("data").get("USER_ID").getAsString();
        LoginState.loginTime = String.valueOf(System.currentTimeMillis());
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapContestAd(null);
        assertNotNull(next(main, BindPhoneActivity.class));
    }

    @Test
    public void uploadEntryWithCaptionsCoverAndTerms() throws Exception {
        EnrollActivity enroll = enrol("13800000203");
        UpWorksActivity up = Robolectric.buildActivity(UpWorksActivity.class, fill(enroll)).setup().get();
        // Choosing a cover before any picture is refused.
        tap(up, R.id.ll_replace_cover);
        assertEquals("请先选择图片", toast());
        tap(up, R.id.tv_choose_pic);
        pick(up, picture("w1.png"), picture("w2.png"), picture("w3.png"));
        RecyclerView list = up.findViewById(R.id.recycler_works);
        // Waits for the loading popup to close once the three uploads finish.
        waitFor(() -> !popup().isShowing());
        for (int i = 0; i < 3; i++) ((TextView) row(list, i).findViewById(R.id.et_works)).setText("说明" + i);
        tap(up, R.id.ll_replace_cover);
        // Cover choice goes through CoverActivity for a result. Its reply for row 2 is handed back
        // to the upload screen by hand.
        Intent pickCover = shadowOf(up).getNextStartedActivityForResult().intent;
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, pickCover).setup().get();
        row(cover.findViewById(R.id.recycler_cover), 2).performClick();
        shadowOf(up).receiveResult(pickCover, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        tap(up, R.id.tv_agree_rule);
        assertEquals("规则详情", next(up, ArticleActivity.class).getStringExtra("title"));
        // Submitting is checked in order: terms accepted, then a works description, and only then
        // the upload.
        tap(up, R.id.ll_right);
        assertEquals("请先同意大赛征集条款", toast());
        ((CheckBox) up.findViewById(R.id.cb_agree)).setChecked(true);
        tap(up, R.id.ll_right);
        assertEquals("请输入作品说明", toast());
        type(up, R.id.et_works_info, "清晨的城市");
        tap(up, R.id.ll_right);
        waitFor(up::isFinishing);
        assertEquals("上传成功", toast());
        // A successful upload finishes both the upload screen and the enrol form.
        assertTrue(enroll.isFinishing());
        assertEquals("晨光", entry().get("title").getAsString());
        JsonArray pics = pics();
        assertEquals(3, pics.size());
        for (int i = 0; i < 3; i++) {
            JsonObject pic = pics.get(i).getAsJsonObject();
            assertEquals("说明" + i, pic.get("sm").getAsString());
            // Only picture 2, the chosen cover, has fm set to 1.
            assertEquals(i == 2 ? 1 : 0, pic.get("fm").getAsInt());
        }
        // The email entered while enrolling is also saved to the user's profile.
        assertEquals("li@example.com", json(server.call("user/User/info", "userId", LoginState.userId)).getAsJsonObject("data").get("email").getAsString());
    }

    /** At most ten pictures: the picker is offered the rest, then refused. */
    @Test
    public void uploadAtMostTenPictures() throws Exception {
        UpWorksActivity up = upWorks("13800000204");
        String[] p = new String[10];
        for (int i = 0; i < 10; i++) p[i] = picture("w" + i + ".png");
        tap(up, R.id.tv_choose_pic);
        pick(up, p[0], p[1], p[2]);
        waitFor(() -> !popup().isShowing());
        tap(up, R.id.tv_choose_pic);
        // With three pictures picked, the picker is offered 10-3=7 more.
        assertEquals(7, shadowOf(up).peekNextStartedActivityForResult().intent.getIntExtra(MatisseActivity.EXTRA_MAX, 0));
        pick(up, Arrays.copyOfRange(p, 3, 10));
        waitFor(() -> !popup().isShowing());
        assertEquals(10, ((RecyclerView) up.findViewById(R.id.recycler_works)).getAdapter().getItemCount());
        tap(up, R.id.tv_choose_pic);
        assertEquals("最多上传十张图片", toast());
        // At ten pictures, a toast is shown and no picker is started.
        assertNull(shadowOf(up).getNextStartedActivityForResult());
    }

    /** A failed upload blocks the submit until it is sent again; deleting the cover passes it to the next picture. */
    @Test
    public void uploadFailureRetryAndDeleteCover() throws Exception {
        UpWorksActivity up = upWorks("13800000205");
        // An empty file makes its upload fail, leaving a retry button on row 1.
        File empty = new File(up.getFilesDir(), "empty.png");
        assertTrue(empty.createNewFile());
        tap(up, R.id.tv_choose_pic);
        pick(up, picture("ok.png"), empty.getPath());
        PopupWindow loading = popup();
        waitFor(() -> !loading.isShowing());
        assertEquals("没有收到图片", toast());
        RecyclerView list = up.findViewById(R.id.recycler_works);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.rl_again).getVisibility());
        ((CheckBox) up.findViewById(R.id.cb_agree)).setChecked(true);
        type(up, R.id.et_works_info, "清晨");
        tap(up, R.id.ll_right);
        // Submit is refused while any picture has not uploaded.
        assertEquals("有图片尚未上传成功", toast());
        // Replaces the empty file with a real picture so the retry can succeed, with the popup's
        // progress reading 1/2.
        Files.copy(Paths.get(picture("fix.png")), empty.toPath(), StandardCopyOption.REPLACE_EXISTING);
        tap(row(list, 1).findViewById(R.id.iv_again));
        TextView count = loading.getContentView().findViewById(R.id.tv_pic_num);
        waitFor(() -> "1/2".equals(count.getText().toString()));
        // Deletes row 0, the cover; the one remaining picture must come back with fm 1.
        tap(row(list, 0).findViewById(R.id.iv_del));
        tap(up, R.id.ll_right);
        waitFor(up::isFinishing);
        JsonArray pics = pics();
        assertEquals(1, pics.size());
        assertEquals(1, pics.get(0).getAsJsonObject().get("fm").getAsInt());
    }

    @Test
    public void serviceTabPrintRowAndNotices() throws Exception {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Child 3 of the bottom menu opens the service tab.
        tap(((RadioGroup) main.findViewById(R.id.rg_menu)).getChildAt(3));
        for (int id : new int[]{R.id.ll_print, R.id.traffic_ticket, R.id.hotel_accommodation}) {
            // Resets toasts so each toast() reads the message raised by this tap.
            ShadowToast.reset();
            tap(main.findViewById(id));
            assertEquals("敬请期待", toast());
        }
        row(main.findViewById(R.id.recycler_service), 0).performClick();
        PrintPhotoActivity print = Robolectric.buildActivity(PrintPhotoActivity.class, next(main, PrintPhotoActivity.class)).setup().get();
        RecyclerView items = print.findViewById(R.id.recycler_print);
        assertEquals(3, items.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) row(items, i).performClick();
        // Tapping the three print items starts no activity.
        assertNull(shadowOf(print).getNextStartedActivity());
    }
}
