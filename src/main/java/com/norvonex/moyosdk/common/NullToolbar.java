/*
 * A MoyoToolbar whose show, hide and recycle do nothing, usable wherever no real toolbar exists.
 */
package com.norvonex.moyosdk.common;

class NullToolbar implements MoyoToolbar {

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void recycle() {
    }
}
