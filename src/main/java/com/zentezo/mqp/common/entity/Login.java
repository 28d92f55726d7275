/*
 * Keeps login and feature flags as static fields, so one set of values is shared across the whole
 * process rather than kept per instance.
 */
package com.zentezo.mqp.common.entity;

public class Login extends Entity {
    
	public static boolean islogined=false;
	//判断是否开通了电子码绑定和免费电影
	public static boolean paymentornot=false;
	//判断是否设置了账户和账户绑定
	public static boolean isaccount=false;
	//判断是否开通了电视包年
	public static boolean tvpaymentornot=false;
	//判断是否有付款项，在缴费界面调取
	public static boolean isHaveOrder=false;
}
