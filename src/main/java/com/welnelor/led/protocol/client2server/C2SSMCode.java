package com.welnelor.led.protocol.client2server;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.utils.NetUtils;

public class C2SSMCode {
	/**
	 * Read once when the class is first used, so WelneLorApp must already have an instance by then.
	 * Later address changes are not picked up.
	 */
	public static final byte[] SOURCE_MAC = NetUtils.getMacAddr(WelneLorApp.getInstance().getApplicationContext());//SM
}
