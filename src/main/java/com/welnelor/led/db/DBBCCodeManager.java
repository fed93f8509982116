/*
 * Column names for the per-controller code tables that DBEQManager creates, fills and queries; the
 * class holds constants only.
 */
package com.welnelor.led.db;

public class DBBCCodeManager {
    public static String FIELD_ID = "id";
    public static final String ALLCODE_FIELD_ID = "allcode_id";
    public static final String ALLCODE_FIELD_CONTROLLERID = "allcode_controller_id";
    public static final String ALLCODE_FIELD_NAME = "allcode_name";
    public static final String ALLCODE_FIELD_CODE = "allcode_code";
}
