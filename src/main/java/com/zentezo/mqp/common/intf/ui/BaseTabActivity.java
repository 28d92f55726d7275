package com.zentezo.mqp.common.intf.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zentezo.mqp.R;

/**
 * 底部选项卡页面的基类，选项卡宿主为 MyTabHost
 */
public abstract class BaseTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_tab_content);
		TabHost tabHost = getTabHost();
		addTab(tabHost);
		registOnTabChangeEvent(tabHost);
	}

	protected abstract void addTab(TabHost tabHost);

	protected abstract void registOnTabChangeEvent(TabHost tabHost);

	/**
	 * 选项卡标签，最后一个选项卡不带分隔线
	 */
	protected View customIndicator(String label, int icon, boolean hasDivider) {
		View view = LayoutInflater.from(this).inflate(
				hasDivider ? R.layout.custom_tab_indicator : R.layout.tab_indicator, null);
		((TextView) view.findViewById(R.id.title)).setText(label);
		((ImageView) view.findViewById(R.id.icon)).setImageResource(icon);
		return view;
	}
}
