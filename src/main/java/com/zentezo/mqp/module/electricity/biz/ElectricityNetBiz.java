/*
 * Sends the electricity server's auto-pay status, free monthly bill, query history and history
 * deletion requests. Each method copies a few fields from a RequestEntityFactory into a JSON body
 * and wraps it in a RequestEntity for its own endpoint. It then runs the request with a
 * UIConsumingTask built on the caller's UICallBack. Because doCancel and dealWithData are empty in
 * every task, all reply handling is left to that callback; none of the methods return anything or
 * keep state.
 */
package com.zentezo.mqp.module.electricity.biz;

import android.content.Context;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.biz.BaseBiz;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 
 * 电费相关网络请求
 */
public class ElectricityNetBiz implements BaseBiz<Entity> {
	
	
	
	/**
	 * The BaseBiz members are inert here: get and getList return null and the others do nothing.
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
	 * 获取自动支付开通状态
	 * @param requestEntityFactory
	 * @param context
	 * @param uiTask
	 */
	public void getPaySetState(final RequestEntityFactory requestEntityFactory,final Context context
			,UICallBack uiTask){

		// The body carries userNumber, phoneNumber and payType from the factory.
		JsonObject json = new JsonObject();
		json.addProperty("userNumber", requestEntityFactory.userNumber);
		json.addProperty("phoneNumber", requestEntityFactory.phoneNumber);
		json.addProperty("payType",requestEntityFactory.payType);
		RequestEntity request = new RequestEntity("https://www.elec-server.example/server/elec?method=getPaySet", json);
		
		new UIConsumingTask<ResponseEntity<Entity>>(uiTask,context) {
			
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
	 *设置免费推送月账单
	 * @param requestEntityFactory
	 * @param context
	 * @param uiTask
	 */
	
	public void setFreeMonthBill(final RequestEntityFactory requestEntityFactory,final Context context
			,UICallBack uiTask){

		// type is sent alongside the phone and user numbers; no other options are set.
		JsonObject json = new JsonObject();
		json.addProperty("phoneNumber", requestEntityFactory.phoneNumber);
		json.addProperty("userNumber", requestEntityFactory.userNumber);
		json.addProperty("type", requestEntityFactory.type);
		
		RequestEntity request = new RequestEntity("https://www.elec-server.example/server/elec?method=getFreeElecBill", json);

		new UIConsumingTask<ResponseEntity<Entity>>(uiTask,context) {
			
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
	 * 历史记录
	 * @param requestEntityFactory
	 * @param context
	 * @param uiTask
	 */
	public void searcheHistory(final RequestEntityFactory requestEntityFactory,
			                   final Context context,UICallBack uiTask){
		// History is requested by phoneNumber and type only, with no user number.
		JsonObject json = new JsonObject();
		json.addProperty("phoneNumber", requestEntityFactory.phoneNumber);
		json.addProperty("type", requestEntityFactory.type);
		
		RequestEntity request = new RequestEntity("https://www.elec-server.example/server/elec?method=queryUserHistory", json);

		new UIConsumingTask<ResponseEntity<Entity>>(uiTask,context) {
			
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
	 * 删除某条历史记录
	 * @param requestEntityFactory
	 * @param context
	 * @param uiTask
	 */
	public void deleteSearcheHistory(final RequestEntityFactory requestEntityFactory,
            final Context context,UICallBack uiTask){
		// The body holds the same two fields as searcheHistory, phoneNumber and type, and no field
		// names a single record.
		JsonObject json = new JsonObject();
		json.addProperty("phoneNumber", requestEntityFactory.phoneNumber);
		json.addProperty("type", requestEntityFactory.type);
		
		RequestEntity request = new RequestEntity("https://www.elec-server.example/server/elec?method=delUserQueryHistory", json);

		new UIConsumingTask<ResponseEntity<Entity>>(uiTask,context) {
			
			@Override
			protected void doCancel() {
			}
			
			@Override
			protected void dealWithData(RequestEntity request,
					ResponseEntity<Entity> data) {
			}
		}.execute(request);
	}
}
