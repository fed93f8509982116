/*
 * Queries the server with a "byte" value and passes the returned names and controller ids to the
 * view. request cancels any earlier call and starts a new interactor. onSuccess removes every
 * quote and backslash and parses the remainder with the static parseHouseHolderResut. That parser
 * keeps each array element as a HouseHolderData whose BC field holds the element's controllerId.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.GetAllAirConditionBCBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllAirConditionBCPresenterImpl extends BasePresenter<GetAllAirConditionBCBaseView, String> {

	private BaseHttpInteractorImpl interactor;

	public void request(String byteStart) {
		onDestroy();
		Map<String,String> requestMap=new HashMap<String,String>();
	    requestMap.put("sign", "getExactName");
	    requestMap.put("byte", byteStart);
		interactor=new BaseHttpInteractorImpl(requestMap);
		initPresenter();
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		// With no interactor, before any request or after onDestroy, only the base setup runs.
		if (interactor!=null) {
			interactor.getData(this);
		}
	}

	@Override
	public void onError(boolean isFailure, Object result) {
		this.view.getAllAirConditionBCDataFailure();
	}

	@Override
	public void onSuccess(String taskId, String result) {
		super.onSuccess(taskId, result);
		// With every quote gone, keys and values are bare words, e.g. [{name:A,controllerId:7}],
		// which org.json's lenient tokenizer still reads as strings.
		result = result.replace("\"", "");
		result = result.replace("\\", "");
		Debug.E("shenmegui", result);

		List<HouseHolderData> list = parseHouseHolderResut(result);
		((GetAllAirConditionBCBaseView) view).getAllAirConditionBCDataSuccess(list);

	}



	/**
	 * 网络请求解析数据
	 */
	public static List<HouseHolderData> parseHouseHolderResut(String htmlString) {
		// Text that is not a JSON array yields an empty list; elements read before a mid-array
		// error stay in the list.
		List<HouseHolderData> list = new ArrayList<HouseHolderData>();
		HouseHolderData houseHolder = null;
		try {
			JSONArray jsonArr = new JSONArray(htmlString);
			JSONObject job = null;
			for (int i = 0; i < jsonArr.length(); i++) {
				job = jsonArr.getJSONObject(i);
				houseHolder = new HouseHolderData();
				// A missing key leaves that field at HouseHolderData's default, but the element is
				// still added.
				if (job.has("name") && job.getString("name") != null) {
					houseHolder.setName(job.getString("name"));
				}
				if (job.has("controllerId") && job.getString("controllerId") != null) {
					houseHolder.setBC(job.getString("controllerId"));
				}

				list.add(houseHolder);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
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
