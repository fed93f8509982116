/*
 * Resets a password after the user proves a phone number or email with a verification code, then
 * logs straight in with the new password. getCode sends UserCmd.code, and getCodeSuccess starts a
 * 60-second countdown that disables the code button. changePwd validates all four fields and sends
 * UserCmd.forget with the converted password. modifyPwdSuccess shows a progress dialog, logs in
 * with the same account and password, and posts a runnable that reports a server error after
 * delayTime unless getLogin removes it first. loginSuccess saves the credentials and opens
 * MainAct, while noUser, codeError, modifyError and serverError only show toasts.
 */
package com.welnelor.led.ui.project.login;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.cmd.client2server.user.UserCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ICodeBaseView;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.IForgetBaseView;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginBaseView;
import com.welnelor.led.mvp.socket.server.project.login.presenter.CodePresenter;
import com.welnelor.led.mvp.socket.server.project.login.presenter.ForgetPresenter;
import com.welnelor.led.mvp.socket.server.project.login.presenter.LoginPresenter;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.WeakHandler;
import com.zhy.autolayout.AutoLinearLayout;

public class ForgetPwdAct extends BaseAct implements View.OnClickListener, IForgetBaseView, ICodeBaseView, ILoginBaseView {
    private EditText input_phone, input_code, input_pwd, input_pwd_again;
    private Button get_code, changepwd_btn;
    CodePresenter codePresenter;
    ForgetPresenter forgetPresenter;
    LoginPresenter loginPresenter;
    private AutoLinearLayout back;
    private TextView title;
    private ProgressDialog mProgress = null;
    private String current_country;
    /**
     * Mode codes sent with UserCmd.code; regeister_mode is PHONE_MODE only for country "1", and it
     * also decides which format check changePwd applies.
     */
    private String PHONE_MODE = "0";
    private String EMAIL_MODE = "1";
    private String regeister_mode;
    /**
     * Set by changePwd and reused by modifyPwdSuccess and loginSuccess; after validation passes,
     * pwd holds the ParseUtils-converted form, not the typed text.
     */
    private String phone, pwd;
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Milliseconds that modifyPwdSuccess waits for a login reply before runnable reports a server
     * error.
     */
    private long delayTime = 5000L;
    /**
     * True when the "fromAccount" extra was set; afterBack then only finishes instead of opening
     * LoginAct.
     */
    private boolean isFromAccount = false;

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_forget;
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header3;
    }

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        title = (TextView) findViewById(R.id.header_title);
        mProgress = new ProgressDialog(this);
        current_country = WelneLorConfig.getCountry(this);
        isFromAccount = getIntent().getBooleanExtra("fromAccount", false);
        input_phone = (EditText) findViewById(R.id.change_pwd_phone);
        // Country "1" gets the phone-number hint and every other value gets the email hint,
        // matching the regeister_mode choice made at the end of act().
        if (current_country.equals("1")) {
            input_phone.setHint(R.string.input_phone_num);
        } else {
            input_phone.setHint(R.string.input_email);
        }
        input_code = (EditText) findViewById(R.id.change_pwd_code);
        input_pwd = (EditText) findViewById(R.id.change_pwd_pwd);
        input_pwd_again = (EditText) findViewById(R.id.change_pwd_pwd_again);
        get_code = (Button) findViewById(R.id.change_pwd_getCode);
        changepwd_btn = (Button) findViewById(R.id.change_pwd_btn);
        codePresenter = new CodePresenter();
        loginPresenter = new LoginPresenter();
        forgetPresenter = new ForgetPresenter();
        codePresenter.attachIBaseView(this);
        loginPresenter.attachIBaseView(this);
        forgetPresenter.attachIBaseView(this);
        codePresenter.observe();
        loginPresenter.observe();
        forgetPresenter.observe();
        get_code.setOnClickListener(this);
        changepwd_btn.setOnClickListener(this);
        back.setOnClickListener(this);
        title.setText(R.string.change_pwd);
        switch (current_country) {
            case "1":
                regeister_mode = PHONE_MODE;
                break;
            default:
                regeister_mode = EMAIL_MODE;
                break;
        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onBackPressed() {
        afterBack();
    }

    private void afterBack() {
        // Coming from the account screen, finishing returns to whatever launched this one;
        // otherwise LoginAct is started explicitly and a slide-right transition plays.
        if (isFromAccount) {
            finish();
        } else {
            startAct(LoginAct.class);
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_pwd_getCode:
                getCode();
                break;
            case R.id.change_pwd_btn:
                changePwd();
                break;
            case R.id.header_back:
                afterBack();
                break;
        }
    }

    /**
     * Replaces any dialog already showing with one carrying the new message; it is not
     * cancellable, so only getLogin or runnable hides it.
     */
    private void showProgress(String tip) {
        if (mProgress.isShowing())
            mProgress.dismiss();
        mProgress.setMessage(tip);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    public void changeCodeUI() {
        // Called from getCodeSuccess; the button stays disabled until the timer's onFinish, which
        // blocks a second request during the minute.
        get_code.setEnabled(false);
        timer.start();
    }

    private CountDownTimer timer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinish) {
            // Integer division drops the remainder, so a tick with 59400 ms left shows 59 followed
            // by the resend text.
            get_code.setText((millisUntilFinish / 1000L) + getResources().getString(R.string.resend));
        }

        @Override
        public void onFinish() {
            get_code.setEnabled(true);
            get_code.setText(getResources().getString(R.string.get_code));
        }
    };

    /**
     * Rejects only an empty field; the 11-digit or '@' check is left to changePwd. The local phone
     * shadows the field and does not change it.
     */
    private void getCode() {
        boolean cancle = false;
        View focusView = null;
        input_phone.setError(null);
        String phone = input_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            input_phone.setError(getString(R.string.input_right_phone));
            focusView = input_phone;
            cancle = true;
        }

        if (cancle) {
            focusView.requestFocus();
        } else {
            sendData(UserCmd.code(regeister_mode, phone));
        }
    }


    private void changePwd() {
        boolean cancle = false;
        View focusView = null;
        input_phone.setError(null);
        input_code.setError(null);
        input_pwd.setError(null);
        input_pwd_again.setError(null);

        // 电话
        phone = input_phone.getText().toString();
        //代码
        String code = input_code.getText().toString();
        // 密码
        pwd = input_pwd.getText().toString();

        //重复密码
        String pwd_again = input_pwd_again.getText().toString();

        // 检测手机号
        if (regeister_mode.equals(PHONE_MODE)) {
            // Phone mode needs exactly 11 digits, so 12345 fails on length; email mode below only
            // needs an '@' somewhere.
            if (!TextUtils.isDigitsOnly(phone) || phone.length() != 11) {
                input_phone.setError(getString(R.string.input_right_phone));
                focusView = input_phone;
                cancle = true;
            }
        } else if (regeister_mode.equals(EMAIL_MODE)) {

            if (!phone.contains("@")) {
                input_phone.setError(getString(R.string.input_right_email));
                focusView = input_phone;
                cancle = true;
            }
        }

        // Each failing check overwrites focusView, so focus ends on the last invalid field while
        // every failing field keeps its own error.
        if (TextUtils.isEmpty(code)) {
            input_code.setError(getString(R.string.null_code));
            focusView = input_code;
            cancle = true;
        }

        // 检查密码是否有效
        if (TextUtils.isEmpty(pwd)) {
            input_pwd.setError(getString(R.string.null_password));
            focusView = input_pwd;
            cancle = true;
        }

        if (TextUtils.isEmpty(pwd_again)) {
            input_pwd_again.setError(getString(R.string.null_password));
            focusView = input_pwd_again;
            cancle = true;
        }

        // When both password fields are empty they are equal, so only the empty-field errors
        // apply. When pwd_again is empty but pwd is not, this mismatch error replaces the
        // empty-field message on the same field.
        if (!pwd.equals(pwd_again)) {
            input_pwd_again.setError(getString(R.string.error_pwd_dif));
            focusView = input_pwd_again;
            cancle = true;
        }

        if (cancle) {
            focusView.requestFocus();
        } else {
            // The converted password is written back into the field, so the later login and
            // WelneLorConfig.setPWD also use the converted form.
            pwd = ParseUtils.convertStringToASCII(pwd);
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
                sendData(UserCmd.forget(phone, pwd, code));
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating the button after destruction; the field
        // is then cleared.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        codePresenter.dispose();
        loginPresenter.dispose();
        forgetPresenter.dispose();
    }

    @Override
    public void getCodeSuccess() {
        changeCodeUI();
    }

    @Override
    public void getCodeFail() {
        showToast(R.string.error_get_code_fail);
    }

    @Override
    public void loginSuccess() {
        startAct(MainAct.class);
        // Saves the account and the converted password from changePwd, plus PersonInfo.UID, after
        // MainAct has been started and before this screen finishes.
        WelneLorConfig.setUseName(this, phone);
        WelneLorConfig.setPWD(this, pwd);
        WelneLorConfig.setUId(this, PersonInfo.UID);
        finish();
    }

    @Override
    public void getLogin() {
        // A login reply has arrived, so the pending timeout is cancelled and the dialog is hidden
        // here instead.
        mHandler.removeCallbacks(runnable);
        if (mProgress.isShowing())
            mProgress.dismiss();
    }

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
    public void loginBind(String phone, String email, String third) {

    }

    @Override
    public void modifyPwdSuccess() {
        showToast(R.string.success_change_pwd);
        showProgress(getString(R.string.login));
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            // Logs in with the same account and converted password used for the reset. The
            // runnable is posted even if this send is skipped, so the dialog is then hidden with a
            // server-error toast after delayTime.
            sendData(UserCmd.login(phone, pwd));
        }
        mHandler.postDelayed(runnable, delayTime);
    }

    /**
     * Timeout for the login after a reset: it hides the dialog and shows the server-error toast,
     * unless getLogin removes it first when a login reply arrives in time.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if (mProgress.isShowing())
                mProgress.dismiss();
            showToast(R.string.error_server);
        }
    };

    @Override
    public void noUser() {
        showToast(R.string.error_user_no_exist);
    }

    @Override
    public void codeError() {
        showToast(R.string.error_code_error);
    }

    @Override
    public void modifyError() {
        showToast(R.string.error_change_pwd);
    }

    @Override
    public void serverError() {
        showToast(R.string.error_server);
    }
}
