/*
 * Builds one fixed byte frame from command text, constant text and four zero bytes.
 */
package com.welnelor.led.cmd.client2device.update;

import com.welnelor.led.protocol.C2PProtocol;

public class ICGMsgCmd {

    public static final byte[] lightMsg(){
        return C2PProtocol.getLightByteWithText("5034".getBytes(),"203.0.113.10".getBytes(),new byte[]{0,0,0,0});
    }
}
