/*
 * Supplies one shared four-byte SID array, and writing into it changes it for every user.
 */
package com.welnelor.led.protocol.client2server;

public class C2SSIDCode {
	public static final byte[] SID = new byte[]{0x00,0x00,0x00,0x00};//SID
}
