/*
 * Shows the static help page: initUI applies the default layout style, the white title and the
 * help layout, and the other lifecycle hooks have nothing to do.
 */
package com.zentezo.mqp.module.account.ui;

import android.view.View;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.intf.ui.BaseActivity;

/**
 * 系统帮助
 *
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void initUI() {
		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setTitleStyle(TITLE_STYLE_WHITE);
		setTitleValue(R.string.help);
		setContentLayout(R.layout.account_help);
	}

	@Override
	protected void bindEvents() {
		
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void onClickEvent(View v) {
		
	}

}
