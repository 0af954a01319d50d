/*
 * Exercises the Mine tab (MyFragment) and the screens it opens, with the stub server as the only
 * backend. openMine sets the static LoginState session and starts NewMainActivity with the
 * "toMine" extra, then keeps the MyFragment it finds. view, text and tab read from that fragment,
 * so openMine must run before them. Tests seed data through server.call helpers (work, audit,
 * follow), act through click, pop and dialog, then check the UI and the server's own listings
 * (arts, first, liked). Several list counts include a year header row, which refreshes must not
 * drop.
 */
package com.belraRex.newsagency.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.friends.EditWorksActivity;
import com.belraRex.newsagency.personal.EditImageActivity;
import com.belraRex.newsagency.personal.MyCareActivity;
import com.belraRex.newsagency.personal.MyCollectActivity;
import com.belraRex.newsagency.personal.MyFansActivity;
import com.belraRex.newsagency.friends.UserInfoActivity;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;
import com.isseiaoki.simplecropview.CropImageView;
import com.zhihu.matisse.Matisse;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The personal centre: the Mine tab and the screens it opens. */
public class MineJobsTest extends ServerTest {
    /**
     * Set by openMine; view, text and tab dereference mine, so a missing MyFragment shows up as a
     * NullPointerException there.
     */
    NewMainActivity main;
    MyFragment mine;

    /** A logged-in user (as LoginActivity leaves the session) opens the main screen on the Mine tab. */
    MyFragment openMine(String phone) throws Exception {
        // Only userId and loginTime are set here, unlike FriendsFeedTest.login, which also sets
        // phone.
        LoginState.userId = server.user(phone);
        LoginState.loginTime = String.valueOf(System.currentTimeMillis());
        // The "toMine" extra makes the activity open on the Mine tab; without it,
        // mineTabAsksForLoginFirst shows the tab asking for login instead.
        main = Robolectric.buildActivity(NewMainActivity.class, new Intent().putExtra("toMine", true)).setup().get();
        return mine = find(main.getSupportFragmentManager().getFragments(), MyFragment.class);
    }

    <T extends View> T view(int id) {
        return mine.getView().findViewById(id);
    }

    /** A work by this user: "1" a draft, "2" sent for review; its id. */
    String work(String uid, String title, String type) {
        server.call("article/Article/twoAddContent", "userId", uid, "type", type, "headTitle", title, "imgAttributes", "[{\"url\":\"/img/s1.png\"}]");
        // The list read depends on the kind created: a draft ("1") is looked up in the drafts list
        // ("2"), and anything else in the works list ("1"). The id returned is data[0]'s, so it is
        // the new work's only while that entry leads the list.
        return first(arts(uid, type.equals("1") ? "2" : "1"), "zmanager_id");
    }

    /** The user's works of this type (1 works, 2 drafts, 3 bin, 4 contest) as the server lists them. */
    String arts(String uid, String type) {
        return server.call("user/User/myArticles", "userId", uid, "type", type);
    }

    static boolean liked(String json, String id) {
        // The [^}]* span keeps the match inside one JSON object, and isPraise must come after
        // zmanager_id there. For example, {"zmanager_id":"7","isPraise":"1"} matches for id 7, but
        // the same pair split across two objects does not.
        return json.matches(".*\"zmanager_id\":\"" + id + "\"[^}]*\"isPraise\":\"1\".*");
    }

    public static String first(String json, String field) {
        // An empty data array makes JsonArray.get(0) throw IndexOutOfBoundsException, so callers
        // must know at least one entry exists.
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get(field).getAsString();
    }

    void audit(String id, String result, String remark) {
        // Audits are made as a separate reviewer account. Result "1" is used before works are
        // collected or shown as approved, and "0" with a remark gives the reason later shown in
        // the works list.
        server.call("article/Article/auditArticle", "userId", server.user("13900000001"), "contentId", id, "result", result, "content", remark);
    }

    void follow(String from, String... to) {
        for (String t : to) server.call("concern/Concern/concern", "userId", from, "byUserId", t);
    }

    /** Lays the list out (past the double-tap guard) and clicks the view with this id in the row at position. */
    public static void click(RecyclerView rv, int position, int id) throws Exception {
        // A fixed 1080 by 5000 layout binds every row that fits in 5000 pixels. A position beyond
        // that has no holder, and the next line throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // Passing the row's own id clicks the whole row; any other id is looked up inside it.
        tap(row.getId() == id ? row : row.findViewById(id));
    }

    public static View pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks a button of the dialog on screen. */
    public static void dialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Idling runs what the click posted, such as a server call or a list update, before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String field(String json, String field) {
        // Unlike first, this reads data as a single object, the shape of user/User/info.
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data").get(field).getAsString();
    }

    public static <T> T find(List<Fragment> list, Class<T> type) {
        // Returns the first fragment of the type, or null when none is attached.
        for (Fragment f : list) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    <T> T tab(Class<T> type) {
        // The works, drafts, bin and contest pages live in MyFragment's child manager, not the
        // activity's.
        return find(mine.getChildFragmentManager().getFragments(), type);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void mineTabAsksForLoginFirst() throws Exception {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.rg_menu);
        ((RadioButton) tabs.getChildAt(4)).performClick();
        Intent to = next(main, LoginActivity.class);
        assertEquals("mine", to.getStringExtra("to"));
        assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
    }

    @Test
    public void mineTabShowsProfileGalleryNoticeAndSharesHomepage() throws Exception {
        String me = server.user("13800000002"), a = server.user("13800000003"), b = server.user("13800000004");
        // The setup gives one fan (a follows me), two follows (me to a and b) and one collection,
        // which are the counts asserted below.
        follow(a, me);
        follow(me, a, b);
        String w = work(a, "山", "2");
        audit(w, "1", "");
        server.call("collect/Collect/collect", "userId", me, "contentId", w);
        server.call("user/User/modifyInfo", "userId", me, "item", "DESCRIPTION", "value", "爱拍照");
        openMine("13800000002");
        // The profile fills in after the server answers, so the description is the signal that all
        // header fields are set.
        waitFor(() -> text(R.id.tv_user_info).length() > 0);
        assertEquals("爱拍照", text(R.id.tv_user_info));
        assertEquals("胶卷：0", text(R.id.tv_score));
        assertEquals("1", text(R.id.tv_user_level));
        assertEquals("1", text(R.id.tv_fan_num));
        assertEquals("2", text(R.id.tv_cares_num));
        assertEquals("1", text(R.id.tv_collect_num));
        assertEquals(LoginState.nickName, text(R.id.tv_person_name));
        assertEquals(View.INVISIBLE, view(R.id.tv_check).getVisibility());
        view(R.id.ll_pic_hub).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.rl_left).performClick();
        // The left header button opens a list dialog of four entries.
        assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void myWorksByYearLikeCommentEditDeleteAndReason() throws Exception {
        String me = server.user("13800000002"), w1 = work(me, "一", "2"), w2 = work(me, "二", "2"), w3 = work(me, "三", "2");
        audit(w1, "1", "");
        audit(w2, "1", "");
        audit(w3, "0", "太模糊");
        openMine("13800000002");
        RecyclerView rv = tab(WriteFragment.class).getView().findViewById(R.id.recycler_write);
        // Three works give five rows. The clicks below show positions 1 to 3 hold w3, w2 and w1,
        // newest first, with only the rejected w3 carrying a reason.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        click(rv, 1, R.id.tv_reason);
        assertEquals("太模糊", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dia_info)).getText().toString());
        dialog(R.id.tv_dia_sure);
        click(rv, 2, R.id.rl_operation);
        View pop = pop();
        pop.findViewById(R.id.rl_like).performClick();
        // Liking goes to the server, so the test polls the works listing until w2 shows isPraise
        // "1".
        waitFor(() -> liked(arts(me, "1"), w2));
        pop.findViewById(R.id.rl_commit).performClick();
        Intent detail = next(main, DynamicDetailActivity.class);
        assertTrue(detail.getBooleanExtra("isCommit", false));
        assertEquals(w2, detail.getStringExtra("contentId"));
        click(rv, 2, R.id.ll_edit);
        assertEquals(w2, next(main, EditWorksActivity.class).getStringExtra("contentId"));
        click(rv, 3, R.id.ll_dynamic);
        assertEquals(w1, next(main, DynamicDetailActivity.class).getStringExtra("contentId"));
        // After tv_dia_cancel is clicked in this delete dialog, the test waits for w1 to appear in
        // the bin (type 3) and for the list to lose one row.
        click(rv, 3, R.id.ll_del);
        dialog(R.id.tv_dia_cancel);
        waitFor(() -> arts(me, "3").contains("\"zmanager_id\":\"" + w1 + "\""));
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void draftsOpenAndDeleteForGood() throws Exception {
        String me = server.user("13800000002"), d1 = work(me, "草稿一", "1"), d2 = work(me, "草稿二", "1");
        openMine("13800000002");
        RecyclerView rv = tab(DraftFragment.class).getView().findViewById(R.id.recycler_draft);
        // Two drafts give four rows; position 1 is d2, the newer one, and position 2 is d1.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        tab(DraftFragment.class).refresh(); // the year header stays
        drain();
        assertEquals(4, rv.getAdapter().getItemCount());
        click(rv, 1, R.id.ll_dynamic);
        Intent edit = next(main, EditWorksActivity.class);
        assertEquals(d2, edit.getStringExtra("contentId"));
        assertTrue(edit.getBooleanExtra("isDraft", false));
        click(rv, 2, R.id.rl_dynamic_del);
        // Cancelling here keeps d1 in the drafts listing, while confirming removes it with no copy
        // in the bin.
        dialog(R.id.tv_dia_cancel);
        assertTrue(arts(me, "2").contains(d1));
        click(rv, 2, R.id.rl_dynamic_del);
        dialog(R.id.tv_dia_sure);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(arts(me, "3").contains("\"data\":[]"));
        assertTrue(!arts(me, "2").contains(d1));
    }

    @Test
    public void recycleBinRefreshViewRestoreAndDelete() throws Exception {
        String me = server.user("13800000002"), r1 = work(me, "一", "2"), r2 = work(me, "二", "2");
        // Deleted works move to the bin (type 3), which then lists them as four rows.
        server.call("article/Article/delArticle", "userId", me, "contentId", r1);
        server.call("article/Article/delArticle", "userId", me, "contentId", r2);
        openMine("13800000002");
        RecyclerView rv = tab(RecyckeBinFragment.class).getView().findViewById(R.id.recycler_recybin);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        ((ViewPager) view(R.id.vp_dynamic)).setCurrentItem(2);
        // Refreshing while the pager shows page 2 must keep the bin's four rows, year header
        // included.
        mine.onRefresh(); // the year header stays
        drain();
        assertEquals(4, rv.getAdapter().getItemCount());
        click(rv, 1, R.id.ll_dynamic);
        assertTrue(next(main, DynamicDetailActivity.class).getBooleanExtra("isReDynamic", false));
        // rl_edit_back plus confirm restores the entry at position 1 (r2). The list drops to three
        // rows and r2 reappears in listing type "2".
        click(rv, 1, R.id.rl_edit_back);
        dialog(R.id.tv_dia_sure);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertTrue(arts(me, "2").contains(r2));
        click(rv, 1, R.id.rl_dynamic_del);
        dialog(R.id.tv_dia_sure);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertTrue(arts(me, "3").contains("\"data\":[]"));
    }

    @Test
    public void workWithTwoPicturesShowsBoth() throws Exception {
        String me = server.user("13800000002");
        server.call("article/Article/twoAddContent", "userId", me, "type", "2", "headTitle", "双", "imgAttributes", "[{\"url\":\"/img/s1.png\"},{\"url\":\"/img/s2.png\"}]");
        openMine("13800000002");
        RecyclerView rv = tab(WriteFragment.class).getView().findViewById(R.id.recycler_write);
        // One work with two images gives three rows; its picture grid sits in row 1.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        RecyclerView grid = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_dynamic);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, FriendsFeedTest.row(grid, 1).findViewById(R.id.iv_dynamic).getVisibility());
    }

    @Test
    public void contestTabOnlyWithContestWorks() throws Exception {
        openMine("13800000002");
        waitFor(() -> text(R.id.tv_person_name).length() > 0);
        TabLayout tabs = view(R.id.tab_article);
        // Without contest works the page has three tabs. Two uploads through photo/Photo/upload
        // (its key is "userid", lower case) add a fourth, placed first.
        assertEquals(3, tabs.getTabCount());
        server.call("photo/Photo/upload", "userid", LoginState.userId, "title", "参赛一", "imginfo", "[{\"url\":\"/img/s1.png\"}]");
        server.call("photo/Photo/upload", "userid", LoginState.userId, "title", "参赛二", "imginfo", "[{\"url\":\"/img/s2.png\"}]");
        mine.onRefresh();
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("参赛", tabs.getTabAt(0).getText().toString());
        waitFor(() -> tab(MatchFragment.class) != null && tab(MatchFragment.class).getView() != null);
        RecyclerView rv = tab(MatchFragment.class).getView().findViewById(R.id.recycler_write);
        // Two contest works give four rows, and opening one passes articleType "4".
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        click(rv, 1, R.id.ll_dynamic);
        assertEquals("4", next(main, DynamicDetailActivity.class).getStringExtra("articleType"));
        // The loop runs twice (i = 1, 2), each time deleting whatever contest work is listed
        // first, so both are gone and the tab disappears.
        for (int i = 1; i < 3; i++)
            server.call("article/Article/delArticle", "userId", LoginState.userId, "contentId", first(arts(LoginState.userId, "4"), "zmanager_id"));
        mine.onRefresh();
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("创作", tabs.getTabAt(0).getText().toString());
        // A single contest upload with an empty image list is enough to bring the tab back.
        server.call("photo/Photo/upload", "userid", LoginState.userId, "title", "参赛三", "imginfo", "[]");
        mine.onRefresh();
        waitFor(() -> tabs.getTabCount() == 4);
        ViewPager pager = view(R.id.vp_dynamic);
        pager.setCurrentItem(0);
        // With the contest tab first, the bin page is at index 3. Moving from 0 to 3 and idling
        // must leave RecyckeBinFragment visible.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(RecyckeBinFragment.class).isVisible());
    }

    /** Taps the picture, picks a photo from the album, crops it at the ratio asked for and confirms. */
    void changePicture(int id, int ratioX, int ratioY) throws Exception {
        view(id).performClick();
        pop().findViewById(R.id.tv_from_pic).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        File photo = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 100 by 60 PNG in the cache dir stands in for the chosen photo; its path is handed
            // back under Matisse.EXTRA_PATHS as the picker's result.
            Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_PATHS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The two ratios are packed into one number so a single assertion covers both: 1:1 gives
        // 11 and 5:3 gives 53. This only tells them apart while each side is a single digit.
        assertEquals(ratioX * 10 + ratioY, crop.getIntExtra("scaleX", 0) * 10 + crop.getIntExtra("scaleY", 0));
        Activity edit = Robolectric.buildActivity(EditImageActivity.class, crop).setup().get();
        CropImageView cropView = edit.findViewById(R.id.crop_view);
        // The crop view loads the image after setup, so confirming before a cropped bitmap exists
        // would have nothing to save.
        waitFor(() -> cropView.getCroppedBitmap() != null);
        edit.findViewById(R.id.tv_complete).performClick();
        // The editor's own result code and intent are delivered to main as the answer to the crop
        // request, which starts the upload.
        shadowOf(main).receiveResult(crop, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void changeAvatarAndCoverOncePermitted() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // The device configuration is given a GL ES version value through the ActivityManager
        // shadow before the crop editor is built.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        String me = server.user("13800000002");
        openMine("13800000002");
        waitFor(() -> text(R.id.tv_person_name).length() > 0);
        view(R.id.iv_personal_head).performClick();
        pop().findViewById(R.id.tv_from_pic).performClick();
        // Before storage and camera are granted, choosing the album does not start the picker.
        assertTrue(!String.valueOf(shadowOf(main).getNextStartedActivity()).contains("Matisse"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The cover is recorded first so the later wait can tell when the cover upload has landed.
        String cover = field(server.call("user/User/info", "userId", me), "backgroundPic");
        changePicture(R.id.iv_personal_head, 1, 1);
        waitFor(() -> "更改成功".equals(ShadowToast.getTextOfLatestToast()));
        String head = field(server.call("user/User/info", "userId", me), "headPic");
        // The new head is a server image URL ending in a numeric .jpg name, and it must match both
        // the session and the stored "user" preferences.
        assertTrue(head.matches("http://.*/img/\\d+\\.jpg"));
        assertEquals(head, LoginState.userHead);
        assertEquals(head, SharedPreferenceUtils.readContent(main, "user", "userHead"));
        changePicture(R.id.iv_person_cover, 5, 3);
        waitFor(() -> !field(server.call("user/User/info", "userId", me), "backgroundPic").equals(cover));
        // Changing the cover must leave headPic and the stored head untouched.
        assertEquals(head, field(server.call("user/User/info", "userId", me), "headPic"));
        assertEquals(head, SharedPreferenceUtils.readContent(main, "user", "userHead"));
    }

    static String state(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void myFansAndFollowing() throws Exception {
        String me = server.user("13800000002"), a = server.user("13800000003"), b = server.user("13800000004"), c = server.user("13800000005");
        follow(a, me);
        follow(b, me);
        follow(me, a, c);
        openMine("13800000002");
        view(R.id.ll_mfans).performClick();
        Activity fans = Robolectric.buildActivity(MyFansActivity.class, next(main, MyFansActivity.class)).setup().get();
        RecyclerView rv = fans.findViewById(R.id.recycler_fans);
        // Two fans give three rows; row 0 is b, row 1 is a.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        click(rv, 0, R.id.ll_user);
        assertEquals(b, next(fans, UserInfoActivity.class).getStringExtra("personId"));
        assertEquals("+ 关注", state(rv, 0));
        click(rv, 0, R.id.tv_state);
        waitFor(() -> state(rv, 0).equals("互相关注"));
        // Tapping a mutual fan unfollows them: a's row turns to "+ 关注", and the server's follow
        // list then has b but not a.
        click(rv, 1, R.id.tv_state);
        waitFor(() -> state(rv, 1).equals("+ 关注"));
        String now = server.call("concern/Concern/myconcern", "userId", me);
        assertTrue(now.contains("\"USER_ID\":\"" + b) && !now.contains("\"USER_ID\":\"" + a));
        view(R.id.ll_mcare).performClick();
        Activity care = Robolectric.buildActivity(MyCareActivity.class, next(main, MyCareActivity.class)).setup().get();
        RecyclerView list = care.findViewById(R.id.recycler_care);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("互相关注", state(list, 0));
        assertEquals("已关注", state(list, 1));
        click(list, 1, R.id.tv_state);
        waitFor(() -> state(list, 1).equals("+ 关注"));
        // Tapping twice unfollows and follows c again, so the server must end with c still
        // followed.
        click(list, 1, R.id.tv_state);
        waitFor(() -> state(list, 1).equals("已关注"));
        assertTrue(server.call("concern/Concern/myconcern", "userId", me).contains("\"USER_ID\":\"" + c));
        click(list, 0, R.id.ll_user);
        assertEquals(b, next(care, UserInfoActivity.class).getStringExtra("personId"));
    }

    @Test
    public void myCollection() throws Exception {
        String me = server.user("13800000002"), a = server.user("13800000003"), w1 = work(a, "一", "2"), w2 = work(a, "二", "2");
        for (String w : new String[]{w1, w2}) {
            audit(w, "1", "");
            server.call("collect/Collect/collect", "userId", me, "contentId", w);
        }
        openMine("13800000002");
        view(R.id.ll_mcollect).performClick();
        Activity list = Robolectric.buildActivity(MyCollectActivity.class, next(main, MyCollectActivity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_collect);
        // Two collections give three rows; row 0 opens w2 and row 1 holds w1.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        click(rv, 0, R.id.ll_dynamic);
        assertEquals(w2, next(list, DynamicDetailActivity.class).getStringExtra("contentId"));
        click(rv, 1, R.id.rl_dynamic_title);
        assertEquals(a, next(list, UserInfoActivity.class).getStringExtra("personId"));
        click(rv, 1, R.id.rl_operation);
        View pop = pop();
        pop.findViewById(R.id.rl_like).performClick();
        // The popup's label turning to the liked text is the signal that the like reached the
        // server. The collection listing then shows w1 with isPraise "1".
        waitFor(() -> ((TextView) pop.findViewById(R.id.tv_good)).getText().toString().equals("已点赞"));
        assertTrue(liked(server.call("collect/Collect/mycollect", "userId", me), w1));
        pop.findViewById(R.id.rl_commit).performClick();
        Intent detail = next(list, DynamicDetailActivity.class);
        assertTrue(detail.getBooleanExtra("isCommit", false));
        assertEquals(w1, detail.getStringExtra("contentId"));
    }
}
