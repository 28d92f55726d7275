/*
 * Shows the registration-success layout under a white title with the success text. No views are
 * looked up and no listeners are bound, so none of the declared fields are assigned in this class
 * and clicks get no handling here.
 */
package com.zentezo.mqp.module.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;

public class RegistSuccessActivity extends BaseActivity<Entity> {
	private EditText electricEdt;
	private EditText JNTVEdt;
	private EditText RZTVEdt;
	private EditText LYTVEdt;
	private Button skipBtn;
	private Button setBtn;
	private ListView electricListview;
	private RegistSuccesstAdapter resultAdapter;

	@Override
	protected void initUI() {
		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setContentLayout(R.layout.regist_success);
		setTitleValue(R.string.registSucceed);
		setTitleStyle(TITLE_STYLE_WHITE);
	}

	@Override
	protected void bindEvents() {
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void onClickEvent(View v) {
		v.getId();
	}
}
