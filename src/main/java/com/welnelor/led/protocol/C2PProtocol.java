package com.welnelor.led.protocol;

import com.welnelor.led.protocol.project.CheckParse;

import java.io.UnsupportedEncodingException;

/**
 * Frames between the app and a light on the LAN (TCP 8888). Same layout as C2SProtocol.
 */
public class C2PProtocol {

    public static byte[] getLightByteWithText(byte[] cid, byte[] value, byte[] sid) {
        return C2SProtocol.getByteWithText(cid, value, sid);
    }

    /**
     * The value of an allocation reply (5033) as text, "" when the frame fails its check.
     */
    public static String parseConnectServier(byte[] frame) {
        return valueText(frame);
    }

    /**
     * The value of a firmware update reply (5021, 5023, 5025) as text, "" when the frame fails its
     * check.
     */
    public static String parseUpdate(byte[] frame) {
        return valueText(frame);
    }

    private static String valueText(byte[] frame) {
        Object[] objects = CheckParse.checkText(frame);
        if ((boolean) objects[0]) {
            try {
                return new String((byte[]) objects[1], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
