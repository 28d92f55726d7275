/*
 * Contract for storing Entity subclasses in SQLite, where each call receives an open
 * SQLiteDatabase from the caller; query hands back a Cursor that the caller must close.
 */
package com.zentezo.mqp.common.intf.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.mqp.common.entity.Entity;

public interface BaseDao<E extends Entity> {
	public boolean insert(E entity, SQLiteDatabase db);

	public boolean delete(E entity, SQLiteDatabase db);

	public boolean update(E entity, SQLiteDatabase db);

	public Cursor query(E entity, SQLiteDatabase db);
}
