/*
 * Asks MiCommplatform to load the current game user through a
 * MiliaoLoadGameUserInfoProcessListener and prints selected fields of the result to a console text
 * view. Nothing is stored on the activity.
 */
package com.norvonex.moyosdk.miliao.main;

import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.miliao.MiliaoLoadGameUserInfoProcessListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class LoadGameUserInfoButtonOnClickListener implements View.OnClickListener {
	private MainActivity mActivity;
	private TextView mConsoleTextView;

	public LoadGameUserInfoButtonOnClickListener(MainActivity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {
		MiliaoLoadGameUserInfoProcessListener loadGameUserInfoListener = new MiliaoLoadGameUserInfoProcessListener(new MoyoListener<MoyoResult>(){
			@Override
			public void onSuccess(MoyoResult data) {
				// Each field is looked up by key in the result with optString and joined with |
				// separators, in the order user_id, nickname, profile_image_url, heart, exp,
				// message_count, scores.
				mConsoleTextView.setText("game user info load success, userid="+data.getResult().optString("user_id")+"|nickname="
                        +data.getResult().optString("nickname")+"|profile_image_url="
                        +data.getResult().optString("profile_image_url")+"|heart="
                        +data.getResult().optString("heart")+"|exp="+data.getResult().optString("exp")+"|message_count="+data.getResult().optString("message_count")+"|scores="+data.getResult().optString("scores"));
			}

			@Override
			public void onFailure(Failure failure) {
				mConsoleTextView.setText("game user info load fail"+failure.toString());
			}
		});
        // loadGameMe is called on MiCommplatform directly, unlike the listeners that go through
        // MoyoClientMiliao.
        MiCommplatform.getInstance().loadGameMe(this.mActivity, loadGameUserInfoListener);
    }
}
