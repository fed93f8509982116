package com.welnelor.led.cmd.client2device.update;

import com.welnelor.led.protocol.C2PProtocol;
import com.welnelor.led.utils.ParseUtils;

/**
 * Firmware update frames to a light (TCP 8888), C2PProtocol layout, SID zeros. Values:
 * updateStart  5020 (reply 5021): mac (12 ASCII chars)
 * updateICG    5022 (reply 5023): mac + seq (4 ASCII digits) + flag (2 bytes) + chunk (up to 1024 bytes)
 * updateEnd    5024 (reply 5025): mac + crc16 (2 bytes, big-endian) + chunk count (4 bytes, little-endian)
 * Each reply value is mac + "Y" on success.
 */
public class ICGUpdateCmd {

    private static final byte[] SID = new byte[]{0, 0, 0, 0};

    public static final byte[] updateStart(String mac) {
        return C2PProtocol.getLightByteWithText("5020".getBytes(), mac.getBytes(), SID);
    }

    public static final byte[] updateICG(String mac, String seq, byte[] flag, byte[] chunk) {
        byte[] value = ParseUtils.byteMerger(mac.getBytes(), seq.getBytes(), flag, chunk);
        return C2PProtocol.getLightByteWithText("5022".getBytes(), value, SID);
    }

    public static final byte[] updateEnd(String mac, byte[] crc, int count) {
        byte[] value = ParseUtils.byteMerger(mac.getBytes(), crc, ParseUtils.little_intToByte(count, 4));
        return C2PProtocol.getLightByteWithText("5024".getBytes(), value, SID);
    }
}
