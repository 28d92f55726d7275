package com.zentezo.mqp.module.electricity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
	public void theMonthChosenByDefaultIsOrderedAlone() {
		login("13800138000", "abc123");
		ElectricityCheckAcitvity check = lookUp("0601234567");
		click(check, R.id.stages_pay);
		assertEquals("120.5元", text(check, R.id.pay_money));
		click(check, R.id.btn_submit);
		assertEquals(120.5, ((Order) nextStarted(check).getSerializableExtra("order")).amount, 0.001);
	}

	@Test
	public void nothingOwedOffersADeposit() {
		login("13800138000", "abc123");
		ElectricityCheckAcitvity check = lookUp("0607654321");
		assertTrue(shown(check, R.id.deposit_table));
		click(check, R.id.btn_submit);
		assertEquals(check.getString(R.string.rechargeMoney), dialogMessage(check));
		check.alertDialog.dismiss();
		type(check, R.id.deposit_money, ".");
		click(check, R.id.btn_submit);
		assertEquals(check.getString(R.string.rechargeMoney), dialogMessage(check));
		check.alertDialog.dismiss();

		type(check, R.id.deposit_money, "80");
		click(check, R.id.btn_submit);
		Order order = (Order) nextStarted(check).getSerializableExtra("order");
		assertEquals(80, order.amount, 0.001);
	}

	@Test
	public void aSecondLookUpWithNothingOwedShowsNoAmount() {
		ElectricityCheckAcitvity check = lookUp("0601234567");
		assertEquals("250.5元", text(check, R.id.pay_money));
		assertTrue(shown(check, R.id.pay_money));
		check.onBackPressed();
		type(check, R.id.et_keywords, "0607654321");
		click(check, R.id.btn_next_step);
		assertTrue(shown(check, R.id.deposit_table));
		assertFalse(shown(check, R.id.pay_money));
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

	@Test
	public void historyPickerOffersNumbersLookedUpAndClearsThem() {
		login("13900139000", "xyz789");
		lookUp("0601234567");
		ElectricityCheckAcitvity check = open(ElectricityCheckAcitvity.class);
		click(check, R.id.et_keywords);
		android.content.Intent pick = org.robolectric.Shadows.shadowOf(check).getNextStartedActivityForResult().intent;
		com.zentezo.mqp.common.intf.ui.HistorySearcherActivity history = open(com.zentezo.mqp.common.intf.ui.HistorySearcherActivity.class, pick);
		android.widget.ListView list = (android.widget.ListView) history.findViewById(R.id.listvew_tv_seacher);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		android.content.Intent chosen = org.robolectric.Shadows.shadowOf(history).getResultIntent();
		assertEquals("0601234567", chosen.getStringExtra("chosseAccount"));

		history = open(com.zentezo.mqp.common.intf.ui.HistorySearcherActivity.class, pick);
		click(history, R.id.clear_history);
		check = open(ElectricityCheckAcitvity.class);
		click(check, R.id.et_keywords);
		pick = org.robolectric.Shadows.shadowOf(check).getNextStartedActivityForResult().intent;
		assertEquals(0, ((com.zentezo.mqp.common.entity.HistoryAccount) pick.getSerializableExtra("accountHistory")).itemList.size());
	}

	@Test
	public void samplePictureAndHotline() {
		ElectricityCheckAcitvity check = open(ElectricityCheckAcitvity.class);
		click(check, R.id.tv_electricity_link);
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		assertEquals(check.getString(R.string.getAccountNumStepFour), text(check, R.id.tv_call_link));
		click(check, R.id.tv_call_link);
		assertEquals("tel:95598", nextStarted(check).getDataString());
	}
}
