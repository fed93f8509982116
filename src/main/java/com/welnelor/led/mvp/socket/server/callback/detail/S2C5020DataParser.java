/*
 * Applies incoming lamp-state payloads to the locally stored lamp list and then notifies
 * listeners. Each handler parses the byte array with ICGParse and loads every stored ICGData row
 * for PersonInfo.UID through DBICGManager. It then updates the first row whose address matches the
 * parsed one, writes the whole list back and posts an event on RxBusRelay. The handlers keep no
 * fields of their own; the rows they read and write are those of whatever PersonInfo.UID holds at
 * call time. parser5010 and parser5014 delegate to parser5008.
 */
package com.welnelor.led.mvp.socket.server.callback.detail;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.bean.rxbus.icg.ICGControlDetailRxBusBean;
import com.welnelor.led.bean.rxbus.icg.ICGSingleRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.protocol.project.icg.ICGParse;
import com.welnelor.led.rxbus.RxBusRelay;

import java.util.List;

public class S2C5020DataParser {
    // 查询单灯状态
    public static void parser5006(byte[] data) {
        ICGData icgData = ICGParse.oneICGState(data);
        // A null parse result means nothing is stored and no event is posted.
        if (icgData != null) {
            DBICGManager manager = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
            List<ICGData> icgDatas = manager.getICGData(PersonInfo.UID);
            // This is a linear scan by address; if no stored row matches, the reply is dropped
            // with no event.
            for (int i = 0; i < icgDatas.size(); i++) {
                ICGData icg = icgDatas.get(i);
                if (icg.getICG_Address().equals(icgData.getICG_Address())) {
                    icg.setFlagIsOpen(icgData.isFlagIsOpen());
                    icg.setMode(icgData.getMode());
                    icg.setStrength(icgData.getStrength());
                    icg.setCtscale(icgData.getCtscale());
                    icg.setFlagIsOnline(icgData.isFlagIsOnline());

                    // updateICGData receives the full list, not only the changed row, so every
                    // other row is written back exactly as it was read.
                    manager.updateICGData(PersonInfo.UID, icgDatas);

                    ICGControlDetailRxBusBean rxBusBean = new ICGControlDetailRxBusBean();
                    rxBusBean.setIcg_address(icgData.getICG_Address());
                    // The event carries only the address; the new values themselves are passed on
                    // only through the database write above.
                    RxBusRelay.get().post(rxBusBean);
                    // The break stops at the first address match, so if two rows share an address,
                    // later rows are left untouched.
                    break;
                }
            }
        }
    }

    // 单灯离线
    public static void parser5008(byte[] data) {
        ICGData icgData = ICGParse.oneICGOffLine(data);

        if (icgData != null) {
            DBICGManager manager = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
            List<ICGData> icgDatas = manager.getICGData(PersonInfo.UID);
            for (int i = 0; i < icgDatas.size(); i++) {
                ICGData icg = icgDatas.get(i);
                if (icg.getICG_Address().equals(icgData.getICG_Address())) {
                    // Only the switching flag is cleared; the open, mode, strength and online
                    // fields keep their stored values.
                    icg.setFlagIsSwitching(false);
                    manager.updateICGData(PersonInfo.UID, icgDatas);

                    ICGSingleRxBusBean rxBusBean = new ICGSingleRxBusBean();
                    rxBusBean.setMac_address(icgData.getICG_Address());
                    // Online status comes from the stored row, not from the parsed payload; the
                    // parsed object contributes only its address here.
                    rxBusBean.setOnline(icg.isFlagIsOnline());
                    rxBusBean.setEnSwitch(false);
                    rxBusBean.setFrom(1);
                    RxBusRelay.get().post(rxBusBean);
                    break;
                }
            }
        }
    }

    // 返回数据和5008一样，直接用5008的解析
    public static void parser5010(byte[] data) {
        parser5008(data);
    }

    public static void parser5014(byte[] data) {
        //这里的返回数据和5008一样，所以解析的时候也可以直接用5008的，省事了
        parser5008(data);
    }

    // 跳秒灯状态回复
    public static void solve5096(byte[] data) {
        ICGData icgData = ICGParse.oneLampICGState(data);

        Debug.E("5096", "" + icgData);
        if (icgData != null) {
            DBICGManager manager = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
            List<ICGData> icgDatas = manager.getICGData(PersonInfo.UID);
            for (int i = 0; i < icgDatas.size(); i++) {
                ICGData icg = icgDatas.get(i);
                if (icg.getICG_Address().equals(icgData.getICG_Address())) {
                    icg.setFlagIsOpen(icgData.isFlagIsOpen());
                    icg.setMode(icgData.getMode());
                    icg.setStrength(icgData.getStrength());
                    icg.setCtscale(icgData.getCtscale());
                    icg.setFlagIsOnline(icgData.isFlagIsOnline());
                    // On top of the fields that parser5006 copies, this reply also sets lamp_mode
                    // and lamp_hsv on the stored row.
                    icg.setLamp_mode(icgData.getLamp_mode());
                    icg.setLamp_hsv(icgData.getLamp_hsv());

                    manager.updateICGData(PersonInfo.UID, icgDatas);

                    ICGControlDetailRxBusBean rxBusBean = new ICGControlDetailRxBusBean();
                    rxBusBean.setIcg_address(icgData.getICG_Address());
                    RxBusRelay.get().post(rxBusBean);
                    break;
                }
            }
        }
    }

    // three color
    public static void solve5092(byte[] data) {
        ICGData icgData = ICGParse.oneThreeICGState(data);
        // Only the parsed open flag is logged, or null when parsing failed, so a null result is
        // never dereferenced here.
        Debug.E("5092", "" + (icgData == null ? null : icgData.isFlagIsOpen()));
        if (icgData != null) {
            DBICGManager manager = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
            List<ICGData> icgDatas = manager.getICGData(PersonInfo.UID);
            for (int i = 0; i < icgDatas.size(); i++) {
                ICGData icg = icgDatas.get(i);
                if (icg.getICG_Address().equals(icgData.getICG_Address())) {
                    icg.setMode(icgData.getMode());
                    icg.setFlagIsOpen(icgData.isFlagIsOpen());
                    Debug.E("50922", "" + icg.isFlagIsOpen());
                    icg.setStrength(icgData.getStrength());
                    // Colour temperature is stored inverted against 11. A parsed ctscale of 3 is
                    // saved as 8, and 11 is saved as 0. The other handlers in this class store
                    // ctscale as parsed.
                    icg.setCtscale(11 - icgData.getCtscale());

                    icg.setFlagIsOnline(icgData.isFlagIsOnline());

                    // Petal, night-light and light-switch settings are copied only by this
                    // handler.
                    icg.setPetal_control(icgData.getPetal_control());
                    icg.setLight_night(icgData.getLight_night());
                    icg.setLight_switch(icgData.getLight_switch());

                    manager.updateICGData(PersonInfo.UID, icgDatas);

                    ICGControlDetailRxBusBean rxBusBean = new ICGControlDetailRxBusBean();
                    rxBusBean.setIcg_address(icgData.getICG_Address());
                    RxBusRelay.get().post(rxBusBean);
                    break;
                }
            }
        }
    }
}
