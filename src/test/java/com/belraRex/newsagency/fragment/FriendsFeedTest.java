/*
 * Drives the main screen's friends feed through Robolectric against the stub server: each test
 * seeds users, circles and works with server calls, starts NewMainActivity with openFeed, then
 * waits for the adapter to reach an expected row count before reading rows. rows() renders the
 * whole list as one string, so a single assertion checks post order, ad placement, the head and
 * the foot together. Paging is driven by swipeUpAtEnd and refreshing by pull. Taps on banner pages
 * and ads are checked through the next Intent the activity started.
 */
package com.belraRex.newsagency.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.fragment.adapter.FriendsListAdapter;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.national.NationalListActivity;
import com.belraRex.newsagency.personal.EnrollActivity;
import com.belraRex.newsagency.stubserver.StubServer;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The friends-circle feed, the main screen's default tab, and the pages its banner and ads open. */
public class FriendsFeedTest extends ServerTest {
    ActivityController<NewMainActivity> controller;
    NewMainActivity main;
    RecyclerView list;

    void openFeed() {
        // Granting storage and camera up front keeps permission prompts from blocking the
        // activity's setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        main = controller.get();
        // The list is looked up once per openFeed, so after a second openFeed these fields point
        // at the new activity's views.
        list = main.findViewById(R.id.recycler_friends);
    }

    /** Waits for n rows and the top banner. */
    void loaded(int n) throws Exception {
        // The count is head + posts + ads + foot: 12 works give 10 posts on page one, 3 ads, head
        // and foot, so 15. Page two adds 2 posts and 1 ad, making 18. Also waiting for a banner
        // makes sure the head's data has arrived, not just the rows.
        waitFor(() -> list.getAdapter().getItemCount() == n && ((FriendsListAdapter) list.getAdapter()).getBanners().size() > 0);
    }

    /**
     * LoginState is static, so the session set here stays for every later read in the same
     * process. The bannerAndAdsOpenTheirPages test relies on it being read at tap time, not at
     * activity start.
     */
    public static String login(StubServer server, String phone) {
        LoginState.userId = server.user(phone);
        LoginState.loginTime = String.valueOf(System.currentTimeMillis());
        LoginState.phone = phone;
        return LoginState.userId;
    }

    /** A circle its owner creates; returns its id. */
    public static String circle(StubServer server, String owner, String title) {
        // The id comes from element 0 of the owner's created-circle list. It is the new circle
        // only while that entry comes first, as it does on an owner's first circle.
        server.call("circle/Circle/createCircle", "createUserId", owner, "title", title, "description", title + "简介", "titleImg", "");
        return new JsonParser().parse(server.call("circle/Circle/myCreateCircle", "userId", owner)).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** The row at pos, scrolled into view. */
    public static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        // Re-measuring at the current size and laying out binds the holder for pos after the
        // scroll. Without this, findViewHolderForAdapterPosition gives null and the itemView read
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Each row: a post's title, "ad" and its view type for an ad, head, foot. */
    String rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = row(list, i).findViewById(R.id.tv_friends_title);
            int type = list.getAdapter().getItemViewType(i);
            // Row types 0 and 1 are head and foot. A row with a title view is a post, and any
            // other row is reported as "ad" plus its type, e.g. "ad4" or "ad5".
            out.add(type == 0 ? "head" : type == 1 ? "foot" : t != null ? t.getText().toString() : "ad" + type);
        }
        return out.toString();
    }

    /** A finger drawn up the list from its last row, then let go. */
    void swipeUpAtEnd() {
        row(list, list.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 300, moves to y 100 after 300 ms and lifts at 600 ms, a
        // 200-pixel upward drag starting from the last row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 100, 0));
        // Idling for a second lets any load-more work posted by the scroll run before the caller
        // checks rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A pull to refresh: the spinner shows and the layout's own listener runs (its animation's end never comes here). */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true);
        // The field is private in SwipeRefreshLayout, so reflection is the only way to reach it. A
        // renamed field throws NoSuchFieldException, and a layout with no listener set makes the
        // next line throw NullPointerException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    @Test
    public void feedShowsBannerCirclesPostsAndAdsPagedAndRefreshed() throws Exception {
        String owner = server.user("13800000012"), street = circle(server, owner, "街拍");
        circle(server, owner, "风光");
        for (int i = 1; i <= 12; i++) server.work(owner, "作品" + i);
        // The viewer logs in and joins only the first circle, which is what the head's join strip
        // shows below.
        server.call("circle/Circle/joinCircle", "userId", login(server, "13800000011"), "circleId", street);
        openFeed();
        loaded(15);
        // type 6 ads at list positions 1 (contest), 3 (column, view type 5) and 5 (page); the one at 12 waits for page 2
        assertEquals("[head, ad4, 作品12, ad5, 作品11, ad4, 作品10, 作品9, 作品8, 作品7, 作品6, 作品5, 作品4, 作品3, foot]", rows());
        View head = row(list, 0);
        ViewGroup banner = head.findViewById(R.id.banner_item);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("摄影大赛征稿", ((TextView) banner.getChildAt(1)).getText().toString());
        RecyclerView strip = head.findViewById(R.id.recycler_join);
        assertEquals("街拍", text(row(strip, 1), R.id.tv_friends_name));
        // The strip holds two entries for a viewer who joined one circle; the joined circle is at
        // position 1.
        assertEquals(2, strip.getAdapter().getItemCount());

        swipeUpAtEnd();
        loaded(18);
        assertEquals("[head, ad4, 作品12, ad5, 作品11, ad4, 作品10, 作品9, 作品8, 作品7, 作品6, 作品5, ad4, 作品4, 作品3, 作品2, 作品1, foot]", rows());
        tap(row(list, 12).findViewById(R.id.iv_ad)); // an ad placed with page 2 opens titled
        assertEquals("器材推荐", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        // A second swipe at the end with nothing left does not change the count, so row 17 is
        // still the foot, now showing its end text.
        swipeUpAtEnd();
        assertEquals("没有更多了", text(row(list, 17), R.id.foot_view_item_tv));

        server.work(owner, "作品13");
        // Refreshing drops page two: the list goes back to 15 rows, now starting at the newest
        // work, 作品13.
        pull(main.findViewById(R.id.swipe_refresh));
        loaded(15);
        assertEquals("[head, ad4, 作品13, ad5, 作品12, ad4, 作品11, 作品10, 作品9, 作品8, 作品7, 作品6, 作品5, 作品4, foot]", rows());
    }

    @Test
    public void failedNextPageLoadsOnTheNextScroll() throws Exception {
        String owner = server.user("13800000012");
        for (int i = 1; i <= 12; i++) server.work(owner, "作品" + i);
        openFeed();
        loaded(15);
        // While upgradeCode is set, the first page-two request fails. Clearing it lets the next
        // swipe fetch that page, giving the same 18 rows a successful load gives.
        server.upgradeCode = "500";
        swipeUpAtEnd();
        drain();
        server.upgradeCode = null;
        swipeUpAtEnd();
        drain();
        assertEquals("[head, ad4, 作品12, ad5, 作品11, ad4, 作品10, 作品9, 作品8, 作品7, 作品6, 作品5, ad4, 作品4, 作品3, 作品2, 作品1, foot]", rows());
    }

    @Test
    public void feedIsSavedAndShownAtNextStartBeforeTheServerAnswers() throws Exception {
        String owner = server.user("13800000012");
        circle(server, owner, "街拍");
        for (int i = 1; i <= 3; i++) server.work(owner, "作品" + i);
        openFeed();
        // One circle and 3 works give 8 rows: head, 3 posts, 3 ads and foot.
        loaded(8);
        String shown = rows();
        assertEquals("[head, ad4, 作品3, ad5, 作品2, ad4, 作品1, foot]", shown);
        controller.pause().stop().destroy();

        // The server property is moved away from the stub before the second start. rows() is then
        // read right after setup, without waiting, so what it shows must come from the first run's
        // saved feed.
        System.setProperty("newsagency.server", "http://127.0.0.1:9");
        openFeed();
        assertEquals(shown, rows());
        assertEquals(2, ((ViewPager) ((ViewGroup) row(list, 0).findViewById(R.id.banner_item)).getChildAt(0)).getAdapter().getCount());
        // The join strip restored from the save has one entry here, for an owner of one circle,
        // against two in the first test.
        assertEquals(1, ((RecyclerView) row(list, 0).findViewById(R.id.recycler_join)).getAdapter().getItemCount());
    }

    @Test
    public void bannerAndAdsOpenTheirPages() throws Exception {
        for (int i = 1; i <= 3; i++) server.work(server.user("13800000012"), "作品" + i);
        openFeed();
        loaded(8);
        ViewPager pager = (ViewPager) ((ViewGroup) row(list, 0).findViewById(R.id.banner_item)).getChildAt(0);
        // The first banner page opens ArticleActivity titled with the contest name.
        tap(pager.getChildAt(0));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName() + "摄影大赛征稿", page.getComponent().getClassName() + page.getStringExtra("title"));
        tap(row(list, 5).findViewById(R.id.iv_ad));
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertTrue(ad.getStringExtra("url").endsWith("/page/info"));

        tap(row(list, 3).findViewById(R.id.iv_ad));
        // The column ad at position 3 starts its page only after further work, hence the wait
        // before reading the intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent column = shadowOf(main).getNextStartedActivity();
        assertEquals(NationalListActivity.class.getName() + " 1 城市影像 true", column.getComponent().getClassName() + " "
                + column.getStringExtra("managerId") + " " + column.getStringExtra("national_word") + " " + column.getBooleanExtra("isTag", false));

        // The contest ad at position 1 needs a session: with no LoginState it opens LoginActivity,
        // and after login() the same tap opens EnrollActivity.
        tap(row(list, 1).findViewById(R.id.iv_ad));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login(server, "13800000013");
        tap(row(list, 1).findViewById(R.id.iv_ad));
        Intent enrol = shadowOf(main).getNextStartedActivity();
        assertEquals(EnrollActivity.class.getName(), enrol.getComponent().getClassName());
        Robolectric.buildActivity(EnrollActivity.class, enrol).setup();
        // The intent kept from the position-5 ad is replayed here, to check that the page it opens
        // shows its title.
        Activity article = Robolectric.buildActivity(ArticleActivity.class, ad).setup().get();
        assertEquals("影展预告", ((TextView) article.findViewById(R.id.tv_title_bar)).getText().toString());
    }
}
