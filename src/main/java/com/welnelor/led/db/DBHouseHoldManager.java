/*
 * Stores household devices, TV key codes and custom key names in SQLite. Each household row ties a
 * name to a light MAC, mode, status and controller id. One shared instance wraps a DBManager whose
 * getDatabase supplies the connection for every call, and most methods are synchronized on that
 * instance. Household reads left join icg_light_name_table on light MAC and uid to add a light
 * name, and TV code reads left join household rows on controller id to add the household name. Key
 * names are kept per controller as one '|'-separated string.
 */
package com.welnelor.led.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.log.Debug;

import java.util.ArrayList;
import java.util.List;

public class DBHouseHoldManager
{

	/**
	 * The one shared instance, set by the first newInstance call.
	 */
	private static volatile DBHouseHoldManager mInstance;
	public static final String HOUSEHOLD_TABLE_NAME = "household_table";
    public static final String HOUSE_HOLD_EQ_KEY_NAME_TABLE = "house_holder_equipment_name_table";
    public static final String HOUSE_HOLD_EQ_KEY_NAME = "house_holder_equipment_name";
    public static final String FIELD_UID = "uid";
    public static final String HOUSEHOLD_FIELD_ONLYGUID = "household_onlyGuid";
	/**
	 * This is not final, and it is read both when HOUSE_HOLD_SQL is built at class load and by
	 * every query. Table and queries therefore agree on the column name only while its value stays
	 * unchanged.
	 */
	public static String FIELD_ID = "id";
	public static final String HOUSEHOLD_FIELD_NAME = "household_name";
	public static final String HOUSEHOLD_FIELD_LIGHTMAC = "household_lightmac";
	public static final String HOUSEHOLD_FIELD_MODE = "household_mode";
	public static final String HOUSEHOLD_FIELD_CONTROLLERID = "household_controllerid";

	public static final String HOUSEHOLD_FIELD_STATUS = "household_status";

	/**
	 * Every column except the only-guid one is not null. Inserting a null name, MAC, mode, status
	 * or controller id therefore fails, and insert returns -1.
	 */
	public static String HOUSE_HOLD_SQL = "CREATE TABLE  if not exists " + HOUSEHOLD_TABLE_NAME + "(" + FIELD_ID
            + " integer primary key autoincrement , " + FIELD_UID + " text not null"
            + " , " + HOUSEHOLD_FIELD_NAME + " text not null"
            + " , " + HOUSEHOLD_FIELD_LIGHTMAC + " text not null"
            + " , " + HOUSEHOLD_FIELD_MODE + " text not null"
            + " , " + HOUSEHOLD_FIELD_STATUS + " text not null"
            + "," + HOUSEHOLD_FIELD_ONLYGUID + " text"
            + "," + HOUSEHOLD_FIELD_CONTROLLERID + " text not null"
            + ");";

	/**
	 * The unique constraint covers tv_controllerid alone, not uid. At most one key-name row can
	 * exist per controller id, whatever its uid.
	 */
	public static final String HOUSE_HOLD_EQ_KEY_NAME_SQL = "CREATE TABLE if not exists "+ HOUSE_HOLD_EQ_KEY_NAME_TABLE +"("
            + FIELD_ID + " integer primary key autoincrement , "
            + FIELD_UID + " text  "
            + ", tv_controllerid text  "
            + "," + HOUSE_HOLD_EQ_KEY_NAME + " text  "
            + ",unique (tv_controllerid)"
            +");";


	/**
	 * Source of the connection for every call. queryAllTVCode and checkEquipmentKeyName use it
	 * without a null test, so they need a non-null manager.
	 */
	DBManager manager;
	private DBHouseHoldManager(DBManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Only the manager passed on the first call is kept; later arguments are ignored.
	 */
	public static synchronized DBHouseHoldManager newInstance(DBManager manager)
	{
		if (mInstance == null)
		{
			synchronized (DBHouseHoldManager.class)
			{
				if (mInstance == null)
				{
					mInstance = new DBHouseHoldManager(manager);
				}
			}
		}
		return mInstance;
	}

    /**
     * Returns the new row id, or -1 when uid is empty, there is no manager or the insert fails. The id is read with
     * LAST_INSERT_ROWID on the same connection, so no other insert may run between the two
     * statements.
     */
    public synchronized int insertHouseHold(String uid,HouseHolderData holderData) {
        if (manager == null || TextUtils.isEmpty(uid))
        {
            return -1;
        }

		SQLiteDatabase database = manager.getDatabase();

		// holderData must not be null, because every field is read without a check.
		ContentValues values = new ContentValues();
		values.put(FIELD_UID, uid);
		values.put(HOUSEHOLD_FIELD_NAME, holderData.getName());
		values.put(HOUSEHOLD_FIELD_LIGHTMAC, holderData.getLightmac());
		values.put(HOUSEHOLD_FIELD_MODE, holderData.getMode());
		values.put(HOUSEHOLD_FIELD_STATUS, holderData.getStatus());
		values.put(HOUSEHOLD_FIELD_CONTROLLERID, holderData.getControllerId());
        values.put(HOUSEHOLD_FIELD_ONLYGUID, holderData.getOnlyGuid());
        if (database.insert(HOUSEHOLD_TABLE_NAME, null, values) == -1)
        {
            return -1;
        }
        // Stays -1 if the cursor returns no row.
        int index = -1;
        // row id of the record just inserted
        Cursor cursor = database.rawQuery("select LAST_INSERT_ROWID() ", null);
        while(cursor.moveToNext()){
            cursor.getColumnCount();
            index = cursor.getInt(0);
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return index;
    }

    /**
     * Returns an empty list for a null manager or an empty uid. If an SQLException occurs, it
     * returns the rows gathered before the error.
     */
    public synchronized List<HouseHolderData> queryAllHouseHolde(String uid){
        List<HouseHolderData> list = new ArrayList<>();
        if (manager == null || TextUtils.isEmpty(uid))
        {
            return list;
        }
        SQLiteDatabase database = manager.getDatabase();
        try
        {
            // Column order is 0 light name, 1 id, 2 controller id, 3 only-guid, 4 light MAC, 5
            // mode, 6 name, 7 status, and the constructor arguments follow these indexes.
            StringBuffer stringBuffer = new StringBuffer()
                    .append("select l.icg_info_light_name")
                    .append(",");
            stringBuffer
                    .append("h." + FIELD_ID).append(",").append("h." + HOUSEHOLD_FIELD_CONTROLLERID).append(",").append("h." + HOUSEHOLD_FIELD_ONLYGUID).append(",").append("h." + HOUSEHOLD_FIELD_LIGHTMAC).append(",")
                    .append("h." + HOUSEHOLD_FIELD_MODE).append(",").append("h." + HOUSEHOLD_FIELD_NAME).append(",").append("h." + HOUSEHOLD_FIELD_STATUS)
                    .append(" from " + HOUSEHOLD_TABLE_NAME + " h left join icg_light_name_table l on l.icg_info_mac_address = h.household_lightmac and l.uid = h.uid where h.uid = ?");
            Cursor cursor = database.rawQuery(stringBuffer.toString(), new String[] { uid });
            while( cursor.moveToNext() ){
                // With the left join, column 0 is null when no light-name row has this MAC and
                // uid, so such households are skipped. If several light-name rows match, the
                // household appears once per match.
                if(!TextUtils.isEmpty(cursor.getString(0)) && !TextUtils.isEmpty(cursor.getString(4)) ){
                    HouseHolderData data = new HouseHolderData(cursor.getString(0), cursor.getInt(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),cursor.getString(5), cursor.getString(6), cursor.getString(7));
                    // The comparison is exact and case-sensitive. A row with mode "TV" is kept,
                    // while one with "tv" or any other mode is dropped.
                    if("custom".equals(data.getMode()) || "Airconditioner".equals(data.getMode()) || "TV".equals(data.getMode())){
                        list.add(data);
                    }
                }
                Debug.E("sql",list+"");
            }
            if (cursor != null)
            {
                cursor.close();
            }
        } catch (SQLException e)
        {
            Debug.E("sql",e.toString() +"");

        }

        return list;
    }


    /**
     * Never returns null. It gives a default-constructed object when the manager is null, no row
     * has this id or the query fails. Unlike queryAllHouseHolde, it applies no light-name or mode
     * filter, so column 0 may be null.
     */
    public synchronized HouseHolderData queryHouseHoldeById(int index) {
        HouseHolderData holderData = new HouseHolderData();
        if (manager == null)
        {
            return holderData;
        }

		SQLiteDatabase database = manager.getDatabase();
		try
		{
            StringBuffer stringBuffer = new StringBuffer()
                    .append("select l.icg_info_light_name")
                    .append(",");
            stringBuffer
                    .append("h." + FIELD_ID).append(",").append("h." + HOUSEHOLD_FIELD_CONTROLLERID).append(",").append("h." + HOUSEHOLD_FIELD_ONLYGUID).append(",").append("h." + HOUSEHOLD_FIELD_LIGHTMAC).append(",")
                    .append("h." + HOUSEHOLD_FIELD_MODE).append(",").append("h." + HOUSEHOLD_FIELD_NAME).append(",").append("h." + HOUSEHOLD_FIELD_STATUS)
                    .append(" from " + HOUSEHOLD_TABLE_NAME + " h left join icg_light_name_table l on l.icg_info_mac_address = h.household_lightmac and l.uid = h.uid where h." + FIELD_ID)
                    .append(" = ").append("?");
            // The id is bound as text. SQLite converts it to a number for the comparison with the
            // integer key, so 7 matches the row whose id is 7.
            Cursor cursor = database.rawQuery(stringBuffer.toString(), new String[] { String.valueOf(index) });
            // Each pass replaces holderData, so if the join yields several rows, the last one
            // wins.
            while( cursor.moveToNext() ){
                holderData = new HouseHolderData(cursor.getString(0), cursor.getInt(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4),cursor.getString(5), cursor.getString(6), cursor.getString(7));
            }
			if (cursor != null)
			{
				cursor.close();
			}
		} catch (SQLException e)
		{
            Debug.E("sql",e.toString() +"");
		}

        return holderData;
    }

    /**
     * Matches the row by holderData's id. Only name, light MAC and status are written, and only
     * when non-null. Mode, controller id and only-guid never change here.
     */
    public synchronized void updateHouseHold(HouseHolderData holderData) {
        if (manager == null)
        {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(FIELD_ID).append(" = ").append("'").append(holderData.getId()).append("'");
        ContentValues contentValues = new ContentValues();
        if(holderData.getName()!=null){
            contentValues.put(HOUSEHOLD_FIELD_NAME, holderData.getName());
        }
        if(holderData.getLightmac()!=null){
            contentValues.put(HOUSEHOLD_FIELD_LIGHTMAC, holderData.getLightmac());
        }
        if(holderData.getStatus()!=null){
            contentValues.put(HOUSEHOLD_FIELD_STATUS, holderData.getStatus());
        }

        // If all three fields are null, contentValues is empty, and SQLiteDatabase.update throws
        // IllegalArgumentException. At least one field must therefore be set.
        manager.getDatabase().update(HOUSEHOLD_TABLE_NAME, contentValues,stringBuffer.toString(),null);
    }

	/**
	 * Removes only the household row. The tv_common_table codes and the key-name row for its
	 * controller remain.
	 */
	public synchronized void delHousehold(int pk) {
		if (manager == null)
		{
			return;
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(FIELD_ID).append(" = ").append("'").append(pk).append("'");
		manager.getDatabase().delete(HOUSEHOLD_TABLE_NAME, stringBuffer.toString(), null);
	}

    /**
     * Deletes every household row with this controller id, under any uid.
     */
    public synchronized void delTVHousehold(String controllerId) {
        if (manager == null)
        {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(HOUSEHOLD_FIELD_CONTROLLERID).append(" = ").append("?");
        // String.valueOf turns a null id into the text "null". A null id therefore matches only
        // rows holding that text, never rows where the column is NULL.
        manager.getDatabase().delete(HOUSEHOLD_TABLE_NAME, stringBuffer.toString(), new String[] { String.valueOf(controllerId) });
    }

	/**
	 * A null guid likewise becomes the text "null", so rows whose only-guid column is NULL are
	 * never deleted here.
	 */
	public synchronized void delHousehold(String onlyGuid) {
		if (manager == null)
		{
			return;
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(HOUSEHOLD_FIELD_ONLYGUID).append(" = ").append("?");
		manager.getDatabase().delete(HOUSEHOLD_TABLE_NAME, stringBuffer.toString(), new String[] { String.valueOf(onlyGuid) });
	}

    /**
     * Inserts the household row and all its key codes in one transaction. Any exception, including
     * a null code list, rolls back both and is only logged, and -1 is then returned.
     */
    public synchronized int insertTVHouseholder(String uid, HouseHolderData holderData, List<EQCodeData> eqCodeData) {
        if (manager == null || TextUtils.isEmpty(uid))
        {
            return -1;
        }

        SQLiteDatabase database = manager.getDatabase();
        int index = -1;

        database.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            values.put(FIELD_UID, uid);
            values.put(HOUSEHOLD_FIELD_NAME, holderData.getName());
            values.put(HOUSEHOLD_FIELD_LIGHTMAC, holderData.getLightmac());
            values.put(HOUSEHOLD_FIELD_MODE, holderData.getMode());
            values.put(HOUSEHOLD_FIELD_STATUS, holderData.getStatus());
            values.put(HOUSEHOLD_FIELD_CONTROLLERID, holderData.getControllerId());
            values.put(HOUSEHOLD_FIELD_ONLYGUID, holderData.getOnlyGuid());
            if (database.insert(HOUSEHOLD_TABLE_NAME, null, values) == -1)
            {
                // Returning here skips setTransactionSuccessful. The finally block then ends the
                // transaction, and nothing is committed.
                return -1;
            }
            // row id of the record just inserted
            Cursor cursor = database.rawQuery("select LAST_INSERT_ROWID() ", null);
            while(cursor.moveToNext()){
                cursor.getColumnCount();
                index = cursor.getInt(0);
            }
            if (cursor != null)
            {
                cursor.close();
            }

            // Codes are linked to the household only through each bean's controller id, not
            // through the new row id.
            for (int i = 0; i < eqCodeData.size(); i++)
            {
                EQCodeData bean = eqCodeData.get(i);
                // REPLACE INTO makes a constraint clash overwrite the old row instead of aborting
                // the transaction. Each value goes through String.valueOf, so a null object is
                // stored as the text "null" and a number such as 12 is stored as "12".
                database.execSQL("REPLACE INTO " + "tv_common_table"
                        + "(tv_brand,tv_typename,tv_controlname,tv_background,tv_textcontent,tv_picture,tv_x,tv_y,tv_h,tv_w,tv_viewcontent,tv_viewy,tv_viewh,tv_dataid,tv_code,tv_controllerid,tv_animationid)"
                        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                        new Object[] {
                        String.valueOf(bean.getBrand()), String.valueOf(bean.getTypeName()), String.valueOf(bean.getControlName()), String.valueOf(bean.getBackground()),
                        String.valueOf(bean.getTextContent()), String.valueOf(bean.getPicture()), String.valueOf(bean.getX()), String.valueOf(bean.getY()),
                        String.valueOf(bean.getH()), String.valueOf(bean.getW()), String.valueOf(bean.getViewContent()), String.valueOf(bean.getViewY()), String.valueOf(bean.getViewH()),
                        String.valueOf(bean.getDataId()), String.valueOf(bean.getCode()), String.valueOf(bean.getControllerId()), String.valueOf(bean.getAnimationId()) });
            }
            database.setTransactionSuccessful();

        } catch (Exception e)
        {
            Debug.E("sql",e.toString() +"");
            // The household insert may already have succeeded before the failure. Since the
            // rollback removes it, the id is reset to -1.
            index = -1;
        } finally
        {
            database.endTransaction();
        }
        return index;
    }

    /**
     * Returns null when the manager is null, no code matches both ids or the query fails.
     */
    public synchronized EQCodeData queryTVCode(String tv_controllerid, String tv_dataid) {
        if (manager == null)
        {
            return null;
        }
        SQLiteDatabase database = manager.getDatabase();
        EQCodeData tvCode = null;
        try
        {
            StringBuffer sb = new StringBuffer();
            // Column 0 is the household name and is null when no household row has this controller
            // id. Columns 1 to 17 are the tv_common_table fields, in the order of the EQCodeData
            // constructor.
            sb.append("select h.").append(HOUSEHOLD_FIELD_NAME).append(",").append("t.tv_brand").append(",").append("t.tv_typename").append(",").append("t.tv_controlname").append(",")
                    .append("t.tv_background").append(",").append("t.tv_textcontent").append(",").append("t.tv_picture").append(",").append("t.tv_x").append(",")
                    .append("t.tv_y").append(",").append("t.tv_h").append(",").append("t.tv_w").append(",").append("t.tv_viewcontent").append(",")
                    .append("t.tv_viewy").append(",").append("t.tv_viewh").append(",").append("t.tv_dataid").append(",").append("t.tv_code").append(",").append("t.tv_controllerid").append(",").append("t.tv_animationid")
                    .append(" from tv_common_table t left join " + HOUSEHOLD_TABLE_NAME + " h on h."+HOUSEHOLD_FIELD_CONTROLLERID+" = t.tv_controllerid")
                    .append(" where t.tv_controllerid = ?").append(" and ").append("t.tv_dataid = ?");


            Cursor cursor = database.rawQuery(sb.toString(), new String[] { tv_controllerid,tv_dataid });
            // If several household rows share the controller id, the join repeats the code, and
            // the last row wins.
            while( cursor.moveToNext() ){
                tvCode = new EQCodeData(cursor.getString(0), cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),
                        cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getString(11),cursor.getString(12),cursor.getString(13),
                        cursor.getString(14),cursor.getString(15),cursor.getString(16),cursor.getString(17));
            }
            if (cursor != null)
            {
                cursor.close();
            }
        } catch (SQLException e)
        {
            Debug.E("sql",e.toString() +"");
        }

        return tvCode;
    }

    /**
     * Returns an empty list when no code matches or the query fails.
     */
    public synchronized List<EQCodeData> queryAllTVCode(String tv_controllerid) {
        List<EQCodeData> eqCodeDatas = new ArrayList<>();
        SQLiteDatabase database = manager.getDatabase();
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("select h.").append(HOUSEHOLD_FIELD_NAME).append(",").append("t.tv_brand").append(",").append("t.tv_typename").append(",").append("t.tv_controlname").append(",")
                    .append("t.tv_background").append(",").append("t.tv_textcontent").append(",").append("t.tv_picture").append(",").append("t.tv_x").append(",")
                    .append("t.tv_y").append(",").append("t.tv_h").append(",").append("t.tv_w").append(",").append("t.tv_viewcontent").append(",")
                    .append("t.tv_viewy").append(",").append("t.tv_viewh").append(",").append("t.tv_dataid").append(",").append("t.tv_code").append(",").append("t.tv_controllerid").append(",").append("t.tv_animationid")
                    .append(" from tv_common_table t left join " + HOUSEHOLD_TABLE_NAME + " h on h."+HOUSEHOLD_FIELD_CONTROLLERID+" = t.tv_controllerid")
                    .append(" where t.tv_controllerid = ?").append(" order by t.tv_dataid");

            Cursor cursor = database.rawQuery(sb.toString(), new String[] { tv_controllerid });
            // One object is added per joined row, so a code appears once for each household row
            // sharing its controller id.
            while( cursor.moveToNext() ){
                EQCodeData data = new EQCodeData(cursor.getString(0), cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),
                        cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getString(11),cursor.getString(12),cursor.getString(13),
                        cursor.getString(14),cursor.getString(15),cursor.getString(16),cursor.getString(17));
                eqCodeDatas.add(data);
            }
            if (cursor != null)
            {
                cursor.close();
            }
        } catch (SQLException e)
        {
            Debug.E("sql",e.toString() +"");

        }

        return eqCodeDatas;
    }

    /**
     * Returns an empty list for a null manager, an empty uid or controller id, no stored row, an
     * empty stored string or a query error.
     */
    public synchronized ArrayList<String> queryEquipmentKeyName(String controllerId, String uid) {
        ArrayList<String> keyNameList = new ArrayList<>();
        if(manager == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(controllerId)){
            return keyNameList;
        }
        SQLiteDatabase database = manager.getDatabase();
        String keyNameString = "";

        try
        {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(FIELD_UID).append(" = ").append("'").append("?").append("'");
            stringBuffer.append(" and ");
            stringBuffer.append("tv_controllerid").append(" = ").append("'").append("?").append("'");
            Cursor cursor = database.rawQuery("select " + HOUSE_HOLD_EQ_KEY_NAME + " from " + HOUSE_HOLD_EQ_KEY_NAME_TABLE +" where uid=? and tv_controllerid=?", new String[] { uid,controllerId});

            // Only the first matching row is read.
            if(cursor != null && cursor.moveToFirst()){
                keyNameString = cursor.getString(0);
            }
            if (cursor != null)
            {
                cursor.close();
            }
        } catch (SQLException e)
        {
            Debug.E("sql",e.toString() +"");
        }

        Debug.E("sql",""+keyNameString);
        // key names are stored as one '|'-separated string
        if(!TextUtils.isEmpty(keyNameString)){
            // The bar is escaped because split takes a regex. For example, "Power|Vol+|Mute" gives
            // three names, while "A||B" keeps an empty middle entry and "A|B|" drops the trailing
            // empty one.
            String[] tempArray = keyNameString.split("\\|");
            for(int i = 0 ;i<tempArray.length;i++){
                keyNameList.add(tempArray[i]);
            }
        }else{
            return keyNameList;
        }
        Debug.E("sql",""+keyNameList);

        return keyNameList;
    }

    /**
     * Writes keyName as the whole '|'-joined string for this uid and controller.
     */
    public synchronized int insertEquipmentKeyName(String controllerId,String uid,String keyName) {
        if (manager == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(controllerId))
        {
            return -1;
        }
        // A new row is tried first only when checkEquipmentKeyName finds no non-empty name. This
        // also covers a row that exists but holds an empty or null name.
        if(checkEquipmentKeyName(uid,controllerId)){
            SQLiteDatabase database = manager.getDatabase();
            ContentValues values = new ContentValues();
            values.put(FIELD_UID, uid);
            values.put(HOUSE_HOLD_EQ_KEY_NAME, keyName);
            values.put("tv_controllerid", controllerId);
            // The insert fails on the tv_controllerid unique constraint when such a row already
            // exists, and the name is then written by update instead.
            if (database.insert(HOUSE_HOLD_EQ_KEY_NAME_TABLE, null, values) == -1)
            {
                return updateEquipmentKeyName(uid,keyName,controllerId);
            }
            return -1;
        }else{
            // A non-empty name is already stored, so it is overwritten.
            return updateEquipmentKeyName(uid,keyName,controllerId);
        }
    }

    /**
     * Not synchronized, unlike most methods here. It runs under the instance lock only when
     * reached through insertEquipmentKeyName.
     */
    public int updateEquipmentKeyName(String uid, String keyName, String controllerId) {
        if (manager == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(controllerId))
        {
            return -1;
        }
        SQLiteDatabase database = manager.getDatabase();
        database.execSQL("update "+HOUSE_HOLD_EQ_KEY_NAME_TABLE+" set "+" "+ HOUSE_HOLD_EQ_KEY_NAME +"=?" +" where uid=? and tv_controllerid=?",new String[] { keyName,uid,controllerId });
        // execSQL reports no row count, so 1 means only that the statement ran, including when no
        // row matched uid and controller id.
        return 1;
    }

    // true when no non-empty key name is stored for this uid and controller
    public boolean checkEquipmentKeyName(String uid, String controllerId) {
        // Makes no manager or argument check of its own and relies on the caller's.
        SQLiteDatabase database = manager.getDatabase();
        boolean ifOnly = true;
        Cursor cursor = database.rawQuery("select " + HOUSE_HOLD_EQ_KEY_NAME + " " + " from " + HOUSE_HOLD_EQ_KEY_NAME_TABLE +" where uid=? and tv_controllerid=?", new String[] { uid,controllerId});
        // For example, a single row with an empty name still gives true, and one row holding
        // "Power" gives false.
        while (cursor.moveToNext())
        {
            if(!TextUtils.isEmpty(cursor.getString(0))){
                ifOnly = false;
            }
        }
        cursor.close();
        return ifOnly;
    }


}
