/*
 * Callbacks from the firmware file reader: a log for a passed or failed file check, then either
 * the split chunks with their CRC or a failure.
 */
package com.welnelor.led.mvp.socket.device.readbin.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

import java.util.List;

public interface IReadBin extends IBaseView{

	void logCheckFailure(String mac_address, String logurl_uid, String s);


	void updateFail();


	void readComplete(int updateLightBinssize, List<byte[]> updateLightBins, int crc);

	void logCheckSuccess(int crc, String mac_address, String logurl_uid, String s);

}
