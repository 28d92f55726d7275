/*
 * Wraps a list of OrderList transaction rows and defines the codes their status field takes.
 */
package com.zentezo.mqp.common.entity;

import java.util.ArrayList;

public class Orders extends Entity {
	/** 交易状态 0 未完成、1成功、2正在缴费 */
	public static final int EXCHANGE_UNPAY = 0;
	public static final int EXCHANGE_SUCCESS = 1;
	public static final int EXCHANGE_ON_PAYMENT = 2;
	/**
	 * Codes 3 and -1 extend the three states listed in the note above.
	 */
	public static final int EXCHANGE_COMPLETE = 3;
	public static final int EXCHANGE_FAILED = -1;
	public ArrayList<OrderList> orderList;

	public class OrderList extends Entity {
		public int status;
		public String transactionTime;
        /**
         * payMode starts at -1 until a value is set, so it is never null on a new row.
         */
        public Integer payMode = -1;
		public String payName;
		public double amount;        
		public String updateTime;
		public String mercodeName;
		public String transactionId;
	}
}
