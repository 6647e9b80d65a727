/*
 * Maps ReportItem objects to and from rows of the SQLite table "report" through the SimpleDao
 * base, keyed by the id column. getColumns turns an item into ContentValues for writing, and
 * convert reads the cursor's current row back into an item. The table built by getInitSql must
 * exist before either method is used.
 */
package com.fc.correctedu.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.fc.base.db.SimpleDao;
import com.fc.base.util.MLog;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.ReportItem;

public class ReportItemDao extends SimpleDao<ReportItem, String> {

	public ReportItemDao(){
		super(CorrectApplication.getInstance(), TABLE_NAME, COLUMN_ID);
	}
	
	private static final String TABLE_NAME = "report";
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_PATH = "path";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_TYPE = "type";
	

	@Override
	public ContentValues getColumns(ReportItem t) {
		if(t == null) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, t.getId());
		values.put(COLUMN_PATH, t.getFilePath());
		values.put(COLUMN_TIME, t.getTime());
		values.put(COLUMN_TYPE, t.getType());
		return values;
	}

	@Override
	public ReportItem convert(Cursor c) {
		// A null cursor, or one with no rows, returns null instead of an item.
		if(c == null || c.getCount() == 0) {
			return null;
		}
		
		ReportItem item = null;
		try{
			item = new ReportItem();
			item.setFilePath(c.getString(c.getColumnIndex(COLUMN_PATH)));
			item.setTime(c.getString(c.getColumnIndex(COLUMN_TIME)));
			item.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
			item.setType(c.getInt(c.getColumnIndex(COLUMN_TYPE)));
		}catch(Exception e){
			MLog.e(e);
			item = null;
		}
		return item;
	}

	public static String getInitSql(){
		return "CREATE TABLE "+TABLE_NAME+" ("+COLUMN_ID+"  TEXT PRIMARY KEY,"+COLUMN_TYPE+" INTEGER,"+COLUMN_PATH+" TEXT,"+COLUMN_TIME+" TEXT);";
	}
}
