package com.zentezo.mqp.common.component.phone;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zentezo.mqp.BuildConfig;
import com.zentezo.mqp.common.entity.GetSmsEntity;
import com.zentezo.mqp.common.entity.Imsi;
import com.zentezo.mqp.common.entity.RespondHead;
import com.zentezo.mqp.common.entity.network.ResponseEntity;
import com.zentezo.mqp.common.intf.task.UICallBack;
import com.zentezo.mqp.common.intf.ui.BaseActivity;
import com.zentezo.mqp.network.RequestEntityFactory;
import com.google.gson.reflect.TypeToken;
import com.iss.ua.common.utils.parser.JsonParser;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;

public class PhoneUtile {

	private Context context;
	private GetSmsEntity.SmsSendEntity smsSendEntity;
	private PhoneBiz phoneBiz;
	private int requestCount = 0 ;//记录发起请求的次数
	public static final int MAXCOUNT = 3;//最多请求三次
	public static final String PATH = "/sdcard/pps/log/sendfial.txt";
	public static final String PATH1 = "/sdcard/pps/log/";
	public static final String SENDPHOONE = "10086123";
	
	

	public PhoneUtile(Context context) {
		super();
		this.context = context;
		phoneBiz = new PhoneBiz();

	}

	/**
	 * 获取手机号码
	 * 
	 * @param context
	 * @return
	 */
	public String getPhoneNumber(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNnmber = mTelephonyMgr.getLine1Number();
		return phoneNnmber;
	}

	/**
	 * 获取imsi码
	 * 
	 * @return
	 */
	public String getPhoneSimsi() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneSmisi = mTelephonyMgr.getSubscriberId();
		return phoneSmisi;
	}

	/**
	 * 检查当前手机用户是否为移动手机
	 * 检测手机号码是否为空 
	 * 没空？保存到本地，有空？imsi本地缓存
	 * 本地缓存为空在，imsi本地服务器？
	 * 是：重新获取
	 * 否：网络获取返回手机号码
	 */
	public void checkIsphone(boolean isFrist) {
		String phoneNumber = getPhoneNumber(context);
		String phoneSimsi = getPhoneSimsi();
		if (phoneSimsi != null && !"".equals(phoneSimsi)) {
			String phone = getPhone(phoneSimsi);
			if (!"".equals(phone)) {
				isFirstOrNot(1, "2");

			} else if (phoneSimsi.startsWith("46000")
					|| phoneSimsi.startsWith("46002")
					|| phoneSimsi.startsWith("46007")) {
				if (phoneNumber != null && !"".equals(phoneNumber)) {
					if (phoneNumber.length() >= 11) {
						if (phoneNumber.startsWith("+86")) {
							phoneNumber = phoneNumber.substring(3);
						}
						/*
						 * 已经获取到手机号码，则进行缓存
						 */
						savePhone(getPhoneSimsi(), phoneNumber);
					}

				} else {

					/*
					 * 向服务器请求手机号码
					 */
					RequestEntityFactory entityFactory = new RequestEntityFactory();
					UICallBack getPhoneBack = new UICallBack() {

						@Override
						public void callInMain(String resp) {
							if (resp != null) {
								Type type = new TypeToken<ResponseEntity<Imsi>>() {
								}.getType();
								ResponseEntity<Imsi> responseEntity = JsonParser
										.json2Object(resp, type);

								if (responseEntity != null) {
									RespondHead head = responseEntity.head;
									if (200 == head.msgCode) {// 成功
										if (responseEntity.body != null) {
											Imsi response = responseEntity.body;
											savePhone(getPhoneSimsi(),
													response.phoneNumber);
										}
									} else if (201 == head.msgCode) {// 失败
										if (requestCount == 1 && isFrist ) {
											sendSms();
											requestCount = 0;
										} else if (requestCount == MAXCOUNT && !isFrist) {
											requestCount = 0;
										} else {
											checkIsphone(isFrist);
											requestCount++;
										}						
										
										
									}

								}

							}
						}

					};
					entityFactory.imsiCode = getPhoneSimsi();
					entityFactory.type = 1;
					phoneBiz.sendImsi(entityFactory, context, getPhoneBack);
				}

			} else {

				/*
				 * 非移动号段，直接上报统计
				 */
				isFirstOrNot(1, "2");

			}

		}else{
			/*
			 * 获取imsi失败，上报统计
			 */
			if (BuildConfig.DEBUG) {
				Log.e("PhoneUtile",getHandSetInfo()+"获取imsi失败");
			}
		
			isFirstOrNot(1, "2");

		}
	}

	/**
	 * 向服务号码发送含imsi的短信
	 */
	public void sendSms() {
		try {

			String SENT_SMS_ACTION = "SENT_SMS_ACTION";
			Intent sentIntent = new Intent(SENT_SMS_ACTION);
			PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
					sentIntent, 0);
			// 当动作完成时,系统会调用动态注册的这个Receiver
			context.registerReceiver(sendbroadcastReceiver, new IntentFilter(
					SENT_SMS_ACTION));

			String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
			Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
			PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,
					deliverIntent, 0);
			context.registerReceiver(sendGetbroadcastReceiver,
					new IntentFilter(DELIVERED_SMS_ACTION));
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(SENDPHOONE, null, "imsi:" + getPhoneSimsi(),
							sentPI, deliverPI);
		} catch (Exception e) {
			if (BuildConfig.DEBUG) {
				Log.i("PhoneUtile", "短信发送失败");
			}
			isFirstOrNot(3, "2");
			e.printStackTrace();
		}
	}

	/**
	 * 保存用户手机号码
	 * 
	 * @param phone
	 * @return
	 */
	public void savePhone(String simsi, String phone) {
		SharedPreferences sharedPrefrences = context.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		sharedPrefrences.edit().putString(simsi, phone).commit();
	}

	/**
	 * 根据key返回value
	 * 
	 * @param key
	 * @return
	 */
	public String getPhone(String key) {
		SharedPreferences sharedPrefrences = context.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		String phone = sharedPrefrences.getString(key, "");
		return phone;
	}

	/**
	 * 取消广播注册
	 */
	public void unregisterReceiver() {
		if (sendbroadcastReceiver != null) {
			context.unregisterReceiver(sendbroadcastReceiver);
		}
		if (sendGetbroadcastReceiver != null) {
			context.unregisterReceiver(sendGetbroadcastReceiver);
		}
	}

	/**
	 * 获取手机型号
	 * 
	 * @return String
	 */
	public String getHandSetInfo() {
		String handSetInfo = Build.MODEL;
		return handSetInfo;
	}

	/**
	 * 第一次clientcode
	 * 
	 * @return
	 */
	public void isFirstOrNot(int type, String tem) {
		
		SharedPreferences sharedData = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedData.edit();
		String firstLogin = sharedData.getString("firstLogin", "first");
		String handSetModel = getHandSetInfo();
		String currVersion = BaseActivity.getCurrVersion(context);
		smsSendEntity = new GetSmsEntity().new SmsSendEntity();
		smsSendEntity.phoneModel = handSetModel;
		smsSendEntity.version = currVersion;
		smsSendEntity.isSend = tem;

		if (firstLogin.equals("first")) {
			editor.putString("firstLogin", "2").commit();
		}
		phoneBiz.sendInfo(smsSendEntity, context, firstLogin, type);

	}

	/**
	 * 广播接收器
	 */
	public BroadcastReceiver sendbroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
				checkIsphone(false);
				isFirstOrNot(3, "1");
				break;

			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				isFirstOrNot(3, "2");
				if (BuildConfig.DEBUG) {
					Log.i("PhoneUtile", "短信发送失败1");
				}
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				isFirstOrNot(3, "2");
				if (BuildConfig.DEBUG) {
					Log.i("PhoneUtile", "短信发送失败2");
				}
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				isFirstOrNot(3, "2");
				if (BuildConfig.DEBUG) {
					Log.i("PhoneUtile", "短信发送失败3");
				}
				break;
			default:
				break;
			}
		}
	};

	public BroadcastReceiver sendGetbroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, "收信人已经成功接收", Toast.LENGTH_SHORT).show();
		}
	};

	// 写文件
	public static void WriteTxtFile(String strcontent, String strFilePath) {
		if (!BuildConfig.DEBUG)
			return;
		String strContent = strcontent + "\n";
		try {
			File dir = new File(PATH1);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 如果没有文件就建立
			File file = new File(strFilePath);
			if (!file.exists()) {
				file.createNewFile();

			}
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				raf.seek(file.length());
				raf.write(strContent.getBytes());
			} finally {
				raf.close();
			}
		} catch (Exception e) {
		}
	}

}
