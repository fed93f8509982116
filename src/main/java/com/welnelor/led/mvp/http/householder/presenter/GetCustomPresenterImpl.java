/*
 * Loads the custom remote-control layout for a type and passes the parsed elements to the view.
 * request cancels any earlier call, keeps the type, and sends nothing when the type is empty.
 * onSuccess removes backslashes and at most one leading and one trailing quote. parseTVCode then
 * turns each element of the JSON array into an EQCodeData, copying brand, type and control names,
 * background, text, picture, position and size, view fields, data id, code, controller id and
 * animation id.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import android.text.TextUtils;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.data.equipment.EQCodeData;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.GetCustomBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义遥控器
 */
public class GetCustomPresenterImpl extends BasePresenter<GetCustomBaseView, String> {

	/**
	 * Kept from the last request; an empty value stops request before any call is started.
	 */
	private String type;
	private BaseHttpInteractorImpl interactor;

	public void request(String type) {
		onDestroy();
		this.type = type;
		if (TextUtils.isEmpty(this.type)) {
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sign", "selectControl");
		map.put("type", type);
		interactor = new BaseHttpInteractorImpl(map);
		initPresenter();
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		// With no interactor, including after a request with an empty type, only the base setup
		// runs.
		if (interactor != null) {
			interactor.getData(this);
		}
	}

	@Override
	public void onError(boolean isFailure, Object result) {
	}

	@Override
	public void onSuccess(String taskId, String result) {
		super.onSuccess(taskId, result);

		// Backslashes go first so escaped quotes become plain ones; the wrapping quotes are then
		// dropped only if present, e.g. "[{\"X\":\"1\"}]" becomes [{"X":"1"}].
		result = result.replace("\\", "");
		if (result.startsWith("\"")) {
			result = result.substring(1, result.length());
		}
		if (result.endsWith("\"")) {
			result = result.substring(0, result.length() - 1);
		}

		// 逆解析
		List<EQCodeData> list = parseTVCode(result);
		((GetCustomBaseView) view).getCustomSucccess(list, true);// 获取到数据显示数据
	}

	/**
	 * 逆解析
	 */
	public static List<EQCodeData> parseTVCode(String result) {
		// Text that is not a JSON array yields an empty list; elements parsed before a mid-array
		// error are kept and still shown.
		JSONArray jsonArray;
		List<EQCodeData> list = new ArrayList<EQCodeData>();
		try {
			jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jb = jsonArray.getJSONObject(i);
				EQCodeData eqCodeData = new EQCodeData();
				// Each key is copied only when present, so an absent key leaves EQCodeData's
				// default for that field while the element is still added.
				if (jb.has("brand") && jb.getString("brand") != null) {
					eqCodeData.setBrand(jb.getString("brand"));
				}
				if (jb.has("typeName") && jb.getString("typeName") != null) {
					eqCodeData.setTypeName(jb.getString("typeName"));

				}
				if (jb.has("controlName") && jb.getString("controlName") != null) {
					eqCodeData.setControlName(jb.getString("controlName"));
				}
				if (jb.has("background") && jb.getString("background") != null) {
					eqCodeData.setBackground(jb.getString("background"));// 背景
				}
				if (jb.has("textContent") && jb.getString("textContent") != null) {
					eqCodeData.setTextContent(jb.getString("textContent"));// 文本
				}
				if (jb.has("picture") && jb.getString("picture") != null) {
					eqCodeData.setPicture(jb.getString("picture"));// 图片
				}
				// Keys are case sensitive, so the capital letters X, Y, H and W must match the
				// response exactly; getString also returns numeric values as text.
				if (jb.has("X") && jb.getString("X") != null) {
					eqCodeData.setX(jb.getString("X"));// X
				}
				if (jb.has("Y") && jb.getString("Y") != null) {
					eqCodeData.setY(jb.getString("Y"));// Y
				}
				if (jb.has("H") && jb.getString("H") != null) {
					eqCodeData.setH(jb.getString("H"));// H
				}
				if (jb.has("W") && jb.getString("W") != null) {
					eqCodeData.setW(jb.getString("W"));// W
				}
				// The view-prefixed keys fill separate fields from background, X, Y and H above.
				if (jb.has("viewContent") && jb.getString("viewContent") != null) {
					eqCodeData.setViewContent(jb.getString("viewContent"));// 背景显示内容
				}
				if (jb.has("viewY") && jb.getString("viewY") != null) {
					eqCodeData.setViewY(jb.getString("viewY"));// 背景Y
				}
				if (jb.has("viewH") && jb.getString("viewH") != null) {
					eqCodeData.setViewH(jb.getString("viewH"));// 背景H
				}
				if (jb.has("dataId") && jb.getString("dataId") != null) {
					eqCodeData.setDataId(jb.getString("dataId"));
				}
				if (jb.has("code") && jb.getString("code") != null) {
					eqCodeData.setCode(jb.getString("code"));
				}
				if (jb.has("controllerId") && jb.getString("controllerId") != null) {
					eqCodeData.setControllerId(jb.getString("controllerId"));
				}
				if (jb.has("animationId") && jb.getString("animationId") != null) {
					eqCodeData.setAnimationId(jb.getString("animationId"));// 动画
				}
				list.add(eqCodeData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Also called at the start of each request, so a new request always cancels the previous one
	 * before a new interactor is built.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (interactor != null) {
			interactor.cancel();
		}
		interactor = null;
	}
}
