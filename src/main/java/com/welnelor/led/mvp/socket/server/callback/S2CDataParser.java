/*
 * Routes each server reply to a handler chosen by its four-character type code. solve is
 * synchronized on the class, so replies are handled one at a time, and S2C20DataParser.parser18
 * takes the same lock on its own thread. Each call first extracts the payload with CheckParse only
 * to log it, then calls SocketManager.clearSub. It then picks a handler class by the first two
 * characters ("00" for ICG data, "50" for personal information) and by the exact code. Handlers
 * always receive the original raw bytes, not the extracted text.
 */
package com.welnelor.led.mvp.socket.server.callback;

import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.callback.detail.S2C10DataParser;
import com.welnelor.led.mvp.socket.server.callback.detail.S2C20DataParser;
import com.welnelor.led.mvp.socket.server.callback.detail.S2C5020DataParser;
import com.welnelor.led.mvp.socket.server.callback.detail.S2C5040DataParser;
import com.welnelor.led.mvp.socket.server.callback.detail.S2C5060DataParser;
import com.welnelor.led.mvp.socket.server.callback.detail.S2C5080DataParser;
import com.welnelor.led.mvp.socket.server.callback.detail.S2C5100DataParser;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.protocol.project.CheckParse;

import java.io.UnsupportedEncodingException;

/**
 * description 协议的入口统一,以及大类别的分类处理在这里做
 */

public class S2CDataParser {

    /**
     * Precondition: type must be non-null, since startsWith is called on it. A type with neither
     * prefix, or a code not listed in its group, still gets the log line and the clearSub call,
     * but no handler runs.
     */
    public static synchronized void solve(String type, byte[] data) {


        Object[] objects = CheckParse.checkText(data);

        // Index 1 of the checkText result holds the payload bytes. Index 0, the completion flag
        // that parser24 and parser26 check, is ignored here, so the log line is written even for
        // incomplete replies.
        byte[] text = (byte[]) objects[1];

        String string = null;
        try {
            string = new String(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this catch does not fire in practice. If
            // it did, string would stay null and be logged as "null".
            e.printStackTrace();
        }
        Debug.E("反馈", type + "    数据：" + string);

        // Runs for every reply, before any handler and whatever the type.
        SocketManager.newInstance().clearSub();


        // The switches compare whole strings with equals, so a code must match exactly, for
        // example "0006", not "06" or "00006".
        if (type.startsWith("00")) {
            //表明是ICG相关数据
            switch (type) {
                case "0006"://单个ICG控制
                    S2C10DataParser.parser6(data);
                    break;
                case "0008"://模式控制
                    S2C10DataParser.parser8(data);
                    break;
                case "0010"://所有ICG控制
                    S2C10DataParser.parser10(data);
                    break;
                case "0014":
                    S2C20DataParser.parser14(data);
                    break;
                case "0016"://ICG离线
                    S2C20DataParser.parser16(data);
                    break;
                case "0018"://模式设置
                    S2C20DataParser.parser18(data);
                    break;
                case "0020"://开关状态，之后继续按状态更新处理
                    // No break here: a 0020 reply runs parser20 and then parser24 on the same
                    // bytes, which matches the note that it continues as a state update.
                    S2C20DataParser.parser20(data);
                case "0024":
                    S2C20DataParser.parser24(data);
                    break;
                case "0026":
                    S2C20DataParser.parser26(data);
                    break;
            }
        } else if (type.startsWith("50")) {
            //表明是个人信息相关数据
            switch (type) {
                case "5006":
                    S2C5020DataParser.parser5006(data);
                    break;
                case "5008":
                    S2C5020DataParser.parser5008(data);
                    break;
                case "5010":
                    S2C5020DataParser.parser5010(data);
                    break;
                case "5014":
                    S2C5020DataParser.parser5014(data);
                    break;
                case "5028":
                    S2C5040DataParser.solve5028(data);
                    break;
                case "5030":
                    S2C5040DataParser.learnLotBC(data);
                    break;
                case "5036":
                    S2C5040DataParser.registerCodeCallback(data);
                    break;
                // 5035 and 5036 share the registerCodeCallback handler.
                case "5035":
                    S2C5040DataParser.registerCodeCallback(data);
                    break;
                case "5038":
                    S2C5040DataParser.registerCallback(data);
                    break;
                case "5040":
                    Debug.E("5040","sdad");
                    S2C5040DataParser.loginCallback(data);
                    break;
                case "5044":
                    S2C5060DataParser.loginOut(data);
                    break;
                case "5046":
                    S2C5060DataParser.searchICGCallback(data);
                    break;
                case "5048"://修改
                    S2C5060DataParser.updatePersonInfoData(data);
                    break;
                case "5050":
                    S2C5060DataParser.forgetCallback(data);
                    break;
                case "5056":
                    S2C5060DataParser.getICGSituation(data);
                    break;
                case "5058":
                    S2C5060DataParser.addSituation(data);
                    break;
                case "5060":
                    S2C5060DataParser.modifySituation(data);
                    break;
                case "5062":
                    S2C5080DataParser.delSiuation(data);


                    break;
                case "5066":
                    S2C5080DataParser.stopSchedule(data);
                    break;
                case "5068":
                    S2C5080DataParser.addSchedule(data);
                    break;
                case "5070":
                    S2C5080DataParser.modifySchedule(data);
                    break;
                case "5072":
                    S2C5080DataParser.delSchedule(data);
                    break;
                case "5078":
                    S2C5080DataParser.solve5078(data);
                    break;
                case "5082":
                    S2C5100DataParser.solve5082(data);

                    break;
                case "5084":
                    S2C5100DataParser.solve5084(data);
                    break;

                case "5088":
                    S2C5100DataParser.solve5088(data);

                    break;



                case "5092":
                    S2C5020DataParser.solve5092(data);
                    break;

                case "5096":
                    S2C5020DataParser.solve5096(data);
                    break;


            }
        }

    }

}
