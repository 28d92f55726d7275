/*
 * Wraps three payment service calls (phone balance, bank card and pay), each posting a JSON body
 * through a RequestEntity and handling the reply in a UICallBack's callInMain. Each reply is
 * parsed with a Gson TypeToken into a ResponseEntity of the expected body type, and msgCode 200
 * means success. On success the result goes back to the calling activity. On other codes checkTel
 * and checkBank disable and gray out the matching box, while payMent shows the server message. The
 * context is cast to PaymentActivity in checkTel and checkBank, and to an activity chosen by
 * typePage in payMent.
 */
package com.zentezo.mqp.module.payment.biz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Account;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Order;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.TelBill;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.account.ui.TransactionManagementActivity;
import com.zentezo.mqp.module.login.biz.MyClickListener;
import com.zentezo.mqp.module.payment.ui.PaymentActivity;
import com.zentezo.mqp.module.payment.ui.PaymentSuccessActivity;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;

public class PayMentBiz {

	/**
	 * Hold the last bodies stored by the balance and bank callbacks; checkTel and checkBank return
	 * whatever these fields hold when they return.
	 */
	private TelBill billTelBill = null;
	private Account account = null;

	public TelBill checkTel(RequestEntityFactory entityFactory, final Context context) {
		JsonObject requestParams = new JsonObject();
		requestParams.addProperty("phoneNumber", entityFactory.phoneNumber);
		final RequestEntity entity = new RequestEntity("https://www.payservice.example/server/pay?method=getBalanceOfCalls", requestParams);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {

			@Override
			public void callInMain(String jsonResult) {
				// Runs before the reply is parsed and even when jsonResult is null, so each
				// balance reply leads to a bank card lookup.
				checkBank(entityFactory, context);
				if (jsonResult != null) {
					Type type = new TypeToken<ResponseEntity<TelBill>>() {
					}.getType();
					ResponseEntity<TelBill> rEntity = JsonParser.json2Object(jsonResult, type);
					// A reply that fails to parse, or has no head, is ignored with no UI change.
					RespondHead head = rEntity != null ? rEntity.head : null;
					if (head != null) {
						Log.i("jun", "22222" + head.msgCode);
						if (200 == head.msgCode) {
							TelBill bill = rEntity.body;
							// A success reply with no body leaves billTelBill and the activity
							// untouched.
							if (bill != null) {
								billTelBill = bill;
								((PaymentActivity) context).checkTel(bill);
							}
						} else {
							// telBox may be null, so it is checked before being disabled and
							// turned gray.
							if (((PaymentActivity) context).telBox != null) {
								((PaymentActivity) context).telBox.setClickable(false);
								((PaymentActivity) context).telBox.setTextColor(context.getResources().getColor(R.color.gray));
							}
						}
					}
				}
			}
		}, context) {

			@Override
			protected void doCancel() {
			}

			@Override
			protected void dealWithData(RequestEntity request, ResponseEntity<Entity> result) {
			}
		}.execute(entity);
		return billTelBill;
	}

	public Account checkBank(RequestEntityFactory entityFactory, final Context context) {
		JsonObject requestParams = new JsonObject();
		requestParams.addProperty("phoneNumber", entityFactory.phoneNumber);
		final RequestEntity entity = new RequestEntity("https://www.payservice.example/server/pay?method=getBankCard", requestParams);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {

			@Override
			public void callInMain(String jsonResult) {
				if (jsonResult != null) {
					Type type = new TypeToken<ResponseEntity<Account>>() {
					}.getType();
					ResponseEntity<Account> rEntity = JsonParser.json2Object(jsonResult, type);
					RespondHead head = rEntity != null ? rEntity.head : null;
					if (head != null) {
						Log.i("jun", "22222" + head.msgCode);
						if (200 == head.msgCode) {
							// Unlike checkTel, the body is stored and passed to the activity even
							// when it is null.
							account = rEntity.body;
							((PaymentActivity) context).checkBank(account);
						} else {
							if (((PaymentActivity) context).bankBox != null) {
								((PaymentActivity) context).bankBox.setClickable(false);
								((PaymentActivity) context).bankBox.setTextColor(context.getResources().getColor(R.color.gray));
							}
						}
					}
				}

			}
		}, context) {

			@Override
			protected void doCancel() {

			}

			@Override
			protected void dealWithData(RequestEntity request, ResponseEntity<Entity> result) {

			}
		}.execute(entity);
		return account;
	}

	public void payMent(RequestEntityFactory entityFactory, final Context context, final int typePage) {
		JsonObject requestParams = new JsonObject();
		requestParams.addProperty("flowCode", entityFactory.flowCode);
		requestParams.addProperty("payChannel", entityFactory.payChannel);
		requestParams.addProperty("amount", entityFactory.amount);
		final RequestEntity entity = new RequestEntity("https://www.payservice.example/server/pay?method=pay", requestParams);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {
			@Override
			public void callInMain(String jsonResult) {
				if (jsonResult != null) { // 请求结果有数据
					Type type = new TypeToken<ResponseEntity<Entity>>() {
					}.getType();
					ResponseEntity<Entity> rEntity = JsonParser.json2Object(jsonResult, type);
					RespondHead head = rEntity != null ? rEntity.head : null;
					if (head != null) {
						Log.i("jun", "22222" + head.msgCode);
						if (200 == head.msgCode) {
							// The order shown on success is built from the request values (amount
							// and pay channel), not from the reply body.
							Order paid = new Order();
							paid.amount = entityFactory.amount;
							paid.payType = entityFactory.payChannel;
							// typePage 1 updates the current PaymentActivity in place; any other
							// value opens PaymentSuccessActivity with the order under the "order"
							// extra.
							if (typePage == 1)
								((PaymentActivity) context).paySuceess(paid);
							else
								context.startActivity(new Intent(context, PaymentSuccessActivity.class).putExtra("order", paid));
						} else if (30032 == head.msgCode) {
							((BaseActivity) context).showAlertDialog(context.getString(R.string.prompt), head.message, context.getString(R.string.ensure), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// For code 30032, closing the dialog clears ISATPAYMENT and
									// opens TransactionManagementActivity with
									// FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task
									// is brought forward and the activities above it are closed.
									PaymentActivity.ISATPAYMENT = false;
									dialog.dismiss();
									Intent intent = new Intent();
									intent.setClass(context, TransactionManagementActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);

								}
							}, null, null);
						} else {
							// For other codes the server message is shown; the context must be a
							// PaymentActivity when typePage is 1 and a
							// TransactionManagementActivity otherwise, or the cast fails.
							if (typePage == 1)
								((PaymentActivity) context).showAlertDialog(context.getString(R.string.prompt), head.message, context.getString(R.string.ensure), new MyClickListener(), null, null);
							else
								((TransactionManagementActivity) context).showAlertDialog(context.getString(R.string.prompt), head.message, context.getString(R.string.ensure), new MyClickListener(), null, null);
						}
					}
				}
			}
		}, context) {

			@Override
			protected void doCancel() {

			}

			@Override
			protected void dealWithData(RequestEntity request, ResponseEntity<Entity> result) {

			}
		}.execute(entity);

	}
}
