/*
 * First registration step: the user enters a phone number, and LoginBiz validates it and then
 * checks whether it is already registered. The next-step button only responds while the field has
 * text. While resumed, the screen listens for the "close some activity" broadcast and finishes
 * when it arrives, as the other registration screens do.
 */
package com.zentezo.mqp.module.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.constants.AppConstants;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.login.biz.LoginBiz;
import com.zentezo.mqp.module.login.biz.MyClickListener;

public class RegistActivity extends BaseActivity<Entity> {
	private EditText phoneNumberEdt;
	private Button nextStepBtn;
	private LoginBiz loginBiz;

	@Override
	protected void initUI() {
		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setTitleValue(R.string.registText);
		setTitleStyle(TITLE_STYLE_WHITE);
		setContentLayout(R.layout.regist_forget_password);
		phoneNumberEdt = (EditText) findViewById(R.id.edt_phone_number);
		nextStepBtn = (Button) findViewById(R.id.btn_next_step);
		// Sets the page counter to 3; onResume sets it again.
		AppConstants.PAGENUM = 3;
	}

	@Override
	protected void bindEvents() {
		nextStepBtn.setOnClickListener(clickEvent);
		// This must come after setOnClickListener, which makes a view clickable, so the button
		// starts unclickable until the watcher sees text.
		nextStepBtn.setClickable(false);
		phoneNumberEdt.addTextChangedListener(watcherForGetPass);
		
	}

	@Override
	protected void initDatas() {
		loginBiz = new LoginBiz();
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_next_step:
			String phoneNumber = phoneNumberEdt.getText().toString();
			try {
				loginBiz.checkPhoneNumberAvailable(this, phoneNumber);
			} catch (Exception e) {
				showAlertDialog(this.getString(R.string.prompt), e.getMessage(), this
						.getString(R.string.ensure), new MyClickListener(),
						null, null);
				// An invalid number stops the flow here, and the alert shows the exception
				// message.
				return;
			}
			loginBiz.checkPhoneNumberIsRegist(phoneNumber, this);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConstants.PAGENUM = 3;
		IntentFilter filter = new IntentFilter();
		filter.addAction("close some activity");
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	private TextWatcher watcherForGetPass = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Gray and unclickable while the field is empty; green and clickable once it has any
			// text.
			if ("".equals(s.toString())) {
				nextStepBtn.setBackgroundResource(R.drawable.login_0006_input_submitbg_gray);
				nextStepBtn.setClickable(false);
			}else{
				nextStepBtn.setBackgroundResource(R.drawable.sl_common_green_btn);
				nextStepBtn.setClickable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes this step when the close broadcast arrives.
			RegistActivity.this.finish();
		}
	};
}
