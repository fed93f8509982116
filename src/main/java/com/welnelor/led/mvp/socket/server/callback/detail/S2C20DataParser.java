/*
 * Handles the remaining ICG replies: infrared learning results, offline notices, light settings,
 * switch state and two text-encoded status reports. Most handlers follow the same cycle as
 * S2C10DataParser: parse the reply, load the device list for PersonInfo.UID, patch the first entry
 * whose address matches, write the list back and post RxBus events. parser24 and parser26 instead
 * decode the payload text themselves, reading fixed character positions. parser18 moves its work
 * onto a new thread that takes the dispatcher's class lock. When a 0020 reply arrives, the
 * dispatcher runs parser24 after parser20.
 */
package com.welnelor.led.mvp.socket.server.callback.detail;

import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.bean.rxbus.householder.WaitInfraredLearnResultRxBusBean;
import com.welnelor.led.bean.rxbus.icg.ICGControlDetailRxBusBean;
import com.welnelor.led.bean.rxbus.icg.ICGOnlineOutlineRxBusBean;
import com.welnelor.led.bean.rxbus.icg.ICGSingleRxBusBean;
import com.welnelor.led.bean.rxbus.icg.ICGUpdateRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.callback.S2CDataParser;
import com.welnelor.led.protocol.project.CheckParse;
import com.welnelor.led.protocol.project.icg.ICGParse;
import com.welnelor.led.protocol.project.infrared.InfraredParse;
import com.welnelor.led.rxbus.RxBusRelay;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class S2C20DataParser {


    public static void parser11(byte[] data) {

    }

    public static void parser12(byte[] data) {
    }

    public static void parser13(byte[] data) {

    }

    //000014
    public static void parser14(byte[] data) {

        // An event is posted for every 0014 reply. When the result is empty or null, the bean goes
        // out with its state and data left at their defaults.
        String result = InfraredParse.checkedText(data);

        Debug.E("Welnelor 0014", "result :" + result);

        WaitInfraredLearnResultRxBusBean resultRxBusBean = new WaitInfraredLearnResultRxBusBean();
        if (!TextUtils.isEmpty(result)) {
            // State 0 is only ever set together with non-empty data.
            resultRxBusBean.setState(0);
            resultRxBusBean.setData(result);
        }
        RxBusRelay.get().post(resultRxBusBean);

    }

    public static void parser15(byte[] data) {

    }

    //000016
    public static void parser16(byte[] data) {


        // oneICGMacAddress yields only the device address; a null result returns without any
        // change.
        String address = ICGParse.oneICGMacAddress(data);
        if (address != null) {
            List<ICGData> list = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getICG_Address().equals(address)) {
                    ICGData icgData = list.get(i);
                    // Only the online flag changes. The open flag is kept, and the single-device
                    // event below reports it unchanged with online false.
                    icgData.setFlagIsOnline(false);


                    DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateICGData(PersonInfo.UID, list);

                    ICGOnlineOutlineRxBusBean icgOnlineOutlineRxBusBean = new ICGOnlineOutlineRxBusBean();
                    icgOnlineOutlineRxBusBean.setIcg_address(icgData.getICG_Address());
                    RxBusRelay.get().post(icgOnlineOutlineRxBusBean);

                    ICGSingleRxBusBean icgSingleRxBusBean = new ICGSingleRxBusBean();
                    icgSingleRxBusBean.setMac_address(icgData.getICG_Address());
                    icgSingleRxBusBean.setOnline(false);
                    icgSingleRxBusBean.setOpen(icgData.isFlagIsOpen());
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

    public static void parser17(byte[] data) {
    }


    //000018
    //在新线程中更新ICG的模式、亮度和色温
    public static void parser18(final byte[] data) {

        // Runs on a new thread, so the caller returns before the store is updated. The data array
        // is shared with that thread and must not be changed afterwards. The update holds the lock
        // that S2CDataParser.solve holds for every other reply, so neither overwrites the other's
        // changes to the stored list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (S2CDataParser.class) {
                    // Calls this class's setLight. Unlike the one in S2C10DataParser, it posts
                    // only the control-detail event, not a single-device event.
                    setLight(data);
                }
            }
        }).start();

    }

    public static void parser19(byte[] data) {

    }

    //000020
    public static void parser20(byte[] data) {


        ICGData icgData = ICGParse.oneICGOpen(data);
        if (icgData != null) {
            List<ICGData> list = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getICG_Address().equals(icgData.getICG_Address())) {
                    ICGData icgData1 = list.get(i);
                    if (!icgData1.isFlagIsOnline()) {
                        icgData1.setFlagIsOnline(true);
                    }
                    // Open state is copied from the reply, online is forced true and switching is
                    // cleared.
                    icgData1.setFlagIsOpen(icgData.isFlagIsOpen());
                    icgData1.setFlagIsSwitching(false);


                    DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateICGData(PersonInfo.UID, list);

                    ICGSingleRxBusBean icgSingleRxBusBean = new ICGSingleRxBusBean();
                    icgSingleRxBusBean.setMac_address(icgData.getICG_Address());
                    icgSingleRxBusBean.setOnline(true);
                    icgSingleRxBusBean.setOpen(icgData.isFlagIsOpen());
                    icgSingleRxBusBean.setEnSwitch(false);
                    // No position is set on this event, unlike the other handlers, so it carries
                    // the bean's default position.
                    icgSingleRxBusBean.setFrom(0);
                    RxBusRelay.get().post(icgSingleRxBusBean);

                    // A second store write, keyed by address, runs after the full-list write and
                    // after the event is posted. It passes the reply's open flag and the constants
                    // true and false.
                    DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateICGData(icgData.getICG_Address(), icgData.isFlagIsOpen(), true, false, PersonInfo.UID);
                    break;
                }

            }

        } else {
            return;
        }

    }

    //000024
    public static void parser24(byte[] data) {
        // checkText returns a completion flag at index 0 and the payload at index 1. An incomplete
        // reply is ignored entirely.
        Object[] objs = CheckParse.checkText(data);
        boolean isCompleted = (Boolean) objs[0];
        byte[] text = (byte[]) objs[1];
        if (isCompleted) {
            try {

                String dataTmp = new String(text, "UTF-8");
                Debug.E("0024", dataTmp);
                // The decoded text must be exactly 38 characters long; any other length is
                // ignored. When parser24 runs after parser20 for a 0020 reply, that reply's text
                // must also meet this length for anything to happen.
                if (dataTmp.length() == 38) {
                    ICGData icgData = new ICGData();
                    // Fixed layout: characters 0-11 hold the address, 13-14 the mode, 15 the light
                    // switch, 16-17 the night light, 19-21 the petal control, 23-24 the strength
                    // and 25-26 the colour temperature. Characters 12, 18, 22 and 27-37 are not
                    // read.
                    icgData.setICG_Address(dataTmp.substring(0, 12));
                    icgData.setLight_switch(dataTmp.substring(15, 16));
                    // parseInt throws NumberFormatException on non-digit characters. The catch
                    // below does not handle it, so it propagates out through the dispatcher.
                    icgData.setStrength(Integer.parseInt(dataTmp.substring(23, 25)));
                    // Colour temperature is stored as 11 minus the received value: a raw "03"
                    // becomes 8, and "11" becomes 0.
                    icgData.setCtscale(11 - Integer.parseInt(dataTmp.substring(25, 27)));
                    icgData.setMode(dataTmp.substring(13, 15));
                    // Mode "00" marks the device closed; any other mode, for example "02", marks
                    // it open.
                    if (dataTmp.substring(13, 15).equals("00"))
                        icgData.setFlagIsOpen(false);
                    else
                        icgData.setFlagIsOpen(true);

                    icgData.setLight_night(dataTmp.substring(16, 18));

                    icgData.setPetal_control(dataTmp.substring(19, 22));
                    Debug.E("LIGHT MODE", "" + dataTmp.substring(19, 22));

                    List<ICGData> list = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
                    for (int i = 0; i < list.size(); i++) {
                        // The stored online flag is not changed here, yet the single-device event
                        // below reports online true.
                        if (list.get(i).getICG_Address().equals(icgData.getICG_Address())) {
                            ICGData icgData1 = list.get(i);
                            icgData1.setMode(icgData.getMode());
                            icgData1.setStrength(icgData.getStrength());
                            icgData1.setCtscale(icgData.getCtscale());
                            icgData1.setLight_night(icgData.getLight_night());
                            icgData1.setPetal_control(icgData.getPetal_control());
                            icgData1.setLight_switch(icgData.getLight_switch());
                            icgData1.setFlagIsOpen(icgData.isFlagIsOpen());


                            DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateICGData(PersonInfo.UID, list);

                            ICGControlDetailRxBusBean icgControlDetailRxBusBean = new ICGControlDetailRxBusBean();
                            icgControlDetailRxBusBean.setIcg_address(icgData.getICG_Address());
                            RxBusRelay.get().post(icgControlDetailRxBusBean);

                            // Besides the control-detail event, a general refresh event and a
                            // single-device event with the entry's index are posted.
                            ICGUpdateRxBusBean icgUpdateRxBusBean = new ICGUpdateRxBusBean();
                            RxBusRelay.get().post(icgUpdateRxBusBean);

                            ICGSingleRxBusBean icgSingleRxBusBean = new ICGSingleRxBusBean();
                            icgSingleRxBusBean.setMac_address(icgData.getICG_Address());
                            icgSingleRxBusBean.setOnline(true);
                            icgSingleRxBusBean.setOpen(icgData.isFlagIsOpen());
                            icgSingleRxBusBean.setEnSwitch(false);
                            icgSingleRxBusBean.setPosition(i);
                            icgSingleRxBusBean.setFrom(0);
                            RxBusRelay.get().post(icgSingleRxBusBean);


                            break;
                        }

                    }

                }
            } catch (UnsupportedEncodingException e) {

            }


        }


    }

    public static void parser26(byte[] data) {
        Object[] objs = CheckParse.checkText(data);
        boolean isCompleted = (Boolean) objs[0];
        byte[] text = (byte[]) objs[1];
        if (isCompleted) {
            try {

                String dataTmp = new String(text, "UTF-8");
                // Exactly 25 characters are required. Characters 0-11 hold the address and 12 the
                // open flag ("1" means open, anything else closed). 13-14 hold the lamp mode,
                // 15-16 the strength, 17-18 the colour temperature, 19-20 the mode and 21-24 the
                // HSV value.
                if (dataTmp.length() == 25) {
                    ICGData icgData = new ICGData();
                    icgData.setICG_Address(dataTmp.substring(0, 12));
                    icgData.setFlagIsOpen(dataTmp.substring(12, 13).equals("1") ? true : false);
                    icgData.setLamp_mode(dataTmp.substring(13, 15));
                    icgData.setStrength(Integer.parseInt(dataTmp.substring(15, 17)));
                    // Unlike parser24, colour temperature is stored as received. For example, an
                    // address followed by "102500603ABCD" gives open true, lamp mode "02",
                    // strength 50, ctscale 6, mode "03" and HSV "ABCD".
                    icgData.setCtscale(Integer.parseInt(dataTmp.substring(17, 19)));

                    icgData.setMode(dataTmp.substring(19, 21));
                    icgData.setLamp_hsv(dataTmp.substring(21, 25));
                    Debug.E("LIGHT MODE", "" + dataTmp.substring(20, 22));

                    Debug.E("LIGHT MODE", "query " + icgData);
                    List<ICGData> list = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getICG_Address().equals(icgData.getICG_Address())) {
                            // The online flag is not touched here. Only the control-detail and
                            // refresh events are posted, with no single-device event.
                            ICGData icgData1 = list.get(i);

                            icgData1.setFlagIsOpen(icgData.isFlagIsOpen());

                            icgData1.setMode(icgData.getMode());
                            icgData1.setStrength(icgData.getStrength());
                            icgData1.setCtscale(icgData.getCtscale());
                            icgData1.setLamp_mode(icgData.getLamp_mode());
                            icgData1.setLamp_hsv(icgData.getLamp_hsv());


                            DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateICGData(PersonInfo.UID, list);

                            ICGControlDetailRxBusBean icgControlDetailRxBusBean = new ICGControlDetailRxBusBean();
                            icgControlDetailRxBusBean.setIcg_address(icgData.getICG_Address());
                            RxBusRelay.get().post(icgControlDetailRxBusBean);

                            ICGUpdateRxBusBean icgUpdateRxBusBean = new ICGUpdateRxBusBean();
                            RxBusRelay.get().post(icgUpdateRxBusBean);


                            break;
                        }

                    }

                }
            } catch (UnsupportedEncodingException e) {

            }


        }


    }

    /**
     * Performs the same store update as S2C10DataParser.setLight but posts only the control-detail
     * event. parser18 calls it on its own thread while holding the S2CDataParser class lock.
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
                    // Forcing open true means a 0018 reply always leaves the matched device marked
                    // open.
                    if (!icgData1.isFlagIsOpen()) {
                        icgData1.setFlagIsOpen(true);
                    }
                    icgData1.setMode(icgData.getMode());
                    icgData1.setStrength(icgData.getStrength());
                    icgData1.setCtscale(icgData.getCtscale());
                    DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateICGData(PersonInfo.UID, list);
                    Debug.E("SetLightRxbusBean", "0018:           " + icgData);
                    ICGControlDetailRxBusBean icgControlDetailRxBusBean = new ICGControlDetailRxBusBean();
                    icgControlDetailRxBusBean.setIcg_address(icgData.getICG_Address());
                    RxBusRelay.get().post(icgControlDetailRxBusBean);

                    break;
                }

            }
        } else {
            return;
        }


    }


}
