/*
 * TV account data for a user and card, with a balance; itemList starts as an empty array, not
 * null.
 */
package com.zentezo.mqp.common.entity;

public class TvAccount extends Entity {
	public String[] itemList = new String[]{};
	public String userNumber ;
	public String custNum;
	public String userName ;
	public String cardNum;
	public String certifyNum ;
	public double balance; //账户余额
}
