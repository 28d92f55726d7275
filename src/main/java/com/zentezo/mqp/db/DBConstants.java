package com.zentezo.mqp.db;

/**
 * 数据库表与列
 */
public class DBConstants {

	public static final String DB_NAME = "mqp.db";
	public static final int DB_VERSION = 1;

	/** 绑定账号表 t_bindNumber 的列 */
	public static final String[] TableBindPROJEDT = { "phone", "number", "type", "paytype" };

	/** 历史查询号码表 t_historyNumber 的列 */
	public static final String[] TableBindNumberPROJEDT = { "phone", "number", "name", "date", "type" };

	public static final String CREATE_BIND_NUMBER = "CREATE TABLE IF NOT EXISTS t_bindNumber"
			+ "(phone TEXT, number TEXT, type INTEGER, paytype TEXT)";

	public static final String CREATE_HISTORY_NUMBER = "CREATE TABLE IF NOT EXISTS t_historyNumber"
			+ "(phone TEXT, number TEXT, name TEXT, date INTEGER, type INTEGER)";
}
