/*
 * Renders history accounts as list rows, each showing the account's user name masked through
 * HideNameUtil and its user number unchanged. Each row is inflated once and its two text views are
 * cached in a holder stored as the view's tag, so recycled rows are refilled without looking the
 * views up again.
 */
package com.zentezo.mqp.module.television.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.HistoryAccount;
import com.zentezo.mqp.common.utils.HideNameUtil;

import java.util.List;
import java.util.Map;

/**
 * tv缴费历史帐户
 *
 * @title AccountHistoryAdapter
 */
public class AccountHistoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	
	public List<HistoryAccount> list;

	public static Map<Integer, Boolean> isSelected;

	public AccountHistoryAdapter(Context context, List<HistoryAccount> list) {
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
		// Returns the position index rather than the HistoryAccount; code that needs the account
		// reads list.get(position) directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		int itemId = position;
		return itemId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewAccountHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// holder attached; otherwise the holder comes back from the tag set here earlier.
		if (convertView == null) {
			holder = new ViewAccountHolder();
			convertView = mInflater.inflate(R.layout.tv_check_search_item, null);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.history_num = (TextView) convertView.findViewById(R.id.history_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewAccountHolder) convertView.getTag();
		}
		// Only the name is masked before display; the number goes to the row as stored.
		holder.userName.setText(HideNameUtil.hideName(list.get(position).userName));
		holder.history_num.setText(list.get(position).userNumber);
		return convertView;
	}

	public class ViewAccountHolder {
		public TextView userName;
		public TextView history_num;
	}

}
