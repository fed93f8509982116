/*
 * Checks that opening the app's database creates each table that the DB managers name in their
 * table constants.
 */
package com.welnelor.led.db;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void createsEveryTableTheManagersUse() {
        // Getting the DBManager instance on the Robolectric application opens the database, so its
        // tables exist once this call returns.
        SQLiteDatabase db = DBManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
        Set<String> tables = new HashSet<>();
        // sqlite_master lists every schema object, and the bound type "table" keeps only tables,
        // leaving out indexes and views.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = ?", new String[]{"table"});
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();

        // The names come from the managers' own constants, so a renamed constant is checked under
        // its new name.
        String[] used = {
                DBICGManager.ICG_INFO_TABLE,
                DBICGManager.ICG_LIGHT_NAME_TABLE,
                DBICGVersionManager.UPDATE_VERSION_TABLE,
                DBHouseHoldManager.HOUSEHOLD_TABLE_NAME,
                DBHouseHoldManager.HOUSE_HOLD_EQ_KEY_NAME_TABLE,
                DBEQManager.EQ_TABLE_NAME,
                DBEQManager.CONTROLLER_TABLE_NAME,
                DBAirConditionStatusManager.AIR_CONDITION_STATUS_TABLE_NAME,
                DBSituationModeManager.SITUATION_TABLE,
                DBSituationModeManager.SITUATION_ICG_TABLE,
                DBSituationModeManager.SITUATION_EQUIPMENT_TABLE,
                DBSituationModeManager.SITUATION_SCHEDULER_TABLE,
                DBSituationModeManager.SITUATION_POSITION_TABLE,
        };
        for (String table : used) {
            // The failure message prints every table found, which shows which one is absent.
            assertTrue(table + " missing from " + tables, tables.contains(table));
        }
    }
}
