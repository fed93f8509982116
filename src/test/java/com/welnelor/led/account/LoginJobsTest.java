/*
 * Runs the sign-in flows end to end on the login, register, forgotten-password and bind screens
 * against the test server. Each test checks where its flow lands, what it stores and which message
 * a rejection shows. Third-party sign-in is set up through ShareSDK.setSignedInUser before its
 * button is tapped. The last test skips the screens: it feeds raw reply frames through
 * SocketManager to the four presenters and checks that each reply code reaches exactly one named
 * callback on a proxy view.
 */
package com.welnelor.led.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.welnelor.led.Host;
import com.welnelor.led.R;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ICodeBaseView;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.IForgetBaseView;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.ILoginBaseView;
import com.welnelor.led.mvp.socket.server.project.login.interfaces.IRegisterBaseView;
import com.welnelor.led.mvp.socket.server.project.login.presenter.CodePresenter;
import com.welnelor.led.mvp.socket.server.project.login.presenter.ForgetPresenter;
import com.welnelor.led.mvp.socket.server.project.login.presenter.LoginPresenter;
import com.welnelor.led.mvp.socket.server.project.login.presenter.RegisterPresenter;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.protocol.C2SProtocol;
import com.welnelor.led.ui.project.login.BindAct;
import com.welnelor.led.ui.project.login.ForgetPwdAct;
import com.welnelor.led.ui.project.login.LoginAct;
import com.welnelor.led.ui.project.login.RegisterAct;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.ParseUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import standin.StandInServer;

/** Start with a stored login, log in, register, reset the password, third-party sign-in and binding. */
public class LoginJobsTest extends AccountJob {

    /**
     * Sets the country before LoginAct starts, because the tests rely on it for the account field:
     * country 1 takes a phone number and country 2 an e-mail.
     */
    private LoginAct loginScreen(String country) {
        country(country);
        return host.start(new Intent(Host.app(), LoginAct.class));
    }

    @Test
    public void storedLoginOpensMainScreenWithLightsAndSituations() {
        // One light is added before the stored login runs, so the light list must show exactly one
        // row.
        StandInServer.User user = server.addUser(PHONE, "", PWD, "Ann");
        server.addLight(user, "C8934600A1B2", "ICG", "1.0", "home", "wifipass");
        country("1");
        storedLogin(PHONE, PWD);
        host.launch();
        MainAct main = host.runUntilFront(MainAct.class, 8000);
        assertNotNull(main);
        RecyclerView lights = main.findViewById(R.id.fragment_light_rv);
        // Besides the single row, the >= 0 checks require frames 5055 and 5065 to each have been
        // sent at least once.
        assertTrue(host.runUntil(() -> lights.getAdapter().getItemCount() == 1 && lastSent("5055") >= 0 && lastSent("5065") >= 0, 5000));
    }

    @Test
    public void phoneLoginOpensMainScreenAndIsStored() {
        server.addUser(PHONE, "", PWD, "Ann");
        LoginAct login = loginScreen("1");
        ((EditText) login.findViewById(R.id.login_email)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText(PWD);
        // A successful phone login opens MainAct and stores the phone at index 0 and the ASCII
        // form of the password at index 1.
        assertNotNull(click(login.findViewById(R.id.email_sign_in_button), MainAct.class));
        assertEquals(PHONE, stored()[0]);
        assertEquals(ParseUtils.convertStringToASCII(PWD), stored()[1]);
    }

    @Test
    public void emailLoginRejectionsShowTheirMessages() {
        // The user has an e-mail and no phone, matching country 2's e-mail login.
        server.addUser("", "ann@example.com", PWD, "Ann");
        LoginAct login = loginScreen("2");
        EditText account = login.findViewById(R.id.login_email);
        EditText pwd = login.findViewById(R.id.login_password);
        account.setText("ann@example.com");
        // With the password left empty, the click sets the null_password error on the password
        // field.
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(login.getString(R.string.null_password), String.valueOf(pwd.getError()));
        // A wrong password for a known e-mail gives the wrong-password toast; an unknown e-mail
        // with the right password then gives the no-such-user toast.
        pwd.setText("wrong1");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(toasted(R.string.error_wrong_pwd));
        account.setText("bob@example.com");
        pwd.setText(PWD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(toasted(R.string.error_user_no_exist));
    }

    @Test
    public void registerWithCodeThenLoggedIn() {
        RegisterAct reg = click(loginScreen("1").findViewById(R.id.login_regeister), RegisterAct.class);
        ((EditText) reg.findViewById(R.id.register_phone)).setText("13900000002");
        // The code helper taps get-code for that phone and returns the code sent to it.
        String code = code(reg.findViewById(R.id.register_getCode), "13900000002");
        ((EditText) reg.findViewById(R.id.register_name)).setText("Bob");
        ((EditText) reg.findViewById(R.id.register_pwd)).setText("pass22");
        ((EditText) reg.findViewById(R.id.register_pwd_again)).setText("pass22");
        ((EditText) reg.findViewById(R.id.register_code)).setText("0" + code);
        reg.findViewById(R.id.register_btn).performClick();
        assertTrue(toasted(R.string.error_code_error));
        ((EditText) reg.findViewById(R.id.register_code)).setText(code);
        // With the right code the app goes on to MainAct, and the server stores the nick and
        // password in their ASCII form.
        assertNotNull(click(reg.findViewById(R.id.register_btn), MainAct.class));
        StandInServer.User bob = server.user("13900000002");
        assertEquals(ParseUtils.convertStringToASCII("Bob"), bob.nick);
        assertEquals(ParseUtils.convertStringToASCII("pass22"), bob.password);
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() {
        server.addUser(PHONE, "", PWD, "Ann");
        // After the reset the app logs in with the new password, so MainAct opens and both the
        // server and the stored login hold the new password's ASCII form.
        ForgetPwdAct forget = click(loginScreen("1").findViewById(R.id.login_forget), ForgetPwdAct.class);
        ((EditText) forget.findViewById(R.id.change_pwd_phone)).setText(PHONE);
        String code = code(forget.findViewById(R.id.change_pwd_getCode), PHONE);
        ((EditText) forget.findViewById(R.id.change_pwd_code)).setText(code);
        ((EditText) forget.findViewById(R.id.change_pwd_pwd)).setText("newpass3");
        ((EditText) forget.findViewById(R.id.change_pwd_pwd_again)).setText("newpass3");
        assertNotNull(click(forget.findViewById(R.id.change_pwd_btn), MainAct.class));
        assertEquals(ParseUtils.convertStringToASCII("newpass3"), server.user(PHONE).password);
        assertEquals(ParseUtils.convertStringToASCII("newpass3"), stored()[1]);
    }

    @Test
    public void knownThirdPartyIdLogsIn() {
        // The server user already carries the QQ id that ShareSDK reports, so tapping QQ logs in
        // directly and stores the third-party id at index 2.
        server.addUser(PHONE, "", PWD, "Ann").third = "qq-1001";
        ShareSDK.setSignedInUser(QQ.NAME, "qq-1001", "Ann Q", "http://img.example/a.png");
        assertNotNull(click(loginScreen("1").findViewById(R.id.login_qq), MainAct.class));
        assertEquals("qq-1001", stored()[2]);
    }

    /** A stored phone login fails the e-mail check at the start; the third-party login after it keeps the stored password. */
    @Test
    public void thirdPartyLoginAfterARejectedStoredLoginKeepsThePassword() {
        server.addUser(PHONE, "", PWD, "Ann").third = "qq-1001";
        ShareSDK.setSignedInUser(QQ.NAME, "qq-1001", "Ann Q", "http://img.example/a.png");
        storedLogin(PHONE, PWD);
        // With country 2, the stored phone login fails the e-mail check when the screen starts,
        // which shows as an error on the account field.
        LoginAct login = loginScreen("2");
        assertNotNull(((EditText) login.findViewById(R.id.login_email)).getError());
        assertNotNull(click(login.findViewById(R.id.login_qq), MainAct.class));
        // The QQ login that follows must leave the stored password in its ASCII form.
        assertEquals(ParseUtils.convertStringToASCII(PWD), stored()[1]);
    }

    /** The platform hands its icon URL with escaped slashes; a code error first, so "bind" is tapped twice. */
    @Test
    public void unknownThirdPartyIdBindsWithCodeAndLogsIn() {
        // The icon URL comes with escaped slashes, and the server record must end up with them
        // removed.
        ShareSDK.setSignedInUser(Wechat.NAME, "wx-77", "Wei Li", "http:\\/\\/img.example\\/w.png");
        // The Wechat id is unknown to the server, so the tap leads to BindAct rather than MainAct.
        BindAct bind = click(loginScreen("1").findViewById(R.id.login_wechat), BindAct.class);
        ((EditText) bind.findViewById(R.id.bind_phone)).setText("13900000003");
        String code = code(bind.findViewById(R.id.bind_getCode), "13900000003");
        ((EditText) bind.findViewById(R.id.bind_code)).setText("0" + code);
        bind.findViewById(R.id.bind_btn).performClick();
        assertTrue(toasted(R.string.error_code_error));
        ((EditText) bind.findViewById(R.id.bind_code)).setText(code);
        // With the right code, the phone is registered with the Wechat id, the ASCII form of the
        // platform nickname and the unescaped icon, and the login opens MainAct.
        assertNotNull(click(bind.findViewById(R.id.bind_btn), MainAct.class));
        StandInServer.User wei = server.user("13900000003");
        assertEquals("wx-77", wei.third);
        assertEquals(ParseUtils.convertStringToASCII("Wei Li"), wei.nick);
        assertEquals("http://img.example/w.png", wei.icon);
    }

    /** Registered, but the login after it gets no reply: the waiting dialog lets the screen go after 5 s. */
    @Test
    public void bindWhoseLoginGetsNoReplyLetsTheScreenGo() {
        ShareSDK.setSignedInUser(Wechat.NAME, "wx-78", "Wei Li", "http://img.example/w.png");
        BindAct bind = click(loginScreen("1").findViewById(R.id.login_wechat), BindAct.class);
        ((EditText) bind.findViewById(R.id.bind_phone)).setText("13900000004");
        ((EditText) bind.findViewById(R.id.bind_code)).setText(code(bind.findViewById(R.id.bind_getCode), "13900000004"));
        // From here the server leaves 5039 frames without a reply, so the login after the
        // registration never completes.
        server.unanswered = "5039";
        bind.findViewById(R.id.bind_btn).performClick();
        assertTrue(toasted(R.string.success_register));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // Advancing the main looper by 5 s lets the waiting dialog's time limit fire, after which
        // the dialog must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(waiting.isShowing());
    }

    /** Each reply code of login, register, forget and code, as a frame through SocketManager, reaches its callback. */
    @Test
    public void replyStatesReachTheirCallbacks() {
        // The wait condition reads this list while the proxy's callbacks add to it.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        Object view = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILoginBaseView.class, IRegisterBaseView.class, IForgetBaseView.class, ICodeBaseView.class},
                (proxy, m, args) -> {
                    // Object methods such as equals, hashCode and toString are answered by the
                    // list, so the proxy still behaves as an object when a presenter stores or
                    // compares it.
                    if (m.getDeclaringClass() == Object.class) {
                        return m.invoke(calls, args);
                    }
                    // getLogin calls are not recorded, so only callback names count toward each
                    // case.
                    if (!m.getName().equals("getLogin")) {
                        calls.add(m.getName());
                    }
                    return null;
                });
        LoginPresenter login = new LoginPresenter();
        RegisterPresenter register = new RegisterPresenter();
        ForgetPresenter forget = new ForgetPresenter();
        CodePresenter code = new CodePresenter();
        // All four presenters get the same proxy as their view, and observe is called on each
        // before any frame is fed.
        login.attachIBaseView((ILoginBaseView) view);
        register.attachIBaseView((IRegisterBaseView) view);
        forget.attachIBaseView((IForgetBaseView) view);
        code.attachIBaseView((ICodeBaseView) view);
        login.observe();
        register.observe();
        forget.observe();
        code.observe();
        // Each row holds a command, a body and the one callback expected. For 5040 the leading two
        // digits pick the result: 00|||| without the trailing Y goes to loginServerError just like
        // 05, while 00 with its fields filled goes to loginUnnormal. For 5038 and 5050 a body
        // without Y gives the server-error callback, and for 5036 the body is only Y or N.
        String[][] cases = {
                {"5040", "01||||Y", "loginUserNoExist"}, {"5040", "02||||Y", "loginPWDError"},
                {"5040", "05||||Y", "loginServerError"}, {"5040", "04||||Y", "loginBind"}, {"5040", "00||||", "loginServerError"},
                {"5040", "00|a#b|t|1|Y", "loginUnnormal"},
                {"5038", "00Y", "registerSuccess"}, {"5038", "01Y", "registerPhoneExist"}, {"5038", "02Y", "registerEmailExist"},
                {"5038", "03Y", "registerCodeError"}, {"5038", "05Y", "registerFail"}, {"5038", "00", "registerServerError"},
                {"5050", "00Y", "modifyPwdSuccess"}, {"5050", "01Y", "noUser"}, {"5050", "02Y", "codeError"},
                {"5050", "03Y", "modifyError"}, {"5050", "00", "serverError"},
                {"5036", "Y", "getCodeSuccess"}, {"5036", "N", "getCodeFail"},
        };
        for (String[] c : cases) {
            calls.clear();
            // The frame is built with the command in ASCII, the body in UTF-8 and four zero bytes,
            // then handed to SocketManager as if it came off the socket.
            SocketManager.newInstance().receiveByteData(C2SProtocol.getByteWithText(c[0].getBytes(StandardCharsets.US_ASCII),
                    c[1].getBytes(StandardCharsets.UTF_8), new byte[4]));
            // The wait's result is not asserted; the next line fails, naming the case's command
            // and body, if no callback or more than one arrived.
            host.runUntil(() -> !calls.isEmpty(), 2000);
            assertEquals(c[0] + " " + c[1], Collections.singletonList(c[2]), new ArrayList<>(calls));
        }
        login.dispose();
        register.dispose();
        forget.dispose();
        code.dispose();
    }
}
