/* Stand-in for the channel platform SDK (com.xiaomi.gamecenter.sdk), which cannot be had here. */
package com.xiaomi.gamecenter.sdk.entry;

/** The signed-in channel account. */
public class MiAccountInfo {
    private final long mUid;
    private final String mNikename;

    public MiAccountInfo(long uid, String nikename) {
        mUid = uid;
        mNikename = nikename;
    }

    public long getUid() {
        return mUid;
    }

    public String getNikename() {
        return mNikename;
    }
}
