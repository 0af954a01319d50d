/*
 * Exercises the friends feed and the work detail screen against a stub server, checking each user
 * action in the app and on the server. feed() signs a user in, has the server create another user
 * with two works, starts the main screen and waits until both works are listed; most tests then
 * call open, which taps a row and builds the detail activity from the intent that tap started.
 * pos, row, at, item and items read the adapter's private data list by reflection, so assertions
 * see the same bean objects the screens change. Tests check those beans, the web view's last
 * loaded URL, popups, dialogs, toasts and server replies. The fields me, author, w1 and w2 are
 * filled by feed(), or by a test itself, before the test body reads them.
 */
package com.belraRex.newsagency.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.BindPhoneActivity;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.adapter.BaseRecyclerAdapter;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.custom.DynamicWebView;

import com.belraRex.newsagency.stubserver.StubServer;
import com.umeng.socialize.ShareAction;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Reading a work, likes, collects, comments, shares, follows and the feed's item menu. */
public class DynamicJobsTest extends ServerTest {
    /**
     * Ids of the signed-in user, the other user and the two works; they hold nothing until feed()
     * or the test has set them.
     */
    String me, author, w1, w2;

    /**
     * Runs before each test, so screens that check storage or camera permissions find them already
     * granted on the shadow application.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Lets the requests under way, and those their answers start, answer: before the server stops, so none reaches the next test. */
    static String login(StubServer server, String phone) {
        // Fills the static LoginState the app reads as the session: the id the server gives this
        // phone, the phone itself and the current time in milliseconds as a string. The id is also
        // returned so callers can keep it.
        LoginState.userId = server.user(phone);
        LoginState.phone = phone;
        LoginState.loginTime = String.valueOf(System.currentTimeMillis());
        return LoginState.userId;
    }

    /** Signed in, the feed with two works by another user: the main screen on its default tab. */
    RecyclerView feed() throws Exception {
        // Signing in comes before setup(), so LoginState is already filled when the activity's
        // lifecycle runs.
        me = login(server, "13800000001");
        author = server.user("13700000002");
        w1 = server.work(author, "晨雾");
        w2 = server.work(author, "夕照");
        // setup() runs create, start and resume, so the main screen's first requests begin here.
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_friends);
        // The condition uses > 0, so a work at index 0 does not count; the wait ends only when
        // both works sit after the first entry of the list.
        waitFor(() -> pos(list, w1) > 0 && pos(list, w2) > 0);
        drain();
        return list;
    }

    /**
     * Linear scan of the adapter data that compares zmanager_id only on work beans and skips
     * entries of other types. For data [x, bean w1, bean w2] with x not a bean, pos(w2) is 2; a
     * work that is not listed gives -1, as after it is hidden.
     */
    static int pos(RecyclerView list, String id) {
        List<Object> all = items(list);
        for (int i = 0; i < all.size(); i++)
            if (all.get(i) instanceof FriendsDynamic.DataBean && id.equals(((FriendsDynamic.DataBean) all.get(i)).getZmanager_id())) return i;
        return -1;
    }

    /** The row of this work, scrolled into view. */
    static View row(RecyclerView list, String id) {
        // The work must be listed: for -1 no view holder is found and at() throws on reading
        // itemView.
        return at(list, pos(list, id));
    }

    /** The view of a row, scrolled into view. */
    static View at(RecyclerView list, int p) {
        // Scrolling only asks for a new layout; idling the main looper runs the posted work, and
        // the measure and layout below place the holders so the holder for p can be found.
        list.scrollToPosition(p);
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY specs with the list's current width and height keep its size while laying its
        // children out again for the new scroll position.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    /**
     * Returns the live bean held by the adapter, so a change the detail screen makes to that
     * object is seen here; an absent id makes pos -1, and get(-1) throws.
     */
    static FriendsDynamic.DataBean item(RecyclerView list, String id) {
        return (FriendsDynamic.DataBean) items(list).get(pos(list, id));
    }

    @SuppressWarnings("unchecked")
    static List<Object> items(RecyclerView list) {
        // The field is looked up on BaseRecyclerAdapter, where data is declared, so this works for
        // any adapter built on it; the unchecked cast takes that field to be a List.
        return (List<Object>) field(list.getAdapter(), BaseRecyclerAdapter.class, "data");
    }

    /**
     * getDeclaredField searches only class c, not its superclasses, so c must be the declaring
     * class; any reflection failure becomes an AssertionError carrying the cause, which fails the
     * test.
     */
    static Object field(Object o, Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The latest popup the shadow application recorded, shown or dismissed; tests read it right
     * after the tap that opens one.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Scrolls to the end and drags on, as a user asks for the next page. */
    static void swipe(RecyclerView list) {
        // getItemCount() - 1 is the last position; with an empty adapter it is -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // y goes 300, 200, 50, 50 at x = 100: a down, moves up by 100 and then 150 pixels, and an
        // up at the last point, with event times 500 ms apart.
        int[] ys = {300, 200, 50, 50};
        for (int i = 0; i < 4; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list's context is the main activity, so the intent its row tap started is passed on, and
     * the extras the detail screen reads are the ones the app itself put there.
     */
    DynamicDetailActivity open(RecyclerView list, String id) throws Exception {
        tap(row(list, id));
        return Robolectric.buildActivity(DynamicDetailActivity.class, next((Activity) list.getContext())).setup().get();
    }

    @Test
    public void readWork() throws Exception {
        RecyclerView list = feed();
        DynamicDetailActivity d = open(list, w2);
        DynamicWebView web = d.findViewById(R.id.web_detail);
        // The loaded URL carries the work id and the signed-in user's id as query parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("Template/article?id=" + w2 + "&userId=" + me));
        TextView name = d.findViewById(R.id.tv_title_bar);
        // The title bar shows the author's name only once the author info has come from the
        // server.
        waitFor(() -> name.getText().toString().startsWith("用户"));
        // onPageFinished is called by hand because the shadow web view loads nothing; the wait
        // after it shows a finished page raises the feed bean's page view count to 1.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        waitFor(() -> "1".equals(item(list, w2).getPageview()));
        // Image URLs point at the stub server's own port and are passed as a JSON array of two
        // strings, with a matching array of two captions.
        String img = "\"http://127.0.0.1:" + server.port() + "/img/s";
        // Index 1 is the second image, so the viewer popup shows page 2 of 2 and the second
        // caption.
        web.openImage(1, "[" + img + "1.png\"," + img + "2.png\"]", "[\"一\",\"二\"]");
        shadowOf(Looper.getMainLooper()).idle();
        View pop = popup().getContentView();
        assertEquals("2/2", ((TextView) pop.findViewById(R.id.tv_page_num)).getText().toString());
        assertEquals("二", ((TextView) pop.findViewById(R.id.tv_img)).getText().toString());
        // Back first closes the image popup and leaves the activity open.
        d.onBackPressed();
        assertFalse(popup().isShowing());
        assertFalse(d.isFinishing());
    }

    @Test
    public void likeAndUnlikeKeepListsInStep() throws Exception {
        RecyclerView list = feed();
        DynamicDetailActivity d = open(list, w1);
        // A like in the detail screen must reach the feed's bean: isPraise and thumb_up_for both
        // become 1, and unliking sets both back to 0.
        tap(d.findViewById(R.id.rl_good));
        waitFor(() -> "1".equals(item(list, w1).getIsPraise()));
        assertEquals("1", item(list, w1).getThumb_up_for());
        tap(d.findViewById(R.id.rl_good));
        waitFor(() -> "0".equals(item(list, w1).getIsPraise()));
        assertEquals("0", item(list, w1).getThumb_up_for());
        // With the detail screen finished, the same toggle is done for w2 from the row's operation
        // menu and checked through the menu's label text and the bean.
        d.finish();
        tap(row(list, w2).findViewById(R.id.rl_operation));
        PopupWindow menu = popup();
        tap(menu.getContentView().findViewById(R.id.rl_like));
        TextView good = menu.getContentView().findViewById(R.id.tv_good);
        waitFor(() -> "已点赞".equals(good.getText().toString()));
        assertEquals("1", item(list, w2).getThumb_up_for());
        tap(menu.getContentView().findViewById(R.id.rl_like));
        waitFor(() -> "赞".equals(good.getText().toString()));
        assertEquals("0", item(list, w2).getIsPraise());
    }

    @Test
    public void collectAndUncollect() throws Exception {
        RecyclerView list = feed();
        DynamicDetailActivity d = open(list, w1);
        tap(d.findViewById(R.id.rl_collect));
        waitFor(() -> "1".equals(item(list, w1).getIsCollect()));
        // The server's collection list must contain the work id in its zmanager_id field, so the
        // state is checked both in the app's bean and on the server.
        assertTrue(server.call("collect/Collect/mycollect", "userId", me).contains("\"zmanager_id\":\"" + w1 + "\""));
        tap(d.findViewById(R.id.rl_collect));
        waitFor(() -> "0".equals(item(list, w1).getIsCollect()));
        // After uncollecting, the id must not appear anywhere in the reply.
        assertFalse(server.call("collect/Collect/mycollect", "userId", me).contains(w1));
    }

    @Test
    public void commentAndReply() throws Exception {
        RecyclerView list = feed();
        DynamicDetailActivity d = open(list, w1);
        DynamicWebView web = d.findViewById(R.id.web_detail);
        tap(d.findViewById(R.id.tv_comment));
        View pop = popup().getContentView();
        // Sending with an empty input shows a toast and sends no comment.
        tap(pop.findViewById(R.id.tv_ok));
        assertEquals("请输入内容", toast());
        ((EditText) pop.findViewById(R.id.et_input)).setText("好看");
        tap(pop.findViewById(R.id.tv_ok));
        // A posted comment reaches the page through a javascript: URL, and the first quoted
        // argument of that URL is taken as the comment id.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:addComment("));
        assertEquals("评论成功", toast());
        // Splitting on double quotes: for javascript:addComment("42",...) part 1 is 42.
        String commentId = shadowOf(web).getLastLoadedUrl().split("\"")[1];
        // handleUrl gets the URL schemes the page uses for replies: addreply names the comment and
        // the user answered, and addtworeply adds re_name for an answer to a reply.
        d.handleUrl("addreply://reply?commentId=" + commentId + "&byUserId=" + author);
        ((EditText) popup().getContentView().findViewById(R.id.et_input)).setText("谢谢");
        tap(popup().getContentView().findViewById(R.id.tv_ok));
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:addReply(\"" + LoginState.nickName + "\",\"谢谢\""));
        d.handleUrl("addtworeply://reply?commentId=" + commentId + "&byUserId=" + author + "&re_name=A");
        ((EditText) popup().getContentView().findViewById(R.id.et_input)).setText("再回");
        tap(popup().getContentView().findViewById(R.id.tv_ok));
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:addTwoReply(\"" + LoginState.nickName + "\",\"A\",\"再回\""));
        // The server's article page must contain the comment and both replies, so they were stored
        // and not only added to the web view.
        String page = server.call("template/Template/article", "id", w1);
        assertTrue(page, page.contains("好看") && page.contains("谢谢") && page.contains("再回"));
    }

    /** Login, a bound phone and the work's state gate the bar. */
    @Test
    public void detailGates() throws Exception {
        RecyclerView list = feed();
        DynamicDetailActivity d = open(list, w1);
        // An empty user id counts as signed out: each of the four bar actions must start the login
        // screen instead of acting.
        LoginState.userId = "";
        for (int id : new int[]{R.id.rl_good, R.id.rl_collect, R.id.ll_right, R.id.tv_comment}) {
            tap(d.findViewById(id));
            assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());
        }
        LoginState.userId = me;
        // Signed in with an empty phone, commenting must lead to the bind-phone screen.
        LoginState.phone = "";
        tap(d.findViewById(R.id.tv_comment));
        assertEquals(BindPhoneActivity.class.getName(), next(d).getComponent().getClassName());
        // With checkStatus 0 and userId equal to the signed-in user, the screen hides the comment
        // bar, shows the label asserted below on its right button and opens the editor with isEdit
        // true.
        Intent review = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("contentId", w1).putExtra("userId", me).putExtra("checkStatus", "0");
        DynamicDetailActivity mine = Robolectric.buildActivity(DynamicDetailActivity.class, review).setup().get();
        assertEquals(View.GONE, mine.findViewById(R.id.ll_commit).getVisibility());
        assertEquals("编辑", ((TextView) mine.findViewById(R.id.tv_ok)).getText().toString());
        tap(mine.findViewById(R.id.ll_right));
        assertTrue(next(mine).getBooleanExtra("isEdit", false));
    }

    @Test
    public void shareAndRepostToCircles() throws Exception {
        String[] cs = new String[4];
        RecyclerView list = feed();
        // Four circles owned by the signed-in user, created after feed() so me is set.
        for (int i = 0; i < 4; i++) cs[i] = server.circle(me, "圈" + i);
        DynamicDetailActivity d = open(list, w1);
        TextView name = d.findViewById(R.id.tv_title_bar);
        waitFor(() -> name.getText().length() > 0);
        // Clearing the static field lets the next asserts prove that this share set it.
        ShareAction.shared = null;
        tap(d.findViewById(R.id.rl_share));
        // Item 0 of the share dialog fills ShareAction.shared: the title is the author's name, a
        // fixed text and the work title, and the URL carries the article id.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(name.getText() + "的作品-晨雾", ShareAction.shared.getTitle());
        assertTrue(ShareAction.shared.toUrl().contains("article?id=" + w1));
        tap(d.findViewById(R.id.rl_share));
        // Item 4 starts the circle chooser with isShare set.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        Intent share = next(d);
        assertTrue(share.getBooleanExtra("isShare", false));
        ChooseFriendsActivity choose = Robolectric.buildActivity(ChooseFriendsActivity.class, share).setup().get();
        RecyclerView circles = choose.findViewById(R.id.recycler_choose);
        // The adapter reports five items for the four circles, so one entry besides the circles is
        // counted.
        waitFor(() -> circles.getAdapter().getItemCount() == 5);
        tap(choose.findViewById(R.id.ll_right));
        assertEquals("请至少选择一个圈子", toast());
        // Positions 1 to 4 are clicked in turn; the fourth click is refused with a toast, so three
        // circles stay chosen.
        for (int i = 1; i <= 4; i++) {
            circles.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            circles.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals("最多选取三个圈子", toast());
        tap(choose.findViewById(R.id.ll_right));
        waitFor(choose::isFinishing);
        assertEquals("分享成功", toast());
        int in = 0;
        // Counts the circles whose article list now holds the work: exactly three, the cap the
        // chooser keeps.
        for (String c : cs) if (server.call("circle/Circle/circleArticle", "circleId", c, "userId", me).contains("\"zmanager_id\":\"" + w1 + "\"")) in++;
        assertEquals(3, in);
    }

    @Test
    public void followAndUnfollowAuthor() throws Exception {
        RecyclerView list = feed();
        DynamicDetailActivity d = open(list, w1);
        TextView state = d.findViewById(R.id.tv_ok);
        // Waiting for both the follow label and the title makes sure the author info has loaded
        // before the tap.
        waitFor(() -> "关注".equals(state.getText().toString()) && ((TextView) d.findViewById(R.id.tv_title_bar)).getText().length() > 0);
        tap(d.findViewById(R.id.ll_right));
        waitFor(() -> "已关注".equals(state.getText().toString()));
        // The follow is checked on the server by the author's id in the USER_ID field.
        assertTrue(server.call("concern/Concern/myconcern", "userId", me).contains("\"USER_ID\":\"" + author + "\""));
        tap(d.findViewById(R.id.ll_right));
        waitFor(() -> "关注".equals(state.getText().toString()));
        assertFalse(server.call("concern/Concern/myconcern", "userId", me).contains(author));
    }

    @Test
    public void followAuthorBeforeTheirInfoHasArrived() throws Exception {
        me = login(server, "13800000001");
        author = server.user("13700000002");
        w1 = server.work(author, "晨雾");
        // The activity is only created and started, and the follow tap comes at once, before any
        // wait for the author info; the follow must still reach the server.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("contentId", w1).putExtra("userId", author);
        DynamicDetailActivity d = Robolectric.buildActivity(DynamicDetailActivity.class, open).create().start().get();
        tap(d.findViewById(R.id.ll_right));
        TextView state = d.findViewById(R.id.tv_ok);
        waitFor(() -> "已关注".equals(state.getText().toString()));
        assertTrue(server.call("concern/Concern/myconcern", "userId", me).contains("\"USER_ID\":\"" + author + "\""));
    }

    @Test
    public void reportAndHideFromFeedMenu() throws Exception {
        RecyclerView list = feed();
        Activity main = (Activity) list.getContext();
        tap(row(list, w1).findViewById(R.id.rl_operation));
        tap(popup().getContentView().findViewById(R.id.rl_report));
        // getRootView from a view inside the latest dialog gives its whole tree, where the input
        // and the confirm button are found.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).getRootView();
        tap(dialog.findViewById(R.id.tv_sure));
        // Confirming with an empty reason shows a toast and keeps the dialog open.
        assertEquals("请输入举报原因", toast());
        ((EditText) dialog.findViewById(R.id.et_create)).setText("盗图");
        tap(dialog.findViewById(R.id.tv_sure));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("举报成功", toast());
        tap(row(list, w2).findViewById(R.id.rl_operation));
        // This menu item removes w2 from the list while w1 stays, and the server's latest news for
        // this user no longer lists w2.
        tap(popup().getContentView().findViewById(R.id.rl_interesting));
        waitFor(() -> pos(list, w2) < 0);
        assertTrue(pos(list, w1) > 0);
        assertFalse(server.call("circle/Circle/lastestNews", "userId", me).contains("\"zmanager_id\":\"" + w2 + "\""));
        // Signed out, the same menu item starts login, and the assertNull after it checks that no
        // further intent follows that one.
        LoginState.userId = "";
        tap(row(list, w1).findViewById(R.id.rl_operation));
        tap(popup().getContentView().findViewById(R.id.rl_interesting));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertNull(next(main));
    }
}
