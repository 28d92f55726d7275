package com.zentezo.mqp.common.component.smsinterceptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从收到的短信中取出动态密码，交给监听者
 */
public class SMSPasswordBlocker {

	public interface SMSPasswordBlockListener {
		void onSMSPasswordResult(String password);
	}

	private static final Pattern PASSWORD = Pattern.compile("\\d{4,8}");

	private SMSPasswordBlockListener resultListener;

	public void setResultListener(SMSPasswordBlockListener listener) {
		this.resultListener = listener;
	}

	/**
	 * @return 短信中是否有动态密码
	 */
	boolean block(String messageBody) {
		Matcher matcher = PASSWORD.matcher(messageBody == null ? "" : messageBody);
		if (!matcher.find()) {
			return false;
		}
		if (resultListener != null) {
			resultListener.onSMSPasswordResult(matcher.group());
		}
		return true;
	}
}
