/*
 * Feeds a list of stored users to a dropdown, drawing each as a plain TextView built in code. A
 * tapped row reports its index back through LoginActivity's AccountSelectedListener. The adapter
 * holds the list passed in without copying it, so positions index straight into the caller's list.
 */
package com.dorbetor.framework.session.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.haloplay.R;
import com.dorbetor.openid.activities.LoginActivity;

import java.util.List;

/**
 * The stored accounts of the login dropdown, one login name a row; a tap on a row selects it.
 */
public class UserListAdapter extends BaseAdapter {

	private final Context context;
	private final List<User_Schema> users;
	private final LoginActivity.AccountSelectedListener listener;

	public UserListAdapter(Context context, List<User_Schema> users, LoginActivity.AccountSelectedListener listener) {
		this.context = context;
		this.users = users;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView, which every row made here is; all
		// styling is set again because the same view can come back for another position.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.ipay_dp_48dp));
		row.setGravity(android.view.Gravity.CENTER_VERTICAL);
		row.setPadding(32, 0, 32, 0);
		row.setTextColor(context.getResources().getColor(R.color.ipay_color_333333));
		row.setText(users.get(position).getLoginName());
		// A new listener per bind captures this position, so a recycled row reports the position
		// it now shows, not the one it showed before.
		row.setOnClickListener(new RowClickListener(listener, position));
		return row;
	}

	static final class RowClickListener implements View.OnClickListener {
		private final LoginActivity.AccountSelectedListener listener;
		private final int position;

		RowClickListener(LoginActivity.AccountSelectedListener listener, int position) {
			this.listener = listener;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only the index is passed; the receiver has to read it against the same list this
			// adapter holds.
			listener.onAccountSelected(position);
		}
	}
}
