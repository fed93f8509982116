/*
 * Stores one status string per pair of user id and controller id in a SQLite table, through a
 * single shared instance that borrows its database from a DBManager. insertStatus first asks
 * checkStatus whether a non-empty status already exists for the pair, then either inserts a new
 * row or hands off to updateStatus; queryStatus reads the status back. A missing manager or an
 * empty id makes reads return the default status text and writes return -1.
 */
package com.welnelor.led.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welnelor.led.log.Debug;

public class DBAirConditionStatusManager {
    public static final String AIR_CONDITION_STATUS_TABLE_NAME = "air_condition_status_table";

    // ID
    public static String FIELD_ID = "id";
    public static final String FIELD_UID = "uid";
    public static final String AIR_CONDITION_STATUS_CONTROLLERID = "air_condition_status_controllerid";
    public static final String AIR_CONDITION_STATUS_STATUS = "air_condition_status_status";

    /**
     * The table has no unique constraint on uid and controller id, so one row per pair holds only
     * because insertStatus checks for an existing status before inserting.
     */
    public static String AIR_CONDITION_STATUS_SQL =
            "CREATE TABLE  if not exists " + AIR_CONDITION_STATUS_TABLE_NAME + "(" + FIELD_ID
                    + " integer primary key autoincrement , " + ""
                    + FIELD_UID + " text not null , "
                    + AIR_CONDITION_STATUS_CONTROLLERID + " text not null , "
                    + AIR_CONDITION_STATUS_STATUS + " text not null);";
    DBManager manager;

    private DBAirConditionStatusManager(DBManager manager) {
        this.manager = manager;
    }

    private static volatile DBAirConditionStatusManager mInstance = null;

    /**
     * Only the first call builds the instance; a manager passed on any later call is ignored.
     */
    public static synchronized DBAirConditionStatusManager newInstance(DBManager manager) {
        if (mInstance == null) {
            synchronized (DBAirConditionStatusManager.class) {
                if (mInstance == null) {
                    mInstance = new DBAirConditionStatusManager(manager);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the status of the first matching row, or the default text when the manager is
     * missing, either id is empty, no row matches, the stored status is empty, or the query throws
     * an SQLException, which is only logged.
     */
    public synchronized String queryStatus(String controllerid, String uid) {
        if (manager == null) {
            return "0|16|0|0";
        }
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(controllerid)) {
            return "0|16|0|0";
        }
        SQLiteDatabase database = manager.getDatabase();
        StringBuffer buffer = new StringBuffer();
        buffer.append(FIELD_UID).append(" = ").append("'").append("?").append("'").append(" and ")
                .append(AIR_CONDITION_STATUS_CONTROLLERID).append(" = ").append("'").append("?").append("'");
        Cursor cursor = null;
        String status = "";
        try {
            cursor = database.rawQuery("select " + AIR_CONDITION_STATUS_STATUS + " from " + AIR_CONDITION_STATUS_TABLE_NAME + " where uid=? and air_condition_status_controllerid=?", new String[]{uid, controllerid});
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getString(0);
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (SQLException e) {
            Debug.E("sql", "" + e.toString());
        }
        Debug.E("sql", "" + status);
        if (TextUtils.isEmpty(status)) {
            return "0|16|0|0";
        }
        return status;
    }

    /**
     * Returns -1 for a missing manager or an empty id and also after a fresh insert, and 1 after
     * an update. updateStatus takes uid first and controller id last, unlike this method.
     */
    public synchronized int insertStatus(String controllerid, String uid, String status) {
        if (manager == null) {
            return -1;
        }
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(controllerid)) {
            return -1;
        }
        if (checkStatus(uid, controllerid)) {
            SQLiteDatabase database = manager.getDatabase();
            ContentValues values = new ContentValues();
            values.put(FIELD_UID, uid);
            values.put(AIR_CONDITION_STATUS_STATUS, status);
            values.put(AIR_CONDITION_STATUS_CONTROLLERID, controllerid);
            database.insert(AIR_CONDITION_STATUS_TABLE_NAME, null, values);
            return -1;
        } else {
            return updateStatus(uid, status, controllerid);
        }
    }

    public int updateStatus(String uid, String status, String controllerid) {
        if (manager == null) {
            return -1;
        }
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(controllerid)) {
            return -1;
        }
        SQLiteDatabase database = manager.getDatabase();
        // Updates every row for the pair and returns 1 whether or not any row matched.
        database.execSQL("update " + AIR_CONDITION_STATUS_TABLE_NAME + " set  " + AIR_CONDITION_STATUS_STATUS + "=? where uid=? and air_condition_status_controllerid=?", new String[]{status, uid, controllerid});
        return 1;
    }

    /**
     * Returns true when no matching row has a non-empty status, so a row holding an empty string
     * counts as absent. It does not check the manager itself and relies on callers such as
     * insertStatus to do so.
     */
    public boolean checkStatus(String uid, String controllerid) {
        SQLiteDatabase database = manager.getDatabase();
        boolean status = true;
        Cursor cursor = database.rawQuery("select " + AIR_CONDITION_STATUS_STATUS + "  from " + AIR_CONDITION_STATUS_TABLE_NAME + " where uid=? and air_condition_status_controllerid=?", new String[]{uid, controllerid});
        while (cursor.moveToNext()) {
            String colon_flag = cursor.getString(0);
            if (!TextUtils.isEmpty(colon_flag)) {
                status = false;
            }
        }
        cursor.close();
        return status;
    }
}
