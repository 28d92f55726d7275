package com.zentezo.mqp.common.component.phone;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.GetSmsEntity;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.zentezo.mqp.module.MQPApplication;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class PhoneBiz {
	
	
	private  MQPApplication mqpApplication;
	
	
	public  static SharedPreferences sharedPrefrences;

	
	public PhoneBiz() {
		super();
		mqpApplication = new MQPApplication();
	}

	

	/**
	 * 根据imsi返回绑定手机号码
	 * 
	 * @param entityFactory
	 * @param context
	 * @param callback
	 */
	public void sendImsi(RequestEntityFactory entityFactory, Context context,
			UICallBack callback) {
		JsonObject root = new JsonObject();
		root.addProperty("imsiCode", entityFactory.imsiCode);		
		RequestEntity requestEntity = new RequestEntity("https://www.mqp-server.example/server/user?method=queryUserMsisdn", root);
		new UIConsumingTask<ResponseEntity<Entity>>(callback, context) {

			@Override
			protected void doCancel() {

			}

			@Override
			protected void dealWithData(RequestEntity entity,
					ResponseEntity<Entity> resp) {

			}
		}.execute(requestEntity);
	}

	

	/**
	 * 上报短信发送统计
	 * @param smsSendEntity
	 * @param context
	 */
	public void sendCode(GetSmsEntity.SmsSendEntity smsSendEntity, Context context) {
		JsonObject smsSend = new JsonObject();
		JsonObject codes = new JsonObject();
		smsSend.addProperty("phoneModel", smsSendEntity.phoneModel);
		smsSend.addProperty("version", smsSendEntity.version);
		smsSend.addProperty("isSend", smsSendEntity.isSend);
		codes.add("smsSend", smsSend);

		RequestEntity requestEntity = new RequestEntity("https://www.mqp-server.example/server/sysClient?method=statistics", codes);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {

			@Override
			public void callInMain(String resp) {

			}

		}, context) {

			@Override
			protected void doCancel() {

			}

			@Override
			protected void dealWithData(RequestEntity entity,
					ResponseEntity<Entity> resp) {

			}

		}.execute(requestEntity);
	}

	public void sendInfo(GetSmsEntity.SmsSendEntity smsSendEntity, Context context, String isFirst, int type) {
		JsonObject install = new JsonObject();
		JsonObject smsSend = new JsonObject();
		JsonObject smsSendCode = new JsonObject();
		JsonObject isSend = new JsonObject();
		JsonArray information = new JsonArray();

		if (isFirst.equals("first")) {
			install.addProperty("isNew", "1");
		} else {
			install.addProperty("isNew", "2");
		}
		isSend.add("install", install);

		smsSend.addProperty("phoneModel", smsSendEntity.phoneModel);
		smsSend.addProperty("version", smsSendEntity.version);
		smsSend.addProperty("isSend", smsSendEntity.isSend);
		smsSendCode.add("smsSend", smsSend);

		if (type == 1) {
			information.add(isSend);
		}

		if (type == 2) {
			information.add(smsSendCode);
		}

		if (type == 3) {
			information.add(isSend);
			information.add(smsSendCode);
		}

		RequestEntity requestEntity = new RequestEntity("https://www.mqp-server.example/server/sysClient?method=statistics", information);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {

			@Override
			public void callInMain(String resp) {

			}

		}, context) {

			@Override
			protected void doCancel() {

			}

			@Override
			protected void dealWithData(RequestEntity entity,
					ResponseEntity<Entity> resp) {

			}

		}.execute(requestEntity);
	}

}
