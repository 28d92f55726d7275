/*
 * Runs a two-step electricity bill screen: step one takes a customer number, and step two shows
 * the bill so the user can pay it in one sum, pay one month, or enter a deposit amount. When the
 * user is logged in, the number is prefilled from a locally bound account or from the server
 * history returned through hisBack. doNextStep validates the number and starts the bill lookup,
 * and showPage takes the resulting Electricity, fills the shared requestEleFactory and picks one
 * of three second-step layouts through typePage. On submit, a bind request goes through
 * EleBindSubmitUtil first, and its callback creates the order only while isSubmitBill is set.
 * Logged-out users are sent to LoginActivity with the prepared request, and onResume picks the
 * order back up when Login.isHaveOrder is set.
 */
package com.zentezo.mqp.module.electricity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.Electricity;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.HistoryAccount;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.ui.HistorySearcherActivity;
import com.zentezo.mqp.common.utils.DialogUtils;
import com.zentezo.mqp.common.utils.HideInputUtil;
import com.zentezo.mqp.common.utils.HideNameUtil;
import com.zentezo.mqp.module.account.biz.AccountBiz;
import com.zentezo.mqp.module.electricity.biz.ElcStateUtil;
import com.zentezo.mqp.module.electricity.biz.EleBindSubmitUtil;
import com.zentezo.mqp.module.electricity.biz.ElectricityBiz;
import com.zentezo.mqp.module.electricity.biz.ElectricityNetBiz;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.module.login.ui.LoginActivity;
import com.zentezo.mqp.module.payment.ui.PaymentActivity;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询并缴纳电费页面。
 * 
 */
public class ElectricityCheckAcitvity extends ElectricityBaseActivity<Entity>
{
	/**
	 * TAG.
	 */
	private static final String TAG = "ElectricityCheckAcitvity";

	/**
	 * 电费信息。
	 */
	private Electricity electricity = new Electricity();

	/**
	 * Month chosen in per-month mode; each selection copies its monthPayMoney and yearMonth into
	 * requestEleFactory.
	 */
	private Electricity.MonthBill monthBill = new Electricity().new MonthBill();

	/**
	 * 第一步时UI信息描述的View。
	 */
	private View stepOneV;

	/**
	 * 第二步时UI信息描述的View。
	 */
	private View stepTwoV;

	/**
	 * 电费号码/户名输入框。
	 */
	private EditText keywordsEt;

	/**
	 * 第一步的月账单/自动缴费复选框。
	 */
	private CheckBox isSendSMSCbk;

	/**
	 * 查看电费账单样式的按钮。
	 */
	private TextView electricityLinkTv;

	/**
	 * 人工查询户号的按钮。
	 */
	private TextView callLinkTv;

	/**
	 * 电费卡片上的下一步按钮。
	 */
	private Button nextStepBtn;

	/**
	 * 业务。
	 */
	private ElectricityBiz electricityBiz = new ElectricityBiz();

	/**
	 * Used for the server history search; it is created in initDatas, so it is null before that
	 * runs.
	 */
	private ElectricityNetBiz electricityNetBiz;

	private AccountBiz accoutBiz;

	/**
	 * The one request object built up across both steps: showPage sets serviceCode, userNumber,
	 * billType and payMoney, the payment-mode clicks change billType, payMoney and yearMonth, and
	 * submit adds phoneNumber before it goes to getCreatOrder or LoginActivity.
	 */
	private RequestEntityFactory requestEleFactory = new RequestEntityFactory();
	/**
	 * 查询缴费方式
	 */
	private LinearLayout pay_tab;
	/**
	 * 户号/户名
	 */
	private TextView pay_user,pay_num,pay_num_name;
	/**
	 * 电费缴纳受理单位
	 */
	private TextView pay_place;
	/**
	 * 显示列表
	 */
	private ListView listvew_account;
	/**
	 * 提交按钮
	 */
	private Button btn_submit;
	/**
	 * 合并缴费/分期缴费
	 */
	private TextView merger_pay, stages_pay, pay_money;
	/**
	 * 缴纳押金电表table
	 */
	private LinearLayout deposit_table;
	/**
	 * 缴纳金额
	 */
	private EditText deposit_num;
	/**
	 * 适配器
	 */
	AccountAdapter adapter;

	/**
	 * Month bills of the last non-null Electricity passed to showPage, handed to AccountAdapter
	 * when per-month mode opens; null until then.
	 */
	private List<Electricity.MonthBill> list;

	/**
	 * 当前业务类型
	 */
	private int typePage;

	/**
	 * 0-合并缴费
	 */
	private int billType;

	/**
	 * Reset to 0 in showPage; the shown and requested amounts come from electricity.totalPayMoney
	 * instead.
	 */
	private double totalPayMoney;

	private double totalRealPayMoney;

	private TableRow owe_tab;
	/**
	 * 电费欠费金额
	 */
	private TextView elec_own_pay;

	/**
	 * 电费电表--自动/短信缴费界面数据bean
	 */
	private ArrayList<BindingAccout> accoutsDF = new ArrayList<BindingAccout>();

	/**
	 * 当前手机号
	 */
	private String phoneNum = "";

	/**
	 * 查询自动缴费状态callBack
	 */
	private UICallBack getAutoStateBack;

	/**
	 * 自动缴费复选框
	 */
	private CheckBox auto_own_two_mes;

	/**
	 * 复选框帮助信息Text
	 */
	private TextView auto_own_two_text;

	/**
	 * 询问是否是月账单callback
	 */
	private UICallBack getFreeMonthBillState;
	/**
	 * 查询历史记录CallBack
	 */
	private UICallBack hisBack;
	/**
	 * 是否选择分月缴费选择
	 */
	private boolean isChooseMonth;

	/**
	 * 历史记录
	 */
	private List<HistoryAccount> historyList = new ArrayList<HistoryAccount>();

	/**
	 * True when the local database holds a bound account (number type 0) for phoneNum, as found in
	 * checkMesBillOrAutoCharge; it decides whether the history picker lists bound numbers or
	 * server history.
	 */
	private boolean isBind = false;
	/**
	 * 电费自动缴费状态工具
	 */
	private ElcStateUtil stateUtil = new ElcStateUtil();

	/**
	 * 是否分期缴费选择
	 */
	private boolean isstages_pay = false;
	/**
	 * 是否提交绑定账单(在获取账单设置下正确配置, 调用业务方法)
	 */
	private boolean isSubmitBill = false;

	/**
	 * Static, so one value is shared by every instance; a bind result other than 1 in doNextStep
	 * sets it, which makes showPage skip rebuilding the second-step checkbox, and onResume clears
	 * it.
	 */
	public static boolean isFritsSend = false;

	/**
	 * Sets the frame style and content layout before the init helpers run, because their
	 * findViewById calls need the layout in place.
	 */
	@Override
	protected void initUI()
	{
		this.setActivityStyle(LAYOUT_STYLE_DEFALUT);
		this.setTitleStyle(TITLE_STYLE_WHITE);
		this.setTitleValue(R.string.electricityTitle);
		this.setHasLoginBtn();
		this.setContentLayout(R.layout.electricity_check);

		initStepOneUI();
		initStepTowUI();

		// The screen always opens on step one, with step two hidden until a bill is shown.
		stepOneV.setVisibility(View.VISIBLE);
		stepTwoV.setVisibility(View.GONE);
	}

	/**
	 * 初始化第一步的UI。
	 */
	private void initStepOneUI()
	{
		// 第一步。
		stepOneV = findViewById(R.id.ll_step_one);
		keywordsEt = (EditText)findViewById(R.id.et_keywords);
		isSendSMSCbk = (CheckBox)findViewById(R.id.auto_own_mes);
		nextStepBtn = (Button)findViewById(R.id.btn_next_step);
		electricityLinkTv = (TextView)findViewById(R.id.tv_electricity_link);
		callLinkTv = (TextView)findViewById(R.id.tv_call_link);

		// 输入框事件。
		keywordsEt.addTextChangedListener(watcherSercher);
	}

	/**
	 * 初始化第二步的UI。
	 */
	private void initStepTowUI()
	{
		// 第二步。
		stepTwoV = findViewById(R.id.ll_step_two);

		// 第二步。
		merger_pay = (TextView)findViewById(R.id.merger_pay);
		stages_pay = (TextView)findViewById(R.id.stages_pay);
		deposit_table = (LinearLayout)findViewById(R.id.deposit_table);
		pay_tab = (LinearLayout)findViewById(R.id.pay_tab);
		merger_pay = (TextView)findViewById(R.id.merger_pay);
		deposit_num = (EditText)findViewById(R.id.deposit_money);
		pay_num = (TextView)findViewById(R.id.pay_num);
		pay_num_name = (TextView)findViewById(R.id.pay_num_name);
		// 列表显示
		listvew_account = (ListView)findViewById(R.id.listvew_account);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		pay_place = (TextView)findViewById(R.id.pay_place);
		pay_user = (TextView)findViewById(R.id.user_name);
		pay_money = (TextView)findViewById(R.id.pay_money);
		elec_own_pay = (TextView)findViewById(R.id.elec_own_pay);
		auto_own_two_mes = (CheckBox)findViewById(R.id.auto_own_two_mes);
		auto_own_two_text = (TextView)findViewById(R.id.auto_own_two_text);
	}

	/**
	 * Registers the shared clickEvent listener on each clickable view; onClickEvent below branches
	 * on the view id.
	 */
	@Override
	protected void bindEvents()
	{
		nextStepBtn.setOnClickListener(clickEvent);
		electricityLinkTv.setOnClickListener(clickEvent);

		callLinkTv.setOnClickListener(clickEvent);
		stages_pay.setOnClickListener(clickEvent);
		merger_pay.setOnClickListener(clickEvent);

		btn_submit.setOnClickListener(clickEvent);
		// A tap on the input opens the history picker (case et_keywords) instead of only focusing
		// it.
		keywordsEt.setOnClickListener(clickEvent);
	}

	/**
	 * Recreates the biz and util objects and builds the callbacks before checkMesBillOrAutoCharge
	 * runs, since that method passes hisBack to searcheHistory and would otherwise pass null.
	 */
	@Override
	protected void initDatas()
	{
		electricityBiz = new ElectricityBiz();
		stateUtil = new ElcStateUtil();
		electricityNetBiz = new ElectricityNetBiz();
		accoutBiz = new AccountBiz();

		// 电费自动缴费回调
		getAutoStateBack = stateUtil.getAutoChargeState(isSendSMSCbk, this);
		// 获取电费自动缴费历史记录
		getHistory();
		// Must follow getHistory so that hisBack already exists when the history request is sent.
		checkMesBillOrAutoCharge(isSendSMSCbk);
	}

	/**
	 * 登录后：获取电费自动缴费信息 OR 免费月账单开通状态
	 * 
	 * @param billCheckbox
	 *            --复选框
	 */
	public void checkMesBillOrAutoCharge(CheckBox billCheckbox)
	{
		// Logged-out users get no first-step checkbox and no prefill.
		if (Login.islogined)
		{
			// Phone number comes from the user preferences under "phone", with an empty default.
			this.phoneNum = user.getString("phone", "");
			getFreeMonthBillState = stateUtil.getMonthBillState(billCheckbox, this, keywordsEt, phoneNum);
			// 获取数据库中是否已有绑定的账号
			accoutsDF = LoginDao.getInstance().queryAccountByNumTypeAndPhone(this, phoneNum, 0);
			// 请求第一步[电费号/户号]
			showSyncLoadingDialog();
			// With a bound account, the first bound number fills the input and its auto-charge
			// state is queried; otherwise server history of type 1 is requested, and hisBack fills
			// the input from it.
			if (accoutsDF.size() > 0)
			{ // 已开通自动缴费
				isBind = true;
				keywordsEt.setText(accoutsDF.get(0).userNumber);
				stateUtil.setAutoCharge(user, keywordsEt.getText().toString().trim(), this);
			}
			else
			{ // 未开通自动
				isBind = false;
				// 获取历史记录
				RequestEntityFactory historyEntityFactory = new RequestEntityFactory();
				historyEntityFactory.phoneNumber = getUserPhoneNumber();
				historyEntityFactory.type = 1;
				electricityNetBiz.searcheHistory(historyEntityFactory, this, hisBack);
			}
		}
		else {
			billCheckbox.setVisibility(View.GONE);
		}
	}

	@Override
	protected void afterLogin()
	{
	}

	/**
	 * 点击事件处理函数。
	 * 
	 * @param view
	 *            例如某个按钮的ID等。需要监听点击事件的元素。
	 */
	@Override
	protected void onClickEvent(View view)
	{
		// Every branch keys on the clicked view id; unknown ids fall through to default and do
		// nothing.
		int id = view.getId();
		switch (id)
		{
			// Switches to per-month payment: swaps which toggle is visible, rebuilds the list from
			// list, and stretches the ListView to its full height so every month shows without
			// scrolling.
			case R.id.stages_pay:
				isstages_pay = true;
				merger_pay.setVisibility(View.VISIBLE);
				stages_pay.setVisibility(View.GONE);
				listvew_account.setVisibility(View.VISIBLE);

				adapter = new AccountAdapter(ElectricityCheckAcitvity.this, list);
				listvew_account.setAdapter(adapter);
				setListViewHeightBasedOnChildren(listvew_account);
				// AccountAdapter.isSelected is read through the class, so it is static and shared;
				// each marked index copies its month into the request with billType 1, and if
				// several are marked the last one wins.
				for (int i = 0; i < adapter.getCount(); i++)
				{
					if (AccountAdapter.isSelected.get(i))
					{ // 默认选中第一个
						monthBill = electricity.list.get(i);
						isChooseMonth = true;
						pay_money.setText(monthBill.monthPayMoney + "元");
						requestEleFactory.payMoney = monthBill.monthPayMoney;
						requestEleFactory.yearMonth = monthBill.yearMonth;
						requestEleFactory.billType = 1;
					}
				}
				listvew_account.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// Only months whose feeStatus is "01" can be picked. Picking one clears every
				// other mark, so exactly one stays selected. For example, tapping position 2 of 4
				// leaves {0:false, 1:false, 2:true, 3:false} and sets payMoney to month 2's
				// monthPayMoney.
				listvew_account.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						monthBill = electricity.list.get(position);
						if ("01".equals(monthBill.feeStatus))
						{
							for (int i = 0; i < adapter.getCount(); i++)
							{
								if (i == position)
								{
									AccountAdapter.isSelected.put(position, true);
									isChooseMonth = true;
								}
								else
								{
									AccountAdapter.isSelected.put(i, false);
								}
							}
							if (monthBill != null)
							{
								requestEleFactory.payMoney = monthBill.monthPayMoney;
								requestEleFactory.yearMonth = monthBill.yearMonth;
								requestEleFactory.billType = 1;
								pay_money.setText(monthBill.monthPayMoney + "元");
							}
						}
						else
						{
							// A month with any other status is just unmarked, and the request
							// keeps its previous month and amount.
							AccountAdapter.isSelected.put(position, false);
						}
						// Redraws the rows so the new selection marks show.
						adapter.notifyDataSetChanged();
					}

				});

				break;
			// Back to combined payment: billType 0 and the full totalPayMoney, with the month list
			// hidden.
			case R.id.merger_pay:
				isstages_pay = false;
				billType = 0;
				requestEleFactory.billType = 0;
				requestEleFactory.payMoney = electricity.totalPayMoney;
				merger_pay.setVisibility(View.GONE);
				stages_pay.setVisibility(View.VISIBLE);
				pay_money.setText(electricity.totalPayMoney + "元");
				listvew_account.setVisibility(View.GONE);

				break;
			// Only logged-in users get the picker; the request code is HISTORYTYPEOWE, which
			// onActivityResult matches against resultCode.
			case R.id.et_keywords: // 历史账户
				if (Login.islogined)
				{
					HistoryAccount accountmain = new HistoryAccount();
					accountmain.type = HistorySearcherActivity.HISTORYTYPEOWE; // 电费
					// Bound users see their bound numbers with empty names (bindtype 1); others
					// see the server history list (bindtype 2).
					if (this.isBind)
					{
						// 已绑定电费
						List<HistoryAccount> itemList = new ArrayList<HistoryAccount>();
						for (int i = 0; i < accoutsDF.size(); i++)
						{
							HistoryAccount account = new HistoryAccount();
							account.userNumber = accoutsDF.get(i).userNumber;
							account.userName = "";
							itemList.add(account);
						}
						accountmain.itemList = itemList;
						accountmain.bindtype = 1; // 绑定了
					}
					else
					{
						// 未绑定
						if (!this.isBind)
						{
							accountmain.itemList = historyList;
							accountmain.bindtype = 2;
						}
					}
					Intent intentSercher = new Intent();
					intentSercher.setClass(this, HistorySearcherActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("accountHistory", accountmain);
					intentSercher.putExtras(bundle);
					startActivityForResult(intentSercher, accountmain.type);
				}
				break;
			case R.id.btn_next_step:
				LogUtil.i(TAG, "点击了'下一步'");
				keywordsEt.clearFocus();
				doNextStep();
				break;
			// The button text picks the action: the commite label means pay, while any other label
			// (ensure, set for a zero bill with status "0") means bind and return to step one.
			case R.id.btn_submit: // 提交
				String buttonName = btn_submit.getText().toString().trim();
				if (buttonName.equals(getString(R.string.commite)))
				{
					// Deposit page (typePage 0): the typed amount must parse as a double. For
					// example, "50" becomes 50.0 for payMoney, while "" or "abc" shows the
					// rechargeMoney alert and leaves before any request.
					if (typePage == 0)
					{
						String pay = deposit_num.getText().toString().trim();
						if ("".equals(pay))
						{
							this.showAlertDialog1(getString(R.string.rechargeMoney));
							break;
						}
						else
						{
							double deposit;
							try
							{
								deposit = Double.valueOf(pay);
							}
							catch (NumberFormatException e)
							{
								this.showAlertDialog1(getString(R.string.rechargeMoney));
								break;
							}
							this.requestEleFactory.payMoney = deposit;
							this.btn_submit.setClickable(false);
						}
					}
					else
					{
						// In per-month mode a month must have been chosen, or the chooseEleMonth
						// alert stops the submit.
						if (isstages_pay && !isChooseMonth)
						{
							this.showAlertDialog1(getString(R.string.chooseEleMonth));
							break;
						}
					}

					// isSubmitBill is set before submitFristBind, so the bind callback sees it,
					// creates the order once and clears it. Without the flag, a later bind
					// callback would place another order.
					if (Login.islogined)
					{
						requestEleFactory.phoneNumber = user.getString("phone", "");
						showSyncLoadingDialog();
						// 绑定处理
						EleBindSubmitUtil bindSubmitUtil = new EleBindSubmitUtil(new EleBindSubmitUtil.BindListner()
						{
							@Override
							public void bindCall(int msgCode, String body)
							{
								// Code 200 means the bind went through, so the second-step bind
								// checkbox is hidden and unchecked.
								if (200 == msgCode)
								{
									auto_own_two_mes.setVisibility(View.GONE);
									auto_own_two_mes.setChecked(false);
								}
								// 在绑定处理完下再处理缴费
								if (isSubmitBill)
								{
									showSyncLoadingDialog();
									electricityBiz.getCreatOrder(requestEleFactory, ElectricityCheckAcitvity.this);
									isSubmitBill = false;
								}
							}
						});
						isSubmitBill = true;
						bindSubmitUtil.submitFristBind(auto_own_two_mes, this, keywordsEt, user);
					}
					else
					{
						// Logged out: the prepared request travels to LoginActivity in the bundle
						// under "requestEntityorder", with Login.paymentornot set.
						this.btn_submit.setClickable(true);
						Intent intentPay = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("requestEntityorder", requestEleFactory);
						intentPay.putExtras(bundle);
						Login.paymentornot = true;
						intentPay.setClass(this, LoginActivity.class);
						startActivity(intentPay);
					}
				}
				else
				{
					// Confirm path: after the bind attempt, whatever its code, the screen goes
					// back to step one.
					if (Login.islogined)
					{
						// 绑定处理
						EleBindSubmitUtil bindSubmitUtil = new EleBindSubmitUtil(new EleBindSubmitUtil.BindListner()
						{
							@Override
							public void bindCall(int msgCode, String body)
							{
								if (200 == msgCode)
								{
									auto_own_two_mes.setVisibility(View.GONE);
									auto_own_two_mes.setChecked(false);
								}
								displayLastStepView();
							}
						});
						bindSubmitUtil.submitFristBind(auto_own_two_mes, this, keywordsEt, user);
					}
					else
					{
						displayLastStepView();
					}
				}
				// Clickability is restored when every submit branch finishes here.
				this.btn_submit.setClickable(true);
				break;
			case R.id.tv_electricity_link:
				LogUtil.i(TAG, "选择了电费账单方式'查看样图'");
				DialogUtils.showImage(this, R.drawable.ele_model);
				break;
			// Dials a fixed number with ACTION_CALL; any exception, such as a SecurityException
			// when call permission is missing, is only printed.
			case R.id.tv_call_link:
				LogUtil.i(TAG, "选择了通过人工查找客户编号");
				try
				{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:95598"));
					startActivity(intent);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 第一步点击下一步的处理事件。
	 */
	private void doNextStep()
	{
		// checkNumberAvailable reports a bad number by throwing; its message is shown and nothing
		// is requested.
		String customerNum;

		try
		{
			customerNum = keywordsEt.getText().toString().trim();
			electricityBiz.checkNumberAvailable(this, customerNum);
		}
		catch (Exception e)
		{
			showAlertDialog1(e.getMessage());
			return;
		}
		Log.i("jun", customerNum);
		showSyncLoadingDialog();
		// Starts the bill lookup and the first-step bind request side by side; neither waits for
		// the other.
		electricityBiz.getElectricityList(customerNum, getUserPhoneNumber(), this);// 调用总接口获取电费信息

		// 免费月账单回调处理
		EleBindSubmitUtil bindSubmitUtil = new EleBindSubmitUtil(new EleBindSubmitUtil.BindListner()
		{
			@Override
			public void bindCall(int msgCode, String body)
			{
				String monthBillTip = getString(R.string.freeGetMonthBill);
				String autoChargeBill = getString(R.string.auto_tel);
				if (200 == msgCode)
				{
					auto_own_two_text.setVisibility(View.VISIBLE);
					isFritsSend = true;
					isSendSMSCbk.setVisibility(View.GONE);
					isSendSMSCbk.setChecked(false);
					// 重新取数据库中的绑定信息
					accoutsDF = LoginDao.getInstance().queryAccountByNumTypeAndPhone(ElectricityCheckAcitvity.this,
						phoneNum, 0);
					// The first-step checkbox label tells which bind ran: if it equals the
					// auto_tel text it was auto-charge, otherwise the free monthly bill.
					if (autoChargeBill.equals(isSendSMSCbk.getText().toString().trim()))
					{
						auto_own_two_text.setText(getString(R.string.bindAutoSucess));
						auto_own_two_mes.setChecked(false);
						auto_own_two_mes.setVisibility(View.GONE);
					}
					else
					{
						auto_own_two_text.setText(getString(R.string.bindsmsSuccess));
						auto_own_two_mes.setVisibility(View.GONE);
						auto_own_two_mes.setChecked(false);
					}

				}
				else if (1 == msgCode)
				{
					isFritsSend = false;
				}
				else
				{
					auto_own_two_text.setVisibility(View.VISIBLE);
					isFritsSend = true;
					// 99999 gets a generic failure text chosen by the same label test; any other
					// code shows the server's body text.
					if (msgCode == 99999)
					{
						if (autoChargeBill.equals(isSendSMSCbk.getText().toString().trim()))
						{
							auto_own_two_text.setText(getString(R.string.autoBillFaile));
						}
						else
						{
							auto_own_two_text.setText(getString(R.string.monthBillFaile));
						}
					}
					else
					{
						auto_own_two_text.setText(body);
					}
					auto_own_two_mes.setVisibility(View.GONE);
					auto_own_two_mes.setChecked(false);
				}
			}
		});

		bindSubmitUtil.submitFristBind(isSendSMSCbk, this, keywordsEt, user);
		HideInputUtil.hideSoftInput(this);
	}

	/**
	 * 显示电费信息。
	 * 
	 * @param electricity
	 *            网络请求返回的实体可能为空。
	 */
	public void showPage(Electricity electricity)
	{
		// The service code and the user number from the input are written into the request before
		// the bill is checked.
		totalPayMoney = 0;
		this.requestEleFactory.serviceCode = "0610SDDF00";
		this.requestEleFactory.userNumber = keywordsEt.getText().toString().trim();

		if (Login.islogined)
		{
			// 登录后且未绑定
			if (!isSendSMSCbk.isChecked() && !isFritsSend)
			{
				isFritsSend = false;
				auto_own_two_text.setVisibility(View.GONE);
				// 检查是否具有绑定信息
				boolean isbind = stateUtil.checkUserNumBind(this.requestEleFactory.userNumber, this.accoutsDF,
					this.phoneNum, this);
				if (isbind)
				{
					// 获取电费自动缴费回调
					getAutoStateBack = stateUtil.getAutoChargeState(auto_own_two_mes, this);
					stateUtil.setAutoCharge(user, keywordsEt.getText().toString().trim(), this);
				}
				else
				{
					// 获取免费月账单回调
					getFreeMonthBillState = stateUtil.getMonthBillState(auto_own_two_mes, this, keywordsEt,
						this.phoneNum);
					auto_own_two_mes.setVisibility(View.VISIBLE);
					auto_own_two_mes.setChecked(true);
					auto_own_two_mes.setText(getString(R.string.freeGetMonthBill));
				}
			}
		}
		else
		{
			isFritsSend = false;
		}

		// A null result leaves the screen on step one, because displayNextStepView runs only
		// inside this block.
		if (electricity != null)
		{
			listvew_account.setVisibility(View.GONE);
			this.electricity = electricity;
			list = electricity.list;
			pay_place.setText(electricity.elecMerName);
			pay_user.setText(HideNameUtil.hideName(electricity.name));
			pay_num.setText(keywordsEt.getText().toString().trim());
			// Picks the layout: total 0 with status "1" gives the deposit page (typePage 0,
			// billType 2), total 0 with status "0" gives the confirm page (typePage 1), and a
			// positive total gives combined payment (typePage 3, billType 0). Any other
			// combination keeps the previous layout.
			if (electricity.totalPayMoney == 0.00 && "1".equals(electricity.status))
			{
				typePage = 0;
				elec_own_pay.setText("0元");
				pay_tab.setVisibility(View.GONE);
				deposit_table.setVisibility(View.VISIBLE);
				requestEleFactory.billType = 2;
				btn_submit.setVisibility(View.VISIBLE);
				btn_submit.setText(getString(R.string.commite));
			}
			else if (electricity.totalPayMoney == 0.00 && "0".equals(electricity.status))
			{
				typePage = 1;
				elec_own_pay.setText("0元");
				pay_tab.setVisibility(View.GONE);
				deposit_table.setVisibility(View.GONE);
				btn_submit.setText(R.string.ensure);
				btn_submit.setVisibility(View.VISIBLE);
			}
			else if (electricity.totalPayMoney > 0)
			{
				requestEleFactory.billType = 0;
				typePage = 3;
				requestEleFactory.payMoney = electricity.totalPayMoney;
				// The owed line shows arrearsMoney, while the payable line and payMoney use
				// totalPayMoney.
				elec_own_pay.setText(electricity.arrearsMoney + "元");
				pay_tab.setVisibility(View.VISIBLE);
				stages_pay.setVisibility(View.GONE);
				merger_pay.setVisibility(View.GONE);
				pay_money.setText(electricity.totalPayMoney + "元");
				deposit_table.setVisibility(View.GONE);
				btn_submit.setVisibility(View.VISIBLE);
				btn_submit.setText(getString(R.string.commite));
			}

			displayNextStepView();
		}
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来重新计算ListView的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView)
	{
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Each row is measured with no size limits (measure(0, 0)), and the row heights plus count
		// minus one dividers are summed. For example, 3 rows of 60 px with a 2 px divider give 180
		// + 4 = 184; the margins are set to 5 px on each side.
		if (listAdapter == null)
		{
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{ // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			Log.i("jun", listItem.getMeasuredHeight() + "");
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		((ViewGroup.MarginLayoutParams)params).setMargins(5, 5, 5, 5);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Shows step two under the confirm title.
	 */
	@Override
	protected void displayNextStepView()
	{
		super.displayNextStepView();

		stepOneV.setVisibility(View.GONE);
		stepTwoV.setVisibility(View.VISIBLE);
		this.setTitleValue(R.string.electricityConfirmTitle);
	}

	/**
	 * Back on step one, logged-in users get their first-step callbacks rebuilt and their bind
	 * state checked again, so the checkbox matches the current bindings.
	 */
	@Override
	protected void displayLastStepView()
	{
		super.displayLastStepView();
		stepOneV.setVisibility(View.VISIBLE);
		stepTwoV.setVisibility(View.GONE);
		this.setTitleValue(R.string.checkOrContributeElectricity);
		auto_own_two_text.setVisibility(View.GONE);
		if (Login.islogined)
		{
			getFreeMonthBillState = stateUtil.getMonthBillState(isSendSMSCbk, this, keywordsEt, getUserPhoneNumber());
			getAutoStateBack = stateUtil.getAutoChargeState(isSendSMSCbk, this);
			checkMesBillOrAutoCharge(isSendSMSCbk);
		}
	}

	@Override
	protected void onResume()
	{
		// The bind notice flag is cleared on each return to the screen.
		try
		{
			isFritsSend = false;
			// The flag is reset at once so the pending order runs only once; the bind goes first,
			// and its callback places the order through isSubmitBill.
			if (Login.isHaveOrder)
			{
				requestEleFactory.phoneNumber = user.getString("phone", "");
				// 强制转换为false,勿删
				Login.isHaveOrder = false;
				showSyncLoadingDialog();
				// 绑定处理
				EleBindSubmitUtil bindSubmitUtil = new EleBindSubmitUtil(new EleBindSubmitUtil.BindListner()
				{
					@Override
					public void bindCall(int msgCode, String body)
					{
						if (200 == msgCode)
						{
							auto_own_two_mes.setVisibility(View.GONE);
							auto_own_two_mes.setChecked(false);
						}
						// 在绑定成功后下单
						if (isSubmitBill)
						{
							electricityBiz.getCreatOrder(requestEleFactory, ElectricityCheckAcitvity.this);
							isSubmitBill = false;
						}
					}
				});
				isSubmitBill = true;
				bindSubmitUtil.submitFristBind(auto_own_two_mes, this, keywordsEt, user);
			}

			// After returning from payment, the second-step checkbox is rebuilt for the paid
			// number: bound numbers get their auto-charge state, others get the monthly bill
			// offer.
			if (PaymentActivity.ISATPAYMENT)
			{
				auto_own_two_text.setVisibility(View.GONE);
				PaymentActivity.ISATPAYMENT = false;
				if (Login.islogined)
				{
					boolean isbind = stateUtil
						.checkUserNumBind(requestEleFactory.userNumber, accoutsDF, phoneNum, this);
					if (isbind)
					{
						getAutoStateBack = stateUtil.getAutoChargeState(auto_own_two_mes, this);
						showSyncLoadingDialog();
						stateUtil.setAutoCharge(user, keywordsEt.getText().toString().trim(), this);
					}
					else
					{
						getFreeMonthBillState = stateUtil.getMonthBillState(auto_own_two_mes, this, keywordsEt,
							phoneNum);
						auto_own_two_mes.setVisibility(View.VISIBLE);
						auto_own_two_mes.setChecked(true);
						auto_own_two_mes.setText(getString(R.string.freeGetMonthBill));
					}
				}
			}

		}
		catch (Exception e)
		{
			// Failures are only printed, and super.onResume still runs.
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Matches on resultCode, which the picker sets to HISTORYTYPEOWE; a null choice only
		// clears focus.
		if (HistorySearcherActivity.HISTORYTYPEOWE == resultCode)
		{
			String chosseAccount = data.getStringExtra("chosseAccount");
			if (chosseAccount != null)
			{
				keywordsEt.setText(chosseAccount);
				String userNum = keywordsEt.getText().toString().trim();
				boolean isbind = stateUtil.checkUserNumBind(userNum, accoutsDF, phoneNum, this);
				// An empty choice hides the first-step checkbox; otherwise bound numbers query
				// auto-charge and unbound ones get the monthly bill offer.
				if ("".equals(chosseAccount))
				{
					isSendSMSCbk.setVisibility(View.GONE);
					isSendSMSCbk.setChecked(false);
					return;
				}
				else
				{
					if (isbind)
					{
						stateUtil.setAutoCharge(user, userNum, this);
					}
					else
					{
						isSendSMSCbk.setVisibility(View.VISIBLE);
						isSendSMSCbk.setChecked(true);
						isSendSMSCbk.setText(getString(R.string.freeGetMonthBill));
					}
				}
			}
			keywordsEt.clearFocus();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only builds hisBack; the request itself is sent from checkMesBillOrAutoCharge.
	 */
	public void getHistory()
	{
		hisBack = new UICallBack()
		{
			@Override
			public void callInMain(final String resp)
			{
				Type type = new TypeToken<ResponseEntity<HistoryAccount>>()
				{}.getType();
				ResponseEntity<HistoryAccount> responseEntity = JsonParser.json2Object(resp, type);

				RespondHead respondHead = responseEntity.head;
				Log.i("jun", "22222" + (respondHead != null ? respondHead.msgCode : null));
				// Only a 200 head updates the list, and a null itemList becomes an empty list;
				// other codes keep the previous history.
				if (respondHead != null && 200 == respondHead.msgCode)
				{
					HistoryAccount historyAccount = responseEntity.body;
					if (historyAccount.itemList == null)
					{
						historyList = new ArrayList<HistoryAccount>();
					}
					else
					{
						historyList = historyAccount.itemList;
					}
					// The first history entry fills the input and shows the monthly bill option
					// checked.
					if (historyList.size() > 0)
					{
						keywordsEt.setText(historyList.get(0).userNumber);
						isSendSMSCbk.setVisibility(View.VISIBLE);
						isSendSMSCbk.setChecked(true);
						isSendSMSCbk.setText(getString(R.string.freeGetMonthBill));
					}
				}
			}
		};
	}

	/**
	 * 输入框为空时禁用下一步按钮。
	 */
	private TextWatcher watcherSercher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Blank input after trimming, such as "  ", disables Next; any other text enables it.
			if ("".equals(s.toString().trim()))
			{
				nextStepBtn.setEnabled(false);
			}
			else
			{
				nextStepBtn.setEnabled(true);
			}
		}
	};

}
