// Stands in for Umeng push's PushAgent (served, but it reaches a fixed outside address as soon as it
// starts): the device is never registered, so the registration id stays empty.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public String getRegistrationId() {
        return "";
    }
}
