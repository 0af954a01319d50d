/*
 * Drives each presenter against the server of ServerTest and checks what reaches a screen built by
 * view(). Every screen from view() shares this test's url, params, calls and results. So each step
 * sets url and params before it starts a request, and the proxy reads them only when the presenter
 * asks for them. Requests finish on other threads, so each step waits with waitFor or await before
 * it reads results by index. JUnit builds a fresh instance for each test, so these lists start
 * empty in each test but keep growing within one.
 */
package com.belraRex.newsagency.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.bean.CourseBean;
import com.belraRex.newsagency.bean.FriendsBanner;
import com.belraRex.newsagency.bean.PrepareID;
import com.belraRex.newsagency.bean.UpPicture;
import com.belraRex.newsagency.utils.StaticString;
import com.belraRex.newsagency.view.UploadView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules every job rests on: presenter → request class → OkHttpClientManager → bean, and back. */
public class NetworkTest extends ServerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each callback the screen receives is recorded as "name:first argument" in arrival order;
     * tests assert on which came first.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds only the first argument of success and upPicSuccess, in arrival order; results.get(n)
     * is read only after waiting until there are n+1 entries.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Never cleared within a test, so the token put in the first step is still sent with the later
     * banner and course requests.
     */
    private final Map<String, String> params = new HashMap<>();
    private String url;

    /** A screen as the presenters see it, recording each callback as "name:first argument". */
    private UploadView view() {
        return (UploadView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{UploadView.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getUrl": return url;
                case "getRequestParams": case "getParams": return params;
                // Proxy unboxes the value returned for hashCode, so returning null would throw.
                // Both Object methods are answered here so they are not recorded as callbacks.
                case "hashCode": return 0;
                case "equals": return false;
                // No break: these cases fall through, so a success is both stored in results and
                // recorded in calls.
                case "success": case "upPicSuccess": results.add(a[0]);
            }
            // Proxy passes null arguments for a method without parameters, which gives an entry
            // such as "name:".
            calls.add(m.getName() + ":" + (a == null ? "" : a[0]));
            return null;
        });
    }

    private void await(String call) throws InterruptedException {
        // Matches by prefix over all calls so far, so a second await for the same callback in one
        // test returns at once; the later steps of the first test wait on results.size instead.
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith(call)));
    }

    @Test
    public void successReachesTheViewWithTheParsedBean() throws Exception {
        url = "https://api.newsagency.example/mobile_app/base/Beforehand/predistributionID";
        params.put("token", "device-1");
        new CallbackPresenter(view(), context).requestPrepareID();
        await("success");
        String id = ((PrepareID) results.get(0)).getData().getUSER_ID();

        url = "https://news.example/mobile_app/circle/Circle/advertise";
        params.put("type", "3");
        new ProgressPresenter(view(), context).loadFriendsBannerSilently();
        waitFor(() -> results.size() == 2);
        assertEquals("开屏活动", ((FriendsBanner) results.get(1)).getData().get(0).getTittle());

        url = "http://www.course-site.example/?syjson=get_category_posts&categoryid=5&page=1&ssid=";
        new SimplePresenter(view(), context).fetchCourseBean();
        waitFor(() -> results.size() == 3);
        assertFalse(((CourseBean) results.get(2)).getData().isEmpty());

        url = "https://api.newsagency.example/mobile_app/base/Beforehand/predistributionID";
        params.put("token", "device-1");
        new CallbackPresenter(view(), context).requestPrepareID();
        waitFor(() -> results.size() == 4);
        // Asking again with the same token must give back the user id from the first answer.
        assertEquals(id, ((PrepareID) results.get(3)).getData().getUSER_ID());
    }

    @Test
    public void uploadReportsProgressThenThePicture() throws Exception {
        File file = new File(context.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The upload body is 20000 zero bytes.
            out.write(new byte[20000]);
        }
        url = "https://nm.example/mobile_app/gallery/Gallery/saveImage";
        params.put("userId", server.user("13800000002"));
        params.put("md5", "0");
        params.put("classifyId", "");
        // Two separate proxies serve as both views, but they record into the same lists.
        new RequestPresenter(view(), view(), context).uploadWithProgress(file, context, "file", 0, "tag");
        await("upPicSuccess");
        // Progress must be reported before the picture arrives.
        assertTrue(calls.get(0).startsWith("upProgress"));
        // The stored picture's URL points at the local test server, not at the host in url.
        assertTrue(((UpPicture) results.get(0)).getData().getUrl().startsWith("http://127.0.0.1:" + server.port()));
    }

    @Test
    public void upgradeCodesAndTransportFailures() throws Exception {
        // With an upgrade code set, the answer carries that code, and the presenter reports it
        // through fail rather than success.
        server.upgradeCode = StaticString.Code304;
        url = "https://news.example/mobile_app/circle/Circle/advertise";
        new ProgressPresenter(view(), context).loadFriendsBannerSilently();
        await("fail");
        assertEquals("fail:" + StaticString.Code304, calls.get(0));

        server.stop();
        // Cleared so that calls.get(0) is the transport error and not the fail recorded above.
        calls.clear();
        new ProgressPresenter(view(), context).loadFriendsBannerSilently();
        await("error");
        assertEquals("error:" + StaticString.DataError, calls.get(0));
    }
}
