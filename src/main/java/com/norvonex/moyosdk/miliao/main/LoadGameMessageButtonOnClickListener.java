/*
 * Loads the game messages through MoyoClientMiliao on click, prints them with a count to a console
 * text view, and stores the list on the activity as miliaoMessageList. Both accept listeners check
 * that stored list, so this load must succeed before they do anything.
 */
package com.norvonex.moyosdk.miliao.main;

import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.miliao.MiliaoMessageList;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

class LoadGameMessageButtonOnClickListener implements View.OnClickListener {
	private MainActivity mActivity;
	private TextView mConsoleTextView;

	public LoadGameMessageButtonOnClickListener(MainActivity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {

        MoyoClientMiliao client = MoyoClientMiliao.getInstance();
		client.loadGameMessage(mActivity, new MoyoListener<MiliaoMessageList>() {
			@Override
			public void onSuccess(MiliaoMessageList result) {
				StringBuilder sb = new StringBuilder();
				sb.append("load game message success:\n");
				// Counted while iterating; for three messages the last line reads total message
				// count=3, and for an empty list it reads 0.
				int i=0;
				for (MiliaoMessageList.MiliaoMessage message : result) {
					sb.append(message.toString());
					sb.append("\n");
					i++;
				}
				sb.append("total message count="+i);
				LoadGameMessageButtonOnClickListener.this.mActivity.miliaoMessageList = result;
				LoadGameMessageButtonOnClickListener.this.mConsoleTextView.setText(sb);
			}

			@Override
			public void onFailure(Failure failure) {
                StringBuilder sb = new StringBuilder();
				sb.append("load game message failed:\n");
				sb.append(failure.toString());
				LoadGameMessageButtonOnClickListener.this.mConsoleTextView.setText(sb);
			}
		});
	}
}
