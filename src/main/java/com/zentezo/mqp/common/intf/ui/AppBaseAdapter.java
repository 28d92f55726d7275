package com.zentezo.mqp.common.intf.ui;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，数据放在 list 中
 */
public abstract class AppBaseAdapter<T> extends BaseAdapter {

	public List<T> list = new ArrayList<T>();

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
