/*
 * Maps a numeric room type code to its localized display name, taken from the app's string
 * resources through the given Context.
 */
package com.welnelor.led.utils;

import android.content.Context;

import com.welnelor.led.R;

public class RoomUtils {
    public static String getRoomData(Context context, int roomType) {
        String value = "";
        // Only codes 2 to 8 and 24 have names. Any other code, such as 0, 1 or 9 to 23, falls
        // through every case and returns the empty string, never null.
        switch (roomType) {
            case 2:
                value = context.getString(R.string.living_room);
                break;
            case 3:
                value = context.getString(R.string.sleeping_room);
                break;
            case 4:
                value = context.getString(R.string.guest_room);
                break;
            case 5:
                value = context.getString(R.string.master_bedroom);
                break;
            case 6:
                value = context.getString(R.string.second_bedroom);
                break;
            case 24:
                value = context.getString(R.string.workshop);
                break;
            case 7:
                value = context.getString(R.string.reading_room);
                break;
            case 8:
                value = context.getString(R.string.restaurant);
                break;
        }
        return value;
    }
}
