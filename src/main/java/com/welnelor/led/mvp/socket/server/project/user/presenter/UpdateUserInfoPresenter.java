/*
 * Builds the user-info update command and relays update results from the bus to the attached view.
 * observe() subscribes to UpdateUserInfoRxBusBean events and maps state 0 to updateUserInfoSuccess
 * and state 1 to updateUserInfoFail. updateUserInfo() assembles a '#'-separated command from
 * PersonInfo fields and its arguments, then hands the command to the view through
 * updateUsetInfoData. dispose() cancels the subscription, and observe() calls it first, so
 * repeated observe() calls keep a single subscription.
 */
package com.welnelor.led.mvp.socket.server.project.user.presenter;

import com.welnelor.led.base.mvp.BasePresenter;
import com.welnelor.led.bean.rxbus.user.UpdateUserInfoRxBusBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.user.interfaces.IUpdateUserInfoBaseView;
import com.welnelor.led.rxbus.RxBusRelay;
import com.welnelor.led.utils.ParseUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class UpdateUserInfoPresenter extends BasePresenter<IUpdateUserInfoBaseView, Object> {

    /**
     * Holds the current bus subscription; it is null when none is active.
     */
    private Disposable disposable;

    /**
     * 监听用户信息更新结果
     */
    public void observe() {
        dispose();
        disposable = RxBusRelay.get().registerIOMain(UpdateUserInfoRxBusBean.class)
                .subscribe(new Consumer<UpdateUserInfoRxBusBean>() {
                    @Override
                    public void accept(UpdateUserInfoRxBusBean updateUserInfoRxBusBean) throws Exception {
                        Debug.E("update info", "状态" + updateUserInfoRxBusBean.getState());
                        // Any state other than 0 or 1 is logged and otherwise ignored.
                        switch (updateUserInfoRxBusBean.getState()) {
                            case 0:
                                //成功
                                if (view != null) {
                                    view.updateUserInfoSuccess();
                                }
                                break;
                            case 1:
                                //失败
                                if (view != null) {
                                    view.updateUserInfoFail();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 组装更新用户信息的命令：账号#userName#userHeadIcon#ICG列表#token，
     * 每个ICG为 ICG_Address^^^ ，之间以 $ 分隔
     *
     * @param userName
     * @param userHeadIcon
     * @param ICGList
     */
    public void updateUserInfo(String userName,String userHeadIcon,List<ICGData> ICGList) {
        StringBuilder builder = new StringBuilder();
        //判断用户是不是第三方登录
        if (PersonInfo.USER_NAME.contains("@")) {
            builder.append("#").append(PersonInfo.USER_NAME).append("#");
        } else {
            builder.append(PersonInfo.USER_NAME).append("##");
        }
        //userName
        builder.append(ParseUtils.convertStringToASCII(userName)).append("#");
        //userHeadIcon
        builder.append(userHeadIcon).append("#");

        // The loop runs over a copy of the list, and each ICG appends its address followed by
        // '^^^$'; an empty list appends nothing.
        List<ICGData> lastList = new ArrayList<>();
        lastList.addAll(ICGList);
        for(ICGData icgData:lastList){
            builder.append(icgData.getICG_Address()+"^"+"^"+"^"+"$");
        }

        String cmdStr = builder.toString();
        // Drops the trailing '$' of the last ICG entry, so 'A^^^$B^^^$' becomes 'A^^^$B^^^'; with
        // an empty list the string ends in '#' and is left unchanged.
        if (cmdStr.endsWith("$")) {
            cmdStr = cmdStr.substring(0, cmdStr.length() - 1);
        }
        //token
        cmdStr = cmdStr + "#" + PersonInfo.THIRD_TOKEN;
        // The command, now ending in the token field, reaches the view only if a view is attached.
        if (view != null) {
            view.updateUsetInfoData(cmdStr);
        }
    }

    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
        // Reset to null so that a later dispose() does nothing and the next observe() starts
        // fresh.
        disposable = null;
    }

}
