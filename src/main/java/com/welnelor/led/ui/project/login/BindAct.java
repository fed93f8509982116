/*
 * Registers an account from a name, user id and icon URL taken from the launching intent, together
 * with a phone number or email and a verification code typed by the user, and then logs in by that
 * user id. getCode sends UserCmd.code, and getCodeSuccess starts a 60-second countdown that keeps
 * the code button disabled. bindCount validates the fields and sends UserCmd.register.
 * registerSuccess saves the account, shows a progress dialog, sends UserCmd.loginThird and posts a
 * five-second runnable that hides the dialog unless getLogin removes it first. loginSuccess opens
 * MainAct, and onDestroy cancels the timer and the runnable and disposes the three presenters.
 */
package com.welnelor.led.ui.project.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginBaseView;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.IRegisterBaseView;
import com.welnelor.led.mvp.socket.server.project.login.presenter.CodePresenter;
import com.welnelor.led.mvp.socket.server.project.login.presenter.LoginPresenter;
import com.welnelor.led.mvp.socket.server.project.login.presenter.RegisterPresenter;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.ParseUtils;
import com.zhy.autolayout.AutoLinearLayout;

public class BindAct extends BaseAct implements View.OnClickListener, ICodeBaseView, IRegisterBaseView, ILoginBaseView {
    private EditText input_phone, input_code;
    private Button get_code, bind_btn;
    CodePresenter codePresenter;
    RegisterPresenter registerPresenter;
    LoginPresenter loginPresenter;
    AutoLinearLayout back;
    private TextView title;
    /**
     * The two mode codes are the first argument of UserCmd.code and also choose which
     * register_info layout bindCount builds; PHONE_MODE is picked only when the stored country is
     * "1".
     */
    private String PHONE_MODE = "0";
    private String EMAIL_MODE = "1";
    private String bind_mode;
    private String current_country;
    /**
     * Account typed by the user, kept from the last bindCount so registerSuccess can save it as
     * the user name; the local of the same name in getCode shadows it and leaves it unchanged.
     */
    private String phone = "";
    private String name = "";
    private String userid = "";
    private String iconurl = "";
    private Handler mHandler = null;
    private ProgressDialog mProgress = null;
    /**
     * Login timeout: posted 5000 ms after registerSuccess, it only hides the progress dialog;
     * getLogin removes it when a login reply comes first, and onDestroy removes it so it cannot
     * run after the activity is gone.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if (mProgress.isShowing())
                mProgress.dismiss();
        }
    };

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header3;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_bind;
    }

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public void act() {
        current_country = WelneLorConfig.getCountry(this);
        mHandler = new Handler();
        mProgress = new ProgressDialog(this);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        userid = intent.getStringExtra("userid");
        iconurl = intent.getStringExtra("iconurl");
        // The Java literal "\\/" is a backslash followed by a slash, so escaped slashes become
        // plain ones, e.g. a\/b becomes a/b; the result is sent inside register_info and handed to
        // MainAct.
        iconurl = iconurl.replace("\\/", "/");
        input_phone = (EditText) findViewById(R.id.bind_phone);
        // Country "1" gets the phone-number hint and every other value gets the email hint,
        // matching the bind_mode choice made at the end of act().
        if (current_country.equals("1")) {
            input_phone.setHint(R.string.input_phone_num);
        } else {
            input_phone.setHint(R.string.input_email);
        }
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        title = (TextView) findViewById(R.id.header_title);
        title.setText(R.string.bind);
        input_code = (EditText) findViewById(R.id.bind_code);
        get_code = (Button) findViewById(R.id.bind_getCode);
        bind_btn = (Button) findViewById(R.id.bind_btn);
        codePresenter = new CodePresenter();
        registerPresenter = new RegisterPresenter();
        loginPresenter = new LoginPresenter();
        codePresenter.attachIBaseView(this);
        registerPresenter.attachIBaseView(this);
        loginPresenter.attachIBaseView(this);
        codePresenter.observe();
        registerPresenter.observe();
        loginPresenter.observe();
        get_code.setOnClickListener(this);
        bind_btn.setOnClickListener(this);
        back.setOnClickListener(this);
        switch (current_country) {
            case "1":
                bind_mode = PHONE_MODE;
                break;
            default:
                bind_mode = EMAIL_MODE;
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
        // Goes back by starting LoginAct explicitly rather than only popping this screen, then
        // finishes and plays a slide-right transition; both the back key and the header back area
        // come here.
        startAct(LoginAct.class);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 60-second countdown that ticks once a second, started by changeCodeUI after a code request
     * succeeds and cancelled in onDestroy.
     */
    private CountDownTimer timer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinish) {
            // Integer division drops the remainder, so a tick with 59400 ms left shows 59 followed
            // by the resend text.
            get_code.setText((millisUntilFinish / 1000L) + getResources().getString(R.string.resend));
        }

        @Override
        public void onFinish() {
            // The code button is enabled again only once the full minute has run out.
            get_code.setEnabled(true);
            get_code.setText(getResources().getString(R.string.get_code));
        }
    };

    public void changeCodeUI() {
        // Disabling first blocks another code request until the timer's onFinish.
        get_code.setEnabled(false);
        timer.start();
    }

    /**
     * Replaces any dialog already showing with one carrying the new message; it cannot be
     * cancelled by the user, so only getLogin or the timeout runnable hides it.
     */
    private void showProgress(String tip) {
        if (mProgress.isShowing())
            mProgress.dismiss();
        mProgress.setMessage(tip);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bind_btn) {
            bindCount();

        } else if (i == R.id.bind_getCode) {
            getCode();

        } else if (i == R.id.header_back) {
            afterBack();

        }
    }

    /**
     * Rejects only an empty field; the stricter 11-digit or '@' check happens in bindCount. The
     * code is requested in the current bind_mode for whatever was typed.
     */
    private void getCode() {
        input_phone.setError(null);
        boolean cancle = false;
        View focusView = null;

        String phone = input_phone.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            input_phone.setError(getString(R.string.input_right_phone));
            focusView = input_phone;
            cancle = true;
        }
        if (cancle) {
            get_code.setEnabled(true);
            focusView.requestFocus();
        } else {
            sendData(UserCmd.code(bind_mode, phone));
        }
    }


    private void bindCount() {
        boolean cancle = false;
        View focusView = null;
        input_phone.setError(null);
        input_code.setError(null);
        // Stored in the field, not in a local, so registerSuccess can later save the same account.
        phone = input_phone.getText().toString();
        // 验证码
        String code = input_code.getText().toString();

        // 检测账号
        if (bind_mode.equals(PHONE_MODE)) {
            // Phone mode needs exactly 11 digits: 12345 fails on length, and 1234567890a fails on
            // the letter.
            if (!TextUtils.isDigitsOnly(phone) || phone.length() != 11) {
                input_phone.setError(getString(R.string.input_right_phone));
                focusView = input_phone;
                cancle = true;
            }
        } else if (bind_mode.equals(EMAIL_MODE)) {
            // Email mode only requires an '@' somewhere in the text, so "a@" passes.
            if (!phone.contains("@")) {
                input_phone.setError(getString(R.string.input_right_email));
                focusView = input_phone;
                cancle = true;
            }
        }
        // Each failing check overwrites focusView, so focus goes to the last invalid field: with a
        // bad account and an empty code, both fields show errors and the code field gets focus.
        if (TextUtils.isEmpty(code)) {
            input_code.setError(getString(R.string.null_code));
            focusView = input_code;
            cancle = true;
        }
        if (cancle) {
            focusView.requestFocus();
        } else {
            // Only the name goes through ParseUtils.convertStringToASCII; the account, user id,
            // code and icon URL are sent as typed or as received.
            String name = ParseUtils.convertStringToASCII(this.name);
            String register_info;
            if (bind_mode.equals(PHONE_MODE)) {
                // Both layouts have seven '|'-separated fields: 0 phone account or empty, 1 name,
                // 2 email account or empty, 3 user id, 4 empty, 5 code, 6 icon URL. Phone mode
                // fills slot 0 and leaves slot 2 empty, and the email layout below does the
                // opposite.
                register_info = phone + "|" + name + "||" + userid + "||" + code + "|" + iconurl;
            } else {
                register_info = "|" + name + "|" + phone + "|" + userid + "||" + code + "|" + iconurl;
            }
            sendData(UserCmd.register(register_info));
        }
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
        // The icon URL is forwarded as the "iconurl" extra, and PersonInfo.UID is saved after
        // MainAct is started but before this screen finishes.
        Intent intent = new Intent(this, MainAct.class);
        intent.putExtra("iconurl", iconurl);
        startActivity(intent);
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
    public void registerSuccess() {
        showToast(R.string.success_register);
        // Saves the account from the last bindCount and the intent's user id, then logs in with
        // the user id alone; the runnable posted next hides the dialog if no login reply comes
        // within five seconds.
        WelneLorConfig.setUseName(this, phone);
        WelneLorConfig.setUserId(this, userid);
        showProgress(getString(R.string.login));
        sendData(UserCmd.loginThird(userid));
        mHandler.postDelayed(runnable, 5000);
    }

    @Override
    public void registerFail() {
        showToast(R.string.error_register);
    }

    @Override
    public void registerPhoneExist() {
        showToast(R.string.error_phone_exist);
    }

    @Override
    public void registerEmailExist() {
        showToast(R.string.error_email_exist);

    }

    @Override
    public void registerCodeError() {
        showToast(R.string.error_code_error);
    }

    @Override
    public void registerServerError() {
        showToast(R.string.error_no_net);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable and cancelling the timer keeps either one from touching views
        // after destruction; the presenters are disposed after that.
        mHandler.removeCallbacks(runnable);
        timer.cancel();
        codePresenter.dispose();
        loginPresenter.dispose();
        registerPresenter.dispose();
    }
}
