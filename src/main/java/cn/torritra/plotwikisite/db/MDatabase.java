/*
 * Opens the City database for reading and finds names in its app table by matching code prefixes.
 * Rank 0 matches the first two characters of a zone code against province rows. Rank 1 matches the
 * first four against city rows, and rank 2 matches the first six against county rows.
 */
package cn.torritra.plotwikisite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

public class MDatabase extends MSQLiteHelper {
	// 数据库名称
	public static final String DATABASE_NAME = "City";
	// 数据库版本
	public static final int DATABASE_VERSION = 1;
	// 数据库表
	private String sqlTables = "app";
	/**
	 * Public so GetSiteAddressDao can close the connection once its lookups are done.
	 */
	public SQLiteDatabase database;
	private SQLiteQueryBuilder sqb;

	public MDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		database = getReadableDatabase();
		sqb = new SQLiteQueryBuilder();
		sqb.setTables(sqlTables);
	}

	//rank 等级,0省级,1市级,2县级
	public Cursor getData(int rank, String zone_code) {
        Cursor cursor = null ;
		switch (rank) {
			case 0:
                // zone_code needs at least two characters here, four for rank 1 and six for rank
                // 2, or substring throws. For example, "440106" gives "44" at this rank and "4401"
                // at rank 1.
                String provinceCode = zone_code.substring(0, 2) ;
                String[] sArgsProvince = new String[] { provinceCode };
				String[] sqlSelectProvince = { "name" };
				// The table's rank column is one higher than the method's rank: method rank 0 asks
				// for rows with rank '1'.
				String selectionProvince = "substr(code,1,2)=? and rank='1'";
				cursor = sqb.query(database, sqlSelectProvince, selectionProvince, sArgsProvince, null, null, null);
				break;
			case 1:
                String cityCode = zone_code.substring(0, 4) ;
                String[] sArgsCity = new String[] { cityCode };
				String[] sqlSelectCity = { "name" };
				String selectionCity = "substr(code,1,4)=? and rank='2'";
				cursor = sqb.query(database, sqlSelectCity, selectionCity, sArgsCity, null, null, null);
				break;
			case 2:
                String countyCode = zone_code.substring(0, 6) ;
                String[] sArgs = new String[] { countyCode };
				String[] sqlSelectCounty = { "code", "name" };
				String selectionCounty = "substr(code,1,6)=? and rank='3'";
				cursor = sqb.query(database, sqlSelectCounty, selectionCounty, sArgs, null, null, null);
				break;
		}
		// With a rank outside 0 to 2, cursor stays null and this call throws a
		// NullPointerException.
		cursor.moveToFirst();
		return cursor;
	}
}
