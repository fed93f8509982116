/*
 * A splash screen that decides where the app goes on launch. act() attaches four presenters to
 * this activity, starts the time and login presenters, and then takes one of three paths. On first
 * launch it opens language selection after 1 second. With a network connection it requests a
 * socket host for the saved country. With no connection it uses the default address. getSocketHost
 * starts the socket and schedules a 3-second fallback to LoginAct. If loginSuccess arrives first,
 * it cancels that fallback and opens MainAct instead. When the position request answers, with
 * success or failure, the situation and scheduler queries are sent. onDestroy cancels pending
 * runnables.
 */
package com.welnelor.led.ui.project.main;

import android.content.Intent;
import android.text.TextUtils;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.cmd.client2server.situation.SchedulerCmd;
import com.welnelor.led.cmd.client2server.situation.SituationCmd;
import com.welnelor.led.cmd.client2server.user.UserCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.http.situation.interfaces.I_GetSituationPositionBaseView;
import com.welnelor.led.mvp.http.situation.presenter.GetSituationPositionPresenterImpl;
import com.welnelor.led.mvp.http.socket.interfaces.GetSocketHostView;
import com.welnelor.led.mvp.http.socket.presenter.GetSocketHostPresenterImpl;
import com.welnelor.led.mvp.http.time.interfaces.I_GetTimeBaseView;
import com.welnelor.led.mvp.http.time.presenter.GetTimePresenterImpl;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginBaseView;
import com.welnelor.led.mvp.socket.server.project.login.presenter.LoginPresenter;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.ui.project.login.LoginAct;
import com.welnelor.led.ui.project.settings.SelectLanguageAct;
import com.welnelor.led.utils.NetUtils;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.WeakHandler;

public class LogoAct extends BaseAct implements GetSocketHostView, I_GetSituationPositionBaseView, I_GetTimeBaseView, ILoginBaseView {

    /**
     * Every delayed runnable is posted on this one handler, so onDestroy can cancel all of them
     * from it.
     */
    private WeakHandler handler = new WeakHandler();
    private GetSocketHostPresenterImpl presenter;
    private GetSituationPositionPresenterImpl positionPresenter;
    private GetTimePresenterImpl getTimePresenter;
    LoginPresenter loginPresenter;
    /**
     * Stays null unless this is the first launch, which is why onDestroy checks it before removing
     * it.
     */
    private Runnable languageRunnable;

    /**
     * The fallback that leads to LoginAct when no successful login has cancelled it within 3
     * seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Debug.E("logo", "lai le");

            startAct(LoginAct.class);
            finish();
        }
    };

    @Override
    public int setBackground() {
        return R.drawable.welnelor_bg_v2;
    }

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public int setBodyLayoutId() {
        return 0;
    }

    @Override
    public void act() {
        presenter = new GetSocketHostPresenterImpl();
        presenter.attachIBaseView(this);

        positionPresenter = new GetSituationPositionPresenterImpl();
        positionPresenter.attachIBaseView(this);

        getTimePresenter = new GetTimePresenterImpl();
        getTimePresenter.attachIBaseView(this);

        loginPresenter = new LoginPresenter();
        loginPresenter.attachIBaseView(this);
        getTimePresenter.modify();
        // Login results arrive through the ILoginBaseView callbacks below, and only loginSuccess
        // acts on them.
        loginPresenter.observe();


        // Within this screen, the first-launch flag is cleared only in loginSuccess, so the
        // language screen keeps showing until a login succeeds.
        if (WelneLorConfig.getFirst(this)) {
            // 第一次进入
            languageRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LogoAct.this, SelectLanguageAct.class);
                    intent.putExtra("where", 1);
                    startActivity(intent);
                    finish();
                }
            };
            handler.postDelayed(languageRunnable, 1000);
        } else if (NetUtils.hasNet(this)) {
            String country = WelneLorConfig.getCountry(this);
            presenter.request(country);
        } else {
            // Skips the host lookup and passes the default address resource with an empty port.
            getSocketHost(getString(R.string.defaultSocketAddress), "");
        }
    }

    @Override
    public void getSocketHost(String ip, String port) {
        // port is not used here. Only the host is stored, in the static SocketManager.host, before
        // the socket starts.
        SocketManager.host = ip;
        SocketManager.newInstance().startSocket();

        WelneLorConfig.setLanguage(this);

        // Opens the 3-second window in which loginSuccess must arrive to reach MainAct instead of
        // LoginAct.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnables stops a destroyed activity from starting a screen or
        // calling finish.
        handler.removeCallbacks(runnable);
        if (languageRunnable != null) {
            handler.removeCallbacks(languageRunnable);
        }
        presenter.onDestroy();
        loginPresenter.dispose();
    }

    @Override
    public void loginSuccess() {
        Debug.E("logo", "登陆成功");
        // Cancelling first stops the fallback from also opening LoginAct after MainAct has
        // started.
        handler.removeCallbacks(runnable);

        WelneLorConfig.setUId(this, PersonInfo.UID);
        WelneLorConfig.setFirst(this, false);
        WelneLorConfig.setLanguage(this);

        // The answer comes back through getPositionSuccess or getPositionFailure, and both send
        // the same queries.
        positionPresenter.request(PersonInfo.UID);

        startAct(MainAct.class);
        finish();
    }

    @Override
    public void getPositionSuccess() {
        // Thread.sleep(100) blocks the calling thread for 100 ms so the two commands go out spaced
        // apart.
        sendData(SituationCmd.getSituation());
        try {
            Thread.sleep(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendData(SchedulerCmd.getScheduler());
    }

    @Override
    public void getPositionFailure() {
        sendData(SituationCmd.getSituation());
        try {
            Thread.sleep(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendData(SchedulerCmd.getScheduler());

    }


    /**
     * The time callbacks do nothing here, so the result of getTimePresenter.modify() has no effect
     * on this screen.
     */
    @Override
    public void getTimeSuccessAdd(String areaTimeID, String areaLocationID, int epTimezone, String areaTimezoneDST) {

    }

    @Override
    public void getTimeSuccessModify(String areaLocationID, String areaTimezoneDST, int epTimezoneDST) {

    }

    @Override
    public void getTimeFailure() {

    }

    /**
     * Failure callbacks leave the 3-second fallback scheduled, so a failed login still ends at
     * LoginAct.
     */
    @Override
    public void loginPWDError() {

    }

    @Override
    public void loginServerError() {

    }

    @Override
    public void loginUserNoExist() {

    }

    @Override
    public void getLogin() {

    }


    @Override
    public void loginUnnormal() {

    }

    @Override
    public void loginBind(String devices, String scenes, String uantoken) {

    }

    /**
     * On the third-party path, loginThird is sent only when FirstId is non-empty. Otherwise the
     * password is converted with ParseUtils.convertStringToASCII, and login is sent only when both
     * the account and the converted password are non-empty. Empty input sends nothing.
     */
    private void login(boolean byThirdParty, String FirstId, String account, String password) {
        Debug.E("第三方", "进来了2" + FirstId + " " + byThirdParty);
        String convertedPassword;
        if (byThirdParty) {
            Debug.E("LogoAct", "第三方登录:  ");
            Debug.E("第三方", "第三方登录" + FirstId);
            if (!TextUtils.isEmpty(FirstId)) {
                sendData(UserCmd.loginThird(FirstId));
            }
        } else {
            convertedPassword = ParseUtils.convertStringToASCII(password);
            Debug.E("第三方", "正常登录" + account);
            Debug.E("LogoAct", "正常登录:  ");
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(convertedPassword)) {
                sendData(UserCmd.login(account, convertedPassword));
            }
        }
    }

    /**
     * The generic BaseView callbacks take no action on this screen.
     */
    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onError() {

    }
}
