package com.zentezo.mqp.module.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.zentezo.mqp.R;
import com.zentezo.mqp.support.AppTest;

import org.junit.Test;

public class RegistAndForgetPasswordTest extends AppTest {

	@Test
	public void newUserRegistersThenLogsIn() {
		RegistActivity regist = open(RegistActivity.class);
		type(regist, R.id.edt_phone_number, "13512345678");
		click(regist, R.id.btn_next_step);

		RegistFillAuthCodeActivity fill = follow(regist, RegistFillAuthCodeActivity.class);
		// The code the server issued to this phone for the step just taken.
		type(fill, R.id.edt_auth_code, server.codeSentTo("13512345678", 3));
		click(fill, R.id.btn_next_step);

		RegistSetPasswordActivity set = follow(fill, RegistSetPasswordActivity.class);
		// The treaty box starts checked, so the button is enabled. Unchecking it disables the
		// button, and the second click re-enables it for the registration below.
		assertTrue(set.findViewById(R.id.btn_regist).isEnabled());
		click(set, R.id.cbx_regist_treaty);
		assertFalse(set.findViewById(R.id.btn_regist).isEnabled());
		click(set, R.id.cbx_regist_treaty);
		click(set, R.id.tv_treaty);
		RegistTreatyActivity treaty = follow(set, RegistTreatyActivity.class);
		// The treaty is paged, three pages.
		assertEquals(3, ((ViewPager) treaty.findViewById(R.id.viewPager)).getAdapter().getCount());

		// This password passes every rule exercised in passwordRulesShowTheirMessages.
		type(set, R.id.edt_regist_password1, "abc#123");
		type(set, R.id.edt_regist_Password2, "abc#123");
		click(set, R.id.btn_regist);
		follow(set, RegistSuccessActivity.class);

		// A fresh login proves the server accepted the new account and password.
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edt_phone_number, "13512345678");
		type(login, R.id.edt_password, "abc#123");
		click(login, R.id.btn_login);
		assertTrue(login.isFinishing());
	}

	@Test
	public void registeredPhoneCannotRegisterAgain() {
		RegistActivity regist = open(RegistActivity.class);
		type(regist, R.id.edt_phone_number, "13800138000");
		click(regist, R.id.btn_next_step);
		// The server's text for an existing phone, shown verbatim.
		assertEquals("该手机号码已注册", dialogMessage(regist));
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
		type(forget, R.id.edt_phone_number, "13800138000");
		click(forget, R.id.btn_next_step);

		ForgetPasswordFillAuthCodeActivity fill = follow(forget, ForgetPasswordFillAuthCodeActivity.class);
		type(fill, R.id.edt_auth_code, server.codeSentTo("13800138000", 2));
		click(fill, R.id.btn_next_step);

		SetNewPasswordActivity set = follow(fill, SetNewPasswordActivity.class);
		type(set, R.id.edt_forget_password_password1, "new#pass1");
		type(set, R.id.edt_forget_password_password2, "new#pass1");
		click(set, R.id.btn_forget_password_confirm);
		assertEquals(set.getString(R.string.newPasswordSetSucceed), dialogMessage(set));

		// After the reset, the old password must be refused with the server's message.
		LoginActivity old = open(LoginActivity.class);
		type(old, R.id.edt_phone_number, "13800138000");
		type(old, R.id.edt_password, "abc123");
		click(old, R.id.btn_login);
		assertEquals("密码错误", dialogMessage(old));

		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edt_phone_number, "13800138000");
		type(login, R.id.edt_password, "new#pass1");
		click(login, R.id.btn_login);
		assertTrue(login.isFinishing());
	}

	@Test
	public void passwordRulesShowTheirMessages() {
		RegistSetPasswordActivity set = open(RegistSetPasswordActivity.class);
		// Checks run in this order: empty first, then mismatch, then the rules. Each rule case
		// breaks one rule. "a#1" is too short, "abc1234" has no symbol, "abc#def" has no digit and
		// "123#456" has no letter.
		String[][] cases = {
				{ "", "", set.getString(R.string.passwordIsEmptyError) },
				{ "abc#123", "abc#124", set.getString(R.string.passwordNotEqualsError) },
				{ "a#1", "a#1", set.getString(R.string.passwordNotAvailableError) },
				{ "abc1234", "abc1234", set.getString(R.string.passwordNotAvailableError) },
				{ "abc#def", "abc#def", set.getString(R.string.passwordNotAvailableError) },
				{ "123#456", "123#456", set.getString(R.string.passwordNotAvailableError) },
		};
		for (String[] c : cases) {
			type(set, R.id.edt_regist_password1, c[0]);
			type(set, R.id.edt_regist_Password2, c[1]);
			click(set, R.id.btn_regist);
			assertEquals(c[0] + "/" + c[1], c[2], dialogMessage(set));
			// dialogMessage returns null when the dialog is not showing, so each case dismisses
			// its own dialog before the next.
			set.alertDialog.dismiss();
		}
	}
}
