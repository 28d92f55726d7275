/*
 * Final registration step: the user enters a password twice, and checking or unchecking the
 * agreement checkbox enables or disables the register button. Registering passes the phone number
 * and code carried in the incoming Intent, plus the confirmed password, to LoginBiz.rejistMobile.
 * A text link opens the agreement screen, and the close broadcast finishes this screen as in the
 * earlier steps.
 */
package com.zentezo.mqp.module.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.login.biz.LoginBiz;

public class RegistSetPasswordActivity extends BaseActivity<Entity> {
	private EditText registPassword1Edt;
	private EditText registPassword2Edt;
	private CheckBox treatyCbx;
	private TextView treatyTv;
	private Button registBtn;
	private LoginBiz loginBiz;

	@Override
	protected void initUI() {
		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setContentLayout(R.layout.regist_set_password);
		setTitleValue(R.string.registText);
		setTitleStyle(TITLE_STYLE_WHITE);
		registPassword1Edt = (EditText) findViewById(R.id.edt_regist_password1);
		registPassword2Edt = (EditText) findViewById(R.id.edt_regist_Password2);
		treatyCbx = (CheckBox) findViewById(R.id.cbx_regist_treaty);
		treatyTv = (TextView) findViewById(R.id.tv_treaty);
		registBtn = (Button) findViewById(R.id.btn_regist);
	}

	@Override
	protected void bindEvents() {
		registBtn.setOnClickListener(clickEvent);
		treatyTv.setOnClickListener(clickEvent);
		treatyCbx.setOnClickListener(clickEvent);
	}

	@Override
	protected void initDatas() {
		loginBiz = new LoginBiz();
	}

	@Override
	protected void onClickEvent(View v) {
		// The activity's own Intent serves both the agreement link and the extras; setClass only
		// changes the target, so phoneNumber and verifiCode are still there afterwards.
		Intent intent = getIntent();
		switch (v.getId()) {
		case R.id.cbx_regist_treaty:
			// Reads the checkbox state after the click has toggled it, so the button follows the
			// new state.
			if (!treatyCbx.isChecked()) {
				registBtn.setEnabled(false);
			} else {
				registBtn.setEnabled(true);
			}
			break;
		case R.id.tv_treaty:
			intent.setClass(RegistSetPasswordActivity.this,
					RegistTreatyActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_regist:
			String password1Text = registPassword1Edt.getText().toString();
			String password2Text = registPassword2Edt.getText().toString();
			try {
				// Throws with a message when the two entries differ; past this point the second
				// entry equals the first, and it is the one sent.
				loginBiz.checkTwoPasswordEquals(this, password1Text,
						password2Text);
			} catch (Exception e) {
				showAlertDialog(this.getString(R.string.prompt), e.getMessage(), this
						.getString(R.string.ensure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, null, null);
				return;
			}
			// Both extras come from the earlier steps; if one is missing, getStringExtra gives
			// null, which reaches rejistMobile unchanged.
			String phoneNumber = intent.getStringExtra("phoneNumber");
			String verifiCode = intent.getStringExtra("verifiCode");
			loginBiz.rejistMobile(phoneNumber, password2Text, verifiCode, this);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("close some activity");
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes this step when the close broadcast arrives.
			RegistSetPasswordActivity.this.finish();
		}
	};
}
