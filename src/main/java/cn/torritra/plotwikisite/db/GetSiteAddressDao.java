/*
 * Builds an address string from a zone code by looking up the province name and then the city name
 * through MDatabase. Each cursor is closed after its first row is read, and the shared database is
 * closed last.
 */
package cn.torritra.plotwikisite.db;

import android.content.Context;
import android.database.Cursor;

/**
 * 将_addr根据省市级china_code替换成省市级地址
 */
public class GetSiteAddressDao {
    private MDatabase myDB;
    private String zone_code;

    public GetSiteAddressDao(Context context, String zoneCode) {
        myDB = new MDatabase(context);
        this.zone_code = zoneCode;
    }

    public String getData() {
        Cursor cursorProvinces = myDB.getData(0, zone_code);
        String strProvinces;
        // An empty cursor gives an empty name instead of reading column data; MDatabase.getData
        // has already moved the cursor to its first row.
        if (cursorProvinces.getCount() > 0) {
            strProvinces = cursorProvinces.getString(cursorProvinces.getColumnIndex("name"));
        } else {
            strProvinces = "";
        }
        cursorProvinces.close();
        Cursor cursorCity = myDB.getData(1, zone_code);
        String strCity;
        if (cursorCity.getCount() > 0) {
            strCity = cursorCity.getString(cursorCity.getColumnIndex("name"));
        } else {
            strCity = "";
        }
        cursorCity.close();
        myDB.database.close();
        // Equal names are returned once rather than repeated; two failed lookups give an empty
        // string.
        return  ((strCity.equals(strProvinces)) ? strProvinces : strProvinces + strCity) ;
    }
}
