/*
 * Defines the show, hide and recycle operations each toolbar implementation provides.
 */
package com.norvonex.moyosdk.common;

public interface MoyoToolbar {
    public void show();
    public void hide();
    public void recycle();
}
