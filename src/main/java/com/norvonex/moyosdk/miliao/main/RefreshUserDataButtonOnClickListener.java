/*
 * Asks the client singleton to refresh the current user's data. On success it prints the user data
 * read back from the singleton; on failure it prints the failure text.
 */
package com.norvonex.moyosdk.miliao.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoClient;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

class RefreshUserDataButtonOnClickListener implements View.OnClickListener {

	private Activity mActivity;
	private TextView mConsoleTextView;

	public RefreshUserDataButtonOnClickListener(Activity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {
        // The result is held as the common MoyoClient type; only refreshUserData and getUserData
        // are needed from it.
        MoyoClient client = MoyoClientMiliao.getInstance();
        client.refreshUserData(mActivity, new MoyoListener<MoyoNull>() {
            @Override
            public void onSuccess(MoyoNull result) {
                // The MoyoNull result carries no data, so the refreshed user is read back from the
                // singleton inside the callback rather than taken from the result.
                MoyoClient client = MoyoClientMiliao.getInstance();
                mConsoleTextView.setText("refresh user data success: " + client.getUserData().toString());
            }

            @Override
            public void onFailure(Failure failure) {
                StringBuilder sb = new StringBuilder();
                sb.append("refresh user data failed:\n");
                sb.append(failure.toString());
                mConsoleTextView.setText(sb);
            }
        } );
	}
}
