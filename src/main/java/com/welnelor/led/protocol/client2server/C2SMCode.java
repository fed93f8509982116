/*
 * Supplies one constant byte, 0x4D, both on its own and as a one-element array.
 */
package com.welnelor.led.protocol.client2server;

public class C2SMCode {
	public static final byte MByte = 0x4D;
	
	public static final byte[] M = new byte[]{MByte};//M
}
