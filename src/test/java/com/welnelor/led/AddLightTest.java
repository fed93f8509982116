/*
 * Drives the add-light flows in Robolectric, from MainAct's "+" popup through to the server's
 * records. Each test either logs in through the launcher (loggedIn) or starts MainAct directly,
 * then opens a screen and clicks through. Host.runUntil pumps the main looper and starts each
 * activity the app asks for. The helpers click, fromPopup and easyLink chain together: each
 * returns the activity then in front, and fails the test if none appears. Results are checked on
 * both sides: the server's light (owner, Wi-Fi password, room) and the phone's toasts, light list
 * and fragments tagged "success" or "fail".
 */
package com.welnelor.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.welnelor.led.bean.project.icg.HomeICGBean;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.ui.project.main.AddLightAbstractAct;
import com.welnelor.led.ui.project.main.AddLightLampAct;
import com.welnelor.led.ui.project.main.AddingLightAct;
import com.welnelor.led.ui.project.main.ApAddLightAct;
import com.welnelor.led.ui.project.main.ApCompleteAct;
import com.welnelor.led.ui.project.main.ApWifiListActivity;
import com.welnelor.led.ui.project.main.ApWifiSettingAct;
import com.welnelor.led.ui.project.main.ChooseModeAct;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.ParseUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.LightHotspot;
import standin.StandInServer.Light;
import standin.StandInServer.User;

/** Adding lights from MainAct's "+": choosing how, EasyLink, the light's own hotspot, the hotspot list. */
public class AddLightTest extends JobTest {
    /**
     * The network join(HOME) puts the phone on; the add screens are expected to prefill it as the
     * network the light should use.
     */
    private static final String HOME = "HomeNet";
    /**
     * Set by loggedIn, or directly in choosingHowToAddLeadsToEachMode; fromPopup and listed read
     * it, so one of those must run first.
     */
    private MainAct main;

    /**
     * Robolectric's WifiManager; scan results and saved networks are set and read through it and
     * its shadow.
     */
    private WifiManager wifi() {
        return (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone saves the network and connects to it. */
    private void join(String ssid) {
        WifiConfiguration c = new WifiConfiguration();
        // WifiConfiguration takes a text SSID wrapped in double quotes, and the room test compares
        // the connected SSID in the same quoted form.
        c.SSID = "\"" + ssid + "\"";
        int id = wifi().addNetwork(c);
        wifi().enableNetwork(id, true);
        wifi().reconnect();
    }

    /** A user with stored credentials on the home Wi-Fi, logged in at start: MainAct is up. */
    private User loggedIn() {
        // Adds the account on the server; the phone number is what the config below stores as the
        // user name.
        User u = server.addUser("13800000001", "", "secret1", "Ann");
        WelneLorConfig.setCountryAndCLAndFirst(Host.app(), "1", "2", false);
        WelneLorConfig.setUseName(Host.app(), u.phone);
        // The config keeps the password in ParseUtils' hex form, so it is stored encoded, as the
        // app itself would store it.
        WelneLorConfig.setPWD(Host.app(), ParseUtils.convertStringToASCII("secret1"));
        // Joined before launch, so the add screens later find the phone already on HOME.
        join(HOME);
        host.launch();
        // The long wait covers the login exchange with the server that runs before MainAct comes
        // up.
        main = host.runUntilFront(MainAct.class, 10000);
        assertNotNull(main);
        return u;
    }

    /**
     * Searches the activity's whole window, dialogs excluded, for the view to click.
     */
    private <T extends Activity> T click(Activity a, int id, Class<T> next) {
        return click(a.getWindow().getDecorView(), id, next);
    }

    /** MainAct's "+" and one entry of its popup. */
    private <T extends Activity> T fromPopup(int entry, Class<T> next) {
        main.findViewById(R.id.header_add).performClick();
        // The entries live in the popup's own content view, not in MainAct's, so the view is found
        // through the application shadow's latest popup window.
        return click(shadowOf(Host.app()).getLatestPopupWindow().getContentView(), entry, next);
    }

    private <T extends Activity> T click(View root, int id, Class<T> next) {
        root.findViewById(id).performClick();
        // Waits up to 3 s for the app to start next; the assertion message names the expected
        // class when it never shows.
        T t = host.runUntilFront(next, 3000);
        assertNotNull(next.getSimpleName(), t);
        return t;
    }

    private AddingLightAct easyLink() {
        // The "+" light entry, then the intro's next button, then the twinkle picture leads to the
        // EasyLink screen.
        ChooseModeAct choose = click(fromPopup(R.id.add_icg_light_tv, AddLightAbstractAct.class), R.id.add_light_next, ChooseModeAct.class);
        return click(choose, R.id.icg_light_twinkle_img, AddingLightAct.class);
    }

    private boolean listed(String addr) {
        RecyclerView rv = main.findViewById(R.id.fragment_light_rv);
        // Reads the adapter's data rather than the visible rows, so a light counts even when it is
        // scrolled out of view.
        for (Object o : ((CommonAdapter<?>) rv.getAdapter()).getDatas()) {
            if (((HomeICGBean) o).getData().getICG_Address().equals(addr)) return true;
        }
        return false;
    }

    private boolean toast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text does not
        // satisfy a wait.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingHowToAddLeadsToEachMode() {
        // No login in this test: a UID is set by hand and MainAct is started straight from an
        // Intent.
        PersonInfo.UID = "1";
        main = host.start(new Intent(Host.app(), MainAct.class));
        AddLightAbstractAct intro = fromPopup(R.id.add_icg_light_tv, AddLightAbstractAct.class);
        ChooseModeAct choose = click(intro, R.id.add_light_next, ChooseModeAct.class);
        click(choose, R.id.icg_light_twinkle_img, AddingLightAct.class).finish();
        ApAddLightAct ap = click(choose, R.id.icg_all_twinkle_img, ApAddLightAct.class);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        // The Wi-Fi permissions are granted before this click so the hotspot list can scan once it
        // opens.
        click(ap, R.id.add_light_next, ApWifiListActivity.class).finish(); // its scan starts a timer of its own
        ap.finish();
        choose.finish();

        intro.findViewById(R.id.add_light_help).performClick();
        // The help sheet's confirm button is found among the dialog's touchables by its text,
        // since no id is used to look it up.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView sure = null;
        for (View v : sheet.getTouchables()) {
            if (v instanceof TextView && intro.getString(R.string.sure).equals(((TextView) v).getText().toString())) sure = (TextView) v;
        }
        sure.performClick();
        assertNotNull(host.runUntilFront(AddingLightAct.class, 3000));
        assertTrue(intro.isFinishing());
        // the intro's blinking stops with it
        assertTrue(host.runUntil(intro::isDestroyed, 1000));
        // The picture's tag is sampled once the intro is destroyed; runUntil with a condition that
        // never holds then just runs the app for 1.2 s, and an unchanged tag shows nothing kept
        // updating it.
        Object shown = intro.findViewById(R.id.add_light_img).getTag();
        host.runUntil(() -> false, 1200);
        assertEquals(shown, intro.findViewById(R.id.add_light_img).getTag());

        // The lamp entry goes through its own intro to the hotspot flow, not to ChooseModeAct.
        click(fromPopup(R.id.add_lamp_light_tv, AddLightLampAct.class), R.id.add_light_next, ApAddLightAct.class);
    }

    @Test
    public void easyLinkAddsTheLightItFinds() {
        User u = loggedIn();
        LightHotspot light = server.lightBeingAdded();
        // The null owner makes the light known to the server but in no account; back-navigation
        // should then claim it for the user.
        server.addLight(null, light.addr(), "DL-3S", "1.0", HOME, "homepw"); // joined the home network, in no account yet
        AddingLightAct act = easyLink();
        assertEquals(HOME, ((EditText) act.findViewById(R.id.adding_light_ssid)).getText().toString());
        ((EditText) act.findViewById(R.id.adding_light_pwd)).setText("homepw");
        // Messages received before the tap are skipped, so the checks below see only what this tap
        // sent.
        int before = light.received().size();
        act.findViewById(R.id.adding_light_btn).performClick();
        TextView num = act.findViewById(R.id.adding_light_num);
        // The count label starts with "1 " once one light is found; both conditions are awaited
        // together.
        assertTrue(host.runUntil(() -> light.received().size() > before && num.getText().toString().startsWith("1 "), 8000));
        assertTrue(light.received().get(before).startsWith("5034 "));

        act.findViewById(R.id.header_back).performClick();
        // Leaving the screen starts the allocation; success needs the toast and the light in
        // MainAct's list.
        assertTrue(host.runUntil(() -> toast(act.getString(R.string.success_allocation)) && listed(light.addr()), 8000));
        assertSame(u, server.light(light.addr()).owner);
        // After a successful add, the home password is saved in the config under the network's
        // SSID.
        assertEquals("homepw", WelneLorConfig.getAny(Host.app(), HOME, ""));
    }

    @Test
    public void easyLinkFailsWhenTheFoundLightNeverReachedTheServer() {
        // The server gets no record for the light here, so the light is found on the phone but
        // cannot be allocated.
        loggedIn();
        AddingLightAct act = easyLink();
        ((EditText) act.findViewById(R.id.adding_light_pwd)).setText("homepw");
        act.findViewById(R.id.adding_light_btn).performClick();
        TextView num = act.findViewById(R.id.adding_light_num);
        assertTrue(host.runUntil(() -> num.getText().toString().startsWith("1 "), 8000));

        act.findViewById(R.id.header_back).performClick();
        assertTrue(host.runUntil(() -> toast(act.getString(R.string.error_allocation)), 8000));
        // A failed allocation must not have created the light on the server.
        assertNull(server.light(server.lightBeingAdded().addr()));
    }

    /**
     * From the lamp entry with the home password to the hotspot list. With the location permission
     * the user taps the scanned light hotspot; refused, the list hands on to ApWifiSettingAct and the
     * phone joins the light's hotspot from the system settings.
     */
    private ApCompleteAct onTheLightsHotspot(String lightSsid, boolean locationAllowed) {
        ApAddLightAct add = click(fromPopup(R.id.add_lamp_light_tv, AddLightLampAct.class), R.id.add_light_next, ApAddLightAct.class);
        assertEquals(HOME, ((EditText) add.findViewById(R.id.adding_light_ssid)).getText().toString());
        ((EditText) add.findViewById(R.id.adding_light_pwd)).setText("homepw");
        // the Wi-Fi permissions are normal ones, granted at install
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        if (locationAllowed) shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Two networks are scanned, and only one of them is expected to reach the list.
        ScanResult other = new ScanResult();
        other.SSID = "Neighbours";
        ScanResult lamp = new ScanResult();
        lamp.SSID = lightSsid;
        lamp.level = -50;
        shadowOf(wifi()).setScanResults(Arrays.asList(other, lamp));
        ApWifiListActivity list = click(add, R.id.add_light_next, ApWifiListActivity.class);
        Instrumentation instr = InstrumentationRegistry.getInstrumentation();
        if (locationAllowed) {
            ListView lv = list.findViewById(R.id.listView);
            assertTrue(host.runUntil(() -> lv.getAdapter().getCount() == 1, 5000));
            lv.getAdapter().getView(0, null, lv).performClick();
            // Host does not pause the previous activity when it starts the next one, so the pause
            // that comes with leaving the list is done by hand.
            instr.callActivityOnPause(list); // as the next screen comes up
        } else {
            // The location request goes through a fragment tagged "RxPermissions"; the test
            // answers it directly with -1, PackageManager's denied value, to follow the refused
            // path.
            list.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
                    new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {-1});
            ApWifiSettingAct setting = host.runUntilFront(ApWifiSettingAct.class, 3000);
            assertEquals("homepw", setting.getIntent().getStringExtra("pwd"));
            setting.findViewById(R.id.add_light_next).performClick(); // the system's Wi-Fi settings
            join(lightSsid);
            // Pausing and resuming the screen plays the return from the system settings with the
            // phone now on the light's hotspot.
            instr.callActivityOnPause(setting);
            instr.callActivityOnResume(setting);
        }
        ApCompleteAct done = host.runUntilFront(ApCompleteAct.class, 5000);
        assertNotNull(done);
        // The home SSID must reach the last screen through the "ssid" extra.
        assertEquals(HOME, done.getIntent().getStringExtra("ssid"));
        return done;
    }

    @Test
    public void hotspotSetupAddsTheLightToTheChosenRoom() {
        User u = loggedIn();
        server.addRooms(2, 3);
        String addr = server.lightBeingAdded().addr();
        // The light exists with no owner, offline and named, as a new one would be before setup.
        Light fresh = server.addLight(null, addr, "DL-3X", "1.0", "", ""); // out of the box
        fresh.online = false;
        fresh.name = "Lamp";
        ApCompleteAct done = onTheLightsHotspot("WELNELOR-light-01", true);
        // Up to 15 s is allowed: the app joins the hotspot, sends the home settings, switches back
        // and registers the light.
        assertTrue(host.runUntil(() -> done.getSupportFragmentManager().findFragmentByTag("success") != null, 15000));
        assertSame(u, server.light(addr).owner);
        // The server holds the Wi-Fi password in ParseUtils' hex form, as the app sends it.
        assertEquals(ParseUtils.convertStringToASCII("homepw"), server.light(addr).wifiPwd);
        assertEquals("\"" + HOME + "\"", wifi().getConnectionInfo().getSSID());
        // Every saved network must be the home one, so no configuration for the light's hotspot
        // may be left saved after setup.
        for (WifiConfiguration c : wifi().getConfiguredNetworks()) assertTrue(c.SSID, c.SSID.contains(HOME));

        Fragment success = done.getSupportFragmentManager().findFragmentByTag("success");
        RecyclerView rooms = success.getView().findViewById(R.id.icg_room_rv);
        // Waits for the rows to be laid out as well as counted, since getChildAt needs real row
        // views.
        assertTrue(host.runUntil(() -> rooms.getAdapter().getItemCount() == 2 && rooms.getChildCount() == 2, 5000));
        rooms.getChildAt(1).performClick();
        success.getView().findViewById(R.id.add_light_next).performClick();
        // Picking the second of the two rooms must move the light to room "3" and list it in
        // MainAct.
        assertTrue(host.runUntil(() -> "3".equals(server.light(addr).room) && listed(addr), 8000));
    }

    @Test
    public void hotspotSetupFailsAfterHundredSeconds() {
        loggedIn();
        TestScheduler clock = new TestScheduler();
        // Must be set before the hotspot flow begins, so the timer is created on the TestScheduler
        // and 100 s pass by advanceTimeBy rather than by real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            ApCompleteAct done = onTheLightsHotspot("WELNELOR-light-02", false);
            join(HOME); // the phone falls back to its home network and never reaches the light
            clock.advanceTimeBy(100, TimeUnit.SECONDS);
            // Scheduled work posts its result to the main thread, so the looper runs briefly
            // before each check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertNull(done.getSupportFragmentManager().findFragmentByTag("fail"));
            // No "fail" at 100 s but one at 101 s: the timeout lies after 100 s and no later than
            // 101 s.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertNotNull(done.getSupportFragmentManager().findFragmentByTag("fail"));
        } finally {
            // Restores the real schedulers so later tests are not left on this TestScheduler.
            RxJavaPlugins.reset();
        }
    }
}
