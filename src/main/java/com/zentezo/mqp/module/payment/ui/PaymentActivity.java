/*
 * Drives a three-screen payment flow for an Order passed in the launching Intent. The first screen
 * shows the order details and lets the user pick phone-bill or bank payment, the second confirms a
 * bank payment, and the third shows success. Both channels start disabled: checkTel and checkBank
 * take the query results and enable a channel only when its limits, balance or bound card allow
 * it, and getAutoState decides whether an auto-pay checkbox is offered. The step field records the
 * screen reached so displayLastStepView can go back. Payments go through PayMentBiz, and for bound
 * accounts an auto-pay setting is first sent through AccountBiz.
 */
package com.zentezo.mqp.module.payment.ui;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Account;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Order;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.TelBill;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.module.account.biz.AccountBiz;
import com.zentezo.mqp.module.account.ui.TransactionManagementActivity;
import com.zentezo.mqp.module.electricity.biz.ElcStateUtil;
import com.zentezo.mqp.module.electricity.biz.ElectricityNetBiz;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.module.payment.biz.PayMentBiz;
import com.zentezo.mqp.module.phonecharge.ui.PhoneChargeActivity;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 支付中心activity
 * 
 * 支持手机话费和手机银行两种支付方式
 */
public class PaymentActivity extends PaymentBaseActivity<Entity> {

	/** 日志标记 */
	private static final String TAG = "PaymentActivity";
	/** 支付方式的选择有选择手机话费或者手机银行 */
	public CheckBox bankBox;// 手机银行支付
	public CheckBox telBox;// 手机话费支付
	/** 确定按钮 */
	private Button paySure;
	/** 取消按钮 */
	private Button payCancle;
	/** 初始界面 */
	View stepOneV;
	/** 银行支付界面 */
	View stepTwoV;
	/** 支付成功页面 */
	View stepThreeV;
	/** 业务实体类 */
	private Order order;
	/** 支付业务处理类 */
	private PayMentBiz payBiz;
	/** 支付流水号 */
	private TextView paymentId;
	/** 缴费地点 */
	private TextView paymentPlace;
	/** 缴费项目 */
	private TextView paymentProgramme;
	/** 支付金额 */
	private TextView paymentMoney;
	/** 银行支付完确认按钮 */
	private Button confirmBank;
	/** 银行卡号 */
	private TextView paymenBankNum;
	/** 确定当前的步骤 */
	int step = 1;
	/** 支付的金额 */
	private TextView paymentBankmoney;
	/** 支付成功的金额 */
	private TextView paymentResultmoney;
	/** 支付成功的支付方式 */
	private TextView paymenResultWay;
	/** 支付成功确认按钮 */
	private Button cnfigButton;
	/** 订单类型为1时置为true */
	public static boolean ISATPAYMENT = false;
	/** 业务处理实体类 交易信息 */
	private TelBill telBill;
	/** 是否绑定账号 */
	private boolean isBind = false;
	/** 账户业务处理类 */
	private AccountBiz accountBiz;
	/** 银行账户信息 */
	private Account account;
	/** 添加自动缴费 */
	private CheckBox payment_charge_tel;
	/**
	 * Auto-pay options for the phone-bill (payment_charge_tel) and bank (payment_charge_bank)
	 * channels. Each is shown only when getAutoState finds no auto-pay already set, and picking
	 * one channel clears the other's option, so at most one stays checked.
	 */
	private CheckBox payment_charge_bank;
	/** 账户实体类 */
	private BindingAccout accout;
	/** 判断是否自动缴费 0表示非自动缴费 1表示是自动缴费 */
	private int type;

	/** 智能充值 */
	private Button charge_tel;
	private ElectricityNetBiz electricityNetBiz;
	/**
	 * Panel holding the phone-bill error text; setTelEnable shows it and checkTel hides it once
	 * phone payment is allowed.
	 */
	private LinearLayout tel;
	/**
	 * Notice panel shown by checkBank when the account has no bank card code.
	 */
	private LinearLayout un_bind_bank;
	private TextView bank_color;
	/**
	 * Reason phone-bill payment is unavailable, written by setTelEnable.
	 */
	private TextView tel_error_mes;
	private ElcStateUtil stateUtil;
	/**
	 * Locally stored bound accounts for this phone and the order's user number, loaded only when
	 * the order type is 1.
	 */
	private ArrayList<BindingAccout> bindingAccouts;

	@Override
	protected void initUI() {
		// Placeholder order, kept until initDatas replaces it with the one from the Intent.
		order = new Order();
		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setTitleStyle(TITLE_STYLE_WHITE);
		setTitleValue(R.string.paymentTitle);
		setContentLayout(R.layout.payment);
		// 初始化三个角色
		initStepOneUI();
		initStepTowUI();
		initStepThreeUI();
	}

	@Override
	protected void bindEvents() {
		telBox.setOnClickListener(clickEvent);
		bankBox.setOnClickListener(clickEvent);
		paySure.setOnClickListener(clickEvent);
		payCancle.setOnClickListener(clickEvent);
		confirmBank.setOnClickListener(clickEvent);
		cnfigButton.setOnClickListener(clickEvent);
		charge_tel.setOnClickListener(clickEvent);
		payment_charge_bank.setOnClickListener(clickEvent);
		payment_charge_tel.setOnClickListener(clickEvent);

	}

	@Override
	protected void initDatas() {
		// Both channels start disabled; in this class only checkTel or checkBank turns one back
		// on, after its query result.
		bankBox.setClickable(false);
		bankBox.setEnabled(false);
		telBox.setClickable(false);
		telBox.setEnabled(false);
		Intent intent = getIntent();
		// The caller must put a Serializable Order under the key "order"; without an extras Bundle
		// this line throws.
		order = (Order) intent.getExtras().getSerializable("order");
		type = order.type;
		payBiz = new PayMentBiz();
		stateUtil = new ElcStateUtil();
		accountBiz = new AccountBiz();
		electricityNetBiz = new ElectricityNetBiz();
		RequestEntityFactory entityFactory = new RequestEntityFactory();
		// The balance query is keyed by the phone number saved in the user preferences, or an
		// empty string when none is stored.
		entityFactory.phoneNumber = user.getString("phone", "");
		showSyncLoadingDialog();
		telBill = payBiz.checkTel(entityFactory, this);
		// Both boxes were just made non-clickable, so the pay button is normally made inert here
		// until a query result enables a channel.
		if (!telBox.isClickable() && !bankBox.isClickable()) {
			paySure.setClickable(false);
		}
		setNonePaymentTpye(order);
		// Order type 1 is the auto-pay-capable case: it sets the static flag and checks whether
		// the order's user number is bound locally. isBind and accout later gate the auto-pay
		// options; if several bound entries match, the last one is kept.
		if (1 == type) {
			ISATPAYMENT = true;
			bindingAccouts = LoginDao.getInstance().queryAccountByNumAndPhone(
					this, entityFactory.phoneNumber, order.userNumber, 0);
			if (bindingAccouts.size() == 0) {
				isBind = false;
			} else {
				for (int i = 0; i < bindingAccouts.size(); i++) {
					if (order.userNumber.equals(bindingAccouts.get(i).userNumber)) {
						isBind = true;
						accout = bindingAccouts.get(i);
					}

				}
			}
		}

	}

	@Override
	protected void onClickEvent(View view) {
		int id = view.getId();
		switch (id) {
		// 选择话费支付时，添加自动缴费状态对应的图标
		case R.id.payment_way_tel:
			// Choosing phone bill pre-checks its auto-pay option when that option is offered. If
			// the click instead unchecked the box, the option is cleared. The bank box and its
			// option are cleared as well, so only one channel is ever selected.
			if (payment_charge_tel.getVisibility() == View.VISIBLE)
				payment_charge_tel.setChecked(true);
			if (!telBox.isChecked()) {
				payment_charge_tel.setChecked(false);
			}
			if (bankBox != null) {
				bankBox.setChecked(false);
				if (payment_charge_bank.getVisibility() == View.VISIBLE)
					payment_charge_bank.setChecked(false);
			}
			break;
         // 选择话费支付时设置自动缴费的状态
		case R.id.payment_charge_tel:
			// Auto-pay stays checked only while its own channel is selected.
			if (!telBox.isChecked()) {
				payment_charge_tel.setChecked(false);
			}
			break;
		// 选择智能充值时页面的跳转
		case R.id.charge_tel:
			Intent intentPhoneCharge = new Intent();
			intentPhoneCharge.setClass(this, PhoneChargeActivity.class);
			intentPhoneCharge.putExtra("phone_charge_from_payment", "");
			// Request code 1; when this screen gets RESULT_OK back, onActivityResult queries the
			// balance again.
			startActivityForResult(intentPhoneCharge, 1);

			break;
        // 选择银行支付时，添加自动缴费状态对应的图标
		case R.id.payment_way_bank:
			// Mirror of the phone-bill case with the channels swapped.
			if (payment_charge_bank.getVisibility() == View.VISIBLE)
				payment_charge_bank.setChecked(true);
			if (!bankBox.isChecked()) {
				payment_charge_bank.setChecked(false);
			}
			if (telBox != null) {
				telBox.setChecked(false);
				if (payment_charge_tel.getVisibility() == View.VISIBLE)
					payment_charge_tel.setChecked(false);

			}
			break;
	    // 选择银行支付时设置自动缴费的状态
		case R.id.payment_charge_bank:
			if (!bankBox.isChecked()) {
				payment_charge_bank.setChecked(false);
			}
			break;
		case R.id.pay_cancle:
			finish();
			break;
		// 点击支付
		case R.id.pay_sure:
			// At least one channel must be chosen before the request is built.
			if (!telBox.isChecked() && !bankBox.isChecked()) {
				showAlertDialog1(this.getString(R.string.choice_way_pay));
				break;
			}
			final RequestEntityFactory entityFactory = new RequestEntityFactory();
			if (order != null) {
				entityFactory.flowCode = order.flowCode;
				entityFactory.amount = order.amount;
				entityFactory.userNumber = order.userNumber;
			}
			entityFactory.phoneNumber = getUserPhoneNumber();
			// payChannel 0 means phone bill and 1 means bank.
			if (telBox.isChecked()) {
				entityFactory.payChannel = 0;
			} else {
				entityFactory.payChannel = 1;
			}
			// Step 3 makes displayLastStepView return to the first screen.
			step = 3;
			// payType 2 asks for bank auto-pay and 1 for phone-bill auto-pay. payType is left
			// unset when neither option is checked.
			if (payment_charge_bank.isChecked()) {
				// 选择银行支付的自动缴费
				entityFactory.payType = 2;
			}
			if (payment_charge_tel.isChecked()) {
				// 选择话费支付的自动缴费
				entityFactory.payType = 1;
			}
			/** 处理自动缴费设置的回调 */
			UICallBack autoPayBack = new UICallBack() {
				@SuppressWarnings({ "unchecked", "unchecked" })
				@Override
				public void callInMain(String resp) {
					if (resp != null) {
						Type type = new TypeToken<ResponseEntity<Entity>>() {
						}.getType();
						ResponseEntity<Entity> responseEntity = JsonParser
								.json2Object(resp, type);
						// A response that cannot be parsed or has no head is ignored.
						final RespondHead respondHead = responseEntity != null ? responseEntity.head : null;
						if (respondHead != null) {
							Log.i("jun", "22222" + respondHead.msgCode);
						}
						// msgCode 200 means success: the chosen payType is stored locally and both
						// options are hidden, so auto-pay is not offered twice.
						if (respondHead != null
								&& 200 == respondHead.msgCode) {
							// 设置成功后记录自动缴费类型并隐藏自动缴费选项
							LoginDao.getInstance().updateAutoCharge(
									PaymentActivity.this,
									entityFactory.userNumber,
									entityFactory.phoneNumber,
									String.valueOf(entityFactory.payType));
							payment_charge_bank.setVisibility(View.GONE);
							payment_charge_tel.setVisibility(View.GONE);
						}
					}
				}
			};
			// Here type is the int order-type field, not the reflect Type inside the callback.
			// Auto-pay is sent only for type-1 orders with a bound account and a checked option.
			// The payment request follows at once, without waiting for that callback.
			if (1 == type) {
				if (isBind) {
					if (payment_charge_bank.isChecked()
							|| payment_charge_tel.isChecked()) {
						accountBiz.autoPaySet(entityFactory, this, autoPayBack);
					}
				}
			}
			showSyncLoadingDialog();
			payBiz.payMent(entityFactory, this, 1);
			break;
		// Bank confirmation sends the payment again with channel 1 and only the flow code and
		// amount. Step 4 makes going back show the bank screen again.
		case R.id.confirmBank:
			if (order != null) {
				RequestEntityFactory entityPayFactory = new RequestEntityFactory();
				entityPayFactory.flowCode = order.flowCode;
				entityPayFactory.payChannel = 1;
				entityPayFactory.amount = order.amount;
				payBiz.payMent(entityPayFactory, this, 1);
			}
			step = 4;
			break;
		// After success the user goes to transaction management and this screen closes.
		case R.id.confirm_suceess:
			Intent intent = new Intent();
			intent.setClass(PaymentActivity.this,
					TransactionManagementActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void displayNextStepView() {
		super.displayNextStepView();
	}

	@Override
	protected void displayLastStepView() {
		super.displayLastStepView();
		// Going back: bank confirmation (4) returns to the bank screen (2), while the bank screen
		// (2) and a submitted payment (3) both return to the first screen (1). At step 1 only the
		// base behaviour runs.
		if (step == 2) {
			stepOneV.setVisibility(View.VISIBLE);
			stepTwoV.setVisibility(View.GONE);
			stepThreeV.setVisibility(View.GONE);
			step = 1;
		} else if (step == 4) {

			stepOneV.setVisibility(View.GONE);
			stepTwoV.setVisibility(View.VISIBLE);
			stepThreeV.setVisibility(View.GONE);
			step = 2;
		} else if (step == 3) {
			stepOneV.setVisibility(View.VISIBLE);
			stepTwoV.setVisibility(View.GONE);
			stepThreeV.setVisibility(View.GONE);
			step = 1;
		}

	}

	/**
	 * 银行支付
	 * 
	 * @param order
	 */
	public void setBankPaymentType(Order order) {
		// account is the one stored by checkBank; until that result arrives the card number stays
		// blank.
		if (account != null) {
			paymenBankNum.setText(account.bankCode);
		}
		if (order != null) {

			paymentBankmoney.setText(this.getString(R.string.payBank, order.amount + ""));
		}
		stepOneV.setVisibility(View.GONE);
		stepTwoV.setVisibility(View.VISIBLE);
		stepThreeV.setVisibility(View.GONE);
	}

	/**
	 * 话费和界面支付成功
	 * 
	 * 
	 * @param order
	 */
	public void paySuceess(Order order) {
		if (order != null) {
			paymentResultmoney.setText(order.amount + "");
			// payType 0 labels the result as phone-bill payment; any other value labels it bank.
			if (order.payType == 0) {
				paymenResultWay.setText("手机话费");
			} else {
				paymenResultWay.setText("手机银行");
			}

		}
		stepOneV.setVisibility(View.GONE);
		stepTwoV.setVisibility(View.GONE);
		stepThreeV.setVisibility(View.VISIBLE);
		displayNextStepView();
	}

	/**
	 * 基本支付方式
	 * 
	 * @param order
	 */
	public void setNonePaymentTpye(Order order) {
		// A null order leaves the detail fields empty and the screens as they were.
		if (order != null) {
			paymentId.setText(order.flowCode);
			paymentPlace.setText(order.merCodeName);
			paymentProgramme.setText(order.project);
			paymentMoney.setText(order.amount + "元");
			stepOneV.setVisibility(View.VISIBLE);
			stepTwoV.setVisibility(View.GONE);
			stepThreeV.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始支付界面创建
	 */
	private void initStepOneUI() {
		stepOneV = findViewById(R.id.ll_payment_step_one);
		telBox = (CheckBox) findViewById(R.id.payment_way_tel);
		bankBox = (CheckBox) findViewById(R.id.payment_way_bank);
		payCancle = (Button) findViewById(R.id.pay_cancle);
		paySure = (Button) findViewById(R.id.pay_sure);
		paymentId = (TextView) findViewById(R.id.payment_id);
		paymentPlace = (TextView) findViewById(R.id.payment_place);
		paymentProgramme = (TextView) findViewById(R.id.payment_programme);
		paymentMoney = (TextView) findViewById(R.id.payment_money);
		payment_charge_tel = (CheckBox) findViewById(R.id.payment_charge_tel);
		payment_charge_bank = (CheckBox) findViewById(R.id.payment_charge_bank);
		charge_tel = (Button) findViewById(R.id.charge_tel);
		tel = (LinearLayout) findViewById(R.id.tel);
		un_bind_bank = (LinearLayout) findViewById(R.id.un_bind_back);
		bank_color = (TextView) findViewById(R.id.bank_color);
		tel_error_mes = (TextView) findViewById(R.id.tel_error_mes);

	}

	/**
	 * 银行支付界面创建
	 */
	private void initStepTowUI() {
		stepTwoV = findViewById(R.id.ll_payment_step_two);
		confirmBank = (Button) findViewById(R.id.confirmBank);
		paymentBankmoney = (TextView) findViewById(R.id.bank_pay_money);
		paymenBankNum = (TextView) findViewById(R.id.bank_num);
	}

	/**
	 * 话费支付成功
	 */
	private void initStepThreeUI() {
		stepThreeV = findViewById(R.id.ll_payment_step_three);
		paymentResultmoney = (TextView) findViewById(R.id.pay_result_money);
		paymenResultWay = (TextView) findViewById(R.id.pay_result_way);
		cnfigButton = (Button) findViewById(R.id.confirm_suceess);

	}

	/**
	 * 话费余额查询结果
	 * 
	 * @param telBill
	 */
	public void checkTel(TelBill telBill) {
		// The checks are tried in order and the first match wins. Only accountType 1 can pay by
		// phone bill; any other type, or a null bill, disables the channel with tel_error5.
		double payMoney = 0;
		double aviableMoney = 0;
		if (order != null) {
			payMoney = order.amount;
		}
		if (telBill != null) {
			aviableMoney = telBill.transferAmount;
		}
		Log.i("jun", payMoney + "===" + aviableMoney);
		if (telBill != null && telBill.accountType == 1) {
			// Worked example with an amount of 50. A per-payment limit of 30 gives tel_error. A
			// limit of 0 gives tel_error1 if the balance is negative, or tel_error2 if it is zero.
			// A limit of 100 with a monthly limit of 40 gives tel_error3; with a daily limit of 40
			// it gives tel_error4.
			if (telBill.limitEveryOne > 0
					&& telBill.limitEveryOne < payMoney) {
				setTelEnable(getString(R.string.tel_error));
			} else if (telBill.limitEveryOne == 0 && aviableMoney < 0) {
				setTelEnable(getString(R.string.tel_error1));
			} else if (telBill.limitEveryOne == 0 && aviableMoney == 0) {
				setTelEnable(getString(R.string.tel_error2));
			} else if (telBill.limitEveryOne >= payMoney
					&& telBill.limitMonth < payMoney) {
				setTelEnable(getString(R.string.tel_error3));
			} else if (telBill.limitEveryOne >= payMoney
					&& telBill.limitDay < payMoney) {
				setTelEnable(getString(R.string.tel_error4));
			} else if (telBill.limitEveryOne >= payMoney
					&& telBill.limitDay >= payMoney
					&& telBill.limitMonth >= payMoney
					&& aviableMoney < payMoney) {
				// All limits cover the amount but the balance does not. setTelEnable hides the
				// recharge button, so it is shown again afterwards to let the user top up.
				setTelEnable(getString(R.string.tel_error1));
				charge_tel.setVisibility(View.VISIBLE);
			} else if (telBill.limitEveryOne >= payMoney
					&& telBill.limitDay >= payMoney
					&& telBill.limitMonth >= payMoney
					&& aviableMoney >= payMoney) {
				// Every limit and the balance cover the amount, so the phone-bill channel and the
				// pay button are enabled. For type-1 orders with a bound account, getAutoState
				// decides whether the auto-pay option appears.
				telBox.setClickable(true);
				telBox.setEnabled(true);
				paySure.setClickable(true);
				if (type == 0) {
					payment_charge_tel.setVisibility(View.GONE);
				} else {
					if (isBind) {

						if (accout != null && order.userNumber != null) {
							getAutoState(order.userNumber, 0);
						}
					} else {
						payment_charge_tel.setVisibility(View.GONE);
					}
				}
				tel.setVisibility(View.GONE);
				tel_error_mes.setVisibility(View.GONE);
				charge_tel.setVisibility(View.GONE);
			} else {
				// Any other case, such as a per-payment limit of 0 with a positive balance, greys
				// out the channel without showing an error message.
				telBox.setClickable(false);
				payment_charge_tel.setVisibility(View.GONE);
				telBox.setTextColor(getResources().getColor(R.color.gray));
				tel.setVisibility(View.GONE);
			}
		} else {
			setTelEnable(getString(R.string.tel_error5));
		}
	}

	/**
	 * 银行支付查询
	 * 
	 * @param account
	 */
	public void checkBank(Account account) {
		// Kept so setBankPaymentType can show the card number. A null account changes nothing, so
		// the bank channel stays disabled.
		this.account = account;
		if (account != null) {
			String bankNum = account.bankCode;
			// A non-empty bank code means a card is bound and the bank channel is enabled. A null
			// or empty code greys the channel out and shows the unbound-card notice.
			if (!"".equals(bankNum) && bankNum != null) {
				bankBox.setClickable(true);
				bankBox.setEnabled(true);
				paySure.setClickable(true);
				if (type == 0) {
					payment_charge_bank.setVisibility(View.GONE);
				} else {
					if (isBind) {
						if (order.userNumber != null) {
							getAutoState(order.userNumber, 1);
						}

					} else {
						payment_charge_bank.setVisibility(View.GONE);
					}
				}
				un_bind_bank.setVisibility(View.GONE);
			} else {
				bankBox.setClickable(false);
				payment_charge_bank.setVisibility(View.GONE);
				bankBox.setTextColor(getResources().getColor(R.color.gray));
				// The argument is wrapped in underline and colour tags, and Html.fromHtml renders
				// it inside the R.string.unbindbank text.
				CharSequence styledText = Html
						.fromHtml(getString(
								R.string.unbindbank,
								"<u><font color='#99CCFF'>" + "www.carrier.example"
										+ "</font></u>"));
				bank_color.setVisibility(View.VISIBLE);
				bank_color.setText(styledText);
				un_bind_bank.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 * 充值成功返回后重新查询话费余额
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("jun", resultCode + "===========" + RESULT_OK);
		// Any request code is accepted; a successful return starts a fresh balance query so
		// checkTel runs again.
		if (RESULT_OK == resultCode) {
			RequestEntityFactory entityFactory = new RequestEntityFactory();
			entityFactory.phoneNumber = user.getString("phone", "");
			telBill = payBiz.checkTel(entityFactory, this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    /**
     * 查询当前自动缴费状态
     * @param userNumber
     * @param typeAuto
     */
	public void getAutoState(String userNumber, final int typeAuto) {
		RequestEntityFactory EntityFactory = new RequestEntityFactory();
		EntityFactory.phoneNumber = user.getString("phone", "");
		EntityFactory.userNumber = userNumber;
		// This query sends payType 0, unlike the 1 or 2 sent when setting auto-pay.
		EntityFactory.payType = 0;
		UICallBack getAutoStateBack = new UICallBack() {
			@SuppressWarnings({ "unchecked", "unchecked" })
			@Override
			public void callInMain(String resp) {
				if (resp != null) {
					Type type = new TypeToken<ResponseEntity<Account>>() {
					}.getType();
					ResponseEntity<Account> responseEntity = JsonParser
							.json2Object(resp, type);
					RespondHead respondHead = null;
					Account account = null;
					if (responseEntity != null) {
						respondHead = responseEntity.head;
						account = responseEntity.body;
					}
					if (respondHead != null) {
						if (200 == respondHead.msgCode) {
							// On 200 the returned items are scanned. The first item with payType 1
							// or 2 means auto-pay is already set, so both options are hidden and
							// the scan stops. Otherwise the option for typeAuto (0 phone bill, 1
							// bank) is shown. An empty list shows nothing.
							if (account != null && account.itemList != null) {
								for (int i = 0; i < account.itemList.size(); i++) {
									Account item = account.itemList.get(i);
									if (item.payType == 1 || item.payType == 2) {
										payment_charge_bank
												.setVisibility(View.GONE);
										payment_charge_tel
												.setVisibility(View.GONE);
										return;
									} else {
										if (typeAuto == 0) {
											payment_charge_tel
													.setVisibility(View.VISIBLE);
										} else {
											payment_charge_bank
													.setVisibility(View.VISIBLE);
										}
										continue;
									}

								}
							}
						} else if (20004 == respondHead.msgCode) {
							// msgCode 20004 shows the option for the requested channel; other
							// codes leave visibility unchanged.
							if (typeAuto == 0) {
								payment_charge_tel.setVisibility(View.VISIBLE);
							} else {
								payment_charge_bank.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		};
		showSyncLoadingDialog();
		electricityNetBiz.getPaySetState(EntityFactory, this, getAutoStateBack);
	}
	/**
	 * 话费支付不可用时，界面的设置
	 * @param mes
	 */

	public void setTelEnable(String mes) {
		// This also hides the recharge button, so a caller that wants it visible must show it
		// after this call.
		telBox.setClickable(false);
		payment_charge_tel.setVisibility(View.GONE);
		telBox.setTextColor(getResources().getColor(R.color.gray));
		tel.setVisibility(View.VISIBLE);
		tel_error_mes.setText(mes);
		charge_tel.setVisibility(View.GONE);
	}
}
