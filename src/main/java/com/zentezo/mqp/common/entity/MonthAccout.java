/*
 * Holds one month's bill for a named account: the bill, due and paid amounts, plus a result code
 * and message.
 */
package com.zentezo.mqp.common.entity;

public class MonthAccout extends Entity{
	public String count;
	public String status;
	public String name;	
	public String message;
	public String yearMonth;	//账单年月
	public int msgCode;//返回码
	public Double payMoney;//缴费金额
	public Double monthMoney;//月账单费用
	public String elecMerName;
	public Double monthPayMoney;//实际应缴费用
}
