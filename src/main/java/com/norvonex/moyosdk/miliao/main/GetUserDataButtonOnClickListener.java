/*
 * Shows the current user's data in a console text view on click, reading it directly from
 * MoyoClientMiliao without a callback.
 */
package com.norvonex.moyosdk.miliao.main;

import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.MoyoClient;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

class GetUserDataButtonOnClickListener implements View.OnClickListener {
	private TextView mConsoleTextView;

	public GetUserDataButtonOnClickListener(TextView consoleTextView) {
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {
		MoyoClient client = MoyoClientMiliao.getInstance();
		MoyoUser userData = client.getUserData();
		// A null result is shown as a prompt to log in first; no request is made.
		if (userData != null) {
            mConsoleTextView.setText(userData.toString());
		} else {
            mConsoleTextView.setText("login first!");
		}
	}
}
