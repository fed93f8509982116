package com.welnelor.led.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelor.led.Host;
import com.welnelor.led.JobTest;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.utils.ParseUtils;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the account jobs share: a phone user, choices stored as the app stores them, clicks, toasts, frames sent. */
abstract class AccountJob extends JobTest {
    static final String PHONE = "13800000001", PWD = "secret1";

    /** The first-run choice as SelectLanguageAct stores it: country "1" uses phone accounts, others e-mail. */
    static void country(String country) {
        WelneLorConfig.setCountryAndCLAndFirst(Host.app(), country, country, false);
    }

    /** A login stored as LoginAct stores it after a success (the password in the app's text form). */
    static void storedLogin(String account, String pwd) {
        WelneLorConfig.setUseName(Host.app(), account);
        WelneLorConfig.setPWD(Host.app(), ParseUtils.convertStringToASCII(pwd));
    }

    static String[] stored() {
        return WelneLorConfig.getEmailPWDUserId(Host.app());
    }

    <T extends Activity> T click(View v, Class<T> next) {
        v.performClick();
        return host.runUntilFront(next, 5000);
    }

    boolean toasted(int res) {
        String text = Host.app().getString(res);
        return host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Taps "get code" and returns the code the stand-in "sent" to the account. */
    String code(View getCode, String account) {
        getCode.performClick();
        host.runUntil(() -> server.lastCode(account) != null, 5000);
        return server.lastCode(account);
    }

    /** Index of the last frame with this CID the stand-in received, -1 if none. */
    int lastSent(String cid) {
        List<String> frames = server.received();
        for (int i = frames.size() - 1; i >= 0; i--) {
            if (frames.get(i).startsWith(cid + " ")) {
                return i;
            }
        }
        return -1;
    }

    /** The first view under root that is a TextView showing this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
