/*
 * Releases the toolbar held in MainActivity.toolbar, clears that field and reports the outcome on
 * the console.
 */
package com.norvonex.moyosdk.miliao.main;

import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.utils.AndroidUtility;

class RecycleToolbarButtonOnClickListener implements View.OnClickListener {
	private MainActivity mMainActivity;
	private TextView mConsoleTextView;

	public RecycleToolbarButtonOnClickListener(MainActivity mainAcitvity, TextView consoleTextView) {
		this.mMainActivity = mainAcitvity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {
		try {
			// When toolbar is null this call throws NullPointerException, which the first catch
			// turns into the hint to get the toolbar first.
			this.mMainActivity.toolbar.recycle();
			// Cleared only after recycle returns normally, so if recycle throws, the field keeps
			// its reference.
			this.mMainActivity.toolbar = null;
			this.mConsoleTextView.setText("recycle toolbar success");
		} catch (NullPointerException npe) {
			this.mConsoleTextView.setText("toolbar is null. call getToolbar first");
		} catch (Exception e) {
			e.printStackTrace();
			this.mConsoleTextView.setText(AndroidUtility.exceptionStackTraceToString(e));
		}
	}
}
