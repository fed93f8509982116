/*
 * Parses timer replies from checked frames. schedulerS turns the payload into SchedulerData
 * objects keyed by situation id. schedulerOperate returns the reply payload as UTF-8 text. Both
 * methods return null when CheckParse.checkText reports failure or decoding fails.
 */
package com.welnelor.led.protocol.project.scene;

import com.welnelor.led.data.scheduler.SchedulerData;
import com.welnelor.led.protocol.project.CheckParse;
import com.welnelor.led.utils.ParseUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SchedulerParse {
    /**
     * 返回定时集合字符串信息
     */
    public static Map<String, SchedulerData> schedulerS(byte[] datas) {
        Object[] objects = CheckParse.checkText(datas);
        boolean result = (boolean) objects[0];
        byte[] context = (byte[]) objects[1];
        if (result) {
            try {
                Map<String, SchedulerData> schedulerInfoDataMap = new HashMap<>();
                String text = new String(context, "UTF-8");
                // The final character is removed before splitting, so a payload "A|B|" becomes
                // "A|B" and yields two records.
                String scheduler1 = text.substring(0, text.length() - 1);
                // Without a limit, this split drops trailing empty strings. The per-record split
                // below uses -1, so empty fields still count toward the six required.
                String[] schedulerS = scheduler1.split("\\|");
                for (String schedulerStr : schedulerS) {
                    String[] schedulerInfo = schedulerStr.split("\\#",-1);
                    // A record must have exactly six "#" fields: schedule id, situation id, start
                    // time, period flag, state, and a name converted by convertASCIIToString. Any
                    // other record is skipped.
                    if (schedulerInfo.length == 6){
                        SchedulerData schedulerInfoData = new SchedulerData();
                        schedulerInfoData.setState(schedulerInfo[4]);
                        schedulerInfoData.setDelete_flag(false);
                        schedulerInfoData.setModify_flag(true);
                        schedulerInfoData.setPeriod_flag(schedulerInfo[3]);
                        schedulerInfoData.setStart_time(schedulerInfo[2]);
                        schedulerInfoData.setName(ParseUtils.convertASCIIToString(schedulerInfo[5]));
                        schedulerInfoData.setSchedule_id(schedulerInfo[0]);
                        schedulerInfoData.setSituation_id(schedulerInfo[1]);
                        // Keys are situation ids, so a later record with the same situation id
                        // replaces an earlier one. Every parsed entry is marked as modified and
                        // not deleted.
                        schedulerInfoDataMap.put(schedulerInfoData.getSituation_id(), schedulerInfoData);
                    }
                }
                return schedulerInfoDataMap;
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 返回定时操作（新建、删除、修改）的信息
     */
    public static String schedulerOperate(byte[] datas) {
        Object[] objects = CheckParse.checkText(datas);
        boolean result = (boolean) objects[0];
        byte[] context = (byte[]) objects[1];
        if (result) {
            try {
                return new String(context, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }
}
