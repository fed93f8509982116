/*
 * Maps logout, lamp search, profile update, password reset and scene replies to states on
 * RxBusRelay beans. Each method parses once and posts exactly one bean, and most set state 0 for
 * success and a nonzero value otherwise. getICGSituation differs: it stores the parsed scene list
 * in the database for PersonInfo.UID and posts a bean that carries no data. The add and modify
 * handlers share one success test: the parsed text must be non-empty and end in "Y".
 */
package com.welnelor.led.mvp.socket.server.callback.detail;

import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.bean.rxbus.icg.SearchICGRxBusBean;
import com.welnelor.led.bean.rxbus.login.ForgetRxBusBean;
import com.welnelor.led.bean.rxbus.login.LoginOutRxBusBean;
import com.welnelor.led.bean.rxbus.situation.SituationAddRxBusBean;
import com.welnelor.led.bean.rxbus.situation.SituationDataRxBusBean;
import com.welnelor.led.bean.rxbus.situation.SituationModifyRxBusBean;
import com.welnelor.led.bean.rxbus.user.UpdateUserInfoRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.db.DBSituationModeManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.protocol.project.icg.ICGParse;
import com.welnelor.led.protocol.project.login.UserParse;
import com.welnelor.led.protocol.project.scene.SituationParse;
import com.welnelor.led.rxbus.RxBusRelay;

import java.util.List;

public class S2C5060DataParser {
    public static void loginOut(byte[] data) {
        boolean result = UserParse.sureOk(data);
        LoginOutRxBusBean updateRxBusBean = new LoginOutRxBusBean();
        // sureOk's result maps true to 0 and false to 1.
        if (result) {
            updateRxBusBean.setState(0);
        } else {
            updateRxBusBean.setState(1);
        }
        RxBusRelay.get().post(updateRxBusBean);
    }

    public static void searchICGCallback(byte[] data) {
        List<String> addrs = ICGParse.searchICGs(data);
        SearchICGRxBusBean searchICGRxBusBean = new SearchICGRxBusBean();
        // Only a null list counts as failure; an empty list is still posted with state 0.
        if (addrs != null) {
            searchICGRxBusBean.setState(0);
            searchICGRxBusBean.setData(addrs);
        } else {
            searchICGRxBusBean.setState(1);
        }
        RxBusRelay.get().post(searchICGRxBusBean);
    }

    public static void updatePersonInfoData(byte[] data) {
        boolean result = UserParse.sureOk(data);
        UpdateUserInfoRxBusBean updateRxBusBean = new UpdateUserInfoRxBusBean();
        if (result) {
            updateRxBusBean.setState(0);

        } else {
            updateRxBusBean.setState(1);
        }
        RxBusRelay.get().post(updateRxBusBean);
    }

    // 忘记密码回复
    public static void forgetCallback(byte[] data) {
        String result = UserParse.forgetPwd(data);
        ForgetRxBusBean forgetBean = new ForgetRxBusBean();
        // Codes "00" to "04" map to states 0 to 4. Any other code matches no case and leaves the
        // state unset.
        switch (result) {
            case "00":
                forgetBean.setState(0);
                break;
            case "01":
                forgetBean.setState(1);
                break;
            case "02":
                forgetBean.setState(2);
                break;
            case "03":
                forgetBean.setState(3);
                break;
            case "04":
                forgetBean.setState(4);
                break;
        }
        RxBusRelay.get().post(forgetBean);
    }

    //请求情景
    public static void getICGSituation(byte[] data) {
        List situationDatas = SituationParse.situations(data);
        SituationDataRxBusBean icgSituationRxBus = new SituationDataRxBusBean();
        Debug.E("situation", "" + situationDatas);
        // The scene list is written to the database before the event is posted. The event itself
        // carries nothing, so the parsed list reaches other code only through this write.
        DBSituationModeManager
                .newInstance(DBManager.getInstance(WelneLorApp.getInstance()))
                .initSituationItemData(situationDatas, PersonInfo.UID);
        RxBusRelay.get().post(icgSituationRxBus);
    }

    //添加情景
    public static void addSituation(byte[] data) {
        String result = SituationParse.situationOperate(data);
        SituationAddRxBusBean successBean = new SituationAddRxBusBean();
        // isEmpty covers both null and the empty string, so endsWith never sees null.
        if (TextUtils.isEmpty(result) || (!result.endsWith("Y"))) {
            successBean.setState(1);
        } else {
            successBean.setState(0);
            // The id is the text without its final "Y": a result of "12Y" yields the id "12".
            successBean.setSituationId(result.substring(0, result.length() - 1));
        }
        RxBusRelay.get().post(successBean);
    }

    //修改情景
    public static void modifySituation(byte[] data) {
        String result = SituationParse.situationOperate(data);
        SituationModifyRxBusBean successBean = new SituationModifyRxBusBean();
        // This is the same test as in addSituation, but no id is extracted on success.
        if (TextUtils.isEmpty(result) || (!result.endsWith("Y"))) {
            successBean.setState(1);
        } else {
            successBean.setState(0);
        }
        RxBusRelay.get().post(successBean);
    }
}
