/*
 * Handles a tap on a dialog list row by fetching that row's user from the adapter and passing it,
 * with the activity and console, to the given friend action.
 */
package com.norvonex.moyosdk.miliao.main;

import android.content.DialogInterface;
import android.widget.TextView;

import com.norvonex.moyosdk.common.moyodata.MoyoUser;

class TargetSelectListener implements DialogInterface.OnClickListener {

	private MainActivity mActivity;
	private TextView mConsoleTextView;
	private MoyoUserAdapter mAdapater;
	private IMoyoFriendAction mAction;

	public TargetSelectListener(MainActivity activity, TextView console,
			MoyoUserAdapter adapter, IMoyoFriendAction action) {
		mActivity = activity;
		mConsoleTextView = console;
		mAdapater = adapter;
		mAction = action;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		// 执行动作
		MoyoUser user = mAdapater.getItem(which);
		mAction.doAction(mActivity, mConsoleTextView, user);
	}
}
