/*
 * Builds a two-tab host: tab 0 hosts PhoneChargeActivity and is selected first, and tab 1 is the
 * account entry. An interceptor on MyTabHost keeps tab 1 from opening inline and instead starts
 * AccountTabActivity when logged in, or LoginActivity otherwise.
 */
package com.zentezo.mqp.module.phonecharge.ui;

import android.content.Intent;
import android.widget.TabHost;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.intf.ui.BaseTabActivity;
import com.zentezo.mqp.common.intf.ui.MyTabHost;
import com.zentezo.mqp.module.account.ui.AccountTabActivity;
import com.zentezo.mqp.module.login.ui.LoginActivity;

public class PhoneChargeTabActivity extends BaseTabActivity {
	@Override
	protected void addTab(TabHost tabHost) {
		tabHost.addTab(tabHost
				.newTabSpec(this.getString(R.string.phone_charge))
				.setIndicator(
						customIndicator(getString(R.string.title_phone_charge),
								R.drawable.tab_phone_history_indicator, true))
				.setContent(new Intent(this, PhoneChargeActivity.class)));

		tabHost.addTab(tabHost
				.newTabSpec(this.getString(R.string.accountManager))
				.setIndicator(
						customIndicator(
								getString(R.string.accountManager),
								R.drawable.sl_account_center,
								false)).setContent(
						new Intent(this, AccountTabActivity.class)));
		// 设置默认显示的选项卡

		tabHost.setCurrentTab(0);

		// The cast requires the tab host to be a MyTabHost; any other type throws
		// ClassCastException here.
		MyTabHost myTabHost = ((MyTabHost) tabHost);
		// 设置拦截事件。如果拦截到，则不进入选项卡
		myTabHost
				.setOnTabChangeInterceptor(new MyTabHost.OnTabChangeInterceptor() {
					public boolean onTabChangeInterceptor(int tabindex) {

						// Returning true marks the switch as intercepted. Only index 1 does so,
						// after starting its activity; every other index returns false and
						// switches normally.
						boolean ret = false;
						Intent intent = new Intent();
						switch (tabindex) {
						case 1:
							if (Login.islogined) {
								intent.setClass(PhoneChargeTabActivity.this,
										AccountTabActivity.class);
							} else {
								intent.setClass(PhoneChargeTabActivity.this,
										LoginActivity.class);
							}
							startActivity(intent);
							ret = true;
							break;
						default:
							break;
						}

						return ret;
					}
				});
	}

	@Override
	protected void registOnTabChangeEvent(TabHost tabHost) {

	}
}
