/*
 * Opens the SQLite file base.db at schema version 3 and builds it from the statements registered
 * in DbConfig, which onCreate runs in order. Upgrades only log the old and new version numbers.
 * T_DOWNLOAD_CACHE holds the table and column names of the download_cache table.
 */
package com.fc.base.db;

import android.app.Application;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fc.base.util.MLog;

import java.util.List;

public class BaseDatabaseHelper extends SQLiteOpenHelper {
    private final String TAG = BaseDatabaseHelper.class.getSimpleName();
	public final static String DBNAME="base.db";
	private final static int VERSION=3;
	private Application imContext;

	public BaseDatabaseHelper(Application context) {
		super(context, DBNAME , null, VERSION);
		MLog.i("db created");
		imContext=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		MLog.i("db onCreated");
		// onCreate runs only when the database file does not exist yet, so every statement must be
		// added to DbConfig before the first getReadableDatabase or getWritableDatabase call.
		List<String> sqls = DbConfig.getInitDbSqls();
		for (String sql : sqls) {
			try {
				db.execSQL(sql);
			} catch (SQLException e) {
				// A failing statement is printed and skipped, so the later statements still run.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MLog.i("old:"+oldVersion+" new:"+newVersion);
	}

	public static class T_DOWNLOAD_CACHE {
		public static final String TABLE_NAME = "download_cache";
		public static final String COL_ID = "id";
		public static final String COL_TYPE = "type";
		public static final String COL_REMOTE_PATH = "remote_path";
		public static final String COL_LOCAL_PATH = "local_path";
		public static final String COL_TEMP_PATH = "temp_path";
		public static final String COL_TOTAL_LENGTH = "total_length";
		public static final String COL_STATUS = "status";
		public static final String COL_MD5 = "md5";
		public static final String COL_DOWNLOADED_LENGTH = "downloaded_length";
	}

}
