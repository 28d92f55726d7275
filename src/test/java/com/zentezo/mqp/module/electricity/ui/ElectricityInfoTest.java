package com.zentezo.mqp.module.electricity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Order;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.module.login.ui.LoginActivity;
import com.zentezo.mqp.module.payment.ui.PaymentActivity;
import com.zentezo.mqp.support.AppTest;

import org.junit.Test;

public class ElectricityInfoTest extends AppTest {

	@Test
	public void monthCardShowsAndSwipesToTheMonthBefore() {
		ElectricityInfoAcitvity info = open(ElectricityInfoAcitvity.class);
		type(info, R.id.et_keywords, "0601234567");
		type(info, R.id.tv_date, "202610");
		click(info, R.id.btn_search);
		assertEquals("202610", text(info, R.id.month));
		assertEquals("230度", text(info, R.id.electrucity_count));
		assertEquals("120.5元", text(info, R.id.electrucity_fee));
		assertTrue(shown(info, R.id.btn_submit));

		info.onFling(touch(0), touch(200), 0, 0);
		idle();
		assertEquals("202609", text(info, R.id.tv_date));
		assertEquals("210度", text(info, R.id.electrucity_count));
		assertFalse(shown(info, R.id.btn_submit));
	}

	@Test
	public void aMonthIsPaidThroughAnOrder() {
		login("13800138000", "abc123");
		ElectricityInfoAcitvity info = open(ElectricityInfoAcitvity.class);
		assertEquals("0601234567", text(info, R.id.et_keywords));
		type(info, R.id.tv_date, "202611");
		click(info, R.id.btn_search);
		click(info, R.id.btn_submit);
		PaymentActivity pay = follow(info, PaymentActivity.class);
		assertEquals(130.0, ((Order) pay.getIntent().getSerializableExtra("order")).amount, 0.001);
		pay.bankBox.setChecked(true);
		click(pay, R.id.pay_sure);

		ElectricityInfoAcitvity again = open(ElectricityInfoAcitvity.class);
		type(again, R.id.tv_date, "202611");
		click(again, R.id.btn_search);
		assertEquals("0.0元", text(again, R.id.electrucity_owe_money));
		assertFalse(shown(again, R.id.btn_submit));
		type(again, R.id.tv_date, "202610");
		click(again, R.id.btn_search);
		assertEquals("120.5元", text(again, R.id.electrucity_owe_money));
		assertTrue(shown(again, R.id.btn_submit));
	}

	@Test
	public void aMonthWithoutBillShowsTheServersMessage() {
		ElectricityInfoAcitvity info = open(ElectricityInfoAcitvity.class);
		type(info, R.id.et_keywords, "0601234567");
		type(info, R.id.tv_date, "201001");
		click(info, R.id.btn_search);
		assertEquals("该月没有账单", dialogMessage(info));
		assertEquals("", text(info, R.id.month));
		info.setMonthMes(null, 200);
		assertFalse(shown(info, R.id.btn_submit));
	}

	@Test
	public void tickedFreeMonthlyBillIsSubscribedAndBound() {
		login("13900139000", "xyz789");
		ElectricityCheckAcitvity check = open(ElectricityCheckAcitvity.class);
		assertEquals(check.getString(R.string.freeGetMonthBill), text(check, R.id.auto_own_mes));
		((android.widget.CheckBox) check.findViewById(R.id.auto_own_mes)).setChecked(true);
		type(check, R.id.et_keywords, "0601234567");
		click(check, R.id.btn_next_step);
		assertEquals(check.getString(R.string.bindsmsSuccess), text(check, R.id.auto_own_two_text));
		assertEquals(1, LoginDao.getInstance().queryAccountByNumAndPhone(check, "13900139000", "0601234567", 0).size());
	}

	private static MotionEvent touch(float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, y, 0);
	}
}
