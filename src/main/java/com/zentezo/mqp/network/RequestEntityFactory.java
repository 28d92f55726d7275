package com.zentezo.mqp.network;

import java.io.Serializable;

/**
 * 请求参数的载体，各业务按需填写后交给 Biz 组装请求
 */
public class RequestEntityFactory implements Serializable {

	private static final long serialVersionUID = 1L;

	public String phoneNumber;
	public String userNumber;
	public String serviceCode;
	public String number;
	public String oldNumber;
	public String userName;
	public String userNum;
	public String certifyNum;
	public String cardNum;
	public String productId;
	public String productName;
	public String month;
	public String yearMonth;
	public String flowCode;
	public String clientType;
	public String versionNum;
	public String imsiCode;
	public String email;
	public String content;

	public int type;
	public int bindType;
	public int billType;
	public int payType;
	public int payChannel;

	public double amount;
	public double payMoney;
}
