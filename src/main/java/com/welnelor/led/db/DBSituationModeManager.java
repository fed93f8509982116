/*
 * Persists each user's situation setup in SQLite tables reached through the shared DBManager. The
 * tables hold situation rows, their ICG-light and plain-equipment members tagged with a situation
 * id and a position, situation schedulers, and a situation position list. Writing follows a
 * replace pattern: an init method first deletes every row carrying the uid, then inserts the new
 * set. Reading rebuilds the beans from those rows, and getSituationItemData re-merges both member
 * tables for each situation and sorts them by stored position. Every database method does nothing,
 * or returns an empty result or -1, when the manager is null or the uid is empty.
 */
package com.welnelor.led.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welnelor.led.bean.project.situation.S_Equipment_Bean;
import com.welnelor.led.bean.project.situation.S_ICG_Light_Bean;
import com.welnelor.led.data.scheduler.SchedulerData;
import com.welnelor.led.data.situation.SituationInfoData;
import com.welnelor.led.data.situation.SituationItemData;
import com.welnelor.led.data.situation.SituationPositionData;
import com.welnelor.led.log.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single shared instance, obtained through newInstance. It keeps no cached rows, so every read
 * goes to the database and sees the result of every earlier write.
 */
public class DBSituationModeManager {

    /**
     * One row per situation per user, holding only the situation id and name; the members live in
     * the ICG and equipment tables.
     */
    public static final String SITUATION_TABLE = "situation_table";
    /**
     * Shared prefix with the autoincrement primary key. It ends in a comma, so it is valid SQL
     * only after the matching *_TABLE_SQL constant appends the remaining columns; the other tables
     * build their statements the same way.
     */
    private static final String CREATE_SITUATION_TABLE = "CREATE TABLE  if not exists " + SITUATION_TABLE + "(" +
            "id integer primary key autoincrement , ";
    /**
     * The autoincrement key, which the delete methods read so they can remove rows one id at a
     * time.
     */
    public static final String ID = "id";
    public static final String SITUATION_ID = "situation_id";
    public static final String SITUATION_NAME = "situation_name";
    /**
     * Every query and delete in this class filters on this user id column, and all five tables use
     * the same column name "uid".
     */
    public static final String SITUATION_UID = "uid";
    /**
     * Complete CREATE TABLE IF NOT EXISTS statement. Because of IF NOT EXISTS, running it against
     * an existing table leaves the table and its rows unchanged.
     */
    public static final String SITUATION_TABLE_SQL = CREATE_SITUATION_TABLE + "situation_id text , situation_name text , uid text );";

    /**
     * ICG light members of a situation, one row per light per situation.
     */
    public static final String SITUATION_ICG_TABLE = "situation_icg_table";
    private static final String CREATE_SITUATION_ICG_TABLE = "CREATE TABLE  if not exists " + SITUATION_ICG_TABLE + "(" +
            "id integer primary key autoincrement , ";
    public static final String SITUATION_ICG_MODE = "situation_icg_mode";
    public static final String SITUATION_ICG_STRENGTH_SCALE = "situation_icg_strength";
    public static final String SITUATION_ICG_CT_SCALE = "situation_icg_ct";
    public static final String SITUATION_ICG_R = "situation_icg_r";
    public static final String SITUATION_ICG_G = "situation_icg_g";
    public static final String SITUATION_ICG_B = "situation_icg_b";
    public static final String SITUATION_ICG_DELAY_TIME = "situation_icg_time";
    /**
     * Same column name as SITUATION_ID in the situation table. A member row is tied to its
     * situation only by this matching string; no foreign key is declared.
     */
    public static final String SITUATION_ICG_SITUATION_ID = "situation_id";
    public static final String SITUATION_ICG_NAME = "situation_icg_name";
    public static final String SITUATION_ICG_MAC_ADDRESS = "situation_icg_mac_address";
    public static final String SITUATION_ICG_UID = "uid";
    /**
     * Index of the light in its situation's mixed ICG/equipment list. It shares one numbering with
     * SITUATION_EQUIPMENT_POSITION, so rows from both tables can be merged back into one order.
     */
    public static final String SITUATION_ICG_POSITION = "situation_position";
    /**
     * Every column except id is declared text. Mode, scale, R, G, B and delay values therefore
     * come back as strings, and any numeric ordering, such as on the position, happens in Java
     * after parsing.
     */
    public static final String SITUATION_ICG_TABLE_SQL = CREATE_SITUATION_ICG_TABLE + SITUATION_ICG_DELAY_TIME +
            " text , " + SITUATION_ICG_MODE + " text , " + SITUATION_ICG_STRENGTH_SCALE + " text , " + SITUATION_ICG_CT_SCALE +
            " text , " + SITUATION_ICG_R + " text , " + SITUATION_ICG_G + " " + "text , " + SITUATION_ICG_B + " text , " +
            SITUATION_ICG_NAME + " text , " + SITUATION_ICG_SITUATION_ID + " text , " + SITUATION_ICG_POSITION +
            " text , " + SITUATION_ICG_UID + " text , " + SITUATION_ICG_MAC_ADDRESS + " text );";

    /**
     * Plain equipment members of a situation, the counterpart of the ICG table with fewer columns.
     */
    public static final String SITUATION_EQUIPMENT_TABLE = "situation_eq_table";
    private static final String CREATE_SITUATION_EQUIPMENT_TABLE = "CREATE TABLE  if not exists " + SITUATION_EQUIPMENT_TABLE + "(" +
            "id integer primary key autoincrement , ";
    public static final String SITUATION_EQUIPMENT_SITUATION_ID = "situation_id";
    public static final String SITUATION_EQUIPMENT_NAME = "situation_eq_name";
    public static final String SITUATION_EQUIPMENT_BC_CODE = "situation_eq_bc_code";
    public static final String SITUATION_EQUIPMENT_DELAY_TIME = "situation_eq_time";
    public static final String SITUATION_EQUIPMENT_MAC_ADDRESS = "situation_eq_mac_address";
    public static final String SITUATION_EQUIPMENT_UID = "uid";
    public static final String SITUATION_EQUIPMENT_POSITION = "situation_position";
    /**
     * The reads name their columns explicitly in each select, so the column order in this
     * statement does not affect them.
     */
    public static final String SITUATION_EQUIPMENT_TABLE_SQL = CREATE_SITUATION_EQUIPMENT_TABLE + SITUATION_EQUIPMENT_DELAY_TIME +
            " text , " + SITUATION_EQUIPMENT_BC_CODE + " text , " + SITUATION_EQUIPMENT_NAME + " text , " +
            SITUATION_EQUIPMENT_SITUATION_ID + " text , " + SITUATION_EQUIPMENT_POSITION + " text , " +
            SITUATION_EQUIPMENT_UID + " text , " + SITUATION_EQUIPMENT_MAC_ADDRESS + " text );";

    /**
     * Source of the SQLiteDatabase for every operation; it is set by the constructor, and each
     * method checks it for null before use.
     */
    DBManager manager;

    /**
     * The one shared instance, created by the first newInstance call that finds it null.
     */
    private static volatile DBSituationModeManager mInstance;

    /**
     * The method is synchronized on the class and the inner block takes the same lock, so
     * concurrent callers still create only one instance. The dbManager argument is used only by
     * the call that creates the instance; later calls return that instance and ignore their
     * argument, even a null one.
     */
    public static synchronized DBSituationModeManager newInstance(DBManager dbManager) {
        if (mInstance == null) {
            synchronized (DBSituationModeManager.class) {
                if (mInstance == null) {
                    mInstance = new DBSituationModeManager(dbManager);
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so instances come only from newInstance.
     */
    private DBSituationModeManager(DBManager dbManager) {
        manager = dbManager;
    }

    /**
     * 删除用户对应的一键SITUATION数据
     * delete simple situation data by user id
     *
     * @param uid user id
     */
    public void deleteSimpleSituationData(String uid) {
        // Removes every situation row for uid inside one transaction. It first collects the
        // matching ids and closes the cursor, then deletes row by row with both uid and id in the
        // where clause. An empty or null uid skips the database entirely.
        if (manager != null && !TextUtils.isEmpty(uid)) {
            Debug.E("db  situation", " simple lai le 1");
            SQLiteDatabase database = manager.getDatabase();
            database.beginTransaction();
            try {
                List<Integer> idList = new ArrayList<>();
                String sql = "select " + ID + " from " + SITUATION_TABLE + " where " + SITUATION_UID + "=?";
                Cursor cursor = database.rawQuery(sql, new String[]{uid});
                // Only the id column is selected, so each value is read with getInt(0).
                while (cursor.moveToNext()) {
                    Debug.E("db  situation", " simple lai le 2");
                    idList.add(cursor.getInt(0));
                }
                Debug.E("db  situation", " simple lai le 3");
                cursor.close();
                String delSql;
                for (Integer id : idList) {
                    delSql = "delete from " + SITUATION_TABLE + " " + " where " + SITUATION_UID + "=? and " + ID + "=?";
                    // The bind array holds strings, so the integer id is turned into its text
                    // form; id 12, for example, binds as "12".
                    database.execSQL(delSql, new String[]{uid, id + ""});
                }
                Debug.E("db  situation", " simple lai le 4");
                // Reached only if the select and every delete succeeded. Otherwise the exception
                // skips this line and endTransaction rolls back all deletes, leaving the user's
                // rows as they were.
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                // Runs on success and failure alike. It commits or rolls back depending on whether
                // setTransactionSuccessful was reached.
                database.endTransaction();
            }
            Debug.E("db  situation", " simple lai le 5");
        }
    }

    /**
     * 插入用户对应的一键SITUATION数据
     * insert simple situation data by user id
     *
     * @param list situation list 一键SITUATION集合
     * @param uid  user id 用户ID
     */
    public void insertSimpleSituationData(List<SituationItemData> list, String uid) {
        // Adds one row per item holding only its situation id and name; members are written
        // separately by insertSituationItemData. All inserts share one transaction, so any
        // failure, including a null list that throws at the loop, leaves no rows from this call.
        // Duplicates are not checked: two calls without a delete in between store each situation
        // twice.
        if (manager != null && !TextUtils.isEmpty(uid)) {
            SQLiteDatabase database = manager.getDatabase();
            database.beginTransaction();
            try {
                for (SituationItemData data : list) {
                    ContentValues values = new ContentValues();
                    values.put(SITUATION_ID, data.getSituationId());
                    values.put(SITUATION_NAME, data.getSituationName());
                    values.put(SITUATION_UID, uid);
                    database.insert(SITUATION_TABLE, null, values);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * 获取用户对应的一键SITUATION数据
     * get simple situation data by user id
     *
     * @param uid user id 用户ID
     * @return situation list 一键SITUATION集合
     */
    public List<SituationItemData> getSimpleSituationData(String uid) {
        // Never returns null. The list is empty when the manager is null, the uid is empty or no
        // rows match. If the query throws, the rows read before the exception are returned. The
        // select has no ORDER BY, so rows come back in whatever order SQLite yields.
        List<SituationItemData> dataList = new ArrayList<>();
        if (manager != null && !TextUtils.isEmpty(uid)) {
            try {
                SQLiteDatabase database = manager.getDatabase();
                String sql = "select " + SITUATION_ID + "," + SITUATION_NAME + " from " + SITUATION_TABLE + " where " +
                        SITUATION_UID + "=?";
                Cursor cursor = database.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    SituationItemData data = new SituationItemData();
                    // Column 0 is the situation id and column 1 the name, matching the select
                    // list.
                    data.setSituationId(cursor.getString(0));
                    data.setSituationName(cursor.getString(1));
                    dataList.add(data);
                }
                cursor.close();
            } catch (Exception e) {
            }
        }
        return dataList;
    }

    /**
     * 删除用户对应的一键ICG数据
     * delete situation icg data by user id
     *
     * @param uid user id 用户ID
     */
    public void deleteSituationICGData(String uid) {
        // Uses the same select-then-delete-by-id transaction as deleteSimpleSituationData, applied
        // to the ICG member rows of all the user's situations.
        if (manager != null && !TextUtils.isEmpty(uid)) {
            SQLiteDatabase database = manager.getDatabase();
            database.beginTransaction();
            try {
                List<Integer> idList = new ArrayList<>();
                String sql = "select " + ID + " from " + SITUATION_ICG_TABLE + " where " + SITUATION_ICG_UID + "=?";
                Cursor cursor = database.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    idList.add(cursor.getInt(0));
                }
                cursor.close();
                String delSql;
                for (Integer id : idList) {
                    delSql = "delete from " + SITUATION_ICG_TABLE + "  where " + SITUATION_ICG_UID + "=? and " + ID
                            + "=?";
                    database.execSQL(delSql, new String[]{uid, id + ""});
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * 插入单个一键SITUATION ICG灯具数据
     * insert situation icg data by user id,situation id
     *
     * @param bean     situation icg bean ICG灯具对象数据
     * @param uid      user id 用户ID
     * @param sid      situation id 情景ID
     * @param position position in situation 在情景中的位置
     */
    public void insertSituationICGData(S_ICG_Light_Bean bean, String uid, String sid, String position) {
        // Writes one ICG member row outside any transaction, so each call commits on its own. The
        // situation id and position come from the arguments, not from the bean. A null bean throws
        // inside the try, and no row is written.
        if (manager != null && !TextUtils.isEmpty(uid)) {
            try {
                SQLiteDatabase database = manager.getDatabase();
                ContentValues values = new ContentValues();
                values.put(SITUATION_ICG_DELAY_TIME, bean.getDelay_time());
                values.put(SITUATION_ICG_MODE, bean.getMode());
                values.put(SITUATION_ICG_STRENGTH_SCALE, bean.getStrength_scale());
                values.put(SITUATION_ICG_CT_SCALE, bean.getCt_scale());
                values.put(SITUATION_ICG_R, bean.getR());
                values.put(SITUATION_ICG_G, bean.getG());
                values.put(SITUATION_ICG_B, bean.getB());
                values.put(SITUATION_ICG_NAME, bean.getName());
                // A null sid is stored as NULL, and such a row can never match the "=?" filter in
                // getSituationICGData.
                values.put(SITUATION_ICG_SITUATION_ID, sid);
                // Stored as text. getSituationItemData later parses it with Integer.valueOf for
                // sorting, so it must be a decimal integer string or empty.
                values.put(SITUATION_ICG_POSITION, position);
                values.put(SITUATION_ICG_MAC_ADDRESS, bean.getMacAddress());
                values.put(SITUATION_ICG_UID, uid);
                database.insert(SITUATION_ICG_TABLE, null, values);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取情景对应的icg灯具数据
     * get situation icg light data by user id,situation id
     *
     * @return situation icg light list 情景里的ICG灯具集合
     */
    public List<S_ICG_Light_Bean> getSituationICGData(String uid, String situationID) {
        // Reads all ICG members of one situation for the user in no defined order; sorting by
        // position happens in getSituationItemData.
        List<S_ICG_Light_Bean> list = new ArrayList<>();

        if (manager != null && !TextUtils.isEmpty(uid)) {
            try {
                SQLiteDatabase database = manager.getDatabase();
                String sql = "select " + SITUATION_ICG_DELAY_TIME + "," + SITUATION_ICG_MODE + "," +
                        SITUATION_ICG_STRENGTH_SCALE + "," + SITUATION_ICG_CT_SCALE + "," + SITUATION_ICG_R + "," +
                        SITUATION_ICG_G + "," + SITUATION_ICG_B + "," + SITUATION_ICG_NAME + "," + SITUATION_ICG_MAC_ADDRESS + "," + SITUATION_ICG_POSITION +
                        " from " + SITUATION_ICG_TABLE + " where " + SITUATION_ICG_UID + "=? and " + SITUATION_ICG_SITUATION_ID + "=?";
                Cursor cursor = database.rawQuery(sql, new String[]{uid, situationID});
                while (cursor.moveToNext()) {
                    S_ICG_Light_Bean bean = new S_ICG_Light_Bean();
                    // Indexes 0 to 9 follow the select list exactly. Adding or moving a column in
                    // the select means shifting these indexes too.
                    bean.setDelay_time(cursor.getString(0));
                    bean.setMode(cursor.getString(1));
                    bean.setStrength_scale(cursor.getString(2));
                    bean.setCt_scale(cursor.getString(3));
                    bean.setR(cursor.getString(4));
                    bean.setG(cursor.getString(5));
                    bean.setB(cursor.getString(6));
                    bean.setName(cursor.getString(7));
                    bean.setMacAddress(cursor.getString(8));
                    // The stored position goes into mIndex, which is the value the comparator in
                    // getSituationItemData sorts on.
                    bean.setmIndex(cursor.getString(9));
                    // Taken from the argument; it equals the row's own value because the where
                    // clause filtered on it.
                    bean.setSituation_id(situationID);
                    list.add(bean);
                }
                cursor.close();
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 删除用户对应的一键SITUATION灯具情景数据
     * delete situation equipment data by user id
     *
     * @param uid user id
     */
    public void deleteSituationEquipmentData(String uid) {
        // Same select-then-delete-by-id transaction, applied to the plain equipment rows of the
        // user.
        if (manager != null && !TextUtils.isEmpty(uid)) {
            SQLiteDatabase database = manager.getDatabase();
            database.beginTransaction();
            try {
                List<Integer> idList = new ArrayList<>();
                String sql = "select " + ID + " from " + SITUATION_EQUIPMENT_TABLE + " where " +
                        SITUATION_EQUIPMENT_UID + "=?";
                Cursor cursor = database.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    idList.add(cursor.getInt(0));
                }
                cursor.close();
                String delSql;
                for (Integer id : idList) {
                    delSql = "delete from " + SITUATION_EQUIPMENT_TABLE + "  where " + SITUATION_EQUIPMENT_UID + "=? " +
                            "and " + ID + "=?";
                    database.execSQL(delSql, new String[]{uid, id + ""});
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * 插入单个一键SITUATION普通灯具数据
     * insert situation equipment data by user id,situation id
     *
     * @param uid      user id 用户ID
     * @param sid      situation id 情景ID
     * @param bean     situation equipment bean
     * @param position 在情景中ICG 普通灯混合集合中的位置
     */
    public void insertSituationEquipmentData(String uid, String sid, S_Equipment_Bean bean, String position) {
        // Like insertSituationICGData, one row written outside a transaction, but the parameter
        // order differs: uid and sid come first, then the bean, then the position.
        if (manager != null && !TextUtils.isEmpty(uid)) {
            try {
                SQLiteDatabase database = manager.getDatabase();
                ContentValues values = new ContentValues();
                values.put(SITUATION_EQUIPMENT_DELAY_TIME, bean.getDelay_time());
                values.put(SITUATION_EQUIPMENT_BC_CODE, bean.getBc_code());
                values.put(SITUATION_EQUIPMENT_NAME, bean.getName());
                values.put(SITUATION_EQUIPMENT_MAC_ADDRESS, bean.getMac_address());
                values.put(SITUATION_EQUIPMENT_SITUATION_ID, sid);
                values.put(SITUATION_EQUIPMENT_POSITION, position);
                values.put(SITUATION_EQUIPMENT_UID, uid);
                database.insert(SITUATION_EQUIPMENT_TABLE, null, values);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取情景对应的普通灯具数据
     * get situation equipment data by user id,situation id
     *
     * @return situation equipment list 情景中的普通灯具集合
     */
    public List<S_Equipment_Bean> getSituationEquipmentData(String uid, String situationID) {
        // Reads the equipment members of one situation in no defined order. An empty list means no
        // manager, an empty uid, no rows or an early exception.
        List<S_Equipment_Bean> list = new ArrayList<>();
        if (manager != null && !TextUtils.isEmpty(uid)) {
            try {
                SQLiteDatabase database = manager.getDatabase();
                String sql = "select " + SITUATION_EQUIPMENT_DELAY_TIME + "," + SITUATION_EQUIPMENT_BC_CODE + "," +
                        SITUATION_EQUIPMENT_NAME + "," + SITUATION_EQUIPMENT_MAC_ADDRESS + "," +
                        SITUATION_EQUIPMENT_POSITION + " from " + SITUATION_EQUIPMENT_TABLE + " where " + SITUATION_EQUIPMENT_UID +
                        "=? and " + SITUATION_EQUIPMENT_SITUATION_ID + "=?";
                Cursor cursor = database.rawQuery(sql, new String[]{uid, situationID});
                while (cursor.moveToNext()) {
                    S_Equipment_Bean bean = new S_Equipment_Bean();
                    // Indexes 0 to 4 follow the select list: delay time, the
                    // SITUATION_EQUIPMENT_BC_CODE value, name, mac address and position.
                    bean.setDelay_time(cursor.getString(0));
                    bean.setBc_code(cursor.getString(1));
                    bean.setName(cursor.getString(2));
                    bean.setMac_address(cursor.getString(3));
                    // The position goes into mIndex for the sort in getSituationItemData.
                    bean.setmIndex(cursor.getString(4));
                    bean.setSituation_id(situationID);
                    list.add(bean);
                }
                cursor.close();
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 初始化情景列表内容
     * initialize situation list data by user id
     *
     * @param list situation data list 情景列表数据
     * @param uid  user id
     */
    public void initSituationItemData(List<SituationItemData> list, String uid) {
        // Replaces the user's whole situation setup. The three deletes run first so the inserts do
        // not add to the old rows, which would otherwise duplicate every situation and member.
        // Each delete and the situation-row insert run in their own transactions, and member rows
        // are inserted one call at a time.
        Debug.E("db  situation", " simple lai le 11");
        deleteSimpleSituationData(uid);
        Debug.E("db  situation", " simple lai le 12");
        deleteSituationEquipmentData(uid);
        Debug.E("db  situation", " simple lai le 13");
        deleteSituationICGData(uid);
        Debug.E("db  situation", " simple lai le 14");
        insertSituationItemData(list, uid);
        Debug.E("db  situation", " simple lai le 15");
    }

    /**
     * 插入情景模式及其里面的普通灯具和ICG灯具数据
     * insert situation item data by user id
     *
     * @param list situation data list 情景列表数据
     * @param uid  user id
     */
    public void insertSituationItemData(List<SituationItemData> list, String uid) {
        // Situation rows go in first as one batch. Each member's index i in its situation's
        // combined list then becomes its stored position, counted across both kinds. Example:
        // [equipment A, ICG B, equipment C] stores A as "0", B as "1" and C as "2", so the order
        // survives being split into two tables.
        insertSimpleSituationData(list, uid);
        for (SituationItemData data : list) {
            // getItemICGOrEquipmentList must not return null: its size is read without a check. An
            // exception here is not caught; it ends the loop with the earlier rows already
            // committed.
            List<SituationInfoData> icgAndEquipmentList = data.getItemICGOrEquipmentList();
            for (int i = 0; i < icgAndEquipmentList.size(); i++) {
                SituationInfoData situationInfoData = icgAndEquipmentList.get(i);
                // An entry holding both beans writes a row to each table with the same position.
                // An entry holding neither writes nothing but still uses up its index, leaving a
                // gap in the numbering.
                if (situationInfoData.getEquipment_bean() != null)
                    insertSituationEquipmentData(uid, data.getSituationId(), situationInfoData.getEquipment_bean(), i + "");
                if (situationInfoData.getIcg_light_bean() != null)
                    insertSituationICGData(situationInfoData.getIcg_light_bean(), uid, data.getSituationId(), i +
                            "");
            }
        }
    }

    /**
     * 获取情景模式及其里面的普通灯具和ICG灯具数据
     * query situation item data by user id
     */
    public List<SituationItemData> getSituationItemData(final String uid) {
        // Returns an empty list when the user has no situations. Otherwise each situation gets its
        // member list rebuilt from the two member tables, at a cost of two more queries per
        // situation.
        List<SituationItemData> list = getSimpleSituationData(uid);
        if (list.size() > 0) {
            for (SituationItemData data : list) {
                List<S_ICG_Light_Bean> icgList = getSituationICGData(uid, data.getSituationId());
                List<S_Equipment_Bean> equipmentList = getSituationEquipmentData(uid, data.getSituationId());
                // ICG members are added before equipment members. Collections.sort is stable, so
                // members with equal positions keep this ICG-first order.
                List<SituationInfoData> icgOrEquipmentList = new ArrayList<>();
                for (S_ICG_Light_Bean bean : icgList) {
                    SituationInfoData situationInfoData = new SituationInfoData();
                    situationInfoData.setIcg_light_bean(bean);
                    icgOrEquipmentList.add(situationInfoData);
                }
                for (S_Equipment_Bean bean : equipmentList) {
                    SituationInfoData situationInfoData = new SituationInfoData();
                    situationInfoData.setEquipment_bean(bean);
                    icgOrEquipmentList.add(situationInfoData);
                }
                // order by stored position, empty positions count as 0
                Collections.sort(icgOrEquipmentList, new Comparator<SituationInfoData>() {
                    @Override
                    public int compare(SituationInfoData o1, SituationInfoData o2) {
                        // Each side's position is read from whichever bean it holds, and the four
                        // branches cover the kind combinations. Example: ICG "1", equipment "0"
                        // and equipment "2" are merged as [ICG 1, eq 0, eq 2] and sort to [eq 0,
                        // ICG 1, eq 2].
                        S_Equipment_Bean eq1 = o1.getEquipment_bean();
                        S_ICG_Light_Bean icg1 = o1.getIcg_light_bean();
                        S_Equipment_Bean eq2 = o2.getEquipment_bean();
                        S_ICG_Light_Bean icg2 = o2.getIcg_light_bean();
                        if (eq1 != null && eq2 != null) {
                            // Subtracting the parsed values gives the sign of the comparison. A
                            // non-numeric position makes Integer.valueOf throw
                            // NumberFormatException, which this method does not catch, so it
                            // reaches the caller.
                            return Integer.valueOf(TextUtils.isEmpty(eq1.getmIndex()) ? "0" : eq1.getmIndex()) -
                                    Integer.valueOf(TextUtils.isEmpty(eq2.getmIndex()) ? "0" : eq2.getmIndex());
                        } else if (eq1 != null && icg2 != null) {
                            return Integer.valueOf(TextUtils.isEmpty(eq1.getmIndex()) ? "0" : eq1.getmIndex()) -
                                    Integer.valueOf(TextUtils.isEmpty(icg2.getmIndex()) ? "0" : icg2.getmIndex());
                        } else if (icg1 != null && eq2 != null) {
                            return Integer.valueOf(TextUtils.isEmpty(icg1.getmIndex()) ? "0" : icg1.getmIndex()) -
                                    Integer.valueOf(TextUtils.isEmpty(eq2.getmIndex()) ? "0" : eq2.getmIndex());
                        } else if (icg1 != null && icg2 != null) {
                            return Integer.valueOf(TextUtils.isEmpty(icg1.getmIndex()) ? "0" : icg1.getmIndex()) -
                                    Integer.valueOf(TextUtils.isEmpty(icg2.getmIndex()) ? "0" : icg2.getmIndex());
                        } else
                            return 0;
                    }
                });
                // Replaces whatever member list the item held with the merged, sorted one.
                data.setItemICGOrEquipmentList(icgOrEquipmentList);
            }
        } else
            list = new ArrayList<>();
        return list;
    }

    /**
     * 删除用户对应的SS定时
     * delete situation scheduler data by user id
     *
     * @param uid user id
     */
    private void deleteSituationSchedulerData(String uid) {
        // Same select-then-delete-by-id transaction for the scheduler table; it is private and
        // reached only through initSituationSchedulerMapData.
        if (manager != null && !TextUtils.isEmpty(uid)) {
            SQLiteDatabase database = manager.getDatabase();
            database.beginTransaction();
            try {
                List<Integer> idList = new ArrayList<>();
                String sql = "select " + ID + " from " + SITUATION_SCHEDULER_TABLE + " where " +
                        SITUATION_SCHEDULER_UID + "=?";
                Cursor cursor = database.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    idList.add(cursor.getInt(0));
                }
                cursor.close();
                String delSql;
                for (Integer id : idList) {
                    delSql = "delete from " + SITUATION_SCHEDULER_TABLE + "  where " + SITUATION_SCHEDULER_UID + "=? "
                            + "and " + ID + "=?";
                    database.execSQL(delSql, new String[]{uid, id + ""});
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * 插入SS定时数据
     * insert situation scheduler data by user id
     *
     * @param uid     user id
     * @param dataMap situation scheduler data map
     */
    private void insertSituationSchedulerMapData(Map<String, SchedulerData> dataMap, String uid) {
        // Writes one scheduler row per map value in a single transaction. Map keys are not stored;
        // each row takes its situation id from the SchedulerData itself and its uid from the
        // argument. A null map throws inside the try, and no row is written.
        if (manager != null && !TextUtils.isEmpty(uid)) {
            SQLiteDatabase database = manager.getDatabase();
            database.beginTransaction();
            try {
                for (Map.Entry<String, SchedulerData> entry : dataMap.entrySet()) {
                    SchedulerData data = entry.getValue();
                    ContentValues values = new ContentValues();
                    values.put(SITUATION_SCHEDULER_SITUATION_ID, data.getSituation_id());
                    values.put(SITUATION_SCHEDULER_ID, data.getSchedule_id());
                    values.put(SITUATION_SCHEDULER_START_TIME, data.getStart_time());
                    values.put(SITUATION_SCHEDULER_PERIOD, data.getPeriod_flag());
                    values.put(SITUATION_SCHEDULER_STATE, data.getState());
                    values.put(SITUATION_SCHEDULER_NAME, data.getName());
                    values.put(SITUATION_SCHEDULER_UID, uid);
                    database.insert(SITUATION_SCHEDULER_TABLE, null, values);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * 初始化SS定时列表内容
     * initialize situation scheduler map data by user id
     *
     * @param dataMap situation scheduler map 定时数据Map
     * @param uid     user id
     */
    public void initSituationSchedulerMapData(Map<String, SchedulerData> dataMap, String uid) {
        // Deleting and then inserting gives a full replacement of the user's schedulers. Each
        // Debug line reads the table back through getSituationSchedulerMapData, so every call runs
        // two extra queries just for logging.
        deleteSituationSchedulerData(uid);
        Debug.E("db scheduler", "1 :" + getSituationSchedulerMapData(uid));
        insertSituationSchedulerMapData(dataMap, uid);
        Debug.E("db scheduler", "2 :" + getSituationSchedulerMapData(uid));
    }

    /**
     * 获取当前用户的情景定时数据
     * query situation scheduler data by user id
     *
     * @param uid user id
     */
    public Map<String, SchedulerData> getSituationSchedulerMapData(String uid) {
        // Keyed by situation id. If several rows share one, HashMap.put keeps the last one read,
        // so at most one scheduler per situation is returned. The map is empty when the manager is
        // null or the uid is empty.
        Map<String, SchedulerData> dateMap = new HashMap<>();
        if (manager != null && !TextUtils.isEmpty(uid)) {
            try {
                SQLiteDatabase database = manager.getDatabase();
                String sql = "select " + SITUATION_SCHEDULER_SITUATION_ID + "," + SITUATION_SCHEDULER_ID + "," +
                        SITUATION_SCHEDULER_START_TIME + "," + SITUATION_SCHEDULER_PERIOD + "," +
                        SITUATION_SCHEDULER_STATE + "," + SITUATION_SCHEDULER_NAME + " from " +
                        SITUATION_SCHEDULER_TABLE + " where " + SITUATION_SCHEDULER_UID + "=?";
                Cursor cursor = database.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    SchedulerData data = new SchedulerData();
                    // Indexes 0 to 5 follow the select list in order.
                    data.setSituation_id(cursor.getString(0));
                    data.setSchedule_id(cursor.getString(1));
                    data.setStart_time(cursor.getString(2));
                    data.setPeriod_flag(cursor.getString(3));
                    data.setState(cursor.getString(4));
                    data.setName(cursor.getString(5));
                    // Every loaded scheduler is marked as not deleted and as modified. These flags
                    // are not columns of the table, so they are set here on each read.
                    data.setDelete_flag(false);
                    data.setModify_flag(true);
                    dateMap.put(data.getSituation_id(), data);
                }
                cursor.close();
            } catch (Exception e) {
            }
        }
        return dateMap;
    }


    /**
     * These are compile-time constants, so their position after the methods does not affect the
     * values the methods use.
     */
    public static final String SITUATION_SCHEDULER_TABLE = "situation_scheduler_table";
    private static final String CREATE_SITUATION_SCHEDULER_TABLE = "CREATE TABLE  if not exists " + SITUATION_SCHEDULER_TABLE + "(" +
            "id integer primary key autoincrement , ";
    public static final String SITUATION_SCHEDULER_SITUATION_ID = "situation_id";
    public static final String SITUATION_SCHEDULER_ID = "situation_scheduler_id";
    public static final String SITUATION_SCHEDULER_START_TIME = "situation_scheduler_start_time";
    public static final String SITUATION_SCHEDULER_PERIOD = "situation_scheduler_period";
    public static final String SITUATION_SCHEDULER_STATE = "situation_scheduler_state";
    public static final String SITUATION_SCHEDULER_NAME = "situation_scheduler_name";
    public static final String SITUATION_SCHEDULER_UID = "uid";
    /**
     * All columns except id are text, including the start time and period.
     */
    public static final String SITUATION_SCHEDULER_TABLE_SQL = CREATE_SITUATION_SCHEDULER_TABLE +
            SITUATION_SCHEDULER_SITUATION_ID + " text , " + SITUATION_SCHEDULER_ID + " text , " +
            SITUATION_SCHEDULER_START_TIME + " text , " + SITUATION_SCHEDULER_PERIOD + " text , " +
            SITUATION_SCHEDULER_STATE + " text , " + SITUATION_SCHEDULER_NAME + " text , " +
            SITUATION_SCHEDULER_UID + " text );";


    /**
     * Rows pairing a situation id with a position for a user.
     */
    public static final String SITUATION_POSITION_TABLE = "situation_position_table";
    private static final String CREATE_SITUATION_POSITION_TABLE = "CREATE TABLE  if not exists " + SITUATION_POSITION_TABLE + "(" +
            "id integer primary key autoincrement , ";
    public static final String SITUATION_POSITION_INDEX = "position";
    public static final String SITUATION_POSITION_SITUATION_ID = "situation_id";
    public static final String SITUATION_POSITION_UID = "uid";
    /**
     * The columns are position, uid and situation id, all text; the position is compared
     * numerically only in Java.
     */
    public static final String SITUATION_POSITION_TABLE_SQL = CREATE_SITUATION_POSITION_TABLE + "" + SITUATION_POSITION_INDEX + " text , " + SITUATION_POSITION_UID + " text , " + SITUATION_POSITION_SITUATION_ID + " text );";


    private void deleteSituationPositionListById(String uid) {
        // Same delete pattern as the other tables, but the bind array puts the id first and the
        // uid second to match this where clause; swapping them would match no rows.
        if (manager != null && !TextUtils.isEmpty(uid)) {
            List<Integer> idList = new ArrayList<>();
            SQLiteDatabase database = manager.getDatabase();
            database.beginTransaction();
            try {
                String sql = "select " + ID + " from " + SITUATION_POSITION_TABLE + " where " + SITUATION_POSITION_UID + "=?";
                Cursor cursor = database.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    idList.add(cursor.getInt(0));
                }
                cursor.close();
                String delSQL;
                if (idList.size() > 0) {
                    for (int id : idList) {
                        delSQL = "delete from " + SITUATION_POSITION_TABLE + "  where " + ID + "=? and " + SITUATION_POSITION_UID + "=?";
                        database.execSQL(delSQL, new String[]{id + "", uid});
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Returns the largest position stored for the user. It returns 0 when no rows exist, and -1
     * when the manager is null, the uid is empty or anything throws, including a position that is
     * not a decimal integer. Example: stored "3", "7" and "5" start the maximum at 3; 7 then
     * replaces it and 5 does not, giving 7. A result of 0 can mean either no rows or a real
     * maximum of 0.
     */
    public int getMaxPosition(final String uid) {
        int maxPos = 0;
        if (manager != null && !TextUtils.isEmpty(uid)) {
            try {
                List<String> list = new ArrayList<>();
                SQLiteDatabase database = manager.getDatabase();
                String sql = "select " + SITUATION_POSITION_INDEX + " from " + SITUATION_POSITION_TABLE + " where " + SITUATION_POSITION_UID + "=?";
                Cursor cursor = database.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
                cursor.close();
                if (list.size() > 0) {
                    // Seeded from the first value rather than from 0, so positions that are all
                    // negative still yield their true maximum.
                    maxPos = Integer.valueOf(list.get(0));
                    for (String s : list) {
                        if (maxPos <= Integer.valueOf(s))
                            maxPos = Integer.valueOf(s);
                    }
                }
            } catch (Exception e) {
                return -1;
            }
        } else
            return -1;
        return maxPos;
    }

    /**
     * Inserts one row per entry in a single transaction. The uid only decides whether the method
     * runs; each row stores data.getUserId(), so getSituationPositionListData(uid) finds the rows
     * only when those ids match uid.
     */
    private void insertSituationPositionListData(List<SituationPositionData> list, String uid) {
        if (manager != null && !TextUtils.isEmpty(uid)) {
            SQLiteDatabase database = manager.getDatabase();
            database.beginTransaction();
            try {
                for (SituationPositionData data : list) {
                    ContentValues values = new ContentValues();
                    // Written as given. getMaxPosition and the sort in
                    // getSituationPositionListData parse it, so it should be a decimal integer
                    // string.
                    values.put(SITUATION_POSITION_INDEX, data.getCompIndex());
                    values.put(SITUATION_POSITION_SITUATION_ID, data.getCompoundId());
                    values.put(SITUATION_POSITION_UID, data.getUserId());
                    database.insert(SITUATION_POSITION_TABLE, null, values);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Replaces the user's position rows: it deletes all rows stored under uid, then inserts the
     * list in a separate transaction.
     */
    public void initSituationPositionData(String uid, List<SituationPositionData> list) {
        deleteSituationPositionListById(uid);
        insertSituationPositionListData(list, uid);
    }

    /**
     * Returns the user's position rows sorted ascending by parsed position. The list is empty when
     * the manager is null or the uid is empty.
     */
    public List<SituationPositionData> getSituationPositionListData(String uid) {
        List<SituationPositionData> list = new ArrayList<>();
        if (manager != null && !TextUtils.isEmpty(uid)) {
            try {
                SQLiteDatabase database = manager.getDatabase();
                String sql = "select " + SITUATION_POSITION_INDEX + "," + SITUATION_POSITION_UID + "," + SITUATION_POSITION_SITUATION_ID + " from " + SITUATION_POSITION_TABLE + " where " + SITUATION_POSITION_UID + "=?";
                Cursor cursor = database.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    SituationPositionData data = new SituationPositionData();
                    data.setCompIndex(cursor.getString(0));
                    data.setUserId(cursor.getString(1));
                    data.setCompoundId(cursor.getString(2));
                    list.add(data);
                }
                cursor.close();
                // Unlike getSituationItemData, no default of 0 is applied here. A null, empty or
                // non-numeric position throws during the sort; the exception is caught, and the
                // list comes back with all its rows but in no guaranteed order.
                Collections.sort(list, new Comparator<SituationPositionData>() {
                    @Override
                    public int compare(SituationPositionData o1, SituationPositionData o2) {
                        // Subtraction gives the sign: "2" against "10" returns 2 - 10 = -8, so "2"
                        // sorts first, whereas a plain string comparison would put "10" first.
                        return Integer.valueOf(o1.getCompIndex()) - Integer.valueOf(o2.getCompIndex());
                    }
                });
            } catch (Exception e) {
            }
        }
        return list;
    }

}
