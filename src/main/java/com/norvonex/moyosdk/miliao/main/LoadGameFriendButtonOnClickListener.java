/*
 * Loads the player's game friends through MoyoClientMiliao on click, writes each friend on its own
 * line to a console text view, and keeps the list on the activity as gameFriend. Failures only
 * print the failure text.
 */
package com.norvonex.moyosdk.miliao.main;

import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

class LoadGameFriendButtonOnClickListener implements View.OnClickListener {
	private MainActivity mActivity;
	private TextView mConsoleTextView;

	public LoadGameFriendButtonOnClickListener(MainActivity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {

        MoyoClientMiliao client = MoyoClientMiliao.getInstance();
		client.getGameFriend(mActivity, new MoyoListener<MoyoFriendList>() {
			@Override
			public void onSuccess(MoyoFriendList result) {
				StringBuilder sb = new StringBuilder();
                sb.append("get game friend success:\n");
				// MoyoFriendList is iterable, so each friend's toString is appended with a
				// newline; an empty list prints just the header.
				for (MoyoUser friend : result) {
					sb.append(friend.toString());
					sb.append("\n");
				}
				// Stored only on success, so a failed reload leaves any earlier gameFriend list in
				// place.
				LoadGameFriendButtonOnClickListener.this.mActivity.gameFriend = result;
				LoadGameFriendButtonOnClickListener.this.mConsoleTextView.setText(sb);
			}

			@Override
			public void onFailure(Failure failure) {
                StringBuilder sb = new StringBuilder();
				sb.append("get game friend failed:\n");
				sb.append(failure.toString());
				LoadGameFriendButtonOnClickListener.this.mConsoleTextView.setText(sb);
			}
		});
	}
}
