/*
 * Holds the process-wide SQLite database: the first getInstance call builds the helper from the
 * application context and opens a writable database, which getDatabase hands to the table
 * managers.
 */
package com.welnelor.led.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBManager{

    private static volatile DBManager mInstance;

    SQLiteDatabase database;

    private DBHelper dbHelper;

    private String START = "a";
    private int total_num = 301;

    public DBHelper getDbHelper() {
        return dbHelper;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }


    public void setDbHelper(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    private DBManager(Context context) {
        dbHelper = DBHelper.getInstance(context.getApplicationContext());
        // Opened once here; setDbHelper later swaps the helper but not this database.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 获得静态对象的时候，缓存对象
     *
     * @param context
     *            Context
     * @return DBManager 返回类型
     */
    public static synchronized DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }
}
