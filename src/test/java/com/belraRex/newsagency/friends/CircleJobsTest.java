/*
 * Exercises the circle screens reached from the friends-circle feed on the main screen. These are
 * a circle's detail list with its join button, members, share, likes and post links; the member
 * list where the creator makes managers; the my-circles tabs; and circle creation through login,
 * real-name checks and a cropped cover. Before each test, circleWithTwoPosts grants storage and
 * camera permissions and puts one user's circle with two shared works on the server. feed() builds
 * the main screen, openCircle and myCircles tap from that feed, and the target activity is then
 * built from the intent next() reports. Identity is held in static LoginState fields set by
 * login().
 */
package com.belraRex.newsagency.friends;

import static com.belraRex.newsagency.fragment.FriendsFeedTest.circle;
import static com.belraRex.newsagency.fragment.FriendsFeedTest.pull;
import static com.belraRex.newsagency.fragment.FriendsFeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.fragment.FriendsFeedTest;
import com.belraRex.newsagency.personal.EditImageActivity;
import com.belraRex.newsagency.personal.RealNameActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.umeng.socialize.ShareAction;
import com.zhihu.matisse.Matisse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** A circle, its members, my circles and creating one, all reached from the friends-circle feed. */
public class CircleJobsTest extends ServerTest {
    /**
     * owner is the user id made from the first phone number, and street is the id of the circle
     * created for it.
     */
    String owner, street;
    NewMainActivity main;

    @Before
    public void circleWithTwoPosts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        owner = server.user("13800000021");
        street = circle(server, owner, "街拍");
        // The two works are shared one after the other, and the circle's post list shows the later
        // title first.
        for (String title : new String[]{"街景一", "街景二"}) server.call("article/Article/shareArticle", "contentId", server.work(owner, title), "circleIds", street);
    }

    String login(String phone) {
        return FriendsFeedTest.login(server, phone);
    }

    String join(String phone) {
        server.call("circle/Circle/joinCircle", "userId", server.user(phone), "circleId", street);
        // Returns the member's user id so tests can match it against server rows and intent
        // extras.
        return server.user(phone);
    }

    /** The main screen's feed, loaded. */
    RecyclerView feed() throws Exception {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_friends);
        // Waits for the feed request. Row 0 of this list holds the my-circles strip that
        // openCircle and myCircles use.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        return list;
    }

    /** Taps the circle at pos in the feed's my-circles strip and opens its screen. */
    FriendsDetailActivity openCircle(int pos) throws Exception {
        RecyclerView strip = row(feed(), 0).findViewById(R.id.recycler_join);
        // The strip fills asynchronously. In these tests, position 0 is the default circle 摄影圈 and
        // position 1 is street.
        waitFor(() -> strip.getAdapter().getItemCount() > pos);
        tap(row(strip, pos).findViewById(R.id.rl_friends));
        FriendsDetailActivity detail = Robolectric.buildActivity(FriendsDetailActivity.class, next(main)).setup().get();
        // The header name is filled by a request, so an empty name means the circle has not loaded
        // yet.
        waitFor(() -> text(row(detail.findViewById(R.id.recycler_friends_detail), 0), R.id.tv_friends_name).length() > 0);
        return detail;
    }

    /** My circles, opened by the "more" of the feed's circle strip. */
    MyFriendsActivity myCircles() throws Exception {
        row(feed(), 0).findViewById(R.id.iv_join_more).performClick();
        return Robolectric.buildActivity(MyFriendsActivity.class, next(main)).setup().get();
    }

    static String screen(Activity a) {
        // Keeps the simple name of the next started screen. The greedy ".*\\." removes everything
        // up to the last dot, so ".activity.LoginActivity" becomes "LoginActivity".
        return next(a).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static String names(Activity a, int listId) {
        String out = "";
        RecyclerView list = a.findViewById(listId);
        // Stops one short of the adapter count, leaving out the last item. With three items it
        // reads rows 0 and 1 and joins their names with spaces.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) out += text(row(list, i), R.id.tv_friends_name) + " ";
        return out.trim();
    }

    @Test
    public void circleShowsHeadMembersAndPostsJoinsQuitsSharesAndLikes() throws Exception {
        // Two joiners plus the owner give the header its "3人" count and three avatars.
        join("13800000022");
        join("13800000023");
        login("13800000023");
        FriendsDetailActivity detail = openCircle(1);
        RecyclerView list = detail.findViewById(R.id.recycler_friends_detail);
        // Four items: the header, the two posts, and one trailing item.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View head = row(list, 0);
        assertEquals("街拍 3人 已加入", text(head, R.id.tv_friends_name) + " " + text(head, R.id.tv_join_num) + " " + text(head, R.id.tv_join));
        assertEquals(3, ((RecyclerView) head.findViewById(R.id.recycler_join_user)).getAdapter().getItemCount());
        assertEquals("街景二 街景一", text(row(list, 1), R.id.tv_friends_title) + " " + text(row(list, 2), R.id.tv_friends_title));

        // Tapping the label while joined quits the circle. The server check confirms in_circle 0
        // for the current user before the second tap rejoins.
        head.findViewById(R.id.tv_join).performClick();
        waitFor(() -> text(row(list, 0), R.id.tv_join).equals("+ 加入"));
        assertTrue(server.call("circle/Circle/circleListDetail", "userId", LoginState.userId, "circleId", street).contains("\"in_circle\":0"));
        row(list, 0).findViewById(R.id.tv_join).performClick();
        waitFor(() -> text(row(list, 0), R.id.tv_join).equals("已加入"));

        tap(detail.findViewById(R.id.ll_right));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The share carries a link ending in the circle id, together with the circle's title.
        assertTrue(ShareAction.shared.toUrl().endsWith("circle?circleId=" + street) && ShareAction.shared.getTitle().equals("街拍"));

        row(list, 1).findViewById(R.id.rl_operation).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("赞", text(pop, R.id.tv_good));
        pop.findViewById(R.id.rl_like).performClick();
        waitFor(() -> text(row(list, 1), R.id.tv_like_num).equals("1点赞"));
        // The popup view opened before the like updates its label in place once the like goes
        // through.
        assertEquals("已点赞", text(pop, R.id.tv_good));
        pop.findViewById(R.id.rl_commit).performClick();
        Intent comment = next(detail);
        // The comment entry opens the post detail with isCommit set. Tapping the row itself opens
        // the detail with the post title, and tapping its title bar opens the author's page.
        assertTrue(comment.getComponent().getClassName().endsWith("DynamicDetailActivity") && comment.getBooleanExtra("isCommit", false));
        row(list, 2).performClick();
        assertEquals("街景一", next(detail).getStringExtra("title"));
        row(list, 2).findViewById(R.id.rl_dynamic_title).performClick();
        assertEquals(owner, next(detail).getStringExtra("personId"));
    }

    @Test
    public void shareOnACircleThatFailedToLoadDoesNothing() throws Exception {
        login("13800000022");
        // Circle id 999 has no entry on the test server, so the detail load fails.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendsDetailActivity.class).putExtra("circleId", "999");
        FriendsDetailActivity detail = Robolectric.buildActivity(FriendsDetailActivity.class, open).setup().get();
        drain();
        // Captured before the tap, so assertSame proves that the share tap opened no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(detail.findViewById(R.id.ll_right));
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aLongDescriptionStartsFoldedUnderItsArrow() throws Exception {
        String night = server.user("13800000029");
        // Four description lines are more than the two the header shows while folded.
        server.call("circle/Circle/createCircle", "createUserId", night, "title", "夜景", "description", "一\n二\n三\n四", "titleImg", "");
        // Pulls the first "id" value out of the JSON with a lazy match; (?s) lets the match span
        // line breaks.
        String id = server.call("circle/Circle/myCreateCircle", "userId", night).replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendsDetailActivity.class).putExtra("circleId", id);
        FriendsDetailActivity detail = Robolectric.buildActivity(FriendsDetailActivity.class, open).setup().get();
        RecyclerView list = detail.findViewById(R.id.recycler_friends_detail);
        waitFor(() -> text(row(list, 0), R.id.tv_friends_name).equals("夜景"));
        // The fold arrow appears only after the text has been laid out, so the test waits for it.
        waitFor(() -> row(list, 0).findViewById(R.id.iv_display).getVisibility() == View.VISIBLE);
        TextView info = row(list, 0).findViewById(R.id.tv_friends_info);
        assertEquals(2, info.getMaxLines());
        tap(row(list, 0).findViewById(R.id.iv_display));
        // The arrow raises the line limit from 2 to 100.
        assertEquals(100, info.getMaxLines());
    }

    /** Taps join, then pulls to refresh; the join label shown afterwards. */
    String tapJoinAndRefresh(FriendsDetailActivity detail) throws Exception {
        RecyclerView list = detail.findViewById(R.id.recycler_friends_detail);
        row(list, 0).findViewById(R.id.tv_join).performClick();
        SwipeRefreshLayout swipe = detail.findViewById(R.id.swipe_refresh);
        // The refresh reloads the header from the server, so the returned label shows the server's
        // state and not only a local change from the tap.
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        return text(row(list, 0), R.id.tv_join);
    }

    @Test
    public void joinIsLeftAloneForGuestsTheDefaultCircleAndItsCreator() throws Exception {
        // As a guest, the join tap leaves the label as it was and starts the login screen.
        FriendsDetailActivity detail = openCircle(0);
        assertEquals("摄影圈", text(row(detail.findViewById(R.id.recycler_friends_detail), 0), R.id.tv_friends_name));
        assertEquals("+ 加入", tapJoinAndRefresh(detail));
        assertEquals("LoginActivity", screen(detail));
        login("13800000022");
        // A logged-in non-member on the default circle still sees "+ 加入" after tap and refresh.
        assertEquals("+ 加入", tapJoinAndRefresh(openCircle(0)));
        login("13800000021");
        // The creator of street, at position 1, still sees "已加入" after tapping.
        assertEquals("已加入", tapJoinAndRefresh(openCircle(1)));
    }

    @Test
    public void theCreatorLongPressesMembersToMakeAndUnmakeManagers() throws Exception {
        String first = join("13800000022");
        join("13800000023");
        login("13800000021");
        FriendsDetailActivity detail = openCircle(1);
        row(detail.findViewById(R.id.recycler_friends_detail), 0).findViewById(R.id.rl_friends_user).performClick();
        Intent open = next(detail);
        Activity users = Robolectric.buildActivity(FriendsUserActivity.class, open).setup().get();
        RecyclerView list = users.findViewById(R.id.recycler_friends_user);
        // Four items: the creator, the two joiners and one trailing item.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("圈主", text(row(list, 0), R.id.tv_permission));
        // performLongClick returns false when no listener handles it, so the creator's own row
        // offers no dialog.
        assertTrue(!row(list, 0).performLongClick());
        // Each step lists the label before, the dialog title, the type the server should store for
        // the first joiner, and the label after. The second step undoes the first.
        for (String[] step : new String[][]{{"", "是否设为管理员?", "1", "管理员"}, {"管理员", "是否取消管理员?", "0", ""}}) {
            assertEquals(step[0], text(row(list, 1), R.id.tv_permission));
            row(list, 1).performLongClick();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(step[1], text(dialog, R.id.tv_dia_title));
            dialog.findViewById(R.id.tv_dia_sure).performClick();
            waitFor(() -> text(row(list, 1), R.id.tv_permission).equals(step[3]));
            // Matching the exact type and USER_ID pair in the server list shows that the change
            // was saved, not only displayed.
            assertTrue(server.call("circle/Circle/circleUserMore", "circleId", street).contains("\"type\":" + step[2] + ",\"USER_ID\":\"" + first + "\""));
        }
        row(list, 1).performClick();
        assertEquals(first, next(users).getStringExtra("personId"));

        login("13800000023");
        // The same intent is rebuilt for a plain member, whose long press is not handled.
        Activity asMember = Robolectric.buildActivity(FriendsUserActivity.class, open).setup().get();
        RecyclerView others = asMember.findViewById(R.id.recycler_friends_user);
        waitFor(() -> others.getAdapter().getItemCount() == 4);
        assertTrue(!row(others, 1).performLongClick());
        // With an empty userId, tapping a member leads to login instead of the profile.
        LoginState.userId = "";
        row(others, 1).performClick();
        assertEquals("LoginActivity", screen(asMember));
    }

    @Test
    public void myCirclesShowJoinedRecommendedAndCreatedWhenAllowed() throws Exception {
        String me = join("13800000022");
        login("13800000022");
        // me is in street and in its own 夜景; owner adds 风光. So joined lists "街拍 夜景", recommended
        // lists "摄影圈 风光", and created lists "夜景".
        circle(server, me, "夜景");
        circle(server, owner, "风光");
        MyFriendsActivity my = myCircles();
        TabLayout tabs = my.findViewById(R.id.tab_friends);
        waitFor(() -> tabs.getTabCount() == 3 && (names(my, R.id.recycler_join) + "/" + names(my, R.id.recycler_recommend) + "/"
                + names(my, R.id.recycler_create)).equals("街拍 夜景/摄影圈 风光/夜景"));
        assertEquals("加入的推荐的创建的", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText());
        row(my.findViewById(R.id.recycler_join), 0).findViewById(R.id.rl_friends).performClick();
        assertEquals(street, next(my).getStringExtra("circleId"));

        login("13900000003");
        // circleFlag is set to 1 before opening, and the screen resets it to 0 for this user. With
        // 0, the created tab is left out and two tabs remain.
        LoginState.circleFlag = 1;
        TabLayout barred = myCircles().findViewById(R.id.tab_friends);
        waitFor(() -> LoginState.circleFlag == 0);
        assertEquals(2, barred.getTabCount());
    }

    /** Picks a field on the edit menu and types its text into the popup. */
    static void edit(Activity create, int field, String text) {
        tap(create.findViewById(field));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) pop.findViewById(R.id.et_input)).setText(text);
        pop.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void createCircleAfterLoginAndRealNameWithACroppedCover() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        // Reports OpenGL ES 2.0 in the device configuration, with the major version in the high 16
        // bits, before any screen is built.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        MyFriendsActivity my = myCircles();
        tap(my.findViewById(R.id.rl_create));
        // Guests go to login, and a logged-in user without a card number goes to real-name
        // verification. Create opens only after modifyRealInfo and a reloaded userInfoHead.
        assertEquals("LoginActivity", screen(my));
        String me = login("13800000024");
        my = myCircles();
        waitFor(() -> LoginState.userInfoHead != null);
        tap(my.findViewById(R.id.rl_create));
        assertEquals("RealNameActivity", screen(my));
        server.call("user/Settings/modifyRealInfo", "userId", me, "name", "张三", "cardType", "1", "idnum", "110101199001011234");
        my = myCircles();
        // myCircles rebuilds the screen, so userInfoHead is fetched again, now with the card
        // number.
        waitFor(() -> !LoginState.userInfoHead.getData().getCard_no().isEmpty());
        tap(my.findViewById(R.id.rl_create));
        Intent open = next(my);
        Activity create = Robolectric.buildActivity(CreateFriendsActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, create.findViewById(R.id.iv_tip).getVisibility());
        tap(create.findViewById(R.id.tv_see));
        // The tip hides on tv_see, and the screen rebuilt at the end still has it hidden, so the
        // dismissal is kept.
        assertEquals(View.GONE, create.findViewById(R.id.iv_tip).getVisibility());

        tap(create.findViewById(R.id.tv_create));
        // Validation order: the description is checked first while nothing is filled, then the
        // cover once name and description are set.
        assertEquals("请输入圈子描述", ShadowToast.getTextOfLatestToast());
        tap(create.findViewById(R.id.iv_add));
        edit(create, R.id.ll_name, "街拍");
        edit(create, R.id.ll_info, "城市的夜晚");
        tap(create.findViewById(R.id.tv_create));
        assertEquals("请上传圈子封面", ShadowToast.getTextOfLatestToast());

        tap(create.findViewById(R.id.ll_picture));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_from_pic).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        File photo = new File(create.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 200x100 PNG is written to the cache dir, because the picked path is passed on
            // to cropping.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_PATHS, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals("10:7", crop.getIntExtra("scaleX", 0) + ":" + crop.getIntExtra("scaleY", 0));
        Activity edit = Robolectric.buildActivity(EditImageActivity.class, crop).setup().get();
        // Cropping runs asynchronously; tapping complete before a bitmap exists would give no
        // result.
        waitFor(() -> ((CropImageView) edit.findViewById(R.id.crop_view)).getCroppedBitmap() != null);
        tap(edit.findViewById(R.id.tv_complete));
        // The edit screen's own result code and intent are fed back to the create screen as the
        // returned result.
        shadowOf(create).receiveResult(crop, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> "封面上传成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(create.findViewById(R.id.tv_create));
        // "街拍" is taken by the circle made in setup, so the name is refused and the screen stays
        // open.
        waitFor(() -> "圈子名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!create.isFinishing());
        edit(create, R.id.ll_name, "夜色");
        tap(create.findViewById(R.id.tv_create));
        waitFor(create::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        String made = server.call("circle/Circle/myCreateCircle", "userId", me);
        // The stored record holds the new title, a cover under /img/ with a numeric .jpg name, and
        // the description, in that field order; made is the failure message.
        assertTrue(made, made.matches(".*\"title\":\"夜色\",\"title_img\":\"http://[^\"]*/img/\\d+\\.jpg\",\"description\":\"城市的夜晚\".*"));
        Activity again = Robolectric.buildActivity(CreateFriendsActivity.class, open).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.iv_tip).getVisibility());
    }
}
