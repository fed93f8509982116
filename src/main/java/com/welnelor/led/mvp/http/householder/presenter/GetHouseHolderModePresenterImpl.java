/*
 * Asks the server which kind of appliance a household's controller is set up as, then routes the
 * household to the matching next step. request() cancels any earlier call, builds the parameter
 * map and starts a new interactor, whose reply comes back through onSuccess or onError. For an
 * air-conditioner reply it replaces the household row and stores the returned token against the
 * controller id. TV and custom replies set the mode and hand off to the view to fetch button
 * codes. Any other reply, and an air-conditioner household without an onlyGuid, end the sync
 * through desAutomicHouseHolder.
 */
package com.welnelor.led.mvp.http.householder.presenter;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.BaseHttpInteractorImpl;
import com.welnelor.led.mvp.http.householder.interfaces.GetHouseHolderModeView;

import java.util.HashMap;

public class GetHouseHolderModePresenterImpl extends BasePresenter<GetHouseHolderModeView, String>
        {
    private BaseHttpInteractorImpl interactor;
    /**
     * Kept from request() because onSuccess reads its onlyGuid and controller id and changes its
     * mode and status in place.
     */
    private HouseHolderData houseHolder;

    public void request(HouseHolderData houseHolder) {
        this.houseHolder=houseHolder;
        // Cancels and clears any interactor still running before the new one is built, so only the
        // latest request can call back. Calling it after the new interactor exists would cancel
        // that one instead.
        onDestroy();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sign", "gettype");
        paramMap.put("controllerId", this.houseHolder.getControllerId());
        interactor = new BaseHttpInteractorImpl(paramMap);
        initPresenter();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // interactor is null until request() has built one, or after onDestroy(), so only the base
        // setup runs then.
        if (interactor != null)
            interactor.getData(this);
    }

    @Override
    public void onSuccess(String translateType, String result)
    {
        super.onSuccess(translateType, result);
        // Removes every quote and backslash, so a reply such as "\"tok;Airconditioner\"" becomes
        // tok;Airconditioner before the suffix checks.
        String content=result.replace("\"", "").replace("\\","");
        if(content.endsWith("Airconditioner"))
        {
            Debug.E("sync","空调");
            // Without an onlyGuid there is no row to replace, so the sync ends before any database
            // write.
            if(this.houseHolder.getOnlyGuid()==null||"".equals(this.houseHolder.getOnlyGuid()))
            {
                view.desAutomicHouseHolder();
                return;
            }
            this.houseHolder.setMode("Airconditioner");
            this.houseHolder.setStatus("0|16|0|0");
            // Takes the text before the first semicolon; for tok;Airconditioner that is tok, and
            // with no semicolon the whole content is used.
            String mAuthtoken=content.split("\\;")[0];
            // Deleting by onlyGuid before inserting makes a repeated sync replace the household
            // row instead of adding a second one.
            DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).delHousehold(this.houseHolder.getOnlyGuid());
            DBHouseHoldManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertHouseHold(PersonInfo.UID, this.houseHolder);
            long in=DBEQManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertOrUpdataControllerId(new HouseHolderData(mAuthtoken, this.houseHolder.getControllerId()));
            // A positive result ends the sync; zero or a negative value sends the view on to learn
            // all codes with the token.
            if(in>0) {
                view.desAutomicHouseHolder();
            }else {
                view.requestLearnAllCode(mAuthtoken, this.houseHolder);
            }
        }else if(content.endsWith("TV"))
        {
            this.houseHolder.setMode("TV");
            this.houseHolder.setStatus("0");
            view.requestlearnTVCode("TV",this.houseHolder);
            Debug.E("sync","电视");
        }else if(content.endsWith("custom"))
        {
            Debug.E("sync","自定义");
            this.houseHolder.setMode("custom");
            this.houseHolder.setStatus("0");
            view.requestlearnTVCode("custom",this.houseHolder);
        }else{
            // Reached when the reply ends in none of the three known types.
            view.desAutomicHouseHolder();
        }
    }

    @Override
    public void onError(boolean state, Object errorInfo)
    {
        // Failed requests change neither the household nor the database.
        view.showCompleteHouseHolderMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interactor != null) {
            interactor.cancel();
        }
        // Clearing the field keeps a later initPresenter() from restarting the cancelled call.
        interactor = null;
    }
}
