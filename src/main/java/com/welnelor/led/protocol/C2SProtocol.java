package com.welnelor.led.protocol;

import android.text.TextUtils;

import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.protocol.client2server.C2SMCode;
import com.welnelor.led.protocol.client2server.C2SSMCode;
import com.welnelor.led.protocol.project.CheckParse;
import com.welnelor.led.utils.ParseUtils;

/**
 * Builds the frames the app sends. Layout by byte offset:
 * 0-3 TL, the whole frame length, little-endian (TL_BASE_LENGTH + value length);
 * 4 'M'; 5-10 source MAC; 11-12 type (zeros); 13-16 CID as 4 ASCII digits; then the value;
 * then the 4-byte SID; last the check byte, so that the XOR of all bytes is 0.
 */
public class C2SProtocol {

    /**
     * Frame length without the value.
     */
    public static final int TL_BASE_LENGTH = 22;

    public static final byte[] ZERO_SID = new byte[]{0, 0, 0, 0};

    private static final byte[] TYPE = new byte[]{0, 0};

    public static byte[] getByteWithText(byte[] cid, byte[] value, byte[] sid) {
        byte[] tl = ParseUtils.little_intToByte(TL_BASE_LENGTH + value.length, 4);
        byte[] frame = ParseUtils.byteMerger(tl, C2SMCode.M, C2SSMCode.SOURCE_MAC, TYPE, cid, value, sid);
        return ParseUtils.byteMerger(frame, CheckParse.getCheckNum(frame));
    }

    public static byte[] getByteNoText(byte[] cid, byte[] sid) {
        return getByteWithText(cid, new byte[0], sid);
    }

    /**
     * The session id of the logged-in user: PersonInfo.UID as a little-endian 4-byte number (the
     * hash of the text when it is not a number), zeros before login.
     */
    public static byte[] getSID() {
        String uid = PersonInfo.UID;
        if (TextUtils.isEmpty(uid)) {
            return ZERO_SID.clone();
        }
        int value = uid.matches("\\d{1,18}") ? (int) Long.parseLong(uid) : uid.hashCode();
        return ParseUtils.little_intToByte(value, 4);
    }
}
