/*
 * Sends queries and orders to a digital-television service and routes each reply to the current
 * screen. Each network method copies fields from a RequestEntityFactory into a JsonObject, pairs
 * it with an endpoint URL in a RequestEntity, and runs it on a UIConsumingTask. When the task
 * finishes, its UICallBack gets the raw reply string, parses it with a Gson TypeToken into a
 * ResponseEntity of the expected body type, and checks head.msgCode. On 200 the body goes to the
 * activity passed as context, or an Order is built and PaymentActivity is started; any other code
 * shows head.message in an alert. Because callbacks cast context to TelvisionCheckActivity or
 * TelvisionInfoActivity, each method must be called from that activity type.
 */
package com.zentezo.mqp.module.television.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.CardNum;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.entity.Order;
import com.zentezo.mqp.common.entity.OrderProgram;
import com.zentezo.mqp.common.entity.ProgramOrdered;
import com.zentezo.mqp.common.entity.Programorder;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.TvAccount;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.biz.BaseBiz;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.zentezo.mqp.module.login.biz.MyClickListener;
import com.zentezo.mqp.module.payment.ui.PaymentActivity;
import com.zentezo.mqp.module.television.ui.TelvisionCheckActivity;
import com.zentezo.mqp.module.television.ui.TelvisionInfoActivity;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TelevisionNetBiz implements BaseBiz<Entity>{
	/**
	 * Written only by the checkTvAccount callback, from the body of a 200 reply, and returned by
	 * the next call to checkTvAccount.
	 */
	private TvAccount aTvAccount;
	/**
	 * Holds the nested order from the last successful buildOrder reply; getCreatOrder returns
	 * whatever is here when it is called, before its own reply arrives.
	 */
	private Order tvOrder;

	@Override
	public Entity get(Entity entity) {
		return null;
	}

	@Override
	public List<Entity> getList(Entity entity) {
		return null;
	}

	@Override
	public void add(Entity entity) {
	}

	@Override
	public void delete(Entity entity) {
	}

	@Override
	public void modify(Entity entity) {
	}

	@Override
	public void cancel() {
	}
	
	/**
	 * Validates a TV number and reports failure by throwing an Exception whose message is a
	 * localized string. Null or empty input gets the empty-number message. Otherwise
	 * String.matches must accept the whole string against "^[0-9]*", so only digits pass: "0123"
	 * passes, "12a" and "12 3" throw. Since empty input is already rejected, a passing number has
	 * at least one digit.
	 */
	public void checkNumberAvailable(Context context ,String number)throws Exception {
		if (TextUtils.isEmpty(number)) {
			throw new Exception(context.getString(R.string.tvNumberIsEmptyError));
		}

		// 数字电视不能有非法字符
		if (!number.matches("^[0-9]*")) {
			throw new Exception(context.getString(R.string.tvNumberIsNotAvailableError));
		}
	}
	
	// The request runs asynchronously; the returned value is the account from an earlier query.
	public TvAccount checkTvAccount(RequestEntityFactory entityFactory,final Context context){
		final JsonObject obJsonObject = new JsonObject();
		obJsonObject.addProperty("serviceCode", entityFactory.serviceCode);
		obJsonObject.addProperty("userNumber", entityFactory.userNumber);
		
		// Asks the queryUserNumber endpoint for the account matching serviceCode and userNumber.
		RequestEntity requestEntity = new RequestEntity("https://www.tvservice.example/server/guangdian?method=queryUserNumber", obJsonObject);
		// The reply is handled on the main thread in callInMain, so the activity can be updated
		// directly there.
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {			
			@Override
			public void callInMain(String respond) {
				if (respond != null) {
					final Type typr = new TypeToken<ResponseEntity<TvAccount>>() {
					}.getType();
					// Parses the reply with a ResponseEntity<TvAccount> type token, so body comes
					// back typed as TvAccount; a null result skips all handling.
					final ResponseEntity<TvAccount> responseEntity = JsonParser.json2Object(respond,typr);
					if (responseEntity != null) {
						RespondHead respondHead = responseEntity.head;
						// Logs the reply code, or the text "null" when the head is missing, under
						// the tag used by every callback here.
						Log.i("jun","22222"+(respondHead != null ? respondHead.msgCode : null));
						if (respondHead != null) {
							if (200 == (respondHead.msgCode)) {
								// The field is overwritten even when body is null, so a later
								// return value can be null after a 200 reply.
								aTvAccount = responseEntity.body;
								// Only a non-null account moves the screen on; a 200 reply with no
								// body leaves the screen unchanged.
								if (aTvAccount != null) {
									((TelvisionCheckActivity)context).doNextPage(aTvAccount);
								}
							} else {
								((TelvisionCheckActivity) context)
								.showAlertDialog(
										"",
										respondHead.message,
										context.getString(R.string.ensure),
										new MyClickListener(), null,
										null);
							}
						}
					}
				}
			}
		}, context) {
			
			// All reply handling is done in the UICallBack above; this hook and dealWithData below
			// are left empty, and the other request methods repeat the same pattern.
			@Override
			protected void doCancel() {
				
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> result) {
				
			}
		}.execute(requestEntity);
	
		return aTvAccount;
	}
	
	/**
	 * Requests the list of programs that can be ordered for a certificate and card number, then
	 * passes the list to TelvisionCheckActivity.setProgramList.
	 */
	public void sercherProgram(RequestEntityFactory entityFactory,final Context context){
		final JsonObject programJsonObject = new JsonObject();
		programJsonObject.addProperty("serviceCode", entityFactory.serviceCode);
		programJsonObject.addProperty("certifyNum", entityFactory.certifyNum);
		programJsonObject.addProperty("cardNum", entityFactory.cardNum);
		
		RequestEntity requestEntity = new RequestEntity("https://www.tvservice.example/server/guangdian?method=queryCanOrder", programJsonObject);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {			
			@Override
			public void callInMain(String respond) {
				if (respond != null) {
					final Type typr = new TypeToken<ResponseEntity<Programorder>>() {
					}.getType();
					final ResponseEntity<Programorder> responseEntity = JsonParser
							.json2Object(respond,typr);
						// head is read null-safely; body is read only after a non-null head with
						// code 200, so a reply without a head does nothing.
						RespondHead respondHead = responseEntity != null ? responseEntity.head : null;
						Log.i("jun","22222"+(respondHead != null ? respondHead.msgCode : null));
						if (respondHead != null) {
							if (200 == (respondHead.msgCode)) {
								Programorder programorder = responseEntity.body;
								List<Programorder> program=null;
								if (programorder != null) {
									// itemList is passed on as it is, even when it is null or
									// empty.
									program = programorder.itemList;
									((TelvisionCheckActivity)context).setProgramList(program);
								}
							} else {
								((TelvisionCheckActivity) context)
								.showAlertDialog(
										null,
										respondHead.message,
										context.getString(R.string.ensure),
										new MyClickListener(), null,
										null);
							}
						}
				}
			}
		}, context) {
			
			@Override
			protected void doCancel() {
				
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> result) {
				
			}
		}.execute(requestEntity);
	}
	
	/**
	 * Builds an order for a phone number and amount through buildOrder and, if the user is logged
	 * in, starts payment for it. The returned value is the order stored by an earlier call, or
	 * null on the first call.
	 */
	public Order getCreatOrder(RequestEntityFactory entityFactory,final Context context){

		final JsonObject programJsonObject = new JsonObject();
		programJsonObject.addProperty("phoneNumber", entityFactory.phoneNumber);
		// amount is sent as its string form, built by concatenating it with an empty string.
		programJsonObject.addProperty("amount", entityFactory.amount+"");
		programJsonObject.addProperty("serviceCode", entityFactory.serviceCode);
		programJsonObject.addProperty("userNumber", entityFactory.userNumber);
		
		RequestEntity requestEntity = new RequestEntity("https://www.tvservice.example/server/guangdian?method=buildOrder", programJsonObject);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {			
			@Override
			public void callInMain(String respond) {
				if (respond != null) {
					final Type typr = new TypeToken<ResponseEntity<Order>>() {
					}.getType();
					final ResponseEntity<Order> responseEntity = JsonParser
							.json2Object(respond,typr);
						RespondHead respondHead = responseEntity != null ? responseEntity.head : null;
						Log.i("jun","22222"+(respondHead != null ? respondHead.msgCode : null));
						if (respondHead != null) {
							if (200 == (respondHead.msgCode)) {
								Order order = responseEntity.body;
								if (order != null) {
									// The reply body wraps the actual order in its own order
									// field; only that inner object is kept.
									tvOrder = order.order;
									// When not logged in, the order is stored in tvOrder but no
									// payment screen opens.
									if (Login.islogined && tvOrder != null) {
										Intent payIntent = new Intent();
										Bundle bundle = new Bundle();
										// These two fixed values are set on every Order handed to
										// PaymentActivity here and in toOrderProgram.
										tvOrder.payType = -1;
										tvOrder.type = 0;
										// PaymentActivity receives the order as a Serializable
										// extra under the key "order".
										bundle.putSerializable("order", tvOrder);
										payIntent.putExtras(bundle);
										payIntent.setClass(context,
												PaymentActivity.class);
										context.startActivity(payIntent);
									}
								}
							} else {
								((TelvisionCheckActivity) context)
								.showAlertDialog(
										null,
										respondHead.message,
										context.getString(R.string.ensure),
										new MyClickListener(), null,
										null);
							}
						}
				}
			}
		}, context) {
			
			@Override
			protected void doCancel() {
				
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> result) {
				
			}
		}.execute(requestEntity);
		
		// Returns the field as it stands now; the buildOrder reply has not been handled yet when
		// this line runs.
		return tvOrder;
	}
	
	/**
	 * Looks up the smart-card numbers for a user and passes them to
	 * TelvisionCheckActivity.setCard. The phone number is sent under the key "userNum".
	 */
	public void sercherCard(RequestEntityFactory entityFactory,final Context context){

		final JsonObject programJsonObject = new JsonObject();
		programJsonObject.addProperty("serviceCode", entityFactory.serviceCode);
		programJsonObject.addProperty("userNum", entityFactory.phoneNumber);
		
		RequestEntity requestEntity = new RequestEntity("https://www.tvservice.example/server/guangdian?method=querySmartCardNum", programJsonObject);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {			
			@Override
			public void callInMain(String respond) {
				if (respond != null) {
					final Type typr = new TypeToken<ResponseEntity<CardNum>>() {
					}.getType();
					final ResponseEntity<CardNum> responseEntity = JsonParser
							.json2Object(respond,typr);
						RespondHead respondHead = responseEntity != null ? responseEntity.head : null;
						Log.i("jun","22222"+(respondHead != null ? respondHead.msgCode : null));
						if (respondHead != null) {
							if (200 == (respondHead.msgCode)) {
								CardNum cardNum = responseEntity.body;
								// itemList is a String array here; setCard is called only when
								// both the body and the array are non-null.
								String[] card = cardNum != null ? cardNum.itemList : null;
								if (card != null) {
									((TelvisionCheckActivity)context).setCard(card);
								}
							} else {
								((TelvisionCheckActivity) context)
								.showAlertDialog(
										null,
										respondHead.message,
										context.getString(R.string.ensure),
										new MyClickListener(), null,
										null);
							}
						}
				}
			}
		}, context) {
			
			@Override
			protected void doCancel() {
				
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> result) {
				
			}
		}.execute(requestEntity);
	}
	
	/**
	 * Requests the orders already placed for a user and phone number, sorts them by card number,
	 * and shows them in TelvisionInfoActivity; context must be that activity, not
	 * TelvisionCheckActivity.
	 */
	public void sercherProgramOrdered(RequestEntityFactory entityFactory,final Context context){

		final JsonObject programJsonObject = new JsonObject();
		programJsonObject.addProperty("serviceCode", entityFactory.serviceCode);
		programJsonObject.addProperty("userNumber", entityFactory.userNumber);
		programJsonObject.addProperty("phoneNumber", entityFactory.phoneNumber);
		
		RequestEntity requestEntity = new RequestEntity("https://www.tvservice.example/server/guangdian?method=queryOrderList", programJsonObject);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {			
			@Override
			public void callInMain(String respond) {
				if (respond != null) {
					final Type typr = new TypeToken<ResponseEntity<ProgramOrdered>>() {
					}.getType();
					final ResponseEntity<ProgramOrdered> responseEntity = JsonParser
							.json2Object(respond,typr);
					RespondHead respondHead = responseEntity != null ? responseEntity.head : null;
					Log.i("jun", "22222" + (respondHead != null ? respondHead.msgCode : null));
					if (respondHead != null) {
						if (200 == (respondHead.msgCode)) {
							ProgramOrdered programOrdered = responseEntity.body;
							List<ProgramOrdered> program = null;
							if (programOrdered != null) {
								program = programOrdered.itemList;
								SortClass mysort = new SortClass();
								// Sorts itemList in place, so the list handed to setListView is
								// the same object the parser built.
								Collections.sort(program, mysort);
								// Logs each card number in sorted order.
								for(int i=0; i<program.size();i++){
									Log.i("jun",program.get(i).cardNum);
								}
								((TelvisionInfoActivity)context).setListView(program);
							}
						} else {
							((TelvisionInfoActivity) context)
							.showAlertDialog(
									null,
									respondHead.message,
									context.getString(R.string.ensure),
									new MyClickListener(), null,
									null);
						}
					}
				}
			}
		}, context) {
			
			@Override
			protected void doCancel() {
				
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> result) {
				
			}
		}.execute(requestEntity);
	}
	
	// Orders subscribed programs by card number.
	class SortClass implements Comparator{
		/**
		 * Compares card numbers as Strings, so the order is lexicographic, not numeric: "10" sorts
		 * before "9" because '1' is less than '9'. Every item must have a non-null cardNum for the
		 * comparison to run.
		 */
		@Override
		public int compare(Object o1, Object o2) {
	        ProgramOrdered user0 = (ProgramOrdered) o1;
	        ProgramOrdered user1 = (ProgramOrdered) o2;
	        int flag = user0.cardNum.compareTo(user1.cardNum);
	        return flag;
	    }
	}
	
	/**
	 * Places an order for a product on a card for a number of months through orderProduct, then
	 * opens payment using the bill the service returns.
	 */
	public void toOrderProgram(RequestEntityFactory entityFactory,final Context context){

		final JsonObject programJsonObject = new JsonObject();
		programJsonObject.addProperty("serviceCode", entityFactory.serviceCode);
		programJsonObject.addProperty("certifyNum", entityFactory.certifyNum);
		programJsonObject.addProperty("userName", entityFactory.userName);
		programJsonObject.addProperty("cardNum", entityFactory.cardNum);
		// payMoney, productId, productName and month are copied from the factory as they are, with
		// no conversion.
		programJsonObject.addProperty("payMoney", entityFactory.payMoney);
		programJsonObject.addProperty("productId", entityFactory.productId);
		programJsonObject.addProperty("productName", entityFactory.productName);
		programJsonObject.addProperty("month", entityFactory.month);
		programJsonObject.addProperty("phoneNumber", entityFactory.phoneNumber);
		
		RequestEntity requestEntity = new RequestEntity("https://www.tvservice.example/server/guangdian?method=orderProduct", programJsonObject);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {			
			@Override
			public void callInMain(String respond) {
				if (respond != null) {
					final Type typr = new TypeToken<ResponseEntity<OrderProgram>>() {
					}.getType();
					final ResponseEntity<OrderProgram> responseEntity = JsonParser
							.json2Object(respond,typr);
						RespondHead respondHead = responseEntity != null ? responseEntity.head : null;
						Log.i("jun","22222"+(respondHead != null ? respondHead.msgCode : null));
						if (respondHead != null) {
							if (200 == (respondHead.msgCode)) {
								OrderProgram orderProgram = responseEntity.body;
								// A 200 reply with no body returns silently, so neither payment
								// nor an alert is shown.
								if (orderProgram == null) {
									return;
								}
								// Builds a fresh Order from the reply: payMoney becomes amount,
								// billSerialId becomes flowCode, merName becomes merCodeName, and
								// project is copied.
								Order order = new Order();
								order.amount = orderProgram.payMoney;	
								order.flowCode = orderProgram.billSerialId;
								order.merCodeName = orderProgram.merName;
								order.project = orderProgram.project;
								Intent payIntent = new Intent();
								Bundle bundle = new Bundle();
								order.payType = -1;
								order.type = 0;
								bundle.putSerializable("order", order);
								payIntent.putExtras(bundle);
								payIntent.setClass(context,PaymentActivity.class);
								// Unlike getCreatOrder, this path opens payment without checking
								// Login.islogined.
								context.startActivity(payIntent);
							} else {
								((TelvisionCheckActivity) context)
								.showAlertDialog(
										null,
										respondHead.message,
										context.getString(R.string.ensure),
										new MyClickListener(), null,
										null);
							}
						}
				}
			}
		}, context) {
			
			@Override
			protected void doCancel() {
				
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> result) {
				
			}
		}.execute(requestEntity);
	}
	
	/**
	 * Asks payMoneyQuery for the price of a product on a card for the given months and passes it
	 * to TelvisionCheckActivity.compareMoney. The reply body is parsed as CardNum and only its
	 * payMoney is read.
	 */
	public void compareMoney(RequestEntityFactory entityFactory,final Context context)
	{

		final JsonObject programJsonObject = new JsonObject();
		programJsonObject.addProperty("certifyNum", entityFactory.certifyNum);
		programJsonObject.addProperty("serviceCode", entityFactory.serviceCode);
		programJsonObject.addProperty("phoneNumber", entityFactory.phoneNumber);
		programJsonObject.addProperty("cardNum", entityFactory.cardNum);
		programJsonObject.addProperty("productId", entityFactory.productId);
		programJsonObject.addProperty("month", entityFactory.month);
		
		RequestEntity requestEntity = new RequestEntity("https://www.tvservice.example/server/guangdian?method=payMoneyQuery", programJsonObject);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {			
			@Override
			public void callInMain(String respond) {
				if (respond != null) {
					final Type typr = new TypeToken<ResponseEntity<CardNum>>() {
					}.getType();
					final ResponseEntity<CardNum> responseEntity = JsonParser
							.json2Object(respond,typr);
						RespondHead respondHead = responseEntity != null ? responseEntity.head : null;
						// body is taken up front, but it is used only when the head reports 200.
						CardNum cardNum = responseEntity != null ? responseEntity.body : null;
						Log.i("jun","22222"+(respondHead != null ? respondHead.msgCode : null));
						if (respondHead != null) {
							if (200 == (respondHead.msgCode)) {
								if (cardNum != null) {
									// payMoney is read as a double before it is handed to the
									// activity.
									double money = cardNum.payMoney;
									((TelvisionCheckActivity)context).compareMoney(money);
								}
							} else {
								// On a failed price query the program-type control is disabled
								// before the alert, when the activity has that view.
								if(((TelvisionCheckActivity)context).tv_program_type!=null)
								((TelvisionCheckActivity)context).tv_program_type.setEnabled(false);
							
								((TelvisionCheckActivity) context)
								.showAlertDialog(
										null,
										respondHead.message,
										context.getString(R.string.ensure),
										new MyClickListener(), null,
										null);
							}
						}
				}
			}
		}, context) {
			
			@Override
			protected void doCancel() {
				
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> result) {
				
			}
		}.execute(requestEntity);
	}
	
	/**
	 * Binds or rebinds a TV number to a phone number through the bind endpoint. updatetype is sent
	 * as bindType, and when it equals 2 the old number is sent as well. The caller's uiCallBack
	 * gets the reply, so this method neither parses nor checks the result.
	 */
	public void TvBindAccount(RequestEntityFactory entityFactory,final Context context,int updatetype,UICallBack uiCallBack)
	{

		final JsonObject programJsonObject = new JsonObject();
		programJsonObject.addProperty("phoneNumber", entityFactory.phoneNumber);
		programJsonObject.addProperty("serviceCode", entityFactory.serviceCode);
		programJsonObject.addProperty("number", entityFactory.number);
		programJsonObject.addProperty("bindType", updatetype);
		// oldNumber is added only for bindType 2; any other value sends just the new number.
		if(updatetype==2){programJsonObject.addProperty("oldNumber", entityFactory.oldNumber);}
		
		RequestEntity requestEntity = new RequestEntity("https://www.tvservice.example/server/guangdian?method=bind", programJsonObject);
		// Uses the caller's callback as it is instead of an inline one, so reply parsing and
		// errors are the caller's job.
		new UIConsumingTask<ResponseEntity<Entity>>(uiCallBack, context) {
			
			@Override
			protected void doCancel() {
				
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> result) {
				
			}
		}.execute(requestEntity);
	}

}
