/*
 * One ordered program on a card, with its deadline and codes; itemList, which starts null, can
 * hold more entries.
 */
package com.zentezo.mqp.common.entity;

import java.util.List;

public class ProgramOrdered extends Entity {
	
	public String cardNum;	
	public String productID;
	public String productName;
	public String deadline;
	public String serviceCode;
	public String certifyNum;
	public List<ProgramOrdered> itemList;	
	public boolean isShowCardName;	
}
