/*
 * Runs the same share flow as ShareMessageButtonOnClickListener, with the same "/pic/a.png" path
 * and the same callback texts. It differs only in its title, which is empty, and in its message
 * text.
 */
package com.norvonex.moyosdk.miliao.main;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

public class ShareMessageLargePicButtonOnClickListener implements View.OnClickListener {
	private MainActivity mActivity;
	private TextView mConsoleTextView;

	public ShareMessageLargePicButtonOnClickListener(MainActivity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {
		// This is the same file as in the small-picture share, so the two listeners send the same
		// image.
		String imageURL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic/a.png";
		String title = "";
		String message = "飞龙骑士II-分享测试大图message";
		final MoyoClientMiliao moyoClient = MoyoClientMiliao.getInstance();
		// Argument order is activity, image path, title, message, then listener, as in the
		// small-picture listener.
		moyoClient.shareMessage(this.mActivity, imageURL, title, message, new MoyoListener<MoyoNull>() {
			@Override
			public void onSuccess(MoyoNull result) {
				mConsoleTextView.setText("share message success, result="+ result.toString());
			}
			@Override
			public void onFailure(Failure failure) {
				mConsoleTextView.setText("share message fail" + failure.toString());
			}
		});
	}
}
