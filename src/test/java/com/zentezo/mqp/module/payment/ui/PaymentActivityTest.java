package com.zentezo.mqp.module.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.Order;
import com.zentezo.mqp.common.entity.TelBill;
import com.zentezo.mqp.module.account.ui.TransactionManagementActivity;
import com.zentezo.mqp.module.electricity.ui.ElectricityCheckAcitvity;
import com.zentezo.mqp.module.electricity.ui.ElectricityInfoAcitvity;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.module.phonecharge.ui.PhoneChargeActivity;
import com.zentezo.mqp.support.AppTest;

import org.junit.Test;

public class PaymentActivityTest extends AppTest {

	/** The payment screen of the order the electricity screen makes for a customer. */
	private PaymentActivity payFor(String number, String deposit) {
		ElectricityCheckAcitvity check = open(ElectricityCheckAcitvity.class);
		type(check, R.id.et_keywords, number);
		click(check, R.id.btn_next_step);
		// With null, the amount stays as the screen filled it.
		if (deposit != null) {
			type(check, R.id.deposit_money, deposit);
		}
		click(check, R.id.btn_submit);
		return follow(check, PaymentActivity.class);
	}

	@Test
	public void phoneBillPaysTheOrderAndShowsSuccess() {
		login("13800138000", "abc123");
		PaymentActivity pay = payFor("0607654321", "80");
		// A new server per test makes this order id repeatable.
		assertEquals("MQP1000", text(pay, R.id.payment_id));
		assertEquals("日照供电公司", text(pay, R.id.payment_place));
		// The deposit of 80 is shown as a double with one decimal.
		assertEquals("80.0元", text(pay, R.id.payment_money));
		assertTrue(pay.telBox.isEnabled());
		assertTrue(pay.bankBox.isEnabled());

		pay.telBox.setChecked(true);
		click(pay, R.id.pay_sure);
		assertTrue(shown(pay, R.id.ll_payment_step_three));
		assertEquals("80.0", text(pay, R.id.pay_result_money));
		assertEquals("手机话费", text(pay, R.id.pay_result_way));
		click(pay, R.id.confirm_suceess);
		assertEquals(TransactionManagementActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
	}

	@Test
	public void aPaidOrderCannotBePaidAgain() {
		login("13800138000", "abc123");
		PaymentActivity pay = payFor("0607654321", "80");
		pay.bankBox.setChecked(true);
		click(pay, R.id.pay_sure);
		assertEquals("手机银行", text(pay, R.id.pay_result_way));

		// The same intent carries the same order, so the server refuses to pay it twice.
		PaymentActivity again = open(PaymentActivity.class, pay.getIntent());
		again.bankBox.setChecked(true);
		click(again, R.id.pay_sure);
		assertEquals("该订单已支付", dialogMessage(again));
	}

	@Test
	public void noBoundCardShowsHowToBindOne() {
		login("13900139000", "xyz789");
		PaymentActivity pay = payFor("0607654321", "5");
		// This phone has no bound card, so the bank option stays disabled.
		assertFalse(pay.bankBox.isEnabled());
		assertTrue(shown(pay, R.id.un_bind_back));
		assertTrue(text(pay, R.id.bank_color).startsWith("您尚未绑定银行卡"));
		// With neither box checked, paying asks the user to choose a way.
		click(pay, R.id.pay_sure);
		assertEquals(pay.getString(R.string.choice_way_pay), dialogMessage(pay));
	}

	@Test
	public void autoPayChosenOnPaymentIsSentAndKept() {
		login("13800138000", "abc123");
		ElectricityInfoAcitvity info = open(ElectricityInfoAcitvity.class);
		((CheckBox) info.findViewById(R.id.auto_month_mes)).setChecked(false);
		type(info, R.id.tv_date, "202610");
		click(info, R.id.btn_search);
		click(info, R.id.btn_submit);
		PaymentActivity pay = follow(info, PaymentActivity.class);
		CheckBox autoTel = (CheckBox) pay.findViewById(R.id.payment_charge_tel);
		assertTrue(autoTel.isShown());

		pay.telBox.setChecked(true);
		autoTel.setChecked(true);
		click(pay, R.id.pay_sure);
		// Choosing auto-pay by phone bill is saved on the stored bound account.
		BindingAccout bound = LoginDao.getInstance().queryAccountByNumAndPhone(pay, "13800138000", "0601234567", 0).get(0);
		assertEquals("1", bound.autoPayType);
		assertTrue(shown(pay, R.id.ll_payment_step_three));
	}

	@Test
	public void toppingUpThePhoneAsksTheBalanceAgain() {
		login("13800138000", "abc123");
		PaymentActivity pay = payFor("0601234567", null);
		// Paying 80 for the phone's own account is blocked by the balance check until it is topped
		// up.
		assertEquals(pay.getString(R.string.tel_error1), text(pay, R.id.tel_error_mes));
		click(pay, R.id.charge_tel);
		// The top-up screen is started for a result. Robolectric does not deliver that result
		// between separately built screens, so it is fed back by hand below.
		Intent topUp = shadowOf(pay).getNextStartedActivityForResult().intent;
		PhoneChargeActivity charge = open(PhoneChargeActivity.class, topUp);
		type(charge, R.id.phone_charge_code_input, "876543210987654321");
		type(charge, R.id.phone_charge_verify_code_input, server.pictureCode());
		click(charge, R.id.go_charge_btn);
		click(charge, R.id.phone_charge_confirm_btn);
		assertEquals(Activity.RESULT_OK, shadowOf(charge).getResultCode());

		shadowOf(pay).receiveResult(topUp, Activity.RESULT_OK, null);
		idle();
		assertTrue(pay.telBox.isEnabled());
		assertFalse(shown(pay, R.id.tel));
	}

	@Test
	public void phoneBillPaysOnlyWithinItsLimits() {
		login("13800138000", "abc123");
		PaymentActivity pay = payFor("0607654321", "80");
		// The order amount is 80. In each bill one field falls below 80 while the others stay
		// above it. For example, a transfer amount of 30 against 80 gives tel_error1, and account
		// type 2 gives tel_error5.
		Object[][] cases = {
				{ bill(1, 300, 50, 1000, 3000), R.string.tel_error },
				{ bill(1, 300, 500, 1000, 60), R.string.tel_error3 },
				{ bill(1, 300, 500, 60, 3000), R.string.tel_error4 },
				{ bill(1, 30, 500, 1000, 3000), R.string.tel_error1 },
				{ bill(2, 300, 500, 1000, 3000), R.string.tel_error5 },
		};
		for (Object[] c : cases) {
			pay.checkTel((TelBill) c[0]);
			assertEquals(pay.getString((Integer) c[1]), text(pay, R.id.tel_error_mes));
			assertTrue(shown(pay, R.id.tel));
		}
		// When every limit is above 80, the phone option becomes usable and the error row hides.
		pay.checkTel(bill(1, 300, 500, 1000, 3000));
		assertTrue(pay.telBox.isClickable());
		assertFalse(shown(pay, R.id.tel));
	}

	@Test
	public void successScreenOpensWithItsOrder() {
		Order order = new Order();
		order.amount = 12.5;
		// The order goes in as a Serializable extra, the same way the screens read it.
		Intent intent = new Intent().putExtra("order", order);
		PaymentSuccessActivity success = open(PaymentSuccessActivity.class, intent);
		click(success, R.id.confirm_suceess);
		assertEquals(TransactionManagementActivity.class.getName(), nextStarted(success).getComponent().getClassName());
	}

	private static TelBill bill(int accountType, double transfer, double every, double day, double month) {
		TelBill bill = new TelBill();
		bill.accountType = accountType;
		bill.transferAmount = transfer;
		bill.limitEveryOne = every;
		bill.limitDay = day;
		bill.limitMonth = month;
		return bill;
	}
}
