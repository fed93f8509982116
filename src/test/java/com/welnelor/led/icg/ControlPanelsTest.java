/*
 * Opens each light type's control panel with a long press on its tile in the list. It checks that
 * the panel reflects the state the server reports and that its controls change the server's light
 * record. The tests use the three lights seeded by LightListTest.loginWithLights: A, named Desk,
 * opens the standard panel, B opens the lamp panel, and C, seeded offline, opens the three-petal
 * panel. host.runUntil pumps the app until a condition holds or the timeout ends, and a never-true
 * condition is used only to give replies time to arrive.
 */
package com.welnelor.led.icg;

import static com.welnelor.led.icg.LightListTest.A;
import static com.welnelor.led.icg.LightListTest.B;
import static com.welnelor.led.icg.LightListTest.C;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.welnelor.led.Host;
import com.welnelor.led.JobTest;
import com.welnelor.led.R;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.ui.project.icg.control.ControlICGAct;
import com.welnelor.led.ui.project.icg.control.LampICGAct;
import com.welnelor.led.ui.project.icg.control.ThreePatelsAct;
import com.welnelor.led.ui.project.main.MainAct;

import org.junit.Test;

/** Long-press a tile: the panel for the light's type reads the light's state and drives it. */
public class ControlPanelsTest extends JobTest {

    /**
     * Holds the tile for 1200 ms, which these tests use as a long press, then waits up to five
     * seconds for the given panel to come to the front.
     */
    private <T extends Activity> T open(MainAct main, String name, Class<T> panel) {
        LightListTest.touch(host, main, LightListTest.tile(main, name), 1200);
        T act = host.runUntilFront(panel, 5000);
        assertNotNull(act);
        return act;
    }

    /** The colour temperature the app stored from the light's last reply. */
    private static int storedCt(String mac) {
        // Returns -1 when no stored light has that MAC, a value that no ct check accepts.
        for (ICGData d : DBICGManager.newInstance(DBManager.getInstance(Host.app())).getICGData(PersonInfo.UID)) {
            if (d.getICG_Address().equals(mac)) return d.getCtscale();
        }
        return -1;
    }

    @Test
    public void standardPanelSwitchesPicksPresetsAndKeepsADraggedPresetPair() {
        MainAct main = LightListTest.loginWithLights(host, server);
        // Strength 6 with ct 1 is the state the panel must show as the dinner preset once it reads
        // the light.
        server.light(A).strength = 6;
        server.light(A).ct = 1;
        ControlICGAct panel = open(main, "Desk", ControlICGAct.class);
        ImageView onOff = panel.findViewById(R.id.control_icg_on_off);
        ImageView dinner = panel.findViewById(R.id.dinner_img), all = panel.findViewById(R.id.all_light_img);
        assertTrue("5005 state read shows the dinner preset", host.runUntil(dinner::isSelected, 3000));

        // Each click must change the server's open flag and flip the button's selected state,
        // first off and then on again.
        onOff.performClick();
        assertTrue(host.runUntil(() -> !server.light(A).open && !onOff.isSelected(), 3000));
        onOff.performClick();
        assertTrue(host.runUntil(() -> server.light(A).open && onOff.isSelected(), 3000));

        panel.findViewById(R.id.reading_img).performClick();
        // The reading preset must set strength 10 and ct 10 both on the light and in the stored
        // row.
        assertTrue(host.runUntil(() -> server.light(A).strength == 10 && server.light(A).ct == 10 && storedCt(A) == 10, 3000));
        host.runUntil(() -> false, 200); // the light's reply reaches the panel before the drag

        // The user drags the colour temperature to the all-light pair (10, 7) and lets go.
        SeekBar ct = panel.findViewById(R.id.control_icg_ct);
        // Progress 3 is the bar position for ct 7. setProgress alone does not call
        // onStopTrackingTouch, so the release is sent by hand as a user letting go would.
        ct.setProgress(3);
        shadowOf(ct).getOnSeekBarChangeListener().onStopTrackingTouch(ct);
        assertEquals(3, ct.getProgress());
        // The dragged pair matches the all-light preset, so that preset becomes selected.
        assertTrue(all.isSelected());
        assertTrue(host.runUntil(() -> server.light(A).ct == 7 && storedCt(A) == 7, 3000));
        host.runUntil(() -> false, 200);
        // The bar still reads 3 after the light's reply, so the reply does not move the dragged
        // bar.
        assertEquals(3, ct.getProgress());
    }

    @Test
    public void lampPanelReadsItsStateAndColoursTheBottomThroughNativeHsv() {
        MainAct main = LightListTest.loginWithLights(host, server);
        // Seeds B's lamp state string in the server's record before the panel opens.
        server.light(B).lamp = B + "1" + "00" + "1005" + "02" + "0120";
        LampICGAct panel = open(main, B.substring(8), LampICGAct.class);
        // The panel reads the lamp's state with a 5095 request for B, and the pause after it lets
        // the reply arrive.
        assertTrue(host.runUntil(() -> server.received().contains("5095 " + B), 3000));
        host.runUntil(() -> false, 300);
        ImageView bottom = panel.findViewById(R.id.lamp_bottom_area);
        // The state that was read leaves the bottom image without a colour filter.
        assertEquals(null, bottom.getColorFilter());

        panel.findViewById(R.id.lamp_bottom).performClick();
        // The bottom tap tints the image pure green with SRC_IN, which keeps the tint only where
        // the image is opaque, and the lamp string from index 19 on becomes "120120".
        assertEquals(new PorterDuffColorFilter(Color.rgb(0, 255, 0), PorterDuff.Mode.SRC_IN), bottom.getColorFilter());
        assertTrue(host.runUntil(() -> server.light(B).lamp.substring(19).equals("120120"), 3000));

        panel.findViewById(R.id.lamp_top).performClick();
        // The top tap changes the light's strength to 5.
        assertTrue(host.runUntil(() -> server.light(B).strength == 5, 3000));
    }

    @Test
    public void threePetalPanelFlipsAPetalAndTheCentre() {
        MainAct main = LightListTest.loginWithLights(host, server);
        // C was seeded offline, so the test waits for its tile's wifi icon to change and the list
        // to see it online before opening the panel.
        server.setOnline(C, true);
        assertTrue(host.runUntil(() -> LightListTest.background(LightListTest.tile(main, C.substring(8)), R.id.light_item_wifi) != R.drawable.wifi_outline, 3000));
        ThreePatelsAct panel = open(main, C.substring(8), ThreePatelsAct.class);
        // The panel reads the petal state with a 5091 request for C.
        assertTrue(host.runUntil(() -> server.received().contains("5091 " + C), 3000));
        host.runUntil(() -> false, 300);

        panel.findViewById(R.id.tpf_view_top).performClick();
        // Waits until the three characters from index 19 stop reading "111"; exactly two of them
        // are then non-zero, so one petal was flipped.
        assertTrue(host.runUntil(() -> server.light(C).three != null && !server.light(C).three.substring(19, 22).equals("111"), 3000));
        String petals = server.light(C).three.substring(19, 22);
        assertEquals(2, petals.replace("0", "").length());

        panel.findViewById(R.id.tpf_view_center).performClick();
        // The centre tap sets the character at index 15 to '0' and leaves the petals unchanged,
        // and the two characters before index 15 are not "00".
        assertTrue(host.runUntil(() -> server.light(C).three.charAt(15) == '0', 3000));
        assertEquals(petals, server.light(C).three.substring(19, 22));
        assertFalse(server.light(C).three.substring(13, 15).equals("00"));
    }

    @Test
    public void aClosedThreePetalPanelKeepsItsColourTemperatureStill() {
        MainAct main = LightListTest.loginWithLights(host, server);
        // For a closed but online light, the panel must show the switch off and the ct bar
        // disabled.
        server.light(C).open = false;
        server.setOnline(C, true);
        assertTrue(host.runUntil(() -> LightListTest.background(LightListTest.tile(main, C.substring(8)), R.id.light_item_wifi) != R.drawable.wifi_outline, 3000));
        ThreePatelsAct panel = open(main, C.substring(8), ThreePatelsAct.class);
        host.runUntil(() -> false, 300);
        assertFalse(panel.findViewById(R.id.control_icg_on_off).isSelected());
        assertFalse(panel.findViewById(R.id.control_icg_ct).isEnabled());
    }
}
