/*
 * Starts a login through MoyoClientMiliao when clicked and reports the outcome to a console text
 * view. Failure shows the failure text under a header line.
 */
package com.norvonex.moyosdk.miliao.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

class LoginButtonOnClickListener implements View.OnClickListener {
    private Activity mActivity;
    private TextView mConsoleTextView;

    public LoginButtonOnClickListener(Activity activity, TextView consoleTextView) {
        this.mActivity = activity;
        this.mConsoleTextView = consoleTextView;
    }

    @Override
    public void onClick(View v) {
        MoyoClientMiliao client = MoyoClientMiliao.getInstance();
        // Success carries a MoyoNull, so the handler ignores the value and prints a fixed line.
        client.login(mActivity, new MoyoListener<MoyoNull>() {
            @Override
            public void onSuccess(MoyoNull result) {
                LoginButtonOnClickListener.this.mConsoleTextView.setText("login success");
            }

            @Override
            public void onFailure(Failure failure) {
                StringBuilder sb = new StringBuilder();
                sb.append("login failed:\n");
                sb.append(failure.toString());
                LoginButtonOnClickListener.this.mConsoleTextView.setText(sb);
            }
        });

    }
}
