/*
 * Accepts every loaded game message through MoyoClientMiliao when its button is clicked, and
 * writes the outcome to a console text view. The activity's miliaoMessageList serves only as a
 * guard: it must have been filled by an earlier step, or a prompt is shown and no request is sent.
 */
package com.norvonex.moyosdk.miliao.main;

import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

public class AcceptAllGameMessageButtonOnClickListener implements View.OnClickListener {
    private MainActivity mActivity;
    private TextView mConsoleTextView;

    public AcceptAllGameMessageButtonOnClickListener(MainActivity activity, TextView consoleTextView) {
        this.mActivity = activity;
        this.mConsoleTextView = consoleTextView;
    }

    @Override
    public void onClick(View v) {

        // A null list means no messages have been loaded yet; the accept request itself never
        // reads the list.
        if (mActivity.miliaoMessageList == null) {
            this.mConsoleTextView.setText("please click [load game message] first!");
        } else {
            MoyoClientMiliao.getInstance().acceptAllGameMessage(mActivity, new MoyoListener<MoyoResult>() {
                @Override
                public void onSuccess(MoyoResult data) {
                    mConsoleTextView.setText("game message accept all success, result="+data.getResult().toString());
                }

                @Override
                public void onFailure(Failure failure) {
                    mConsoleTextView.setText("game message accept all fail"+failure.toString());
                }
            });
        }
    }
}
