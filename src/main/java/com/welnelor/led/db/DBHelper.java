/*
 * Defines the app's SQLite schema and creates it through one process-wide SQLiteOpenHelper. Five
 * situation tables are declared here, and the other create statements come from the manager
 * classes' SQL constants. The framework calls onCreate on first open and calls onUpgrade when the
 * stored version is below DB_VERSION. Both methods run the full list of create statements.
 */
package com.welnelor.led.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single open helper for the "welnelor_db" database. onCreate and onUpgrade run the same "if not
 * exists" create statements, so running either twice is harmless.
 */
public class DBHelper extends SQLiteOpenHelper
{
    /**
     * Holds the one helper for the process. It is volatile so that a thread reading it outside the
     * lock sees a fully built object.
     */
    static volatile DBHelper mInstance;

    private static final String DB_NAME = "welnelor_db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file and calls
     * onUpgrade when the stored one is lower. The drop step in onUpgrade tests the literal 25,
     * which equals this value.
     */
    private static final int DB_VERSION = 25;
    /**
     * Each situation table has only text columns besides the autoincrement key, and none is not
     * null, so rows with missing values are accepted.
     */
    private static final String SITUATION_POSITION_TABLE_SQL = "CREATE TABLE  if not exists situation_position_table(id integer primary key autoincrement"
            + " , position text"
            + " , uid text"
            + " , situation_id text"
            + " );";

    private static final String SITUATION_TABLE_SQL = "CREATE TABLE  if not exists situation_table(id integer primary key autoincrement"
            + " , situation_id text"
            + " , situation_name text"
            + " , uid text"
            + " );";

    private static final String SITUATION_EQ_TABLE_SQL = "CREATE TABLE  if not exists situation_eq_table(id integer primary key autoincrement"
            + " , situation_eq_time text"
            + " , situation_eq_bc_code text"
            + " , situation_eq_name text"
            + " , situation_id text"
            + " , situation_position text"
            + " , uid text"
            + " , situation_eq_mac_address text"
            + " );";

    private static final String SITUATION_ICG_TABLE_SQL = "CREATE TABLE  if not exists situation_icg_table(id integer primary key autoincrement"
            + " , situation_icg_time text"
            + " , situation_icg_mode text"
            + " , situation_icg_strength text"
            + " , situation_icg_ct text"
            + " , situation_icg_r text"
            + " , situation_icg_g text"
            + " , situation_icg_b text"
            + " , situation_icg_name text"
            + " , situation_id text"
            + " , situation_position text"
            + " , uid text"
            + " , situation_icg_mac_address text"
            + " );";

    /**
     * The table this creates is situation_scheduler_table, and queries must use that name.
     */
    private static final String SITUATION_SCHEDULE_TABLE_SQL = "CREATE TABLE  if not exists situation_scheduler_table(id integer primary key autoincrement"
            + " , situation_id text"
            + " , situation_scheduler_id text"
            + " , situation_scheduler_start_time text"
            + " , situation_scheduler_period text"
            + " , situation_scheduler_state text"
            + " , situation_scheduler_name text"
            + " , uid text"
            + " );";
    private DBHelper(Context context)
    {
        // A null cursor factory gives the platform's default cursors.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Being static synchronized, the method already holds the DBHelper.class lock that the inner
     * block takes again. Only the first call's context is kept; contexts passed later are ignored.
     */
    public static synchronized DBHelper getInstance(Context context)
    {
        if (mInstance == null)
        {
            synchronized (DBHelper.class)
            {
                if (mInstance == null)
                {
                    mInstance = new DBHelper(context);
                }
            }
        }

        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Statements run in order and the first SQLException is rethrown, so the open fails and
        // no partly built database is kept.
        try
        {
            db.execSQL(DBICGManager.ICG_INFO_SQL);
            db.execSQL(DBHouseHoldManager.HOUSE_HOLD_EQ_KEY_NAME_SQL);
            db.execSQL(DBICGVersionManager.VERSION_SQL);
            db.execSQL(SITUATION_POSITION_TABLE_SQL);
            db.execSQL(SITUATION_TABLE_SQL);
            db.execSQL(SITUATION_EQ_TABLE_SQL);
            db.execSQL(SITUATION_ICG_TABLE_SQL);
            db.execSQL(SITUATION_SCHEDULE_TABLE_SQL);
            db.execSQL(DBICGManager.ICG_LIGHT_NAME_SQL);
            db.execSQL(DBEQManager.EQ_SQL);
            db.execSQL(DBHouseHoldManager.HOUSE_HOLD_SQL);
            db.execSQL(DBEQManager.CONTROLLER_SQL);
            db.execSQL(DBAirConditionStatusManager.AIR_CONDITION_STATUS_SQL);
        } catch (SQLException e)
        {
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        try
        {
            // Databases stored below version 25 lose icg_info_table and all its rows here, before
            // the create statements run.
            if (oldVersion < 25)
            {
                db.execSQL("drop table if exists icg_info_table");
            }

            // Existing tables are skipped by "if not exists", so a column added to one of these
            // statements never reaches a table that is already there.
            db.execSQL(DBICGManager.ICG_INFO_SQL);
            db.execSQL(DBHouseHoldManager.HOUSE_HOLD_EQ_KEY_NAME_SQL);
            db.execSQL(DBICGVersionManager.VERSION_SQL);
            db.execSQL(SITUATION_POSITION_TABLE_SQL);
            db.execSQL(SITUATION_TABLE_SQL);
            db.execSQL(SITUATION_EQ_TABLE_SQL);
            db.execSQL(SITUATION_ICG_TABLE_SQL);
            db.execSQL(SITUATION_SCHEDULE_TABLE_SQL);
            db.execSQL(DBICGManager.ICG_LIGHT_NAME_SQL);
            db.execSQL(DBEQManager.EQ_SQL);
            db.execSQL(DBHouseHoldManager.HOUSE_HOLD_SQL);
            db.execSQL(DBEQManager.CONTROLLER_SQL);
            db.execSQL(DBAirConditionStatusManager.AIR_CONDITION_STATUS_SQL);
        } catch (SQLException e)
        {
            throw e;
        }

    }

}
