/*
 * Builds three electricity tabs (check or pay, usage info and account management) and opens on the
 * first. The tab host is cast to MyTabHost so that an interceptor can take over the third tab.
 * When index 2 is picked, the interceptor starts the account screen if the user is logged in, or
 * the login screen if not.
 */
package com.zentezo.mqp.module.electricity.ui;

import android.content.Intent;
import android.widget.TabHost;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.intf.ui.BaseTabActivity;
import com.zentezo.mqp.common.intf.ui.MyTabHost;
import com.zentezo.mqp.module.account.ui.AccountTabActivity;
import com.zentezo.mqp.module.account.ui.TransactionManagementActivity;
import com.zentezo.mqp.module.login.ui.LoginActivity;

/**
 * 电费下面标签的
 * 
 * 
 */
public class ElectricityTabActivity extends BaseTabActivity {
	@Override
	protected void addTab(TabHost tabHost) {
		tabHost.addTab(tabHost.newTabSpec(getString(R.string.checkOrContributeElectricity))
			.setIndicator(customIndicator(getString(R.string.checkOrContributeElectricity), R.drawable.sl_electricity_check, true))
			.setContent(new Intent(this, ElectricityCheckAcitvity.class)));

		tabHost.addTab(tabHost.newTabSpec(getString(R.string.usedElectricity))
			.setIndicator(customIndicator(getString(R.string.usedElectricity), R.drawable.sl_electricity_info, true))
			.setContent(new Intent(this, ElectricityInfoAcitvity.class)));
		
		tabHost.addTab(tabHost.newTabSpec(getString(R.string.accountManager))
				.setIndicator(customIndicator(getString(R.string.accountManager), R.drawable.sl_account_center,false))
				.setContent(new Intent(this, TransactionManagementActivity.class)));

		tabHost.setCurrentTab(0);
		
		// The cast requires the layout to supply a MyTabHost. Any other TabHost throws
		// ClassCastException here.
		MyTabHost myTabHost = (MyTabHost) tabHost;

		myTabHost.setOnTabChangeInterceptor(new MyTabHost.OnTabChangeInterceptor() {

			public boolean onTabChangeInterceptor(int index) {
				boolean isInterceptor = false;
				// 如果是最后一个账户管理的话
				if (2 == index) {
					isInterceptor = true;
					// 如果已经登录，这直接跳入账户管理首页
					// 没有登陆调用登陆
					Intent intent = new Intent();
					// The static login flag is read when the tab is pressed, so the target screen
					// follows the login state at that moment.
					if (Login.islogined) {
						intent.setClass(ElectricityTabActivity.this, AccountTabActivity.class);
						ElectricityTabActivity.this.startActivity(intent);
					} else {
						intent.setClass(ElectricityTabActivity.this, LoginActivity.class);
						ElectricityTabActivity.this.startActivity(intent);
					}
				}

				// True only for index 2 and false for tabs 0 and 1. The flag is handed back to
				// MyTabHost.
				return isInterceptor;
			}

		});

	}

	/**
	 * Empty, so it registers no extra tab-change handling beyond the interceptor.
	 */
	@Override
	protected void registOnTabChangeEvent(TabHost tabHost) {
		
	}

}
