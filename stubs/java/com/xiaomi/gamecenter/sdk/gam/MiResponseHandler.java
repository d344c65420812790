/* Stand-in for the channel platform SDK (com.xiaomi.gamecenter.sdk), which cannot be had here. */
package com.xiaomi.gamecenter.sdk.gam;

import org.json.JSONObject;

/** Receives the answer of one social call: onComplete for code 0, onError otherwise. */
public abstract class MiResponseHandler {
    protected abstract void onComplete(int code, JSONObject result);

    protected abstract void onError(int code, JSONObject result);

    public final void answer(int code, JSONObject result) {
        if (code == 0) {
            onComplete(code, result);
        } else {
            onError(code, result);
        }
    }
}
