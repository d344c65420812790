/*
 * Lets the user pick one loaded game message from a dialog and accepts just that message by its
 * id, reporting the result to a console text view. onClick wraps the activity's miliaoMessageList
 * in an adapter. The dialog's select listener looks up the tapped row in that same adapter and
 * passes the message to an action object. The action calls acceptGameMessage with the message id
 * and writes success or failure text. The list must be loaded first, or only a prompt is shown.
 */
package com.norvonex.moyosdk.miliao.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DalbeVel.DragonFlightChinaTest.mi.R;
import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.miliao.MiliaoMessageList.MiliaoMessage;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

import java.util.List;

class AcceptGameMessageButtonOnClickListener implements View.OnClickListener {
    private MainActivity mActivity;
    private TextView mConsoleTextView;

    public AcceptGameMessageButtonOnClickListener(MainActivity activity, TextView consoleTextView) {
        this.mActivity = activity;
        this.mConsoleTextView = consoleTextView;
    }

    @Override
    public void onClick(View v) {

        if (mActivity.miliaoMessageList == null) {
            this.mConsoleTextView.setText("please click [get game friend] first!");
        } else {
            // The same adapter goes to the select listener below, so a row index maps back to the
            // exact message the dialog shows.
            MiliaoMessageAdapter adapter = new MiliaoMessageAdapter(mActivity, mActivity.miliaoMessageList);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("select target message");
            builder.setAdapter(adapter, new MiliaoMessageTargetSelectListener(mActivity, mConsoleTextView, adapter, new IMiliaoMessageAction() {
                @Override
                public void doAction(MainActivity activity, TextView textView, MiliaoMessage targetMiloaMessage) {
                    MoyoClientMiliao client = MoyoClientMiliao.getInstance();
                    Log.i("MoyoSDK","AcceptGameMessageButtonOnClickListener targetMiloaMessage.getMessageId()="+targetMiloaMessage.getMessageId());
                    // Only the message id is sent; the outer listener's activity and console are
                    // used, which here are the same references the action receives as parameters.
                    client.acceptGameMessage(AcceptGameMessageButtonOnClickListener.this.mActivity, targetMiloaMessage.getMessageId(), new MoyoListener<MoyoResult>() {

                        @Override
                        public void onSuccess(MoyoResult result) {
                            AcceptGameMessageButtonOnClickListener.this.mConsoleTextView.setText("accept message success\nresult=\n"+result.getResult().toString());
                        }

                        @Override
                        public void onFailure(Failure failure) {
                            AcceptGameMessageButtonOnClickListener.this.mConsoleTextView.setText("accept message failed:\n" + failure.toString());
                        }
                    });

                }
            }));
            builder.show();
        }


    }

    /**
     * Bridges a dialog row tap to an IMiliaoMessageAction, keeping the activity, console and
     * adapter needed to resolve and act on the tapped message.
     */
    class MiliaoMessageTargetSelectListener implements android.content.DialogInterface.OnClickListener {
        private MainActivity mActivity;
        private TextView mConsoleTextView;
        private MiliaoMessageAdapter mAdapater;
        private IMiliaoMessageAction mAction;
        public MiliaoMessageTargetSelectListener(MainActivity activity, TextView consoleNameTextView, MiliaoMessageAdapter adapter, IMiliaoMessageAction action){
            this.mActivity = activity;
            this.mConsoleTextView = consoleNameTextView;
            this.mAdapater = adapter;
            this.mAction = action;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the tapped row position and indexes the adapter directly; tapping the third
            // row gives which = 2 and so the third message.
            MiliaoMessage target = mAdapater.getItem(which);
            this.mAction.doAction(this.mActivity, this.mConsoleTextView, target);
        }
    }

    /**
     * Callback run with the chosen message, keeping the dialog logic apart from what is done with
     * the selection.
     */
    interface IMiliaoMessageAction {
        void doAction(MainActivity activity, TextView textView, MiliaoMessage message);
    }

    /**
     * Shows each message in the list_user_item row layout, putting the message's toString text
     * into user_data_text_view.
     */
    class MiliaoMessageAdapter extends ArrayAdapter<MiliaoMessage> {

        private List<MiliaoMessage> mMessagelist;

        public MiliaoMessageAdapter(Context context, List<MiliaoMessage> objects) {
            super(context, R.layout.list_user_item, R.id.user_data_text_view, objects);
            this.mMessagelist = objects;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses the row; its text is then overwritten from the kept
            // list at the same position.
            View result = super.getView(position, convertView, parent);
            TextView v = (TextView) result.findViewById(R.id.user_data_text_view);
            v.setText(mMessagelist.get(position).toString());
            return result;
        }

    }

}
