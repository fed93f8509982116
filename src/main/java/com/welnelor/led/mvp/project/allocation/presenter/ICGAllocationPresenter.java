/*
 * Drives provisioning of ICG devices onto a Wi-Fi network and then saves their addresses to the
 * user's account. As view of three sub-presenters it gets the server's known addresses in
 * getICGAddress, which resets the address list, sends the SSID and password by two transmission
 * methods and starts a service search. Each newly found IP gets its own DeviceAllocationThread,
 * whose result returns here. allocationUpdate adds locally stored addresses and sends the list in
 * a user-info update; that update's outcome triggers a login, and loginSuccess reports the result
 * to the listener.
 */
package com.welnelor.led.mvp.project.allocation.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.easylink.FTC_Listener;
import com.welnelor.led.easylink.FTC_Service;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.project.allocation.interfaces.IAllocation;
import com.welnelor.led.mvp.socket.device.allocation.interfaces.IDeviceAllocation;
import com.welnelor.led.mvp.socket.device.allocation.presenter.DeviceAllocationThread;
import com.welnelor.led.mvp.socket.server.project.allocation.interfaces.IICGSearchBaseView;
import com.welnelor.led.mvp.socket.server.project.allocation.presenter.ICGSearchPresenter;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginBaseView;
import com.welnelor.led.mvp.socket.server.project.login.presenter.LoginPresenter;
import com.welnelor.led.mvp.socket.server.project.user.interfaces.IUpdateUserInfoBaseView;
import com.welnelor.led.mvp.socket.server.project.user.presenter.UpdateUserInfoPresenter;

import io.fog.fog2sdk.MiCODevice;
import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.wifiman.EasyLinkWifiManager;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ICGAllocationPresenter implements IICGSearchBaseView, IUpdateUserInfoBaseView,
        ILoginBaseView, IDeviceAllocation {
    /**
     * Needed to build the device SDK object and the Wi-Fi manager that supplies the phone's
     * current IP.
     */
    private Context mContext;
    MiCODevice miCODevice;
    FTC_Service ftp;
    private String ssid;
    private String pwd;
    /**
     * May be null; every call on it is checked first.
     */
    IAllocation listener;

    /**
     * Semicolon-joined lists of handled IPs and colon-free MACs. The IP check matches whole
     * entries; the MAC check is contains(), a substring match, so a MAC that lies inside a longer
     * one counts as already seen.
     */
    StringBuilder ipBuilder = new StringBuilder();
    StringBuilder macBuilder = new StringBuilder();
    /**
     * Addresses sent with the user-info update, built from the server list, search results and the
     * stored specialData; getSize reports its length.
     */
    private List<ICGData> icgDataList =new ArrayList<>();
    /**
     * Device count shown by the UI: set to the server list size, then raised by one for each
     * search result with a new MAC.
     */
    private int deviceNum = 0;
    /**
     * Outcome of the last user-info update, read by loginSuccess to choose between
     * allocationSuccess and allocationFailure.
     */
    private boolean allocationFlag = false;
    private boolean uiAllocationFlag = false;
    /**
     * 标识是否跳出
     */
    private boolean breakFlag = false;
    private ICGSearchPresenter icgSearchPresenter;
    private UpdateUserInfoPresenter updateUserInfoPresenter;
    private LoginPresenter loginPresenter;
    /**
     * Addresses stored in the local database for the user id current at construction; loaded once
     * and merged in by allocationUpdate.
     */
    List<ICGData> specialData ;

    public ICGAllocationPresenter(Context context, IAllocation listener) {
        this.mContext = context;
        miCODevice = new MiCODevice(mContext);
        ftp = FTC_Service.getInstence();
        breakFlag = false;
        this.listener = listener;
        icgSearchPresenter = new ICGSearchPresenter();
        updateUserInfoPresenter = new UpdateUserInfoPresenter();
        loginPresenter = new LoginPresenter();
        // Registers this object as the view of all three sub-presenters, so their results arrive
        // in the callbacks below.
        icgSearchPresenter.attachIBaseView(this);
        updateUserInfoPresenter.attachIBaseView(this);
        loginPresenter.attachIBaseView(this);
        specialData  = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
    }

    /**
     * observe and dispose pass the lifecycle on to all three sub-presenters.
     */
    public void observe(){
        icgSearchPresenter.observe();
        updateUserInfoPresenter.observe();
        loginPresenter.observe();
    }

    /**
     * Alternates between two UI states. Odd calls clear the seen-IP list, so devices found in an
     * earlier run are handled again, and report uiAllocationStart; even calls report uiAllocating
     * and reset the toggle. It starts no transmission or search itself.
     */
    public void allocation(){
        if(!uiAllocationFlag){
            ipBuilder = new StringBuilder();
            if(listener!=null)
                listener.uiAllocationStart();
            uiAllocationFlag = true;
        }else{
            if(listener!=null)
                listener.uiAllocating();
            uiAllocationFlag = false;
        }
    }

    /**
     * Stops the service search, the credential transmission and EasyLink; the callbacks are empty,
     * so stop results are ignored.
     */
    public void stopAllocation(){
        miCODevice.stopSearchDevices(new SearchDeviceCallBack() {
            @Override
            public void onFailure(int i, String s) {

            }

            @Override
            public void onSuccess(int i, String s) {

            }
        });
        ftp.stopTransmitting();
        miCODevice.stopEasyLink(new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

    }

    public void setSsidAndPwd(String ssidP,String password){
        ssid = ssidP;
        pwd = password;
    }

    /**
     * Adds each stored address not already in macBuilder, then sends nickname, icon URL and the
     * full list. The list is not cleared, so repeated calls resend earlier entries without
     * duplicating them.
     */
    public void allocationUpdate(){
        breakFlag = true;
        Debug.E("icg data","specialData  "+specialData);
        for (ICGData data:specialData
             ) {
            if(macBuilder.toString().contains(data.getICG_Address()))
                continue;
            macBuilder.append(data.getICG_Address()).append(";");
            ICGData icgData = new ICGData();
            icgData.setICG_Address(data.getICG_Address());
            icgDataList.add(icgData);
        }
        if(listener !=null)
            listener.startAllocationUpdateUserInfo();
        Debug.E("icg data",""+icgDataList);
        updateUserInfoPresenter.updateUserInfo(PersonInfo.NICK_NAME,PersonInfo.ICON_URL,icgDataList);
    }

    public void dispose(){
        icgSearchPresenter.dispose();
        updateUserInfoPresenter.dispose();
        loginPresenter.dispose();
        stopAllocation();
    }
    private void startAllocation(){
        // Without both an SSID and a password from setSsidAndPwd nothing is transmitted, though
        // startSearchDevices still runs afterwards.
        if(!TextUtils.isEmpty(ssid)&&!TextUtils.isEmpty(pwd)){
            // Sends the credentials along with the phone's current IP as an int; both callbacks
            // ignore the result.
            ftp.transmitSettings(ssid, pwd, new EasyLinkWifiManager(mContext).getCurrentIpAddressConnectedInt(), new FTC_Listener() {
                @Override
                public void onFTCfinished(Socket client, String result) {

                }

                @Override
                public void isSmallMTU(int result) {

                }
            });
            miCODevice.startEasyLink(ssid, pwd, true, 5 * 60 * 1000, 20, "", "", new EasyLinkCallBack() {
                @Override
                public void onSuccess(int code, String message) {

                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        }
    }
    private void startSearchDevices(){
        miCODevice.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            @Override
            public void onSuccess(int code, String message) {

            }

            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onDevicesFind(int status, JSONArray devices) {
                int size =
                        0;
                try {
                    // A JSONException on any device ends the loop, so later devices in the same
                    // batch are skipped.
                    for (size = 0; size < devices.length(); size++) {
                        JSONObject device = (JSONObject) devices.get(size);
                        Debug.E("easylink mac",""+device.getString("MAC").replace(":", ""));
                        if((";" + ipBuilder.toString()).contains(";" + device.getString("IP") + ";"))
                            continue;
                        // The IP is recorded before its thread starts, so each IP gets one thread
                        // per run until allocation clears the list.
                        ipBuilder.append(device.getString("IP")).append(";");
                        // A MAC already known, from the server list for example, is not added or
                        // counted again, but its device still gets a thread.
                        if(!macBuilder.toString().contains(device.getString("MAC").replace(":", ""))){
                            macBuilder.append(device.getString("MAC").replace(":", "")).append(";");
                            ICGData icgData = new ICGData();
                            icgData.setICG_Address(device.getString("MAC").replace(":", ""));
                            icgDataList.add(icgData);
                            deviceNum++;
                        }
                        if(listener!=null)
                            listener.searchDeviceNum(deviceNum);
                        // Runs the per-device exchange on its own thread; the result comes back
                        // through deviceAllocationCallbackSuccess or
                        // deviceAllocationCallbackFailure with this IP.
                        DeviceAllocationThread deviceAllocationThread = new DeviceAllocationThread(device.getString("IP"), device.getString("MAC").replace(":",""),ICGAllocationPresenter.this);
                        deviceAllocationThread.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called by the search presenter; it only forwards to the listener's getICGS.
     */
    @Override
    public void getICGData() {
        //获取icg和网关数据，开始关联
        if(listener !=null)
            listener.getICGS();
    }

    @Override
    public void getICGAddress(List<String> icgAddress, int ICG_type) {
        // A null or empty list keeps the previous addresses and count, but transmission and search
        // below start anyway.
        if(icgAddress!=null&&icgAddress.size()>0){
            deviceNum = icgAddress.size();
            if(listener!=null)
                listener.initSearchDeviceNum(icgAddress.size());
            // The server list replaces everything gathered before, including stored addresses
            // merged in by an earlier allocationUpdate.
            macBuilder = new StringBuilder();
            icgDataList =new ArrayList<>();
            for (String address:icgAddress){
                if(macBuilder.toString().contains(address))
                    continue;
                macBuilder.append(address).append(";");
                ICGData icgData = new ICGData();
                icgData.setICG_Address(address);
                icgDataList.add(icgData);
                Debug.E("allocation","5046 mac builder"+macBuilder.toString());
            }
        }

        //开始绑定
        startAllocation();
        startSearchDevices();
    }

    /**
     * Records success, then logs in again with stored credentials: email and password first,
     * otherwise the third-party account id. With neither, no login starts and no allocation result
     * follows.
     */
    @Override
    public void updateUserInfoSuccess() {
        allocationFlag = true;
        String [] userINfo = WelneLorConfig.getEmailPWDUserId(WelneLorApp.getInstance());
        if(!TextUtils.isEmpty(userINfo[0])&&!TextUtils.isEmpty(userINfo[1])){
            if(listener !=null)
                listener.login(userINfo[0],userINfo[1]);
        }else if(!TextUtils.isEmpty(userINfo[2])){
            if(listener!=null)
                listener.loginThird(userINfo[2]);
        }
    }

    @Override
    public void getLogin() {

    }

    /**
     * Login success is what finally reports the allocation result, after the listener's own login
     * step.
     */
    @Override
    public void loginSuccess() {
        if(listener !=null){
            listener.login();
            if(allocationFlag){
                listener.allocationSuccess();
            }else{
                listener.allocationFailure();
            }
        }
    }

    @Override
    public void loginBind(String userID, String bindType, String bindToken) {

    }

    /**
     * Login failure callbacks are empty, so after a failed login neither allocationSuccess nor
     * allocationFailure is sent.
     */
    @Override
    public void loginUserNoExist() {

    }

    @Override
    public void loginPWDError() {

    }

    @Override
    public void loginServerError() {

    }

    @Override
    public void loginUnnormal() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onError() {

    }

    /**
     * Same login step as on success, but the cleared flag makes loginSuccess report
     * allocationFailure.
     */
    @Override
    public void updateUserInfoFail() {
        allocationFlag = false;
        //登陆
        String [] userINfo = WelneLorConfig.getEmailPWDUserId(WelneLorApp.getInstance());
        if(!TextUtils.isEmpty(userINfo[0])&&!TextUtils.isEmpty(userINfo[1])){
            if(listener !=null)
                listener.login(userINfo[0],userINfo[1]);
        }else if(!TextUtils.isEmpty(userINfo[2])){
            if(listener!=null)
                listener.loginThird(userINfo[2]);
        }
    }

    @Override
    public void updateUsetInfoData(String s) {
        if(listener!=null)
            listener.allocationUpdateUserInfo(s);
    }
    /**
     * Per-device results from DeviceAllocationThread reach the listener by IP only; the MAC is not
     * passed on.
     */
    @Override
    public void deviceAllocationCallbackSuccess(String ip,String mac) {
        Debug.E("wenchuang","success");
        if(listener!=null){
            listener.solveDeviceSuccess(ip);
        }
    }

    @Override
    public void deviceAllocationCallbackFailure(String ip,String mac) {
        Debug.E("wenchuang","fail");
        if(listener!=null){
            listener.solveDeviceFailure(ip);
        }
    }

    public MiCODevice getMiCODevice() {
        return miCODevice;
    }

    public int getSize(){
        return icgDataList.size();
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    /**
     * Lets the UI overwrite the count; later new MACs found in a search increment from this value.
     */
    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }
}
