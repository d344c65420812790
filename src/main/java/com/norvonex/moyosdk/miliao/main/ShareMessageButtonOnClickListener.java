/*
 * Shares a title, a message text and an image file path from external storage through the client's
 * shareMessage, then prints the result or the failure on the console.
 */
package com.norvonex.moyosdk.miliao.main;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

public class ShareMessageButtonOnClickListener implements View.OnClickListener {
	private MainActivity mActivity;
	private TextView mConsoleTextView;

	public ShareMessageButtonOnClickListener(MainActivity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {
		// This is an absolute path under the external storage root; despite the name, it points to
		// a file on the device rather than a web address.
		String imageURL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pic/a.png";
		String title = "飞龙骑士II-分享测试标题";
		String message = "飞龙骑士II-分享测试小图内容message";
		final MoyoClientMiliao moyoClient = MoyoClientMiliao.getInstance();
		// Argument order is activity, image path, title, message, then listener; title and message
		// are both Strings, so swapping them still compiles.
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
