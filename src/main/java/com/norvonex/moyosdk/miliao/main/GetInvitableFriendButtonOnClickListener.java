/*
 * Fetches the invitable friends through MoyoClientMiliao on click, prints one friend per line to a
 * console text view, and stores the list on the activity as invitableFriend for later steps. On
 * failure only the failure text is shown and the stored list is left unchanged.
 */
package com.norvonex.moyosdk.miliao.main;

import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoClient;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

class GetInvitableFriendButtonOnClickListener implements View.OnClickListener {
	private MainActivity mActivity;
	private TextView mConsoleTextView;

	public GetInvitableFriendButtonOnClickListener(MainActivity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {

		MoyoClient client = MoyoClientMiliao.getInstance();
		client.getInvitableFriend(mActivity, new MoyoListener<MoyoFriendList>() {

			@Override
			public void onSuccess(MoyoFriendList result) {
				StringBuilder sb = new StringBuilder();
				sb.append("get invitable friend success:\n");
				for(MoyoUser friend : result) {
					sb.append(friend.toString());
					sb.append("\n");
				}
				// An empty result still replaces the stored list, and the console then shows only
				// the header line.
				GetInvitableFriendButtonOnClickListener.this.mActivity.invitableFriend = result;
				GetInvitableFriendButtonOnClickListener.this.mConsoleTextView.setText(sb);
			}

			@Override
			public void onFailure(Failure failure) {
				StringBuilder sb = new StringBuilder();
				sb.append("get invitable friend failed:\n");
				sb.append(failure.toString());
				GetInvitableFriendButtonOnClickListener.this.mConsoleTextView.setText(sb);
			}
		});

	}
}
