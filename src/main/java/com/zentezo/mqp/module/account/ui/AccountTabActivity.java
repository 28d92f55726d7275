/*
 * Builds the account area as three tabs, each hosting its own activity through an Intent:
 * transaction management, bound accounts and settings. The base tab activity passes in its
 * TabHost, and the order of the addTab calls fixes the tab indices.
 */
package com.zentezo.mqp.module.account.ui;

import android.content.Intent;
import android.widget.TabHost;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.intf.ui.BaseTabActivity;

public class AccountTabActivity extends BaseTabActivity  {
	
	@Override
	protected void addTab(TabHost tabHost) {
		
		tabHost.addTab(tabHost.newTabSpec(getString(R.string.transactionManager)).setIndicator(customIndicator(getString(R.string.transactionManager),
				R.drawable.sl_transaction_management, true)).setContent(new Intent(this,TransactionManagementActivity.class)));
		
		tabHost.addTab(tabHost.newTabSpec(getString(R.string.bindManager)).setIndicator(customIndicator(getString(R.string.bindManager),
				R.drawable.sl_binding_account, true)).setContent(new Intent(this, BindingAccountActivity.class)));
		
		tabHost.addTab(tabHost.newTabSpec(getString(R.string.setting)).setIndicator(customIndicator(getString(R.string.setting), R.drawable.sl_account_setting, false)).setContent(new Intent(this, SettingActivity.class)));
		
		// Opens on index 0, the transaction management tab, because it was added first.
		tabHost.setCurrentTab(0);
		
	}

	/**
	 * Tab changes need no extra handling here, so the hook is left empty.
	 */
	@Override
	protected void registOnTabChangeEvent(TabHost tabHost) {
		
	}
}
