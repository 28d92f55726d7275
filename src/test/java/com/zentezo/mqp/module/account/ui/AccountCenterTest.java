package com.zentezo.mqp.module.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.Order;
import com.zentezo.mqp.module.electricity.ui.ElectricityCheckAcitvity;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.module.payment.ui.PaymentActivity;
import com.zentezo.mqp.support.AppTest;

import org.junit.Test;

import java.util.List;

public class AccountCenterTest extends AppTest {

	@Test
	public void unpaidOrderIsListedAndPaidFromItsDetail() {
		login("13800138000", "abc123");
		ElectricityCheckAcitvity check = open(ElectricityCheckAcitvity.class);
		type(check, R.id.et_keywords, "0607654321");
		click(check, R.id.btn_next_step);
		type(check, R.id.deposit_money, "80");
		click(check, R.id.btn_submit);

		TransactionManagementActivity transactions = open(TransactionManagementActivity.class);
		ListView list = (ListView) transactions.findViewById(R.id.lv_tansaction_management);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
		assertEquals("MQP1000", text(transactions, R.id.tv_account_order_number));
		assertEquals(transactions.getString(R.string.exchange_unpay), text(transactions, R.id.tv_account_state_));

		click(transactions, R.id.btn_transaction_management_payment);
		Intent pay = nextStarted(transactions);
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("MQP1000", ((Order) pay.getSerializableExtra("order")).flowCode);

		com.zentezo.mqp.network.RequestEntityFactory paid = new com.zentezo.mqp.network.RequestEntityFactory();
		paid.flowCode = "MQP1000";
		paid.payChannel = 1;
		paid.amount = 80;
		org.robolectric.Shadows.shadowOf(transactions).clearNextStartedActivities();
		new com.zentezo.mqp.module.payment.biz.PayMentBiz().payMent(paid, transactions, 2);
		idle();
		com.zentezo.mqp.module.payment.ui.PaymentSuccessActivity done = follow(transactions, com.zentezo.mqp.module.payment.ui.PaymentSuccessActivity.class);
		assertEquals("80.0", text(done, R.id.pay_result_money));
		assertEquals("手机银行", text(done, R.id.pay_result_way));
		new com.zentezo.mqp.module.payment.biz.PayMentBiz().payMent(paid, transactions, 2);
		idle();
		assertEquals("该订单已支付", dialogMessage(transactions));
	}

	@Test
	public void electricityAccountIsAddedChangedAndDeleted() {
		login("13900139000", "xyz789");
		BindingAccountActivity binding = open(BindingAccountActivity.class);
		click(binding, R.id.addelec);
		type(binding, R.id.ed_binding_account, "06012");
		click(binding, R.id.btn_binding_account);
		assertEquals(binding.getString(R.string.bindAccountReeor, "电"), dialogMessage(binding));
		binding.alertDialog.dismiss();
		type(binding, R.id.ed_binding_account, "0601234567");
		click(binding, R.id.btn_binding_account);
		assertEquals("0601234567", bound(binding, 0).get(0).userNumber);

		binding = open(BindingAccountActivity.class);
		ListView elec = (ListView) binding.findViewById(R.id.lv_binding_account_elc);
		elec.performItemClick(elec.getAdapter().getView(0, null, elec), 0, 0);
		click(binding, R.id.btn_binding_account);
		assertEquals(binding.getString(R.string.resetElcAccount), dialogMessage(binding));
		binding.alertDialog.dismiss();
		type(binding, R.id.ed_binding_account, "0607654321");
		click(binding, R.id.btn_binding_account);
		assertEquals("0607654321", bound(binding, 0).get(0).userNumber);

		binding = open(BindingAccountActivity.class);
		elec = (ListView) binding.findViewById(R.id.lv_binding_account_elc);
		click(binding, R.id.edit_button);
		android.view.View row = elec.getAdapter().getView(0, null, elec);
		elec.performItemClick(row, 0, 0);
		row.findViewById(R.id.del_acoount).performClick();
		idle();
		assertEquals(0, bound(binding, 0).size());
	}

	@Test
	public void anAccountStoredWithoutAutoPayTypeIsKeptUnchanged() {
		login("13900139000", "xyz789");
		BindingAccout stored = new BindingAccout();
		stored.phoneNum = "13900139000";
		stored.userNumber = "0601234567";
		stored.autoPayType = "";
		LoginDao.getInstance().insertBindingAccout(org.robolectric.RuntimeEnvironment.getApplication(), stored);

		BindingAccountActivity binding = open(BindingAccountActivity.class);
		ListView elec = (ListView) binding.findViewById(R.id.lv_binding_account_elc);
		elec.performItemClick(elec.getAdapter().getView(0, null, elec), 0, 0);
		click(binding, R.id.btn_binding_account);
		assertEquals("0", bound(binding, 0).get(0).autoPayType);
	}

	@Test
	public void tvAccountIsAdded() {
		login("13900139000", "xyz789");
		BindingAccountActivity binding = open(BindingAccountActivity.class);
		click(binding, R.id.addtv);
		type(binding, R.id.ed_binding_account, "5310001");
		click(binding, R.id.btn_binding_account);
		assertEquals("5310001", bound(binding, 1).get(0).userNumber);
	}

	private static List<BindingAccout> bound(android.content.Context context, int type) {
		return LoginDao.getInstance().queryAccountByNumTypeAndPhone(context, "13900139000", type);
	}

	@Test
	public void passwordIsChangedWhenTheOldOneIsRight() {
		login("13800138000", "abc123");
		SettingActivity setting = open(SettingActivity.class);
		click(setting, R.id.tv_update_password_btn);
		type(setting, R.id.ed_old_password, "wrong1");
		type(setting, R.id.ed_first_new_password, "new#pass1");
		type(setting, R.id.ed_second_new_password, "new#pass1");
		click(setting, R.id.btn_update_new_password);
		assertEquals("原密码错误", dialogMessage(setting));
		setting.alertDialog.dismiss();

		type(setting, R.id.ed_old_password, "abc123");
		click(setting, R.id.btn_update_new_password);
		assertEquals(setting.getString(R.string.setNewPasswordIsSuccessed), dialogMessage(setting));
		login("13800138000", "new#pass1");
	}

	@Test
	public void newsBankCardUpdateAndLogout() {
		login("13800138000", "abc123");
		SettingActivity setting = open(SettingActivity.class);
		click(setting, R.id.tv_news_btn);
		ListView news = (ListView) setting.findViewById(R.id.lv_news);
		assertEquals(3, news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount());

		click(setting, R.id.tv_bank_card_info_btn);
		assertEquals("**** **** ****6789", text(setting, R.id.tv_setting_bank_card_num));

		click(setting, R.id.update);
		assertEquals(setting.getString(R.string.update_apk_version, "2.0"), dialogMessage(setting));
		setting.alertDialog.dismiss();

		click(setting, R.id.tv_cancel_btn);
		setting.alertDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(com.zentezo.mqp.module.HomeActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
		assertTrue(!setting.user.getBoolean("islogined", true));
	}

	@Test
	public void autoPayOffersTheBankOnlyWithABoundCard() {
		login("13900139000", "xyz789");
		android.widget.Spinner payTypes = (android.widget.Spinner) open(BindingAccountActivity.class).findViewById(R.id.auto_spinner);
		assertEquals(2, payTypes.getAdapter().getCount());

		login("13800138000", "abc123");
		BindingAccountActivity binding = open(BindingAccountActivity.class);
		payTypes = (android.widget.Spinner) binding.findViewById(R.id.auto_spinner);
		assertEquals(3, payTypes.getAdapter().getCount());
		ListView elec = (ListView) binding.findViewById(R.id.lv_binding_account_elc);
		elec.performItemClick(elec.getAdapter().getView(0, null, elec), 0, 0);
		idle();
		payTypes.setSelection(2);
		idle();
		click(binding, R.id.btn_binding_account);
		BindingAccout account = LoginDao.getInstance().queryAccountByNumTypeAndPhone(binding, "13800138000", 0).get(0);
		assertEquals("2", account.autoPayType);
	}

	@Test
	public void helpAndAboutOpenFromTheSettings() {
		login("13800138000", "abc123");
		SettingActivity setting = open(SettingActivity.class);
		click(setting, R.id.tv_help_btn);
		HelpActivity help = follow(setting, HelpActivity.class);
		assertEquals(help.getString(R.string.help_mes), text(help, R.id.tv_help));
		click(setting, R.id.tv_about_us_btn);
		follow(setting, com.zentezo.mqp.module.about.ui.AboutUsActivity.class);
		click(setting, R.id.tv_opinion_btn);
		follow(setting, com.zentezo.mqp.module.feedback.ui.FeedBackActivity.class);
	}
}
