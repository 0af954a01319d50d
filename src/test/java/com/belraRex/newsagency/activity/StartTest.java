/*
 * Robolectric tests of app start: the manifest's launcher splash with its ad and countdown, the
 * reply to an upgrade code, and the main screen's first fetches, tabs and back handling. They also
 * cover a push that opens the login gate. The splash's countdownTask is cancelled and then run by
 * hand, so each tick happens when the test chooses. Meanwhile waitFor keeps the main looper
 * running so replies from the stub server are handled.
 */
package com.belraRex.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belraRex.newsagency.MyApplication;
import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.stubserver.StubServer;
import com.belraRex.newsagency.utils.MsgDealwith;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The start: the launcher's splash with its ad and countdown, then the main screen's tabs. */
public class StartTest extends ServerTest {
    /** Starts the manifest's launcher activity as the host does. */
    private Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first matching launcher activity's class name, so the test starts whatever the
        // manifest declares.
        String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** The splash's timer runs in real time, so the first (slow) start in a test JVM is made on another screen. */
    private Activity warmLaunch() throws Exception {
        Activity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        while (next(main) != null) ;
        return launch();
    }

    @Test
    public void splashCountsDownThenOpensMain() throws Exception {
        WelcomeActivity splash = (WelcomeActivity) warmLaunch();
        splash.countdownTask.cancel(); // its ticks are run here, not by the real-time timer
        TextView jump = splash.findViewById(R.id.tv_jump);
        List<String> shown = new ArrayList<>();
        Intent[] started = new Intent[1];
        waitFor(() -> {
            String text = jump.getText().toString();
            // A label is added only when it changes, so many polls of one value add one entry.
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text)) shown.add(text);
            // Polling stops once the splash has started a screen; until then one tick runs per
            // poll.
            if ((started[0] = next(splash)) != null) return true;
            splash.countdownTask.run();
            return false;
        });
        assertEquals(NewMainActivity.class.getName(), started[0].getComponent().getClassName());
        // Only the last four labels are compared, the ticks from 3 down to 0, whatever was shown
        // before them.
        assertEquals("[3秒  跳过, 2秒  跳过, 1秒  跳过, 0秒  跳过]", shown.subList(shown.size() - 4, shown.size()).toString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapsOnSkipAndOnTheAd() throws Exception {
        Activity splash = warmLaunch();
        // Two taps on skip start the main screen once; no second start is recorded.
        splash.findViewById(R.id.tv_jump).performClick();
        splash.findViewById(R.id.tv_jump).performClick();
        assertEquals(NewMainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertNull(next(splash));

        WelcomeActivity second = (WelcomeActivity) launch();
        second.countdownTask.cancel(); // the ad is tapped until its reply is in, before any countdown ends the splash
        Intent[] ad = new Intent[1];
        waitFor(() -> {
            second.findViewById(R.id.start_image).performClick();
            return (ad[0] = next(second)) != null;
        });
        assertEquals(ArticleActivity.class.getName(), ad[0].getComponent().getClassName());
        assertEquals("开屏活动", ad[0].getStringExtra("title"));
        assertTrue(ad[0].getStringExtra("url").endsWith("/page/info"));
    }

    @Test
    public void upgradeReplyEndsSplashAtOnce() throws Exception {
        // An upgrade code from the stub server makes the splash finish without waiting for its
        // countdown, while still marking the app initialized.
        server.upgradeCode = "305";
        Activity splash = launch();
        waitFor(splash::isFinishing);
        assertTrue(MyApplication.initialized);
        assertEquals(NewMainActivity.class.getName(), next(splash).getComponent().getClassName());
        // The main screen must still build after such a start.
        Robolectric.buildActivity(NewMainActivity.class).setup();
    }

    @Test
    public void mainScreenFetchesIdsAndSwitchesTabs() throws Exception {
        // Cleared so the wait below sees the main screen fetch a prepareId. The user id and a
        // current login time are set directly to count as logged in.
        LoginState.prepareId = "";
        LoginState.userId = server.user("13800000001");
        LoginState.loginTime = String.valueOf(System.currentTimeMillis());
        AppCompatActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> !LoginState.prepareId.isEmpty() && LoginState.userInfoHead != null);
        assertEquals("13800000001", LoginState.phone);
        waitFor(() -> ShadowDialog.getLatestDialog() != null); // the week's recommendation, once a week
        assertEquals("编辑部", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_cameraman)).getText().toString());

        RadioGroup tabs = main.findViewById(R.id.rg_menu);
        // Names are indexed by tab position; tabs 1 and 2 are not checked in this loop.
        String[] names = {"DiscoverFragment", "", "", "BackUpServicesFragment", "MyFragment"};
        for (int i : new int[]{0, 3, 4}) {
            tabs.getChildAt(i).performClick();
            shadowOf(main.getMainLooper()).idle();
            assertEquals(names[i], visible(main).getClass().getSimpleName());
        }
        // Emptying userId logs the user out. Tab 1 first, so the tap on tab 4 starts the login
        // gate (to=mine) and FriendsFragment stays shown.
        LoginState.userId = "";
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(4).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("mine", next(main).getStringExtra("to"));
        assertEquals("FriendsFragment", visible(main).getClass().getSimpleName());

        // The first back press does not close the main screen; the second does.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashWithNoAdStillCountsDownToMain() throws Exception {
        server.stop();
        // The stub server takes its data from the file named by stub.data when it starts; here
        // that file holds an empty ad list. The property is cleared right after, so later starts
        // get the default data.
        System.setProperty("stub.data", Files.write(Files.createTempFile("stub", ".json"), "{\"ads\": []}".getBytes()).toString());
        server = StubServer.start(0);
        System.clearProperty("stub.data");
        System.setProperty("newsagency.server", "http://127.0.0.1:" + server.port());
        WelcomeActivity splash = (WelcomeActivity) launch();
        splash.countdownTask.cancel();
        // Lets the empty ad reply be handled before any tick is run.
        drain();
        Intent[] started = new Intent[1];
        waitFor(() -> {
            if ((started[0] = next(splash)) != null) return true;
            splash.countdownTask.run();
            return false;
        });
        assertEquals(NewMainActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void minePushWhileLoggedOutOpensLoginOverFriends() throws Exception {
        LoginState.userId = "";
        new MsgDealwith(RuntimeEnvironment.getApplication(), true).jumpActivity("6", "", "");
        // The main screen is built from the intent the type "6" push started while logged out. It
        // must start the login gate and stay on the Friends tab.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals(R.id.rb_friends, ((RadioGroup) main.findViewById(R.id.rg_menu)).getCheckedRadioButtonId());
        assertEquals("FriendsFragment", visible(main).getClass().getSimpleName());
    }

    private Fragment visible(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }
}
