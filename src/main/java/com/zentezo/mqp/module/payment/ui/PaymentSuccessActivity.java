/*
 * Shows the amount and channel of a finished payment, taken from the Order under the "order"
 * Intent extra. On confirmation it opens transaction management and closes itself. initUI binds
 * the views before initDatas fills them through paySuceess.
 */
package com.zentezo.mqp.module.payment.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Order;
import com.zentezo.mqp.module.account.ui.TransactionManagementActivity;
import com.zentezo.mqp.module.payment.biz.PayMentBiz;

/**
 * 成功支付界面
 */
public class PaymentSuccessActivity extends PaymentBaseActivity<Entity> {
	/** 日志标记 */
	private static final String TAG = "PaymentActivity";

	/** 支付成功界面 */
	View stepOneV;
	/** 业务实体类 */
	private Order order;
	/** 支付业务处理类 */
	private PayMentBiz payBiz;
	/** 支付成功的金额 */
	private TextView paymentResultmoney;
	/** 支付成功的支付方式 */
	private TextView paymenResultWay;
	/** 支付成功确认按钮 */
	private Button cnfigButton;

	@Override
	protected void initUI() {
		order = new Order();
		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setTitleStyle(TITLE_STYLE_WHITE);
		setTitleValue(R.string.paymentResultTitle);
		setContentLayout(R.layout.payment_success);
		initStepOneUI();
	}

	@Override
	protected void bindEvents() {
		cnfigButton.setOnClickListener(clickEvent);
	}

	@Override
	protected void initDatas() {
		Intent intent = getIntent();
		// Requires a Serializable Order under "order"; paySuceess then fills the result fields.
		order = (Order) intent.getExtras().getSerializable("order");
		payBiz = new PayMentBiz();
		paySuceess(order);
	}

	@Override
	protected void onClickEvent(View view) {
		int id = view.getId();
		switch (id) {
		// Confirming opens transaction management and finishes this screen, so Back does not
		// return here.
		case R.id.confirm_suceess:
			Intent intent = new Intent();
			intent.setClass(PaymentSuccessActivity.this,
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
	}

	/**
	 * 支付成功结果显示
	 * 
	 */
	public void paySuceess(Order order) {
		if (order != null) {
			paymentResultmoney.setText(order.amount + "");
			// payType 0 shows phone bill; every other value shows bank.
			if (order.payType == 0) {
				paymenResultWay.setText("手机话费");
			} else {
				paymenResultWay.setText("手机银行");
			}

		}
		displayNextStepView();
	}

	/**
	 * 支付成功界面创建
	 */
	private void initStepOneUI() {
		// Only the success block of the layout is used, under the id ll_payment_step_three.
		stepOneV = findViewById(R.id.ll_payment_step_three);
		paymentResultmoney = (TextView) findViewById(R.id.pay_result_money);
		paymenResultWay = (TextView) findViewById(R.id.pay_result_way);
		cnfigButton = (Button) findViewById(R.id.confirm_suceess);
	}

}
