/*
 * Registration screen that collects a phone number or email address, a name, a verification code
 * and a password entered twice, then sends code, register and login commands through sendData.
 * act() builds the view, picks phone or email mode from the configured country, and attaches three
 * presenters whose results arrive in the ICodeBaseView, IRegisterBaseView and ILoginBaseView
 * callbacks below. A successful code request starts a 60-second resend countdown. A successful
 * registration saves the credentials, shows a progress dialog, sends a login and arms a 5-second
 * fallback to LoginAct in case loginSuccess has not finished the screen first. onDestroy cancels
 * the timer and the fallback and disposes the presenters.
 */
package com.welnelor.led.ui.project.login;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.cmd.client2server.user.UserCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ICodeBaseView;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginBaseView;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.IRegisterBaseView;
import com.welnelor.led.mvp.socket.server.project.login.presenter.CodePresenter;
import com.welnelor.led.mvp.socket.server.project.login.presenter.LoginPresenter;
import com.welnelor.led.mvp.socket.server.project.login.presenter.RegisterPresenter;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.ParseUtils;
import com.zhy.autolayout.AutoLinearLayout;

public class RegisterAct extends BaseAct implements View.OnClickListener, ICodeBaseView, IRegisterBaseView
        , ILoginBaseView{

    private static Toast myToast;

    private AutoLinearLayout back;
    private TextView title;
    private EditText input_phone;
    private EditText input_code;
    private Button get_code;
    private Button regeister_btn;
    private EditText input_name;
    private EditText input_pwd;
    private EditText input_pwd_again;

    /**
     * Kept from the last register attempt so registerSuccess can save them and log in. Once the
     * request is sent, pwd holds the ParseUtils-converted value, not the raw text.
     */
    private String phone;
    private String pwd;
    private ProgressDialog mProgress;


    CodePresenter codePresenter;
    RegisterPresenter registerPresenter;
    LoginPresenter loginPresenter;

    /**
     * One of these values is passed to UserCmd.code as the mode argument and compared with
     * regeister_mode to choose both the validation rules and the layout of the register data
     * string.
     */
    private String PHONE_MODE = "0";
    private String EMAIL_MODE = "1";

    private String regeister_mode;
    private String current_country;

    /**
     * Used only to post and remove the login fallback runnable, so onDestroy can cancel it by
     * reference.
     */
    private Handler mHandler = new Handler();

    private long delayTime = 5000;//5秒未得到服务器返回，回到登录页面

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header3;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_register;
    }

    @Override
    public int setBackground() {
        return 0;
    }

    @Override
    public void act() {
        mProgress = new ProgressDialog(this);
        this.current_country = WelneLorConfig.getCountry(this);

        back = (AutoLinearLayout)findViewById(R.id.header_back);
        title = (TextView)findViewById(R.id.header_title);
        input_phone = (EditText)findViewById(R.id.register_phone);
        // A country value of "1" selects phone entry with a phone keyboard, and any other value
        // selects email entry; the switch at the end of act() uses the same test to set
        // regeister_mode.
        if (current_country.equals("1")){
            input_phone.setHint(R.string.input_phone_num);
            input_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        }else{
            input_phone.setHint(R.string.input_email);
            input_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //根据输入内容是否有效，切换获取验证码按钮的状态
                if(regeister_mode.equals(EMAIL_MODE)) {
                    if (isEmail(s.toString().trim())) {
                        get_code.setTextColor(getResources().getColor(R.color.dark_blue));
                        get_code.setEnabled(true);
                    } else {
                        get_code.setTextColor(getResources().getColor(R.color.theme_gray));
                        get_code.setEnabled(false);
                    }
                }else{
                    if (isMobile(s.toString().trim())){
                        get_code.setTextColor(getResources().getColor(R.color.dark_blue));
                        get_code.setEnabled(true);
                    }else{
                        get_code.setTextColor(getResources().getColor(R.color.theme_gray));
                        get_code.setEnabled(false);
                    }
                }
            }
        });

        input_name = (EditText)findViewById(R.id.register_name);
        input_code = (EditText)findViewById(R.id.register_code);
        input_pwd = (EditText)findViewById(R.id.register_pwd);
        input_pwd_again = (EditText)findViewById(R.id.register_pwd_again);
        get_code = (Button)findViewById(R.id.register_getCode);
        // Stays disabled until the watcher sees a valid address, or until a countdown finishes.
        get_code.setEnabled(false);
        regeister_btn = (Button)findViewById(R.id.register_btn);

        title.setText(R.string.register);

        codePresenter = new CodePresenter();
        registerPresenter = new RegisterPresenter();
        loginPresenter = new LoginPresenter();

        // Each presenter gets this view before observe() starts it, so its results can be
        // delivered to the callbacks below.
        codePresenter.attachIBaseView(this);
        codePresenter.observe();

        registerPresenter.attachIBaseView(this);
        registerPresenter.observe();

        loginPresenter.attachIBaseView(this);
        loginPresenter.observe();

        back.setOnClickListener(this);
        get_code.setOnClickListener(this);
        regeister_btn.setOnClickListener(this);


        switch (current_country){
            case "1":
                regeister_mode = PHONE_MODE;
                break;
            default:
                regeister_mode = EMAIL_MODE;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                afterBack();
                break;

            case R.id.register_getCode:

                getCode();
                break;

            case R.id.register_btn:

                regeisetCount();
                break;
        }
    }

    /**
     * Runs 60000 ms with a 1000 ms tick and only starts from changeCodeUI. The label shows whole
     * seconds left by integer division, e.g. 59400 ms gives 59 followed by the resend text.
     * onFinish re-enables the button and restores its label.
     */
    private CountDownTimer timer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            get_code.setText(millisUntilFinished / 1000 + getResources().getString(R.string.resend));
        }

        @Override
        public void onFinish() {
            get_code.setEnabled(true);
            get_code.setText(getResources().getString(R.string.get_code));
        }
    };

    //验证邮箱格式是否正确
    public static boolean isEmail(String email) {
        String str="^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if(TextUtils.isEmpty(str)) return false;
        else return email.matches(str);
    }

    /** 验证手机号 */

    public static boolean isMobile(String mobile) {

        if (TextUtils.isEmpty(mobile)) {
            return false;
        } else {
            // matches() tests the whole string: a 1 followed by exactly ten digits. For example,
            // "12345678901" passes, while "1234567890" (ten characters) and "22345678901" fail.
            return mobile.matches("[1]\\d{10}");
        }
    }

    @Override
    public void onBackPressed() {
        afterBack();
    }

    private void afterBack() {
        // Both the header back button and the system back key come here, opening LoginAct and
        // closing this screen with a slide animation.
        startAct(LoginAct.class);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    //获取验证码
    private void getCode(){
        boolean cancel = false;
        View focusView = null;

        // Reset errors.
        input_phone.setError(null);
        String phone = input_phone.getText().toString();

        // Only empty input blocks the request here; format is gated by the watcher enabling the
        // button. The untrimmed text is what gets sent.
        if(TextUtils.isEmpty(phone)){
            if (current_country.equals("1")){
                input_phone.setHint(R.string.input_phone_num);
            }else{
                input_phone.setHint(R.string.input_email);
            }
            focusView = input_phone;
            cancel = true;
        }

        if(cancel){
            get_code.setEnabled(true);
            focusView.requestFocus();
        }else{
            // The button is disabled only once getCodeSuccess starts the countdown, so a failed
            // request leaves it usable for another try.
            sendData(UserCmd.code(regeister_mode,phone));
        }
    }

    //注册
    private void regeisetCount(){
        boolean cancel = false;
        View focusView = null;

        // Reset errors.
        input_phone.setError(null);
        input_name.setError(null);
        input_code.setError(null);
        input_pwd.setError(null);
        input_pwd_again.setError(null);

        this.phone = input_phone.getText().toString();
        String name = input_name.getText().toString();
        String code = input_code.getText().toString();
        this.pwd = input_pwd.getText().toString();
        String pwd_again = input_pwd_again.getText().toString();
        // Phone mode needs exactly 11 digits. An empty string passes isDigitsOnly but fails the
        // length test, so it is still rejected.
        if(regeister_mode.equals(PHONE_MODE) && (!TextUtils.isDigitsOnly(phone) || phone.length() != 11)){
            if (current_country.equals("1")){
                input_phone.setHint(R.string.input_phone_num);
            }else{
                input_phone.setHint(R.string.input_email);
            }
            focusView = input_phone;
            cancel = true;
        }
        if(regeister_mode.equals(EMAIL_MODE) && !phone.contains("@")){
            if (current_country.equals("1")){
                input_phone.setHint(R.string.input_phone_num);
            }else{
                input_phone.setHint(R.string.input_email);
            }
            focusView = input_phone;
            cancel = true;
        }

        // Every check runs even after an earlier failure, so all field errors are shown at once.
        // focusView ends on the last failing field, so for example a password mismatch takes focus
        // over an empty name.
        if(TextUtils.isEmpty(name)){
            input_name.setError(getString(R.string.null_name));
            focusView = input_name;
            cancel = true;
        }
        if(TextUtils.isEmpty(code)){
            if (current_country.equals("1")){
                input_code.setError(getString(R.string.null_code));
            }else{
                input_code.setError(getString(R.string.input_email_code));
            }
            focusView = input_code;
            cancel = true;
        }
        if(TextUtils.isEmpty(pwd)){
            input_pwd.setError(getString(R.string.null_password));
            focusView = input_pwd;
            cancel = true;
        }
        if(TextUtils.isEmpty(pwd_again)){
            input_pwd_again.setError(getString(R.string.null_password));
            focusView = input_pwd_again;
            cancel = true;
        }
        // Two empty password fields are equal, so only the empty checks above report them.
        if(!pwd.equals(pwd_again)){//两次输入的密码一致？
            input_pwd_again.setError(getString(R.string.error_pwd_dif));
            focusView = input_pwd_again;
            cancel = true;
        }

        if(cancel){
            focusView.requestFocus();
        }else{
            // Both values are converted before sending. Overwriting this.pwd means registerSuccess
            // saves and logs in with the converted password.
            String userName = ParseUtils.convertStringToASCII(name);
            this.pwd = ParseUtils.convertStringToASCII(pwd);
            String data;
            // Six pipe-separated fields: phone mode builds "phone|name|||pwd|code" and email mode
            // builds "|name|email||pwd|code". The address moves from the first to the third field,
            // and the fourth field is empty in both cases.
            if (regeister_mode.equals(PHONE_MODE)) {
                data = phone + "|" + userName + "|" + "|" + "|" + pwd + "|" + code;
            } else {
                data = "|" + userName + "|" + phone+ "|" + "|" + pwd + "|" + code;
            }

            Debug.E("注册","      " + phone);

            sendData(UserCmd.register(data));
        }
    }

    /*
     * 修改获取验证码"按钮"的状态
     */
    public void changeCodeUI() {
        // Disabling before the countdown keeps the button from being pressed while the timer runs;
        // onFinish enables it again.
        get_code.setEnabled(false);

        timer.start();
    }

    private void showProgress(String message) {
        // Any dialog already showing is dismissed before the message is changed. It is made
        // non-cancelable so the user cannot close it during login.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress.setMessage(message);
        mProgress.setCancelable(false);
        mProgress.show();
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
    public void registerSuccess() {
        showToast(R.string.success_register);
        // phone and pwd are set only by regeisetCount, and this guard skips the automatic login if
        // either is empty.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)){
            WelneLorConfig.setUseName(this,phone);
            WelneLorConfig.setPWD(this,pwd);
            showProgress(getString(R.string.login));
            sendData(UserCmd.login(phone, pwd));
            // If no callback finishes this screen within delayTime, runnable returns to LoginAct.
            // The login failure callbacks below do nothing, so in those cases this runnable is
            // what dismisses the dialog.
            mHandler.postDelayed(runnable, delayTime);
        }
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
        showToast(R.string.error_server);
    }


    @Override
    public void getLogin() {

    }

    @Override
    public void loginBind(String pwd, String control, String type) {

    }

    @Override
    public void loginSuccess() {
        if (mProgress.isShowing())
            mProgress.dismiss();
        startAct(MainAct.class);
        // The user id in PersonInfo.UID is saved to the configuration once login succeeds,
        // alongside the name and password stored in registerSuccess.
        WelneLorConfig.setUId(this,PersonInfo.UID);
        finish();
    }

    @Override
    public void loginServerError() {

    }

    @Override
    public void loginPWDError() {

    }

    @Override
    public void loginUnnormal() {

    }

    @Override
    public void loginUserNoExist() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onSuccess(Object data) {

    }


    /**
     * Fallback posted by registerSuccess. It dismisses the login dialog if it is still showing and
     * returns to the login screen.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mProgress.isShowing())
                mProgress.dismiss();
            startAct(LoginAct.class);
            finish();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer is nulled after cancelling; the null check keeps a repeated call here from
        // failing on it.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }

        // Removes a pending fallback so it cannot open LoginAct after this activity is destroyed.
        mHandler.removeCallbacks(runnable);

        codePresenter.dispose();
        registerPresenter.dispose();
        loginPresenter.dispose();
    }
}
