/*
 * Decodes checked reply frames into strings. Each public method passes the raw bytes to
 * CheckParse.checkText, takes back a success flag and a payload, and returns null when the flag is
 * false. checkedText decodes the whole payload as UTF-8. airConditionBCCode and otherBCCode split
 * the payload into a 13-byte UTF-8 text and a hex string of the remaining bytes. Their hex helpers
 * differ only in byte order: byte2hex swaps each pair of bytes, and tv_byte2hex keeps it.
 */
package com.welnelor.led.protocol.project.infrared;

import com.welnelor.led.log.Debug;
import com.welnelor.led.protocol.project.CheckParse;

import java.io.UnsupportedEncodingException;

public class InfraredParse {
    public static String checkedText(byte[] datas){
        Object[] objects = CheckParse.checkText(datas);
        boolean result = (boolean) objects[0];
        byte[] context = (byte[]) objects[1];
        if (result) {
            try {
                // A decoding failure of any kind is caught below and gives null, the same result
                // as a failed check.
                String text = new String(context, "UTF-8");
                Debug.E("解析","1 :"+text);
                return text;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static String[] airConditionBCCode(byte[] datas) {
        Object[] objects = CheckParse.checkText(datas);
        boolean result = (boolean) objects[0];
        byte[] context = (byte[]) objects[1];
        if (result) {
            try {
                String [] strings=new String[2];
                // The payload must hold at least 13 bytes. A shorter one makes arraycopy throw,
                // and only UnsupportedEncodingException is caught here.
                byte[] data0=new byte[13];
                System.arraycopy(context,0,data0,0,13);
                String String0=new String(data0, "UTF-8");
                strings[0]=String0;

                byte[] data1=new byte[context.length-13];
                System.arraycopy(context,13,data1,0,(context.length-13));
                // For example, tail bytes 0x12 0x34 become "3412".
                String String1=byte2hex(data1);
                strings[1]=String1;
                return strings;
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 前13字节为文本，其余字节按原顺序转为十六进制字符串
     */
    public static String[] otherBCCode(byte[] datas) {
        Object[] objects = CheckParse.checkText(datas);
        boolean result = (boolean) objects[0];
        byte[] context = (byte[]) objects[1];
        if (result) {
            try {
                String [] strings=new String[2];
                byte[] data0=new byte[13];
                System.arraycopy(context,0,data0,0,13);
                String String0=new String(data0, "UTF-8");
                strings[0]=String0;

                byte[] data1=new byte[context.length-13];
                System.arraycopy(context,13,data1,0,(context.length-13));
                // This is the same split as airConditionBCCode, but the tail keeps its byte order,
                // so 0x12 0x34 becomes "1234".
                String String1=tv_byte2hex(data1);
                strings[1]=String1;
                return strings;
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    private static String byte2hex(byte[] paramArrayOfByte) {
        String str = "";
        int i = 0;
        while (i < paramArrayOfByte.length) {
            // Masking with 0xFF maps the signed byte to 0..255, so (byte)0xAB gives "ab" rather
            // than "ffffffab".
            String str1 = Integer.toHexString(paramArrayOfByte[i] & 0xFF);
            String str2 = Integer.toHexString(paramArrayOfByte[(i + 1)] & 0xFF);
            // Padding keeps each byte two characters wide, so 0x05 gives "05".
            if (str1.length() == 1)
                str1 = "0" + str1;
            if (str2.length() == 1)
                str2 = "0" + str2;
            // The second byte of each pair is written first.
            str = str + str2 + str1;
            i += 2;
        }
        return str;
    }

    private static String tv_byte2hex(byte[] paramArrayOfByte) {
        String str = "";
        int i = 0;
        while (i < paramArrayOfByte.length) {
            String str1 = Integer.toHexString(paramArrayOfByte[i] & 0xFF);
            String str2 = Integer.toHexString(paramArrayOfByte[(i + 1)] & 0xFF);
            if (str1.length() == 1)
                str1 = "0" + str1;
            if (str2.length() == 1)
                str2 = "0" + str2;
            // Pair order is kept, and the digits are lowercase, so 0x0A 0xFF yields "0aff".
            str = str + str1 + str2;
            i += 2;
        }
        return str;
    }
}
