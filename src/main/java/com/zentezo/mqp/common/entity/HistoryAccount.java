/*
 * Serializable record of a past account with user, date and phone, which can also hold further
 * HistoryAccount items in itemList.
 */
package com.zentezo.mqp.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryAccount extends Entity implements Serializable{
	/**
	 * Entity itself is not Serializable, so its paging, id and message fields are not written and
	 * come back null after deserialization.
	 */
	private static final long serialVersionUID = 7025370443553547790L;
	/**
	 * 0 代表未绑定  1，半绑定    2 全部绑定
	 */
	public int type=0;
	public String userName="";
	public String userNumber;
	public String date;
	public String phoneNumber;
	public int gdType=0;
    public List<HistoryAccount> itemList = new ArrayList<HistoryAccount>();
    public int bindtype;
}
