/*
 * Keeps OkHttp cookies across app runs in the private SharedPreferences file "cookies". Each
 * response's cookies are stored as their header text. Each request gets back the stored cookies
 * that parse, are unexpired and match its URL.
 */
package com.belraRex.newsagency.utils.okhttp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookies kept in SharedPreferences "cookies", one entry per domain|path|name.
 */
public class PersistentCookieStore implements CookieJar {
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // One editor per response, so all of that response's cookies go out in a single apply(),
        // which writes in the background.
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            // Keyed by domain|path|name, so a later cookie with the same three parts replaces the
            // earlier one: two responses setting sid for example.com and path / keep only the
            // second.
            editor.putString(cookie.domain() + "|" + cookie.path() + "|" + cookie.name(), cookie.toString());
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : getCookies()) {
            // matches compares the cookie's domain, path and secure flag with the request URL.
            if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The host is the key's text before the first '|'; Cookie.parse needs a URL to resolve
            // the stored header text against.
            HttpUrl url = HttpUrl.parse("http://" + entry.getKey().split("\\|")[0] + "/");
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            // A null parse (bad host or value) and an expired cookie are both skipped when read.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
