/*
 * Details of one program order: price, time, card, product, status, order number and time length.
 */
package com.zentezo.mqp.common.entity;

public class ProgramDetail extends Entity {
	
	public double productPrice;
	public String orderTime;
	public String cardNum;
	public String productId;
	public int orderStatus;
	public String orderNum;
	public int timeLen;
}
