/*
 * Stores and reads bound accounts in the SQLite table t_bindNumber, where each row links a phone
 * to an account number with a type and a pay type. Callers use the shared instance from
 * getInstance and pass a Context. Each public method gets a database from DBUtil.getDB, runs its
 * insert, update, query or delete, and closes the database in a finally block before returning.
 * getVaule turns a BindingAccout into column values for the inserts, and getBean turns a cursor
 * row back into one, so both must use the same four columns: phone, number, type and paytype.
 */
package com.zentezo.mqp.module.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.mqp.common.entity.BindingAccout;
import com.zentezo.mqp.common.entity.Entity;
import com.zentezo.mqp.common.intf.dao.BaseDao;
import com.zentezo.mqp.db.DBConstants;
import com.zentezo.mqp.db.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginDao implements BaseDao {

    /**
     * Created once, when the class loads. The class keeps no other state, so each method works
     * only through the database it opens for that call.
     */
    private static LoginDao downloadDao = new LoginDao();

    public static LoginDao getInstance() {
        return downloadDao;
    }

    /* (non-Javadoc)
     * @param entity
     * @param db
     * @return
     * @see com.zentezo.mqp.common.intf.dao.BaseDao#query(com.zentezo.mqp.common.entity.Entity, android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public Cursor query(Entity entity, SQLiteDatabase db) {

        return null;
    }

    /* (non-Javadoc)
     * @param entity
     * @param db
     * @return
     * @see com.zentezo.mqp.common.intf.dao.BaseDao#insert(com.zentezo.mqp.common.entity.Entity, android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public boolean insert(Entity entity, SQLiteDatabase db) {
        
        return false;
    }

    /* (non-Javadoc)
     * @param entity
     * @param db
     * @return
     * @see com.zentezo.mqp.common.intf.dao.BaseDao#update(com.zentezo.mqp.common.entity.Entity, android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public boolean update(Entity entity, SQLiteDatabase db) {

        return false;
    }

    /* (non-Javadoc)
     * @param entity
     * @param db
     * @return
     * @see com.zentezo.mqp.common.intf.dao.BaseDao#delete(com.zentezo.mqp.common.entity.Entity, android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public boolean delete(Entity entity, SQLiteDatabase db) {

        return false;
    }

    /**
     * 插入用户绑定的账号数据
     * @param context
     * @param entity
     * @return
     */
    public long insertBindingAccout(Context context, BindingAccout entity) {
        // A null entity returns -1 without touching the database, and so does any exception.
        // SQLiteDatabase.insert itself also returns -1 when the row cannot be written; otherwise
        // the result is the new row id.
        long result = -1;
        if (entity == null) {
            return result;
        }
        result = 0;
        SQLiteDatabase db = null;
        try {
            db = DBUtil.getDB(context);
            // The row values come from getVaule, so the inserted columns are exactly the four that
            // getBean reads back.
            result = db.insert("t_bindNumber", null, getVaule(entity));
        }catch (Exception e) {
            result = -1;
        } finally {
            // The isOpen check covers the case where getDB threw, which leaves db null.
            if (db != null && db.isOpen()) {
                db.close();
            }
            
        }
        return result;
    }

    /**
     * 插入用户绑定的账号数据
     * @param context
     * @param entity
     * @return
     */
    public long insertBindingAccoutList(Context context, List<BindingAccout> entity) {
        // Returns -1 for a null list or on an exception, and 0 for an empty list, because the loop
        // then never runs.
        long result = -1;
        if (entity == null) {
            return result;
        }
        result = 0;
        SQLiteDatabase db = null;
        try {
            if (entity != null) {
                // Rows are inserted one per element, in list order. result is overwritten on each
                // pass, so the returned value is the row id of the last insert: two accounts
                // stored as rows 5 and 6 give 6.
                for (int i = 0; i < entity.size(); i++) {
                    BindingAccout bingEntity =  entity.get(i);
                    db = DBUtil.getDB(context);
                    result = db.insert("t_bindNumber", null, getVaule(bingEntity));
                }
            }
        }catch (Exception e) {
            result = -1;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return result;
    }
    
    /**
     * Replaces the account number on the rows that match phone, old number and type. The method
     * returns nothing, so callers cannot tell how many rows changed.
     */
    public void updateUserNunByOldNumAnd(Context context, String oldNum, String newNum, String phone, int type) {
        long result = -1;
        SQLiteDatabase db = DBUtil.getDB(context);
        try {
            ContentValues initialValues = new ContentValues();

            initialValues.put("number", newNum);
            // Selection arguments are strings, so type is bound as its decimal text; type 2 gives
            // the arguments {phone, oldNum, "2"}.
            result = db.update("t_bindNumber", initialValues, 
                    "phone=? AND number=? AND type=?", 
                    new String[] { phone,oldNum,String.valueOf(type) });
        } catch (SQLException e) {
        }finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            
        }
    }

    /**
     * 按电话号码、账号和类型查询绑定账号
     * @param context
     * @param phoneNum 电话号码
     * @return
     */
    public ArrayList<BindingAccout> queryAccountByNumAndPhone(Context context, String phoneNum, String cardNum, int type) {
        // Returns null if the query throws, because the list is created only after the query
        // succeeds. Otherwise it returns a list, which is empty when no row matches phone, number
        // and type. If getDB fails, that exception is not caught here.
        ArrayList<BindingAccout> list = null;
        BindingAccout bindingAccout = null;
        ArrayList<BindingAccout> bindList = null;
        SQLiteDatabase db = DBUtil.getDB(context);
        try {
            Cursor c = null;
            try{
                c = db.query("t_bindNumber", DBConstants.TableBindPROJEDT, "phone=? AND number=? AND type=? ",
                        new String[] {phoneNum,cardNum,String.valueOf(type) }, null, null, null);
                bindingAccout = null;
                bindList = new ArrayList<BindingAccout>();
                list = bindList;
    
                // Each row from first to last becomes a BindingAccout through getBean. On an empty
                // cursor isAfterLast is already true, so the loop body never runs.
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    bindingAccout = getBean(c);
                    bindList.add(bindingAccout);
                }
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in the inner finally, before the outer finally closes the
                // database it reads from.
                if (c != null) {
                    c.close();
                }
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }  
        }
        return list;
    }
    
        /**
         * Same structure as queryAccountByNumAndPhone, but it filters only by phone and type. It
         * therefore returns every account of that type bound to the phone, or null if the query
         * throws.
         */
        public ArrayList<BindingAccout> queryAccountByNumTypeAndPhone(Context context, String phoneNum, int type) {
    
            ArrayList<BindingAccout> list = null;
            BindingAccout bindingAccout = null;
            ArrayList<BindingAccout> bindList = null;
            SQLiteDatabase db = DBUtil.getDB(context);
            try {
                Cursor c = null;
                try {
                    c = db.query("t_bindNumber", DBConstants.TableBindPROJEDT, "phone=? AND type=? ", new String[] {phoneNum,String.valueOf(type)}, null, null,
                            null);
                    bindingAccout = null;
                    bindList = new ArrayList<BindingAccout>();
                    list = bindList;
        
                    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                        bindingAccout = getBean(c);
                        bindList.add(bindingAccout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }  
            }
        
        return list;
    }
    

    /**
     * 根据该电话号码查询其绑定的所有账号
     * @param context
     * @param phoneNum 电话号码
     * @return
     */
    public ArrayList<BindingAccout> queryAccountByPhone(Context context, String phoneNum) {
        ArrayList<BindingAccout> list = null;
        BindingAccout bindingAccout = null;
        ArrayList<BindingAccout> bindList = null;
        SQLiteDatabase db = DBUtil.getDB(context);
        Cursor c = null;
        try {
            // Here the list is created before the query, so a failing query returns an empty list
            // rather than null. An exception while reading rows keeps the rows added so far.
            bindList = new ArrayList<BindingAccout>();
            list = bindList;
            c = db.query("t_bindNumber", DBConstants.TableBindPROJEDT, "phone=? ", new String[] { phoneNum }, null, null,
                    null);
            bindingAccout = null;
  
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                bindingAccout = getBean(c);
                bindList.add(bindingAccout);
            }
        } catch (Exception e) {
        } finally {
            // The cursor and the database are closed in the same finally, cursor first.
            if (c != null) {
                c.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 根据该电话号码查询类型不为0的所有绑定账号
     * @param context
     * @param phoneNum 电话号码
     * @return
     */
    public ArrayList<BindingAccout> queryGDAllAccountByPhone(Context context, String phoneNum) {
        ArrayList<BindingAccout> list = null;
        BindingAccout bindingAccout = null;
        ArrayList<BindingAccout> bindList = null;
        SQLiteDatabase db = DBUtil.getDB(context);
        Cursor c = null;
        try {
            bindList = new ArrayList<BindingAccout>();
            list = bindList;
            // The type filter is written into the SQL rather than bound as an argument. It leaves
            // out the type-0 rows, which are the ones updateAutoCharge changes.
            c = db.query("t_bindNumber", DBConstants.TableBindPROJEDT, "phone=? AND type!= 0", new String[] { phoneNum }, null, null,
                    null);
            bindingAccout = null;
  
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                bindingAccout = getBean(c);
                bindList.add(bindingAccout);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 根据登陆帐号和类型删除本身绑定帐号
     * @param context
     * @param phoneNum
     * @param userNum
     * @param type
     */
    public void deleteAccountByPhoneAndType(Context context, String phoneNum, String userNum, int type) {
        SQLiteDatabase db = DBUtil.getDB(context);
        try {
            // The argument order phone, type, userNum must match the placeholder order phone,
            // type, number in the where clause.
            db.delete("t_bindNumber", "phone=? AND type=? AND number=? " , new String[] { phoneNum, String.valueOf(type), userNum });
        } catch (Exception e1) {
            e1.printStackTrace();
        }finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Reads the current row by column name, so the projection passed by each query must contain
     * phone, number, type and paytype. A null cursor yields a BindingAccout with no fields set.
     */
    private BindingAccout getBean(Cursor c) {
        BindingAccout entity = new BindingAccout();
        if (c != null) {
            entity.phoneNum = c.getString(c.getColumnIndex("phone"));
            entity.userNumber = c.getString(c.getColumnIndex("number"));
            entity.type = c.getInt(c.getColumnIndex("type"));
            entity.autoPayType = c.getString(c.getColumnIndex("paytype"));
        }
        return entity;
    }
    
    /**
     * Sets paytype only on the type-0 row for this phone and account number, so rows of other
     * types keep their pay type. The count of changed rows is not returned.
     */
    public void updateAutoCharge(Context context,String userNum ,String phone ,String autoType) {
        long result = -1;
        SQLiteDatabase db = DBUtil.getDB(context);
        try {
            ContentValues initialValues = new ContentValues();
        
            initialValues.put("paytype", autoType);
            result = db.update("t_bindNumber", initialValues, "phone=? AND number=? AND type=0", new String[]{phone,userNum});
        } catch (SQLException e) {
        }finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            
        }
    }
    
    /**
     * The keys here must match the names getBean reads, so a row written by either insert method
     * reads back into the same four fields.
     */
    public ContentValues getVaule(BindingAccout entity) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("number", entity.userNumber);
        initialValues.put("phone", entity.phoneNum);
        initialValues.put("type", entity.type);
        initialValues.put("paytype", entity.autoPayType);
        return initialValues;
    }

}
