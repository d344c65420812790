/* Stand-in for the channel platform SDK (com.xiaomi.gamecenter.sdk), which cannot be had here. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
