/*
 * Builds a list of binding accounts and shows each one as a row holding a single input box. The
 * constructor fills the rows from getList(1): one account with service code 0611SDDF00, then
 * accounts with JNGD, LYGD and RZGD. getView inflates the regist_power_num row only when there is
 * no recycled view, and keeps its EditText in a RegistHolder stored as the view tag. It then picks
 * the hint text from the row account's service code.
 */
package com.zentezo.mqp.module.login.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.BindingAccout;

import java.util.ArrayList;
import java.util.List;

public class RegistSuccesstAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Rows shown by the adapter; its size is what getCount reports.
	 */
	private List<BindingAccout> list;

	public RegistSuccesstAdapter(Context context, List<BindingAccout> list) {
		this.mContext = context;
		// getList(1) yields four accounts (one 0611SDDF00 entry plus the three fixed ones), so the
		// log prints "4----".
		this.list = getList(1);
		Log.i("jun", this.list.size() + "----");
	}

	/**
	 * Returns num accounts with service code 0611SDDF00 followed by the three fixed accounts, so
	 * the size is num + 3; for example num = 0 gives three rows and num = 2 gives five.
	 */
	public List<BindingAccout> getList(int num) {
		List<BindingAccout> list = new ArrayList<BindingAccout>();
		for (int i = 0; i < num; i++) {
			BindingAccout accout = new BindingAccout();
			accout.serviceCode = "0611SDDF00";
			list.add(accout);
		}
		// The fixed accounts always come after the looped ones, in the order JNGD, LYGD, RZGD.
		BindingAccout jN= new BindingAccout();
		jN.serviceCode = "JNGD";
		BindingAccout lY = new BindingAccout();
		lY.serviceCode = "LYGD";
		BindingAccout RZ = new BindingAccout();
		RZ.serviceCode = "RZGD";
		list.add(jN);
		list.add(lY);
		list.add(RZ);
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the account; read the list to reach the account at
		// a position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RegistHolder itemHolder = null;
		// A null convertView means a fresh row, so the view is inflated and its EditText is looked
		// up once and kept in the tag; recycled rows reuse that holder instead of searching the
		// view again.
		if (convertView == null) {
			itemHolder = new RegistHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.regist_power_num, null);
			itemHolder.editText = (EditText) convertView.findViewById(R.id.edt_bind_electric);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (RegistHolder) convertView.getTag();
		}
		// position runs from 0 to getCount() - 1, so it always indexes into the list.
		BindingAccout accout = list.get(position);
		if (accout != null) {
			// equals is called on serviceCode and later on userNumber, so both must be non-null
			// for any account that reaches this point.
			if (accout.serviceCode.equals("0611SDDF00")) {
				itemHolder.editText.setHint(mContext.getString(R.string.setElectricHintNumber));
				// With an empty userNumber the hint string is also written as the box's text, so
				// it shows as content; a non-empty number leaves the current text unchanged.
				if(accout.userNumber.equals(""))
					itemHolder.editText.setText(mContext.getString(R.string.setElectricHintNumber));
			} else if (accout.serviceCode.equals("JNGD")) {
				itemHolder.editText.setHint(mContext.getString(R.string.setJNTVHintNumber));
				if(accout.userNumber.equals(""))
					itemHolder.editText.setText(mContext.getString(R.string.setJNTVHintNumber));
			} else if (accout.serviceCode.equals("LYGD")) {
				itemHolder.editText.setHint(mContext.getString(R.string.setLYTVHintNumber));
				if(accout.userNumber.equals(""))
					itemHolder.editText.setText(mContext.getString(R.string.setLYTVHintNumber));
			} else if (accout.serviceCode.equals("RZGD")) {
				itemHolder.editText.setHint(mContext.getString(R.string.setRZTVHintNumber));
				if(accout.userNumber.equals(""))
					itemHolder.editText.setText(mContext.getString(R.string.setRZTVHintNumber));
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's EditText so recycled rows can skip findViewById.
	 */
	public static class RegistHolder {
		private EditText editText;
	}
}
