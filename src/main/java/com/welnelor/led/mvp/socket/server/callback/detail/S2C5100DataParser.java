/*
 * Handles replies for lamp version data, buzzer state and scene tests. solve5082 stores a parsed
 * version map through DBICGVersionManager and posts nothing. The other two methods turn the parsed
 * text into a state on an RxBusRelay bean.
 */
package com.welnelor.led.mvp.socket.server.callback.detail;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.bean.rxbus.icg.ICGBeepStateRxBusBean;
import com.welnelor.led.bean.rxbus.situation.SituationTestRxBusBean;
import com.welnelor.led.data.icg.UpdateData;
import com.welnelor.led.db.DBICGVersionManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.protocol.project.icg.ICGParse;
import com.welnelor.led.protocol.project.scene.SituationParse;
import com.welnelor.led.rxbus.RxBusRelay;

import java.util.Map;

public class S2C5100DataParser {
    /**
     * 功能描述：解析应答的版本数据
     */
    public static void solve5082(byte[] data) {
        Map<String, UpdateData> datas = ICGParse.version(data);
        // A null map leaves the stored versions unchanged.
        if (datas != null) {
            Debug.E("new sql", "update version");
            DBICGVersionManager
                    .newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                    .updateICGVersionDatas(datas);
        }
    }

    /**
     * 功能描述：解析应答的控制状态数据
     */
    public static void solve5084(byte[] data) {
        String re = ICGParse.connectVol(data);
        if (re == null) {
            return;
        }
        // Text that does not end in "Y" posts nothing, so listeners hear only of acknowledged
        // replies.
        if (re.endsWith("Y")) {
            //新建控制状态的返回对象
            ICGBeepStateRxBusBean rxBusBean = new ICGBeepStateRxBusBean();

            // Only the first character is checked: "1Y" gives state 0 and "0Y" gives state 1.
            if (re.startsWith("1")) {
                //蜂鸣打开
                rxBusBean.setState(0);
            } else {
                //蜂鸣关闭
                rxBusBean.setState(1);
            }
            RxBusRelay.get().post(rxBusBean);
        }

    }

    //情景测试的回复
    public static void solve5088(byte[] data) {
        String result = SituationParse.situationOperate(data);
        SituationTestRxBusBean situationTestRxBusBean = new SituationTestRxBusBean();
        // Success needs the text to be exactly "Y", which is stricter than the endsWith test in
        // the scene add and modify handlers. Anything else, null included, gives -1.
        if (result != null && "Y".equals(result))
            situationTestRxBusBean.setState(0);
        else
            situationTestRxBusBean.setState(-1);
        RxBusRelay.get().post(situationTestRxBusBean);
    }

}
