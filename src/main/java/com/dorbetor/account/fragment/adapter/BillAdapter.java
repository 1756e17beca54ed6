/*
 * Turns the fragment's Bill_Schema list into expandable rows. getView reuses a ViewHolder kept in
 * the view's tag and fills amount, pay type, ware name, result, source, fee, order id and order
 * time. For type 1 it also swaps four labels. Each row gets a RowClickListener and an
 * ArrowClickListener. Both set selectedPosition, toggle the detail section and notify a change. On
 * the next draw, every row other than selectedPosition is collapsed.
 */
package com.dorbetor.account.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbetor.framework.network.pojos.schemas.Bill_Schema;
import com.dorbetor.haloplay.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Describe: 帐单适配器
 */
public final class BillAdapter extends BaseAdapter {

	/**
	 * Package-private so both click listeners can read colours from its resources.
	 */
	Context context;
	/**
	 * Holds the caller's list itself, not a copy, so rows the fragment adds appear after a notify.
	 */
	private List<Object> items;
	private int billType;

	/**
	 * Starts at 0, so the first row is not forced closed until a click moves the selection.
	 */
	int selectedPosition;

	private LayoutInflater inflater;

	public BillAdapter(Context context, List<Object> list, int type) {
		this.context = context;
		this.items = list;
		this.billType = type;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		// The list must not be null.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// The cast sits outside the try, so a non-Bill_Schema element throws to the caller.
		final Bill_Schema item = (Bill_Schema) items.get(position);

		ViewHolder holder = null;
		try {
				if (convertView != null) {
					// A reused view carries the holder that was set as its tag when it was first
					// built.
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.item_bill_info, null);
					holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.ra_bill_info);
					// first info
					holder.moneyValue = (TextView) convertView.findViewById(R.id.tv_trade_money_value);
					holder.typeValue = (TextView) convertView.findViewById(R.id.tv_trade_type_value);
					holder.infoValue = (TextView) convertView.findViewById(R.id.tv_trade_info_value);
					// second info
					holder.secondInfoLayout = (RelativeLayout) convertView.findViewById(R.id.ra_second_info);
					holder.stateValue = (TextView) convertView.findViewById(R.id.tv_trade_state_value);
					holder.resourceValue = (TextView) convertView.findViewById(R.id.tv_trade_resource_value);
					holder.feeValue = (TextView) convertView.findViewById(R.id.tv_trade_fee_value);
					holder.numberValue = (TextView) convertView.findViewById(R.id.tv_trade_number_value);
					// time
					holder.timeView = (TextView) convertView.findViewById(R.id.tv_trade_time);
					// first info field
					holder.moneyLabel = (TextView) convertView.findViewById(R.id.tv_trade_money);
					holder.typeLabel = (TextView) convertView.findViewById(R.id.tv_trade_type);
					// second info filed
					holder.resourceLabel = (TextView) convertView.findViewById(R.id.tv_trade_resource);
					holder.stateLabel = (TextView) convertView.findViewById(R.id.tv_trade_state);
					// arrow
					holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_trade_arrow);
					convertView.setTag(holder);
				}
				// time to date
				String timeToDate = (new SimpleDateFormat("yy-MM-dd\nHH:mm")).format(new Date(item.getOrderTime()));
				// Other types keep the layout's own labels. One adapter has only one type, so
				// recycled rows never carry the other type's labels.
				if(billType == 1){// 支出时需要更改字段
					holder.moneyLabel.setText(context.getResources().getString(R.string.ipay_account_recharge_trade_money));
					holder.typeLabel.setText(context.getResources().getString(R.string.ipay_account_consum_trade_type));
					holder.stateLabel.setText(context.getResources().getString(R.string.ipay_account_recharge_trade_state));
					holder.resourceLabel.setText(context.getResources().getString(R.string.ipay_account_recharge_trade_resource));
				}

				// Amount and fee are joined with a " 元" suffix, not locale-formatted.
				holder.moneyValue.setText(item.getAmount()+" 元");
				holder.typeValue.setText(item.getPayTypeName());
				holder.infoValue.setText(item.getWaresName());
				holder.stateValue.setText(item.getResult());
				holder.resourceValue.setText(item.getOrderSrc());
				holder.feeValue.setText(item.getFee()+" 元");
				holder.numberValue.setText(item.getOrderId());
				holder.timeView.setText(timeToDate);

				final RelativeLayout infoLayout = holder.infoLayout;
				final RelativeLayout secondInfoLayout = holder.secondInfoLayout;
				final ImageView arrowView = holder.arrowView;

				// The selected row keeps whatever state its click left; all others are reset to
				// collapsed.
				if(position != selectedPosition){
					arrowView.setImageResource(R.drawable.ipay_down);
					secondInfoLayout.setVisibility(View.GONE);
					infoLayout.setBackgroundColor(context.getResources().getColor(R.color.ipay_color_f6f6f6));
				}

				// New listeners on each bind capture this position and this holder's views.
				infoLayout.setOnClickListener(new RowClickListener(this, position, infoLayout, secondInfoLayout, arrowView));

				arrowView.setOnClickListener(new ArrowClickListener(this, position, infoLayout, secondInfoLayout, arrowView));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If a step in the try throws, the trace is printed and the view is returned as far as it
		// was filled.
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	public final class ViewHolder {
		RelativeLayout infoLayout;  // info section
		// first section of info
		TextView moneyValue, typeValue, infoValue;
		// second section of info
		RelativeLayout secondInfoLayout;  // second info section
		TextView stateValue, resourceValue, feeValue, numberValue;
		TextView moneyLabel, typeLabel, resourceLabel, stateLabel;  // field labels
		// third section of info
		TextView timeView;  // time
		ImageView arrowView;   // arrow
	}
}
