/*
 * Dialog button handler that reads the nickname field at click time and starts a
 * NicknameSubmitAsyncTask with it, the stored activity and the listener, so the server call runs
 * off the UI thread.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

class NicknameSubmitButtonOnClickListener implements DialogInterface.OnClickListener {
    private Activity mActivity;
    private EditText mNickEditText;
    private MoyoListener<MoyoNull> mListener;
    
    public NicknameSubmitButtonOnClickListener(Activity activity, EditText nickEditText, MoyoListener<MoyoNull> listener) {
        mActivity = activity;
        mNickEditText = nickEditText;
        mListener = listener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is taken as typed; empty input is passed on unchanged, with no trimming or
        // check here.
        String nickname = mNickEditText.getText().toString();
        new NicknameSubmitAsyncTask(mActivity, nickname, mListener).execute();
    }
}
