/*
 * Builds the 5001 heartbeat frame: a code with no text, using the fixed C2SSIDCode.SID, not
 * C2SProtocol.getSID().
 */
package com.welnelor.led.cmd.client2server.heart;

import com.welnelor.led.protocol.C2SProtocol;
import com.welnelor.led.protocol.client2server.C2SSIDCode;

public class HeartCmd {
    /**
     * 协议码  5001
     * 方法：心跳包，无内容，无回复
     */
    public static final byte[] heart() {
        return C2SProtocol.getByteNoText("5001".getBytes(), C2SSIDCode.SID);
    }
}
