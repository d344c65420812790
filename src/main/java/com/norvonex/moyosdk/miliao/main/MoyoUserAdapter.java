/*
 * Adapts a list of MoyoUser objects for the target-selection dialogs. Each row uses the
 * list_user_item layout, and its user_data_text_view shows the user's toString().
 */
package com.norvonex.moyosdk.miliao.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DalbeVel.DragonFlightChinaTest.mi.R;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;

import java.util.List;

class MoyoUserAdapter extends ArrayAdapter<MoyoUser> {

	private List<MoyoUser> mUserList;

	public MoyoUserAdapter(Context context, List<MoyoUser> objects) {
		super(context, R.layout.list_user_item, R.id.user_data_text_view, objects);
		mUserList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates a new row or reuses convertView. The next lines then set the text
		// from the same list entry at this position.
		View itemView = super.getView(position, convertView, parent);

		TextView userDataTextView = (TextView) itemView.findViewById(R.id.user_data_text_view);
		userDataTextView.setText(this.mUserList.get(position).toString());

		return itemView;
	}
}
