/*
 * Deletes a household device on the server, then removes it from the local database and tells the
 * view. request keeps the device, cancels any pending call, and sends the user's token, the
 * device's controller id and its onlyGuid. On success the local household row is deleted by id. A
 * device whose mode is "TV" also has its stored TV codes deleted by controller id. The view is
 * then notified.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.DelHouseHolderBaseView;

import java.util.HashMap;

/**
 * 删除设备
 */
public class DelHouseHolderPresenterImpl extends BasePresenter<DelHouseHolderBaseView,String>{

	/**
	 * Kept from request so onSuccess knows which local row and which TV codes to delete.
	 */
	private HouseHolderData houseHolder;
	private BaseHttpInteractorImpl interactor;

	public void request(HouseHolderData houseHolder) {
		this.houseHolder = houseHolder;
		onDestroy();
		// Only "Airconditioner" devices send their onlyGuid; every other mode still sends the key,
		// with an empty value.
		String onlyGuid = "";
		if ("Airconditioner".equals(this.houseHolder.getMode())) {
			onlyGuid = this.houseHolder.getOnlyGuid();
		}
		HashMap<String, String> requestmap = new HashMap<String, String>();
		requestmap.put("sign", "deleteauthtoken");
		requestmap.put("authToken", PersonInfo.UID);
		requestmap.put("controllerId", this.houseHolder.getControllerId());
		requestmap.put("onlyGuid", onlyGuid);
		interactor = new BaseHttpInteractorImpl(requestmap);
		initPresenter();
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		if (interactor!=null) {
			interactor.getData(this);
		}
	}

	@Override
	public void onError(boolean isFailure, Object result) {
		this.view.redInfoDelHouseHolderFailure();
	}

	@Override
	public void onSuccess(String taskId, String result) {
		super.onSuccess(taskId, result);
		result = result.replace("\"", "");
		result = result.replace("\\", "");

		DBHouseHoldManager manager=DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
		// Local rows are removed only after the server call succeeds; onError leaves the database
		// untouched.
		manager.delHousehold(houseHolder.getId());
		// getMode is null-checked here before equals is called on it.
		if (houseHolder.getMode() != null && houseHolder.getMode().equals("TV")) {
			DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).delTVCode(houseHolder.getControllerId());// 删除家中的电视
		}


			view.redInfoDelHouseHolderSuccess();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (interactor!=null) {
			interactor.cancel();
		}
		interactor=null;
	}
}
