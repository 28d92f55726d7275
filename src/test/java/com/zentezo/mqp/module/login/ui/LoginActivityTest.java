package com.zentezo.mqp.module.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Telephony;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.module.account.ui.AccountTabActivity;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.support.AppTest;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Each test gets a new server and cleared login flags from AppTest, so the stored-account checks
 * start empty.
 */
public class LoginActivityTest extends AppTest {

	@Test
	public void goodLoginStoresBoundAccountsAndCloses() {
		login("13800138000", "abc123");

		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		android.content.SharedPreferences user = app.getSharedPreferences("user", 0);
		assertTrue(user.getBoolean("islogined", false));
		assertEquals("13800138000", user.getString("phone", ""));
		// The login stores the accounts it fetched under their number types. The assertions below
		// rely on what the server holds for this phone.
		List<BindingAccout> elec = LoginDao.getInstance().queryAccountByNumTypeAndPhone(app, "13800138000", 0);
		assertEquals("0601234567", elec.get(0).userNumber);
		assertEquals(1, LoginDao.getInstance().queryAccountByNumTypeAndPhone(app, "13800138000", 3).size());
	}

	@Test
	public void loginFromTheAccountCenterGoesOnToIt() {
		// Set before the screen opens because the screen reads it then. AppTest clears it before
		// every test.
		com.zentezo.mqp.common.entity.Login.isaccount = true;
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edt_phone_number, "13800138000");
		type(login, R.id.edt_password, "abc123");
		click(login, R.id.btn_login);
		assertEquals(AccountTabActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edt_phone_number, "13800138000");
		type(login, R.id.edt_password, "wrong1");
		click(login, R.id.btn_login);
		// The server's text is shown verbatim.
		assertEquals("密码错误", dialogMessage(login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyOrBadPhoneShowsItsMessage() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edt_password, "abc123");
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.phoneNumberIsEmptyError), dialogMessage(login));
		// Dismissed so that the next check sees only the dialog raised by the second click.
		login.alertDialog.dismiss();
		// Eleven digits, but the screen's format check still rejects it.
		type(login, R.id.edt_phone_number, "12800138000");
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.phoneNumberIsNotAvailableError), dialogMessage(login));
	}

	@Test
	public void dynamicPasswordArrivesBySmsAndLogsIn() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edt_phone_number, "13800138000");
		click(login, R.id.btn_gain_password);
		assertEquals(login.getString(R.string.dynamicPasswordSendSucceed), dialogMessage(login));
		login.alertDialog.dismiss();

		// Reads back the code the server issued for this phone after the request above.
		String code = server.codeSentTo("13800138000", 1);
		login.sendBroadcast(sms("10086", "您的动态密码为" + code + "，请勿告诉他人。"));
		// Lets the SMS receiver run on the main looper before the field is read.
		idle();
		assertEquals(code, text(login, R.id.edt_password));

		click(login, R.id.btn_login);
		assertTrue(login.isFinishing());
	}

	/** The intent the phone broadcasts for an incoming SMS, with a GSM deliver PDU in UCS2. */
	static Intent sms(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits are packed two per byte with each pair swapped, and an odd count is padded with
		// F. "10086" becomes "10086F", written as 0x01, 0x80, 0xF6.
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0x00); // PID
		pdu.write(0x08); // UCS2
		// Seven fixed bytes fill the fixed-width field before the user-data length. Adding or
		// dropping one shifts every later byte out of place.
		for (int b : new int[] { 0x62, 0x21, 0x01, 0x21, 0x00, 0x00, 0x23 }) {
			pdu.write(b);
		}
		byte[] text = body.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		// The UCS2 length is in bytes and must fit in the one byte written, so the body is limited
		// to 70 characters.
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		// Tells the platform to parse the PDU as GSM rather than CDMA.
		intent.putExtra("format", "3gpp");
		return intent;
	}
}
