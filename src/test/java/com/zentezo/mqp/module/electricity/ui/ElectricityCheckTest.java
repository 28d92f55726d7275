package com.zentezo.mqp.module.electricity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Order;
import com.zentezo.mqp.module.login.ui.LoginActivity;
import com.zentezo.mqp.module.payment.ui.PaymentActivity;
import com.zentezo.mqp.support.AppTest;

import org.junit.Test;

public class ElectricityCheckTest extends AppTest {

	private ElectricityCheckAcitvity lookUp(String number) {
		ElectricityCheckAcitvity check = open(ElectricityCheckAcitvity.class);
		type(check, R.id.et_keywords, number);
		click(check, R.id.btn_next_step);
		return check;
	}

	@Test
	public void owedBillsArePaidThroughAnOrder() {
		login("13800138000", "abc123");
		ElectricityCheckAcitvity check = lookUp("0601234567");
		assertTrue(shown(check, R.id.ll_step_two));
		assertEquals("济南供电公司", text(check, R.id.pay_place));
		assertEquals("*三丰", text(check, R.id.user_name));
		assertEquals("0601234567", text(check, R.id.pay_num));
		assertEquals("250.5元", text(check, R.id.elec_own_pay));

		click(check, R.id.btn_submit);
		Intent pay = nextStarted(check);
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		Order order = (Order) pay.getSerializableExtra("order");
		assertEquals(250.5, order.amount, 0.001);
		assertEquals("0601234567", order.userNumber);
	}

	@Test
	public void nothingOwedOffersADeposit() {
		login("13800138000", "abc123");
		ElectricityCheckAcitvity check = lookUp("0607654321");
		assertTrue(shown(check, R.id.deposit_table));
		click(check, R.id.btn_submit);
		assertEquals(check.getString(R.string.rechargeMoney), dialogMessage(check));
		check.alertDialog.dismiss();

		type(check, R.id.deposit_money, "80");
		click(check, R.id.btn_submit);
		Order order = (Order) nextStarted(check).getSerializableExtra("order");
		assertEquals(80, order.amount, 0.001);
	}

	@Test
	public void strangerLogsInBeforeTheOrder() {
		ElectricityCheckAcitvity check = lookUp("0601234567");
		click(check, R.id.btn_submit);
		assertEquals(LoginActivity.class.getName(), nextStarted(check).getComponent().getClassName());
	}

	@Test
	public void badNumbersAndRefusalsShowTheirMessages() {
		ElectricityCheckAcitvity check = lookUp("");
		assertEquals(check.getString(R.string.electricityNumberIsEmptyError), dialogMessage(check));
		check = lookUp("060123456");
		assertEquals(check.getString(R.string.electricityNumberIsNotAvailableError), dialogMessage(check));
		check = lookUp("0600000015");
		assertEquals(check.getString(R.string.iscarduser), dialogMessage(check));
		check = lookUp("0600000024");
		assertEquals(check.getString(R.string.elec_delete, "0600000024"), dialogMessage(check));
		check = lookUp("0600000025");
		assertEquals(check.getString(R.string.elec_open), dialogMessage(check));
	}
}
