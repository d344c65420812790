/*
 * Starts the interactive login through the client singleton when the dialog button is clicked,
 * handing on the stored listener and ignoring which dialog or button fired.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

/**
 * 外存 OAuth Token 为过期状态下，如果用户点击“否”后
 *
 */
class ExternalStorageTokenNegativeButtonOnClickListener implements DialogInterface.OnClickListener {

    private Activity mActivity;
    private MoyoListener<MoyoNull> mListener;

    public ExternalStorageTokenNegativeButtonOnClickListener(Activity activity,
        MoyoListener<MoyoNull> listener) {

        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        client.loginByActivity(mActivity, mListener);
    }

}
