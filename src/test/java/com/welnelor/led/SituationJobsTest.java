package com.welnelor.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.ui.fragment.MySituationFragment;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.ParseUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.StandInServer.Light;
import standin.StandInServer.User;

/** The situations of MainAct's fourth tab against the stand-in server: list, create, run, switch, delete, edit. */
public class SituationJobsTest extends JobTest {
    static final String MAC = "C8934612ABCD";
    private User user;
    private Light light;
    private MainAct main;
    private View tab;

    /** A member record for the light as the app stores it: absolute delay, mode, strength, ct, RGB, name. */
    static String lightMember(String delay, String mode, String strength, String ct, String name) {
        return MAC + "$" + delay + mode + strength + ct + "000000000&" + ParseUtils.convertStringToASCII(name) + "$";
    }

    static String today(String hhmm) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + hhmm;
    }

    private void seedUser() {
        user = server.addUser("13800000001", "", "pw1234", "Ann");
        light = server.addLight(user, MAC, "DL-1A", "1.0", "home", "wifipw");
    }

    /** Starts the app with a saved login, as a returning user does, and opens "my situations" on the fourth tab. */
    private void openMySituations() {
        WelneLorConfig.setCountryAndCLAndFirst(Host.app(), "1", "2", false);
        WelneLorConfig.setUseName(Host.app(), user.phone);
        WelneLorConfig.setPWD(Host.app(), ParseUtils.convertStringToASCII("pw1234"));
        host.launch();
        main = host.runUntilFront(MainAct.class, 15000);
        assertNotNull(main);
        ViewGroup items = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        items.getChildAt(3).performClick();
        tab = main.getSupportFragmentManager().findFragmentByTag("mysituation").getView();
        ViewGroup tabs = tab.findViewById(R.id.header_mh_tab);
        tabs.getChildAt(1).performClick();
    }

    private RecyclerView list(int id) {
        return tab.findViewById(id);
    }

    private void waitFor(java.util.function.BooleanSupplier condition) {
        boolean ok = host.runUntil(condition, 10000);
        if (!ok) {
            for (String r : server.received()) System.out.println("DBG recv " + r);
            System.out.println("DBG timing " + list(R.id.my_situation_timing_rv).getAdapter().getItemCount() + " manual " + list(R.id.my_situation_manual_rv).getAdapter().getItemCount()
                + " children " + list(R.id.my_situation_timing_rv).getChildCount() + "/" + list(R.id.my_situation_manual_rv).getChildCount() + " h " + list(R.id.my_situation_manual_rv).getHeight() + " vis " + list(R.id.my_situation_manual_rv).getVisibility()+ " " + tab.getHeight() + " vis " + tab.findViewById(R.id.fragment_situation_my_situation).getVisibility() + " front " + host.front());
        }
        assertTrue(ok);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTimedAndManualSituationsWithTimesAndWeekdays() {
        seedUser();
        server.addSituation(user, "Reading", lightMember("0001", "04", "08", "05", "read"));
        String wake = server.addSituation(user, "Wake", lightMember("0001", "04", "10", "07", "all"));
        server.addSchedule(user, wake, today("07:05"), "NYNYNYN", "1");
        String lunch = server.addSituation(user, "Lunch", lightMember("0001", "01", "02", "01", "sleep"));
        server.addSchedule(user, lunch, today("12:30"), "YNNNNNY", "3");
        openMySituations();
        waitFor(() -> list(R.id.my_situation_timing_rv).getChildCount() == 2 && list(R.id.my_situation_manual_rv).getChildCount() == 1);

        View manual = list(R.id.my_situation_manual_rv).getChildAt(0);
        assertEquals("Reading", text(manual, R.id.situation_item2_title));
        assertEquals(main.getString(R.string.manual_exe), text(manual, R.id.situation_item2_de));
        View first = list(R.id.my_situation_timing_rv).getChildAt(0);
        assertEquals("Wake", text(first, R.id.situation_item1_title));
        assertEquals(main.getString(R.string.forenoon) + " 7:05", text(first, R.id.situation_item1_time));
        assertEquals("NYNYNYN", days(first));
        assertTrue(first.findViewById(R.id.situation_item1_on_off).isSelected());
        View second = list(R.id.my_situation_timing_rv).getChildAt(1);
        assertEquals(main.getString(R.string.afternoon) + " 12:30", text(second, R.id.situation_item1_time));
        assertEquals("YNNNNNY", days(second));
        assertTrue(!second.findViewById(R.id.situation_item1_on_off).isSelected());
        ViewGroup tabs = tab.findViewById(R.id.header_mh_tab);
        tabs.getChildAt(0).performClick();
        waitFor(() -> list(R.id.fragment_situation_rv).getChildCount() > 0);
        assertEquals(5, list(R.id.fragment_situation_rv).getAdapter().getItemCount());
        assertEquals(main.getString(R.string.situation_lights_control), text(list(R.id.fragment_situation_rv).getChildAt(0), R.id.recommend_title));
    }

    private static String days(View row) {
        int[] ids = {R.id.situation_item1_sun, R.id.situation_item1_mon, R.id.situation_item1_tue, R.id.situation_item1_wen,
                R.id.situation_item1_thu, R.id.situation_item1_fri, R.id.situation_item1_sat};
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(row.findViewById(id).isSelected() ? 'Y' : 'N');
        return b.toString();
    }
}
