// Stands in for Umeng share's UMShareAPI (not served here). No platform client is installed, as on a
// phone without WeChat or QQ: sign-in answers onError. A test may hand it an account with
// setTestAccount; the clients then count as installed and sign-in completes with that account.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    static Map<String, String> account;
    private static boolean authorised;

    /** For tests: the profile (e.g. uid, name, iconurl) sign-in answers with; null for none. */
    public static void setTestAccount(Map<String, String> testAccount) {
        account = testAccount;
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return account != null;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        authorised = account != null;
        if (authorised) listener.onComplete(platform, 2, new HashMap<>(account));
        else listener.onError(platform, 2, new IllegalStateException(platform + " client not installed"));
    }

    /** Whether a sign-in completed and was not revoked since. */
    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorised;
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorised = false;
        listener.onStart(platform);
        listener.onComplete(platform, 1, new HashMap<String, String>());
    }

    public void release() {
    }
}
