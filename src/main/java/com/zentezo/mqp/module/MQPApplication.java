package com.zentezo.mqp.module;

import android.app.Application;

import com.zentezo.mqp.common.exception.CrashHandler;

/**
 * 应用入口
 */
public class MQPApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(this);
	}
}
