/*
 * Validates electricity account and payment inputs. It sends the arrears query, order creation and
 * monthly bill query to the electricity server and turns each JSON reply into UI actions on the
 * calling activity. Each request method builds a Gson JsonObject, wraps it in a RequestEntity for
 * a fixed endpoint and runs it through a UIConsumingTask. That task's callInMain parses the result
 * string into a ResponseEntity and branches on head.msgCode. The callbacks cast the Context to a
 * specific activity class, so each method must be called from that activity; the only shared state
 * is the electricityOrder field set by the order callback.
 */
package com.zentezo.mqp.module.electricity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Electricity;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.HistoryAccount;
import com.zentezo.mqp.common.entity.Login;
import com.zentezo.mqp.common.entity.MonthAccout;
import com.zentezo.mqp.common.entity.Order;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.biz.BaseBiz;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.module.account.dao.AccountDao;
import com.zentezo.mqp.module.electricity.ui.ElectricityCheckAcitvity;
import com.zentezo.mqp.module.electricity.ui.ElectricityInfoAcitvity;
import com.zentezo.mqp.module.login.biz.MyClickListener;
import com.zentezo.mqp.module.payment.ui.PaymentActivity;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 
 * 用于验证电费缴纳输入框，网络请求
 */
public class ElectricityBiz implements BaseBiz<Entity> {
	/**
	 * Holds the last order received by getCreatOrder's callback, which is the nested order object
	 * inside the response body; getCreatOrder both fills it and returns it.
	 */
	private Order electricityOrder;	
	
	/**
	 * account 是否可用
	 * @param context
	 * @param content
	 * @throws Exception
	 */
	public void checkNumberAvailable(Context context,String content) throws Exception{
		// Null or empty input is rejected first, so the regex test below never sees null.
		if (TextUtils.isEmpty(content))
		{
			throw new Exception(context.getString(R.string.electricityNumberIsEmptyError)); // 号码不能为空
		}	
		// matches needs the whole string to be digits, and only then must it be exactly 10 long.
		// For example, "123" throws the format error, while input containing any non-digit skips
		// the length rule and returns normally.
		if(content.matches("^[0-9]*")){
			if(10 != content.length()){
				throw new Exception(context.getString(R.string.electricityNumberIsNotAvailableError)); // 号码格式错误
			}
		}
	}

	/**
	 * The BaseBiz members are inert here: get and getList return null and the rest do nothing.
	 */
	@Override
	public Entity get(Entity t) {
		return null;
	}

	@Override
	public List<Entity> getList(Entity t) {
		return null;
	}

	@Override
	public void add(Entity t) {

	}

	@Override
	public void delete(Entity t) {

	}

	@Override
	public void modify(Entity t) {

	}

	@Override
	public void cancel() {
		
	}
	/**
	 * 获取电费信息列表
	 * @param userNum
	 * @param phoneNumber
	 * @param context
	 */
	public void getElectricityList(final String userNum,String phoneNumber,final Context context){
		JsonObject json = new JsonObject();
		json.addProperty("userNum",userNum);
		// phoneNumber is sent only while Login.islogined is set; otherwise the body carries
		// userNum alone.
		if(Login.islogined){
			json.addProperty("phoneNumber",phoneNumber);
		}

		RequestEntity request = new RequestEntity("https://www.elec-server.example/server/elec?method=queryArrearsNew", json);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {
			
			@Override
			public void callInMain(String result) {
				// A null result, a reply that does not parse, or a missing head ends the callback
				// with no UI change.
				if(result != null){
					Type type = new TypeToken<ResponseEntity<Electricity>>() {}.getType();
					ResponseEntity<Electricity> response = JsonParser.json2Object(result, type);
					RespondHead head = null;
					Electricity data = null;
					if(response != null){
						head = response.head;
						data = response.body;
					}
					if(head!=null)
					{
						Log.i("ElectricityBiz", "22222"+head.msgCode);
						// On success with a body, the queried number is first stored as a type 0
						// history record and then the data is shown. The record is filed under the
						// phone saved in the activity's user preferences, or an empty string if
						// none is saved. A success with no body does nothing.
						if(200 == head.msgCode )
						{
							if(data!=null)
							{
								HistoryAccount historyAccount=new HistoryAccount();
								historyAccount.phoneNumber=((ElectricityCheckAcitvity)context).user.getString("phone", "");
								historyAccount.userNumber=userNum;
								historyAccount.type=0;
								AccountDao.getInstance().insert(historyAccount, context);
								
								((ElectricityCheckAcitvity)context).showPage(data);
							}
						}else if(30015==head.msgCode){
							// Codes 30015, 30024 and 30025 clear the activity's static isFritsSend
							// flag before showing their own prompt, and 30024's text is formatted
							// with userNum. Any other code shows head.message and leaves the flag
							// as it was.
							ElectricityCheckAcitvity.isFritsSend = false;
							((ElectricityCheckAcitvity)context).showAlertDialog(context.getString(R.string.prompt),
									 context.getString(R.string.iscarduser), context.getString(R.string.ensure),
									  new MyClickListener(),null,null);
						}else if(30024==head.msgCode){
							ElectricityCheckAcitvity.isFritsSend = false;
							((ElectricityCheckAcitvity)context).showAlertDialog(context.getString(R.string.prompt),
									 context.getString(R.string.elec_delete,userNum), context.getString(R.string.ensure)
									 ,new MyClickListener(),null,null);
						}else if(30025==head.msgCode){
							ElectricityCheckAcitvity.isFritsSend = false;
							((ElectricityCheckAcitvity)context).showAlertDialog(context.getString(R.string.prompt),
									 context.getString(R.string.elec_open), context.getString(R.string.ensure)
									 ,new MyClickListener(),null,null);
						}else{
							((ElectricityCheckAcitvity)context).showAlertDialog(context.getString(R.string.prompt),
									 head.message, context.getString(R.string.ensure) , new MyClickListener(),null,null);
						}
					}
				}
			}
		},context) {
			
			@Override
			protected void doCancel() {
				
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> data) {
				
			}
		}.execute(request);
	}
	/**
	 * 缴费请求
	 */
	public Order getCreatOrder(final RequestEntityFactory requestEntity , final Context context){
		
		JsonObject json = new JsonObject();
		json.addProperty("phoneNumber",requestEntity.phoneNumber);
		json.addProperty("userNumber",requestEntity.userNumber);
		
		// yearMonth is sent only when billType is nonzero, so for billType 0 the body has no
		// month.
		if(requestEntity.billType != 0){
			json.addProperty("yearMonth",requestEntity.yearMonth);
		}
		
		json.addProperty("payMoney",requestEntity.payMoney);
		json.addProperty("billType",requestEntity.billType);
		json.addProperty("serviceCode",requestEntity.serviceCode);
		
		RequestEntity request = new RequestEntity("https://www.elec-server.example/server/elec?method=buildOrder", json);
		
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {
			
			@Override
			public void callInMain(String result) {
				if(result != null){
					Type type = new TypeToken<ResponseEntity<Order>>() {}.getType();
					ResponseEntity<Order> response = JsonParser.json2Object(result, type);
					RespondHead head = response != null ? response.head : null;
					if(head!=null)
					{
						Log.i("ElectricityBiz", "22222"+head.msgCode);
						// On success the stored order is the nested order.order, not the parsed
						// body itself. Any other code shows head.message through a BaseActivity
						// cast, so context must be one.
						if(200 == head.msgCode )
						{
							Order order = response.body;

							if(order!=null)
							{
								electricityOrder = order.order;
								// Only a logged-in user is sent on to PaymentActivity. The order
								// is marked payType -1 and type 1, given the requested userNumber,
								// and passed as the Serializable extra "order". When not logged
								// in, the field is still set but no screen opens.
								if(Login.islogined){
									Intent intentPay=new Intent();
									Bundle bundle=new Bundle();
									electricityOrder.payType = -1;
									electricityOrder.userNumber = requestEntity.userNumber;
									electricityOrder.type = 1;
									bundle.putSerializable("order", electricityOrder);
									intentPay.putExtras(bundle);
									intentPay.setClass(context, PaymentActivity.class);
									context.startActivity(intentPay);
								}
							}
						}else{
							
							((BaseActivity)context).showAlertDialog(context.getString(R.string.prompt),
									 head.message, context.getString(R.string.ensure) , new MyClickListener(),null,null);
						}
					}
					
				}
				
			}
		},context) {
			
			@Override
			protected void doCancel() {
				
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> data) {
				
			}
		}.execute(request);
		
		// Returns the field as it stands when execute returns. The callback above is the only
		// place that assigns it, so the value reflects this request only if that callback has
		// already run.
		return electricityOrder;
	}
	/**
	 * 电费指定月份信息列
	 * @param requestEntity
	 * @param context
	 * @param uiTask
	 */
	public void getElectricityMonthList(final RequestEntityFactory requestEntity ,final Context context,
			UIConsumingTask<ResponseEntity<Entity>> uiTask){
		// The query body is just userNum and yearMonth, both taken from the factory.
		JsonObject json = new JsonObject();
		json.addProperty("userNum",requestEntity.userNumber);
		json.addProperty("yearMonth",requestEntity.yearMonth);
		
		RequestEntity request = new RequestEntity("https://www.elec-server.example/server/elec?method=queryElec", json);

		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {
			
			@Override
			public void callInMain(String result) {
				if(result != null){
					Type type = new TypeToken<ResponseEntity<MonthAccout>>() {}.getType();
					ResponseEntity<MonthAccout> response = JsonParser.json2Object(result, type);
					RespondHead head = response != null ? response.head : null;
					if(head!=null)
					{
						Log.i("ElectricityBiz", "22222"+head.msgCode);
						// On success setMonthMes receives the body and the code even when the body
						// is null.
						if(200 == head.msgCode )
						{
							MonthAccout data = response.body;
							((ElectricityInfoAcitvity)context).setMonthMes(data,head.msgCode);
							if(data!=null)
							{
								if(Login.islogined){
								}
							}
						}else if(30015==head.msgCode){
							// 30015 also hands the body and code to setMonthMes instead of showing
							// a dialog. Any unlisted code calls setErrorMonthMes before showing
							// head.message.
							MonthAccout data = response.body;
							((ElectricityInfoAcitvity)context).setMonthMes(data,head.msgCode);
							
						}else if(30024==head.msgCode){
							((ElectricityInfoAcitvity)context).showAlertDialog(context.getString(R.string.prompt),
									 context.getString(R.string.elec_delete,requestEntity.userNumber), context.getString(R.string.ensure)
									 ,new MyClickListener(),null,null);
						}else if(30025==head.msgCode){
							((ElectricityInfoAcitvity)context).showAlertDialog(context.getString(R.string.prompt),
									 context.getString(R.string.elec_open), context.getString(R.string.ensure)
									 ,new MyClickListener(),null,null);
						}else{
							((ElectricityInfoAcitvity)context).setErrorMonthMes();
							((ElectricityInfoAcitvity)context).showAlertDialog(context.getString(R.string.prompt),
									 head.message, context.getString(R.string.ensure) , new MyClickListener(),null,null);
						}
					}
					
				}
				
			}
		},context) {
			
			@Override
			protected void doCancel() {
				
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> data) {
				
			}
		}.execute(request);
	}

	/**
	 * Expects a yyyyMM string: the first four characters are the year and the rest the month.
	 * Month 1 wraps to 12 of the previous year, so yyyy01 gives (yyyy-1)12 and yyyy07 gives
	 * yyyy06. Strings shorter than four characters throw, and so do non-numeric parts.
	 */
	public String getBeforeDate(String tiem){
		String year = tiem.substring(0,4);
		
		String month = tiem.substring(4);
		if(month.startsWith("0")){
			month = month.substring(1);
		}
		int rmonth = 0;
		int ryear = 0;
		if(Integer.valueOf(month) == 1){
			ryear = Integer.valueOf(year)-1;
			rmonth = 12;
		}else{
			ryear = Integer.valueOf(year);
			rmonth = Integer.valueOf(month)-1;
		}
		String rrmonth  = Integer.valueOf(rmonth).toString();
		// Pads single-digit months to two digits so the result keeps the yyyyMM shape.
		if(rrmonth.length() == 1){
			rrmonth = "0"+rrmonth;
		}
		String ss = Integer.valueOf(ryear).toString()+rrmonth;	
		Log.i("ElectricityBiz", "=========="+ss);
		return ss;
	}
	
	/**
	 * Mirrors getBeforeDate: month 12 wraps to 01 of the next year, so yyyy12 gives (yyyy+1)01 and
	 * yyyy09 gives yyyy10.
	 */
	public String getAfterDate(String tiem){
		String year = tiem.substring(0,4);
		String month = tiem.substring(4);
		if(month.startsWith("0")){
			month = month.substring(1);
		}
		String rmonth  = "";
		int rrmonth = 0;
		int ryear = 0;
		if(Integer.valueOf(month) == 12){
			ryear = Integer.valueOf(year)+1;
			rrmonth = 1;
		}else{
			ryear = Integer.valueOf(year);
			rrmonth = Integer.valueOf(month)+1;
		}
		rmonth  = Integer.valueOf(rrmonth).toString();
		if(rmonth.length() == 1){
			rmonth = "0"+rmonth;
		}
		String ss = Integer.valueOf(ryear).toString()+rmonth;
		Log.i("ElectricityBiz", "=========="+ss);
		return ss;
	}
	/**
	 * Builds, logs and returns a fixed JSON text laid out like the buildOrder reply that
	 * getCreatOrder parses, with head msgCode 200 and a body.order object. Nothing is sent over
	 * the network.
	 */
	public String orderList(){
		JsonObject bobject=new JsonObject();
		JsonObject order=new JsonObject();
		order.addProperty("flowCode","111111111");
		order.addProperty("merCodeName","示例商户");
		order.addProperty("project", "电费");
		order.addProperty("amount",10000);
		
		JsonObject body=new JsonObject();
		body.add("order",order);
		bobject.add("body", body);
		
		JsonObject head=new JsonObject();
		head.addProperty("msgCode",200);
		head.addProperty("message","成功");
		bobject.add("head",head);
		
		Log.i("ElectricityBiz", bobject.toString()+"=============");
		return bobject.toString();
	}
	
	/**
	 * 充值金额
	 * 
	 * @param money
	 * @param context
	 * @throws Exception
	 */
	public void checkRecharge(String money,Context context ) throws Exception
	{
		// Only emptiness is checked: null or "" throws with the rechargeMoney text, and any
		// non-empty string passes, numeric or not.
		if (TextUtils.isEmpty(money))
		{
			throw new Exception( context.getString(R.string.rechargeMoney)); // 充值金额不能为空
		}
	}
}
