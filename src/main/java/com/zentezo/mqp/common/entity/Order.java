/*
 * Serializable order for a user number with an amount, payment kind and bill type; its order field
 * can nest another Order.
 */
package com.zentezo.mqp.common.entity;

import java.io.Serializable;

public class Order extends Entity implements Serializable {

	private static final long serialVersionUID = 4931721410549319246L;
	public String userNumber;
	public String merCodeName;
	public String flowCode;	
	public String project;
	public double amount;
	public int payType;//0 片段交易 1我要支付 2分开支付
	public int type;//0 账单,1前添费
	public Order order;
}
