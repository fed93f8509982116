/*
 * Runs the air conditioner jobs on top of the shared appliance sign-in. It covers matching by a
 * learned remote frame, matching by brand, and opening an appliance that is already on the server,
 * then pressing control buttons. Each test checks the frames the app sent, read back by command
 * through sent, and the status string the local database holds after the control screen is left.
 * The server's code sets decide which candidates the match screens show, and StandInServer.irCode
 * gives the expected code for a set and an index.
 */
package com.welnelor.led.appliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welnelor.led.Host;
import com.welnelor.led.R;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.ui.project.householder.ChooseAirControllerAct;
import com.welnelor.led.ui.project.householder.ChooseControllerAct;
import com.welnelor.led.ui.project.householder.control.ControlAirConditionAct;
import com.welnelor.led.ui.project.householder.learn.AirControlInfraredLearnAct;
import com.welnelor.led.ui.project.householder.learn.AirInfraredBrandAct;
import com.welnelor.led.ui.project.householder.learn.AirInfraredLearnAct;
import com.welnelor.led.ui.project.main.MainAct;

import org.junit.Test;

import standin.StandInServer;

/** Matching an air conditioner (by learning one frame, or by brand) and controlling it. */
public class AirConditionerTest extends ApplianceJobTest {

    /**
     * Signs in, picks the air-conditioner row (1) of the appliance type list and taps the first
     * light, leaving the auto/manual match dialog for the caller.
     */
    private ChooseControllerAct chooseLight() {
        MainAct main = signIn();
        ChooseControllerAct choose = addAppliance(main, 1);
        tap(choose, R.id.choose_controller_rv, 0);
        return choose;
    }

    /**
     * The value of the newest 5017 frame. With none sent the index is -1 and get throws, so
     * callers wait for a frame first.
     */
    private String lastAirCode() {
        return sent("5017").get(sent("5017").size() - 1);
    }

    @Test
    public void autoMatchLearnsPicksStoresAndControlsByCodeIndex() {
        // A single code set for the learned frame to match, so the candidate list has exactly one
        // row.
        server.addAcCodeSet("Gree", "G", "GreeA1", "ac501");
        chooseLight();
        clickInDialog(Host.app().getString(R.string.auto_match));
        ChooseAirControllerAct pick = front(ChooseAirControllerAct.class, 8000);
        assertNotNull(pick);
        rows(pick, R.id.air_choose_control_rv, 1).get(0).performClick();
        ControlAirConditionAct ac = front(ControlAirConditionAct.class, 5000);
        assertNotNull(ac);
        // Choosing the candidate saves the appliance on the server with that set's cid.
        assertTrue(run(() -> server.appliances(user).size() == 1, 3000));
        assertEquals("ac501", server.appliances(user).get(0).cid);

        // Four clicks but only three frames, because minus at the lowest temperature sends
        // nothing.
        ac.findViewById(R.id.control_air_minus_btn).performClick();    // already 16: nothing sent
        ac.findViewById(R.id.control_air_snow_btn).performClick();     // mode 1
        ac.findViewById(R.id.control_air_wind2_btn).performClick();    // fan 3
        ac.findViewById(R.id.control_air_plus_btn).performClick();     // 17 degrees
        assertTrue(run(() -> sent("5017").size() == 3, 3000));
        // The last frame carries the light's MAC and the code of set ac501 at index 60+4+3+1,
        // which is 68, after the three changes.
        assertEquals(MAC + "|" + StandInServer.irCode("ac501", 60 + 4 + 3 + 1), lastAirCode());
        // Power off then sends index 0.
        ac.findViewById(R.id.control_air_on_off_btn).performClick();
        assertTrue(run(() -> sent("5017").size() == 4, 3000));
        assertEquals(MAC + "|" + StandInServer.irCode("ac501", 0), lastAirCode());

        // Leaving saves the status locally; after power off it reads 0|17|1|3, keeping the 17, 1
        // and 3 just set.
        ac.onBackPressed();
        HouseHolderData stored = DBHouseHoldManager.newInstance(DBManager.getInstance(Host.app())).queryAllHouseHolde(PersonInfo.UID).get(0);
        assertEquals("0|17|1|3", stored.getStatus());
    }

    @Test
    public void noCandidateOffersRelearnAndCancelStopsLearning() {
        // No code set is added, so the match finds no candidate and the relearn button is shown.
        chooseLight();
        clickInDialog(Host.app().getString(R.string.auto_match));
        ChooseAirControllerAct pick = front(ChooseAirControllerAct.class, 8000);
        assertNotNull(pick);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.air_choose_control_relearn).getVisibility());
        pick.findViewById(R.id.air_choose_control_relearn).performClick();
        // Relearning sends a second 5027 frame and reopens the learn screen with again set to
        // true; that screen then returns to the candidate list.
        assertTrue(run(() -> sent("5027").size() == 2, 3000));
        assertTrue(front(AirInfraredLearnAct.class, 3000).getIntent().getBooleanExtra("again", false));
        pick = front(ChooseAirControllerAct.class, 8000);
        assertNotNull(pick);
        // Cancel sends a 5051 frame containing the light's MAC and closes the list.
        pick.findViewById(R.id.air_choose_control_cancel).performClick();
        assertTrue(run(() -> sent("5051").contains(MAC), 3000));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void manualMatchTestsACandidateAndTheSavedOneCanBeControlled() {
        // Two Gree sets are added, so the brand Gree offers candidates to test.
        server.addAcCodeSet("Gree", "G", "GreeA1", "ac501");
        server.addAcCodeSet("Gree", "G", "GreeB2", "ac502");
        chooseLight();
        clickInDialog(Host.app().getString(R.string.manual_match));
        AirInfraredBrandAct brands = front(AirInfraredBrandAct.class, 3000);
        assertTrue(run(() -> text(brands.getWindow().getDecorView(), "Gree") != null, 3000));
        text(brands.getWindow().getDecorView(), "Gree").performClick();
        AirControlInfraredLearnAct matcher = front(AirControlInfraredLearnAct.class, 3000);
        // Testing the first candidate sends a 5019 frame made of the MAC, the cid and 0001.
        rows(matcher, R.id.air_infrared_matcher_rv, 1).get(0).findViewById(R.id.matcher_content1).performClick();
        assertTrue(run(() -> !sent("5019").isEmpty(), 3000));
        assertEquals(MAC + "|ac501|0001", sent("5019").get(0));

        // Confirming opens the control screen for the tested candidate, ac501.
        matcher.findViewById(R.id.air_infrared_matcher_sure).performClick();
        ControlAirConditionAct ac = front(ControlAirConditionAct.class, 5000);
        assertNotNull(ac);
        // The condition never holds, so this waits the full second, and a late finish of the
        // control screen would show up on the next line.
        run(() -> false, 1000);
        assertFalse(ac.isFinishing());
        ac.findViewById(R.id.control_air_plus_btn).performClick();
        assertTrue(run(() -> !sent("5017").isEmpty(), 3000));
        // Plus from the opening state sends index 5 of ac501.
        assertEquals(MAC + "|" + StandInServer.irCode("ac501", 5), lastAirCode());
    }

    @Test
    public void syncedAirConditionerFetchesItsCodesWhenOpenedAndSavesItsStatus() {
        server.addAcCodeSet("Gree", "G", "GreeA1", "ac501");
        // The appliance exists on the server before sign-in, so it appears as the first row of the
        // appliance list.
        server.addAppliance(user, "Airconditioner", "ac501", MAC, "GreeA1", "g-1");
        MainAct main = signIn();
        rows(main, R.id.fragment_householder_rv, 1).get(0).performClick();
        ControlAirConditionAct ac = front(ControlAirConditionAct.class, 3000);
        // Opening the appliance must fetch its set's codes into the local database before a button
        // can send one.
        assertTrue(run(() -> !DBEQManager.newInstance(DBManager.getInstance(Host.app())).queryBCCode("ac501", 1).isEmpty(), 3000));
        ac.findViewById(R.id.control_air_on_off_btn).performClick();
        assertTrue(run(() -> !sent("5017").isEmpty(), 3000));
        // Power from the opening state sends index 1, and the screen stays open.
        assertEquals(MAC + "|" + StandInServer.irCode("ac501", 1), lastAirCode());
        assertFalse(ac.isFinishing());
        // Leaving through the header's back button saves the status 1|16|0|0.
        ac.findViewById(R.id.header_back).performClick();
        HouseHolderData stored = DBHouseHoldManager.newInstance(DBManager.getInstance(Host.app())).queryAllHouseHolde(PersonInfo.UID).get(0);
        assertEquals("1|16|0|0", stored.getStatus());
    }
}
