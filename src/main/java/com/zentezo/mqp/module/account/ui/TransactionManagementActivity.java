/*
 * Shows the signed-in user's transactions as a pull-to-refresh list and, when a row is tapped,
 * swaps that list for a detail panel on the same screen. initDatas sends the first list request
 * with the phone stored in user preferences, and each pull repeats that request. initList replaces
 * the shared allOrderList, and the adapter shows it. An item click copies the chosen order into
 * the detail views through showOrderAll, which then switches panels via displayNextStepView. The
 * payment button reads the order last opened, so it relies on a row having been tapped first.
 */
package com.zentezo.mqp.module.account.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Order;
import com.zentezo.mqp.common.entity.Orders;
import com.zentezo.mqp.common.intf.ui.BaseListActivity;
import com.zentezo.mqp.common.intf.ui.RefreshListView;
import com.zentezo.mqp.module.account.biz.TransationBiz;
import com.zentezo.mqp.module.payment.biz.PayMentBiz;
import com.zentezo.mqp.module.payment.ui.PaymentActivity;

import java.util.ArrayList;

/**
 * 交易管理
 * 
 */
public class TransactionManagementActivity extends BaseListActivity {
	/****** 交易列表 STEP1 Start *******/
	private RefreshListView resultsLv;
	/**
	 * Created on the first non-empty list result and reused afterwards; until then it is null, and
	 * initListDown drops any incoming rows.
	 */
	private TransactionAdapter adapter;
	/**
	 * Backing list shared with the adapter; item clicks index into it, so it must match what the
	 * list view shows.
	 */
	ArrayList<Orders.OrderList> allOrderList = new ArrayList<Orders.OrderList>();
	/**
	 * Decides whether initList builds a new adapter or refreshes the existing one; the first
	 * non-empty result clears it.
	 */
	private boolean isFirstRefresh = true;

	/****** 交易列表 STEP1 end *******/

	/****** 交易详情 STEP2 Start *******/

	private View stepOneV;
	/**
	 * Detail panel; only one of stepOneV and stepTwoV is visible at a time.
	 */
	private View stepTwoV;
	private TextView ordernumTv;// 订单号
	private TextView paymentitemTv;// 支付项目
	private TextView payeeTv;// 收款方
	private TextView modeofpaymentTv;// 支付方式
	private TextView sumTv;// 交易金额
	private TextView refreshtimeTv;// 交易时间
	/**
	 * Reassigned on each item click to the tapped row's amount view.
	 */
	private TextView Tv;// 交易金额Tv
	private TextView transState;// 交易状态
	/**
	 * Hidden for phone-charge orders, so no amount row shows for them.
	 */
	private TableRow tv_account_sum_table; // 交易金额整行

	// 底部点击按钮
	private Button paymentBtn;// 底部付款按钮
	/****** 交易详情 STEP2 end *******/

	// 其它
	private int id;
	/**
	 * Order last opened in the detail panel; onClickEvent builds the payment request from it, so
	 * it must be set before the button is tapped.
	 */
	private Orders.OrderList order;// 订单信息
	TransationBiz transationBiz;
	PayMentBiz payBiz;
	int flag;// 标记

	/**
	 * 初使化UI
	 */
	@Override
	protected void initUI() {

		setActivityStyle(LAYOUT_STYLE_DEFALUT);
		setTitleStyle(TITLE_STYLE_WHITE);
		setTitleValue(R.string.transactionManager);
		setHasLoginBtn();
		setContentLayout(R.layout.account_transaction_management);

		/****** 交易列表UI Start ********/

		resultsLv = (RefreshListView) findViewById(R.id.lv_tansaction_management);
		/********** 加载交易列表与交易详情 *************/
		initStepOneUI();
		initStepTowUI();
		// The screen starts on the list; the detail panel appears only after a row is tapped.
		stepOneV.setVisibility(View.VISIBLE);
		stepTwoV.setVisibility(View.GONE);
		/****** 交易列表UIend ********/

		// 下拉刷新
		resultsLv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			// A pull sends the same request as initDatas, the value -1 and the stored phone.
			@Override
			public void onRefresh() {
				// 刷新加载
				transationBiz.getTransactionList(-1,
						user.getString("phone", ""),
						TransactionManagementActivity.this);

			}

			// No request is made here; the view is only told that the load-more step is finished.
			@Override
			public void onMoreRefresh() {
				// 更多加载
				resultsLv.onMoreRefshComplete();

			}

		});

	}

	/**
	 * 交易明细,step1
	 */
	private void initStepOneUI() {
		stepOneV = (LinearLayout) findViewById(R.id.ll_tansaction_management_lv);

	}

	/**
	 * 详情UI,step2
	 * 
	 */
	private void initStepTowUI() {
		stepTwoV = (RelativeLayout) findViewById(R.id.rl_transaction_details);
		ordernumTv = (TextView) findViewById(R.id.tv_account_order_number);
		paymentitemTv = (TextView) findViewById(R.id.tv_account_payment_item);
		payeeTv = (TextView) findViewById(R.id.tv_account_payee);
		modeofpaymentTv = (TextView) findViewById(R.id.tv_account_mode_of_payment);
		sumTv = (TextView) findViewById(R.id.tv_account_sum);
		refreshtimeTv = (TextView) findViewById(R.id.tv_account_refresh_time);
		paymentBtn = (Button) findViewById(R.id.btn_transaction_management_payment);
		transState = (TextView) findViewById(R.id.tv_account_state_);
		tv_account_sum_table = (TableRow) findViewById(R.id.tv_account_sum_table);
	}

	@Override
	protected void displayNextStepView() {
		// The base class runs first, then the list is hidden, the detail is shown and the title is
		// switched; displayLastStepView undoes each of these steps.
		super.displayNextStepView();
		stepOneV.setVisibility(View.GONE);
		stepTwoV.setVisibility(View.VISIBLE);
		setTitleValue(R.string.transactionDetail);
	}

	@Override
	protected void displayLastStepView() {
		super.displayLastStepView();
		stepOneV.setVisibility(View.VISIBLE);
		stepTwoV.setVisibility(View.GONE);
		setTitleValue(R.string.transactionManager);
	}

	/**
	 * Left empty because loading starts in initDatas.
	 */
	@Override
	protected void loadData() {
	}

	/**
	 * 绑定各个按钮事件
	 */
	@Override
	protected void bindEvents() {
		// 列表详情按钮
		resultsLv.setOnItemClickListener(new ItemClick());

		// 底部付款按钮支付
		paymentBtn.setOnClickListener(clickEvent);

	}

	/**
	 * step1 条目点击事件
	 * 
	 */
	public class ItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The tapped row's amount text is copied first; showOrderAll overwrites it unless the
			// order is a phone charge, whose amount row is hidden.
			Tv = (TextView) view.findViewById(R.id.tv_transaction_sum_item);
			sumTv.setText(Tv.getText());
			try {
				// The position is shifted down by one before indexing, so position 1 opens
				// allOrderList element 0; a position outside the list throws, the trace is printed
				// and the screen stays on the list.
				order = allOrderList.get(position - 1);
				showOrderAll(order);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 展示列表所有的内容
	 * 
	 * @param order 订单实例
	 */
	public void showOrderAll(Orders.OrderList order) {

		// A null order skips every field update but still switches to the detail panel, which then
		// shows whatever the previous order left there.
		if (order != null) {

			paymentitemTv.setText(order.payName);// 支付项目
			payeeTv.setText(order.mercodeName);
			// Compared against the payName text, not a code: only an exact match with the
			// phone-charge string hides the amount row.
			if (getString(R.string.title_phone_charge).equals(order.payName)) {
				tv_account_sum_table.setVisibility(View.GONE);
			} else {
				tv_account_sum_table.setVisibility(View.VISIBLE);
				sumTv.setText(order.amount + "");
			}
			// 支付方式
			if (order != null) {
				if (order.payMode != null) {
					// payMode 0 maps to phone-bill payment, 1 to the bank gateway and 3 to
					// transfer; any other value, or null, shows a fixed placeholder text.
					if (order.payMode.intValue() == 0) // 话费支付 0
					{
						modeofpaymentTv
								.setText(getString(R.string.pay_way_tel));
					} else if (order.payMode.intValue() == 1)// 移动支付网关 1
					{
						modeofpaymentTv.setText(getString(R.string.pay_way_bank));
					} else if (order.payMode == 3) {
						modeofpaymentTv.setText(getString(R.string.transfer_type));// 转账
					} else {
						modeofpaymentTv.setText("无");// 其他
					}
				} else {
					modeofpaymentTv.setText("无");// 其他
				}
			}

			refreshtimeTv.setText(order.transactionTime);
			ordernumTv.setText(order.transactionId);

			Resources res = getResources();
			String statusTips = "";

			// A status outside the five listed cases leaves statusTips empty, so the state view is
			// cleared.
			switch (order.status) {
			case Orders.EXCHANGE_UNPAY:
				statusTips = res.getString(R.string.exchange_unpay);
				break;

			case Orders.EXCHANGE_SUCCESS:
				statusTips = res.getString(R.string.exchange_success);
				break;
			case Orders.EXCHANGE_FAILED:
				statusTips = res.getString(R.string.exchange_failed);
				break;
			case Orders.EXCHANGE_ON_PAYMENT:
				statusTips = res.getString(R.string.exchange_on_payment);
				break;
			case Orders.EXCHANGE_COMPLETE:
				statusTips = res.getString(R.string.exchange_complete);
				break;
			}
			transState.setText(statusTips);// 交易状态的显示
			// The button shows only for unpaid orders, and a payMode of 3 then hides it again; for
			// example, an unpaid order with payMode 3 shows no button.
			if (order.status == Orders.EXCHANGE_UNPAY)// 仅未支付时显示付款按钮
			{
				paymentBtn.setVisibility(View.VISIBLE);

			} else {
				paymentBtn.setVisibility(View.GONE);

			}
			if (order.payMode != null) {
				/* 转账支付（3） */
				if (order.payMode.intValue() == 3) {
					paymentBtn.setVisibility(View.GONE);
				}
			}

		}
		displayNextStepView();
	}

	/**
	 * 数据初使化
	 */
	@Override
	protected void initDatas() {
		// Both biz objects must exist before the refresh listener fires, since onRefresh uses
		// transationBiz.
		transationBiz = new TransationBiz();
		payBiz = new PayMentBiz();
		showSyncLoadingDialog();
		// A missing phone preference sends an empty string.
		transationBiz.getTransactionList(-1, user.getString("phone", ""), this);

	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) { // 底部付款按钮
		case R.id.btn_transaction_management_payment:

			// Maps the selected order into a payment order: transactionId becomes flowCode and
			// payName becomes project, with payType fixed at -1.
			Order order1 = new Order();
			order1.flowCode = order.transactionId;
			order1.amount = order.amount;
			order1.payType = -1;
			order1.merCodeName = order.mercodeName;
			order1.project = order.payName;

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The order is passed as a Serializable extra under the key order.
			bundle.putSerializable("order", order1);
			intent.putExtras(bundle);
			intent.setClass(TransactionManagementActivity.this,
					PaymentActivity.class);
			TransactionManagementActivity.this.startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Row view holder; its fields are public so that an adapter can fill and reuse them.
	 */
	public static class ViewHolder {
		public TextView sum;// 交易金额
		public TextView date;// 日期
		public TextView payments;// 交费项目
		public TextView transaction_status;
		public RelativeLayout rl_transcation_detail_item;

	}

	/**
	 * 交易列表集合,第一次
	 * 
	 * @param transactionList1
	 */
	@SuppressWarnings("unchecked")
	public void initList(ArrayList<Orders.OrderList> transactionList1) {
		ArrayList<Orders.OrderList> newList = new ArrayList<Orders.OrderList>();
		// A null or empty result leaves the current list untouched, but the refresh indicator is
		// still stopped below.
		if (transactionList1 != null && transactionList1.size() > 0) {
			if (isFirstRefresh) {
				allOrderList.clear();
				allOrderList.addAll(transactionList1);
				isFirstRefresh = false;
				// The adapter is built over allOrderList itself, so later clear and addAll calls
				// change its data in place.
				adapter = new TransactionAdapter(this, allOrderList);
				resultsLv.setAdapter(adapter);

				resultsLv.setVisibility(View.VISIBLE);
			} else {
				allOrderList.clear();
				allOrderList.addAll(transactionList1);
				if (adapter != null) {
					// Reassigned to the same list object; notifyDataSetChanged is the call that
					// makes the rows redraw.
					adapter.list = allOrderList;
					adapter.notifyDataSetChanged();
				}
			}
		}

		resultsLv.onRefreshComplete();
	}

	/**
	 * 追加列表数据
	 * 
	 * @param transactionList
	 */
	public void initListDown(ArrayList<Orders.OrderList> transactionList) {
		// Records the count before appending; for example, 20 rows held and 10 arriving leaves id
		// at 20 and the list at 30.
		id = allOrderList.size();
		// Without an adapter the new rows are discarded, but the load-more indicator is still
		// finished.
		if (adapter != null) {
			allOrderList.addAll(transactionList);
			adapter.list = allOrderList;
			adapter.notifyDataSetChanged();

		}
		resultsLv.onMoreRefshComplete();
	}

}
