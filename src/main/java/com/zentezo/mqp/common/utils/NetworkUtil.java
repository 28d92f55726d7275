/*
 * Two checks of the active network through ConnectivityManager; the instance method is stricter
 * than the static one.
 */
package com.zentezo.mqp.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 检测手机网络是否连接,连接为true,否则为false
	 * 
	 * @param ctx
	 * @return
	 */
	public boolean isOnNet(Context ctx) {
		ConnectivityManager cwjManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no default network, which makes the check
		// false.
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		System.out.println(info == null);
		// 注意为了不出现网络不稳定的情况，必须连接状态为true,並且能够连接到网络这两个条件必须都满足下面函数才能返回true
		return (info != null && info.isConnected() && info.isAvailable());

	}
	/**
	 * 判断是否网络可用
	 * @param ctx
	 * @return
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		boolean is = false;
		
	    ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService (Context.CONNECTIVITY_SERVICE);
	    // Only isConnected is required here, unlike isOnNet, which also needs isAvailable. A
	    // missing ConnectivityManager counts as offline.
	    if (connectivityManager != null)
	    {
	      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	      if (networkInfo != null && networkInfo.isConnected())
		{
	        is = true;
		}
	    }
		
		return is;
	}
}
