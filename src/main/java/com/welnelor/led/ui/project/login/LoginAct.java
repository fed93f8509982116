/*
 * Runs the login screen: act() wires up the presenters and views, fills in stored credentials and
 * may log in on its own, and the sign-in button checks the input before a login command goes out
 * through sendData. Third-party sign-in goes through ThirdLoginPresenter, whose result comes back
 * in thirdLogin(). That callback asks loginPresenter for a login and sends a third-party login
 * command. Server answers arrive through the ILoginBaseView callbacks: loginSuccess saves the
 * credentials, asks for the position of PersonInfo.UID and opens MainAct, while loginBind opens
 * BindAct. The fields email, password and userid are shared between sending and saving, and
 * loginPresenter is observed in act() and disposed in onDestroy().
 */
package com.welnelor.led.ui.project.login;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
import com.welnelor.led.mvp.http.time.interfaces.I_GetTimeBaseView;
import com.welnelor.led.mvp.http.time.presenter.GetTimePresenterImpl;
import com.welnelor.led.mvp.project.thirdlogin.interfaces.IThirdLoginBaseView;
import com.welnelor.led.mvp.project.thirdlogin.presenter.ThirdLoginPresenter;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginBaseView;
import com.welnelor.led.mvp.socket.server.project.login.presenter.LoginPresenter;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.NetUtils;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.WeakHandler;

public class LoginAct extends BaseAct implements View.OnClickListener,
        I_GetSituationPositionBaseView, I_GetTimeBaseView, ILoginBaseView, IThirdLoginBaseView {

    private String email;
    private String password;
    /**
     * Time in milliseconds before the progress UI is hidden whether or not a reply came; 6000 is
     * six seconds.
     */
    private int delayTime = 6000;
    /**
     * Country code read from config. "1" selects phone-number login, shows the third-party buttons
     * and uses the phone hint; any other value selects email login.
     */
    private String current_country;
    LoginPresenter loginPresenter;
    private GetTimePresenterImpl getTimePresenter;
    private GetSituationPositionPresenterImpl positionPresenter;
    private WeakHandler mHandler = new WeakHandler();

    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    private View mProgressView;
    private Button mEmailSignInButton, mRegeisterView, mForgetView, qq_btn, sina_btn, wechat_btn;
    private RelativeLayout third_layout;
    ThirdLoginPresenter thirdLoginPresenter;
    /**
     * Mode codes compared by equals() against regeister_mode in attemptLogin; regeister_mode is
     * set once in act() from current_country.
     */
    private String PHONE_MODE = "0";
    private String EMAIL_MODE = "1";
    private String regeister_mode;
    /**
     * Third-party id, taken from stored info or from the openid in thirdLogin(); loginSuccess
     * saves it when it is not null.
     */
    private String userid;

    @Override
    public int setBackground() {
        return WelneLorConfig.getTheme(this);
    }

    @Override
    public void act() {
        current_country = WelneLorConfig.getCountry(this);
        positionPresenter = new GetSituationPositionPresenterImpl();
        positionPresenter.attachIBaseView(this);
        getTimePresenter = new GetTimePresenterImpl();
        getTimePresenter.attachIBaseView(this);
        loginPresenter = new LoginPresenter();
        loginPresenter.attachIBaseView(this);
        thirdLoginPresenter = new ThirdLoginPresenter(this);

        // Results of this request come back through the getTime callbacks, which do nothing in
        // this class.
        getTimePresenter.modify();
        WelneLorConfig.setLanguage(this);

        mRegeisterView = (Button) findViewById(R.id.login_regeister);
        mForgetView = (Button) findViewById(R.id.login_forget);
        mRegeisterView.setOnClickListener(this);
        mForgetView.setOnClickListener(this);

        third_layout = (RelativeLayout) findViewById(R.id.login_third_layout);

        // The back button is shown only while getFirst() is true; loginSuccess sets that flag to
        // false.
        if (WelneLorConfig.getFirst(this)) {
            View back = findViewById(R.id.what_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        mEmailView = (AutoCompleteTextView) findViewById(R.id.login_email);
        if (current_country.equals("1")) {
            mEmailView.setHint(R.string.input_phone_num);
        } else {
            mEmailView.setHint(R.string.input_email);
        }

        mPasswordView = (EditText) findViewById(R.id.login_password);

        mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(this);

        mProgressView = findViewById(R.id.login_progress);


        sina_btn = (Button) findViewById(R.id.login_sina);
        wechat_btn = (Button) findViewById(R.id.login_wechat);
        qq_btn = (Button) findViewById(R.id.login_qq);

        // Started here and balanced by dispose() in onDestroy(); login replies from it drive the
        // ILoginBaseView callbacks.
        loginPresenter.observe();

        sina_btn.setOnClickListener(this);
        wechat_btn.setOnClickListener(this);
        qq_btn.setOnClickListener(this);

        if (WelneLorConfig.getCountry(this).equals("1")) {
            third_layout.setVisibility(View.VISIBLE);
        } else {
            third_layout.setVisibility(View.GONE);
        }

        switch (current_country) {
            case "1":
                regeister_mode = PHONE_MODE;
                break;
            default:
                regeister_mode = EMAIL_MODE;
                break;
        }

        // Index 0 is the email or phone, 1 is the password in the ASCII-converted form saved by
        // loginSuccess, and 2 is the third-party user id; each entry is checked for null before
        // use.
        String[] infos = WelneLorConfig.getEmailPWDUserId(this);
        email = infos[0];
        if (email != null) {
            mEmailView.setText(email);
        }
        password = infos[1];
        if (password != null) {
            mPasswordView.setText(ParseUtils.convertASCIIToString(password));
        }
        userid = infos[2];
        // Email plus password takes priority over a stored userid. For example, with email and
        // password null, userid "abc" and a network, login(true, "abc") runs. Without a network
        // only a toast is shown, and with a network but nothing stored nothing happens.
        if (email != null && password != null && NetUtils.hasNet(this)) {
            attemptLogin();
        } else if(userid != null && NetUtils.hasNet(this)){
            login(true, userid);
        }else if (!NetUtils.hasNet(this)) {
            showToast(R.string.error_no_net);
        }
    }

    @Override
    public int setHeaderLayoutId() {
        return 0;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_login;
    }

    /**
     * 上传登录信息
     *
     * @param isThirdLogin 是否第三方登录
     * @param userid       用户id
     */
    private void login(boolean isThirdLogin, String userid) {
        Debug.E("第三方", "进来了2" + userid+" "+isThirdLogin);
        // Progress is shown before sending. When the id or the credentials are empty the send is
        // skipped, but the hide is still scheduled, so the form unlocks after delayTime.
        showProgress(true);
        if (isThirdLogin) {
            Debug.E("LoginActivity", "第三方登录:  ");
            Debug.E("第三方", "第三方登录" + userid);
            if (!TextUtils.isEmpty(userid)) {
                sendData(UserCmd.loginThird(userid));
            }
        } else {
            Debug.E("第三方", "正常登录" + userid);
            Debug.E("LoginActivity", "正常登录:  ");
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                sendData(UserCmd.login(email, password));
            }
        }
        // This timeout hides the progress after six seconds even if no reply arrives; getLogin()
        // may hide it sooner.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showProgress(false);
            }
        }, delayTime);
    }

    /**
     * 上传登录信息
     *
     * @param isThirdLogin 是否第三方登录
     * @param userid       用户id
     */
    private void bind(boolean isThirdLogin, String userid) {
        // Sends the same commands as login() but does not show the progress UI; thirdLogin() calls
        // it after passing the openid to loginPresenter.
        Debug.E("第三方", "进来了2" + userid+" "+isThirdLogin);
        if (isThirdLogin) {
            Debug.E("LoginActivity", "第三方登录:  ");
            Debug.E("第三方", "第三方登录" + userid);
            if (!TextUtils.isEmpty(userid)) {
                sendData(UserCmd.loginThird(userid));
            }
        } else {
            Debug.E("第三方", "正常登录" + userid);
            Debug.E("LoginActivity", "正常登录:  ");
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                sendData(UserCmd.login(email, password));
            }
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showProgress(false);
            }
        }, delayTime);
    }

    /**
     * 尝试登录本地账户
     */
    private void attemptLogin() {
        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        // The fields are read again from the views, so text filled in by act() or edited by the
        // user is what gets validated and sent.
        email = mEmailView.getText().toString();
        // Converted before validation; this converted form is what is sent, saved by loginSuccess
        // and turned back into text in act().
        password = ParseUtils.convertStringToASCII(mPasswordView.getText().toString());

        // The password is checked first, so errors on the email or phone appear only once a
        // password is entered.
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.null_password));
        } else {
            if (regeister_mode.equals(PHONE_MODE)) {
                // Phone mode needs exactly 11 digits. A 10-digit entry fails on length, and an
                // empty entry passes isDigitsOnly but fails the length check.
                if (!TextUtils.isDigitsOnly(email) || email.length() != 11) {
                    mEmailView.setError(getString(R.string.input_right_phone));
                } else {
                    login(false, "");
                }
            } else if (regeister_mode.equals(EMAIL_MODE)) {
                // Email mode checks only for an '@', so "a@b" passes.
                if (!email.contains("@")) {
                    mEmailView.setError(getString(R.string.input_right_email));
                } else {
                    login(false, "");
                }
            }
        }
    }

    /**
     * Shows or hides the progress UI and disables or enables the login form.
     */
    private void showProgress(final boolean show) {
        // Both branches disable the email, password, sign-in, register and forget controls while
        // progress is visible and enable them when it is hidden; the third-party buttons are not
        // touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            mEmailView.setEnabled(!show);
            mPasswordView.setEnabled(!show);
            mEmailSignInButton.setEnabled(!show);
            mRegeisterView.setEnabled(!show);
            mForgetView.setEnabled(!show);

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mEmailView.setEnabled(!show);
            mPasswordView.setEnabled(!show);
            mEmailSignInButton.setEnabled(!show);
            mRegeisterView.setEnabled(!show);
            mForgetView.setEnabled(!show);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email_sign_in_button:
                // The network is checked before validation, so with no connection the field errors
                // are not shown.
                if (NetUtils.hasNet(LoginAct.this)) {
                    attemptLogin();
                } else {
                    showToast(R.string.error_no_net);
                }
                break;
            case R.id.login_regeister:
                // Register and forget both finish this activity, so going back from them does not
                // return here.
                startAct(RegisterAct.class);
                finish();
                break;
            case R.id.login_forget:
                startAct(ForgetPwdAct.class);
                finish();
                break;
            case R.id.login_qq:
                // Authorize results come back through thirdLogin() on success or thirdError().
                thirdLoginPresenter.authorizeQQ();
                break;
            case R.id.login_sina:
                thirdLoginPresenter.authorizeSina();
                break;
            case R.id.login_wechat:
                thirdLoginPresenter.authorizeWX();
                break;
        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void getPositionSuccess() {
        // The situation command goes first and the scheduler command 100 ms later; this pause
        // blocks the calling thread. The failure callback below does exactly the same.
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

    @Override
    public void loginSuccess() {
        Debug.E("login", "成功");
        // Only values that are not null are saved, so a third-party login keeps any stored email
        // and password.
        if (email != null) {
            WelneLorConfig.setUseName(this, email);
        }
        if (password != null) {
            WelneLorConfig.setPWD(this, password);
        }
        if(userid!=null){
            WelneLorConfig.setUserId(this,userid);
        }
        // PersonInfo.UID is read as it is when this callback runs and is used both for storage and
        // for the position request.
        WelneLorConfig.setUId(this, PersonInfo.UID);
        WelneLorConfig.setFirst(this, false);
        positionPresenter.request(PersonInfo.UID);
        startAct(MainAct.class);
        finish();
    }

    @Override
    public void getLogin() {
        // Hides the progress as soon as a login reply is handled, before the delayTime timeout.
        showProgress(false);
    }

    @Override
    public void loginUnnormal() {

    }

    @Override
    public void loginUserNoExist() {
        showToast(R.string.error_user_no_exist);
        mEmailView.requestFocus();
    }

    @Override
    public void loginPWDError() {
        showToast(R.string.error_wrong_pwd);
        mPasswordView.requestFocus();
    }

    @Override
    public void loginBind(String userid, String iconurl, String name) {
        // The third-party id, icon URL and name are passed as extras under the keys "userid",
        // "iconurl" and "name", and this screen is closed.
        Intent intent = new Intent(LoginAct.this, BindAct.class);
        intent.putExtra("userid", userid);
        intent.putExtra("iconurl", iconurl);
        intent.putExtra("name", name);
        startActivity(intent);
        finish();
    }

    @Override
    public void loginServerError() {
        showToast(R.string.error_server);
    }

    @Override
    public void getTimeSuccessAdd(String timePeriodID, String diplaylast, int window, String newused) {

    }

    @Override
    public void getTimeSuccessModify(String timePeriodID, String diplaylast, int window) {

    }
    @Override
    public void getTimeFailure() {

    }

    @Override
    public void thirdLogin(String source, String openid, String name) {
        Debug.E("第三方", "进来了2" );
        // The request goes to the presenter first. Then openid is stored as userid so loginSuccess
        // can save it, and bind() sends the third-party login command.
        loginPresenter.request(openid, name, source);
        userid = openid;
        bind(true, openid);
    }

    @Override
    public void thirdError() {
        Debug.E("第三方", "进来了3" );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the observation started in act() after the base class has finished its teardown.
        loginPresenter.dispose();
    }
}
