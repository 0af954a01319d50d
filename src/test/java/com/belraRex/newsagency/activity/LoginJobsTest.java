/*
 * Robolectric tests that drive the login, register and bind-phone screens against the stub server.
 * They check the toasts shown, the session fields in LoginState and the values written to the
 * "user" preferences. Helpers type into fields, tap through ServerTest, and open the next started
 * screen only after asserting its class. Accounts are made directly with server.call rather than
 * through the UI. Because replies arrive on OkHttp's threads, checks wait with waitFor, and
 * toast(text) clears ShadowToast after each match so a later check cannot see an old toast.
 */
package com.belraRex.newsagency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belraRex.newsagency.R;
import com.belraRex.newsagency.ServerTest;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.bean.PrepareID;
import com.belraRex.newsagency.friends.UserInfoActivity;
import com.belraRex.newsagency.personal.SettingActivity;
import com.belraRex.newsagency.utils.LoginUtil;
import com.belraRex.newsagency.utils.MsgDealwith;
import com.belraRex.newsagency.utils.StaticString;
import com.google.gson.Gson;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Log in (account, SMS code, WeChat), register, bind the phone, log out, and the restored session. */
public class LoginJobsTest extends ServerTest {
    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000. The long literal keeps 30 * DAY from
     * overflowing int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @After
    public void noWeChat() {
        // The test account is static state; if it stayed set, a later test would find WeChat
        // present instead of the "not installed" toast.
        UMShareAPI.setTestAccount(null);
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs() {
        return app().getSharedPreferences("user", 0);
    }

    private void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private void toast(String text) throws InterruptedException {
        waitFor(() -> ShadowToast.showedToast(text));
        // Clearing the recorded toasts means the next toast(...) call must see a new toast, not
        // this one again.
        ShadowToast.reset();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the app started a different screen than expected, before anything is
        // built from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String register(String account, String pass) {
        // Registers through the stub server's API and returns the USER_ID from the PrepareID
        // reply.
        return new Gson().fromJson(server.call("base/Logon/register", "account", account, "pass", pass), PrepareID.class).getData().getUSER_ID();
    }

    private AppCompatActivity main() {
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    private void tab(AppCompatActivity main, int i) {
        ((RadioGroup) main.findViewById(R.id.rg_menu)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String visible(AppCompatActivity main) {
        // Returns the simple class name of the first visible fragment (the shown tab), or null if
        // none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f.getClass().getSimpleName();
        return null;
    }

    private LoginActivity accountMode(Intent gate) {
        LoginActivity login = open(LoginActivity.class, gate);
        // Every test that logs in with account and password comes through this tap. The SMS test
        // opens the same screen without it.
        tap(login, R.id.ll_fast_login);
        return login;
    }

    /** The start: MyApplication reads the session from prefs "user". */
    private void restore(String userId, long loginTime) {
        // commit writes synchronously; onCreate is then rerun by hand to repeat the app start that
        // reads these values.
        prefs().edit().putString("userId", userId).putString("loginTime", String.valueOf(loginTime)).commit();
        app().onCreate();
    }

    private void accountLogin(LoginActivity login, String account, String pass) {
        type(login, R.id.et_user_name, account);
        type(login, R.id.et_user_password, pass);
        tap(login, R.id.tv_login);
    }

    @Test
    public void accountLoginFromMineTabLandsOnMine() throws Exception {
        register("alice", "pw1");
        String bob = register("bob", "pw2");
        AppCompatActivity main = main();
        // Index 4 is the Mine tab. While logged out, tapping it starts the login gate with to=mine
        // instead of showing MyFragment.
        tab(main, 4);
        Intent gate = next(app());
        assertEquals("mine", gate.getStringExtra("to"));
        LoginActivity login = accountMode(gate);
        // Empty fields are refused with a toast first. A wrong password is refused by the server
        // and leaves no session.
        accountLogin(login, "", "");
        toast("请输入账号");
        accountLogin(login, "bob", "pw1");
        toast("账号或密码错误");
        assertFalse(LoginUtil.isLogin());
        accountLogin(login, "bob", "pw2");
        // The login screen finishing marks success; the session must then be in both LoginState
        // and prefs.
        waitFor(login::isFinishing);
        assertEquals(bob, LoginState.userId);
        assertEquals(bob, prefs().getString("userId", ""));
        assertEquals(LoginState.userToken, prefs().getString("key", ""));
        assertEquals(LoginState.loginTime, prefs().getString("loginTime", ""));
        assertEquals("1", prefs().getString("circle_flag", ""));
        // Because the gate carried to=mine, the main screen underneath has switched to MyFragment.
        assertEquals("MyFragment", visible(main));
    }

    @Test
    public void loginFromAPushMessageOpensThatUsersPage() throws Exception {
        register("alice", "pw1");
        String bob = register("bob", "pw2");
        // A push of type "2" carrying bob's id, handled while logged out, first starts the login
        // gate.
        new MsgDealwith(app(), true).jumpActivity("2", bob, "");
        LoginActivity login = accountMode(next(app()));
        accountLogin(login, "alice", "pw1");
        waitFor(login::isFinishing);
        // After login, the pending push target opens: bob's user page, flagged fromMsg.
        Intent page = next(app());
        assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(bob, page.getStringExtra("personId"));
        assertTrue(page.getBooleanExtra("fromMsg", false));
    }

    @Test
    public void smsLoginWithCountdownFromThePublishGate() throws Exception {
        AppCompatActivity main = main();
        // Publishing also needs a login. This gate opens without the accountMode tap, so tv_code
        // is shown.
        tap(main, R.id.rb_publish);
        LoginActivity login = open(LoginActivity.class, next(app()));
        TextView code = login.findViewById(R.id.tv_code);
        assertEquals(View.VISIBLE, code.getVisibility());
        tap(login, R.id.tv_code);
        toast("请输入手机号");
        // A 10-digit number is refused locally. The 11-digit one is then accepted even with
        // surrounding spaces.
        type(login, R.id.et_user_name, "2390000000");
        tap(login, R.id.tv_code);
        toast("手机号格式不正确");
        type(login, R.id.et_user_name, " 13900000001 ");
        tap(login, R.id.tv_code);
        toast("验证码已发送");
        login.createCountdownTask().run(); // the timer's first tick, a second after the reply
        // The label reads like "179 s". Stripping " s" gives the seconds left, which is under 180
        // because one tick has already run.
        int left = Integer.parseInt(code.getText().toString().replace(" s", ""));
        assertTrue(left < 180);
        assertFalse(code.isClickable());
        // left more ticks reach "0 s" while the button is still not clickable. One further tick
        // restores the label and makes it clickable, so a full countdown takes left + 2 runs.
        for (int i = 0; i < left; i++) login.createCountdownTask().run();
        assertEquals("0 s", code.getText().toString());
        assertFalse(code.isClickable());
        login.createCountdownTask().run();
        assertEquals("接收验证码", code.getText().toString());
        assertTrue(code.isClickable());

        // The number is retyped without spaces. A wrong code is refused by the server; the code
        // the stub server last sent to that number then logs in.
        type(login, R.id.et_user_name, "13900000001");
        type(login, R.id.et_user_password, "x");
        tap(login, R.id.tv_login);
        toast("验证码错误");
        type(login, R.id.et_user_password, server.lastSmsCode("13900000001"));
        tap(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals(server.user("13900000001"), LoginState.userId);
        // checkFlag 1 and two_check_flag "1" are the state an SMS login leaves.
        assertEquals(1, LoginState.checkFlag);
        assertEquals("1", prefs().getString("two_check_flag", ""));
        // phone gets its own wait because it is filled after the login screen has finished.
        waitFor(() -> "13900000001".equals(LoginState.phone));
    }

    @Test
    public void weChatSignInThenLogOutFromSettings() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppCompatActivity main = main();
        tab(main, 4);
        LoginActivity login = open(LoginActivity.class, next(app()));
        tap(login, R.id.ll_wechat_login);
        // With no test account set, UMShareAPI behaves as if WeChat is not installed.
        toast("您还没有安装微信客户端");
        Map<String, String> account = new HashMap<>();
        account.put("uid", "wx-7");
        account.put("name", "小李");
        account.put("iconurl", "http://127.0.0.1/a.png");
        // The test account's name is expected to become the new user's nickName on the server, as
        // checked below.
        UMShareAPI.setTestAccount(account);
        tap(login, R.id.ll_wechat_login);
        waitFor(login::isFinishing);
        String me = LoginState.userId;
        assertTrue(server.call("user/User/info", "userId", me).contains("\"nickName\":\"小李\""));
        assertTrue(UMShareAPI.get(app()).isAuthorize(login, SHARE_MEDIA.WEIXIN));
        assertEquals("MyFragment", visible(main));

        // ll_right on the visible fragment (MyFragment here) opens the settings screen.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) f.getView().findViewById(R.id.ll_right).performClick();
        SettingActivity settings = open(SettingActivity.class, next(app()));
        tap(settings, R.id.tv_logoff);
        waitFor(settings::isFinishing);
        // Logging off revokes the WeChat authorization, empties userId, resets loginTime to "0"
        // and leaves the main screen on FriendsFragment.
        assertFalse(UMShareAPI.get(app()).isAuthorize(login, SHARE_MEDIA.WEIXIN));
        assertFalse(LoginUtil.isLogin());
        assertEquals("", prefs().getString("userId", "x"));
        assertEquals("0", prefs().getString("loginTime", ""));
        assertEquals("FriendsFragment", visible(main));
    }

    @Test
    public void accountLoginAfterAFailedWeChatSignInSendsTheTypedAccount() throws Exception {
        String erin = register("erin", "pw");
        LoginActivity login = accountMode(new Intent(app(), LoginActivity.class));
        UMShareAPI.setTestAccount(Collections.singletonMap("uid", "wx-8"));
        // With upgradeCode "304" the stub server makes the WeChat sign-in fail. drain lets that
        // reply run before the code is cleared, and the account login after it must still log erin
        // in.
        server.upgradeCode = "304";
        tap(login, R.id.ll_wechat_login);
        drain();
        server.upgradeCode = null;
        accountLogin(login, "erin", "pw");
        waitFor(login::isFinishing);
        assertEquals(erin, LoginState.userId);
    }

    @Test
    public void registerThenPublishAsksToBindThePhone() throws Exception {
        register("dave", "pw");
        // Cleared so the wait for it further down can only be met after the registration's own
        // login.
        LoginState.userInfoHead = null;
        AppCompatActivity main = main();
        tap(main, R.id.rb_publish);
        LoginActivity login = open(LoginActivity.class, next(app()));
        tap(login, R.id.tv_register);
        RegisterActivity reg = open(RegisterActivity.class, next(app()));
        tap(reg, R.id.tv_agreement);
        Intent[] ag = new Intent[1];
        // The agreement screen is polled for rather than read once.
        waitFor(() -> (ag[0] = next(app())) != null);
        assertTrue(ag[0].getStringExtra("url").endsWith("/page/agreement"));
        type(reg, R.id.et_user_name, "dave");
        type(reg, R.id.et_user_nick, "Dave");
        type(reg, R.id.et_user_password, "a1");
        type(reg, R.id.et_sure_password, "a2");
        // Mismatched passwords are refused locally. Matching ones for the taken account "dave" are
        // refused by the server.
        tap(reg, R.id.tv_register);
        toast("两次输入的密码不一致");
        type(reg, R.id.et_sure_password, "a1");
        tap(reg, R.id.tv_register);
        toast("该账号已注册");
        type(reg, R.id.et_user_name, "carol");
        tap(reg, R.id.tv_register);
        // A successful registration logs the user in and closes both the register and the login
        // screens.
        waitFor(() -> reg.isFinishing() && login.isFinishing());
        assertTrue(LoginUtil.isLogin());
        assertEquals(LoginState.userId, prefs().getString("userId", ""));
        waitFor(() -> LoginState.userInfoHead != null);
        assertEquals("Dave", LoginState.nickName);

        // Now logged in but without a phone, publish opens BindPhoneActivity instead of the login
        // gate.
        tap(main, R.id.rb_publish);
        BindPhoneActivity bind = open(BindPhoneActivity.class, next(app()));
        type(bind, R.id.et_phone, "1380000000");
        tap(bind, R.id.tv_code);
        toast("手机号格式不正确");
        type(bind, R.id.et_phone, "13800000002");
        tap(bind, R.id.tv_code);
        toast("验证码已发送");
        // Confirming without a code is refused before the code is typed.
        tap(bind, R.id.tv_sure);
        toast("请输入验证码");
        type(bind, R.id.et_code, server.lastSmsCode("13800000002"));
        tap(bind, R.id.tv_sure);
        waitFor(bind::isFinishing);
        assertEquals("13800000002", LoginState.phone);
        assertEquals("13800000002", prefs().getString("phone", ""));
        // The server-side user info must contain the bound phone.
        assertTrue(server.call("user/User/info", "userId", LoginState.userId).contains("13800000002"));
    }

    /** MyApplication restores the session; LoginUtil.isLogin keeps it for 30 days (days rounded up). */
    @Test
    public void restoredSessionLastsThirtyDays() throws Exception {
        String id = server.user("13800000005");
        long now = System.currentTimeMillis();
        // Login time 30 days minus one minute ago: rounded up, that is 30 days, so the session is
        // still kept.
        restore(id, now - 30 * DAY + 60000);
        assertEquals(id, LoginState.userId);
        assertTrue(LoginUtil.isLogin());
        AppCompatActivity main = main();
        tab(main, 4);
        assertEquals("MyFragment", visible(main));
        // A second main screen is built and destroyed; by then the stored loginTime must have been
        // renewed to at least now.
        Robolectric.buildActivity(NewMainActivity.class).setup().destroy();
        assertTrue(Long.parseLong(prefs().getString("loginTime", "")) >= now);

        // 30 days plus one minute ago rounds up to 31 days, which is past the limit.
        restore(id, now - 30 * DAY - 60000);
        assertFalse(LoginUtil.isLogin());
        // Tab 1 first, so tapping tab 4 is a fresh switch, which now starts the login gate.
        tab(main, 1);
        tab(main, 4);
        assertEquals("mine", next(app()).getStringExtra("to"));
        // With no stored session at all, the restart also leaves the user logged out.
        prefs().edit().clear().commit();
        app().onCreate();
        assertFalse(LoginUtil.isLogin());
    }

    @Test
    public void upgradeReplyAndNoNetworkAtLogin() throws Exception {
        register("erin", "pw");
        LoginActivity login = accountMode(new Intent(app(), LoginActivity.class));
        server.upgradeCode = "304";
        // Set to "" so the wait can see the app change it; the upgrade reply is expected to set it
        // to null.
        Beta.strToastCheckingUpgrade = "";
        accountLogin(login, "erin", "pw");
        waitFor(() -> Beta.strToastCheckingUpgrade == null);
        // The upgrade reply shows no toast and leaves the login screen open.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // With the server stopped, the request fails and the DataError toast is shown.
        server.stop();
        accountLogin(login, "erin", "pw");
        toast(StaticString.DataError);
        assertFalse(LoginUtil.isLogin());
    }
}
