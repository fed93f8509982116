package com.welnelor.led.log;

import android.util.Log;

/**
 * App logging: E, I and D write to the platform log at error, info and debug level. A null
 * message is logged as "null" instead of making the platform log throw.
 */
public class Debug {

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void D(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
