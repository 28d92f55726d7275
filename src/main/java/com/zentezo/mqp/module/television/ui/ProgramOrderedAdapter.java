/*
 * Shows subscribed TV programs, one row each with card number, product ID, product name and
 * deadline. Whether the card number appears is taken from each item's isShowCardName flag, which
 * the caller sets before binding. TelvisionInfoActivity.sortProgram sets it so that a card number
 * appears only on the first row of a run of rows with the same card. Rows are recycled through a
 * holder kept in the view tag.
 */
package com.zentezo.mqp.module.television.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.ProgramOrdered;

import java.util.List;
import java.util.Map;

/**
 * 
* @title ProgramOrderedAdapter
* @description 已订阅的数据
 */
public class ProgramOrderedAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;

	private List<ProgramOrdered> list;

	public static Map<Integer, Boolean> isSelected;

	public ProgramOrderedAdapter(Context context, List<ProgramOrdered> list) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * 获得数量
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 获得对象
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position rather than the ProgramOrdered item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		int itemId = position;
		return itemId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderedHolder holder = null;
		if (convertView == null) {
			holder = new OrderedHolder();
			convertView = mInflater.inflate(R.layout.tv_program_ordered_item, null);
			// The card_num view is held as tv_userNum and shows the item's cardNum.
			holder.tv_userNum = (TextView) convertView.findViewById(R.id.card_num);
			holder.tv_program_id = (TextView) convertView.findViewById(R.id.program_id);
			holder.program_ordered_name = (TextView) convertView.findViewById(R.id.program_ordered_name);
			holder.tv_program_deadline = (TextView) convertView.findViewById(R.id.tv_program_deadline);
			convertView.setTag(holder);
		} else {
			holder = (OrderedHolder) convertView.getTag();
		}

		ProgramOrdered order = list.get(position);
		if (order != null) {//卡号相同的不显示卡号
			// Visibility is set on both branches because a recycled row may carry the GONE state
			// from an earlier item.
			if (order.isShowCardName == true) {
				holder.tv_userNum.setVisibility(View.VISIBLE);
				holder.tv_userNum.setText(order.cardNum);
			} else {
				holder.tv_userNum.setVisibility(View.GONE);
			}
			holder.tv_program_id.setText(order.productID);
			holder.program_ordered_name.setText(order.productName);
			holder.tv_program_deadline.setText(order.deadline);
		}

		return convertView;
	}

	public class OrderedHolder {
		public TextView tv_userNum;

		public TextView tv_program_id;

		public TextView program_ordered_name;

		public TextView tv_program_deadline;
	}
}
