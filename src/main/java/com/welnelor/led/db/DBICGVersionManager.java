/*
 * Keeps the latest firmware update descriptions, one UpdateData per row, in the dl_update_version
 * table of the DBManager database. updateICGVersionDatas replaces the whole table in one
 * transaction, getICGVersionDatas reads it back into a map keyed by light type, and
 * deleteICGVersionDatas empties it. All three do nothing when the manager is null, in which case
 * the reader returns null.
 */
package com.welnelor.led.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnelor.led.data.icg.UpdateData;
import com.welnelor.led.log.Debug;

import java.util.HashMap;
import java.util.Map;

public class DBICGVersionManager {

    // 表名
    public static final String UPDATE_VERSION_TABLE = "dl_update_version";
    public static final String U_V_LIGHT_TYPE = "uv_light_type";
    public static final String U_V_NEW_VERSION = "uv_new_version";
    public static final String U_V_LENGTH="uv_length";
    public static final String U_V_START="uv_start";
    public static final String U_V_END="uv_end";
    public static final String U_V_CRC="uv_CRC";

    public static String FIELD_ID = "id";

    // 版本信息表语句
    public static final String VERSION_SQL = "CREATE TABLE if not exists "
            + UPDATE_VERSION_TABLE + "(" + FIELD_ID + " integer primary key autoincrement , " + U_V_LIGHT_TYPE
            + " text  , " + U_V_NEW_VERSION + " text  ,"
            + U_V_LENGTH+ " text  ,"
            + U_V_START+ " text  ,"
            + U_V_END+ " text  ,"
            + U_V_CRC+ " text  ,"
            + "unique (" + FIELD_ID + "));";

    /**
     * 数据库操作类
     */
    DBManager manager;

    /**
     * 这是缓存数据库对象
     *
     * @param manager
     */
    private DBICGVersionManager(DBManager manager) {
        this.manager = manager;
    }

    private static volatile DBICGVersionManager mInstance;

    /**
     * Returns the one cached instance; only the manager of the first call is kept.
     */
    public static synchronized DBICGVersionManager newInstance(DBManager manager) {
        if (mInstance == null) {
            synchronized (DBICGVersionManager.class) {
                if (mInstance == null) {
                    mInstance = new DBICGVersionManager(manager);
                }
            }
        }
        return mInstance;
    }

    public void deleteICGVersionDatas() {
        if (manager == null) {
            return;
        }
        SQLiteDatabase db = manager.getDatabase();
        String sql = "delete from  '" + UPDATE_VERSION_TABLE + "'";
        db.execSQL(sql);
    }

    /**
     * Clears the table and inserts each map value within one transaction; if anything throws, it
     * is logged and the transaction rolls back, so the previous rows stay. Map keys are not
     * stored, and the reader rebuilds them from each value's light type.
     */
    public void updateICGVersionDatas(Map<String, UpdateData> mapData) {
        if (manager == null) {
            return;
        }
        SQLiteDatabase db = manager.getDatabase();
        db.beginTransaction();
        try {
            String sql = "delete from  '" + UPDATE_VERSION_TABLE + "'";
            db.execSQL(sql);
            for (Map.Entry<String, UpdateData> temp : mapData.entrySet()) {
                UpdateData data = temp.getValue();
                ContentValues values = new ContentValues();
                values.put(U_V_LIGHT_TYPE, data.getLighttype());
                values.put(U_V_NEW_VERSION, data.getNewversion());
                // The length is stored as decimal text, e.g. 20480 becomes "20480", and read back
                // with Long.valueOf.
                values.put(U_V_LENGTH, "" + data.getLength());
                values.put(U_V_START, data.getStart());
                values.put(U_V_END, data.getEnd());
                values.put(U_V_CRC, data.getCRC());
                db.insert(UPDATE_VERSION_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            Debug.E("new sql","update version"+e);
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
        Debug.E("new sql","update version");
    }

    /**
     * Returns null when the manager is null but an empty map when the table is empty. Rows sharing
     * a light type overwrite each other, so the map holds the last row read for each type.
     */
    public HashMap<String, UpdateData> getICGVersionDatas() {
        if (manager == null) {
            return null;
        }
        HashMap<String, UpdateData> results = new HashMap<String, UpdateData>();
        String sql = "select " + U_V_LIGHT_TYPE + "," + U_V_NEW_VERSION+"," + U_V_LENGTH+","+ U_V_START+","+ U_V_END+","+ U_V_CRC
                + " from " + UPDATE_VERSION_TABLE;
        SQLiteDatabase db = manager.getDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                UpdateData data =new UpdateData(cursor.getString(0),cursor.getString(1), Long.valueOf(cursor.getString(2)),
                        cursor.getString(3),cursor.getString(4),cursor.getString(5));
                results.put(data.getLighttype(), data);
            }
        }
        finally {
            // Closing in finally also covers Long.valueOf throwing on a length that is not a
            // number.
            cursor.close();
        }
        Debug.E("new sql","update version"+results);
        return results;
    }
}
