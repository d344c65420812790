/* Stand-in for the channel platform SDK (com.xiaomi.gamecenter.sdk), which cannot be had here. */
package com.xiaomi.gamecenter.sdk.entry;

/** The game's channel id, key and orientation, handed to MiCommplatform.Init. */
public class MiAppInfo {
    private String mAppId;
    private String mAppKey;
    private ScreenOrientation mOrientation;

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setOrientation(ScreenOrientation orientation) {
        mOrientation = orientation;
    }
}
