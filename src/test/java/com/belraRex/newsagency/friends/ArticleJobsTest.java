/*
 * Drives an article web page opened from the Discover activities list against the test server. It
 * checks the page's URL and title, what reaches the share board, how a link tapped inside the page
 * is routed by login and phone state, and how the page's file chooser hands back an image. Each
 * test first calls open(i), which walks the main screen to the activities tab and builds
 * ArticleActivity from the intent the row tap started. Identity lives in static LoginState fields,
 * which forget() partly clears after each test.
 */
package com.belraRex.newsagency.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.activity.BindPhoneActivity;
import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.UserInfoHead;
import com.belraRex.newsagency.fragment.DiscoverJobsTest;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** A web page opened from Discover's activities: sharing, the web events with the user's identity, an image for a web form. */
public class ArticleJobsTest extends ServerTest {
    private ArticleActivity page;
    private WebView web;
    private String base;

    /** Discover → activities → the i-th activity's page. */
    private void open(int i) throws Exception {
        // The server's port is only known at run time, so expected URLs are built from base rather
        // than written out.
        base = "http://127.0.0.1:" + server.port();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg_menu)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) main.findViewById(R.id.tab_discover)).getTabAt(2).select();
        RecyclerView rv = main.findViewById(R.id.recycler_activity);
        // Rows arrive from an asynchronous request, and the server offers three entries, so i in
        // open must be 0, 1 or 2.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        DiscoverJobsTest.row(rv, i).performClick();
        // ArticleActivity is built from the intent the row click started, because Robolectric
        // records that intent but does not launch the screen.
        page = Robolectric.buildActivity(ArticleActivity.class, next(main)).setup().get();
        web = page.findViewById(R.id.articleView);
        // Cleared so that assertions on ShareAction.shared only see a share made after the page
        // opened.
        ShareAction.shared = null;
    }

    @After
    public void forget() {
        // LoginState fields are static and outlive the activity, so values set in one test would
        // carry into the next.
        LoginState.nickName = null;
        LoginState.userInfoHead = null;
    }

    /** The share button, then the first platform on the share board. */
    private void share() throws Exception {
        page.findViewById(R.id.ll_right).performClick();
        // The share board appears asynchronously as an AlertDialog; clicking earlier would reach
        // an older dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    }

    @Test
    public void pageSharedWithBuiltInInfo() throws Exception {
        open(0);
        // Row 0 carries no id, so the bare info URL is loaded and the share uses the title and
        // thumbnail that came with the list entry.
        assertEquals(base + "/page/info", shadowOf(web).getLastLoadedUrl());
        assertEquals("冬季摄影大赛", ((TextView) page.findViewById(R.id.tv_title_bar)).getText().toString());
        share();
        assertEquals("冬季摄影大赛", ShareAction.shared.getTitle());
        assertEquals(base + "/img/s14.png", ShareAction.shared.getThumbImage().toUrl());
    }

    @Test
    public void pageWithIdSharedWithServerInfo() throws Exception {
        open(1);
        assertEquals(base + "/page/info?id=201&type=1", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView runs no page load, so onPageFinished is called by hand. With id=201,
        // the title and description fetched from the server reach the share.
        shadowOf(web).getWebViewClient().onPageFinished(web, base + "/page/info?id=201&type=1");
        share();
        assertEquals("街头的面孔", ShareAction.shared.getTitle());
        assertEquals("城市里的人物群像", ShareAction.shared.getDescription());
        ShareAction.shared = null;
        // This id has no entry on the test server, so no share info arrives; the button then only
        // shows the toast and opens no board.
        shadowOf(web).getWebViewClient().onPageFinished(web, base + "/page/info?id=999&type=1");
        page.findViewById(R.id.ll_right).performClick();
        waitFor(() -> "暂时无法分享".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShareAction.shared);
    }

    @Test
    public void webEventHandsIdentityAfterLoginAndPhone() throws Exception {
        open(1);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = base + "/page/info?signup";
        // The link is handled only once the page's jsEvents are filled, so the test waits for them
        // before routing it.
        waitFor(() -> !page.jsEvents.isEmpty());
        client.shouldOverrideUrlLoading(web, link);
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        LoginState.userId = "9";
        // Setting both userId and loginTime marks a logged-in user; with no phone yet, the same
        // link now goes to phone binding.
        LoginState.loginTime = String.valueOf(System.currentTimeMillis());
        client.shouldOverrideUrlLoading(web, link);
        assertEquals(BindPhoneActivity.class.getName(), next(page).getComponent().getClassName());
        LoginState.phone = "13900000002";
        LoginState.nickName = "小'明";
        LoginState.userInfoHead = new Gson().fromJson("{\"data\":{\"description\":\"爱拍照\"}}", UserInfoHead.class);
        client.shouldOverrideUrlLoading(web, link);
        // The nickname's quote is escaped as \' so the JavaScript string stays closed, the
        // description comes from userInfoHead's data, and the third argument is empty.
        assertEquals("javascript:fillUser('小\\'明','爱拍照','')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webFormPicksImage() throws Exception {
        open(0);
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> form = v -> got[0] = v;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, form, null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (shadowOf(page).getNextStartedActivityForResult() != null) ;
        pop.findViewById(R.id.tv_from_pic).performClick();
        // Without storage and camera permissions, the gallery entry starts no picker.
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, form, null);
        pop.findViewById(R.id.tv_from_pic).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // -1 is Activity.RESULT_OK; the URI returned under Matisse.EXTRA_URIS reaches the form
        // callback as the first array element.
        shadowOf(page).receiveResult(picker, -1, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_URIS, new ArrayList<>(Arrays.asList(photo))));
        assertEquals(photo, got[0][0]);
    }
}
