/*
 * One transaction row with date, status, sum and payments, all held as strings.
 */
package com.zentezo.mqp.common.entity;

public class Transaction extends Entity {
	public String date;
	public String transaction_status;
	public String sum;
	public String payments;
}
