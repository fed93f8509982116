/*
 * Builds the buzzer command frame through C2PProtocol.getLightByteWithText.
 */
package com.welnelor.led.cmd.client2device;

import com.welnelor.led.protocol.C2PProtocol;
import com.welnelor.led.utils.ParseUtils;

public class BeepCmd {
    public static final byte[] beep(boolean open) {
        // true sends text 1, false sends 0; the last field is int 0 as four little-endian bytes.
        return C2PProtocol.getLightByteWithText("5032".getBytes(), (open ? "1" : "0").getBytes(), ParseUtils.little_intToByte(0, 4));
    }
}
