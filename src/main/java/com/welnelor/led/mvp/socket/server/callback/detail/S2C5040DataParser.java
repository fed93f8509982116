/*
 * Turns infrared-learning, registration and login replies into RxBusRelay events. Each method
 * parses the payload with InfraredParse or UserParse, maps the outcome to a numeric state on a
 * bean and posts it. The learning handlers post their beans even when parsing yields nothing.
 * loginCallback is the only one with further effects: it clears PersonInfo.NEED_LOGIN on success
 * and sends an online command for PersonInfo.UID through SocketManager whatever the result.
 */
package com.welnelor.led.mvp.socket.server.callback.detail;

import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.bean.rxbus.householder.InfraredLearnCleanRxBusBean;
import com.welnelor.led.bean.rxbus.householder.InfraredLearnRxBusBean;
import com.welnelor.led.bean.rxbus.householder.InfraredLearnTVBoxRxBusBean;
import com.welnelor.led.bean.rxbus.householder.InfraredLearnTVRxBusBean;
import com.welnelor.led.bean.rxbus.householder.WaitInfraredLearnBCRxBusBean;
import com.welnelor.led.bean.rxbus.login.LSpecialRxBusBean;
import com.welnelor.led.bean.rxbus.login.LoginRxBusBean;
import com.welnelor.led.bean.rxbus.login.RegisterCodeRxBusBean;
import com.welnelor.led.bean.rxbus.login.RegisterRxBusBean;
import com.welnelor.led.cmd.client2server.light.ICGCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.login.LoginData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.protocol.project.infrared.InfraredParse;
import com.welnelor.led.protocol.project.login.UserParse;
import com.welnelor.led.rxbus.RxBusRelay;

import java.util.List;

public class S2C5040DataParser {
    public static void solve5028(byte[] data) {
        // 学习码值
        String learnedCode = InfraredParse.checkedText(data);
        // 用来接收 学习码值变化
        InfraredLearnCleanRxBusBean cleanBean = new InfraredLearnCleanRxBusBean();
        // All four learning beans receive the same code, so the learned value reaches every
        // listener type instead of being routed by device.
        InfraredLearnTVBoxRxBusBean boxBean = new InfraredLearnTVBoxRxBusBean();
        InfraredLearnTVRxBusBean rxBusBean = new InfraredLearnTVRxBusBean();
        InfraredLearnRxBusBean airBean = new InfraredLearnRxBusBean();
        // On a null or empty code, the beans are posted without setState or setData, so they keep
        // whatever their constructors leave.
        if (!TextUtils.isEmpty(learnedCode)) {
            cleanBean.setState(0);
            cleanBean.setData(learnedCode);

            boxBean.setState(0);
            boxBean.setData(learnedCode);

            rxBusBean.setState(0);
            rxBusBean.setData(learnedCode);

            airBean.setState(0);
            airBean.setData(learnedCode);
        }
        // Posting happens outside the if, so listeners are notified on failure as well as on
        // success.
        RxBusRelay.get().post(cleanBean);
        RxBusRelay.get().post(boxBean);
        RxBusRelay.get().post(rxBusBean);
        RxBusRelay.get().post(airBean);
    }

    // 一键学习回复--按码式
    public static void learnLotBC(byte[] data) {
        // 空调的码数组化
        String[] learnData = InfraredParse.airConditionBCCode(data);
        // Both arrays are parsed from the same payload, but only learnData decides success, so
        // setOtherCodes can receive null while the state is 0.
        String[] learnData1 = InfraredParse.otherBCCode(data);

        if (learnData != null){
            for (String code : learnData){
                Debug.E("5030", code);
            }
        }

        WaitInfraredLearnBCRxBusBean airBean = new WaitInfraredLearnBCRxBusBean();
        // When the air-conditioner array is null, the bean is posted untouched, and that is how
        // failure reaches listeners.
        if (learnData != null) {
            airBean.setState(0);
            airBean.setAirCodes(learnData);
            airBean.setOtherCodes(learnData1);
        }
        RxBusRelay.get().post(airBean);

    }

    public static void registerCodeCallback(byte[] data) {
        boolean code = UserParse.code(data);
        RegisterCodeRxBusBean result = new RegisterCodeRxBusBean();
        // True maps to state 0 and false maps to state 1.
        if (code) {
            result.setState(0);
        } else {
            result.setState(1);
        }
        RxBusRelay.get().post(result);
    }

    // 注册回应
    public static void registerCallback(byte[] data) {
        String result = UserParse.register(data);
        RegisterRxBusBean rxBusBean = new RegisterRxBusBean();
        Debug.E("注册", "result: " + result);
        // Reply codes are not mapped one to one: "05" becomes 4 and "06" becomes 5. "04" and any
        // other unlisted code match no case and leave the state as constructed.
        switch (result) {
            case "00":
                rxBusBean.setState(0);
                break;
            case "01":
                rxBusBean.setState(1);
                break;
            case "02":
                rxBusBean.setState(2);
                break;
            case "03":
                rxBusBean.setState(3);
                break;
            case "05":
                rxBusBean.setState(4);
                break;
            case "06":
                rxBusBean.setState(5);
                break;
        }
        RxBusRelay.get().post(rxBusBean);
    }

    // 登录回应
    public static void loginCallback(byte[] data) {
        Debug.E("登录", "登录成功:  ICGData Size:  ");

        LoginData loginData = UserParse.login(data);
        // 用来发送登录结果
        LoginRxBusBean rxBusBean = new LoginRxBusBean();

        // On "00" the ICG list is read only for logging; the one lasting effect is clearing
        // NEED_LOGIN.
        if (loginData.getAuth_RT().equals("00")) {
            DBICGManager manager = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
            List<ICGData> icgDatas = manager.getICGData(PersonInfo.UID);

            Debug.E("登录", "登录成功:  ICGData Size:  " + icgDatas.size());
            Debug.E("登录", "登录成功: LoginData:  " + loginData);
            Debug.E("登录", "登录成功: default light address:  " + WelneLorApp.getInstance().getDefault_light_address());

            PersonInfo.NEED_LOGIN = false;
        }
        // Here "05" maps to 3 and "04" maps to 4, while "03" matches no case.
        switch (loginData.getAuth_RT()) {
            case "00":
                rxBusBean.setState(0);
                break;
            case "01":
                rxBusBean.setState(1);
                break;
            case "02":
                rxBusBean.setState(2);
                break;
            case "05":
                rxBusBean.setState(3);
                break;
            case "04":
                rxBusBean.setState(4);
                break;
        }
        // 发送特殊情况通知
        LSpecialRxBusBean lSpecialRxBusBean = new LSpecialRxBusBean();
        // The special-case notice is posted before the login result, whatever that result is.
        RxBusRelay.get().post(lSpecialRxBusBean);

        // The login result is posted before the online command is sent, and that command goes out
        // for every Auth_RT, not only "00".
        RxBusRelay.get().post(rxBusBean);
        // 发送上线通知
        SocketManager.newInstance().sendByteMsg(ICGCmd.online(PersonInfo.UID));
    }
}
