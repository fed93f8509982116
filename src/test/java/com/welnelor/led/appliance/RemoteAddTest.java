package com.welnelor.led.appliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welnelor.led.R;
import com.welnelor.led.ui.project.householder.ChooseControllerAct;
import com.welnelor.led.ui.project.householder.control.ControlCustomAct;
import com.welnelor.led.ui.project.householder.control.ControlTVAct;
import com.welnelor.led.ui.project.householder.learn.InfraredLearnAct;
import com.welnelor.led.ui.project.main.MainAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.StandInServer;

/** Adding a TV or a custom remote through a light, and learning a key of the custom remote. */
public class RemoteAddTest extends ApplianceJobTest {

    @Test
    public void addTvRefusesAnOfflineLightThenStoresAndUploadsTheCodes() {
        String offMac = "c89346a1b2c4";
        server.addLight(user, offMac, "DL-38W", "1.0", "home", "wifipass").online = false;
        MainAct main = signIn();
        ChooseControllerAct choose = addAppliance(main, 0);
        tap(choose, R.id.choose_controller_rv, lightRow(choose, offMac));
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(front(ControlTVAct.class, 500));

        tap(choose, R.id.choose_controller_rv, lightRow(choose, MAC));
        assertNotNull(front(ControlTVAct.class, 5000));
        assertTrue(run(() -> server.appliances(user).size() == 1, 3000));
        StandInServer.Appliance tv = server.appliances(user).get(0);
        assertEquals("TV", tv.type);
        assertEquals(MAC, tv.mac);
        assertEquals(24, tv.keys.size());
    }

    @Test
    public void customRemoteLearnsAnUnlearnedKeyThenSendsItsCode() {
        MainAct main = signIn();
        ChooseControllerAct choose = addAppliance(main, 2);
        tap(choose, R.id.choose_controller_rv, 0);
        ControlCustomAct custom = front(ControlCustomAct.class, 5000);
        custom.findViewById(R.id.control_custom_btn1).performClick();
        InfraredLearnAct learn = front(InfraredLearnAct.class, 5000);
        assertNotNull(learn);
        assertTrue(run(learn::isFinishing, 5000));
        shadowOf(custom).receiveResult(learn.getIntent(), shadowOf(learn).getResultCode(), shadowOf(learn).getResultIntent());

        custom.findViewById(R.id.control_custom_btn1).performClick();
        assertTrue(run(() -> !sent("5015").isEmpty(), 3000));
        String code = sent("5015").get(0).substring(MAC.length() + 1);
        assertEquals(16, code.length());
        custom.findViewById(R.id.header_back).performClick();
        assertTrue(run(() -> {
            for (Map<String, String> k : server.appliances(user).get(0).keys) if (code.equals(k.get("code"))) return true;
            return false;
        }, 3000));
    }
}
