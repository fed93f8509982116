/*
 * Drives the situation screens end to end under Robolectric against a server object. The tests
 * seed that server with users, lights, appliances, situations and schedules, then read the records
 * back after the UI has sent its requests. Each UI test calls seedUser before openMySituations,
 * which logs in from stored settings and opens the fourth tab; this fills the shared fields user,
 * light, main and tab in that order. Helpers build member records, find views, type into dialogs
 * and hand a finished screen's result back to the screen that started it. Two tests skip the
 * normal flow: one opens screens directly with the extras they read, and one feeds frames straight
 * to the parsers.
 */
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
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnelor.led.bean.project.situation.SManualBean;
import com.welnelor.led.bean.project.situation.STimeManualBean;
import com.welnelor.led.bean.project.situation.S_Equipment_Bean;
import com.welnelor.led.bean.project.situation.S_ICG_Light_Bean;
import com.welnelor.led.common.LightConstant;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.scheduler.SchedulerData;
import com.welnelor.led.data.situation.SituationInfoData;
import com.welnelor.led.protocol.C2SProtocol;
import com.welnelor.led.data.situation.SituationItemData;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.protocol.project.scene.SchedulerParse;
import com.welnelor.led.protocol.project.scene.SituationParse;
import com.welnelor.led.ui.customview.welnelorView.wheelView.wheelview.WheelView;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.ui.project.situation.SituationEditAct;
import com.welnelor.led.ui.project.situation.SituationModeChooseAct;
import com.welnelor.led.ui.project.situation.SituationRepeatAct;
import com.welnelor.led.ui.project.situation.SituationTimeAct;
import com.welnelor.led.ui.project.situation.icg.SituationControlICGAct;
import com.welnelor.led.ui.project.situation.icg.SituationLampICGAct;
import com.welnelor.led.ui.project.situation.icg.SituationThreePatelsAct;
import com.welnelor.led.ui.project.situation.infrared.SituationControlTVAct;
import com.welnelor.led.ui.project.situation.modify.SituationMEditAct;
import com.welnelor.led.ui.project.situation.modify.SituationMModeChooseAct;
import com.welnelor.led.ui.project.situation.modify.SituationMRepeatAct;
import com.welnelor.led.ui.project.situation.modify.SituationMTimeAct;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Light;
import standin.StandInServer.User;

/** The situations of MainAct's fourth tab against the stand-in server: list, create, run, switch, delete, edit. */
public class SituationJobsTest extends JobTest {
    /**
     * MAC of the single light that seedUser registers; every record built by lightMember starts
     * with it.
     */
    static final String MAC = "C8934612ABCD";
    private User user;
    private Light light;
    private MainAct main;
    private View tab;

    /** A member record for the light as the app stores it: absolute delay, mode, strength, ct, RGB, name. */
    static String lightMember(String delay, String mode, String strength, String ct, String name) {
        // Example: lightMember("0001", "04", "08", "05", "read") yields the MAC, then "$", then
        // "0001040805", then nine zeros for RGB, then "&", then the name in ParseUtils' text form,
        // then a closing "$".
        return MAC + "$" + delay + mode + strength + ct + "000000000&" + ParseUtils.convertStringToASCII(name) + "$";
    }

    static String today(String hhmm) {
        // Puts today's date as yyyyMMdd before the given time, so "07:05" becomes yyyyMMdd07:05,
        // the start-time form that schedule records carry.
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + hhmm;
    }

    private void seedUser() {
        // Must run before openMySituations, which logs in with this user's phone. The light keeps
        // the server's copy so tests can read its strength, ct and mode after a run.
        user = server.addUser("13800000001", "", "pw1234", "Ann");
        light = server.addLight(user, MAC, "DL-1A", "1.0", "home", "wifipw");
    }

    /** Starts the app with a saved login, as a returning user does, and opens "my situations" on the fourth tab. */
    private void openMySituations() {
        // The app measures the clocks' difference in whole minutes (getTime at start): start early in a
        // minute, so the server's reply and the phone's reading of its clock fall in the same minute.
        host.runUntil(() -> java.time.LocalTime.now().getSecond() < 45, 20000);
        // Country "1" with first-run false skips the language choice. The stored phone and
        // password, in the app's text form, let launch log in without the login screen.
        WelneLorConfig.setCountryAndCLAndFirst(Host.app(), "1", "2", false);
        WelneLorConfig.setUseName(Host.app(), user.phone);
        WelneLorConfig.setPWD(Host.app(), ParseUtils.convertStringToASCII("pw1234"));
        host.launch();
        // Fails unless the main screen reaches the front within 15 seconds, which needs the stored
        // login to succeed.
        main = host.runUntilFront(MainAct.class, 15000);
        assertNotNull(main);
        ViewGroup items = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        // Child 3 of the bottom bar's item container is the fourth tab.
        items.getChildAt(3).performClick();
        // The tab's root view is kept in the tab field; list and the tests look up their views
        // under it.
        tab = main.getSupportFragmentManager().findFragmentByTag("mysituation").getView();
        ViewGroup tabs = tab.findViewById(R.id.header_mh_tab);
        // Header tab 1 holds the timed and manual lists; tab 0 holds the recommended cards.
        tabs.getChildAt(1).performClick();
    }

    private RecyclerView list(int id) {
        // A RecyclerView gains children only after the server's reply has been bound, so callers
        // poll its child count through waitFor.
        return tab.findViewById(id);
    }

    private void waitFor(java.util.function.BooleanSupplier condition) {
        // Runs the app until the condition holds, and fails the test if that takes longer than 10
        // seconds.
        assertTrue(host.runUntil(condition, 10000));
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTimedAndManualSituationsWithTimesAndWeekdays() {
        seedUser();
        // Reading gets no schedule, so it must land in the manual list.
        server.addSituation(user, "Reading", lightMember("0001", "04", "08", "05", "read"));
        String wake = server.addSituation(user, "Wake", lightMember("0001", "04", "10", "07", "all"));
        // State "1" shows the row's switch as on; Lunch's state "3" below shows it as off.
        server.addSchedule(user, wake, today("07:05"), "NYNYNYN", "1");
        String lunch = server.addSituation(user, "Lunch", lightMember("0001", "01", "02", "01", "sleep"));
        server.addSchedule(user, lunch, today("12:30"), "YNNNNNY", "3");
        openMySituations();
        // The two lists fill from separate replies, so the wait covers both counts together.
        waitFor(() -> list(R.id.my_situation_timing_rv).getChildCount() == 2 && list(R.id.my_situation_manual_rv).getChildCount() == 1);

        View manual = list(R.id.my_situation_manual_rv).getChildAt(0);
        assertEquals("Reading", text(manual, R.id.situation_item2_title));
        assertEquals(main.getString(R.string.manual_exe), text(manual, R.id.situation_item2_de));
        View first = list(R.id.my_situation_timing_rv).getChildAt(0);
        assertEquals("Wake", text(first, R.id.situation_item1_title));
        // 07:05 is before noon, so the row shows the forenoon label and drops the hour's leading
        // zero.
        assertEquals(main.getString(R.string.forenoon) + " 7:05", text(first, R.id.situation_item1_time));
        // days reads the seven weekday marks Sunday first, so the mask reads back exactly as it
        // was stored.
        assertEquals("NYNYNYN", days(first));
        assertTrue(first.findViewById(R.id.situation_item1_on_off).isSelected());
        View second = list(R.id.my_situation_timing_rv).getChildAt(1);
        assertEquals(main.getString(R.string.afternoon) + " 12:30", text(second, R.id.situation_item1_time));
        assertEquals("YNNNNNY", days(second));
        assertTrue(!second.findViewById(R.id.situation_item1_on_off).isSelected());
        ViewGroup tabs = tab.findViewById(R.id.header_mh_tab);
        tabs.getChildAt(0).performClick();
        waitFor(() -> list(R.id.fragment_situation_rv).getChildCount() > 0);
        // The recommendations tab has five cards, counted through the adapter because only
        // laid-out rows are children.
        assertEquals(5, list(R.id.fragment_situation_rv).getAdapter().getItemCount());
        assertEquals(main.getString(R.string.situation_lights_control), text(list(R.id.fragment_situation_rv).getChildAt(0), R.id.recommend_title));
    }

    /** Plays Android's part for startActivityForResult: the finished screen's result goes to the one that started it. */
    private void returnResult(Activity child, Activity parent) {
        // Robolectric does not deliver activity results by itself. This waits for the child to
        // finish, then passes its starting intent, result code and result data to the parent's
        // onActivityResult.
        assertTrue(host.runUntil(child::isFinishing, 5000));
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Types a name into the name dialog and confirms it. */
    private void enterName(String name) {
        // Relies on the name dialog being the latest dialog shown.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText(name);
        // Finds the confirm button by its text, the app's "sure" string, rather than by id.
        find(root, TextView.class, Host.app().getString(R.string.sure)).performClick();
    }

    private static View find(View v, Class<?> cls, String text) {
        // Searches depth-first, checking a parent before its children, and returns the first
        // match. When text is given, cls must be a TextView type or the cast fails.
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Picks the light in the editor through SituationControlICGAct (reading preset) and brings the result back;
     * with dragFirst the sliders are first dragged to the all-light pair, which the panel shows as that preset.
     */
    private void pickLightReading(Activity editor, boolean dragFirst) {
        // The editor lists the user's lights; with seedUser's one light, the list must show
        // exactly one row.
        RecyclerView lights = editor.findViewById(R.id.act_situation_choose_my_light);
        waitFor(() -> lights.getChildCount() == 1);
        lights.getChildAt(0).performClick();
        SituationControlICGAct icg = host.runUntilFront(SituationControlICGAct.class, 5000);
        // Waits for the control body to become visible before touching the sliders.
        waitFor(() -> icg.findViewById(R.id.icg_control_body).getVisibility() == View.VISIBLE);
        if (dragFirst) {
            SeekBar strength = icg.findViewById(R.id.control_icg_strength), ct = icg.findViewById(R.id.control_icg_ct);
            // Strength 9 and ct 3 are the all-light pair, which the panel marks with its all-light
            // icon.
            strength.setProgress(9);
            ct.setProgress(3);
            // setProgress does not call onStopTrackingTouch, so the test calls it to make the
            // panel act on the drag.
            shadowOf(ct).getOnSeekBarChangeListener().onStopTrackingTouch(ct);
            assertEquals(3, ct.getProgress());
            assertTrue(icg.findViewById(R.id.all_light_img).isSelected());
        }
        // The reading preset is chosen last, so the saved member carries the reading values
        // whatever was dragged before.
        icg.findViewById(R.id.reading_img).performClick();
        // Back finishes the panel with its result, which returnResult then passes to the editor.
        icg.onBackPressed();
        returnResult(icg, editor);
    }

    static String readingMember(String delay) {
        // Builds the record that picking the reading preset saves. It uses mode "04", strength and
        // ct from LightConstant.CONTROL_READ_LIGHT padded to two digits, and the app's read-mode
        // name.
        return lightMember(delay, "04", String.format("%02d", LightConstant.CONTROL_READ_LIGHT[0]),
                String.format("%02d", LightConstant.CONTROL_READ_LIGHT[1]), Host.app().getString(R.string.mode_read));
    }

    @Test
    public void createManualSituationWithALightAndTheTv() {
        seedUser();
        // The TV is tied to the light's MAC and carries code set "tv9001".
        server.addAppliance(user, "TV", "tv9001", MAC, "Telly", "");
        openMySituations();
        DBHouseHoldManager households = DBHouseHoldManager.newInstance(DBManager.getInstance(Host.app()));
        // Waits until the app has stored 24 codes for "tv9001" in its database before the editor
        // is opened.
        waitFor(() -> households.queryAllTVCode("tv9001").size() == 24);
        tab.findViewById(R.id.header_add).performClick();
        SituationModeChooseAct choose = host.runUntilFront(SituationModeChooseAct.class, 5000);
        // Manual mode leads to the time screen, where only the name is set.
        choose.findViewById(R.id.manual_mode).performClick();
        choose.findViewById(R.id.txt_sure).performClick();
        SituationTimeAct time = host.runUntilFront(SituationTimeAct.class, 5000);
        time.findViewById(R.id.situation_choose_scheduler_name).performClick();
        enterName("Evening");
        time.findViewById(R.id.header_complete).performClick();
        SituationEditAct edit = host.runUntilFront(SituationEditAct.class, 5000);
        pickLightReading(edit, true);
        RecyclerView appliances = edit.findViewById(R.id.act_situation_choose_my_equipment);
        waitFor(() -> appliances.getChildCount() == 1);
        appliances.getChildAt(0).performClick();
        SituationControlTVAct tv = host.runUntilFront(SituationControlTVAct.class, 5000);
        // One tap on the power key is the TV action that gets saved.
        tv.findViewById(R.id.control_tv_on_off).performClick();
        returnResult(tv, edit);
        edit.findViewById(R.id.header_complete).performClick();
        // Handing the editor's result back also finishes the time screen, which the next line
        // checks.
        returnResult(edit, time);
        assertTrue(time.isFinishing());

        List<String[]> saved = server.situations(user);
        assertEquals(1, saved.size());
        assertEquals("Evening", saved.get(0)[1]);
        // Members are joined by "#": first the light with delay 0001, then the TV.
        String[] members = saved.get(0)[2].split("#");
        assertEquals(readingMember("0001"), members[0]);
        // The TV member has an empty field between the two "$", then delay 0002, sixteen hex
        // digits and the name. The hex part is checked only by pattern.
        assertTrue(members[1], members[1].matches(MAC + "\\$\\$0002[0-9a-f]{16}&" + ParseUtils.convertStringToASCII("Telly")));
        // A manual situation creates no schedule.
        assertTrue(server.schedules(user).isEmpty());
        waitFor(() -> list(R.id.my_situation_manual_rv).getChildCount() == 1);
        assertEquals("Evening", text(list(R.id.my_situation_manual_rv).getChildAt(0), R.id.situation_item2_title));
    }

    @Test
    public void createTimedSituationFromTheGetUpCardWithItsSchedule() {
        // 18:45 here is 12:45 on the server's clock, the same day: the mask goes unchanged.
        createGetUpSituationAtQuarterToSeven(-6, "YYYYYYN");
    }

    @Test
    public void timedSituationOnTheServersNextDaySendsItsMaskShiftedForward() {
        // 18:45 here is 00:45 of the server's next day.
        createGetUpSituationAtQuarterToSeven(6, "NYYYYYY");
    }

    /** The user picks PM 6:45 and adds Sunday to the default Monday to Friday; the server's clock is serverHours ahead. */
    private void createGetUpSituationAtQuarterToSeven(int serverHours, String serverMask) {
        seedUser();
        // Moves the server's clock by whole hours, which for an evening time can change the
        // server's day.
        server.clockOffsetMillis = serverHours * 3600 * 1000L;
        openMySituations();
        ViewGroup tabs = tab.findViewById(R.id.header_mh_tab);
        tabs.getChildAt(0).performClick();
        waitFor(() -> list(R.id.fragment_situation_rv).getChildCount() > 1);
        // Card 1 is the get-up card; the time screen it opens is named after it, as checked below.
        list(R.id.fragment_situation_rv).getChildAt(1).findViewById(R.id.recommend_body).performClick();
        SituationTimeAct time = host.runUntilFront(SituationTimeAct.class, 5000);
        assertEquals(main.getString(R.string.situation_get_up), text(time.getWindow().getDecorView(), R.id.situation_choose_scheduler_name_txt));
        ((WheelView) time.findViewById(R.id.situation_choose_scheduler_fore_after)).setCurrentItem(1);
        ((WheelView) time.findViewById(R.id.situation_choose_scheduler_hour)).setCurrentItem(6);
        ((WheelView) time.findViewById(R.id.situation_choose_scheduler_minute)).setCurrentItem(45);
        // The wheels above set item 1 (afternoon), hour 6 and minute 45, which is 18:45 local.
        time.findViewById(R.id.situation_choose_scheduler_repeat).performClick();
        SituationRepeatAct repeat = host.runUntilFront(SituationRepeatAct.class, 5000);
        RecyclerView days = repeat.findViewById(R.id.situation_repeat_rv);
        waitFor(() -> days.getChildCount() == 7);
        // Row 0 is Sunday. Ticking it adds Sunday to the default Monday to Friday, giving YYYYYYN
        // in Sunday-first order.
        days.getChildAt(0).findViewById(R.id.checked_room).performClick();
        repeat.onBackPressed();
        returnResult(repeat, time);
        time.findViewById(R.id.header_complete).performClick();
        SituationEditAct edit = host.runUntilFront(SituationEditAct.class, 5000);
        pickLightReading(edit, false);
        edit.findViewById(R.id.header_complete).performClick();
        returnResult(edit, time);

        List<String[]> saved = server.situations(user);
        assertEquals(1, saved.size());
        // Only the light was picked, so the record is a single member with no "#".
        assertEquals(readingMember("0001"), saved.get(0)[2]);
        List<String[]> schedules = server.schedules(user);
        assertEquals(1, schedules.size());
        String[] sc = schedules.get(0);
        assertEquals(saved.get(0)[0], sc[1]);
        // The start time is sent converted to the server's clock; getSendYMDHM applies the
        // difference measured at login.
        assertEquals(TimeUtils.getSendYMDHM(today("18:45")), sc[2]);
        // At +6 hours, 18:45 falls on the server's next day, so each marked day moves one place on
        // and YYYYYYN becomes NYYYYYY. At -6 hours the mask is unchanged.
        assertEquals(serverMask, sc[3]);
        assertEquals("1", sc[4]);
        assertEquals(main.getString(R.string.situation_get_up), sc[5]);
        tabs.getChildAt(1).performClick();
        waitFor(() -> list(R.id.my_situation_timing_rv).getChildCount() == 1);
        View row = list(R.id.my_situation_timing_rv).getChildAt(0);
        // The list still shows the local time and the local mask.
        assertEquals(main.getString(R.string.afternoon) + " 6:45", text(row, R.id.situation_item1_time));
        assertEquals("YYYYYYN", days(row));
    }

    @Test
    public void runManualSituationAppliesItsLightState() {
        seedUser();
        // Strength starts at 3, unlike the situation's 08, so the wait below passes only once the
        // run reaches the light.
        light.strength = 3;
        server.addSituation(user, "Reading", lightMember("0001", "04", "08", "05", "read"));
        openMySituations();
        waitFor(() -> list(R.id.my_situation_manual_rv).getChildCount() == 1);
        list(R.id.my_situation_manual_rv).getChildAt(0).findViewById(R.id.situation_item2_operate).performClick();
        // Strength, ct and mode come from the member's "08", "05" and "04".
        waitFor(() -> light.strength == 8);
        assertEquals(5, light.ct);
        assertEquals("04", light.mode);
    }

    @Test
    public void switchTimedScheduleOffAndOn() {
        seedUser();
        String wake = server.addSituation(user, "Wake", lightMember("0001", "04", "10", "07", "all"));
        server.addSchedule(user, wake, today("07:05"), "NYNYNYN", "1");
        openMySituations();
        waitFor(() -> list(R.id.my_situation_timing_rv).getChildCount() == 1);
        list(R.id.my_situation_timing_rv).getChildAt(0).findViewById(R.id.situation_item1_on_off).performClick();
        // Switching off a state-1 schedule stores "3"; the wait also needs the row redrawn as off.
        waitFor(() -> "3".equals(server.schedules(user).get(0)[4])
                && !list(R.id.my_situation_timing_rv).getChildAt(0).findViewById(R.id.situation_item1_on_off).isSelected());
        list(R.id.my_situation_timing_rv).getChildAt(0).findViewById(R.id.situation_item1_on_off).performClick();
        // Switching it back on stores "4", not the original "1"; both states show as on.
        waitFor(() -> "4".equals(server.schedules(user).get(0)[4])
                && list(R.id.my_situation_timing_rv).getChildAt(0).findViewById(R.id.situation_item1_on_off).isSelected());
        String[] sc = server.schedules(user).get(0);
        // Toggling changes only the state; the time, mask and name stay as seeded.
        assertEquals(today("07:05"), sc[2]);
        assertEquals("NYNYNYN", sc[3]);
        assertEquals("Wake", sc[5]);
    }

    @Test
    public void deleteTimedThenManualSituation() {
        seedUser();
        server.addSituation(user, "Reading", lightMember("0001", "04", "08", "05", "read"));
        String wake = server.addSituation(user, "Wake", lightMember("0001", "04", "10", "07", "all"));
        server.addSchedule(user, wake, today("07:05"), "NYNYNYN", "1");
        openMySituations();
        waitFor(() -> list(R.id.my_situation_timing_rv).getChildCount() == 1 && list(R.id.my_situation_manual_rv).getChildCount() == 1);
        // A condition that is never true turns runUntil into a plain 600 ms wait.
        host.runUntil(() -> false, 600); // the tab's own refresh (sent 200 and 400 ms after it resumes) is answered before the edits
        tab.findViewById(R.id.header_edit).performClick();
        // In edit mode each row shows a delete button. Deleting the timed situation also removes
        // its schedule.
        list(R.id.my_situation_timing_rv).getChildAt(0).findViewById(R.id.situation_item1_del).performClick();
        // An emptied list is hidden with GONE.
        waitFor(() -> server.situations(user).size() == 1 && list(R.id.my_situation_timing_rv).getVisibility() == View.GONE);
        assertTrue(server.schedules(user).isEmpty());
        assertEquals("Reading", server.situations(user).get(0)[1]);
        list(R.id.my_situation_manual_rv).getChildAt(0).findViewById(R.id.situation_item2_del).performClick();
        waitFor(() -> server.situations(user).isEmpty() && list(R.id.my_situation_manual_rv).getVisibility() == View.GONE);
    }

    @Test
    public void editTimedSituationKeepsItsAfternoonTime() {
        seedUser();
        // Seeded with the reading member, so the editor's light row can show as selected.
        String lunch = server.addSituation(user, "Lunch", readingMember("0001"));
        server.addSchedule(user, lunch, today("12:30"), "YNNNNNY", "1");
        openMySituations();
        waitFor(() -> list(R.id.my_situation_timing_rv).getChildCount() == 1);
        tab.findViewById(R.id.header_edit).performClick();
        list(R.id.my_situation_timing_rv).getChildAt(0).performClick();
        SituationMTimeAct time = host.runUntilFront(SituationMTimeAct.class, 5000);
        // For 12:30 the forenoon/afternoon wheel must sit on item 1, because noon counts as
        // afternoon.
        assertEquals(1, ((WheelView) time.findViewById(R.id.situation_choose_scheduler_fore_after)).getCurrentItem());
        time.findViewById(R.id.situation_choose_scheduler_name).performClick();
        enterName("Brunch");
        time.findViewById(R.id.situation_choose_scheduler_repeat).performClick();
        SituationMRepeatAct repeat = host.runUntilFront(SituationMRepeatAct.class, 5000);
        RecyclerView days = repeat.findViewById(R.id.situation_repeat_rv);
        waitFor(() -> days.getChildCount() == 7);
        // Row 1 is Monday, which turns YNNNNNY into YYNNNNY.
        days.getChildAt(1).findViewById(R.id.checked_room).performClick();
        repeat.onBackPressed();
        returnResult(repeat, time);
        time.findViewById(R.id.header_complete).performClick();
        SituationMEditAct edit = host.runUntilFront(SituationMEditAct.class, 5000);
        RecyclerView lights = edit.findViewById(R.id.act_situation_choose_my_light);
        // Waits until the light loaded from the situation shows as selected; the saved record is
        // then checked to be unchanged.
        waitFor(() -> lights.getChildCount() == 1 && lights.getChildAt(0).findViewById(R.id.layout_situation_icg_icg_choose_iv).isSelected());
        edit.findViewById(R.id.header_complete).performClick();
        returnResult(edit, time);
        assertTrue(time.isFinishing());

        String[] saved = server.situations(user).get(0);
        assertEquals("Brunch", saved[1]);
        assertEquals(readingMember("0001"), saved[2]);
        String[] sc = server.schedules(user).get(0);
        assertEquals(TimeUtils.getSendYMDHM(today("12:30")), sc[2]); // the clocks' difference counts in whole minutes
        // Monday is added while Saturday and Sunday are kept.
        assertEquals("YYNNNNY", sc[3]);
        assertEquals("Brunch", sc[5]);
    }

    @Test
    public void screensNothingReachesOpenWithTheExtrasTheyRead() {
        seedUser();
        // Adds one light of each type the loop below opens a screen for: DL-3S and DL-3X.
        server.addLight(user, "C8934612AB02", "DL-3S", "1.0", "home", "wifipw");
        server.addLight(user, "C8934612AB03", "DL-3X", "1.0", "home", "wifipw");
        String id = server.addSituation(user, "Reading", readingMember("0001"));
        openMySituations();
        waitFor(() -> list(R.id.my_situation_manual_rv).getChildCount() == 1);
        int opened = 0;
        for (ICGData icg : DBICGManager.newInstance(DBManager.getInstance(Host.app())).getICGData(user.uid)) {
            // Only DL-3X and DL-3S rows open a screen; seedUser's DL-1A row is skipped by the
            // continue.
            boolean lamp = icg.getLighttype().contains("DL-3X");
            if (!lamp && !icg.getLighttype().contains("DL-3S")) continue;
            Activity a = host.start(new Intent(Host.app(), lamp ? SituationLampICGAct.class : SituationThreePatelsAct.class).putExtra("ob", icg));
            // Each screen, given the light as its "ob" extra, must send a frame with the light's
            // address: 5095 for the lamp screen, 5091 for the three-panel one.
            waitFor(() -> server.received().contains((lamp ? "5095 " : "5091 ") + icg.getICG_Address()));
            assertTrue(!a.isFinishing());
            opened++;
        }
        assertEquals(2, opened);
        // Builds a manual bean with the stored id and one empty string, wrapped with no schedule
        // for the choose screen.
        SManualBean manual = new SManualBean("Reading", new String[]{""}, id);
        SituationMModeChooseAct choose = host.start(new Intent(Host.app(), SituationMModeChooseAct.class)
                .putExtra("ob", new STimeManualBean(manual, null)));
        // Choosing timing mode must pass "mode" true to the time screen, which then shows the hour
        // wheel.
        choose.findViewById(R.id.timing_mode).performClick();
        choose.findViewById(R.id.txt_sure).performClick();
        SituationMTimeAct time = host.runUntilFront(SituationMTimeAct.class, 5000);
        assertTrue(time.getIntent().getBooleanExtra("mode", false));
        assertEquals(View.VISIBLE, time.findViewById(R.id.situation_choose_scheduler_hour).getVisibility());
    }

    /** A server frame as the socket hands it to the parsers, built by the app's own frame builder. */
    static byte[] frame(String cid, String value) {
        // Encodes the CID as ASCII and the value as UTF-8, and lets C2SProtocol wrap them into a
        // frame.
        return C2SProtocol.getByteWithText(cid.getBytes(StandardCharsets.US_ASCII), value.getBytes(StandardCharsets.UTF_8), new byte[4]);
    }

    @Test
    public void situationAndScheduleRecordsParseAsTheListReadsThem() {
        // An appliance member with an empty field between the "$" signs, delay 0005, code a1b2c3d4
        // and name Telly.
        String ir = MAC + "$$0005a1b2c3d4&" + ParseUtils.convertStringToASCII("Telly");
        String lamp = lightMember("0002", "04", "10", "07", "all");
        List<SituationItemData> items = SituationParse.situations(frame("5056",
                ParseUtils.convertStringToASCII("Mix") + "#1001#" + ir + "#" + lamp + "|lonely"));
        // Records are split by "|" and fields by "#". "lonely" has no fields and is dropped,
        // leaving one situation.
        assertEquals(1, items.size());
        assertEquals("Mix", items.get(0).getSituationName());
        assertEquals("1001", items.get(0).getSituationId());
        List<SituationInfoData> members = items.get(0).getItemICGOrEquipmentList();
        S_ICG_Light_Bean l = members.get(0).getIcg_light_bean();
        // Members come back light first, even though the record lists the appliance first. The
        // light's 0002 reads as 2, and its light name is ABCD, the last four characters of the
        // MAC.
        assertEquals("2|04|10|07|000000000|all|ABCD", String.join("|", l.getDelay_time(), l.getMode(), l.getStrength_scale(),
                l.getCt_scale(), l.getR() + l.getG() + l.getB(), l.getName(), l.getLight_name()));
        S_Equipment_Bean e = members.get(1).getEquipment_bean();
        // The appliance's stored 0005 reads back as 3, which is 5 minus the light's 2.
        assertEquals("3|a1b2c3d4|Telly|" + MAC, String.join("|", e.getDelay_time(), e.getBc_code(), e.getName(), e.getMac_address()));

        Map<String, SchedulerData> schedules = SchedulerParse.schedulerS(frame("5066",
                "2001#1001#2026121707:05#NYNYNYN#3#" + ParseUtils.convertStringToASCII("Mix") + "|2002#1002#short|Y"));
        // "2002#1002#short" has too few fields and "Y" has none, so only one schedule is kept,
        // keyed by its situation id 1001.
        assertEquals(1, schedules.size());
        SchedulerData d = schedules.get("1001");
        assertEquals("2001|2026121707:05|NYNYNYN|3|Mix", String.join("|", d.getSchedule_id(), d.getStart_time(), d.getPeriod_flag(), d.getState(), d.getName()));
        // A frame holding only "Y" yields an empty map.
        assertTrue(SchedulerParse.schedulerS(frame("5066", "Y")).isEmpty());
    }

    private static String days(View row) {
        // The ids are in Sunday-first order, the same order as the masks on the server.
        int[] ids = {R.id.situation_item1_sun, R.id.situation_item1_mon, R.id.situation_item1_tue, R.id.situation_item1_wen,
                R.id.situation_item1_thu, R.id.situation_item1_fri, R.id.situation_item1_sat};
        StringBuilder b = new StringBuilder();
        // Writes Y for a selected mark and N otherwise.
        for (int id : ids) b.append(row.findViewById(id).isSelected() ? 'Y' : 'N');
        return b.toString();
    }
}
