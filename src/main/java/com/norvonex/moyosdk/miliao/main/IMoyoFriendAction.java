/*
 * Callback for acting on one chosen friend, given the activity and console view to report into.
 */
package com.norvonex.moyosdk.miliao.main;

import android.widget.TextView;

import com.norvonex.moyosdk.common.moyodata.MoyoUser;

interface IMoyoFriendAction {
	void doAction(MainActivity activity, TextView textView, MoyoUser user);
}
