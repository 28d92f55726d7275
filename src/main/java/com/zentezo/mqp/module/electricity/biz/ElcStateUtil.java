/*
 * Builds the UICallBack handlers that read JSON replies about a telecom account and set a
 * CheckBox's visibility, check state and label, and sends the matching requests through
 * ElectricityNetBiz. getAutoChargeState and getMonthBillState store their handlers in fields that
 * setAutoCharge and setMonthBill pass along later, so the getter must run first or the request
 * goes out with a null handler. checkUserNumBind looks the number up in locally stored bindings
 * rather than on the server. Each sender casts its Context to BaseActivity to show a loading
 * dialog, so the Context must be a BaseActivity.
 */
package com.zentezo.mqp.module.electricity.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Account;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.HistoryAccount;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.account.biz.AccountBiz;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取电信状态的biz
 * 
 * 
 */
public class ElcStateUtil {

	private AccountBiz accoutBiz = new AccountBiz();
	private ElectricityNetBiz electricityNetBiz = new ElectricityNetBiz();
	/**
	 * Filled by getAutoChargeState and sent by setAutoCharge.
	 */
	private UICallBack getAutoStateBack;

	/**
	 * Filled by getMonthBillState and sent by setMonthBill.
	 */
	private UICallBack getFreeMonthBillState;
	private UICallBack hisBack;

	/**
	 * The history handler replaces this list rather than adding to it.
	 */
	private List<HistoryAccount> historyList = new ArrayList<HistoryAccount>();

	/**
	 * 获取电信自动续费状态
	 * 
	 * @return
	 */
	public UICallBack getAutoChargeState(final CheckBox box,
			final Context context) {
		getAutoStateBack = new UICallBack() {
			@Override
			public void callInMain(String resultData) {
				// A null reply, an unparseable reply or a null head leaves the box as it was.
				if (resultData != null) {
					Type type = new TypeToken<ResponseEntity<Account>>() {
					}.getType();
					ResponseEntity<Account> entity = JsonParser.json2Object(
							resultData, type);

					RespondHead head = null;
					Account body = null;

					if (entity != null) {
						head = entity.head;
						body = entity.body;
					}

					if (head != null) {
						// 如果请求成功
						if (200 == head.msgCode) {
							// Any item with payType 1 or 2 hides and unchecks the box and ends the
							// handler at once; otherwise each item shows it checked with the
							// auto-renew label. An empty itemList changes nothing, while a null
							// itemList shows the box. For example, payTypes [0, 2] first show the
							// box and then hide it.
							if (body.itemList != null) {
								for (int i = 0; i < body.itemList.size(); i++) {
									Account accoutTmp = body.itemList.get(i);
									// 如果是电信自动续费，但是网厅又设置为款项标准
									if (accoutTmp.payType == 1
											|| accoutTmp.payType == 2) {
										box.setVisibility(View.GONE);
										box.setChecked(false);
										return;
									} else {
										box.setVisibility(View.VISIBLE);
										box.setChecked(true);
										box.setText(context
												.getString(R.string.auto_tel));
									}
								}
							} else {
								box.setVisibility(View.VISIBLE);
								box.setChecked(true);
								box.setText(context
										.getString(R.string.auto_tel));
							}

						} else if (20004 == head.msgCode) {
							// Code 20004 is handled like a null item list: the box is offered,
							// checked.
							box.setVisibility(View.VISIBLE);
							box.setChecked(true);
							box.setText(context.getString(R.string.auto_tel));
						}
					}
				}
			}

		};
		return getAutoStateBack;
	}

	/**
	 * 获取免费算包月话费状态
	 * 
	 * @return
	 */
	public UICallBack getMonthBillState(final CheckBox box,
			final Context context, final EditText keywordsEt, String phoneNumber) {
		RequestEntityFactory freeMonthBillEntityFactory = new RequestEntityFactory();
		getFreeMonthBillState = new UICallBack() {

			@Override
			public void callInMain(String resultData) {
				// Code 200 hides and unchecks the box, 201 shows it checked with the free monthly
				// bill label, and any other code leaves it unchanged.
				if (resultData != null) {
					Type type = new TypeToken<ResponseEntity<Entity>>() {
					}.getType();
					ResponseEntity<Entity> entity = JsonParser.json2Object(
							resultData, type);

					RespondHead head = null;

					if (entity != null) {
						head = entity.head;
					}
					Log.i("jun", "22222" + (head != null ? head.msgCode : null));
					if (head != null) {
						// 如果请求成功
						if (200 == head.msgCode) {
							// 如果已经免费领取
							box.setVisibility(View.GONE);
							// Unchecked as well, so isChecked is false while the box is hidden.
							box.setChecked(false);

						} else if (201 == head.msgCode) {
							box.setVisibility(View.VISIBLE);
							box.setChecked(true);
							box.setText(context
									.getString(R.string.freeGetMonthBill));
						}
					}
				}
			}

		};
		return getFreeMonthBillState;
	}

	/**
	 * 获取历史记录
	 */
	public List<HistoryAccount> getHistory() {
		// Only builds the handler and stores it in hisBack; the value returned is whatever
		// historyList holds at call time, and a later 200 reply swaps in the reply's itemList.
		hisBack = new UICallBack() {
			@Override
			public void callInMain(String resultData) {
				Type type1 = new TypeToken<ResponseEntity<HistoryAccount>>() {
				}.getType();
				ResponseEntity<HistoryAccount> entity = JsonParser.json2Object(
						resultData, type1);

				RespondHead head = entity != null ? entity.head : null;
				Log.i("jun", "22222" + (head != null ? head.msgCode : null));
				if (head != null) {
					// 如果请求成功
					if (200 == head.msgCode) {
						HistoryAccount body1 = entity.body;
						historyList = body1.itemList;

					}
				}
			}
		};

		return historyList;
	}

	public void setMonthBill(SharedPreferences user, final EditText keywordsEt,
			Context context) {
		RequestEntityFactory freeMonthBillEntityFactory = new RequestEntityFactory();
		// The phone comes from the phone preference, empty if unset; userNumber is the trimmed
		// text of the input field.
		freeMonthBillEntityFactory.phoneNumber = user.getString("phone", "");
		freeMonthBillEntityFactory.userNumber = keywordsEt.getText().toString()
				.trim();
		// type 0 here, whereas the bind submission in EleBindSubmitUtil sends type 1 on the same
		// setFreeMonthBill request.
		freeMonthBillEntityFactory.type = 0;
		((BaseActivity) context).showSyncLoadingDialog();
		electricityNetBiz.setFreeMonthBill(freeMonthBillEntityFactory, context,
				getFreeMonthBillState);
	}

	public void setAutoCharge(SharedPreferences user, String userNumber,
			Context context) {
		RequestEntityFactory freeMonthBillEntityFactory = new RequestEntityFactory();
		freeMonthBillEntityFactory.phoneNumber = user.getString("phone", "");
		freeMonthBillEntityFactory.userNumber = userNumber;
		// payType 0 goes with this status request, while the bind submission sends 1 when
		// auto-renew is chosen.
		freeMonthBillEntityFactory.payType = 0;
		((BaseActivity) context).showSyncLoadingDialog();
		electricityNetBiz.getPaySetState(freeMonthBillEntityFactory, context,
				getAutoStateBack);
	}

	/**
	 * 判断用户号码输入在数据库中是否存在
	 * 
	 * @param userNum
	 * @param accoutsDF
	 * @param phoneNum
	 * @param context
	 * @return
	 */
	public boolean checkUserNumBind(String userNum,
			ArrayList<BindingAccout> accoutsDF, String phoneNum, Context context) {
		boolean b = false;
		// Only bindings of type 0 for this phone are searched, so the same number stored under
		// another type or phone returns false.
		ArrayList<BindingAccout> alreadyElcs = LoginDao.getInstance()
				.queryAccountByNumTypeAndPhone(context, phoneNum, 0);
		for (int i = 0; i < alreadyElcs.size(); i++) {
			// Exact, case-sensitive match; the loop stops at the first hit.
			if (userNum.equals(alreadyElcs.get(i).userNumber)) {
				b = true;
				break;
			}
		}
		return b;
	}

}
