package com.zentezo.mqp.module.television.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Order;
import com.zentezo.mqp.module.login.ui.LoginActivity;
import com.zentezo.mqp.module.payment.ui.PaymentActivity;
import com.zentezo.mqp.support.AppTest;

import org.junit.Test;

public class TelevisionTest extends AppTest {

	private TelvisionCheckActivity lookUp(int city, String number) {
		TelvisionCheckActivity check = open(TelvisionCheckActivity.class);
		((Spinner) check.findViewById(R.id.tv_city_spinner)).setSelection(city);
		// Lets the city selection take effect before the number is typed.
		idle();
		type(check, R.id.tv_keywords, number);
		click(check, R.id.tv_btn_next_step);
		return check;
	}

	@Test
	public void jinanAccountIsRechargedThroughAnOrder() {
		login("13900139000", "xyz789");
		TelvisionCheckActivity check = lookUp(0, "5310001");
		assertTrue(shown(check, R.id.tv_step_two));
		assertEquals("C5310001", text(check, R.id.tvNum));
		// The holder's name is shown masked.
		assertEquals("*八", text(check, R.id.tv_user_name));
		assertEquals("20.0元", text(check, R.id.tv_account_have));
		assertEquals(check.getString(R.string.gd_bind_success), text(check, R.id.tv_jn_mes));
		// Looking up an account while logged in binds it to the phone.
		assertEquals("5310001", com.zentezo.mqp.module.login.dao.LoginDao.getInstance()
				.queryAccountByNumTypeAndPhone(check, "13900139000", 1).get(0).userNumber);

		type(check, R.id.tv_deposit_money, "100");
		click(check, R.id.tv_steptwo_btn_submit);
		Order order = (Order) follow(check, PaymentActivity.class).getIntent().getSerializableExtra("order");
		assertEquals(100, order.amount, 0.001);
	}

	@Test
	public void strangerLogsInBeforeTheRecharge() {
		TelvisionCheckActivity check = lookUp(0, "5310001");
		type(check, R.id.tv_deposit_money, "100");
		click(check, R.id.tv_steptwo_btn_submit);
		// Without a login, submitting sends the user to the login screen first.
		assertEquals(LoginActivity.class.getName(), nextStarted(check).getComponent().getClassName());
	}

	@Test
	public void rechargeAmountAndNumberRulesShowTheirMessages() {
		TelvisionCheckActivity check = lookUp(0, "");
		assertEquals(check.getString(R.string.tvNumberIsEmptyError), dialogMessage(check));
		check = lookUp(0, "53A");
		assertEquals(check.getString(R.string.tvNumberIsNotAvailableError), dialogMessage(check));
		// Well-formed but unknown, so the server's message is shown.
		check = lookUp(0, "999");
		assertEquals("用户号不存在", dialogMessage(check));

		check = lookUp(0, "5310001");
		click(check, R.id.tv_steptwo_btn_submit);
		assertEquals(check.getString(R.string.rechargeMoney), dialogMessage(check));
		check.alertDialog.dismiss();
		// 30 is refused as too small a recharge, while 100 is accepted in the first test.
		type(check, R.id.tv_deposit_money, "30");
		click(check, R.id.tv_steptwo_btn_submit);
		assertEquals(check.getString(R.string.rechargeLessTvMoney), dialogMessage(check));
	}

	/** Rizhao: the first card's programs, one chosen by its name. */
	private TelvisionCheckActivity choose(String program) {
		TelvisionCheckActivity check = lookUp(1, "8800001");
		assertTrue(shown(check, R.id.other_tv_step_two));
		assertEquals("*九", text(check, R.id.other_tv_user_name));
		ListView programs = (ListView) check.findViewById(R.id.listvew_tv_program);
		// Each row is built fresh to read its name. If no name matches, nothing is clicked and the
		// submit goes ahead with no program chosen.
		for (int i = 0; i < programs.getAdapter().getCount(); i++) {
			android.view.View row = programs.getAdapter().getView(i, null, programs);
			if (program.equals(((android.widget.TextView) row.findViewById(R.id.tv_program_name)).getText().toString())) {
				programs.performItemClick(row, i, i);
			}
		}
		click(check, R.id.tv_steptwo_other_btn_submit);
		return check;
	}

	@Test
	public void rizhaoProgramIsOrderedForMonthsAndPaid() {
		login("13800138000", "abc123");
		TelvisionCheckActivity check = choose("高清电影");
		assertTrue(shown(check, R.id.tv_step_three));
		assertEquals("371101198502023456", text(check, R.id.tvNum_three));
		assertEquals("8880000100001", text(check, R.id.tv_num_three));
		// 13 months exceeds the maximum and raises maxMonth1.
		type(check, R.id.tv_program_type, "13");
		click(check, R.id.btn_submit_three);
		assertEquals(check.getString(R.string.maxMonth1), dialogMessage(check));
		check.alertDialog.dismiss();

		type(check, R.id.tv_program_type, "3");
		// Three months of this program cost 30.0.
		assertEquals("30.0元", text(check, R.id.deposit_money_three));
		click(check, R.id.btn_submit_three);
		Order order = (Order) follow(check, PaymentActivity.class).getIntent().getSerializableExtra("order");
		assertEquals(30, order.amount, 0.001);
		assertEquals("高清电影", order.project);
	}

	@Test
	public void aYearIsRepricedWithATipBeforeTheOrder() {
		login("13800138000", "abc123");
		TelvisionCheckActivity check = choose("高清电影");
		type(check, R.id.tv_program_type, "12");
		// At 10 a month, 12 months show 120.0. The first submit reprices the year to 100.0 and
		// shows a tip without leaving the step, and only the second submit creates the order.
		assertEquals("120.0元", text(check, R.id.deposit_money_three));
		click(check, R.id.btn_submit_three);
		assertEquals("100.0元", text(check, R.id.deposit_money_three));
		assertTrue(shown(check, R.id.tipOrder));
		assertEquals(check.getString(R.string.tipOrder), text(check, R.id.tipOrder));

		click(check, R.id.btn_submit_three);
		Order order = (Order) follow(check, PaymentActivity.class).getIntent().getSerializableExtra("order");
		assertEquals(100, order.amount, 0.001);
	}

	@Test
	public void annualFeeGoesStraightToItsYearlyPrice() {
		login("13800138000", "abc123");
		TelvisionCheckActivity check = choose("年费");
		assertTrue(shown(check, R.id.tv_step_three));
		// The annual-fee program is priced for a year at once, with no month count.
		assertEquals("300.0元", text(check, R.id.deposit_money_three));
		click(check, R.id.btn_submit_three);
		Order order = (Order) follow(check, PaymentActivity.class).getIntent().getSerializableExtra("order");
		assertEquals(300, order.amount, 0.001);
	}

	@Test
	public void orderedProgramsOfTheBoundAccountAreListed() {
		login("13800138000", "abc123");
		TelvisionInfoActivity info = open(TelvisionInfoActivity.class);
		assertEquals("8800001", text(info, R.id.card_num));
		ListView list = (ListView) info.findViewById(R.id.tv_program_listvew_account);
		// The bound card has one ordered program.
		assertEquals(1, list.getAdapter().getCount());
	}
}
