/*
 * Six toolbar positions: left or right, at top, middle or bottom.
 */
package com.norvonex.moyosdk.common;

public enum MoyoToolbarPlace {
    TOP_LEFT,
    TOP_RIGHT,
    MID_LEFT,
    MID_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;
}
