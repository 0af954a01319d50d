/*
 * Robolectric tests of the national column screens. One test finds the column ad in the main feed
 * and opens a tag-sectioned list, from which it opens an article or a per-tag "more" list. Others
 * open a plain column and an empty tag column directly by intent. Paged lists are checked by
 * waiting for an exact adapter count after each scrollEnd, until the footer shows
 * StaticString.upNone.
 */
package com.belraRex.newsagency.national;

import static org.junit.Assert.assertEquals;
import static com.belraRex.newsagency.fragment.DiscoverJobsTest.row;
import static com.belraRex.newsagency.fragment.DiscoverJobsTest.scrollEnd;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.utils.StaticString;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The national column: from a type 12 ad in the feed, its lists by tag or plain, more per tag, paged. */
public class NationalJobsTest extends ServerTest {
    /**
     * Finds the list and blocks until its adapter holds exactly `count` items. Callers call it
     * again after scrollEnd to wait for the next page.
     */
    private RecyclerView list(Activity a, int id, int count) throws Exception {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /** The column ad is the feed's row of view type 5, wherever the ads land. */
    @Test
    public void columnAdOpensTagListMoreAndArticle() throws Exception {
        String owner = server.user("13800000031");
        // Seeds three works so the feed has rows to load besides its ads.
        for (int i = 1; i <= 3; i++) server.work(owner, "作品" + i);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recycler_friends);
        // A one-element array lets the waitFor lambda record the position, since local variables
        // captured by lambdas must be effectively final.
        int[] ad = {-1};
        waitFor(() -> {
            // Keeps the last position with view type 5; the check that follows ignores position 0.
            for (int i = 0; i < feed.getAdapter().getItemCount(); i++) if (feed.getAdapter().getItemViewType(i) == 5) ad[0] = i;
            return ad[0] > 0;
        });
        row(feed, ad[0]).findViewById(R.id.iv_ad).performClick();
        Intent[] opened = new Intent[1];
        // Polls until the ad tap has started an activity, and keeps that intent for the checks
        // below.
        waitFor(() -> (opened[0] = next(main)) != null);
        assertEquals(NationalListActivity.class.getName(), opened[0].getComponent().getClassName());
        NationalListActivity column = Robolectric.buildActivity(NationalListActivity.class, opened[0]).setup().get();
        assertEquals("影像专题", text(column.getWindow().getDecorView(), R.id.tv_title_bar));
        RecyclerView rv = list(column, R.id.recycler_national, 9);
        // Tag section headers read "index/total name"; here rows 1 and 7 start the two tags.
        assertEquals("1/2 人物", text(row(rv, 1), R.id.label_title));
        assertEquals("2/2 风光", text(row(rv, 7), R.id.label_title));
        row(rv, 2).performClick();
        Intent article = next(column);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("街头的面孔", article.getStringExtra("title"));
        // "More" on the first tag's header opens that tag's own list, titled column—tag.
        row(rv, 1).findViewById(R.id.label_more).performClick();
        NationalMoreActivity more = Robolectric.buildActivity(NationalMoreActivity.class, next(column)).setup().get();
        assertEquals("影像专题—人物", text(more.getWindow().getDecorView(), R.id.tv_title_bar));
        rv = list(more, R.id.recycler_national, 11);
        scrollEnd(rv);
        // One scrollEnd loads the next page and the count goes from 11 to 12. A second scroll
        // shows the end footer in row 11, and row 10 is the last work.
        rv = list(more, R.id.recycler_national, 12);
        scrollEnd(rv);
        assertEquals(StaticString.upNone, text(row(rv, 11), R.id.foot_view_item_tv));
        row(rv, 10).performClick();
        assertEquals("人物12", next(more).getStringExtra("title"));
    }

    @Test
    public void plainColumnPagesToTheEnd() throws Exception {
        // A plain column (isTag false) built by hand; its picture URL points at the test server's
        // port.
        Intent plain = new Intent().putExtra("title", "专栏").putExtra("managerId", "1").putExtra("isTag", false)
                .putExtra("pic", "http://127.0.0.1:" + server.port() + "/img/s6.png");
        NationalListActivity column = Robolectric.buildActivity(NationalListActivity.class, plain).setup().get();
        RecyclerView rv = list(column, R.id.recycler_national, 12);
        scrollEnd(rv);
        // Paging takes the plain list from 12 to 14 rows, and the last row, 13, becomes the end
        // footer after the next scroll.
        rv = list(column, R.id.recycler_national, 14);
        assertEquals("人物11", text(row(rv, 11), R.id.tv_type2_title));
        scrollEnd(rv);
        assertEquals(StaticString.upNone, text(row(rv, 13), R.id.foot_view_item_tv));
    }

    @Test
    public void tagColumnWithoutTagsShowsOnlyItsHead() throws Exception {
        // isTag is true with managerId 999, and the list is expected to end up with only its head
        // row.
        Intent empty = new Intent().putExtra("title", "专栏").putExtra("managerId", "999").putExtra("isTag", true);
        NationalListActivity column = Robolectric.buildActivity(NationalListActivity.class, empty).setup().get();
        // There is no count to wait for, so drain runs before the one-shot check.
        drain();
        RecyclerView rv = column.findViewById(R.id.recycler_national);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(1, rv.getAdapter().getItemViewType(0));
    }
}
