/*
 * Robolectric tests of the Discover tab's six pages, each on a fresh main screen with its page tab
 * selected through the TabLayout. Lists are waited on until their adapters hold the expected
 * count. They are then laid out at a fixed 480×9000 size so every needed row has a view holder to
 * read or click. Opened screens are checked by the class of the next started intent, and the video
 * test also builds VideoDetailActivity from that intent.
 */
package com.belraRex.newsagency.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.custom.SampleCoverVideo;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.utils.StaticString;
import com.belraRex.newsagency.video.VideoDetailActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** T0 Discover: its six pages, each item opening its page. */
public class DiscoverJobsTest extends ServerTest {
    /**
     * Kept so the player test can drive the main screen through pause and stop.
     */
    private ActivityController<NewMainActivity> ctl;
    private NewMainActivity main;
    private TabLayout tabs;

    /** The main screen, the Discover tab tapped, then its page tab. */
    private Fragment page(int i) {
        ctl = Robolectric.buildActivity(NewMainActivity.class).setup();
        main = ctl.get();
        tab(0);
        tabs = main.findViewById(R.id.tab_discover);
        // Each call builds a new main screen; later pages in the same test are reached with select
        // instead.
        return select(i);
    }

    private Fragment select(int i) {
        tabs.getTabAt(i).select();
        idle();
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vg_discover)).getAdapter()).getItem(i);
    }

    /** A tap on the main screen's bottom tab. */
    private void tab(int i) {
        ((RadioGroup) main.findViewById(R.id.rg_menu)).getChildAt(i).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(Fragment f, int id, int count) throws Exception {
        RecyclerView rv = f.getView().findViewById(id);
        // Waits because the rows come from a stub server reply handled on another thread.
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /** The list laid out whole, then its row i. */
    public static View row(RecyclerView rv, int i) {
        // The fixed height is tall enough for all the rows these tests use to get view holders.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 9000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private Intent opened(Class<?> screen) {
        Intent next = next(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Scrolled to the end, the list settles idle there. */
    public static void scrollEnd(RecyclerView rv) {
        row(rv, 0);
        // Scrolled 50 px after the layout, then given a second of looper time so the scroll
        // finishes and the list is idle again.
        rv.smoothScrollBy(0, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void videoListOpensDetail() throws Exception {
        RecyclerView rv = list(page(0), R.id.recycler_video, 3);
        // Row 1's title is checked here; row 0 is the one opened below.
        assertEquals("航拍：海岸", text(row(rv, 1), R.id.tv_video_title));
        row(rv, 0).performClick();
        Intent detail = opened(VideoDetailActivity.class);
        // The detail screen built from the started intent must show row 0's title and text.
        VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get();
        assertEquals("延时摄影：日落", ((TextView) screen.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("一段日落延时", ((TextView) screen.findViewById(R.id.tv_video_detail)).getText().toString());
    }

    @Test
    public void playersReleasedOnPageTabAndStop() throws Exception {
        RecyclerView rv = list(page(0), R.id.recycler_video, 3);
        SampleCoverVideo player = row(rv, 0).findViewById(R.id.detail_player);
        player.getStartButton().performClick();
        // getCurrentState must read 0 again after each of: switching the page tab, switching the
        // bottom tab, and pausing then stopping the main screen.
        assertEquals(2, player.getCurrentState());
        select(1);
        assertEquals(0, player.getCurrentState());
        select(0);
        player.getStartButton().performClick();
        tab(1);
        assertEquals(0, player.getCurrentState());
        tab(0);
        player.getStartButton().performClick();
        ctl.pause().stop();
        assertEquals(0, player.getCurrentState());
    }

    @Test
    public void schoolBackStaysInsideSite() {
        WebView web = page(1).getView().findViewById(R.id.web_school);
        // The school page loads this site URL when it is shown.
        assertEquals("http://school.newsportal.example/", shadowOf(web).getLastLoadedUrl());
        // With two history entries, the first back press goes back inside the site without a
        // toast; the next one shows the exit prompt.
        shadowOf(web).pushEntryToHistory("http://school.newsportal.example/");
        shadowOf(web).pushEntryToHistory("http://school.newsportal.example/course/1");
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activitiesSearchAndOpen() throws Exception {
        Fragment f = page(2);
        RecyclerView rv = list(f, R.id.recycler_activity, 3);
        // Deadline labels: one activity open for 30 more days, one already past.
        assertEquals("截止时间30天", text(row(rv, 0), R.id.tv_time));
        assertEquals("已截止", text(row(rv, 1), R.id.tv_time));
        EditText search = f.getView().findViewById(R.id.et_search);
        // The list is read again after each search text: 1 item for no match, 2 for "夜景".
        search.setText("无此活动");
        rv = list(f, R.id.recycler_activity, 1);
        search.setText("夜景");
        rv = list(f, R.id.recycler_activity, 2);
        row(rv, 0).performClick();
        Intent article = opened(ArticleActivity.class);
        assertEquals("城市夜景征集", article.getStringExtra("title"));
    }

    @Test
    public void tutorialsBannerItemsAndPaging() throws Exception {
        RecyclerView rv = list(page(3), R.id.recycler_course, 4);
        Banner banner = row(rv, 0).findViewById(R.id.course_banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("摄影课堂", opened(ArticleActivity.class).getStringExtra("title"));
        row(rv, 2).performClick();
        assertEquals("夜景曝光", opened(ArticleActivity.class).getStringExtra("title"));
        // The first scroll to the end finds no more data and shows the "没有数据" toast. After the
        // second scroll, row 3's footer shows StaticString.upNone.
        scrollEnd(rv);
        waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
        scrollEnd(rv);
        assertEquals(StaticString.upNone, text(row(rv, 3), R.id.foot_view_item_tv));
    }

    @Test
    public void newsAndImagesOpenTheirPages() throws Exception {
        // Page 5 is read first, then page 4 through select on the same main screen.
        RecyclerView rv = list(page(5), R.id.recycler_course, 3);
        row(rv, 1).performClick();
        assertEquals("年度影像展开幕", opened(ArticleActivity.class).getStringExtra("title"));
        rv = list(select(4), R.id.recycler_image, 3);
        row(rv, 1).performClick();
        assertEquals("雪原", opened(ArticleActivity.class).getStringExtra("title"));
    }
}
