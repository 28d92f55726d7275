package com.zentezo.mqp.common.constants;

/**
 * 全局常量
 */
public class AppConstants {

	/**
	 * 当前验证码页面：1 登录，2 忘记密码，3 注册
	 */
	public static int PAGENUM = 1;
}
