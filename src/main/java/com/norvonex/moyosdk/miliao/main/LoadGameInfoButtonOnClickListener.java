/*
 * Asks MiCommplatform to load game info for the activity, routing the result through a
 * MiliaoLoadGameInfoProcessListener that reports back as a MoyoListener. The console text view
 * shows a plain success line or the failure text; the result data itself is neither shown nor
 * stored.
 */
package com.norvonex.moyosdk.miliao.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.miliao.MiliaoLoadGameInfoProcessListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class LoadGameInfoButtonOnClickListener implements View.OnClickListener {
	private Activity mActivity;
	private TextView mConsoleTextView;

	public LoadGameInfoButtonOnClickListener(Activity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {
		// The wrapper listener is built first because loadGameInfo takes it as its callback.
		MiliaoLoadGameInfoProcessListener loadGameInfoListener = new MiliaoLoadGameInfoProcessListener(new MoyoListener<MoyoResult>(){
			@Override
			public void onSuccess(MoyoResult data) {
				mConsoleTextView.setText("game info load success");
			}

			@Override
			public void onFailure(Failure failure) {
				mConsoleTextView.setText("game info load fail"+failure.toString());
			}
		});
		MiCommplatform.getInstance().loadGameInfo(this.mActivity, loadGameInfoListener);
	}
}
