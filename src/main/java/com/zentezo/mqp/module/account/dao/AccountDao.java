/*
 * Stores and reads saved accounts in the SQLite table t_historyNumber, through one shared
 * instance. Each method taking a Context opens the database with DBUtil.getDB, runs one statement
 * and closes it in finally, so no connection is held between calls. getVaule turns a
 * HistoryAccount into a row stamped with the current time, and getBean turns a cursor row back
 * into one. The BaseDao methods that take an SQLiteDatabase do no work and return null or false.
 */
package com.zentezo.mqp.module.account.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.entity.HistoryAccount;
import com.zentezo.mqp.common.intf.dao.BaseDao;
import com.zentezo.mqp.db.DBConstants;
import com.zentezo.mqp.db.DBUtil;

import java.util.ArrayList;

public class AccountDao implements BaseDao{

	/**
	 * Created eagerly when the class loads; getInstance always returns this same object.
	 */
	private static AccountDao downloadDao = new AccountDao();

	public static AccountDao getInstance() {

		return downloadDao;
	}
	
	
	public Cursor query(Entity condition, SQLiteDatabase db) {
		return null;
	}
	
	
	public boolean insert(Entity entity, SQLiteDatabase db) {
		return false;
	}
	
	
	public boolean update(Entity entity, SQLiteDatabase db) {
		return false;
	}
	
	
	public boolean delete(Entity condition, SQLiteDatabase db) {
		return false;
	}

	
	
	/**
	 * Returns true unless db.insert throws; the database is closed in either case.
	 */
	public boolean insert(HistoryAccount historyAccount, Context context) {
		
		SQLiteDatabase db = DBUtil.getDB(context);
		boolean is = true;
		try {
			db.insert("t_historyNumber", null, getVaule(
					historyAccount));
		} catch (Exception e) {
			is = false;
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return is;
		
	}

	
	/**
	 * Returns at most five rows matching phone and type, oldest date first; "limit 5" is appended
	 * through the orderBy argument.
	 */
	public ArrayList<HistoryAccount> queryHistoryAccountByPhone(Context context,String phoneNumber,int type){
		
		Cursor cur = null;
		ArrayList<HistoryAccount> historyAccount = null;
		SQLiteDatabase db = DBUtil.getDB(context);
		try {
			// The list is created before the query, so the caller gets an empty list when nothing
			// matches, or the rows read so far if the query or loop throws.
			historyAccount = new ArrayList<HistoryAccount>();
			cur = db.query("t_historyNumber",
					DBConstants.TableBindNumberPROJEDT,
					"phone=?  AND type=?",
					new String[] { phoneNumber, String.valueOf(type) }, null, null,
					"date ASC limit 5");
			// On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				historyAccount.add(getBean(cur));
				cur.moveToNext();
			}
		} catch (Exception e) {
			// return whatever was read before the failure
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return historyAccount;
	}

	/**
	 * Same as queryHistoryAccountByPhone, but the number column must also equal userNumber.
	 */
	public ArrayList<HistoryAccount> queryHistoryAccount(Context context,String userNumber,String phoneNumber,int type){
		
		Cursor cur = null;
		ArrayList<HistoryAccount> historyAccount = null;
		SQLiteDatabase db = DBUtil.getDB(context);
		try {
			historyAccount = new ArrayList<HistoryAccount>();
			cur = db.query("t_historyNumber",
					DBConstants.TableBindNumberPROJEDT,
					"phone=?  AND number=?  AND type=?",
					new String[] { phoneNumber, userNumber, String.valueOf(type) }, null, null,
					"date ASC limit 5");
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				historyAccount.add(getBean(cur));
				cur.moveToNext();
			}
		} catch (Exception e) {
			// return whatever was read before the failure
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return historyAccount;
	}
	
	public ContentValues getVaule(HistoryAccount historyAccount){
		
		ContentValues values = new ContentValues();
		values.put("number",
				historyAccount.userNumber);
		values.put("phone",
				historyAccount.phoneNumber);
		// The insertion time in milliseconds is what the queries sort on, so "date ASC" lists the
		// oldest saved entries first.
		values.put("date",
				System.currentTimeMillis());
		values.put("type", historyAccount.type);
		values.put("name", historyAccount.userName);
		return values;
	}
	
	/**
	 * Only phone, number and name are read back; type and date are not set from the row.
	 */
	private HistoryAccount getBean(Cursor c) {
		HistoryAccount historyAccount = new HistoryAccount();
		if (c != null) {
			historyAccount.phoneNumber = c
					.getString(c
							.getColumnIndex("phone"));
			historyAccount.userNumber = c
			.getString(c
					.getColumnIndex("number"));
			historyAccount.userName = c
					.getString(c
							.getColumnIndex("name"));
		}
		return historyAccount;
	}
	
	/**
	 * Removes every row with this phone and type; exceptions are printed and swallowed, so the
	 * caller cannot tell whether anything was deleted.
	 */
	public void deleteAccountByPhoneAndType(Context context, String phoneNumber, int type){
		SQLiteDatabase db = DBUtil.getDB(context);
		try {
			db.delete(
					"t_historyNumber",
					"phone=? AND type=?",
					new String[] { phoneNumber, String.valueOf(type) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
