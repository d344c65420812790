/*
 * A MoyoListener for any MoyoData type that ignores both outcomes and only writes an info log
 * line, for calls whose result is not needed.
 */
package com.norvonex.moyosdk.common;

import android.util.Log;

import com.norvonex.moyosdk.common.moyodata.MoyoData;

class SilentListener<T extends MoyoData> implements MoyoListener<T> {

    @Override
    public void onSuccess(T data) {
        Log.i("MoyoSDK", "silent listener onFailue() called and will not do anything.");
    }

    @Override
    public void onFailure(Failure failure) {
        Log.i("MoyoSDK", "silent listener onFailue() called and will not do anything.");
    }

}
