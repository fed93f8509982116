/*
 * Covers the light list on MainAct and holds helpers the other light tests share. The helpers seed
 * a user with three lights and log in, find a tile by its shown name, touch a tile for a set time,
 * read a tile's text or background resource, and drive an activity's lifecycle through Host's
 * private running list. Tiles are matched by their name label, and an unnamed light's label is the
 * last four characters of its MAC, so B and C are looked up with substring(8).
 */
package com.welnelor.led.icg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welnelor.led.Host;
import com.welnelor.led.JobTest;
import com.welnelor.led.R;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.utils.ParseUtils;
import com.welnelor.led.utils.RoomUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import standin.StandInServer;

/** MainAct's first tab: the light list and a tap that switches the tapped light. */
public class LightListTest extends JobTest {

    /**
     * Three twelve-character MACs, where substring(8) gives "e4a1", "e4b2" and "e4c3".
     */
    static final String A = "a0b1c2d3e4a1", B = "b0b1c2d3e4b2", C = "c0b1c2d3e4c3";

    /** Seeds a user with three lights and starts the app, which logs in and opens MainAct. */
    static MainAct loginWithLights(Host host, StandInServer server) {
        // A gets the name Desk, B gets room "3" and C starts offline; addLight returns each
        // record, so the fields are set in place.
        StandInServer.User u = server.addUser("13800000001", "", "secret1", "Ann");
        server.addLight(u, A, "WL-38W", "1.0", "Home", "pw").name = "Desk";
        server.addLight(u, B, "WL-DL-3X", "1.0", "Home", "pw").room = "3";
        server.addLight(u, C, "WL-DL-3S", "1.0", "Home", "pw").online = false;
        // Saves the country, user name and password, the password in its ParseUtils form, so the
        // app logs in with them on launch.
        WelneLorConfig.setCountryLanguageAndFirst(Host.app(), "2", false);
        WelneLorConfig.setUseName(Host.app(), "13800000001");
        WelneLorConfig.setPWD(Host.app(), ParseUtils.convertStringToASCII("secret1"));
        host.launch();
        // Waits up to 30 seconds for MainAct, then up to eight more for all three tiles.
        MainAct main = host.runUntilFront(MainAct.class, 30000);
        assertNotNull(main);
        RecyclerView rv = main.findViewById(R.id.fragment_light_rv);
        assertTrue(host.runUntil(() -> rv.getChildCount() == 3, 8000));
        return main;
    }

    /** The user leaves the app and comes back: the activity is paused and resumed. */
    @SuppressWarnings("unchecked")
    static void pauseAndResume(Host host, Activity activity) throws Exception {
        // Host keeps its ActivityControllers in a private field named running, read here by
        // reflection; the activity is matched by identity, and nothing happens if it is not in the
        // list.
        Field f = Host.class.getDeclaredField("running");
        f.setAccessible(true);
        for (ActivityController<?> c : (List<ActivityController<?>>) f.get(host)) {
            // pause then resume runs onPause and onResume in that order, as leaving and returning
            // would.
            if (c.get() == activity) c.pause().resume();
        }
    }

    /** Android destroys a finished activity. */
    @SuppressWarnings("unchecked")
    static void destroy(Host host, Activity activity) throws Exception {
        Field f = Host.class.getDeclaredField("running");
        f.setAccessible(true);
        for (ActivityController<?> c : (List<ActivityController<?>>) f.get(host)) {
            // The calls follow Android's order from a resumed state: pause, stop, then destroy.
            if (c.get() == activity) c.pause().stop().destroy();
        }
    }

    static View tile(MainAct main, String name) {
        RecyclerView rv = main.findViewById(R.id.fragment_light_rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.light_item_name)).getText().toString())) return v;
        }
        throw new AssertionError("no tile " + name);
    }

    static void touch(Host host, MainAct main, View tile, long holdMs) {
        RecyclerView rv = main.findViewById(R.id.fragment_light_rv);
        // The tile's left and top are relative to its parent RecyclerView, so this is the tile's
        // centre in the coordinates the RecyclerView's touch events use.
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The up event keeps t as its down time, so the two events form one gesture.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The hold is made by running the app for holdMs between down and up; 50 ms reads as a tap
        // and 1200 ms as a long press.
        host.runUntil(() -> false, holdMs);
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    static int background(View tile, int id) {
        // Robolectric's drawable shadow reports the resource id the background was created from,
        // and the tests compare it with R.drawable ids.
        return shadowOf(tile.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listShowsEachLightWithStateAndRoom() {
        MainAct main = loginWithLights(host, server);
        View desk = tile(main, "Desk"), lamp = tile(main, B.substring(8)), petals = tile(main, C.substring(8));
        // Desk shows room 4, and B, seeded with room "3", shows room 3.
        assertEquals(RoomUtils.getRoomData(main, 4), text(desk, R.id.light_item_room_name));
        assertEquals(RoomUtils.getRoomData(main, 3), text(lamp, R.id.light_item_room_name));
        assertEquals(R.drawable.earth_online, background(desk, R.id.light_item_wifi));
        // C, seeded offline, shows the outline wifi icon, while Desk shows the online icon and a
        // hidden spinner.
        assertEquals(R.drawable.wifi_outline, background(petals, R.id.light_item_wifi));
        assertEquals(View.INVISIBLE, desk.findViewById(R.id.light_item_bar).getVisibility());
    }

    @Test
    public void tapSwitchesTheTappedLightEvenWhenTheStoredListIsLonger() throws Exception {
        MainAct main = loginWithLights(host, server);
        // Another phone removes the first light; the list refreshes when the user comes back to the app.
        server.light(A).owner = null;
        pauseAndResume(host, main);
        RecyclerView rv = main.findViewById(R.id.fragment_light_rv);
        assertTrue(host.runUntil(() -> rv.getChildCount() == 2, 5000));
        View lamp = tile(main, B.substring(8));
        // A 50 ms touch counts as a plain tap on B.
        touch(host, main, lamp, 50);
        // The spinner shows while the command is out and clears on the reply.
        assertTrue(host.runUntil(() -> !server.light(B).open, 3000));
        assertTrue(host.runUntil(() -> tile(main, B.substring(8)).findViewById(R.id.light_item_bar).getVisibility() == View.INVISIBLE, 3000));
        // A stays open and the server got "5007 " + B + "$0", so the tap switched off B and not
        // the light the longer stored list holds at that position.
        assertTrue(server.light(A).open);
        assertTrue(server.received().contains("5007 " + B + "$0"));
    }
}
