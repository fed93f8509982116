/*
 * Fetches the user's controllers, records their ids on the application object and asks the view to
 * load each one's model. The response is plain text, parsed by parseDownloadHouseholder after
 * every quote and backslash is removed. An empty response is reported as a completed sync.
 * Otherwise the view first learns how many controllers follow, through initAutomicAllContollerId,
 * then receives one requestHouseModel call per controller.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.GetAllControllerIdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取控制器id
 */

public class GetAllControllerIdPresenterImpl extends BasePresenter<GetAllControllerIdView, String> {

	private BaseHttpInteractorImpl interactor;

	public void request() {
		onDestroy();
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("sign", "getcontrollerid2");
		maps.put("authToken", PersonInfo.UID);
		interactor = new BaseHttpInteractorImpl(maps);
		initPresenter();
	}


	@Override
	public void initPresenter() {
		super.initPresenter();
		if (interactor != null) {
			interactor.getData(this);
		}
	}

	@Override
	public void onError(boolean isFailure, Object result) {
		view.showSyncCompleteFailure();
	}

	@Override
	public void onSuccess(String taskId, String result) {
		super.onSuccess(taskId, result);
		result = result.replace("\"", "");
		result = result.replace("\\", "");
		Debug.E("shenmegui", "" + result);
		// An empty body means the user has no controllers, which goes to showSyncCompleteSuccess.
		if (result != null && !result.equals("")) {
			List<HouseHolderData> listHouData = parseDownloadHouseholder(result);
			// The count is sent before any requestHouseModel call and equals the number of records
			// that parsed.
			view.initAutomicAllContollerId(listHouData.size());
			List<String> lists = new ArrayList<String>();
			for (int i = 0; i < listHouData.size(); i++) {
				// Each device is identified by onlyGuid when present, else by controllerId; a
				// record with guid G and controller id C contributes G.
				if (TextUtils.isEmpty(listHouData.get(i).getOnlyGuid())) {
					lists.add(listHouData.get(i).getControllerId());
				} else {
					lists.add(listHouData.get(i).getOnlyGuid());
				}
			}
			// The id list is stored before the per-controller requests start.
			WelneLorApp.getInstance().setControlId(lists);
			for (int i = 0; i < listHouData.size(); i++) {
				view.requestHouseModel(listHouData.get(i));
			}
		}else{
			view.showSyncCompleteSuccess();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (interactor != null) {
			interactor.cancel();
		}
		interactor = null;
	}



	/**
	 * Records are separated by ";" and fields by "|" in the order controllerId, lightmac, name,
	 * onlyGuid, mhType; for example "C1|M1|Lamp|G1|2" gives controllerId C1 and onlyGuid G1.
	 */
	public static List<HouseHolderData> parseDownloadHouseholder(String result) {
		List<HouseHolderData> list = new ArrayList<HouseHolderData>();
		String[] strArr = result.split(";");
		HouseHolderData houseHolder = null;
		for (int i = 0; i < strArr.length; i++) {
			try {
				houseHolder = new HouseHolderData();
				// split drops trailing empty fields, so "C|M|N||" yields only three fields.
				String[] strMore = strArr[i].split("\\|");
				houseHolder.setControllerId(strMore[0]);
				houseHolder.setLightmac(strMore[1]);
				houseHolder.setName(strMore[2]);
				try {
					houseHolder.setOnlyGuid(strMore[3]);
				} catch (Exception e) {
					houseHolder.setOnlyGuid("");
				}
				// Reading the fifth field throws for any record with fewer than five fields, so
				// the outer catch skips such records.
				houseHolder.setMhType(strMore[4]);
				list.add(houseHolder);
			} catch (Exception e) {
				continue;
			}
		}
		return list;
	}

}
