/*
 * Callbacks for a firmware upload to a light: progress in acknowledged chunks, stage logs tagged
 * with device MAC and user ID, and the final success or failure.
 */
package com.welnelor.led.mvp.socket.device.update.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IUpdateLight extends IBaseView{

	void progress(int currentProgress);

	void uploadFail();

	void logError(String mac_address, String uid, String message);

	void logUploadSuccessRestart(String mac_address, String uid, String message);

	void logUpdatePreFail(String mac_address, String uid, String message);

	void logUpdatePre(String mac_address, String uid, String message);

	void logUploadingFail(String mac_address, String uid, String message);

	void updateSuccessWait();

	void updatePre();

}
