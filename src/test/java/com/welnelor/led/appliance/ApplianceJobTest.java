package com.welnelor.led.appliance;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.welnelor.led.Host;
import com.welnelor.led.JobTest;
import com.welnelor.led.R;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.ui.project.householder.ChooseControllerAct;
import com.welnelor.led.ui.project.householder.ChooseICGAct;
import com.welnelor.led.ui.project.householder.SelectHHAct;
import com.welnelor.led.ui.project.householder.setting.InfraredSettingAct;
import com.welnelor.led.ui.project.login.LoginAct;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.ParseUtils;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Shared start of the appliance jobs: a user with one light signs in with saved credentials and opens the second tab. */
public abstract class ApplianceJobTest extends JobTest {
    protected static final String MAC = "c89346a1b2c3";
    protected StandInServer.User user;
    protected StandInServer.Light light;

    @Before
    public void seed() {
        user = server.addUser("", "ann@example.com", "secret1", "Ann");
        light = server.addLight(user, MAC, "DL-38W", "1.0", "home", "wifipass");
        server.learnDelayMillis = 1500; // the user points the remote at the light after the learn screen is up
    }

    /** Signs in through LoginAct with the saved credentials and shows MainAct's appliance tab. */
    protected MainAct signIn() {
        WelneLorConfig.setUseName(Host.app(), "ann@example.com");
        WelneLorConfig.setPWD(Host.app(), ParseUtils.convertStringToASCII("secret1"));
        WelneLorConfig.setCountryAndCLAndFirst(Host.app(), "2", "2", false);
        SocketManager.newInstance().startSocket();
        host.start(new Intent(Host.app(), LoginAct.class));
        MainAct main = front(MainAct.class, 8000);
        assertNotNull(main);
        ((BottomNavigationBar) main.findViewById(R.id.homepage_navigation_bar)).selectTab(1);
        run(() -> false, 100);
        return main;
    }

    protected boolean run(BooleanSupplier condition, long ms) {
        return host.runUntil(condition, ms);
    }

    /** Runs until an activity of that class is at the front, and returns it (null on timeout). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T front(Class<T> cls, long ms) {
        return run(() -> host.front() != null && host.front().getClass() == cls, ms) ? (T) host.front() : null;
    }

    /** Runs until the recycler view shows n rows, and returns them. */
    protected List<View> rows(Activity a, int rvId, int n) {
        RecyclerView rv = a.findViewById(rvId);
        run(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 5000);
            return rv.getChildCount() >= n;
        }, 5000);
        List<View> r = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) r.add(rv.getChildAt(i));
        return r;
    }

    /** Taps a recycler view row the way a finger does (the screens listen to touches, not clicks). */
    protected void tap(Activity a, int rvId, int index) {
        press(a, rvId, index);
        run(() -> true, 0);
    }

    /** The tap alone: nothing the app posted runs yet. */
    protected void press(Activity a, int rvId, int index) {
        View row = rows(a, rvId, index + 1).get(index);
        RecyclerView rv = a.findViewById(rvId);
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The view under root showing exactly that text, or null. */
    protected static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The first text field under v. */
    protected static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Clicks the item with that text in the dialog shown last. */
    protected void clickInDialog(String text) {
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        run(() -> true, 0);
    }

    /** From the appliance tab: "+" and the appliance type (row 0 TV, 1 air conditioner, 2 custom) to the light list. */
    protected ChooseControllerAct addAppliance(MainAct main, int type) {
        main.getSupportFragmentManager().findFragmentByTag("householder").getView().findViewById(R.id.header_add).performClick();
        SelectHHAct select = front(SelectHHAct.class, 3000);
        tap(select, R.id.householder_rv, type);
        return front(ChooseControllerAct.class, 3000);
    }

    /** The index of the light list row showing that address. */
    protected int lightRow(Activity a, String mac) {
        List<View> rows = rows(a, R.id.choose_controller_rv, 1);
        for (int i = 0; i < rows.size(); i++) if (text(rows.get(i), mac) != null) return i;
        return -1;
    }

    /**
     * From a TV's or custom remote's screen: settings, another light chosen, uploaded, and back, with
     * the settings' result handed to the screen as Android does.
     */
    protected void changeLight(Activity control, String mac) {
        control.findViewById(R.id.header_setting).performClick();
        InfraredSettingAct setting = front(InfraredSettingAct.class, 3000);
        setting.findViewById(R.id.infrared_light).performClick();
        ChooseICGAct lights = front(ChooseICGAct.class, 3000);
        for (View r : rows(lights, R.id.choose_icg_rv, 2)) {
            if (((TextView) r.findViewById(R.id.left_tv)).getText().toString().contains(mac)) r.performClick();
        }
        lights.findViewById(R.id.header_back).performClick();
        shadowOf(setting).receiveResult(lights.getIntent(), shadowOf(lights).getResultCode(), shadowOf(lights).getResultIntent());
        setting.findViewById(R.id.infrared_upload).performClick();
        assertTrue(run(() -> mac.equals(server.appliances(user).get(0).mac), 3000));
        setting.findViewById(R.id.header_back).performClick();
        shadowOf(control).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
    }

    /** The frames received with that command code, their values. */
    protected List<String> sent(String cid) {
        List<String> r = new ArrayList<>();
        for (String f : server.received()) if (f.startsWith(cid + " ")) r.add(f.substring(5));
        return r;
    }
}
