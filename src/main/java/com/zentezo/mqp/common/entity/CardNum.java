/*
 * Pairs a payment amount with an array of item strings.
 */
package com.zentezo.mqp.common.entity;

public class CardNum extends Entity {
	
	public Double payMoney;
	public String[] itemList;
}
