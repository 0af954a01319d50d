/*
 * Robolectric tests that drive the app against the test server while logged in as one user. They
 * cover another user's page, reached from a feed row, where the tests follow, open the fans and
 * following lists, view and like works, share, and zoom the head and cover images. They also cover
 * the multi-tab search: results, history and hot keys, following a user, joining a circle, and
 * likes kept in step across screens. setUp logs in `me` and creates `author`, and each test seeds
 * the author's works or circles before it builds any activity. The helpers `userPage` and `search`
 * open the screens the tests start from, `tab` reaches a search page's list, and `find` locates a
 * row by bean type. Lists fill from server replies, so checks on them poll with waitFor until a
 * count or field appears.
 */
package com.belraRex.newsagency.friends;

import static com.belraRex.newsagency.friends.DynamicJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.AboutPerson;
import com.belraRex.newsagency.bean.Friends;
import com.belraRex.newsagency.bean.ItemBreak;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.MultipleSearBean.DataBean.ArticlesBean;
import com.belraRex.newsagency.bean.MultipleSearBean.DataBean.CirclesBean;
import com.belraRex.newsagency.bean.MultipleSearBean.DataBean.UsersBean;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.custom.DynamicWebView;
import com.belraRex.newsagency.personal.MyCareActivity;
import com.belraRex.newsagency.personal.MyFansActivity;
import com.umeng.socialize.ShareAction;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Search and another user's page. */
public class SearchJobsTest extends ServerTest {
    /**
     * `me` is the id returned by login and is the actor in server calls; `author` is a second
     * server user whose content is searched and visited.
     */
    String me, author;

    @Before
    public void setUp() {
        // Grants storage and camera permissions on the shadowed application before any activity is
        // built in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        me = login(server, "13800000001");
        author = server.user("13700000002");
    }

    /** The author's page, reached from a name in the feed, with the author's first works loaded. */
    UserInfoActivity userPage(int works) throws Exception {
        // Creates works-1 extra works first and the tapped work `w` last. With works=12 that is
        // 作品1..作品11, then 作品. With works=1 the loop does not run.
        for (int i = 1; i < works; i++) server.work(author, "作品" + i);
        String w = server.work(author, "作品");
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recycler_friends);
        // Requires a position above 0, so a match at row 0 is not accepted.
        waitFor(() -> pos(feed, w) > 0);
        drain();
        // Tapping the row's title area starts the author's page; next(main) returns that intent,
        // and its personId must be the author.
        tap(row(feed, w).findViewById(R.id.rl_dynamic_title));
        Intent page = next(main);
        assertEquals(author, page.getStringExtra("personId"));
        UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class, page).setup().get();
        RecyclerView list = u.findViewById(R.id.recycler_person_detail);
        // The first page shows at most ten works plus two more rows (row 0 is the head). works=12
        // gives 10+2=12, and works=1 gives 3. The title-bar check waits for the name to arrive as
        // well.
        waitFor(() -> items(list).size() == Math.min(works, 10) + 2 && ((TextView) u.findViewById(R.id.tv_title_bar)).getText().length() > 0);
        return u;
    }

    @Test
    public void userPageInfoWorksShareAndZoom() throws Exception {
        // Twelve works is more than one page of ten, so the swipe below has a second page to load.
        UserInfoActivity u = userPage(12);
        RecyclerView list = u.findViewById(R.id.recycler_person_detail);
        String name = ((TextView) u.findViewById(R.id.tv_title_bar)).getText().toString();
        assertEquals(name, ((TextView) at(list, 0).findViewById(R.id.tv_person_name)).getText().toString());
        // After the swipe all 12 works are listed, giving 12+2=14 rows.
        swipe(list);
        waitFor(() -> items(list).size() == 14);
        // Clears the static share record so the assertions below see only the share made by this
        // tap.
        ShareAction.shared = null;
        tap(u.findViewById(R.id.ll_right));
        // Item index 2 of the share dialog produces the ShareAction whose title and URL are then
        // checked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(name, ShareAction.shared.getTitle());
        assertTrue(ShareAction.shared.toUrl().contains("userId=" + author));
        tap(at(list, 0).findViewById(R.id.iv_personal_head));
        PopupWindow zoom = popup();
        assertTrue(zoom.isShowing());
        // With the zoom popup showing, back closes the popup and must not finish the page.
        u.onBackPressed();
        assertFalse(zoom.isShowing() || u.isFinishing());
        tap(at(list, 0).findViewById(R.id.iv_person_cover));
        assertTrue(popup().isShowing());
    }

    @Test
    public void followFansAndFollowingOfUser() throws Exception {
        // Seeds a follow relation between the two users on the server before the page is built, so
        // the following list below has a row to show.
        server.call("concern/Concern/concern", "userId", author, "byUserId", me);
        UserInfoActivity u = userPage(1);
        RecyclerView list = u.findViewById(R.id.recycler_person_detail);
        View head = at(list, 0);
        tap(head.findViewById(R.id.tv_care));
        // Tapping follow must raise the fans count from 0 to 1. Each poll looks up row 0 again,
        // because the head row may be rebound.
        waitFor(() -> "1".equals(((TextView) at(list, 0).findViewById(R.id.tv_fans_num)).getText().toString()));
        assertTrue(server.call("concern/Concern/myfans", "userId", author).contains("\"USER_ID\":\"" + me + "\""));
        tap(at(list, 0).findViewById(R.id.ll_fans));
        Intent fans = next(u);
        // The fans list is opened with showState false for another user's page, so its rows hide
        // the follow-state area, as checked below.
        assertFalse(fans.getBooleanExtra("showState", true));
        Activity f = Robolectric.buildActivity(MyFansActivity.class, fans).setup().get();
        RecyclerView fl = f.findViewById(R.id.recycler_fans);
        waitFor(() -> fl.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, at(fl, 0).findViewById(R.id.ll_state).getVisibility());
        tap(at(list, 0).findViewById(R.id.ll_care));
        Activity c = Robolectric.buildActivity(MyCareActivity.class, next(u)).setup().get();
        RecyclerView cl = c.findViewById(R.id.recycler_care);
        waitFor(() -> cl.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, at(cl, 0).findViewById(R.id.ll_state).getVisibility());
        // Tapping follow again on the head view captured earlier unfollows, and the count falls
        // back to 0.
        tap(head.findViewById(R.id.tv_care));
        waitFor(() -> "0".equals(((TextView) at(list, 0).findViewById(R.id.tv_fans_num)).getText().toString()));
    }

    /** The page views a work's page reports reach the user page's row. */
    @Test
    public void userPageWorkViewsAndLikes() throws Exception {
        UserInfoActivity u = userPage(2);
        RecyclerView list = u.findViewById(R.id.recycler_person_detail);
        // Index 1 is the first work after the head row; its zmanager_id keys both row() and
        // item().
        String w = ((FriendsDynamic.DataBean) items(list).get(1)).getZmanager_id();
        row(list, w).performClick();
        DynamicDetailActivity d = Robolectric.buildActivity(DynamicDetailActivity.class, next(u)).setup().get();
        DynamicWebView web = d.findViewById(R.id.web_detail);
        // Calls onPageFinished by hand with the last loaded URL, so the detail page can report its
        // view. The user page's row must then show a page view of 1.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        waitFor(() -> "1".equals(item(list, w).getPageview()));
        // Likes the work from the user page's operation popup; the open detail page must then show
        // the liked icon.
        tap(row(list, w).findViewById(R.id.rl_operation));
        tap(popup().getContentView().findViewById(R.id.rl_like));
        waitFor(() -> "1".equals(item(list, w).getIsPraise()));
        assertEquals("1", item(list, w).getThumb_up_for());
        assertEquals(R.mipmap.real_good, shadowOf(((ImageView) d.findViewById(R.id.iv_good)).getDrawable()).getCreatedFromResId());
    }

    /** The search screen from the feed's search bar, with a keyword entered. */
    MultipleSearchActivity search(String key) throws Exception {
        // Taps the feed's search bar and builds the search screen from the intent that tap
        // started.
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_search));
        MultipleSearchActivity s = Robolectric.buildActivity(MultipleSearchActivity.class, next(main)).setup().get();
        // Runs the posted main-looper work before the keyword is typed.
        shadowOf(Looper.getMainLooper()).idle();
        EditText et = s.findViewById(R.id.et_search);
        et.setText(key);
        // Fires the search through the editor action. It returns without waiting, so callers poll
        // for results.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return s;
    }

    static RecyclerView tab(MultipleSearchActivity s, int i) {
        // Reads the activity's private `fragments` list and takes the i-th fragment's result list.
        // Going by the tests, 0 is all, 1 is works, 2 is users and 3 is circles.
        return ((Fragment) ((List<?>) field(s, MultipleSearchActivity.class, "fragments")).get(i)).getView().findViewById(R.id.recycler_search);
    }

    /**
     * Returns the list position of the n-th item (counting from 0) of the given type, or -1 if
     * there is none.
     */
    static int find(RecyclerView list, Class<?> type, int n) {
        List<Object> all = items(list);
        // Because of the &&, n is counted down only on a type match. With n=1 the loop skips the
        // first match and returns the second.
        for (int i = 0; i < all.size(); i++) if (type.isInstance(all.get(i)) && n-- == 0) return i;
        return -1;
    }

    @Test
    public void searchAllFourTypes() throws Exception {
        // All three names contain the key 用户, so two works and one circle match the search.
        String w1 = server.work(author, "用户的晨雾"), w2 = server.work(author, "用户的夕照"), c = server.circle(author, "用户圈");
        MultipleSearchActivity s = search("用户");
        RecyclerView all = tab(s, 0);
        waitFor(() -> items(all).size() == 11);
        // Asking for match index 1 requires at least two user rows in the all tab.
        assertTrue(find(all, UsersBean.class, 1) > 0);
        assertEquals(c, "" + ((CirclesBean) items(all).get(find(all, CirclesBean.class, 0))).getId());
        // The first article row must be w2, the later of the two works.
        assertEquals(w2, ((ArticlesBean) items(all).get(find(all, ArticlesBean.class, 0))).getZmanager_id());
        // Tapping the second section break switches the pager to page 2, the users tab.
        tap(at(all, find(all, ItemBreak.class, 1)));
        ViewPager vp = s.findViewById(R.id.vp_search);
        assertEquals(2, vp.getCurrentItem());
        waitFor(() -> items(tab(s, 2)).size() == 3);
        vp.setCurrentItem(1);
        waitFor(() -> pos(tab(s, 1), w1) >= 0 && pos(tab(s, 1), w2) >= 0);
        vp.setCurrentItem(3);
        waitFor(() -> items(tab(s, 3)).size() == 2);
        // Back while results are shown returns to the keyword panel and does not leave the screen.
        s.onBackPressed();
        assertEquals(View.VISIBLE, s.findViewById(R.id.scroll_search).getVisibility());
    }

    @Test
    public void hotAndHistoryKeysAndClearing() throws Exception {
        server.work(author, "晨雾");
        MultipleSearchActivity s = search("晨雾");
        // The history panel stays hidden while a search is running.
        assertEquals(View.GONE, s.findViewById(R.id.ll_history_search).getVisibility());
        waitFor(() -> items(tab(s, 0)).size() == 3);
        ((EditText) s.findViewById(R.id.et_search)).setText("");
        View history = s.findViewById(R.id.ll_history_search), hot = s.findViewById(R.id.ll_hot_search);
        // Emptying the box must bring back both the history and the hot-key panels.
        waitFor(() -> history.getVisibility() == View.VISIBLE && hot.getVisibility() == View.VISIBLE);
        TagFlowLayout tags = s.findViewById(R.id.tag_history);
        // The key just searched becomes the first history tag.
        assertEquals("晨雾", ((TextView) tags.getChildAt(0)).getText().toString());
        // Clicking the tag refills the box and searches again, which hides the keyword panel.
        tags.getChildAt(0).performClick();
        assertEquals("晨雾", ((EditText) s.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.GONE, s.findViewById(R.id.scroll_search).getVisibility());
        waitFor(() -> items(tab(s, 0)).size() == 3);
        // Deleting history hides the panel and also empties the server's stored history keys.
        tap(s.findViewById(R.id.ll_del_search));
        waitFor(() -> history.getVisibility() == View.GONE);
        assertTrue(server.call("base/Fsearch/getSearchKeys", "userId", me).contains("\"historyKeys\":[]"));
    }

    @Test
    public void followUserAndJoinCircleFromResults() throws Exception {
        String c = server.circle(author, "用户圈");
        MultipleSearchActivity s = search("用户");
        ViewPager vp = s.findViewById(R.id.vp_search);
        vp.setCurrentItem(2);
        RecyclerView users = tab(s, 2);
        waitFor(() -> items(users).size() == 3);
        // `a` is 0 if the first user row is the author and 1 otherwise, so the author must be one
        // of the first two rows.
        int a = ((AboutPerson.DataBean) items(users).get(0)).getUSER_ID() == Integer.parseInt(author) ? 0 : 1;
        tap(at(users, a).findViewById(R.id.tv_state));
        // Follow state is read from the row's bean, which must flip to "1" and, after the second
        // tap, back to "0".
        waitFor(() -> "1".equals(((AboutPerson.DataBean) items(users).get(a)).getIsConcern()));
        assertTrue(server.call("concern/Concern/myconcern", "userId", me).contains("\"USER_ID\":\"" + author + "\""));
        tap(at(users, a).findViewById(R.id.tv_state));
        waitFor(() -> "0".equals(((AboutPerson.DataBean) items(users).get(a)).getIsConcern()));
        vp.setCurrentItem(3);
        RecyclerView circles = tab(s, 3);
        waitFor(() -> items(circles).size() == 2);
        // An empty userId counts as logged out, so the join tap must open LoginActivity and not
        // join.
        LoginState.userId = "";
        tap(at(circles, 0).findViewById(R.id.iv_join));
        assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
        // Restores the login so the next tap actually joins the circle on the server.
        LoginState.userId = me;
        tap(at(circles, 0).findViewById(R.id.iv_join));
        waitFor(() -> "1".equals(((Friends.DataBean) items(circles).get(0)).getIsJoin()));
        assertTrue(server.call("circle/Circle/myCircleMore", "userId", me).contains("\"id\":\"" + c + "\""));
    }

    /** A like from a work's page reaches the result lists it was opened from. */
    @Test
    public void likeFromResultsKeptInStep() throws Exception {
        String w = server.work(author, "用户的晨雾");
        MultipleSearchActivity s = search("用户");
        RecyclerView all = tab(s, 0);
        waitFor(() -> items(all).size() > 3);
        // `p` is the position of the first work row in the all tab.
        int p = find(all, ArticlesBean.class, 0);
        tap(at(all, p).findViewById(R.id.rl_operation));
        tap(popup().getContentView().findViewById(R.id.rl_like));
        // Keeps the bean object itself. The waits below read it directly, so likes must be written
        // into this same object and not into a replacement.
        ArticlesBean row = (ArticlesBean) items(all).get(p);
        waitFor(() -> "1".equals(row.getIsPraise()));
        tap(at(all, p));
        tap(at(all, p));
        DynamicDetailActivity d = Robolectric.buildActivity(DynamicDetailActivity.class, next(s)).setup().get();
        // The work is already liked, so the detail page's like button unlikes it, and the search
        // row's like flag and count drop to 0.
        tap(d.findViewById(R.id.rl_good));
        waitFor(() -> "0".equals(row.getIsPraise()));
        assertEquals("0", row.getThumb_up_for());
        ViewPager vp = s.findViewById(R.id.vp_search);
        vp.setCurrentItem(1);
        waitFor(() -> pos(tab(s, 1), w) >= 0);
        // After the works tab has loaded, a like from the detail page must reach both the works
        // tab's item and the all tab's bean.
        tap(d.findViewById(R.id.rl_good));
        waitFor(() -> "1".equals(item(tab(s, 1), w).getIsPraise()) && "1".equals(row.getIsPraise()));
        assertEquals("1", item(tab(s, 1), w).getThumb_up_for());
    }
}
