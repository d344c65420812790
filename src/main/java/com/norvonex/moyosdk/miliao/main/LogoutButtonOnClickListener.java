/*
 * Logs the current user out through MoyoClientMiliao when clicked and writes the outcome to a
 * console text view, in the same way as the login listener: a fixed line on success, and the
 * failure text under a header on failure.
 */
package com.norvonex.moyosdk.miliao.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

class LogoutButtonOnClickListener implements View.OnClickListener {
    private Activity mActivity;
    private TextView mConsoleTextView;

    public LogoutButtonOnClickListener(Activity activity, TextView consoleTextView) {
        this.mActivity = activity;
        this.mConsoleTextView = consoleTextView;
    }

    @Override
    public void onClick(View v) {
        MoyoClientMiliao client = MoyoClientMiliao.getInstance();
        // The MoyoNull success value holds nothing to show, so only the fixed logout line is
        // printed.
        client.logout(mActivity, new MoyoListener<MoyoNull>() {
            @Override
            public void onSuccess(MoyoNull result) {
                LogoutButtonOnClickListener.this.mConsoleTextView.setText("logout success");
            }

            @Override
            public void onFailure(Failure failure) {
                // The header ends in a newline so the failure text starts on its own line.
                StringBuilder sb = new StringBuilder();
                sb.append("logout failed:\n");
                sb.append(failure.toString());
                LogoutButtonOnClickListener.this.mConsoleTextView.setText(sb);
            }
        });
    }
}
