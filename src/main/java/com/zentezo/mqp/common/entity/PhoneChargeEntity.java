/*
 * Carries phone top-up data, namely the numbers, amounts and prepaid card details, all as strings
 * that start empty.
 */
package com.zentezo.mqp.common.entity;

public class PhoneChargeEntity extends Entity {

	public String operationMsisdn = "";
	/**
	 * 充值金额（租户内部币种分，例如人民币为元）
	 */
	public String transferAmount = "";
	/**
	 * 充值后剩余金额（租户内部币种分，例如人民币为元）
	 */
	public String availableAmount = "";
	/** 充值手机号 */
	public String phoneNumber = "";
	/** 充值卡密码 */
	public String cardPassword = "";
	/** 充值卡号码 */
	public String cardNumber = "";
}
