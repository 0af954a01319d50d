/*
 * Drives the two dynamic editors for a user logged in by signIn: EditDynamicActivity with
 * paragraph and picture rows, and EditerDynamicActivity with paper and size tabs. Each test fills
 * rows through the recycler views, then either publishes or saves a draft, and reads the article
 * back from the server. Publishing goes through ChooseFriendsActivity in publish(); a draft is
 * saved through the back button's confirm dialog. get(e, "contents") gives the editor's contents
 * list, which the tests read as the editor changes it. Index 0 is the head, and later indices are
 * the added rows.
 */
package com.belraRex.newsagency.friends;

import static com.belraRex.newsagency.friends.OrphanScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.bean.DynamicContent;
import com.belraRex.newsagency.personal.CoverActivity;
import com.belraRex.newsagency.personal.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

/** The paragraph-and-picture dynamic in both editors: cover, paper, text size, draft, publishing to circles. */
public class DynamicEditorTest extends ServerTest {
    String me;

    @Before
    public void signIn() {
        me = login(server);
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps an entry of the type menu, which the editor opens a moment after the footer's "add". */
    void menu(int entry) throws Exception {
        // The menu is a popup shown after a delay. Waiting for one that is showing and holds the
        // entry avoids tapping a stale popup.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing() && latestPopup().getContentView().findViewById(entry) != null);
        tap(latestPopup().getContentView().findViewById(entry));
    }

    EditDynamicActivity write(String title) throws Exception {
        // Row 0 holds the title. Row 1's add opens the type menu, and the paragraph entry turns
        // row 1 into a text row.
        EditDynamicActivity e = open(EditDynamicActivity.class, null);
        RecyclerView list = e.findViewById(R.id.recycler_edit);
        ((EditText) row(list, 0).findViewById(R.id.et_title)).setText(title);
        tap(row(list, 1).findViewById(R.id.iv_add));
        menu(R.id.ll_info);
        ((EditText) row(list, 1).findViewById(R.id.et_info)).setText("晨光里的山");
        return e;
    }

    String id(String list) {
        // The leading .* is greedy, so the last zmanager_id in the list is taken; ids 5 then 7
        // give "7".
        return list.replaceAll(".*\"zmanager_id\":\"(\\d+)\".*", "$1");
    }

    /** Picks circles in ChooseFriendsActivity's publish mode; the article as the server keeps it. */
    String publish(Activity editor) throws Exception {
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        ChooseFriendsActivity ch = open(ChooseFriendsActivity.class, next(editor, ChooseFriendsActivity.class));
        RecyclerView circles = ch.findViewById(R.id.recycler_choose);
        // Two circles are offered. The circle id check in publishDynamic shows that row 1 is the
        // one the test created.
        waitFor(() -> items(circles).size() == 2);
        tap(ch.findViewById(R.id.ll_right));
        assertEquals("请至少选择一个圈子", toast());
        tap(row(circles, 1).findViewById(R.id.rl_choose));
        tap(ch.findViewById(R.id.ll_right));
        waitFor(ch::isFinishing);
        String mine = server.call("user/myArticles", "userId", me, "type", "1");
        // The article list must show zmanager_status "0" after publishing.
        assertTrue(mine, mine.contains("\"zmanager_status\":\"0\""));
        return server.call("article/getContent", "userId", me, "contentId", id(mine));
    }

    @Test
    public void publishDynamic() throws Exception {
        String circle = server.circle(me, "山野");
        EditDynamicActivity e = write("山中");
        RecyclerView list = e.findViewById(R.id.recycler_edit);
        List<DynamicContent> contents = get(e, "contents");
        tap(row(list, 1).findViewById(R.id.iv_text_size));
        tap(latestPopup().getContentView().findViewById(R.id.tv_size16));
        // The size applies to the paragraph at contents index 1.
        assertEquals(16, contents.get(1).getFontNumber());
        tap(e.findViewById(R.id.ll_right));
        // Checks run in order: agreement first, then at least one picture.
        assertEquals("请先同意上传作品规则", toast());
        ((CheckBox) row(list, 2).findViewById(R.id.cb_agree)).setChecked(true);
        tap(e.findViewById(R.id.ll_right));
        waitFor(() -> "请上传图片".equals(toast()));
        menu(R.id.ll_picture);
        pick(e, image("p1.jpg"), image("p2.jpg"));
        // Two pictures add two items, giving four, and the head's cover URL fills in as the first
        // picture at index 2.
        waitFor(() -> contents.size() == 4 && !contents.get(0).getHeadViewUrl().isEmpty());
        assertEquals(contents.get(2).getPicUrl(), contents.get(0).getHeadViewUrl());
        tap(row(list, 0).findViewById(R.id.ll_replace_cover));
        IntentForResult toCover = shadowOf(e).getNextStartedActivityForResult();
        CoverActivity c = open(CoverActivity.class, toCover.intent);
        // Picking row 1 in CoverActivity and passing its result back moves the cover to the second
        // picture at index 3.
        tap(row(c.findViewById(R.id.recycler_cover), 1));
        shadowOf(e).receiveResult(toCover.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals(contents.get(3).getPicUrl(), contents.get(0).getHeadViewUrl());
        tap(e.findViewById(R.id.ll_right));
        String saved = publish(e);
        assertEquals("上传成功", toast());
        // Backslashes are stripped because the font size sits in JSON stored as an escaped string.
        assertTrue(saved, saved.contains("山中") && saved.contains("晨光里的山") && saved.replace("\\", "").contains("\"fontNumber\":16") && saved.contains("\"id\":\"" + circle));
    }

    @Test
    public void draftAndReopen() throws Exception {
        EditDynamicActivity e = write("草稿一篇");
        tap(e.findViewById(R.id.rl_left));
        tap(dialog().findViewById(R.id.tv_dia_sure));
        waitFor(() -> "已保存".equals(toast()));
        // Type 2 lists drafts.
        String id = id(server.call("user/myArticles", "userId", me, "type", "2"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditDynamicActivity.class)
                .putExtra("isEdit", true).putExtra("isDraft", true).putExtra("contentId", id);
        EditDynamicActivity d = open(EditDynamicActivity.class, i);
        List<DynamicContent> contents = get(d, "contents");
        // Reopened as an edited draft, the article comes back as the head and its one paragraph.
        waitFor(() -> contents.size() == 2);
        assertEquals("草稿一篇", contents.get(0).getHeadTitle());
        assertEquals("晨光里的山", contents.get(1).getInputContent());
        ((EditText) row(d.findViewById(R.id.recycler_edit), 1).findViewById(R.id.et_info)).setText("改过的段落");
        tap(d.findViewById(R.id.rl_left));
        tap(dialog().findViewById(R.id.tv_dia_sure));
        waitFor(() -> server.call("article/getContent", "contentId", id).contains("改过的段落"));
        // Splitting on the key and subtracting one counts its occurrences. One draft gives two
        // pieces, so saving again updated the draft instead of adding one.
        assertEquals(1, server.call("user/myArticles", "userId", me, "type", "2").split("zmanager_id").length - 1);
    }

    @Test
    public void editerWithPaperSizeCoverAndPublish() throws Exception {
        server.circle(me, "山野");
        EditerDynamicActivity e = open(EditerDynamicActivity.class, null);
        RecyclerView list = e.findViewById(R.id.recycler_edit);
        List<DynamicContent> contents = get(e, "contents");
        tap(e.findViewById(R.id.tv_ok));
        // Title and cover are checked before anything else.
        waitFor(() -> "标题或封面不能为空".equals(toast()));
        ((EditText) row(list, 0).findViewById(R.id.et_title)).setText("海边");
        ((EditText) row(list, 1).findViewById(R.id.et_content)).setText("潮水退去");
        List<Fragment> tabs = get(e, "fragments");
        RecyclerView papers = tabs.get(0).getView().findViewById(R.id.recycler_paper);
        // Papers load asynchronously into tab 0. Choosing row 1 sets the head's picUrl to s13.png.
        waitFor(() -> papers.getAdapter().getItemCount() == 2);
        tap(row(papers, 1));
        assertTrue(contents.get(0).getPicUrl().endsWith("/img/s13.png"));
        ((RadioButton) tabs.get(1).getView().findViewById(R.id.rb_16)).setChecked(true);
        assertEquals(16, contents.get(1).getFontNumber());
        // The 16 radio in tab 1 changes the paragraph size only; the head stays at 20.
        assertEquals(20, contents.get(0).getFontNumber());
        tap(row(list, 0).findViewById(R.id.ll_cover));
        pick(e, image("cover.jpg"));
        IntentForResult toCrop = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(EditImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        // The crop result is supplied directly with picPath instead of running the crop screen.
        // The head URL fills in afterwards.
        shadowOf(e).receiveResult(toCrop.intent, Activity.RESULT_OK, new Intent().putExtra("picPath", image("cropped.jpg").getPath()));
        waitFor(() -> !contents.get(0).getHeadViewUrl().isEmpty());
        tap(e.findViewById(R.id.tv_ok));
        String saved = publish(e);
        waitFor(e::isFinishing);
        // The saved article must hold the cover's file name, taken from the head URL after /img/.
        assertTrue(saved, saved.contains("海边") && saved.contains("潮水退去") && saved.contains("s13.png") && saved.contains(contents.get(0).getHeadViewUrl().replaceAll(".*/img/", "")));
    }

    @Test
    public void editerDraft() throws Exception {
        EditerDynamicActivity e = open(EditerDynamicActivity.class, null);
        ((EditText) row(e.findViewById(R.id.recycler_edit), 0).findViewById(R.id.et_title)).setText("未完");
        tap(e.findViewById(R.id.rl_left));
        tap(dialog().findViewById(R.id.tv_dia_sure));
        // Confirming on back saves and closes, even with only a title filled.
        waitFor(e::isFinishing);
        assertEquals("已保存", toast());
        assertTrue(server.call("user/myArticles", "userId", me, "type", "2").contains("未完"));
    }
}
