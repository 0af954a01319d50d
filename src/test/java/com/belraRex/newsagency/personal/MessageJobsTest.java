/*
 * Drives the app's message features in Robolectric against the server from ServerTest. These
 * features are the unread badge on the main screen, the message centre's category rows and tabs, a
 * single category's list, locally stored system messages, and push intents handled by
 * MipushActivity. Each test sets LoginState directly through login, seeds data with the post
 * helpers (follows, a work, a review, a like), opens an activity and waits with waitFor for its
 * asynchronous loads. Read marks and deletions are then checked both on screen and on the server
 * through inbox and unread. The server helpers send the me field, so login must run before them.
 */
package com.belraRex.newsagency.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.MipushActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.MsgDetail;
import com.belraRex.newsagency.database.LocalDataStore;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.friends.FriendsDetailActivity;
import com.belraRex.newsagency.friends.UserInfoActivity;
import com.belraRex.newsagency.utils.SharedPreferenceUtils;
import com.belraRex.newsagency.video.VideoDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The unread badge, the message centre, a category's messages and push notifications (a phone-sized screen,
 * so the centre's category list and its tab pager both fit). */
@Config(qualifiers = "h800dp")
public class MessageJobsTest extends ServerTest {
    /**
     * Application context for SharedPreferences, LocalDataStore and intents; JUnit builds a new
     * test instance per test method, so this is resolved once per test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * User id of the logged-in user, sent as userId or byUserId by the server helpers; login sets
     * it, so it must run before any of them.
     */
    private String me;

    @Before
    public void grant() {
        // Runs before every test and grants storage and camera permissions to the application, so
        // runtime permission checks in the screens pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Posts form fields under /mobile_app/ and parses the reply as a JSON object, synchronously.
     * kv holds names and values in turn: post(p, "userId", "5", "type", "2") sends userId=5 and
     * type=2. An odd count makes kv[i + 1] throw ArrayIndexOutOfBoundsException, and a reply that
     * is not a JSON object makes getAsJsonObject throw.
     */
    private JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        return new JsonParser().parse(new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port()
                + "/mobile_app/" + path).post(b.build()).build()).execute().body().string()).getAsJsonObject();
    }

    private void login(String phone) {
        // Skips the login screen by writing LoginState directly; the id from server.user is kept
        // in me too, and loginTime is the current time in milliseconds.
        LoginState.userId = me = server.user(phone);
        LoginState.loginTime = String.valueOf(System.currentTimeMillis());
    }

    private String follower(int n) throws Exception {
        // The phone is "138000000" followed by 10 + n, so n = 1 gives 13800000011 and n = 12 gives
        // 13800000022; n from 0 to 89 keeps it eleven digits. Each follow adds one message to my
        // type "2" inbox.
        String u = server.user("138000000" + (10 + n));
        post("concern/Concern/concern", "userId", u, "byUserId", me);
        return u;
    }

    private JsonArray inbox(String type) throws Exception {
        // Asks for up to 99 rows so one page holds every message a test creates; type "2" is where
        // follow messages land.
        return post("message/Message/busMeslist", "userId", me, "type", type, "rows", "99").getAsJsonArray("data");
    }

    private int unread(int um) throws Exception {
        // Index um picks one category from the server's summary list; index 2 is the follow
        // category, as the message centre test shows by its title and count.
        return post("message/Message/mesList", "userId", me).getAsJsonArray("data").get(um).getAsJsonObject().get("count").getAsInt();
    }

    /** A work of mine, reviewed by the reviewer (a review notice) and liked by a fan (an interaction). */
    private String likedWork() throws Exception {
        // The data field is a JSON array holding one JSON-encoded string with headTitle; of the
        // two pictures, a.jpg is the one the like message later passes on as the share image.
        post("article/Article/addContent", "userId", me, "type", "2", "data", "[\"{\\\"headTitle\\\":\\\"Dusk\\\"}\"]", "picUrls", "a.jpg,b.jpg");
        // The new work is first in myArticles, so element 0 gives its id.
        String id = post("user/User/myArticles", "userId", me).getAsJsonArray("data").get(0).getAsJsonObject().get("zmanager_id").getAsString();
        // Result "1" is a pass, the same value the review tests read back as status 1 after
        // passing a work.
        post("article/Article/auditArticle", "userId", server.user("13900000001"), "contentId", id, "result", "1");
        post("praise/Praise/praise", "userId", server.user("13800000099"), "contentId", id, "typeId", "1");
        return id;
    }

    /**
     * The extra JSON is inserted unquoted after "extra":, so callers must pass a complete JSON
     * object; the body's title T is what a url push later shows as the page title.
     */
    private static Intent push(String extra) {
        return new Intent(RuntimeEnvironment.getApplication(), MipushActivity.class)
                .putExtra("body", "{\"body\":{\"title\":\"T\"},\"extra\":" + extra + "}");
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Goes through dispatchTouchEvent, so an OnTouchListener on the badge sees the tap, which
     * performClick would bypass.
     */
    private static void tapBadge(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    /** Drags the row left far enough to uncover its delete menu, then taps the menu. */
    private static void swipeDelete(RecyclerView list, int row) {
        // row is a child index of the RecyclerView, not an adapter position, so the row must be
        // laid out on screen.
        View r = list.getChildAt(row);
        // The drag starts 20 px inside the list's right edge at the row's vertical centre, then
        // moves 40 px and then 400 px left before lifting.
        float y = r.getTop() + r.getHeight() / 2f, x = list.getWidth() - 20;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 40, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 400, y);
        touch(list, MotionEvent.ACTION_UP, x - 400, y);
        View menu = r.findViewById(R.id.rl_del);
        // Child 1 of the row is the sliding content; it must have moved left by exactly the menu's
        // width, within 0.1 px, or the test fails here instead of at the later deletion check.
        assertEquals(-menu.getWidth(), ((ViewGroup) r).getChildAt(1).getTranslationX(), 0.1);
        menu.performClick();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Builds and sets up an activity of the given type from the Intent that next returns for
        // it from the from activity.
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    private MsgListDetailActivity category(String umType) {
        // Opens one category's list directly, with a fixed title and the category chosen by
        // umType.
        return Robolectric.buildActivity(MsgListDetailActivity.class, new Intent(app, MsgListDetailActivity.class)
                .putExtra("msgTitle", "t").putExtra("umType", umType)).setup().get();
    }

    @Test
    public void badgeAddsLocalUnreadToServerCountAndRefreshesOnResumeAndLikeEvent() throws Exception {
        login("13900000011");
        // msgId "2" matches the id of the system message stored below, the value the system list
        // itself records after loading.
        SharedPreferenceUtils.saveContent(app, "user", "2", "msgId");
        LocalDataStore store = new LocalDataStore(app);
        MsgDetail.DataBean sys = new MsgDetail.DataBean();
        sys.setId("2");
        sys.setRead_status("0");
        store.saveMessage(sys, "systemMessage");
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        View badge = main.get().findViewById(R.id.tv_msg_num);
        // Only the local unread system message exists now, so a visible badge shows the local
        // count is added to the server's.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // After every local system message is marked read, a pause and resume must hide the badge,
        // so the count is re-read on resume.
        store.updateAllMessageStatus("systemMessage", 1);
        main.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
        // A new follower adds one unread server message, which alone brings the badge back after
        // the next resume.
        follower(1);
        main.pause().resume();
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The push carries that follow message's id; opening it must hide the badge without
        // another pause and resume of the main screen.
        String newsId = inbox("2").get(0).getAsJsonObject().get("id").getAsString();
        Robolectric.buildActivity(MipushActivity.class, push("{\"newsId\":\"" + newsId + "\"}")).setup();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void messageCentreNeedsLoginShowsCategoriesAndATapOnACountMarksItRead() throws Exception {
        // A blank user id and a zero login time form a logged-out session, in which the centre
        // button leads to LoginActivity.
        LoginState.userId = "";
        LoginState.loginTime = "0";
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.rl_right).performClick();
        assertNotNull(next(main, LoginActivity.class));
        login("13900000012");
        // Runs pending main-looper work so anything queued while logged out has finished before
        // the session changes.
        shadowOf(Looper.getMainLooper()).idle();
        follower(1);
        follower(2);
        SharedPreferenceUtils.saveContent(app, "user", "2", "msgId");
        MsgDetail.DataBean sys = new MsgDetail.DataBean();
        sys.setId("2");
        sys.setMsg_content("月赛");
        sys.setRead_status("0");
        new LocalDataStore(app).saveMessage(sys, "systemMessage");
        main.findViewById(R.id.rl_right).performClick();
        MessagesActivity centre = open(main, MessagesActivity.class);
        RecyclerView rows = centre.findViewById(R.id.recycler_msg);
        // Four category rows: row 2 is the follow category and row 0 the system one.
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("关注消息", text(rows.getChildAt(2), R.id.tv_msg_title));
        // Two followers give the follow row a count of 2, and the one unread local system message
        // gives row 0 a count of 1 with its content as the preview.
        assertEquals("2", text(rows.getChildAt(2), R.id.tv_msg_num));
        assertEquals("1", text(rows.getChildAt(0), R.id.tv_msg_num));
        assertEquals("月赛", text(rows.getChildAt(0), R.id.tv_msg_content));
        assertEquals(4, ((TabLayout) centre.findViewById(R.id.tab_msg)).getTabCount());
        // A one-element array lets the anonymous observer set a flag that the waitFor lambda can
        // read, as both capture only effectively final variables.
        boolean[] reread = {false};
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reread[0] = true;
            }
        });
        // Tapping the follow count hides it at once; the observer fires when the list reloads, and
        // by then the server's count for that category is 0.
        tapBadge(rows.getChildAt(2).findViewById(R.id.tv_msg_num));
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.tv_msg_num).getVisibility());
        waitFor(() -> reread[0]);
        assertEquals(0, unread(2));
        // Lets 100 ms of queued main-thread work run so the rows are rebound before row 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1", text(rows.getChildAt(0), R.id.tv_msg_num));
        // Tapping the system count marks the local messages read, leaving no unread local system
        // message and putting the empty-state text in the preview.
        tapBadge(rows.getChildAt(0).findViewById(R.id.tv_msg_num));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, new LocalDataStore(app).getUnreadCount("systemMessage"));
        assertEquals("暂无未读消息", text(rows.getChildAt(0), R.id.tv_msg_content));
    }

    @Test
    public void categoryTabOpensTargetMarksReadAndSwipesToDelete() throws Exception {
        login("13900000013");
        follower(1);
        String newest = follower(2);
        MessagesActivity centre = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        // The centre's pager holds four fragments, one per category; index 2 is the follow tab.
        waitFor(() -> centre.getSupportFragmentManager().getFragments().size() == 4);
        Fragment tab = centre.getSupportFragmentManager().getFragments().get(2);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_msg);
        waitFor(() -> list.getChildCount() == 3);
        // Rows are newest first, so row 0 opens the profile of the second follower, passed as
        // personId.
        list.getChildAt(0).performClick();
        assertEquals(newest, next(centre, UserInfoActivity.class).getStringExtra("personId"));
        // Opening a message hides its unread marker and marks it read on the server, leaving 1 of
        // 2 unread in category 2.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.tv_msg_status).getVisibility() == View.GONE);
        // waitFor's lambda cannot throw checked exceptions, so a failed server call is rethrown as
        // an AssertionError.
        waitFor(() -> { try { return unread(2) == 1; } catch (Exception e) { throw new AssertionError(e); } });
        // Child 1 is the older message; deleting it must remove it from both the list and the
        // server inbox.
        swipeDelete(list, 1);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(1, inbox("2").size());
    }

    @Test
    public void categoryScreenPagesOpensTargetsAndDeletes() throws Exception {
        login("13900000014");
        String oldest = follower(1);
        // Followers 1 to 12 give 12 follow messages, more than one page.
        for (int i = 2; i <= 12; i++) follower(i);
        MessagesActivity centre = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        RecyclerView rows = centre.findViewById(R.id.recycler_msg);
        waitFor(() -> rows.getChildCount() == 4);
        rows.getChildAt(2).performClick();
        MsgListDetailActivity detail = open(centre, MsgListDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recycler_msg);
        // The first page gives 11 items, 10 messages plus one more; scrolling to position 10 loads
        // the last 2, giving 13 items for 12 messages.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.smoothScrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Position 11 is the last message, the oldest follow.
        list.scrollToPosition(11);
        // Idles so the layout has put position 11 on screen before findViewByPosition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View last = list.getLayoutManager().findViewByPosition(11);
        last.performClick();
        assertEquals(oldest, next(detail, UserInfoActivity.class).getStringExtra("personId"));
        // swipeDelete takes a child index, so the adapter position's view is converted with
        // indexOfChild.
        swipeDelete(list, list.indexOfChild(last));
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // 12 follows minus the deleted one leaves 11 on the server.
        assertEquals(11, inbox("2").size());
    }

    @Test
    public void categoryRowsOpenTheLikedWorkAndTheMineTab() throws Exception {
        login("13900000015");
        // One work gives a like message in category 1 and a review notice in category 3; each list
        // shows two children for its single message.
        String work = likedWork();
        MsgListDetailActivity likes = category("1");
        RecyclerView list = likes.findViewById(R.id.recycler_msg);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // The like row starts its target asynchronously, so the test waits for a started activity
        // before reading it.
        waitFor(() -> shadowOf(likes).peekNextStartedActivity() != null);
        Intent detail = next(likes, DynamicDetailActivity.class);
        assertEquals(work, detail.getStringExtra("contentId"));
        // The share image is the first of the work's two pictures.
        assertEquals("a.jpg", detail.getStringExtra("shareImage"));
        MsgListDetailActivity reviews = category("3");
        RecyclerView list3 = reviews.findViewById(R.id.recycler_msg);
        waitFor(() -> list3.getChildCount() == 2);
        list3.getChildAt(0).performClick();
        // A review notice opens the main screen on the Mine tab.
        assertTrue(next(reviews, NewMainActivity.class).getBooleanExtra("toMine", false));
    }

    @Test
    public void systemMessagesAreKeptLocallyAtMostFortyWithReadState() throws Exception {
        login("13900000016");
        // Category 0 is the system list; loading it records "2" as msgId and shows three children.
        MsgListDetailActivity first = category("0");
        RecyclerView list = first.findViewById(R.id.recycler_msg);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("2", SharedPreferenceUtils.readContent(app, "user", "msgId"));
        assertEquals("活动", text(list.getChildAt(0), R.id.tv_msg_title));
        // A second open has the three rows as soon as setup returns, with no wait.
        MsgListDetailActivity again = category("0");
        RecyclerView list2 = again.findViewById(R.id.recycler_msg);
        assertEquals(3, list2.getChildCount());
        // Child 1 is a link message: it opens ArticleActivity on the page URL and marks that
        // message read, leaving one unread locally.
        list2.getChildAt(1).performClick();
        Intent page = next(again, ArticleActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("/page/info"));
        LocalDataStore store = new LocalDataStore(app);
        assertEquals(1, store.getUnreadCount("systemMessage"));
        // Deleting row 0 removes it from the local store, leaving one message.
        swipeDelete(list2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, store.getMessages("systemMessage").size());
        MsgDetail.DataBean m = new MsgDetail.DataBean();
        m.setRead_status("0");
        // One reused bean saves 50 unread messages with ids 10 to 59; the store keeps 40 of them,
        // with id 59 first.
        for (int i = 10; i < 60; i++) {
            m.setId("" + i);
            store.saveMessage(m, "systemMessage");
        }
        assertEquals(40, store.getMessages("systemMessage").size());
        assertEquals("59", store.getMessages("systemMessage").get(0).getId());
    }

    @Test
    public void pushOpensUserBehindLoginAndVideo() throws Exception {
        LoginState.userId = "";
        LoginState.loginTime = "0";
        // msg_type 2 with content 7 is a user push; when logged out it goes to LoginActivity
        // carrying the user id and a flag to open that user afterwards.
        Activity a = Robolectric.buildActivity(MipushActivity.class, push("{\"msg_type\":\"2\",\"msg_content\":\"7\"}")).setup().get();
        Intent gate = next(a, LoginActivity.class);
        assertEquals("7", gate.getStringExtra("personId"));
        assertTrue(gate.getBooleanExtra("toUserInfo", false));
        login("13900000017");
        Activity b = Robolectric.buildActivity(MipushActivity.class, push("{\"msg_type\":\"0\",\"msg_content\":\"video://?k=301\"}")).setup().get();
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        VideoDetailActivity video = open(b, VideoDetailActivity.class);
        assertEquals("延时摄影：日落", ((TextView) video.findViewById(R.id.tv_video_title)).getText().toString());
    }

    @Test
    public void pushTypesPickTheirTargetAndAnEmptyContentOpensNothing() throws Exception {
        login("13900000018");
        String work = likedWork();
        Activity w = Robolectric.buildActivity(MipushActivity.class, push("{\"msg_type\":\"1\",\"msg_content\":\"" + work + "\"}")).setup().get();
        waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
        assertEquals(work, next(w, DynamicDetailActivity.class).getStringExtra("contentId"));
        Activity u = Robolectric.buildActivity(MipushActivity.class, push("{\"msg_type\":\"0\",\"msg_content\":\"user://?k=9\"}")).setup().get();
        assertEquals("9", next(u, UserInfoActivity.class).getStringExtra("personId"));
        Activity c = Robolectric.buildActivity(MipushActivity.class, push("{\"msg_type\":\"8\",\"msg_content\":\"5\"}")).setup().get();
        assertEquals("5", next(c, FriendsDetailActivity.class).getStringExtra("circleId"));
        // Type 9 needs no content at all.
        Activity m = Robolectric.buildActivity(MipushActivity.class, push("{\"msg_type\":\"9\"}")).setup().get();
        assertTrue(next(m, NewMainActivity.class).getBooleanExtra("toMine", false));
        Activity p = Robolectric.buildActivity(MipushActivity.class, push("{\"msg_type\":\"0\",\"msg_content\":\"url://?k=http://127.0.0.1/page/info\"}")).setup().get();
        Intent page = next(p, ArticleActivity.class);
        assertEquals("http://127.0.0.1/page/info", page.getStringExtra("url"));
        assertEquals("T", page.getStringExtra("title"));
        // An empty msg_content starts nothing, even after every queued task has run.
        Activity e = Robolectric.buildActivity(MipushActivity.class, push("{\"msg_type\":\"2\",\"msg_content\":\"\"}")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(e).getNextStartedActivity());
    }
}
