/*
 * Applies ICG replies for single-device on/off, mode, and colour or strength to the stored device
 * list, and announces each change on the RxBus. Each handler parses the reply with ICGParse and
 * reads the whole list for PersonInfo.UID from DBICGManager. It updates the first entry whose
 * address matches, writes the whole list back, then posts events carrying the address and the
 * entry's index in that list. Apart from parser8's refresh event, a null parse result or an
 * unmatched address leaves the store untouched and posts nothing. parser8 posts its refresh event
 * and then delegates to setLight.
 */
package com.welnelor.led.mvp.socket.server.callback.detail;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.bean.rxbus.icg.ICGControlDetailRxBusBean;
import com.welnelor.led.bean.rxbus.icg.ICGOnOffRxBusBean;
import com.welnelor.led.bean.rxbus.icg.ICGSingleRxBusBean;
import com.welnelor.led.bean.rxbus.icg.ICGUpdateRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.protocol.project.icg.ICGParse;
import com.welnelor.led.rxbus.RxBusRelay;

import java.util.List;

public class S2C10DataParser {

    private static final String TAG = "S2C10DataParser";

    public static void parser1(byte[] data) {

    }

    public static void parser2(byte[] data) {

    }

    public static void parser3(byte[] data) {

    }

    public static void parser4(byte[] data) {

    }


    public static void parser5(byte[] data) {

    }

    //000006
    public static void parser6(byte[] data) {


        // A null result from oneICGOpen ends the method without reading the store or posting.
        ICGData icgData = ICGParse.oneICGOpen(data);
        if (icgData != null) {
            List<ICGData> list = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
            // Any exception in the lookup, the store write or the posting is caught and dropped,
            // and the handler simply ends. That includes a stored entry with a null address,
            // because equals is called on the stored address.
            try {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getICG_Address().equals(icgData.getICG_Address())) {
                        ICGData icgData1 = list.get(i);
                        // Open state comes from the reply. Online is forced true and the switching
                        // flag is cleared.
                        icgData1.setFlagIsOnline(true);
                        icgData1.setFlagIsOpen(icgData.isFlagIsOpen());
                        icgData1.setFlagIsSwitching(false);
                        Debug.E("MAC","11111111:     "+icgData1.getICG_Address() +" "+icgData1.isFlagIsOnline());
                        Debug.E("daowole",""+icgData1);


                        // The whole list is written back for the user, not just the changed entry.
                        // The write happens before either event is posted.
                        DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateICGData(PersonInfo.UID, list);


                        ICGOnOffRxBusBean icgOnOffRxBusBean = new ICGOnOffRxBusBean();
                        icgOnOffRxBusBean.setIcg_address(icgData.getICG_Address());
                        icgOnOffRxBusBean.setChangeData(true);
                        RxBusRelay.get().post(icgOnOffRxBusBean);

                        ICGSingleRxBusBean icgSingleRxBusBean = new ICGSingleRxBusBean();
                        icgSingleRxBusBean.setMac_address(icgData.getICG_Address());
                        icgSingleRxBusBean.setOnline(true);
                        icgSingleRxBusBean.setOpen(icgData.isFlagIsOpen());
                        icgSingleRxBusBean.setEnSwitch(false);
                        // Position is the entry's index in the list read above; for example, it is
                        // 2 when the third stored device matches.
                        icgSingleRxBusBean.setPosition(i);
                        icgSingleRxBusBean.setFrom(0);

                        RxBusRelay.get().post(icgSingleRxBusBean);

                        // Only the first matching address is updated. Any later entry with the
                        // same address keeps its old values.
                        break;
                    }
                }
            } catch (Exception e) {

            }
        } else {
            return;
        }

    }

    public static void parser7(byte[] data) {
    }

    //000008
    public static void parser8(byte[] data) {

        //通知刷新数据
        ICGUpdateRxBusBean updateRxBusBean = new ICGUpdateRxBusBean();
        // Posted before setLight runs, so this refresh goes out even when the reply does not parse
        // or no stored address matches.
        RxBusRelay.get().post(updateRxBusBean);

        setLight(data);
    }

    public static void parser9(byte[] data) {
    }

    //000010
    public static void parser10(byte[] data) {
        ICGData icgData = ICGParse.oneICGMode(data);
        if (icgData != null) {
            List<ICGData> list = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
            for (int i = 0; i < list.size(); i++) {
                // This loop has no try block, so an exception from the store or from a null stored
                // address propagates up through S2CDataParser.solve.
                if (list.get(i).getICG_Address().equals(icgData.getICG_Address())) {
                    ICGData icgData1 = list.get(i);
                    // Both checks only ever set true, so after a mode reply the entry is online
                    // and open whatever it held before.
                    if (!icgData1.isFlagIsOnline()) {
                        icgData1.setFlagIsOnline(true);
                    }
                    if (!icgData1.isFlagIsOpen()) {
                        icgData1.setFlagIsOpen(true);
                    }
                    // Only the mode is taken from the reply; strength and colour temperature stay
                    // as stored.
                    icgData1.setMode(icgData.getMode());
                    DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateICGData(PersonInfo.UID, list);

                    ICGControlDetailRxBusBean icgControlDetailRxBusBean = new ICGControlDetailRxBusBean();
                    icgControlDetailRxBusBean.setIcg_address(icgData.getICG_Address());
                    RxBusRelay.get().post(icgControlDetailRxBusBean);

                    ICGSingleRxBusBean icgSingleRxBusBean = new ICGSingleRxBusBean();
                    icgSingleRxBusBean.setMac_address(icgData.getICG_Address());
                    icgSingleRxBusBean.setOnline(true);
                    icgSingleRxBusBean.setOpen(icgData1.isFlagIsOpen());
                    icgSingleRxBusBean.setEnSwitch(false);
                    icgSingleRxBusBean.setPosition(i);
                    icgSingleRxBusBean.setFrom(0);
                    RxBusRelay.get().post(icgSingleRxBusBean);

                    break;

                }

            }
        } else {
            return;
        }

    }

    /**
     * Handles the colour and strength part of a 0008 reply. Mode, strength and ctscale are copied
     * from oneICGColorStrength, and online and open are forced true. The list is then saved, and
     * both the control-detail and the single-device events are posted.
     */
    private static void setLight(byte[] data) {

        ICGData icgData = ICGParse.oneICGColorStrength(data);
        if (icgData != null) {
            List<ICGData> list = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getICG_Address().equals(icgData.getICG_Address())) {
                    ICGData icgData1 = list.get(i);
                    if (!icgData1.isFlagIsOnline()) {
                        icgData1.setFlagIsOnline(true);
                    }
                    if (!icgData1.isFlagIsOpen()) {
                        icgData1.setFlagIsOpen(true);
                    }
                    Debug.E("MAC", icgData1.getICG_Address() + " " + icgData1.isFlagIsOnline());
                    icgData1.setMode(icgData.getMode());
                    icgData1.setStrength(icgData.getStrength());
                    icgData1.setCtscale(icgData.getCtscale());
                    DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateICGData(PersonInfo.UID, list);
                    Debug.E("SetLightRxbusBean", "0008:           " + icgData);
                    ICGControlDetailRxBusBean icgControlDetailRxBusBean = new ICGControlDetailRxBusBean();
                    icgControlDetailRxBusBean.setIcg_address(icgData.getICG_Address());
                    RxBusRelay.get().post(icgControlDetailRxBusBean);

                    ICGSingleRxBusBean icgSingleRxBusBean = new ICGSingleRxBusBean();
                    icgSingleRxBusBean.setMac_address(icgData.getICG_Address());
                    icgSingleRxBusBean.setOnline(true);
                    // As in parser10, the open flag is taken from the stored entry, which is true
                    // at this point, not from the parsed reply.
                    icgSingleRxBusBean.setOpen(icgData1.isFlagIsOpen());
                    icgSingleRxBusBean.setEnSwitch(false);
                    icgSingleRxBusBean.setPosition(i);
                    icgSingleRxBusBean.setFrom(0);
                    RxBusRelay.get().post(icgSingleRxBusBean);

                    break;
                }

            }
        } else {
            return;
        }


    }

}
