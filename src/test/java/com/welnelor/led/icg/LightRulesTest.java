/*
 * Exercises the layers under the light screens without the UI. It feeds reply and push frames to
 * S2CDataParser and reads back the stored light, deletes a light through DelICGPresenterImpl, and
 * checks the firmware CRC with UpdateICGTask. Callbacks are caught with java.lang.reflect.Proxy,
 * which records each called method's name in a synchronized list that host.runUntil then polls.
 */
package com.welnelor.led.icg;

import static com.welnelor.led.icg.LightListTest.A;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnelor.led.JobTest;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.mvp.http.icg.interfaces.DelICGBaseView;
import com.welnelor.led.mvp.http.icg.presenter.DelICGPresenterImpl;
import com.welnelor.led.mvp.socket.device.readbin.presenter.ReadBinTask;
import com.welnelor.led.mvp.socket.device.update.interfaces.IUpdateLight;
import com.welnelor.led.mvp.socket.device.update.presenter.UpdateICGTask;
import com.welnelor.led.mvp.socket.server.callback.S2CDataParser;
import com.welnelor.led.protocol.C2SProtocol;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules beneath the light jobs: the state replies and pushes the parsers store, the update CRC and its check. */
public class LightRulesTest extends JobTest {

    private static DBICGManager db() {
        return DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance()));
    }

    /**
     * Builds a frame for command cid from value with C2SProtocol.getByteWithText and a new
     * four-byte array, hands it to S2CDataParser.solve, then returns the first stored light of
     * PersonInfo.UID, which relies on the test storing a single light.
     */
    private static ICGData parse(String cid, String value) {
        S2CDataParser.solve(cid, C2SProtocol.getByteWithText(cid.getBytes(), value.getBytes(StandardCharsets.UTF_8), new byte[4]));
        return db().getICGData(PersonInfo.UID).get(0);
    }

    @Test
    public void stateRepliesAndPushesUpdateTheStoredLight() {
        // parse reads the lights of PersonInfo.UID, so it must match the "7" the light is inserted
        // under.
        PersonInfo.UID = "7";
        ICGData l = new ICGData();
        l.setICG_Address(A); l.setSSID("00"); l.setLightip("127.0.0.1"); l.setLighttype("WL-38W"); l.setLightversion("1.0");
        l.setFlagIsOnline(true); l.setMode("04");
        db().insertICGData("7", Collections.singletonList(l));

        // Each frame is the light's MAC followed by the fields its command id expects, and the
        // assertions after it show which stored fields changed.
        ICGData d = parse("5006", A + "01" + "0" + "0305" + "000000000" + "Y");
        assertEquals("01", d.getMode());
        assertEquals(1, d.getStrength());
        assertEquals(10, d.getCtscale());
        assertTrue(d.isFlagIsOpen());

        // Besides strength and ct, this push carries the petal state "101" and the night value
        // "05", which are stored in their own fields.
        d = parse("5092", A + "|041" + "05|101|" + "0703" + "00000000000" + "N");
        assertEquals(7, d.getStrength());
        assertEquals(8, d.getCtscale()); // sent as 11 - ct
        assertEquals("101", d.getPetal_control());
        assertEquals("05", d.getLight_night());
        assertFalse(d.isFlagIsOnline());

        d = parse("5096", A + "0" + "02" + "0403" + "12" + "0240" + "Y");
        assertFalse(d.isFlagIsOpen());
        assertEquals(3, d.getCtscale()); // stored as sent
        assertEquals("02", d.getLamp_mode());
        assertEquals("0240", d.getLamp_hsv());

        // This frame's value is 12 + 4 + 7 + 4 + 11 = 38 characters and is accepted, while the
        // next one has one more zero.
        d = parse("0024", A + "|001" + "00|000|" + "0209" + "00000000000");
        assertEquals(2, d.getStrength());
        assertEquals(2, d.getCtscale());
        assertFalse(d.isFlagIsOpen());
        assertEquals(2, parse("0024", A + "|041" + "00|111|" + "0509" + "000000000000").getStrength()); // 39 chars: ignored

        d = parse("0026", A + "1" + "01" + "0610" + "11" + "0030");
        assertTrue(d.isFlagIsOpen());
        assertEquals(6, d.getStrength());
        assertEquals("11", d.getMode());
    }

    @Test
    public void deletingALightRemovesItsStoredRowAndItsName() {
        // Seeds the light on the server and in both phone tables, its row and its name, under the
        // server user's uid.
        server.addLight(server.addUser("13800000001", "", "secret1", "Ann"), A, "WL-38W", "1.0", "Home", "pw");
        PersonInfo.UID = server.user("13800000001").uid;
        ICGData l = new ICGData();
        l.setICG_Address(A); l.setSSID("00"); l.setLightip("127.0.0.1"); l.setLighttype("WL-38W"); l.setLightversion("1.0");
        db().insertICGData(PersonInfo.UID, Collections.singletonList(l));
        db().insertLightData(PersonInfo.UID, A, "Desk");
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        DelICGPresenterImpl presenter = new DelICGPresenterImpl();
        // The view is a Proxy that records each callback name, and deleteComplete is the one the
        // test waits for.
        presenter.attachIBaseView((DelICGBaseView) Proxy.newProxyInstance(DelICGBaseView.class.getClassLoader(), new Class<?>[]{DelICGBaseView.class},
                (proxy, m, args) -> { calls.add(m.getName()); return null; }));
        presenter.request(l);
        assertTrue(host.runUntil(() -> calls.contains("deleteComplete"), 5000));
        // After the delete, both the light row and its stored name are gone.
        assertTrue(db().getICGData(PersonInfo.UID).isEmpty());
        assertEquals(null, db().queryDatas(PersonInfo.UID, A));
    }

    @Test
    public void lightCrcIsCrc16OverTheWholeFileAndAWrongOneFailsTheUpdate() throws Exception {
        // 0x31C3 is the standard check value of CRC-16 with polynomial 0x1021 and initial value 0
        // (XMODEM) over the ASCII digits 1 to 9.
        assertEquals(0x31C3, ReadBinTask.getLightCRC("123456789".getBytes(StandardCharsets.US_ASCII)));

        byte[] bin = LightSettingsTest.firmware();
        // Splits the file into chunks of 1024, 1024 and 452 bytes, and the update must report one
        // progress call for each.
        List<byte[]> chunks = Arrays.asList(Arrays.copyOfRange(bin, 0, 1024), Arrays.copyOfRange(bin, 1024, 2048), Arrays.copyOfRange(bin, 2048, 2500));
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        IUpdateLight listener = (IUpdateLight) Proxy.newProxyInstance(IUpdateLight.class.getClassLoader(), new Class<?>[]{IUpdateLight.class},
                (proxy, m, args) -> { calls.add(m.getName()); return null; });
        // XOR with 1 flips the lowest bit, so the CRC passed in never matches the file's.
        new UpdateICGTask(listener, "127.0.0.1", A, chunks, ReadBinTask.getLightCRC(bin) ^ 1).update();
        assertTrue(host.runUntil(() -> calls.contains("uploadFail"), 8000));
        assertTrue(calls.contains("logUploadingFail"));
        assertEquals(3, Collections.frequency(calls, "progress"));
        // The three chunks still reach the server and together equal the file, so the failure
        // comes from the CRC check after the transfer.
        assertTrue(Arrays.equals(bin, server.lightFirmware()));
    }
}
