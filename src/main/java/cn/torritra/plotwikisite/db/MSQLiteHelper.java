/*
 * Opens the region database through SQLiteOpenHelper. onCreate makes the single app table on first
 * open, and onUpgrade leaves existing data untouched.
 */
package cn.torritra.plotwikisite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 省市县数据库的打开与建表：表 app(code 行政区划代码, name 名称, rank 级别 1省 2市 3县)
 */
public class MSQLiteHelper extends SQLiteOpenHelper {

	public MSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS app (code TEXT, name TEXT, rank TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
