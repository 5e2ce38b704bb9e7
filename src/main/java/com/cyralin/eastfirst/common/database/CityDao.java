/*
 * Reads city rows from the city table, opened through CityDbHelper, and turns them into CityModel
 * objects. One shared instance, created lazily from the application context, serves two reads: a
 * scan of every row and a lookup by name. Each read gets the helper, opens the database and runs
 * one query. It builds models from the cursor, then closes the cursor and the helper in a finally
 * block. A failure gives an empty or partial list, or null, instead of an exception.
 */
package com.cyralin.eastfirst.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyralin.eastfirst.common.domain.model.CityModel;

import java.util.ArrayList;
import java.util.List;

public class CityDao {

    public static final String DB_NAME = "city.db";
    private static final String TABLE_NAME = "city";

    /**
     * Created at most once by getInstance. The null checks outside and inside the lock keep two
     * threads from both constructing it.
     */
    public static CityDao instance = null;

    /**
     * Only the application context is stored, so the singleton never keeps a caller's activity
     * alive.
     */
    private Context appContext;

    private CityDao(Context context) {
        this.appContext = context;
    }

    public static CityDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CityDao.class) {
                if (instance == null) {
                    instance = new CityDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获取所有的城市
     */
    public List<CityModel> getAllCities() {
        List<CityModel> cities = new ArrayList<CityModel>();
        SQLiteDatabase dbConnection = null;
        CityDbHelper mCityDbHelper = null;
        Cursor cursor = null;
        try {
            mCityDbHelper = CityDbHelper.getInstance(appContext);
            dbConnection = mCityDbHelper.openDatabase();
            String sql = "SELECT * from " + TABLE_NAME;
            cursor = dbConnection.rawQuery(sql, null);
            CityModel cityModel;
            // Columns are read by position, so this depends on the table's column order. The
            // constructor takes firstpy before allpy and allfirstpy, which differs from the column
            // order 2, 3, 4.
            while (cursor.moveToNext()) {
                String cityname = cursor.getString(0);
                String number = cursor.getString(1);
                String allpy = cursor.getString(2);
                String allfirstpy = cursor.getString(3);
                String firstpy = cursor.getString(4);
                cityModel = new CityModel(cityname, number, firstpy, allpy,
                        allfirstpy);
                cities.add(cityModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The helper is closed only when openDatabase returned a connection.
            if (dbConnection != null && mCityDbHelper != null) {
                mCityDbHelper.close();
            }
        }
        return cities;
    }

    /**
     * Returns null for a null or empty name, for a name with no matching row, or if anything
     * throws.
     */
    public CityModel queryCity(String cityname) {
        CityModel cityModel = null;
        if (TextUtils.isEmpty(cityname)) {
            return null;
        }
        try {
            // The name without its suffix is tried first. For example, "长沙市" is looked up as "长沙",
            // and "长沙市" itself is tried only when no row matches.
            cityModel = queryCityByName(stripCitySuffix(cityname));
            if (cityModel == null) {
                cityModel = queryCityByName(cityname);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cityModel = null;
        }
        return cityModel;
    }

    //去掉市或者县
    private String stripCitySuffix(String cityname) {
        if (cityname.contains("市")) {
            String[] citynames = cityname.split("市");
            cityname = citynames[0];
        } else if (cityname.contains("县")) {
            String[] citynames = cityname.split("县");
            cityname = citynames[0];
        }
        return cityname;
    }

    private CityModel queryCityByName(String cityname) {
        SQLiteDatabase dbConnection = null;
        CityDbHelper mCityDbHelper = null;
        CityModel cityModel = null;
        Cursor cursor = null;
        try {
            mCityDbHelper = CityDbHelper.getInstance(appContext);
            dbConnection = mCityDbHelper.openDatabase();
            // The name is bound as a parameter, so it must equal a stored cityname exactly.
            String sql = "SELECT * from " + TABLE_NAME + " where cityname=?";
            cursor = dbConnection.rawQuery(sql, new String[]{cityname});
            // Only the first matching row is used, and with no match the method returns null.
            // Columns are looked up by name here, unlike in getAllCities.
            if (cursor.moveToFirst()) {//准确匹配上
                String cityname1 = cursor.getString(cursor.getColumnIndex("cityname"));
                String number = cursor.getString(cursor
                        .getColumnIndex("number"));
                String allpy = cursor.getString(cursor.getColumnIndex("allpy"));
                String allfirstpy = cursor.getString(cursor
                        .getColumnIndex("allfirstpy"));
                String firstpy = cursor.getString(cursor
                        .getColumnIndex("firstpy"));
                cityModel = new CityModel(cityname1, number, firstpy, allpy,
                        allfirstpy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbConnection != null && mCityDbHelper != null) {
                mCityDbHelper.close();
            }
        }
        return cityModel;
    }
}
