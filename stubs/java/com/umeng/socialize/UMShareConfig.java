// Stands in for Umeng share's UMShareConfig (not served here): taken and not read, the stand-in never
// asks for an authorisation screen.
package com.umeng.socialize;

public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
