/*
 * Fetches the air-conditioner brand list for one language and hands it to the view as AirBrandData
 * objects. request stores the language, cancels any earlier call through onDestroy, builds the
 * parameter map and starts the interactor through initPresenter, which passes this presenter as
 * the callback for onSuccess or onError. onSuccess drops the first and last characters and every
 * backslash before Gson parsing, and reports failure whenever no list comes out.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.data.equipment.AirBrandData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.NewBaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.AirBrandBaseView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class AirBrandPresenterImpl extends BasePresenter<AirBrandBaseView, String> {

	private String name;
	private NewBaseHttpInteractorImpl interactor;

	public void request(String name){
		Debug.E("sync", "请求了");
		this.name=name;
		// Cancelling first means only the newest language's response can reach the view.
		onDestroy();
		HashMap<String,String> map=new HashMap<String,String>();
	    map.put("sign", "getAirConBrands");
	    map.put("languageType", this.name);
	    Debug.E("sync", "请求了"+map);
	    interactor=new NewBaseHttpInteractorImpl(map);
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
		this.view.getAirBrandDataFailure();
	}
	@Override
	public void onSuccess(String taskId, String result) {
		super.onSuccess(taskId, result);

		Debug.E("result",""+result);
		List<AirBrandData> list = null;
		try {
			// Example: the quoted body "[{\"a\":1}]" becomes [{"a":1}] after both trims and
			// backslash removal; a body shorter than two characters throws here and ends as a
			// failure.
			result=result.substring(1,result.length());
			result=result.substring(0,result.length()-1);
			result=result.replace("\\","");
			Debug.E("result",""+result);
			list = new Gson().fromJson(result, new TypeToken<List<AirBrandData>>(){}.getType());
		} catch (RuntimeException e) {
			Debug.E("result",""+e);
		}
		Debug.E("result1",""+list);
		// Null covers both a thrown exception and Gson returning null for empty text.
		if (list == null) {
			this.view.getAirBrandDataFailure();
			return;
		}

		((AirBrandBaseView) view).getAirBrandDataSuccess(list);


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
