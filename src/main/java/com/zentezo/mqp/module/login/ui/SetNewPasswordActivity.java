/*
 * Lets the user type a new password twice and submit it. On confirm,
 * LoginBiz.checkTwoPasswordEquals checks the pair and reports a problem by throwing; the exception
 * message is shown in a dialog and nothing is submitted. Otherwise the "phoneNumber" and
 * "oldPassword" extras from the launching Intent are sent with the second password to
 * LoginBiz.reSetPassword. loginBiz is created in initDatas and must exist before the confirm
 * button is tapped.
 */
package com.zentezo.mqp.module.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.login.biz.LoginBiz;

public class SetNewPasswordActivity extends BaseActivity<Entity> {
	private EditText password1Edt, password2Edt;
	private Button confirmBtn;
	private LoginBiz loginBiz;

	@Override
	protected void initUI() {
		setActivityStyle(LAYOUT_STYLE_DEFALUT); // 设置Activity样式
		setContentLayout(R.layout.login_set_new_password); // 设置内容布局
		setTitleStyle(TITLE_STYLE_WHITE); // 设置标题样式
		setTitleValue(R.string.setNewPassword); // 设置标题文字
		// 初始化控件
		password1Edt = (EditText) findViewById(R.id.edt_forget_password_password1);
		password2Edt = (EditText) findViewById(R.id.edt_forget_password_password2);
		confirmBtn = (Button) findViewById(R.id.btn_forget_password_confirm);
	}

	@Override
	protected void bindEvents() {
		confirmBtn.setOnClickListener(clickEvent);
	}

	@Override
	protected void initDatas() {
		loginBiz = new LoginBiz();
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.btn_forget_password_confirm) {
			String password1 = password1Edt.getText().toString();
			String password2 = password2Edt.getText().toString();
			try {
				// Any exception thrown here counts as failed validation, and its message becomes
				// the dialog text.
				loginBiz.checkTwoPasswordEquals(SetNewPasswordActivity.this, password1, password2);
			} catch (Exception e) {
				showAlertDialog(getString(R.string.prompt), e.getMessage(), getString(R.string.ensure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, null, null);
				// Stops the handler so the reset request is not sent after a failed check.
				return;
			}
			Intent intent = getIntent();
			// getStringExtra returns null when the launching Intent lacks the extra, and that null
			// is passed straight to reSetPassword.
			String phoneNumber = intent.getStringExtra("phoneNumber");
			String oldPassword = intent.getStringExtra("oldPassword");
			loginBiz.reSetPassword(phoneNumber, password2, oldPassword, SetNewPasswordActivity.this);
		}
	}
}
