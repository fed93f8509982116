/*
 * Handles replies about scene deletion, schedules and the online lamp list. The scene-delete
 * handler and the schedule add, modify and delete handlers share one test: state 0 only when the
 * parsed text is non-empty and ends in "Y". Each of them posts a bean either way. stopSchedule
 * stores a parsed schedule map in the database before posting. solve5078 reads the stored lamps
 * for PersonInfo.UID, sends a version request listing their distinct light types and then posts a
 * refresh event.
 */
package com.welnelor.led.mvp.socket.server.callback.detail;

import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.bean.rxbus.icg.ICGDataRxBusBean;
import com.welnelor.led.bean.rxbus.scheduler.SchedulerAddRxBusBean;
import com.welnelor.led.bean.rxbus.scheduler.SchedulerDataRxBusBean;
import com.welnelor.led.bean.rxbus.scheduler.SchedulerDelRxBusBean;
import com.welnelor.led.bean.rxbus.scheduler.SchedulerModifyRxBusBean;
import com.welnelor.led.bean.rxbus.situation.SituationDelRxBusBean;
import com.welnelor.led.cmd.client2server.light.ICGCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.scheduler.SchedulerData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.db.DBSituationModeManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.protocol.project.icg.ICGParse;
import com.welnelor.led.protocol.project.scene.SchedulerParse;
import com.welnelor.led.protocol.project.scene.SituationParse;
import com.welnelor.led.rxbus.RxBusRelay;

import java.util.List;
import java.util.Map;

public class S2C5080DataParser {
    //删除情景
    public static void delSiuation(byte[] data) {
        // 发送消息实体类
        SituationDelRxBusBean rxBusBean = new SituationDelRxBusBean();

        String result = SituationParse.situationOperate(data);
        if (!TextUtils.isEmpty(result) && result.endsWith("Y")) {
            rxBusBean.setState(0);
            // The raw result, including its trailing "Y", is passed on only on success.
            rxBusBean.setResult(result);
        } else {
            rxBusBean.setState(1);
        }
        RxBusRelay.get().post(rxBusBean);
    }

    public static void addSchedule(byte[] data) {
        // 发送消息实体类
        SchedulerAddRxBusBean schedulerAddRxBusBean = new SchedulerAddRxBusBean();
        String result = SchedulerParse.schedulerOperate(data);
        if (TextUtils.isEmpty(result) || (!result.endsWith("Y"))) {
            schedulerAddRxBusBean.setState(1);
        } else {
            schedulerAddRxBusBean.setState(0);
        }
        RxBusRelay.get().post(schedulerAddRxBusBean);
    }

    public static void modifySchedule(byte[] data) {
        // 发送消息实体类
        SchedulerModifyRxBusBean schedulerModifyRxBusBean = new SchedulerModifyRxBusBean();
        String result = SchedulerParse.schedulerOperate(data);
        if (TextUtils.isEmpty(result) || (!result.endsWith("Y"))) {
            schedulerModifyRxBusBean.setState(1);
        } else {
            schedulerModifyRxBusBean.setState(0);
        }
        RxBusRelay.get().post(schedulerModifyRxBusBean);
    }

    public static void delSchedule(byte[] data) {

        SchedulerDelRxBusBean delBean = new SchedulerDelRxBusBean();
        String result = SchedulerParse.schedulerOperate(data);
        // The result is attached before the test, so a failure bean also carries the raw text,
        // which may be null.
        delBean.setResult(result);
        if (TextUtils.isEmpty(result) || (!result.endsWith("Y"))) {
            delBean.setState(1);
        } else {
            delBean.setResult(result);
            delBean.setState(0);
        }
        RxBusRelay.get().post(delBean);
    }

    public static void stopSchedule(byte[] data) {

        Map<String, SchedulerData> schedulerMap = SchedulerParse.schedulerS(data);
        // A null map posts nothing, so listeners get no failure event from this handler.
        if (schedulerMap != null) {
            DBSituationModeManager
                    .newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                    .initSituationSchedulerMapData(schedulerMap, PersonInfo.UID);

            SchedulerDataRxBusBean schedulerDataRxBusBean = new SchedulerDataRxBusBean();
            RxBusRelay.get().post(schedulerDataRxBusBean);

        }
    }

    public static void solve5078(byte[] data) {
        ICGParse.onlineICGState(data);

        String sends = "";
        String types = "";
        List<ICGData> icgDatas = DBICGManager
                .newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                .getICGData(PersonInfo.UID);
        Debug.E("5078 feedback", "" + icgDatas);
        // 去重后的灯类型，以"|"分隔
        for (ICGData icgData : icgDatas) {
            // Each type is wrapped in ";" inside types so that matching is exact. With types
            // ";12;", type 1 looks for ";1;" and is not taken as a duplicate. Tracing the types 3,
            // 12, 3 gives types ";3;;12;" and sends "3|12|".
            if (!types.contains(";" + icgData.getLighttype() + ";")) {
                types += ";" + icgData.getLighttype() + ";";
                sends += icgData.getLighttype() + "|";
            }
        }
        // With no stored lamps, no version request is sent, but the refresh event below is still
        // posted.
        if (!sends.equals("")) {
            Debug.E("解析", "" + sends);
            SocketManager
                    .newInstance()
                    .sendByteMsg(ICGCmd.lightVersion(sends));
        }

        // The event carries no data.
        ICGDataRxBusBean rxBusBean = new ICGDataRxBusBean();
        RxBusRelay.get().post(rxBusBean);
    }
}
