/*
 * Sends a fixed test sync of game results through the MoyoClientMiliao singleton when the view is
 * clicked. The listener passed with the call writes the outcome, success or failure, to the
 * console text view.
 */
package com.norvonex.moyosdk.miliao.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

import java.util.HashMap;

public class SyncGameResultsButtonOnClickListener implements View.OnClickListener {
	private Activity mActivity;
	private TextView mConsoleTextView;

	public SyncGameResultsButtonOnClickListener(Activity activity, TextView console)
	{
		mActivity = activity;
		mConsoleTextView = console;
	}
	
	@Override
	public void onClick(View v) {

        // The score list, level data and storage data are passed as null, so the experience value
        // of 100 is the only data sent.
        HashMap<String, Integer>  scoreList = null;
        int exp=100;
        byte[] levelData = null;
        byte[] storageData = null;
        
        MoyoClientMiliao.getInstance().SyncResults(mActivity, scoreList,
           		exp, levelData, storageData, new MoyoListener<MoyoResult>() {

    				@Override
    				public void onSuccess(MoyoResult moyoResult) {

    					// Shows the result object's toString after the fixed prefix.
    					mConsoleTextView.setText("sync result success, userid="
    							+ moyoResult.getResult().toString());
    				}

    				@Override
    				public void onFailure(Failure failure) {
    					mConsoleTextView.setText("sync result fail"
    							+ failure.toString());
    				}
    			});
	}

}
