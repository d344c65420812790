/*
 * Submits one fixed score, with a fixed extra value, under the leaderboard key "Default" through
 * SyncResult. It then prints the result's getResult() value or the failure text on the console.
 */
package com.norvonex.moyosdk.miliao.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

public class SyncGameResultButtonOnClickListener implements View.OnClickListener {
	private Activity mActivity;
	private TextView mConsoleTextView;

	public SyncGameResultButtonOnClickListener(Activity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {
		String key = "Default"; // leaderboard key
		// Score 100 and extra 1000 are both plain ints passed by position, so swapping them in the
		// call below would still compile.
		int score = 100;
		int extra = 1000;
		// Both byte-array payloads are passed as null.
		byte publicData[] = null;
		byte privateData[] = null;

		final MoyoClientMiliao moyoClient = MoyoClientMiliao.getInstance();
		// Argument order is activity, key, score, extra, public bytes, private bytes, then
		// listener.
		moyoClient.SyncResult(this.mActivity, key, score, extra, publicData, privateData, new MoyoListener<MoyoResult>() {
			@Override
			public void onSuccess(MoyoResult result) {
				// The text labels the value "userid", but it prints whatever
				// getResult().toString() returns.
				mConsoleTextView.setText("sync result success, userid="+ result.getResult().toString());
			}
			@Override
			public void onFailure(Failure failure) {
				mConsoleTextView.setText("sync result fail" + failure.toString());
			}
		});

	}
}
