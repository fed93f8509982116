/*
 * Adds remotes through the controller picker and checks what reaches the server and the phone.
 * addAppliance opens the picker for an appliance type given by index: 0 leads to the TV screen and
 * 2 to the custom remote. tap or press then picks a light row located by MAC. Key learning runs
 * through InfraredLearnAct, whose result the tests hand back to the remote screen by hand. After
 * pressing the remote screen's back button, the tests wait for the keys to show on the server.
 */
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

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.StandInServer;

/** Adding a TV or a custom remote through a light, and learning a key of the custom remote. */
public class RemoteAddTest extends ApplianceJobTest {

    @Test
    public void addTvRefusesAnOfflineLightAndACancelledTapThenStoresAndUploadsTheCodes() {
        String offMac = "c89346a1b2c4";
        // addLight returns the server's light record, so online can be cleared in place; picking
        // this light must give a toast and no TV screen.
        server.addLight(user, offMac, "DL-38W", "1.0", "home", "wifipass").online = false;
        MainAct main = signIn();
        ChooseControllerAct choose = addAppliance(main, 0);
        tap(choose, R.id.choose_controller_rv, lightRow(choose, offMac));
        assertNotNull(ShadowToast.getLatestToast());
        // front returns null here because no TV screen comes up within the short timeout.
        assertNull(front(ControlTVAct.class, 500));

        // cancel before the id reply comes
        press(choose, R.id.choose_controller_rv, lightRow(choose, MAC));
        choose.findViewById(R.id.choose_controller_cancel_btn).performClick();
        // Two seconds after the cancel there is still no TV screen and the server holds no
        // appliance, so the pending add is dropped.
        assertNull(front(ControlTVAct.class, 2000));
        assertTrue(server.appliances(user).isEmpty());

        // A new picker is opened because the cancelled one has closed.
        choose = addAppliance(main, 0);
        tap(choose, R.id.choose_controller_rv, lightRow(choose, MAC));
        assertNotNull(front(ControlTVAct.class, 5000));
        assertTrue(run(() -> server.appliances(user).size() == 1, 3000));
        StandInServer.Appliance tv = server.appliances(user).get(0);
        assertEquals("TV", tv.type);
        assertEquals(MAC, tv.mac);
        // The uploaded TV has type "TV", the chosen light's MAC and 24 keys.
        assertEquals(24, tv.keys.size());
    }

    /** The stand-in's 5030 code bytes after "<mac>Y", as hex in their order (made from the mac and the frame count). */
    private String learnedCode(String mac) {
        // n is the position of the first "5029 <mac>" entry in the server's received log plus one,
        // so it is 0 when none was received. Byte i is the MAC character at i mod length, times 7,
        // plus n times 31, plus i, keeping the low 8 bits. Example: 'c' (99) at i 0 with n 3 gives
        // 693 + 93 = 786, whose low byte 18 prints as "12".
        int n = server.received().indexOf("5029 " + mac) + 1;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) b.append(String.format("%02x", (byte) (mac.charAt(i % mac.length()) * 7 + n * 31 + i) & 0xff));
        return b.toString();
    }

    @Test
    public void learnScreenTakesOnlyItsOwnLightsResult() {
        String otherMac = "c89346a1b2c4";
        server.addLight(user, otherMac, "DL-38W", "1.0", "home", "wifipass");
        // With this set to -1, the test delivers learn results itself through pushLearnResult.
        server.learnDelayMillis = -1;
        MainAct main = signIn();
        ChooseControllerAct choose = addAppliance(main, 2);
        tap(choose, R.id.choose_controller_rv, lightRow(choose, MAC));
        ControlCustomAct custom = front(ControlCustomAct.class, 5000);
        custom.findViewById(R.id.control_custom_on).performClick();
        assertNotNull(front(InfraredLearnAct.class, 5000));
        // A result pushed for the other light must be ignored, so after half a second no 5029 has
        // been sent.
        server.pushLearnResult(otherMac, true);
        // Only runs the app for 500 ms, because the condition is never true.
        run(() -> false, 500);
        assertTrue(sent("5029").isEmpty());
        server.pushLearnResult(MAC, true);
        // The result for the remote's own light does lead to a 5029 carrying that MAC.
        assertTrue(run(() -> sent("5029").contains(MAC), 3000));
    }

    @Test
    public void customRemoteLearnsAnUnlearnedKeyThroughItsNewLightThenSendsItsCode() {
        String otherMac = "c89346a1b2c4";
        server.addLight(user, otherMac, "DL-38W", "1.0", "home", "wifipass");
        MainAct main = signIn();
        ChooseControllerAct choose = addAppliance(main, 2);
        tap(choose, R.id.choose_controller_rv, lightRow(choose, MAC));
        ControlCustomAct custom = front(ControlCustomAct.class, 5000);
        // Moves the custom remote to the second light before any key is learned, so both learning
        // and sending must use otherMac.
        changeLight(custom, otherMac);
        custom.findViewById(R.id.control_custom_btn1).performClick();
        InfraredLearnAct learn = front(InfraredLearnAct.class, 5000);
        assertNotNull(learn);
        assertTrue(run(learn::isFinishing, 5000));
        // Hands the learn screen's result back so the custom remote keeps the learned code for
        // btn1.
        shadowOf(custom).receiveResult(learn.getIntent(), shadowOf(learn).getResultCode(), shadowOf(learn).getResultIntent());

        // A second press on the now-learned key sends its code instead of opening the learn
        // screen.
        custom.findViewById(R.id.control_custom_btn1).performClick();
        assertTrue(run(() -> !sent("5015").isEmpty(), 3000));
        assertTrue(sent("5015").get(0).startsWith(otherMac + "|"));
        String code = sent("5015").get(0).substring(otherMac.length() + 1);
        // The sent code must equal the bytes that learnedCode derives for otherMac.
        assertEquals(learnedCode(otherMac), code);
        custom.findViewById(R.id.header_back).performClick();
        // Polls the first appliance's keys for one whose "code" matches, and on failure the
        // assertion message prints all the keys.
        boolean uploaded = run(() -> {
            for (Map<String, String> k : server.appliances(user).get(0).keys) if (code.equals(k.get("code"))) return true;
            return false;
        }, 3000);
        assertTrue(server.appliances(user).get(0).keys.toString(), uploaded);
    }

    @Test
    public void renamedCustomKeyIsUploadedAsItsButtonName() {
        MainAct main = signIn();
        ChooseControllerAct choose = addAppliance(main, 2);
        // Picks the first light row by its position.
        tap(choose, R.id.choose_controller_rv, 0);
        ControlCustomAct custom = front(ControlCustomAct.class, 5000);
        // The long press opens a menu; modify_key_name shows an input dialog, and sure confirms
        // it.
        custom.findViewById(R.id.control_custom_btn2).performLongClick();
        clickInDialog(custom.getString(R.string.modify_key_name));
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findEdit(input).setText("Fan");
        clickInDialog(custom.getString(R.string.sure));
        assertEquals("Fan", ((TextView) custom.findViewById(R.id.control_custom_btn2)).getText().toString());
        custom.findViewById(R.id.header_back).performClick();
        // btn2's new name must reach the server as the buttonName of key index 2.
        assertTrue(run(() -> "Fan".equals(server.appliances(user).get(0).keys.get(2).get("buttonName")), 3000));
    }
}
