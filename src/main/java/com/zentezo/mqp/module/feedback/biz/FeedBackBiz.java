/*
 * Sends user feedback to the server and turns the reply into calls on the FeedBackActivity that
 * asked for it. getFeedBack packs the phone number, email and content from the request factory
 * into a JSON body and runs it on a UIConsumingTask. The callback parses the result string, calls
 * feedSuccess on message code 200, and otherwise shows the server's message in an alert.
 * checkOpinion is the validation the activity runs before sending. The BaseBiz methods are empty
 * or return null.
 */
package com.zentezo.mqp.module.feedback.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zentezo.mqp.R;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.RequestEntity;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.biz.BaseBiz;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.task.UIConsumingTask;
import com.zentezo.mqp.module.feedback.ui.FeedBackActivity;
import com.zentezo.mqp.module.login.biz.MyClickListener;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackBiz implements BaseBiz<Entity> {

	@Override
	public Entity get(Entity entity) {
		return null;
	}

	@Override
	public List getList(Entity entity) {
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
	 * The context must be a FeedBackActivity because the callback casts it to that type. Phone
	 * number and email may be null when the user left them blank.
	 */
	public void getFeedBack(RequestEntityFactory reqs,final  Context context) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("phoneNumber", reqs.phoneNumber);
		jsonObject.addProperty("email", reqs.email);
		jsonObject.addProperty("content", reqs.content);
		RequestEntity entity = new RequestEntity("https://www.mobile-portal.example/server/user?method=feedBack", jsonObject);
		new UIConsumingTask<ResponseEntity<Entity>>(new UICallBack() {
			@Override
			public void callInMain(String result) {
					// A null result, or a response with no head, ends here without any dialog.
					if (result != null) {
						Type type = new TypeToken<ResponseEntity<Entity>>(){}.getType();
						ResponseEntity<Entity> response = JsonParser.json2Object(result, type);
						RespondHead head = response.head;
						if(head != null){
							Log.i("dev", "22222"+head.msgCode);
							// 200 means success. Any other code shows head.message with a single
							// confirm button.
							if(200 == head.msgCode){
								((FeedBackActivity)context).feedSuccess();
							}else{
								((FeedBackActivity)context).showAlertDialog(null, head.message, context.getString(R.string.ensure), new MyClickListener(), null, null);
							}
						}
				}
			}

		}, context) {
			@Override
			protected void doCancel() {
			}

			@Override
			protected void dealWithData(RequestEntity request, ResponseEntity<Entity> data) {
			}
		}.execute(entity);
	}
	
	
	
	/**
	 * Throws an exception whose message is a localized string the caller can show directly. Null
	 * or empty text gives opinionIsEmptyError, and more than 200 characters gives feedmore. For
	 * example, 200 characters pass and 201 fail. Because the first check throws, only one message
	 * is raised.
	 */
	public static void checkOpinion(Context context, String opinion) throws Exception{
		if(TextUtils.isEmpty(opinion)){
			String text = context.getString(R.string.opinionIsEmptyError);
		    throw new Exception(text);
		}if(opinion.length() > 200){
			String test = context.getString(R.string.feedmore);
			throw new Exception(test);
		}
	}
	
}
