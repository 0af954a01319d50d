package com.belraRex.newsagency;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.stubserver.StubServer;
import com.belraRex.newsagency.utils.FastClick;
import com.belraRex.newsagency.utils.okhttp.OkHttpClientManager;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;

/** Runs each test against a fresh stub server that the app's requests are pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // App-wide state outlives a test in Robolectric's class loader: screens of earlier tests stay subscribed.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        allowClick();
        LoginState.userInfoHead = null;
        MyApplication.initialized = false;
        server = StubServer.start(0);
        System.setProperty("newsagency.server", "http://127.0.0.1:" + server.port());
        for (String scheme : new String[]{"http", "https"}) { // what else fetches (Glide) goes nowhere outside
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
        }
    }

    @After
    public void stopServer() throws Exception {
        drain(); // replies still on their way would reach the next test's screens
        for (String key : new String[]{"newsagency.server", "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
        server.stop();
    }

    /** FastClick drops a tap within a second (real time) of the last one, across screens and tests;
     *  ButterKnife's bound views drop taps until a view post runs. Both are static, so a test may inherit them. */
    protected static void allowClick() throws ReflectiveOperationException {
        for (Object[] f : new Object[][]{{FastClick.class, "lastClickTime", 0L}, {DebouncingOnClickListener.class, "enabled", true}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
    }

    /** A tap, the click guards reset first as if a while had passed since the last; then the main looper runs what it posted. */
    protected static void tap(View v) {
        try {
            allowClick();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static Intent next(ContextWrapper from) {
        return next(from, null);
    }

    /** The next screen started, past intents without a component (permission requests); given a class, past other screens too (pickers), null if none. */
    protected static Intent next(ContextWrapper from, Class<?> screen) {
        Intent i;
        do i = shadowOf(from).getNextStartedActivity();
        while (i != null && (i.getComponent() == null || screen != null && !i.getComponent().getClassName().equals(screen.getName())));
        return i;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest toast, once the main looper has run what it posted. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until no request is in flight and their replies have run on the main looper. */
    protected void drain() throws Exception {
        Field field = OkHttpClientManager.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        for (int n = 0; n < 3; n++) {
            for (int i = 0; i < 500 && client.dispatcher().runningCallsCount() > 0; i++) Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), failing after 10 s. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
