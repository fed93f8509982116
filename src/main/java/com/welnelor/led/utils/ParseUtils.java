package com.welnelor.led.utils;

import java.nio.charset.Charset;

/**
 * Byte and text helpers for the frame protocol.
 */
public class ParseUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Little-endian bytes to an int, each byte unsigned: {0x17,0,0,0} gives 23, {0xff} gives 255.
     */
    public static int little_bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    /**
     * The low len bytes of value, least significant first.
     */
    public static byte[] little_intToByte(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * The low len bytes of value, most significant first.
     */
    public static byte[] big_intToByte(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[len - 1 - i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static byte[] byteMerger(byte[]... parts) {
        int len = 0;
        for (byte[] part : parts) {
            len += part.length;
        }
        byte[] merged = new byte[len];
        int pos = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, merged, pos, part.length);
            pos += part.length;
        }
        return merged;
    }

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String parseByte2HexStr(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            chars[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    /**
     * Text form of free text (names, passwords, SSIDs) inside a message value: the hex of its
     * UTF-8 bytes, e.g. "Ab|" gives "41627c". It holds only 0-9 and a-f, so it never contains a
     * field separator (| # $ & ^ ~). convertASCIIToString reverses it.
     */
    public static String convertStringToASCII(String text) {
        if (text == null) {
            return null;
        }
        return parseByte2HexStr(text.getBytes(UTF_8));
    }

    public static String convertASCIIToString(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (Character.digit(hex.charAt(2 * i), 16) << 4 | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return new String(bytes, UTF_8);
    }
}
