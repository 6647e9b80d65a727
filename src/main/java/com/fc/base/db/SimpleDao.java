/*
 * Generic access to one table and its primary-key column. Subclasses map rows to objects with
 * convert and objects to column values with getColumns. All instances share one static
 * BaseDatabaseHelper, made by the first constructor call, so every DAO works on base.db. Queries
 * walk the cursor into a list. Writes use REPLACE, or update and delete keyed by the primary-key
 * value taken from getColumns.
 */
package com.fc.base.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fc.base.util.MLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SimpleDao<T, PK extends Serializable> {
    /**
     * The helper is static and created only once, so the Application passed to later constructors
     * does not change which helper is used.
     */
    protected static BaseDatabaseHelper dbHelper;
    protected Context context;
    protected String tableName;
    protected String pkName;

    public SimpleDao( Application context,String tableName,String pkName){
        this.context=context;
        this.tableName=tableName;
        this.pkName=pkName;
        if(dbHelper==null){
            dbHelper = new BaseDatabaseHelper(context);
        }
    }

    public List<T> query(String[] columns, String selection,
                         String[] selectionArgs, String groupBy,
                         String having, String orderBy) {
        return query(columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public List<T> query(String[] columns, String selection,
                         String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit) {
        Cursor cursor = dbHelper.getReadableDatabase().query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        List<T> list;
        // An empty result returns the immutable Collections.emptyList(), so callers must not add
        // to it. Otherwise each row, starting with the first, is passed to convert with the cursor
        // already on it.
        if(cursor.getCount() <= 0){
            cursor.close();
            list = Collections.emptyList();
        }else{
            list = new ArrayList<T>(cursor.getCount());
            cursor.moveToFirst();
            do{
                list.add(convert(cursor));
            }while(cursor.moveToNext());
            cursor.close();
        }

        return list;
    }

    public List<T> queryAll() {
        // Same walk as query, but with every column and no filter, grouping, order or limit.
        Cursor cursor = dbHelper.getReadableDatabase().query(tableName, null, null, null, null, null, null);
        List<T> list;
        if(cursor.getCount() <= 0){
            cursor.close();
            list = Collections.emptyList();
        }else{
            list = new ArrayList<T>(cursor.getCount());
            cursor.moveToFirst();
            do{
                list.add(convert(cursor));
            }while(cursor.moveToNext());
            cursor.close();
        }
        return list;
    }

    public long saveOrUpdate(T t) {
        ContentValues cv = getColumns(t);
        // REPLACE deletes any row that conflicts on a unique key, the primary key included, and
        // then inserts the new values. The result is the new row id, or -1 when the insert fails.
        return dbHelper.getWritableDatabase().replace(tableName, null, cv);
    }

    /**
     * All rows are written in one transaction and true is returned. If any row fails, the
     * exception is logged, the whole batch rolls back, because setTransactionSuccessful is never
     * reached, and false is returned.
     */
    public synchronized boolean saveOrUpdate(List<T> list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (T t : list) {
                ContentValues cv = getColumns(t);
                db.replaceOrThrow(tableName, null, cv);
            }

            db.setTransactionSuccessful();
            return true;
        } catch (Exception ex) {
            MLog.e(ex);
        } finally {
            db.endTransaction();
        }
        return false;
    }

    public T get(PK pk) {
        T res = null;
        Cursor cursor = null;
        try {
            // The key is bound as text by string concatenation, so a Long 7 becomes "7". If
            // several rows match, only the first is converted. Any error is logged and gives null.
            cursor = dbHelper.getReadableDatabase().query(tableName, null, pkName + "=?",
                    new String[]{"" + pk}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                res = convert(cursor);
            }
        } catch (Exception e) {
            MLog.e(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return res;
    }


    public void update(T t) {
        // getColumns must put the primary key under pkName, because that value, turned into text,
        // is what selects the row to change.
        ContentValues cv = getColumns(t);
        dbHelper.getWritableDatabase()
                .update(tableName, cv, pkName + "=?", new String[]{"" + cv.get(pkName)});
    }

    public void remove(T t) {
        ContentValues cv = getColumns(t);
        dbHelper.getWritableDatabase().delete(tableName, pkName + "=?", new String[]{"" + cv.get(pkName)});

    }

    public void remove(String columnName, PK... pks) {
        // Builds an IN clause with one placeholder per key. For three keys the clause becomes
        // columnName followed by " in (?,?,?)" once the trailing comma is trimmed.
        StringBuffer sql = new StringBuffer(columnName + " in (");
        String[] args = new String[pks.length];
        for (int i = 0; i < pks.length; i++) {
            sql.append("?,");
            args[i] = "" + pks[i];
        }
        // With no keys the loop appends nothing, so the trim is skipped to keep the opening
        // parenthesis.
        if (pks.length > 0) {
            sql.deleteCharAt(sql.length() - 1);
        }
        sql.append(")");
        dbHelper.getWritableDatabase().delete(tableName, sql.toString(), args);
    }

    public void removeAll() {
        // Deletes every row of this table; the table itself stays.
        dbHelper.getWritableDatabase().delete(tableName, null, null);
    }


    /**
     * Called with the cursor on one row. It must read only that row and must not move the cursor,
     * because query advances it between calls.
     */
    public abstract T convert(Cursor cursor);

    public abstract ContentValues getColumns(T t);

    // 执行nonSelect 操作
    public void exec(String sql) {
        dbHelper.getWritableDatabase().execSQL(sql);
    }
    public void exec(String sql,Object bindArgs[]) {
        dbHelper.getWritableDatabase().execSQL(sql, bindArgs);
    }

}
