/*
 * Callbacks the allocation presenter sends to its UI: network name, device counts, start and
 * progress states, user-info update outcome, login requests and per-device results by IP.
 */
package com.welnelor.led.mvp.project.allocation.interfaces;

public interface IAllocation {
    void setSSID(String ssid);
    void initSearchDeviceNum(int size);
    void searchDeviceNum(int searchNum);
    void getICGS();
    void uiAllocationStart();
    void startAllocationUpdateUserInfo();
    //跟新用户信息成功
    void allocationSuccess();
    //跟新用户信息条件:用户未登陆或者连接服务器异常或者请求响应异常，返回失败码
    void allocationFailure();
    void allocationUpdateUserInfo(String msg);
    void loginThird(String account);
    void login(String account,String pwd);
    void login();
    void uiAllocating();
    void solveDeviceSuccess(String ip);
    void solveDeviceFailure(String error);
}
