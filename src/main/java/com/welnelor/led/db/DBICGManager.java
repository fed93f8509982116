/*
 * Stores light-tube records per user id in the SQLite database held by DBManager. icg_info_table
 * keeps one row per device with its network, flag and colour settings, while icg_light_name_table
 * maps a MAC address to a display name, at most one per MAC and uid. Boolean flags are kept as
 * text, "0" for true and "1" for false; both update paths and the insert write them that way, and
 * getICGData decodes them the same way. initICGData replaces a user's device list, updateICGData
 * only rewrites rows already matched by MAC and uid, and the name methods keep the second table in
 * step. Every method except queryDatas returns early when the manager is null, and all of them
 * skip work for an empty uid.
 */
package com.welnelor.led.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.icg.LightData;
import com.welnelor.led.log.Debug;

import java.util.ArrayList;
import java.util.List;

public class DBICGManager {

    // 表名
    public static final String ICG_INFO_TABLE = "icg_info_table";
    /**
     * Column holding the owning user id; every query, update and delete in both tables filters on
     * it, so one user's rows are never touched through another uid.
     */
    public static final String FIELD_UID = "uid";
    public static final String ICG_INFO_SSID = "icg_info_ssid";
    public static final String ICG_INFO_NET_PWD = "icg_info_net_pwd";
    /**
     * Like OPEN and SWITCH, this flag column stores "0" for true and "1" for false, so its schema
     * default '1' reads back as false.
     */
    public static final String ICG_INFO_ONLINE = "icg_info_online";
    public static final String ICG_INFO_OPEN = "icg_info_open";
    public static final String ICG_INFO_MODE = "icg_info_mode";
    public static final String ICG_INFO_CT_SCALE = "icg_info_ct_scale";
    public static final String ICG_INFO_STRENGTH_SCALE = "icg_info_strength_scale";
    public static final String ICG_INFO_LIGHT_TYPE = "icg_info_light_type";
    public static final String ICG_INFO_LIGHT_VERSION = "icg_info_light_version";
    public static final String ICG_INFO_LIGHT_IP="icg_info_light_ip";
    public static final String ICG_INFO_R="icg_info_r";
    public static final String ICG_INFO_G="icg_info_g";
    public static final String ICG_INFO_B="icg_info_b";
    public static final String ICG_INFO_LAMP_MODE="icg_info_lamp_mode";
    public static final String ICG_INFO_LIGHT_NIGHT="icg_info_light_night";
    public static final String ICG_INFO_PETAL_CONTROL="icg_info_petal_control";
    public static final String ICG_INFO_LIGHT_SWITCH="icg_info_light_switch";
    public static final String ICG_INFO_SWITCH="icg_info_switch";
    public static final String ICG_INFO_LAMP_HSV="icg_info_lamp_hsv";

    public static String FIELD_ID = "id";
    public static final String ICG_INFO_MAC_ADDRESS = "icg_info_mac_address";
    public static final String ICG_INFO_LIGHT_NAME = "icg_info_light_name";

    // 灯管信息表语句
    public static final String ICG_INFO_SQL = "CREATE TABLE if not exists "
            + ICG_INFO_TABLE + "(" + FIELD_ID + " integer primary key autoincrement , " + FIELD_UID
            + " text not null , " + ICG_INFO_SSID + " text not null , " + ICG_INFO_NET_PWD + " text " +
            " , " + ICG_INFO_ONLINE + " text default '1' , "
            + ICG_INFO_OPEN + " text  default '1' , "
            + ICG_INFO_MODE + " text default '08' , "
            + ICG_INFO_CT_SCALE + " text default '00' , "
            + ICG_INFO_STRENGTH_SCALE + " text default '00' , "
            + ICG_INFO_LIGHT_TYPE+ " text , "
            + ICG_INFO_LIGHT_VERSION + " text  , "
            + ICG_INFO_LIGHT_IP + " text not null , "
            + ICG_INFO_R + " text default '000' , "
            + ICG_INFO_G + " text default '000' , "
            + ICG_INFO_B + " text default '000' , "
            + ICG_INFO_LAMP_MODE + " text default '00' , "
            + ICG_INFO_LIGHT_NIGHT+ " text default '00' , "
            + ICG_INFO_PETAL_CONTROL + " text default '000' , "
            + ICG_INFO_LIGHT_SWITCH + " text default '0' , "
            + ICG_INFO_SWITCH + " text default '1' , "
            + ICG_INFO_LAMP_HSV+ " text default '0000' , "
            + ICG_INFO_MAC_ADDRESS + " text not null , " + ICG_INFO_LIGHT_NAME+ " text);";

    public static final String ICG_LIGHT_NAME_TABLE = "icg_light_name_table";
    /**
     * These two strings equal ICG_INFO_MAC_ADDRESS and ICG_INFO_LIGHT_NAME, which is why
     * insertLightData and updateLightName can use the ICG_INFO_ keys on icg_light_name_table; the
     * table's unique (mac, uid) constraint allows one name per MAC per user.
     */
    public static final String ICG_LIGHT_NAME_MAC_ADDRESS = "icg_info_mac_address";
    public static final String ICG_LIGHT_NAME_NAME = "icg_info_light_name";

    // 灯管名称语句
    public static final String ICG_LIGHT_NAME_SQL = "CREATE TABLE if not exists "
            + ICG_LIGHT_NAME_TABLE + "(" + FIELD_ID + " integer primary key autoincrement , " + FIELD_UID
            + " text not null , " + ICG_LIGHT_NAME_MAC_ADDRESS+ " text not null , " + ICG_LIGHT_NAME_NAME+ " text not null , " + "unique (" + ICG_LIGHT_NAME_MAC_ADDRESS+ "," + FIELD_UID + "));";

    /**
     * 数据库操作类
     */
    DBManager manager;

    /**
     * 这是缓存数据库对象
     *
     * @param manager
     */
    private DBICGManager(DBManager manager) {
        this.manager = manager;
    }

    private static volatile DBICGManager mInstance;

    /**
     * Returns the one cached instance; only the manager passed on the first call is kept, and
     * arguments of later calls are ignored.
     */
    public static synchronized DBICGManager newInstance(DBManager manager) {
        if (mInstance == null) {
            synchronized (DBICGManager.class) {
                if (mInstance == null) {
                    mInstance = new DBICGManager(manager);
                }
            }
        }
        return mInstance;
    }

    /**
     * 删除该uid下的灯管信息<br>
     *
     * @param uid
     */
    public void deleteICGData(String uid) {
        if (manager == null) {
            return;
        }
        if(!TextUtils.isEmpty(uid)){
            deleteICGDataByID(uid);
        }
    }

    /**
     * 根据条件删除数据 （内部删除）<br>
     *
     */
    public void deleteICGDataByID(String uid) {
        if (manager == null) {
            return;
        }
        if (!TextUtils.isEmpty(uid)) {
            SQLiteDatabase db = manager.getDatabase();
            // All deletes share one transaction: if any statement throws, setTransactionSuccessful
            // is skipped and endTransaction rolls every one of them back.
            db.beginTransaction();
            try {
                // Row ids for the uid are collected and the cursor closed first, so the deletes
                // never run while the query cursor over the same rows is still open.
                Cursor cursor = db.rawQuery("select "+FIELD_ID+" from "+ICG_INFO_TABLE+" where uid=?" , new String[]{uid});
                List<Integer> ids = new ArrayList<Integer>();
                while(cursor.moveToNext()){
                    ids.add(cursor.getInt(0));
                }
                cursor.close();
                for(Integer id:ids){
                    String sql = "delete from " + ICG_INFO_TABLE +" " + " where uid=? and " + FIELD_ID +"=?";
                    // The id is bound as text, e.g. 7 becomes "7"; the integer affinity of the id
                    // column still makes the comparison match.
                    db.execSQL(sql, new String[] { uid, ""+id});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Replaces the uid's rows by deleting and then inserting, in two separate transactions, so the
     * delete is already committed before the insert starts.
     */
    public void initICGData(String uid,List<ICGData> mStringListMap) {
        deleteICGData(uid);
        insertICGData(uid,mStringListMap);
    }

    /**
     * Inserts one icg_info_table row per list element for the uid. Columns not set here (R, G, B,
     * lamp mode, night, petal control, light switch, HSV) keep their schema defaults such as '000'
     * or '00' until updateICGData writes them.
     */
    public void insertICGData(String uid,List<ICGData> mStringListMap) {
        if (manager == null) {
            return;
        }
        if (!TextUtils.isEmpty(uid)) {
            SQLiteDatabase db = manager.getDatabase();
            db.beginTransaction();
            try {
                // The list must not be null; an empty list just commits an empty transaction.
                for (ICGData data : mStringListMap) {
                    ContentValues values = new ContentValues();
                    values.put(ICG_INFO_MAC_ADDRESS , data.getICG_Address());
                    values.put(ICG_INFO_SSID,data.getSSID());
                    values.put(ICG_INFO_NET_PWD,data.getNet_pwd());
                    values.put(ICG_INFO_LIGHT_VERSION,data.getLightversion());
                    values.put(ICG_INFO_LIGHT_TYPE ,data.getLighttype());
                    values.put(ICG_INFO_LIGHT_IP,data.getLightip());
                    values.put(ICG_INFO_LIGHT_NAME,data.getLight_name());
                    // true is stored as "0" and false as "1"; getICGData decodes with the same
                    // rule.
                    values.put(ICG_INFO_ONLINE,data.isFlagIsOnline()?"0":"1");
                    values.put(ICG_INFO_OPEN,data.isFlagIsOpen()?"0":"1");
                    values.put(ICG_INFO_SWITCH,data.isFlagIsSwitching()?"0":"1");
                    // Ints are stored as decimal text, e.g. a ct scale of 35 becomes "35", which
                    // getICGData parses back with Integer.valueOf.
                    values.put(ICG_INFO_CT_SCALE,data.getCtscale()+"");
                    values.put(ICG_INFO_STRENGTH_SCALE,data.getStrength()+"");
                    values.put(ICG_INFO_MODE,data.getMode());
                    values.put(FIELD_UID ,uid);
                    // insert returns -1 instead of throwing when a not-null column (SSID, IP or
                    // MAC) is null, so such an element is left out while the others are still
                    // committed.
                    db.insert(ICG_INFO_TABLE, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Rewrites the state columns of rows matched by MAC address and uid; elements with no matching
     * row change nothing and are not inserted. Unlike insertICGData it also writes lamp mode,
     * night, petal control, light switch and HSV.
     */
    public void updateICGData(String uid,List<ICGData> mStringListMap) {
        if (manager == null) {
            return;
        }
        if (!TextUtils.isEmpty(uid)) {
            SQLiteDatabase db = manager.getDatabase();
            db.beginTransaction();
            try {
                for (ICGData data : mStringListMap) {
                    String sql = "UPDATE "+ICG_INFO_TABLE+" SET "
                            + ICG_INFO_ONLINE +"=" +" ?" +" ,"
                            + ICG_INFO_OPEN +"=" +" ?" +" ,"
                            + ICG_INFO_SWITCH +"=" +" ?" +" ,"
                            + ICG_INFO_CT_SCALE +"=" +" ?" +" ,"
                            + ICG_INFO_STRENGTH_SCALE +" =" +" ?" +" ,"
                            + ICG_INFO_MODE +" =" +" ?" +" ,"
                            + ICG_INFO_LAMP_MODE +" =" +" ?" +" ,"
                            + ICG_INFO_LIGHT_NIGHT +" =" +" ?" +" ,"
                            + ICG_INFO_PETAL_CONTROL +" =" +" ?" +" ,"
                            + ICG_INFO_LIGHT_SWITCH +" =" +" ?" +" ,"
                            + ICG_INFO_LAMP_HSV +" =" +" ?" +" "

                    + "WHERE "+ ICG_INFO_MAC_ADDRESS+"="+" ? " +" and " + FIELD_UID +"="+" ? ";

                    // Bind values follow the SET list in order, then the MAC and uid of the WHERE
                    // clause; adding a column means adding its value at the same position.
                    db.execSQL(sql, new String[] {
                            data.isFlagIsOnline()?"0":"1",
                            data.isFlagIsOpen()?"0":"1",
                            data.isFlagIsSwitching()?"0":"1",
                            data.getCtscale()+"",
                            data.getStrength()+"",
                            data.getMode(),
                            data.getLamp_mode(),
                            data.getLight_night(),
                            data.getPetal_control(),
                            data.getLight_switch(),
                            data.getLamp_hsv(),
                            data.getICG_Address(),
                            uid
                    });
                }
                // If any statement throws, the empty catch drops the exception, this line is
                // skipped and endTransaction rolls back every update of this call.
                db.setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Reads every icg_info_table row of the uid into ICGData objects; returns an empty list, not
     * null, when the manager is null, the uid is empty or no row matches.
     */
    public List<ICGData> getICGData(String uid) {
        List<ICGData> mStringListMap = new ArrayList<ICGData>();
        if (manager == null) {
            return mStringListMap;
        }
        if (!TextUtils.isEmpty(uid)) {
            SQLiteDatabase db = manager.getDatabase();
            String sql = "select " + ICG_INFO_MAC_ADDRESS + ","+ICG_INFO_SSID+","+ICG_INFO_NET_PWD
                    +","+ICG_INFO_ONLINE+","+ICG_INFO_OPEN+","+ICG_INFO_MODE+","+ICG_INFO_CT_SCALE+","+ICG_INFO_STRENGTH_SCALE+","+ICG_INFO_LIGHT_TYPE+","+ICG_INFO_LIGHT_VERSION+","+ICG_INFO_LIGHT_IP
                + ","+ICG_INFO_R+","+ICG_INFO_G+","+ICG_INFO_B+","+ICG_INFO_SWITCH+","+ICG_INFO_LIGHT_NAME+","+ICG_INFO_LAMP_MODE+","+ICG_INFO_LIGHT_NIGHT+","+ICG_INFO_PETAL_CONTROL+","+ICG_INFO_LIGHT_SWITCH+","+ICG_INFO_LAMP_HSV
                    +" from " + ICG_INFO_TABLE + " where " + FIELD_UID +"=?";

            // getString indexes follow the select list order, e.g. 6 is ct scale, 14 the switch
            // flag and 20 HSV; reordering the select means renumbering these calls.
            Cursor cursor = db.rawQuery(sql, new String[] {uid });
            while (cursor.moveToNext()) {
                ICGData data=new ICGData();
                data.setICG_Address(cursor.getString(0));
                data.setSSID(cursor.getString(1));
                data.setNet_pwd(cursor.getString(2));
                // Only "0" decodes to true; any other value, including the default '1' or null,
                // gives false.
                if("0".equals(cursor.getString(3))) {
                    data.setFlagIsOnline(true);
                }else{
                    data.setFlagIsOnline(false);
                }
                if("0".equals(cursor.getString(4))) {
                    data.setFlagIsOpen(true);
                }else{
                    data.setFlagIsOpen(false);
                }
                data.setMode(cursor.getString(5));
                // Integer.valueOf parses the stored text, e.g. the default '00' gives 0 and "35"
                // gives 35; text that is not a number throws NumberFormatException out of this
                // method.
                data.setCtscale(Integer.valueOf(cursor.getString(6)));
                data.setStrength(Integer.valueOf(cursor.getString(7)));
                data.setLighttype(cursor.getString(8));
                data.setLightversion(cursor.getString(9));
                data.setLightip(cursor.getString(10));
                if("0".equals(cursor.getString(14))) {
                    data.setFlagIsSwitching(true);
                }else{
                    data.setFlagIsSwitching(false);
                }
                data.setLight_name(cursor.getString(15));
                data.setLamp_mode(cursor.getString(16));
                data.setLight_night(cursor.getString(17));
                data.setPetal_control(cursor.getString(18));
                data.setLight_switch(cursor.getString(19));
                data.setLamp_hsv(cursor.getString(20));
                mStringListMap.add(data);
            }
            cursor.close();
        }
        return mStringListMap;
    }

    /**
     * Updates only the three flag columns for one MAC of the uid, without a transaction; no row
     * changes if the pair is absent. The bind array follows the SQL order (online, open, switch,
     * uid, MAC), not the order of the parameters.
     */
    public void updateICGData(String macAddress,boolean isOpen,boolean isOnline,boolean isSwitch,String uid) {

        if (manager == null) {
            return ;
        }

        if (!TextUtils.isEmpty(uid)) {
            SQLiteDatabase db = manager.getDatabase();
            String sql = "update " + ICG_INFO_TABLE + " set  "+ICG_INFO_ONLINE+"=?, "+ICG_INFO_OPEN+"=?,"+ICG_INFO_SWITCH+"=? where "
                + FIELD_UID +"=? and "+ICG_INFO_MAC_ADDRESS+"=?";
            db.execSQL(sql ,new String[]{isOnline?"0":"1",isOpen?"0":"1",isSwitch?"0":"1",uid,macAddress});
        }
    }

    /**
     * Adds a name for a MAC under the uid. Because of the unique (mac, uid) constraint a second
     * insert for the same pair fails, insert returns -1 and the stored name stays, so renaming
     * goes through updateLightName; a null mac or name fails the not-null constraint the same way.
     */
    public void insertLightData(String uid,String mac,String name) {

        if (manager == null) {
            return ;
        }

        if (!TextUtils.isEmpty(uid)) {
            SQLiteDatabase db = manager.getDatabase();

            ContentValues values = new ContentValues();
            values.put(FIELD_UID ,uid);
            values.put(ICG_INFO_MAC_ADDRESS,mac);
            values.put(ICG_INFO_LIGHT_NAME,name);

            db.insert(ICG_LIGHT_NAME_TABLE, null, values);
        }
    }

    /**
     * Lists every named light of the uid; the result is empty when the manager is null, the uid is
     * empty, no row matches or an SQLException was caught and logged.
     */
    public List<LightData> queryAllLights(String uid) {
        List<LightData> results = new ArrayList<>();
        if (manager == null) {
            return results;
        }
        if (TextUtils.isEmpty(uid)) {
            return results;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(FIELD_UID).append(" = ?");

        String[] param=new String[]{FIELD_ID,ICG_LIGHT_NAME_NAME,ICG_LIGHT_NAME_MAC_ADDRESS};
        SQLiteDatabase db = manager.getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(ICG_LIGHT_NAME_TABLE,
                    param, buffer.toString(),
                    new String[]{uid}, null, null, null);

            while (cursor.moveToNext()) {
                int cols_len = cursor.getColumnCount();
                // Column indexes follow param: 0 id, 1 name, 2 MAC, with false as the last
                // LightData argument for each row.
                LightData data=new LightData(cursor.getInt(0),cursor.getString(1),cursor.getString(2),false);
                results.add(data);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            Debug.E("sql", e.toString() + "");
        }

        return results;
    }

    /**
     * Sets the name of an existing (MAC, uid) pair; no row is added when the pair is absent, so a
     * first name has to come from insertLightData.
     */
    public void updateLightName(String uid,String mac,String name) {

        if (manager == null) {
            return ;
        }

        if (!TextUtils.isEmpty(uid)) {
            SQLiteDatabase db = manager.getDatabase();
            StringBuffer buffer = new StringBuffer();
            buffer.append(ICG_LIGHT_NAME_MAC_ADDRESS).append(" = ?")
                    .append(" and ")
                    .append(FIELD_UID).append(" = ?");
            ContentValues values =new ContentValues();
            values.put(ICG_INFO_LIGHT_NAME,name);
            // String.valueOf turns a null mac into the text "null", so the selection arguments
            // never hold null.
            db.update(ICG_LIGHT_NAME_TABLE, values,buffer.toString(),  new String[]{String.valueOf(mac), uid});
        }
    }

    /**
     * Removes the name row for one MAC of the uid the same way deleteICGDataByID does, collecting
     * ids first and deleting them by id in one transaction; the unique constraint means at most
     * one id is found.
     */
    public void deleteLightName(String uid,String mac) {
        if (manager == null) {
            return;
        }
        if (!TextUtils.isEmpty(uid)) {
            SQLiteDatabase db = manager.getDatabase();
            db.beginTransaction();
            try {
                Cursor cursor = db.rawQuery("select "+FIELD_ID+" from "+ICG_LIGHT_NAME_TABLE+" where uid=? and "+ICG_LIGHT_NAME_MAC_ADDRESS+"=?" , new String[]{uid,mac});
                List<Integer> ids = new ArrayList<Integer>();
                while(cursor.moveToNext()){
                    ids.add(cursor.getInt(0));
                }
                cursor.close();
                for(Integer id:ids){
                    String sql = "delete from " + ICG_LIGHT_NAME_TABLE +" " + " where uid=? and " + FIELD_ID +"=?";
                    db.execSQL(sql, new String[] { uid, ""+id});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 根据uid和mac删除灯记录 (icg_info_table)<br>
     *
     * @param uid
     * @param mac
     */
    synchronized public void deleteLight(String uid,String mac) {
        if (manager == null) {
            return;
        }
        if (!TextUtils.isEmpty(uid)) {
            SQLiteDatabase db = manager.getDatabase();
            StringBuffer buffer = new StringBuffer();
            buffer.append(ICG_INFO_MAC_ADDRESS).append(" = ?")
                    .append(" and ")
                    .append(FIELD_UID).append(" = ?");
            // Deletes directly without a transaction, and only from icg_info_table; the name
            // stored for this MAC in icg_light_name_table is left in place.
            db.delete(ICG_INFO_TABLE,
                    buffer.toString(), new String[]{String.valueOf(mac), uid});
        }
    }

    /**
     * Looks up the name row for one MAC and uid; returns null for an empty uid, no match or a
     * caught SQLException. The loop keeps the last row read, and the unique (mac, uid) constraint
     * allows at most one.
     */
    synchronized public LightData queryDatas(String uid,String mac) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(ICG_LIGHT_NAME_MAC_ADDRESS).append(" = ?")
                .append(" and ")
                .append(FIELD_UID).append(" = ?");

        String[] param=new String[]{FIELD_ID,ICG_LIGHT_NAME_NAME};
        SQLiteDatabase db = manager.getDatabase();
        Cursor cursor = null;
        LightData result = null;
        try {
            cursor = db.query(ICG_LIGHT_NAME_TABLE,
                    param, buffer.toString(),
                    new String[]{String.valueOf(mac), uid}, null, null, null);

            while (cursor.moveToNext()) {
                int cols_len = cursor.getColumnCount();
                // LightData gets the id and name from the row and the MAC from the argument, since
                // the query does not select the MAC column.
                LightData data=new LightData(cursor.getInt(0),cursor.getString(1),mac);
                result = data;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            Debug.E("sql", e.toString() + "");
        }
        return result;
    }
}
