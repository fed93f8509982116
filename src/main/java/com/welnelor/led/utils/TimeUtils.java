/*
 * Converts times between two clocks using the offset of PersonInfo.TIME ahead of
 * PersonInfo.SERVER_TIME, both parsed as "yyyy-MM-dd HH:mm". getDiff computes that offset.
 * getSendYMDHM subtracts it from a "yyyyMMddHH:mm" time, and getShowYMDHM adds it. getHour,
 * getMinute, getHourMinute and isAmOrPm read their fields from the shifted (shown) time.
 * getPeriodD and getPeriodDiff report on which side of a day boundary the two clocks fall. When
 * either shared string is empty or null the offset counts as zero.
 */
package com.welnelor.led.utils;

import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.log.Debug;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    private static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) return true;
        else return false;
    }

    /**
     * Returns TIME minus SERVER_TIME in milliseconds; for example 10:00 against 08:00 gives
     * 7,200,000. Unparseable strings throw ParseException to the caller.
     */
    public static long getDiff() throws ParseException {
        if (isEmpty(PersonInfo.SERVER_TIME) || isEmpty(PersonInfo.TIME))
            return 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date beginDate = sdf.parse(PersonInfo.SERVER_TIME);
        Date endDate = sdf.parse(PersonInfo.TIME);
        long diff = endDate.getTime() - beginDate.getTime();
        return diff;
    }

    /**
     * For example, with a 2 h offset, 10:00 becomes 08:00. Because the whole date is reformatted,
     * a shift across midnight also moves the day.
     */
    public static String getSendYMDHM(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm");
            Date date = sdf.parse(time);
            long dateL = date.getTime();
            dateL = dateL - getDiff();
            return sdf.format(dateL);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getShowYMDHM(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm");
            Date date = sdf.parse(time);
            long dateL = date.getTime();
            dateL = dateL + getDiff();
            return sdf.format(dateL);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Gives the 12-hour hour unpadded and the minute padded to two digits, e.g. a shown 14:05
     * becomes "2:05"; no AM/PM marker is added.
     */
    public static String getHourMinute(String time) {
        return getHour(time) + ":" + String.format("%02d", getMinute(time));
    }

    /**
     * Counts hours from 12 on as PM, so 12:xx reports as PM. A parse failure reports AM.
     */
    public static boolean isAmOrPm(String time) {
        boolean isAm = true;
        String ampm = getShowYMDHM(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm");
            Date date = sdf.parse(ampm);
            int hour = date.getHours();
            if (hour >= 12) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isAm;
    }

    public static int getHour(String time) {
        // This value is returned unchanged when parsing fails.
        int hour = 7;
        String ampm = getShowYMDHM(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm");
            Date date = sdf.parse(ampm);
            hour = date.getHours();
            // Hours 13 to 23 become 1 to 11; both 12 and 0 are returned as they are.
            if (hour > 12) {
                hour = hour - 12;
            }
            return hour;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * Local day minus the server's day for the local time "H:mm", the server's time being the
     * local one minus getDiff() as in getSendYMDHM: -1 when it falls on the server's next day, 1 on
     * its previous day, 0 on the same day. Input without a colon throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public static int getPeriodD(String time) throws ParseException {
        int tag;
        String[] timeString = time.split(":");
        int hour = Integer.valueOf(timeString[0]);
        int minute = Integer.valueOf(timeString[1]);
        // For example, "1:30" with a 2 h offset gives 90 - 120 = -30, so the result is 1. The
        // offset is truncated to whole minutes.
        long timeStr = hour * 60 + minute - getDiff() / (60 * 1000);
        if (timeStr >= 24 * 60) {
            tag = -1;
        } else if (timeStr < 0) {
            tag = 1;
        } else {
            tag = 0;
        }
        return tag;
    }

    /**
     * Compares only the calendar dates, ignoring hours: 1 when TIME's date is later than
     * SERVER_TIME's, -1 when earlier, 0 on the same day. Like getDiff, it returns 0 when either
     * string is empty.
     */
    public static int getPeriodDiff() throws ParseException {
        if (isEmpty(PersonInfo.SERVER_TIME) || isEmpty(PersonInfo.TIME))
            return 0;
        Debug.E("time", "" + PersonInfo.SERVER_TIME);
        Debug.E("time", "" + PersonInfo.TIME);
        int result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date startDate = sdf.parse(PersonInfo.TIME);
        Date endDate = sdf.parse(PersonInfo.SERVER_TIME);
        int startDay = startDate.getDate();
        int endDay = endDate.getDate();
        int startMonth = startDate.getMonth();
        int endMonth = endDate.getMonth();
        int startYear = startDate.getYear();
        int endYear = endDate.getYear();
        // Year decides first, then month, then day of month, so the first field that differs sets
        // the result.
        if (endYear > startYear) result = -1;
        else if (endYear < startYear) result = 1;
        else {
            if (endMonth > startMonth) result = -1;
            else if (endMonth < startMonth) result = 1;
            else {
                if (endDay > startDay) result = -1;
                else if (endDay < startDay) result = 1;
                else {
                    if (startDay == endDay) result = 0;
                    else result = 0;
                }
            }
        }
        return result;

    }

    /**
     * Returns the minute of the shown time, or 0 if parsing fails.
     */
    public static int getMinute(String time) {
        int minute = 0;
        String ampm = getShowYMDHM(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm");
            Date date = sdf.parse(ampm);
            minute = date.getMinutes();
            return minute;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minute;
    }

}
