/*
 * Standalone Java entry point that sets the shared PersonInfo time strings one hour and twenty
 * seconds apart, then prints TimeUtils.getDiff() and getPeriodD("00:30").
 */
package com.welnelor.led;

import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.utils.TimeUtils;

import java.text.ParseException;

public class MainTest {
    public static void main(String[]args){
        PersonInfo.TIME="2018-03-20 08:21:44";
        PersonInfo.SERVER_TIME="2018-03-20 07:21:24";
        try {
            System.out.println(TimeUtils.getDiff());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Separate try blocks let the second check run even if the first fails to parse.
        try {
            System.out.println(TimeUtils.getPeriodD("00:30"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
