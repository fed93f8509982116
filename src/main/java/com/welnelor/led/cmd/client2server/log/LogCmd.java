/*
 * Builds the 5097 log-upload frame under the fixed C2SSIDCode.SID.
 */
package com.welnelor.led.cmd.client2server.log;

import android.app.Activity;

import com.welnelor.led.common.PhoneInfo;
import com.welnelor.led.protocol.C2SProtocol;
import com.welnelor.led.protocol.client2server.C2SSIDCode;

public class LogCmd {
    /**
     * 协议码  5097，无回复
     * 方法：上传日志
     * 协议内容：tag + | + uid + | + 内容 + | + 手机信息(PhoneInfo.getAllInfo)
     */
    public static final byte[] log(String tag, String uid, String text, Activity act) {
        // Device details are fetched through PhoneInfo on every call, and the fields are joined
        // unescaped, so a '|' in tag, uid or text adds a field.
        String content = tag + "|" + uid + "|" + text + "|" + PhoneInfo.getInstance(act).getAllInfo();
        return C2SProtocol.getByteWithText("5097".getBytes(), content.getBytes(), C2SSIDCode.SID);
    }
}
