package com.welnelor.led.appliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.equipment.HouseHolderData;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.Host;
import com.welnelor.led.ui.project.householder.control.ControlTVAct;
import com.welnelor.led.ui.project.householder.setting.InfraredSettingAct;
import com.welnelor.led.ui.project.main.MainAct;

import org.junit.Test;

import java.util.List;

import standin.StandInServer;

/** The appliance tab: the synced list, the row's power icon, and deleting an appliance from its settings. */
public class ApplianceListTest extends ApplianceJobTest {

    private String status(String controllerId) {
        for (HouseHolderData h : DBHouseHoldManager.newInstance(DBManager.getInstance(Host.app())).queryAllHouseHolde(PersonInfo.UID)) {
            if (h.getControllerId().equals(controllerId)) return h.getStatus();
        }
        return null;
    }

    @Test
    public void listShowsTheUsersAppliancesAndThePowerIconSendsTheCode() {
        server.addAppliance(user, "TV", "tv77", MAC, "Den TV", "");
        server.addAppliance(user, "Airconditioner", "ac9", MAC, "Cool", "g-1");
        MainAct main = signIn();
        List<View> rows = rows(main, R.id.fragment_householder_rv, 2);
        assertEquals(2, rows.size());
        assertEquals("Den TV", ((TextView) rows.get(0).findViewById(R.id.householder_item_tv)).getText().toString());
        assertEquals("Cool", ((TextView) rows.get(1).findViewById(R.id.householder_item_tv)).getText().toString());

        rows.get(0).findViewById(R.id.householder_item_iv1).performClick();
        assertTrue(run(() -> !sent("5015").isEmpty(), 3000));
        assertEquals(MAC + "|" + StandInServer.irCode("tv77", 1), sent("5015").get(0));
        assertEquals("1", status("tv77"));
    }

    @Test
    public void deleteInSettingsRemovesTheApplianceOnServerAndPhone() {
        server.addAppliance(user, "TV", "tv77", MAC, "Den TV", "");
        MainAct main = signIn();
        rows(main, R.id.fragment_householder_rv, 1).get(0).performClick();
        ControlTVAct tv = front(ControlTVAct.class, 3000);
        assertNotNull(tv);
        tv.findViewById(R.id.header_setting).performClick();
        InfraredSettingAct setting = front(InfraredSettingAct.class, 3000);
        setting.findViewById(R.id.infrared_del).performClick();
        assertTrue(run(setting::isFinishing, 3000));
        assertTrue(server.appliances(user).isEmpty());
        assertEquals(null, status("tv77"));
        shadowOf(tv).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertTrue(tv.isFinishing());
    }
}
