/*
 * onClick sends an INVITATION message through sendMessage with a text, a title and a local image
 * path but no target user, then prints success or failure. onClick_backup is a second form that
 * shows a dialog of MainActivity.invitableFriend and sends a plain INVITATION to the picked user.
 * It is a public method, not a View.OnClickListener override, so it runs only when code calls it
 * directly.
 */
package com.norvonex.moyosdk.miliao.main;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MessageType;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.MoyoMessage;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

class SendInviteMessageButtonOnClickListener implements View.OnClickListener {
	private MainActivity mActivity;
	private TextView mConsoleTextView;

	public SendInviteMessageButtonOnClickListener(MainActivity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {
		String msg = "hi, welcome to dragon fligt 测试。";
		String title = "邀请好友测试标题";
		// Built from the external storage root plus "/pic/share2.png", so despite the variable
		// name this is a file path on the device, not a web address.
		String imageURL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic/share2.png";

		// The target user is null here, unlike onClick_backup, which passes the user chosen in the
		// dialog; the title and image path follow the type in this five-argument form.
		MoyoMessage moyoMessage = new MoyoMessage(msg, null, MessageType.INVITATION, title, imageURL);
		final MoyoClientMiliao moyoClient = MoyoClientMiliao.getInstance();
		moyoClient.sendMessage(this.mActivity, moyoMessage, new MoyoListener<MoyoNull>() {
			@Override
			public void onFailure(Failure f) {
				StringBuilder sb = new StringBuilder();
				sb.append("sendInviteMessage failed:\n");
				sb.append(f.toString());
				mConsoleTextView.setText(sb);
			}

			@Override
			public void onSuccess(MoyoNull result) {
				mConsoleTextView.setText("sendInviteMessage success");
			}
		});
	}

	public void onClick_backup(View v) {
		// The adapter needs a non-null list, so while invitableFriend is null no dialog is built
		// and only a hint is printed.
		if (this.mActivity.invitableFriend != null) {
			MoyoUserAdapter adapter = new MoyoUserAdapter(this.mActivity, this.mActivity.invitableFriend);
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.mActivity);
			alertBuilder.setTitle("select target user");
			alertBuilder.setAdapter(adapter, new TargetSelectListener(this.mActivity, this.mConsoleTextView, adapter,
					new IMoyoFriendAction() {

						@Override
						public void doAction(MainActivity activity, TextView textview, MoyoUser target) {
							final MoyoClientMiliao moyoClient = MoyoClientMiliao.getInstance();
							// This three-argument form carries only the text, the target and the
							// type, with no title or image, unlike onClick.
							MoyoMessage moyoMessage = new MoyoMessage("Hello, World!", target,
									MessageType.INVITATION);
							// The outer mActivity and mConsoleTextView are used here, not the
							// doAction parameters activity and textview.
							moyoClient.sendMessage(mActivity, moyoMessage, new MoyoListener<MoyoNull>() {
								@Override
								public void onSuccess(MoyoNull result) {
									mConsoleTextView.setText("send message success");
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
			this.mConsoleTextView.setText("call getFriend first!");
		}
	}
}
