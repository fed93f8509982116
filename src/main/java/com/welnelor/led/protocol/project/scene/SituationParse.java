/*
 * Parses scene replies from checked frames into SituationItemData objects. situations splits the
 * UTF-8 payload on "|" and passes each part to parseSituation. parseSituation reads a name and an
 * id, then builds one SituationInfoData per step, each describing either a light or a device. It
 * then sorts the steps by delay and rewrites each delay as the gap from the previous step.
 * situationOperate returns the payload text as it is. Both public methods return null when
 * CheckParse.checkText reports failure.
 */
package com.welnelor.led.protocol.project.scene;

import android.text.TextUtils;

import com.welnelor.led.bean.project.situation.S_Equipment_Bean;
import com.welnelor.led.bean.project.situation.S_ICG_Light_Bean;
import com.welnelor.led.data.situation.SituationInfoData;
import com.welnelor.led.data.situation.SituationItemData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.protocol.project.CheckParse;
import com.welnelor.led.utils.ParseUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SituationParse {

    public static List<SituationItemData> situations(byte[] datas) {
        Object[] objects = CheckParse.checkText(datas);
        boolean result = (boolean) objects[0];
        byte[] context = (byte[]) objects[1];
        if (result) {
            try {
                List<SituationItemData> situationItemList = new ArrayList<>();
                // This hex dump covers the whole frame, not just the payload, and is used only for
                // logging.
                String text1 = ParseUtils.parseByte2HexStr(datas);
                Debug.E("situation","shuju:   "+text1);
                String text = new String(context, "UTF-8");
                String[] situationStr = text.split("\\|");
                Debug.E("situation",""+text);
                for (String str : situationStr) {
                    // Parts with fewer than two "#" fields give null and are left out of the list.
                    SituationItemData situationItemData = parseSituation(str);
                    if (situationItemData != null) {
                        situationItemList.add(situationItemData);
                    }
                }
                return situationItemList;
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 情景操作（新建、删除、修改）的信息
     */
    public static String situationOperate(byte[] datas) {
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

    private static SituationItemData parseSituation(String situationStr) {
        // strings[0] holds the name for convertASCIIToString and strings[1] the id. Every later
        // field is a step of the form address$light$device.
        String[] strings = situationStr.split("\\#");
        if (strings.length < 2) {
            return null;
        }
        SituationItemData situationItemData = new SituationItemData();

        String situationName = ParseUtils.convertASCIIToString(strings[0]);
        String situationId = strings[1];
        List<SituationInfoData> situationInfoDataList = new ArrayList<>();
        for (int i = 2; i < strings.length; i++) {
            String[] li = strings[i].split("\\$",-1);
            // A step needs exactly three "$" parts. A non-empty light part takes precedence,
            // otherwise a non-empty device part is used, and a step with both empty is skipped.
            if (li.length == 3) {
                SituationInfoData situationInfoData = new SituationInfoData();
                if (!li[1].equals("")){ // icg的情景
                    S_ICG_Light_Bean s_icg_light_bean = new S_ICG_Light_Bean();
                    s_icg_light_bean.setMacAddress(li[0]);
                    // The displayed name is the last four characters of the address, so
                    // "AABBCCDDEEFF" gives "EEFF".
                    s_icg_light_bean.setLight_name(li[0].substring(li[0].length() - 4,li[0].length()));
                    String[] strings1 = li[1].split("\\&",-1);
                    if (strings1.length == 2) {
                        // The light part before "&" is fixed-width, with at least 19 characters.
                        // It holds a 4-character delay, 2 for mode, 2 for setStrength_scale, 2 for
                        // setCt_scale, then 3 each for R, G and B. The text after "&" is the step
                        // name.
                        s_icg_light_bean.setDelay_time(strings1[0].substring(0, 4));
                        s_icg_light_bean.setMode(strings1[0].substring(4, 6));
                        s_icg_light_bean.setStrength_scale(strings1[0].substring(6, 8));
                        s_icg_light_bean.setCt_scale(strings1[0].substring(8, 10));
                        s_icg_light_bean.setR(strings1[0].substring(10, 13));
                        s_icg_light_bean.setG(strings1[0].substring(13, 16));
                        s_icg_light_bean.setB(strings1[0].substring(16, 19));
                        s_icg_light_bean.setName(ParseUtils.convertASCIIToString(strings1[1]));
                        situationInfoData.setIcg_light_bean(s_icg_light_bean);
                        situationInfoDataList.add(situationInfoData);
                    }
                }else if (!li[2].equals("")){ // 红外的情景
                    String[] strings1 = li[2].split("\\&",-1);
                    if (strings1.length == 2) {
                        S_Equipment_Bean s_equipment_bean = new S_Equipment_Bean();
                        s_equipment_bean.setLight_name(li[0].substring(li[0].length() - 4,li[0].length()));
                        s_equipment_bean.setMac_address(li[0]);
                        s_equipment_bean.setDelay_time(strings1[0].substring(0, 4));
                        // The device part is a 4-character delay followed by the code, which takes
                        // the rest of the string.
                        s_equipment_bean.setBc_code(strings1[0].substring(4, strings1[0].length()));
                        s_equipment_bean.setName(ParseUtils.convertASCIIToString(strings1[1]));
                        situationInfoData.setEquipment_bean(s_equipment_bean);
                        situationInfoDataList.add(situationInfoData);
                    }
                }
            }
        }
        situationItemData.setSituationName(situationName);
        situationItemData.setSituationId(situationId);

        // 按延时时间升序排列
        Collections.sort(situationInfoDataList, new Comparator<SituationInfoData>() {
            // Delays are parsed as decimal integers, and an empty delay counts as 0. The four
            // branches differ only in which bean supplies each delay, and a pair where neither
            // side has a bean compares as equal. Collections.sort is stable, so steps with equal
            // delays keep their input order.
            @Override
            public int compare(SituationInfoData lhs, SituationInfoData rhs) {
                S_Equipment_Bean lhsEquipment = lhs.getEquipment_bean();
                S_ICG_Light_Bean lhsLight = lhs.getIcg_light_bean();
                S_Equipment_Bean rhsEquipment = rhs.getEquipment_bean();
                S_ICG_Light_Bean rhsLight = rhs.getIcg_light_bean();

                if (lhsEquipment != null && rhsEquipment != null){
                    String time1 = TextUtils.isEmpty(lhsEquipment.getDelay_time())?"0":lhsEquipment.getDelay_time();
                    Integer delayTime1 = Integer.valueOf(time1);
                    String time2 = TextUtils.isEmpty(rhsEquipment.getDelay_time())?"0":rhsEquipment.getDelay_time();
                    Integer delayTime2 = Integer.valueOf(time2);
                    return delayTime1 - delayTime2;
                }else if (lhsEquipment != null && rhsLight != null){
                    String time1 = TextUtils.isEmpty(lhsEquipment.getDelay_time())?"0":lhsEquipment.getDelay_time();
                    Integer delayTime1 = Integer.valueOf(time1);
                    String time2 = TextUtils.isEmpty(rhsLight.getDelay_time())?"0":rhsLight.getDelay_time();
                    Integer delayTime2 = Integer.valueOf(time2);
                    return delayTime1 - delayTime2;
                }else if (lhsLight != null && rhsEquipment != null){
                    String time1 = TextUtils.isEmpty(lhsLight.getDelay_time())?"0":lhsLight.getDelay_time();
                    Integer delayTime1 = Integer.valueOf(time1);
                    String time2 = TextUtils.isEmpty(rhsEquipment.getDelay_time())?"0":rhsEquipment.getDelay_time();
                    Integer delayTime2 = Integer.valueOf(time2);
                    return delayTime1 - delayTime2;
                }else if (lhsLight != null && rhsLight != null){
                    String time1 = TextUtils.isEmpty(lhsLight.getDelay_time())?"0":lhsLight.getDelay_time();
                    Integer delayTime1 = Integer.valueOf(time1);
                    String time2 = TextUtils.isEmpty(rhsLight.getDelay_time())?"0":rhsLight.getDelay_time();
                    Integer delayTime2 = Integer.valueOf(time2);
                    return delayTime1 - delayTime2;
                }
                return 0;
            }
        });
        // 将绝对延时转换为与上一项的相对延时
        List<SituationInfoData> situationInfoDatas = new ArrayList<>();
        // lastTime holds the previous absolute delay. For example, absolute delays "0005", "0012"
        // and "0012" become 5, 7 and 0.
        int lastTime = 0;
        for (SituationInfoData situationInfoData:situationInfoDataList){
            S_ICG_Light_Bean s_icg_light_bean = situationInfoData.getIcg_light_bean();
            S_Equipment_Bean s_equipment_bean = situationInfoData.getEquipment_bean();

            if (s_icg_light_bean != null){
                String stringTime = s_icg_light_bean.getDelay_time();
                Debug.E("shenme gui  icg",stringTime);
                // Integer.valueOf parses "0010" as 10, so the stored relative delay has no leading
                // zeros.
                s_icg_light_bean.setDelay_time((Integer.valueOf(stringTime)- lastTime) + "");
                lastTime = Integer.valueOf(stringTime);
                Debug.E("shenme gui  icg  1",lastTime+"");
                situationInfoDatas.add(situationInfoData);
            }
            // Each SituationInfoData built above holds only one of the two beans, so each step is
            // added once.
            if (s_equipment_bean != null){
                String stringTime = s_equipment_bean.getDelay_time();
                Debug.E("shenme gui  eq",stringTime);
                s_equipment_bean.setDelay_time((Integer.valueOf(stringTime)- lastTime) + "");
                lastTime = Integer.valueOf(stringTime);
                Debug.E("shenme gui  eq  1",lastTime+"");
                situationInfoDatas.add(situationInfoData);
            }
        }
        // The scene keeps the steps in sorted order, with relative delays.
        situationItemData.setItemICGOrEquipmentList(situationInfoDatas);
        Debug.E("情景",situationItemData.toString());
        return situationItemData;
    }
}
