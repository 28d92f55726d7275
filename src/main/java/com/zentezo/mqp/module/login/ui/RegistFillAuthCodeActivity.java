/*
 * Second registration step: it takes the entered code, rejects an empty one with an alert, and
 * otherwise forwards it to the password screen. The incoming Intent is reused, so extras set by
 * the earlier step travel on, with the code added under verifiCode. Like the other registration
 * screens, it finishes on the close broadcast.
 */
package com.zentezo.mqp.module.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.login.biz.LoginBiz;

public class RegistFillAuthCodeActivity extends BaseActivity<Entity> {
	private Button nextStepBtn;
	private EditText authCodeText;;
	private LoginBiz loginBiz;

	@Override
	protected void initUI() {
		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setTitleValue(R.string.registText);
		setTitleStyle(TITLE_STYLE_WHITE);
		setContentLayout(R.layout.login_fill_authcode);
		authCodeText = (EditText) findViewById(R.id.edt_auth_code);
		nextStepBtn = (Button) findViewById(R.id.btn_next_step);
	}

	@Override
	protected void bindEvents() {
		nextStepBtn.setOnClickListener(clickEvent);

	}

	@Override
	protected void initDatas() {
		loginBiz = new LoginBiz();
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_next_step:
			final String authCode = authCodeText.getText().toString();
			// Only emptiness is checked here; the code itself goes out later with the registration
			// request.
			if ("".equals(authCode)) {
				showAlertDialog(this.getString(R.string.prompt), this
						.getString(R.string.passwordIsError), this
						.getString(R.string.ensure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, null, null);
			} else {
				// Reusing getIntent keeps its extras, such as phoneNumber, which
				// RegistSetPasswordActivity reads along with verifiCode.
				Intent intent = getIntent();
				intent.putExtra("verifiCode", authCode);
				intent.setClass(RegistFillAuthCodeActivity.this,
						RegistSetPasswordActivity.class);
				startActivity(intent);
			}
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
			RegistFillAuthCodeActivity.this.finish();
		}
	};
}
