package com.zentezo.mqp.common.component.smsinterceptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 监听收到的短信，交给当前的 SMSPasswordBlocker 取出动态密码
 */
public class SMSBlockerManager {

	private static SMSBlockerManager manager;

	private final Context context;
	private BroadcastReceiver receiver;

	private SMSBlockerManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static void init(Context context) {
		stopBlocker();
		manager = new SMSBlockerManager(context);
	}

	public static SMSBlockerManager getManager() {
		return manager;
	}

	public void startListen(final SMSPasswordBlocker blocker) {
		stopListen();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
					if (message != null && blocker.block(message.getMessageBody())) {
						break;
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		context.registerReceiver(receiver, filter);
	}

	public void stopListen() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public static void stopBlocker() {
		if (manager != null) {
			manager.stopListen();
		}
	}
}
