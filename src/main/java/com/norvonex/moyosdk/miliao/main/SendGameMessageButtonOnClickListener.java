/*
 * Lets the user pick one of the game friends in MainActivity.gameFriend from a dialog and sends
 * that friend a push message of type GIFT. The dialog lists the users through MoyoUserAdapter.
 * TargetSelectListener is given the activity, the console, the adapter and an IMoyoFriendAction
 * whose doAction builds and sends the message for the MoyoUser it receives. With no friend list,
 * the click only prints a hint.
 */
package com.norvonex.moyosdk.miliao.main;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MessageType;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.MoyoMessage;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

class SendGameMessageButtonOnClickListener implements View.OnClickListener {
	private MainActivity mActivity;
	private TextView mConsoleTextView;

	public SendGameMessageButtonOnClickListener(MainActivity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {
		// The adapter needs a non-null list, so while gameFriend is null no dialog is built and
		// the console asks for the friend list first.
		if (this.mActivity.gameFriend != null) {
			MoyoUserAdapter adapter = new MoyoUserAdapter(this.mActivity, this.mActivity.gameFriend);
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.mActivity);
			alertBuilder.setTitle("select target user");
			alertBuilder.setAdapter(adapter, new TargetSelectListener(this.mActivity, this.mConsoleTextView, adapter,
					new IMoyoFriendAction() {

						@Override
						public void doAction(MainActivity activity, TextView textView, MoyoUser targetMoyoUser) {
							// doAction's activity and textView parameters are not used; the send
							// and the console output go through this listener's own mActivity and
							// mConsoleTextView fields.
							final MoyoClientMiliao moyoClient = MoyoClientMiliao.getInstance();
							MoyoMessage moyoMessage = new MoyoMessage("i gave you a heart! back to fight!",
									targetMoyoUser, MessageType.GIFT);
							// This uses sendPushMessage with a fixed text and the GIFT type,
							// unlike the invite listener, which uses sendMessage.
							moyoClient.sendPushMessage(mActivity, moyoMessage, new MoyoListener<MoyoNull>() {
								@Override
								public void onSuccess(MoyoNull result) {
									mConsoleTextView.setText("send message success\nresult=\n" + result.toString());
								}

								@Override
								public void onFailure(Failure failure) {
									StringBuilder sb = new StringBuilder();
									sb.append("send message failed:\n");
									sb.append(failure.toString());
									mConsoleTextView.setText(sb);
								}
							});
						}
					}));
			alertBuilder.show();
		} else {
			this.mConsoleTextView.setText("please click [get game friend] first!");
		}

	}
}
