/*
 * A purchasable program with monthly and yearly prices, where productType tells which kind it is
 * and itemList holds more.
 */
package com.zentezo.mqp.common.entity;

import java.util.List;

public class Programorder extends Entity {	
	public String productId;	
	public Double monthPrice;
	public String productName;	
	public Double yearPrice;	
	public int productType;//0 月节目 1,包年节目
	public List<Programorder> itemList;
}
