package com.zentezo.mqp.module.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.support.AppTest;

import org.junit.Test;

import java.util.List;

public class LoginActivityTest extends AppTest {

	@Test
	public void goodLoginStoresBoundAccountsAndCloses() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edt_phone_number, "13800138000");
		type(login, R.id.edt_password, "abc123");
		click(login, R.id.btn_login);

		assertTrue(login.isFinishing());
		assertTrue(login.user.getBoolean("islogined", false));
		assertEquals("13800138000", login.user.getString("phone", ""));
		List<BindingAccout> elec = LoginDao.getInstance().queryAccountByNumTypeAndPhone(login, "13800138000", 0);
		assertEquals("0601234567", elec.get(0).userNumber);
	}
}
