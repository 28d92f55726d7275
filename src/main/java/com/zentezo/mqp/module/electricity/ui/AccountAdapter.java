/*
 * Feeds a list view with one row per monthly bill, showing the month, the amount and a checkbox.
 * The constructor builds the static position-to-checked map and checks only the first bill whose
 * fee status is "01". getView reads that map for each row, but any bill with another status is
 * shown unchecked, disabled and with its lock label visible. Other code can read isSelected by row
 * position.
 */
package com.zentezo.mqp.module.electricity.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Electricity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *清单列表
 * 
 */
public class AccountAdapter extends BaseAdapter {
	/**
	 * Keyed by list position, with one entry for every bill. Each new adapter replaces it, so it
	 * always reflects the most recently constructed adapter.
	 */
	public static Map<Integer, Boolean> isSelected;
	private List<Electricity.MonthBill> list;
	private LayoutInflater mInflater = null;
	/**
	 * Set to false once the first "01" bill is checked, so later "01" bills start unchecked. For
	 * example, statuses ["02","01","01"] give {0:false, 1:true, 2:false}.
	 */
	private boolean isFristUnLocked = true;

	public AccountAdapter(Context context, List<Electricity.MonthBill> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;

		isSelected = new HashMap<Integer, Boolean>();

		for (int i = 0; i < list.size(); i++) {
			// 拿到第一个满足条件默认被选中
			if ("01".equals(list.get(i).feeStatus)) {
				if (isFristUnLocked) {
					isSelected.put(i, true);
					isFristUnLocked = false;
				} else {
					isSelected.put(i, false);
				}
			} else {
				isSelected.put(i, false);
			}

		}

	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the bill itself.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewAccountHolder {
		public TextView date;
		public TextView money;
		public TextView eleLocked;
		public CheckBox box;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewAccountHolder holder = null;
		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			holder = new ViewAccountHolder();
			convertView = mInflater.inflate(R.layout.account_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.month_account);
			holder.money = (TextView) convertView.findViewById(R.id.month_money);
			holder.box = (CheckBox) convertView.findViewById(R.id.check);
			holder.eleLocked = (TextView) convertView.findViewById(R.id.ele_lock);

			convertView.setTag(holder);
		} else {
			holder = (ViewAccountHolder) convertView.getTag();
		}
		holder.date.setText(list.get(position).yearMonth);
		holder.money.setText(list.get(position).monthPayMoney+"");
		// Set on every bind because a recycled row still holds the previous row's check state.
		holder.box.setChecked(isSelected.get(position));

		// Only "01" bills can be selected. Any other status overrides the map value and locks the
		// row.
		if (!"01".equals(list.get(position).feeStatus)) {
			holder.box.setChecked(false);
			holder.box.setEnabled(false);
			holder.eleLocked.setVisibility(View.VISIBLE);
		} else {
			// Re-enabled and unlocked explicitly because a recycled row may come from a locked
			// bill.
			holder.box.setEnabled(true);
			holder.eleLocked.setVisibility(View.GONE);
		}

		return convertView;
	}

}
