/*
 * Downloads the name and code pairs for one brand and shows them, or asks the view to restart when
 * none arrive. request cancels any earlier call and keeps name and controllerId to echo back to
 * the view. It does nothing further when the name is empty. onSuccess unescapes quotes, trims the
 * outer quotes and decodes the text with Gson into the inner Data class. Each pair is copied into
 * a HouseHolderData with the code in its BC field.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import android.text.TextUtils;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.GetAllCodeBCBaseView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetAllCodeBCPresenterImpl extends BasePresenter<GetAllCodeBCBaseView, String> {

	private BaseHttpInteractorImpl interactor;
	/**
	 * Stored per request and passed unchanged to getAllCodeBCSuccess together with the list.
	 */
	private String name, controllerId;

	public void request(String name, String controllerId) {
		onDestroy();
		this.name = name;
		this.controllerId = controllerId;
		// An empty name returns after onDestroy has already cancelled the previous call, so no
		// callback follows.
		if (TextUtils.isEmpty(this.name)) {
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sign", "getexactdata");
		map.put("infrandName", name);
		interactor = new BaseHttpInteractorImpl(map);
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
		view.getAllCodeBCfailure();
	}

	@Override
	public void onSuccess(String taskId, String result) {
		super.onSuccess(taskId, result);
		List<HouseHolderData> list = new ArrayList<HouseHolderData>();
		// Turns each escaped quote into a plain quote, so a quoted body such as
		// "[{\"name\":\"A\"}]" becomes "[{"name":"A"}]" with only the outer quotes left.
		result = result.replace("\\\"","\"");
		try {
			// drop the surrounding quotes
			result = result.substring(1, result.length() - 1);
			Gson gson = new Gson();
			List<Data> dataList = gson.fromJson(result, new TypeToken<List<Data>>() {}.getType());
			Debug.E("code shuju", "jie xi 1 "+dataList);
			// Gson returns null for empty text, so the loop is skipped and the list stays empty.
			if (dataList != null) {
				for (Data data : dataList) {
					HouseHolderData houseHolderData = new HouseHolderData();
					houseHolderData.setName(data.getName());
					houseHolderData.setBC(data.getCode());
					list.add(houseHolderData);
				}
			}
		} catch (RuntimeException e) {
			// Malformed text, or a body shorter than two characters, lands here with the list
			// empty, which leads to noticeAllCodeBCRestart.
			Debug.E("code shuju", "jie xi 1 "+e);
		}

		if (list.size()>0&&list!=null) {
			view.getAllCodeBCSuccess(list, name, controllerId);
		}else {
			view.noticeAllCodeBCRestart();
		}
	}

	/**
	 * Gson target for one array element; its fields match the JSON keys name and code, and an
	 * absent key leaves the field null.
	 */
	class Data{
		String name;
		String code;

		public Data(String name, String code) {
			this.name = name;
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		@Override
		public String toString() {
			return "Data{" +
					"name='" + name + '\'' +
					", code='" + code + '\'' +
					'}';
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
}
