/*
 * Drives the light settings and firmware update screens end to end under Robolectric, checking
 * both what the screens show and what the test server records. Both tests log in with lights and
 * reach the info screen through settings(), which touches a light tile, opens the control panel's
 * settings and waits for the name to load. The first test changes the room, renames the light and
 * deletes it, in that order, on the same light A. The second test registers a 2500-byte image with
 * the server, together with its size, its first and last two bytes as bit strings and a one-byte
 * checksum. It then completes the download by hand and waits for the update screen to finish.
 */
package com.welnelor.led.icg;

import static com.welnelor.led.icg.LightListTest.A;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welnelor.led.Host;
import com.welnelor.led.JobTest;
import com.welnelor.led.R;
import com.welnelor.led.ui.project.icg.control.ControlICGAct;
import com.welnelor.led.ui.project.icg.setting.ICGInfoAct;
import com.welnelor.led.ui.project.icg.setting.ICGUpdateAct;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.ui.project.room.icgroom.ICGRoomAct;
import com.welnelor.led.utils.RoomUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import java.nio.charset.StandardCharsets;

import java.io.File;
import java.io.FileOutputStream;

/** The light settings (name, room, delete) and the firmware update, reached from the standard panel. */
public class LightSettingsTest extends JobTest {

    /**
     * Returns the info screen only once its name field shows the label, so callers never act on a
     * screen whose light data has not arrived yet.
     */
    private ICGInfoAct settings(MainAct main, String label) {
        LightListTest.touch(host, main, LightListTest.tile(main, label), 1200);
        ControlICGAct panel = host.runUntilFront(ControlICGAct.class, 5000);
        assertNotNull(panel);
        panel.findViewById(R.id.header_setting).performClick();
        ICGInfoAct info = host.runUntilFront(ICGInfoAct.class, 3000);
        assertNotNull(info);
        TextView name = info.findViewById(R.id.icg_info_name);
        // The name is filled in after the screen opens, so it is polled rather than read once.
        assertTrue(host.runUntil(() -> label.equals(name.getText().toString()), 3000));
        return info;
    }

    @Test
    public void renameMoveToARoomAndDelete() throws Exception {
        // Three rooms make three rows in the room list, and room 7 is the one chosen below.
        server.addRooms(2, 3, 7);
        MainAct main = LightListTest.loginWithLights(host, server);
        ICGInfoAct info = settings(main, "Desk");

        info.findViewById(R.id.icg_info_room).performClick();
        ICGRoomAct rooms = host.runUntilFront(ICGRoomAct.class, 3000);
        RecyclerView rv = rooms.findViewById(R.id.icg_room_rv);
        assertTrue(host.runUntil(() -> rv.getChildCount() == 3, 3000));
        // The row is found by matching its text against what RoomUtils gives for room 7, not by
        // position, so the click does not depend on row order.
        String reading = RoomUtils.getRoomData(rooms, 7);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (reading.equals(((TextView) row.findViewById(R.id.left_tv)).getText().toString())) row.performClick();
        }
        rooms.onBackPressed();
        LightListTest.destroy(host, rooms);
        // The room change is checked on the server only after the room screen has closed and been
        // destroyed.
        assertTrue(host.runUntil(() -> "7".equals(server.light(A).room), 3000));
        // The info screen is paused and resumed, as it would be when the room screen covers it and
        // then goes away, before the rename starts.
        LightListTest.pauseAndResume(host, info);

        info.findViewById(R.id.icg_info_name_rl).performClick();
        // The rename dialog is the latest dialog, and its text field is found by searching its
        // decor view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = findEdit((ViewGroup) dialog.getWindow().getDecorView());
        edit.setText("Porch");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView name = info.findViewById(R.id.icg_info_name);
        assertTrue(host.runUntil(() -> "Porch".equals(name.getText().toString()), 2000));
        info.findViewById(R.id.header_back).performClick();
        // The server gets the new name after leaving the screen, and the room must still read 7,
        // so the rename has not undone the move.
        assertTrue(host.runUntil(() -> "Porch".equals(server.light(A).name), 3000));
        assertEquals("7", server.light(A).room);

        // After going back, the control panel is in front again.
        ControlICGAct panel = (ControlICGAct) host.front();
        panel.findViewById(R.id.header_setting).performClick();
        ICGInfoAct again = host.runUntilFront(ICGInfoAct.class, 3000);
        TextView renamed = again.findViewById(R.id.icg_info_name);
        assertTrue(host.runUntil(() -> "Porch".equals(renamed.getText().toString()), 3000));
        // The reopened screen shows "Porch", which proves the name was reloaded, and the delete
        // runs on that screen.
        info = again;
        info.findViewById(R.id.icg_info_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete clears the light's owner on the server, and the main list then
        // drops to two rows.
        assertTrue(host.runUntil(() -> server.light(A).owner == null, 3000));
        RecyclerView list = main.findViewById(R.id.fragment_light_rv);
        assertTrue(host.runUntil(() -> list.getChildCount() == 2, 5000));
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText findEdit(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof EditText) return (EditText) v;
            if (v instanceof ViewGroup && findEdit((ViewGroup) v) != null) return findEdit((ViewGroup) v);
        }
        return null;
    }

    /** 2500 bytes: chunks of 1024, 1024 and 452. */
    static byte[] firmware() {
        // The value is i * 31 + i / 7 cut to a byte. For example, at i = 8 this is 248 + 1 = 249,
        // which becomes (byte) -7.
        byte[] bin = new byte[2500];
        for (int i = 0; i < bin.length; i++) bin[i] = (byte) (i * 31 + i / 7);
        return bin;
    }

    static String bits(byte a, byte b) {
        // Masking with 0xff stops sign extension, so (byte) -7 counts as 0xf9, and the two bytes
        // form one unsigned big-endian 16-bit value.
        String s = Integer.toBinaryString(((a & 0xff) << 8) | (b & 0xff));
        // Pads on the left to 16 digits. For example, bytes 1 and 2 give 258, which is "100000010"
        // (9 digits), and 7 zeros are added in front. The value is never above 0xffff, so the
        // substring index stays in range.
        return "0000000000000000".substring(s.length()) + s;
    }

    @Test
    public void firmwareUpdateDownloadsSendsTheChunksAndEndsOnTheRestart() throws Exception {
        byte[] bin = firmware();
        int sum = 0;
        // The sum wraps to 0..255 at each step even when bytes are negative. For example, 3 +
        // (byte) -7 = -4, and -4 & 0xff = 252. The %02x format then writes it as two lowercase hex
        // digits.
        for (byte b : bin) sum = (sum + b) & 0xff;
        server.setFirmware("WL-38W", "2.0", bin.length, bits(bin[0], bin[1]), bits(bin[bin.length - 2], bin[bin.length - 1]), String.format("%02x", sum));
        WifiManager wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("Home".getBytes(StandardCharsets.UTF_8)).build());
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainAct main = LightListTest.loginWithLights(host, server);
        ICGInfoAct info = settings(main, "Desk");
        // The update text shows because the server now offers version 2.0 for this model.
        assertEquals(View.VISIBLE, info.findViewById(R.id.icg_info_update_text).getVisibility());

        info.findViewById(R.id.icg_info_update).performClick();
        ICGUpdateAct update = host.runUntilFront(ICGUpdateAct.class, 3000);
        update.findViewById(R.id.light_update).performClick();

        // Robolectric's DownloadManager keeps the request; the test completes it with the .bin file.
        DownloadManager dm = (DownloadManager) Host.app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        assertTrue(host.runUntil(() -> sdm.getRequestCount() == 1, 3000));
        // The request id is not known in advance, so ids from 0 to 10 are scanned for the first
        // one that holds a request.
        long id = 0;
        while (sdm.getRequest(id) == null && id < 10) id++;
        DownloadManager.Request request = sdm.getRequest(id);
        // The download URL must end with the model and version passed to setFirmware.
        assertTrue(shadowOf(request).getUri().toString().endsWith("/WL-38W-2.0.bin"));
        File file = new File(shadowOf(request).getDestination().getPath());
        // The shadow only keeps the request, so the test writes the image to the request's
        // destination itself, creating the folders first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bin);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marks the request successful and broadcasts its id, as the system does when a download
        // completes.
        Host.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        // The screen finishing ends the update, and by then the server must hold the whole image
        // byte for byte and report version 2.0.
        assertTrue(host.runUntil(update::isFinishing, 15000));
        assertArrayEquals(bin, server.lightFirmware());
        assertEquals("2.0", server.light(A).version);
    }
}
