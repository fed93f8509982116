/*
 * Drives the appliance tab through the app's screens and checks each effect in three places: the
 * views, the command payloads the app sent (read through sent with a command id) and the appliance
 * rows stored on the phone for PersonInfo.UID. Each test seeds appliances on the server before
 * signIn, so the first sync brings them into the list, and rows waits for the expected row count
 * before the test touches any row. When a screen returns a result to the one below it, the test
 * delivers that result by hand through shadowOf(...).receiveResult before it checks the lower
 * screen.
 */
package com.welnelor.led.appliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.view.View;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.Host;
import com.welnelor.led.ui.project.householder.learn.InfraredLearnAct;
import com.welnelor.led.ui.project.householder.control.ControlTVAct;
import com.welnelor.led.ui.project.householder.setting.InfraredSettingAct;
import com.welnelor.led.ui.project.main.MainAct;

import android.support.v7.app.AlertDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandInServer;

/** The appliance tab: the synced list, the row's power icon, and deleting an appliance from its settings. */
public class ApplianceListTest extends ApplianceJobTest {

    /**
     * Scans all of the current user's stored appliances for the controller id and returns the
     * first match's status, or null when no row has that id, which is how a deleted appliance
     * shows.
     */
    private String status(String controllerId) {
        for (HouseHolderData h : DBHouseHoldManager.newInstance(DBManager.getInstance(Host.app())).queryAllHouseHolde(PersonInfo.UID)) {
            if (h.getControllerId().equals(controllerId)) return h.getStatus();
        }
        return null;
    }

    @Test
    public void listShowsTheUsersAppliancesAndThePowerIconSendsTheCode() {
        // Both appliances sit on the same light MAC, and the list shows them in the order they
        // were added, so row 0 is Den TV.
        server.addAppliance(user, "TV", "tv77", MAC, "Den TV", "");
        server.addAppliance(user, "Airconditioner", "ac9", MAC, "Cool", "g-1");
        MainAct main = signIn();
        List<View> rows = rows(main, R.id.fragment_householder_rv, 2);
        assertEquals(2, rows.size());
        assertEquals("Den TV", ((TextView) rows.get(0).findViewById(R.id.householder_item_tv)).getText().toString());
        assertEquals("Cool", ((TextView) rows.get(1).findViewById(R.id.householder_item_tv)).getText().toString());

        rows.get(0).findViewById(R.id.householder_item_iv1).performClick();
        // run polls until the condition holds or the timeout ends and returns whether it held, so
        // this fails if no 5015 frame went out within three seconds.
        assertTrue(run(() -> !sent("5015").isEmpty(), 3000));
        // The 5015 payload is the light's MAC, a bar, then the code the server made for key 1 of
        // tv77, so the power icon sends key 1.
        assertEquals(MAC + "|" + StandInServer.irCode("tv77", 1), sent("5015").get(0));
        // The phone also records the appliance as switched on, with status "1".
        assertEquals("1", status("tv77"));
    }

    @Test
    public void deleteInSettingsRemovesTheApplianceOnServerAndPhone() {
        server.addAppliance(user, "TV", "tv77", MAC, "Den TV", "");
        MainAct main = signIn();
        // Tapping the row opens the TV control screen, and its header setting button leads to the
        // settings screen.
        rows(main, R.id.fragment_householder_rv, 1).get(0).performClick();
        ControlTVAct tv = front(ControlTVAct.class, 3000);
        assertNotNull(tv);
        tv.findViewById(R.id.header_setting).performClick();
        InfraredSettingAct setting = front(InfraredSettingAct.class, 3000);
        setting.findViewById(R.id.infrared_del).performClick();
        // Waits for the settings screen to finish, then checks both sides: the server has no
        // appliances left, and status returns null because no phone row remains.
        assertTrue(run(setting::isFinishing, 3000));
        assertTrue(server.appliances(user).isEmpty());
        assertEquals(null, status("tv77"));
        // The settings screen's result is passed back to the TV screen by hand, and on it the TV
        // screen finishes as well.
        shadowOf(tv).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertTrue(tv.isFinishing());
    }

    /**
     * Same lookup as status, but returns the whole stored row so the name and light MAC can be
     * checked.
     */
    private HouseHolderData stored(String controllerId) {
        for (HouseHolderData h : DBHouseHoldManager.newInstance(DBManager.getInstance(Host.app())).queryAllHouseHolde(PersonInfo.UID)) {
            if (h.getControllerId().equals(controllerId)) return h;
        }
        return null;
    }

    @Test
    public void tvOpensFromTheListAndItsNumberBoardSendsTheKeysCode() {
        server.addAppliance(user, "TV", "tv77", MAC, "Den TV", "");
        MainAct main = signIn();
        rows(main, R.id.fragment_householder_rv, 1).get(0).performClick();
        ControlTVAct tv = front(ControlTVAct.class, 3000);
        // The channel button reveals the number board, body1, and the wait covers a visibility
        // change that may land after the click.
        tv.findViewById(R.id.control_tv_channel).performClick();
        assertTrue(run(() -> tv.findViewById(R.id.control_tv_body1).getVisibility() == View.VISIBLE, 3000));
        tv.findViewById(R.id.control_tv_num1).performClick();
        assertTrue(run(() -> !sent("5015").isEmpty(), 3000));
        // Number key 1 sends the code the server made for key index 6 of tv77, not index 1.
        assertEquals(MAC + "|" + StandInServer.irCode("tv77", 6), sent("5015").get(0));
    }

    @Test
    public void renameAndNewLightSurviveTheNextSyncAndKeysLearnThroughTheNewLight() {
        // A second light of the same user; the TV is moved onto it later in the test.
        String otherMac = "c89346a1b2c4";
        server.addLight(user, otherMac, "DL-38W", "1.0", "home", "wifipass");
        server.addAppliance(user, "TV", "tv77", MAC, "Den TV", "");
        MainAct main = signIn();
        rows(main, R.id.fragment_householder_rv, 1).get(0).performClick();
        ControlTVAct tv = front(ControlTVAct.class, 3000);
        tv.findViewById(R.id.header_setting).performClick();
        InfraredSettingAct setting = front(InfraredSettingAct.class, 3000);
        setting.findViewById(R.id.infrared_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText("Lounge TV");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This only waits for the new name to show and is not asserted; the next line checks that
        // the name reached the stored row.
        run(() -> ((TextView) setting.findViewById(R.id.infrared_name)).getText().toString().equals("Lounge TV"), 2000);
        assertEquals("Lounge TV", stored("tv77").getName());
        setting.findViewById(R.id.header_back).performClick();
        // Delivers the settings screen's result to the TV screen, as the system would when
        // settings closes.
        shadowOf(tv).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        // changeLight moves the TV onto the second light; the stored row's light MAC follows, and
        // the server keeps the new name.
        changeLight(tv, otherMac);
        assertEquals(otherMac, stored("tv77").getLightmac());
        assertEquals("Lounge TV", server.appliances(user).get(0).name);
        // A long press on a key opens the learn screen, and the 5029 learn request must carry the
        // new light's MAC while the learn screen finishes by itself.
        tv.findViewById(R.id.control_tv_on_off).performLongClick();
        InfraredLearnAct learn = front(InfraredLearnAct.class, 5000);
        assertNotNull(learn);
        assertTrue(run(() -> sent("5029").contains(otherMac) && learn.isFinishing(), 5000));

        tv.findViewById(R.id.header_back).performClick();
        assertTrue(run(tv::isFinishing, 3000));
        Instrumentation instr = InstrumentationRegistry.getInstrumentation();
        instr.callActivityOnPause(main);
        instr.callActivityOnResume(main); // the return to the list syncs the appliances
        // run returns true as soon as the stored name differs from "Lounge TV"; asserting false
        // means the rename held for the full three seconds after the resume's sync.
        assertFalse(run(() -> !"Lounge TV".equals(stored("tv77").getName()), 3000));
        // Both the list row and the server also keep the new name.
        assertEquals("Lounge TV", ((TextView) rows(main, R.id.fragment_householder_rv, 1).get(0).findViewById(R.id.householder_item_tv)).getText().toString());
        assertEquals("Lounge TV", server.appliances(user).get(0).name);
    }
}
