/*
 * Manages two fixed SQLite tables and one code table per controller, through a single shared
 * instance that borrows its database from a DBManager. insertOrUpdataControllerId records a
 * controller's name and creates its code table, insertCode replaces that table's contents with a
 * list of named codes numbered from zero, and queryBCCode reads one code back by its number.
 * insertTVCode and delTVCode keep the rows for the TV and air-conditioner control page, keyed by
 * controller id and data id. Each code-table name is the controller id with hyphens removed, plus
 * a prefix when it starts with a digit.
 */
package com.welnelor.led.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.data.equipment.HouseHolderData;

import java.util.List;

public class DBEQManager {

    public static final String CONTROLLER_TABLE_NAME = "controller_table";// 中控表
    public static final String EQ_TABLE_NAME = "tv_common_table";

    public static String FIELD_ID = "id";

    // 中控表字段
    public static final String CONTROLLER_FIELD_TYPE = "controllerid";
    public static final String CONTROLLER_FIELD_NAME = "controller_name";

    /**
     * The unique constraint on controllerid makes the REPLACE INTO in insertOrUpdataControllerId
     * overwrite the existing row for that id instead of adding a second one.
     */
    public static final String CONTROLLER_SQL = "CREATE TABLE  if not exists " + CONTROLLER_TABLE_NAME + "(" + FIELD_ID
            + " integer primary key autoincrement , " + CONTROLLER_FIELD_TYPE + " text not null , " + CONTROLLER_FIELD_NAME + " text not null , unique (" + CONTROLLER_FIELD_TYPE + "));";

    public static final String FIELD_UID = "uid";

    // 表名以数字开头时加上的前缀
    private String START = "a";

    // 电视common表字段
    public static final String EQ_FIELD_BRAND = "tv_brand";// 品牌
    public static final String EQ_FIELD_TYPENAME = "tv_typename";// 设备名
    public static final String EQ_FIELD_CONTROLNAME = "tv_controlname";// 编码名
    public static final String EQ_FIELD_BACKGROUND = "tv_background";// 背景图
    public static final String EQ_FIELD_TEXTCONTENT = "tv_textcontent";// 控制文字按钮标识
    public static final String EQ_FIELD_PICTURE = "tv_picture";// 图片按钮显示的图片

    public static final String EQ_FIELD_X = "tv_x";
    public static final String EQ_FIELD_Y = "tv_y";
    public static final String EQ_FIELD_H = "tv_h";
    public static final String EQ_FIELD_W = "tv_w";
    public static final String EQ_FIELD_VIEWCONTENT = "tv_viewcontent";
    public static final String EQ_FIELD_VIEWY = "tv_viewy";
    public static final String EQ_FIELD_VIEWH = "tv_viewh";
    public static final String EQ_FIELD_DATAID = "tv_dataid";// 电视空调页面中控控制数据ID
    public static final String EQ_FIELD_CODE = "tv_code";// 电视空调的code
    public static final String EQ_FIELD_CONTROLLERID = "tv_controllerid";// 对应中控ID
    public static final String EQ_FIELD_ANIMATIONID = "tv_animationid";// 动画ID

    /**
     * All columns are nullable text; because the pair of controller id and data id is unique, the
     * REPLACE INTO in insertTVCode swaps out the old row for the same pair.
     */
    public static final String EQ_SQL = "CREATE TABLE  if not exists " + EQ_TABLE_NAME + "(" + FIELD_ID
            + " integer primary key autoincrement , " + EQ_FIELD_BRAND + " text , " + EQ_FIELD_TYPENAME + " text , " + EQ_FIELD_CONTROLNAME + " text , " + EQ_FIELD_BACKGROUND
            + " text , " + EQ_FIELD_TEXTCONTENT + " text , " + EQ_FIELD_PICTURE + " text , " + EQ_FIELD_X + " text , " + EQ_FIELD_Y + " text , " + EQ_FIELD_H + " text , "
            + EQ_FIELD_W + " text , " + EQ_FIELD_VIEWCONTENT + " text , " + EQ_FIELD_VIEWY + " text , " + EQ_FIELD_VIEWH + " text , " + EQ_FIELD_DATAID + " text , " + EQ_FIELD_CODE
            + " text , " + EQ_FIELD_CONTROLLERID + " text , " + EQ_FIELD_ANIMATIONID + " text , unique (" + EQ_FIELD_CONTROLLERID + "," + EQ_FIELD_DATAID + "));";

    DBManager manager;


    private DBEQManager(DBManager manager) {
        this.manager = manager;
    }

    private static volatile DBEQManager mInstance = null;

    /**
     * Only the first call builds the instance; a manager passed on a later call is ignored.
     */
    public static synchronized DBEQManager newInstance(DBManager manager) {
        if (mInstance == null) {
            synchronized (DBEQManager.class) {
                if (mInstance == null) {
                    mInstance = new DBEQManager(manager);
                }
            }
        }
        return mInstance;
    }


    /**
     * 插入中控数据表，如果有则更新
     */
    public int insertOrUpdataControllerId(HouseHolderData houseHolderData) {
        // Returns -1 when the manager is missing or any step throws, otherwise the row count of
        // the controller's code table; the replace, the table creation and the count run in one
        // transaction that rolls back on failure.
        if (manager == null) {
            return -1;
        }
        SQLiteDatabase database = manager.getDatabase();
        database.beginTransaction();

        int size = 0;
        try {
            // String.valueOf turns a null name or BC into the text null, but a null BC still fails
            // when the table name is built below, so the method returns -1 and the replace is
            // rolled back.
            database.execSQL("REPLACE INTO " + CONTROLLER_TABLE_NAME + "(" + CONTROLLER_FIELD_NAME + "," + CONTROLLER_FIELD_TYPE + ") VALUES (?,?);",
                    new Object[]{String.valueOf(houseHolderData.getName()), String.valueOf(houseHolderData.getBC())});

            // Example: BC 12-ab-34 becomes 12ab34, which starts with a digit and so becomes
            // a12ab34; an empty BC makes charAt(0) throw, which the catch turns into -1.
            String tableName = houseHolderData.getBC().replace("-", "") ;
            if (Character.isDigit(tableName.charAt(0))) {
                tableName = START + tableName;
            }
            database.execSQL("CREATE TABLE  if not exists " + tableName + "(" + FIELD_ID
                    + " integer primary key autoincrement , " + DBBCCodeManager.ALLCODE_FIELD_ID + " integer not null , " + DBBCCodeManager.ALLCODE_FIELD_NAME + " text not null , " + DBBCCodeManager.ALLCODE_FIELD_CODE + " text not null);");
            // Counts rows by stepping through the cursor, so a newly created table yields 0.
            Cursor cursor = database.query(tableName, new String[]{DBBCCodeManager.ALLCODE_FIELD_ID}, null, null, null,
                    null, null);
            while (cursor.moveToNext()) {
                size++;
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            // Without this call endTransaction rolls everything back; the return in the catch
            // still runs the finally block.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            database.endTransaction();
        }
        return size;
    }

    /**
     * 插入nodeCode数据，如果有则更新
     *
     * @param mIRData 其controllerId 用来得出表名
     * @param projectList 要写入的编码列表
     * @return 是否写入成功
     */
    public synchronized boolean insertCode(String nodeCode, HouseHolderData mIRData, List<HouseHolderData> projectList) {
        // Returns false when the manager is missing or anything throws, and the transaction then
        // rolls back. The table name comes from getControllerId, not from getBC as in
        // insertOrUpdataControllerId, and the table must already exist for the delete to succeed.
        if (manager == null) {
            return false;
        }
        final SQLiteDatabase db = manager.getDatabase();
        db.beginTransaction();
        try {
            String tableName =  mIRData.getControllerId().replace("-", "");
            if (Character.isDigit(tableName.charAt(0))) {
                tableName = START + tableName;
            }
            // Clears the whole table first, so rows from an earlier list do not linger.
            db.delete(tableName, null, null);
            for (int i = 0; i < projectList.size(); i++) {
                HouseHolderData irData = projectList.get(i);
                String code = irData.getBC();
                String name = irData.getName();
                ContentValues cv = new ContentValues();
                // The list index becomes the code's id, which queryBCCode matches on; the third
                // list entry, for example, is stored under id 2.
                cv.put(DBBCCodeManager.ALLCODE_FIELD_ID, i);
                cv.put(DBBCCodeManager.ALLCODE_FIELD_CODE, code);
                cv.put(DBBCCodeManager.ALLCODE_FIELD_NAME, name);
                // insert reports a failure by returning -1 instead of throwing, so one failed row
                // stops neither the loop nor the commit.
                db.insert(tableName, null, cv);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Returns the code stored under id row in the controller's code table, or an empty string when
     * the manager is missing, nothing matches, or an SQLException occurs. controllerId must be
     * non-null and non-empty, because its first character is read and only SQLException is caught.
     */
    public synchronized String queryBCCode(String controllerId, int row) {
        if (manager == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        // The row is quoted, as in allcode_id = '2'; SQLite applies the integer column's affinity
        // to the text, so it still matches the stored integer 2.
        buffer.append(DBBCCodeManager.ALLCODE_FIELD_ID).append(" = ").append("'").append(row).append("'");
        Cursor cursor = null;
        String[] colums = new String[]{DBBCCodeManager.ALLCODE_FIELD_CODE};
        SQLiteDatabase db = manager.getDatabase();
        String result = "";
        try {
            String tableName = controllerId.replace("-", "");
            if (Character.isDigit(tableName.charAt(0))) {
                tableName = START + tableName;
            }
            cursor = db.query(tableName, colums, buffer.toString(), null, null, null, null);
            // Only one column is selected, and each matching row overwrites result, so when ids
            // repeat the last row read wins.
            while (cursor.moveToNext()) {
                int col_Num = cursor.getColumnCount();
                for (int i = 0; i < col_Num; i++) {
                    result = cursor.getString(i);
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 插入电视空调页面中控按钮控制的表
     */
    public synchronized void insertTVCode(EQCodeData itemBean) {
        // Each value passes through String.valueOf, so a null getter result is stored as the text
        // null and not as SQL NULL; an existing row with the same controller id and data id is
        // replaced.
        if (manager == null) {
            return;
        }
        SQLiteDatabase database = manager.getDatabase();
        database.execSQL("REPLACE INTO " + EQ_TABLE_NAME + "(" + EQ_FIELD_BRAND + "," + EQ_FIELD_TYPENAME + "," + EQ_FIELD_CONTROLNAME + "," + EQ_FIELD_BACKGROUND + "," + EQ_FIELD_TEXTCONTENT
                + "," + EQ_FIELD_PICTURE + "," + EQ_FIELD_X + "," + EQ_FIELD_Y + "," + EQ_FIELD_H + "," + EQ_FIELD_W + "," + EQ_FIELD_VIEWCONTENT + "," + EQ_FIELD_VIEWY + ","
                + EQ_FIELD_VIEWH + "," + EQ_FIELD_DATAID + "," + EQ_FIELD_CODE + "," + EQ_FIELD_CONTROLLERID + "," + EQ_FIELD_ANIMATIONID + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                new Object[]{String.valueOf(itemBean.getBrand()), String.valueOf(itemBean.getTypeName()), String.valueOf(itemBean.getControlName()),
                        String.valueOf(itemBean.getBackground()), String.valueOf(itemBean.getTextContent()), String.valueOf(itemBean.getPicture()),
                        String.valueOf(itemBean.getX()), String.valueOf(itemBean.getY()), String.valueOf(itemBean.getH()), String.valueOf(itemBean.getW()),
                        String.valueOf(itemBean.getViewContent()), String.valueOf(itemBean.getViewY()), String.valueOf(itemBean.getViewH()),
                        String.valueOf(itemBean.getDataId()), String.valueOf(itemBean.getCode()), String.valueOf(itemBean.getControllerId()),
                        String.valueOf(itemBean.getAnimationId())});
    }

    /**
     * Removes every row for the controller; a null id is matched as the text null, the same form
     * insertTVCode stores.
     */
    public synchronized void delTVCode(String controllerId) {
        if (manager == null) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(EQ_FIELD_CONTROLLERID).append(" = ?");
        SQLiteDatabase database = manager.getDatabase();
        database.delete(EQ_TABLE_NAME, buffer.toString(), new String[]{String.valueOf(controllerId)});
    }
}
