/*
 * Exercises review as a reviewer. Two works by one author are posted to the server, the reviewer
 * opens the review screen from the Mine tab, and each test gives verdicts on the detail screen and
 * reads the work's status back from the server. open must run first, as it fills the author and
 * check fields that list, state, unlocked and detail read. The first-level list (OneCheckFragment)
 * takes a pass or a reject with a remark. The editor-level list (TwoCheckFragment) adds forwarding
 * and editing, and a work whose detail screen is open is locked: it is hidden from other users'
 * lists until that screen is destroyed.
 */
package com.belraRex.newsagency.personal;

import static com.belraRex.newsagency.fragment.MineJobsTest.click;
import static com.belraRex.newsagency.fragment.MineJobsTest.dialog;
import static com.belraRex.newsagency.fragment.MineJobsTest.find;
import static com.belraRex.newsagency.fragment.MineJobsTest.first;
import static com.belraRex.newsagency.fragment.MineJobsTest.pop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.fragment.MyFragment;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.friends.EditWorksActivity;
import com.belraRex.newsagency.personal.fragment.OneCheckFragment;
import com.belraRex.newsagency.personal.fragment.TwoCheckFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Review: the reviewer's entry on the Mine tab, the two lists and the verdicts given on the detail screen. */
public class ReviewJobsTest extends ServerTest {
    /**
     * Author of the reviewed works and the review screen, both set by open.
     */
    String author;
    CheckActivity check;

    /** Two works by an author, sent for review ("2" also forwards them to the editors); the reviewer opens the review screen. */
    String[] open(String phone, String forward) throws Exception {
        author = server.user("13800000002");
        String reviewer = server.user(phone);
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            // ids[1] is the newer work, which the review lists show at position 0.
            server.call("article/Article/twoAddContent", "userId", author, "type", "2", "headTitle", "作品" + i);
            ids[i] = first(server.call("user/User/myArticles", "userId", author), "zmanager_id");
            if (forward != null) server.call("article/Article/auditArticle", "userId", reviewer, "contentId", ids[i], "result", forward);
        }
        LoginState.userId = reviewer;
        LoginState.loginTime = String.valueOf(System.currentTimeMillis());
        // toMine opens the main screen on the Mine tab; the review entry becomes visible only
        // after the user's data loads, hence the wait.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, new Intent().putExtra("toMine", true)).setup().get();
        MyFragment mine = find(main.getSupportFragmentManager().getFragments(), MyFragment.class);
        View entry = mine.getView().findViewById(R.id.tv_check);
        waitFor(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        check = Robolectric.buildActivity(CheckActivity.class, next(main, CheckActivity.class)).setup().get();
        return ids;
    }

    RecyclerView list(Class<? extends Fragment> tab) {
        // Finds the given tab's fragment on the review screen and returns its list.
        return find(check.getSupportFragmentManager().getFragments(), tab).getView().findViewById(R.id.recycler_check);
    }

    String state(String id) {
        // Reads one work's status from the raw myArticles reply. The greedy .* around the match
        // keeps only the group, an optional minus and one digit, so "1" and "-1" both come
        // through; with no match, replaceAll returns the whole reply unchanged.
        return server.call("user/User/myArticles", "userId", author).replaceAll(".*\"zmanager_id\":\"" + id + "\"[^}]*\"zmanager_status\":\"(-?\\d)\".*", "$1");
    }

    /** How many of the works are on the review lists of someone who holds no lock on them. */
    int unlocked(String path) {
        // Splitting on zmanager_id turns n occurrences into n + 1 pieces, so two listed works give
        // 2.
        return server.call(path, "userId", author).split("zmanager_id").length - 1;
    }

    ActivityController<DynamicDetailActivity> detail(RecyclerView rv, int position) throws Exception {
        // Taps the row's dynamic area and builds the detail screen from the started Intent; the
        // controller is returned so a test can drive its lifecycle.
        click(rv, position, R.id.ll_dynamic);
        return Robolectric.buildActivity(DynamicDetailActivity.class, next(check, DynamicDetailActivity.class)).setup();
    }

    static void remark(String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_create)).setText(text);
        dialog(R.id.tv_sure);
    }

    @Test
    public void firstLevelPassAndRejectWithRemark() throws Exception {
        String[] ids = open("13900000001", null);
        RecyclerView rv = list(OneCheckFragment.class);
        // Two works give three adapter items.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        DynamicDetailActivity page = detail(rv, 0).get();
        // Opening a work's detail locks it, so another user's list shows only the other work.
        waitFor(() -> unlocked("user/User/listAuditArticle") == 1);
        page.findViewById(R.id.rl_pass).performClick();
        // An empty remark is refused with a toast and the screen stays open.
        remark("");
        assertEquals("请输入审批意见", ShadowToast.getTextOfLatestToast());
        remark("好");
        waitFor(page::isFinishing);
        // The passed work was ids[1] at position 0; status 1 means passed, and the list drops to
        // two items.
        assertEquals("1", state(ids[1]));
        assertEquals(2, rv.getAdapter().getItemCount());
        DynamicDetailActivity next = detail(rv, 0).get();
        next.findViewById(R.id.rl_not_pass).performClick();
        remark("太暗");
        waitFor(next::isFinishing);
        // Rejecting sets status -1 and stores the remark as the reject cause.
        assertEquals("-1", state(ids[0]));
        assertTrue(server.call("user/User/myArticles", "userId", author).contains("\"zmanager_reject_cause\":\"太暗\""));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void editorLevelPassForwardRejectEditAndLock() throws Exception {
        String[] ids = open("13900000001", "2");
        RecyclerView rv = list(TwoCheckFragment.class);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        ActivityController<DynamicDetailActivity> page = detail(rv, 0);
        waitFor(() -> unlocked("user/User/listSysAuditArticle") == 1);
        // Editing opens EditWorksActivity flagged as an editor-level edit.
        page.get().findViewById(R.id.tv_edit).performClick();
        Intent edit = next(page.get(), EditWorksActivity.class);
        assertTrue(edit.getBooleanExtra("isTwoCheck", false));
        // Destroying the detail screen releases the lock, so both works are listed for others
        // again.
        page.pause().stop().destroy();
        waitFor(() -> unlocked("user/User/listSysAuditArticle") == 2);
        DynamicDetailActivity p = detail(rv, 0).get();
        p.findViewById(R.id.tv_check).performClick();
        View pop = pop();
        // rb_next forwards the work, which still reads back as status 1.
        pop.findViewById(R.id.rb_next).performClick();
        pop.findViewById(R.id.tv_check_submit).performClick();
        waitFor(p::isFinishing);
        assertEquals("1", state(ids[1]));
        assertEquals(2, rv.getAdapter().getItemCount());
        DynamicDetailActivity q = detail(rv, 0).get();
        q.findViewById(R.id.tv_check).performClick();
        View pop2 = pop();
        ((android.widget.RadioGroup) pop2.findViewById(R.id.rg_check)).getChildAt(2).performClick();
        // The third option needs a note, so submitting without one only shows a toast; the popup
        // is then reopened and the note typed into pop2's input.
        pop2.findViewById(R.id.tv_check_submit).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        q.findViewById(R.id.tv_check).performClick();
        ((TextView) pop2.findViewById(R.id.et_check_info)).setText("标题有误");
        pop2.findViewById(R.id.tv_check_submit).performClick();
        waitFor(q::isFinishing);
        assertEquals("-1", state(ids[0]));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void circleOwnerHasOnlyTheFirstList() throws Exception {
        // This user gets only the first-level tab, with the same two works.
        open("13900000002", null);
        TabLayout tabs = check.findViewById(R.id.tab_check);
        assertEquals(1, tabs.getTabCount());
        assertEquals("我的审批", tabs.getTabAt(0).getText().toString());
        waitFor(() -> list(OneCheckFragment.class).getAdapter().getItemCount() == 3);
    }
}
