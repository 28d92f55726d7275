/*
 * Submits the option a user chose while binding a telecom account, read from a CheckBox's checked
 * state and label, and reports the server's answer through a BindListner. With the auto-renew
 * label it calls AccountBiz.autoPaySet and, on success, updates the local auto-charge record. With
 * the free monthly bill label it calls setFreeMonthBill and, on success, stores a new binding. Any
 * other checkbox state reports code 1 at once, and nothing happens when Login.islogined is false.
 */
package com.zentezo.mqp.module.electricity.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.account.biz.AccountBiz;
import com.zentezo.mqp.module.electricity.ui.ElectricityCheckAcitvity;
import com.zentezo.mqp.module.login.dao.LoginDao;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;

public class EleBindSubmitUtil {
	/**
	 * Receives every outcome; set once through the constructor.
	 */
	BindListner bindListner;

	private AccountBiz accoutBiz = new AccountBiz();
	private ElectricityNetBiz electricityNetBiz = new ElectricityNetBiz();

	public EleBindSubmitUtil(BindListner bindListner) {
		this.bindListner = bindListner;
	}

	/**
	 * 提交绑定电信账号到网厅上
	 * 
	 * @param isSendSMSCbk
	 * @param context
	 * @param keywordsEt
	 * @param user
	 */
	public void submitFristBind(final CheckBox isSendSMSCbk,
			final Context context, final EditText keywordsEt,
			final SharedPreferences user) {
		// The label decides which request is sent, so after trimming it must exactly match one of
		// the two strings.
		final String checkText = isSendSMSCbk.getText().toString().trim();
		final String freeMonthBill = context
				.getString(R.string.freeGetMonthBill);
		final String autoChargeBill = context.getString(R.string.auto_tel);

		final RequestEntityFactory freeMonthBillEntityFactory = new RequestEntityFactory();
		// The fallback is the same lookup with an empty default, so a missing phone preference
		// gives an empty string.
		freeMonthBillEntityFactory.phoneNumber = user.getString("phone",
				user.getString("phone", ""));
		freeMonthBillEntityFactory.userNumber = keywordsEt.getText().toString()
				.trim();
		// type 1 marks this as a bind submission.
		freeMonthBillEntityFactory.type = 1;

		if (Login.islogined) {

			// 设置自动续费
			if (isSendSMSCbk.isChecked() && autoChargeBill.equals(checkText)) {
				// Set before the request is sent, so it stays true whatever the reply.
				ElectricityCheckAcitvity.isFritsSend = true;
				// This payType is what updateAutoCharge saves on success, as the string 1.
				freeMonthBillEntityFactory.payType = 1;
				UICallBack freeTelAutoBillMes = new UICallBack() {
					@Override
					public void callInMain(String resultData) {
						if (resultData != null) {
							Type type = new TypeToken<ResponseEntity<Entity>>() {
							}.getType();
							ResponseEntity<Entity> entity = JsonParser
									.json2Object(resultData, type);

							RespondHead head = null;

							if (entity != null) {
								head = entity.head;
							} else {
								// A reply that fails to parse still reaches the listener, carrying
								// the code and message of a fresh RespondHead; a null resultData
								// reaches no listener at all.
								head = new RespondHead();
							}
							Log.i("jun", "22222" + head.msgCode);
							if (head != null) {
								// 如果请求成功
								if (200 == head.msgCode) {
									LoginDao.getInstance().updateAutoCharge(
											context,
											freeMonthBillEntityFactory.userNumber,
											freeMonthBillEntityFactory.phoneNumber,
											String.valueOf(freeMonthBillEntityFactory.payType));
								}
								// Called for every non-null reply, success or not, so the listener
								// always sees the server code.
								bindListner.bindCall(head.msgCode,
										head.message);
							}
						}

					}
				};
				((BaseActivity) context).showSyncLoadingDialog();
				accoutBiz.autoPaySet(freeMonthBillEntityFactory, context,
						freeTelAutoBillMes);
			}
			// 设置每月获取话费
			else if (isSendSMSCbk.isChecked()
					&& freeMonthBill.equals(checkText)) {
				ElectricityCheckAcitvity.isFritsSend = true;
				UICallBack freeMonthBillMes = new UICallBack() {
					@Override
					public void callInMain(String resultData) {
						if (resultData != null) {
							Type type = new TypeToken<ResponseEntity<Entity>>() {
							}.getType();
							ResponseEntity<Entity> entity = JsonParser
									.json2Object(resultData, type);

							RespondHead head = null;

							if (entity != null) {
								head = entity.head;
							} else {
								head = new RespondHead();
							}
							Log.i("jun", "22222" + head.msgCode);
							if (head != null) {
								// 如果请求成功
								if (200 == head.msgCode) {
									// The stored binding has type 0, the type checkUserNumBind
									// searches, so a later check for this number and phone returns
									// true.
									BindingAccout accout = new BindingAccout();
									accout.userNumber = freeMonthBillEntityFactory.userNumber;
									accout.type = 0;
									accout.phoneNum = freeMonthBillEntityFactory.phoneNumber;
									LoginDao.getInstance().insertBindingAccout(
											context, accout);
								}
								bindListner.bindCall(head.msgCode,
										head.message);
							}
						}
					}
				};
				((BaseActivity) context).showSyncLoadingDialog();
				electricityNetBiz.setFreeMonthBill(
						freeMonthBillEntityFactory, context, freeMonthBillMes);
			} else {
				// Code 1 with an empty message tells the listener that no request was sent.
				bindListner.bindCall(1, "");
			}
		}
	}

	/**
	 * Receives the server's msgCode and message, or 1 and an empty string when no option was
	 * chosen.
	 */
	public interface BindListner {
		public void bindCall(int msgCode, String msg);
	}
}
