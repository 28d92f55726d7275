package com.zentezo.mqp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.HistoryAccount;
import com.zentezo.mqp.common.utils.AESCoderUtil;
import com.zentezo.mqp.module.account.dao.AccountDao;
import com.zentezo.mqp.module.login.dao.LoginDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfrastructureTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void requestsAreEncryptedAndDecodeBack() {
		String json = "{\"phoneNumber\":\"13800138000\",\"content\":\"电费\"}";
		String wire = AESCoderUtil.enCodeString(json);
		assertNotEquals(json, wire);
		assertTrue(wire.matches("[A-Za-z0-9+/=]+"));
		assertEquals(json, AESCoderUtil.deCodeString(wire));
		assertEquals("", AESCoderUtil.deCodeString("not base64 des!"));
	}

	@Test
	public void boundAccountsAreKeptPerPhoneAndType() {
		LoginDao dao = LoginDao.getInstance();
		dao.insertBindingAccout(context, account("13800138000", "0601", 0));
		dao.insertBindingAccout(context, account("13800138000", "8800", 3));
		dao.insertBindingAccout(context, account("13900139000", "0602", 0));

		dao.updateUserNunByOldNumAnd(context, "0601", "0609", "13800138000", 0);
		dao.updateAutoCharge(context, "0609", "13800138000", "2");
		List<BindingAccout> elec = dao.queryAccountByNumTypeAndPhone(context, "13800138000", 0);
		assertEquals(1, elec.size());
		assertEquals("0609", elec.get(0).userNumber);
		assertEquals("2", elec.get(0).autoPayType);

		dao.deleteAccountByPhoneAndType(context, "13800138000", "0609", 0);
		assertEquals(0, dao.queryAccountByNumTypeAndPhone(context, "13800138000", 0).size());
		assertEquals(1, dao.queryGDAllAccountByPhone(context, "13800138000").size());
	}

	@Test
	public void searchHistoryKeepsTheFirstFiveOfAPhonesType() {
		AccountDao dao = AccountDao.getInstance();
		for (int i = 0; i < 7; i++) {
			HistoryAccount h = new HistoryAccount();
			h.phoneNumber = "13800138000";
			h.userNumber = "060" + i;
			h.userName = "户" + i;
			dao.insert(h, context);
		}
		List<HistoryAccount> history = dao.queryHistoryAccountByPhone(context, "13800138000", 0);
		assertEquals(5, history.size());
		assertEquals("户0", history.get(0).userName);
		assertEquals(0, dao.queryHistoryAccountByPhone(context, "13800138000", 1).size());
		dao.deleteAccountByPhoneAndType(context, "13800138000", 0);
		assertEquals(0, dao.queryHistoryAccountByPhone(context, "13800138000", 0).size());
	}

	@Test
	public void unzipMakesTheFoldersAnEntryNeeds() throws Exception {
		java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
		java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip);
		out.putNextEntry(new java.util.zip.ZipEntry("skin/home.xml"));
		out.write("<home/>".getBytes("UTF-8"));
		out.close();
		java.io.File folder = new java.io.File(context.getCacheDir(), "update/skin");
		com.iss.ua.common.utils.zip.FileZipUtil.unzip(new java.io.ByteArrayInputStream(zip.toByteArray()), folder.getPath());
		assertEquals(7, new java.io.File(folder, "skin/home.xml").length());
	}

	private static BindingAccout account(String phone, String number, int type) {
		BindingAccout a = new BindingAccout();
		a.phoneNum = phone;
		a.userNumber = number;
		a.type = type;
		return a;
	}
}
