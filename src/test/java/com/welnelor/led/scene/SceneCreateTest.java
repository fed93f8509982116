package com.welnelor.led.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welnelor.led.Host;
import com.welnelor.led.R;
import com.welnelor.led.bean.project.scene.ActionBean;
import com.welnelor.led.bean.project.scene.DeviceBean;
import com.welnelor.led.ui.customview.view.WheelView;
import com.welnelor.led.ui.project.scene.AddSceneAct;
import com.welnelor.led.ui.project.scene.ChooseAirAct;
import com.welnelor.led.ui.project.scene.ChooseDeviceAct;
import com.welnelor.led.ui.project.scene.ChooseLightAct;
import com.welnelor.led.ui.project.scene.ChooseModeAct;
import com.welnelor.led.ui.project.scene.ChooseSceneBgAct;
import com.welnelor.led.ui.project.scene.CreateSceneAct;
import com.welnelor.led.ui.project.scene.CreateSceneLightAct;
import com.welnelor.led.ui.project.scene.TimeSceneAct;
import com.welnelor.led.ui.project.scene.WeekSceneAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import standin.StandInServer;

/** Creating scenes: from the get-up template, and by hand (integrated or auto), with the rules beneath. */
public class SceneCreateTest extends SceneJob {

    /**
     * Opens the scene tab, taps its add button and then the given tile, and returns the activity
     * that tile leads to.
     */
    private <T extends android.app.Activity> T create(int tile, Class<T> next) {
        sceneTab();
        CreateSceneAct create = click(sceneView(R.id.header_add), CreateSceneAct.class);
        return click(create.findViewById(tile), next);
    }

    /**
     * Opens the device chooser from the add screen, then taps row i of the given list (lights or
     * household) and returns the mode chooser for that device.
     */
    private ChooseModeAct device(AddSceneAct add, int list, int i) {
        ChooseDeviceAct dev = click(add.findViewById(R.id.add_action_rl), ChooseDeviceAct.class);
        return click(row(dev.findViewById(list), i), ChooseModeAct.class);
    }

    /**
     * The action count is polled after each chooser closes, because actions are added to the list
     * after the chooser returns.
     */
    private int actions(AddSceneAct add) {
        return ((RecyclerView) add.findViewById(R.id.scene_action_rv)).getAdapter().getItemCount();
    }

    /** Taps row i of the list in the dialog now showing. */
    private void pick(int i) {
        // The first child of the dialog's content is taken as its list.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        row((RecyclerView) content.getChildAt(0), i).performClick();
    }

    @Test
    public void getUpTemplateSavesTheTickedLightOnceAfterAFailedSave() {
        // Row 1 of the light list is the light added here, as its saved MAC shows.
        server.addLight(user, "ACCF23D4E5F6", "DL-3S", "1.0", "home", "wifipass");
        CreateSceneLightAct pick = create(R.id.scene_iv_2, CreateSceneLightAct.class);
        row(pick.findViewById(R.id.my_light_rv), 1).performClick();
        // The server refuses the first AddScene request, so the first save fails with a toast.
        server.refuseJson = "AddScene";
        pick.findViewById(R.id.header_save).performClick();
        assertTrue(toasted(pick.getString(R.string.scene_save_fail)));

        // onlyScene waits for exactly one stored scene, so the refused attempt stored nothing and
        // the retry stored it once.
        pick.findViewById(R.id.header_save).performClick();
        JsonObject sc = onlyScene();
        assertEquals(pick.getString(R.string.situation_get_up), sc.get("scene_name").getAsString());
        // The template saves as exec_mode "0" with a 07:00 start and one action, with mode "03",
        // for the ticked light.
        assertEquals("0", sc.get("exec_mode").getAsString());
        assertTrue(sc.get("start_time").getAsString().endsWith(" 07:00"));
        JsonArray a = sc.getAsJsonArray("action");
        assertEquals(1, a.size());
        assertEquals("03", a.get(0).getAsJsonObject().get("action_mode").getAsString());
        assertEquals("ACCF23D4E5F6", a.get(0).getAsJsonObject().get("icg_mac").getAsString());
        assertTrue(host.runUntil(pick::isFinishing, WAIT));
    }

    @Test
    public void handMadeSceneGetsNameBackgroundAndActionsOneRemoved() {
        // Two background images are offered, and row 1 of the image list gives 007.jpg.
        server.addSceneImage("001.jpg");
        server.addSceneImage("007.jpg");
        server.addAppliance(user, "TV", "C100", LAMP, "Telly", null);
        StandInServer.Appliance fan = server.addAppliance(user, "custom", "C300", LAMP, "Fan", null);
        // The fan's key at index 2 gets a code and a name, and the fan's saved action later
        // carries mode 0003.
        fan.keys.get(2).put("code", "0a0b0c0d");
        fan.keys.get(2).put("buttonName", "Swing");
        AddSceneAct add = create(R.id.scene_iv_1, AddSceneAct.class);
        ((EditText) add.findViewById(R.id.scene_title_tv)).setText("Evening");
        ChooseSceneBgAct bg = click(add.findViewById(R.id.scene_edit_bg_iv), ChooseSceneBgAct.class);
        row(bg.findViewById(R.id.scene_bg_rv), 1).performClick();
        // Robolectric does not hand results back on its own, so the chosen background is passed
        // back to the add screen by hand.
        giveResult(bg, add);

        ChooseLightAct light = click(row(device(add, R.id.my_light_rv, 0).findViewById(R.id.mode_rv), 1), ChooseLightAct.class);
        row(light.findViewById(R.id.mode_rv), 4).performClick();
        assertTrue(host.runUntil(() -> actions(add) == 1, WAIT));
        View tv = row(device(add, R.id.my_household_rv, 0).findViewById(R.id.mode_rv), 0);
        // Each poll taps the TV row until a second action exists. The || only taps while the count
        // is still short, and it stops if the tap is not handled.
        assertTrue(host.runUntil(() -> actions(add) == 2 || !tv.performClick(), WAIT)); // once the key list is in
        row(device(add, R.id.my_household_rv, 1).findViewById(R.id.mode_rv), 0).performClick();
        assertTrue(host.runUntil(() -> actions(add) == 3, WAIT));
        // Removing the first action, the light's, leaves the TV action and the fan action, in that
        // order.
        row(add.findViewById(R.id.scene_action_rv), 0).findViewById(R.id.menu_layout).performClick();
        add.findViewById(R.id.header_save).performClick();

        JsonObject sc = onlyScene();
        assertEquals("Evening", sc.get("scene_name").getAsString());
        assertEquals("1", sc.get("exec_mode").getAsString());
        assertTrue(sc.get("scene_image").getAsString().endsWith("/007.jpg"));
        JsonArray a = sc.getAsJsonArray("action");
        assertEquals(2, a.size());
        // Each action is compared as its device type, mode and controller id joined by spaces.
        assertEquals("2 0001 C100", code(a.get(0).getAsJsonObject()));
        assertEquals("3 0003 C300", code(a.get(1).getAsJsonObject()));
        assertTrue(host.runUntil(add::isFinishing, WAIT));
    }

    private static String code(JsonObject a) {
        return a.get("device_type").getAsString() + " " + a.get("action_mode").getAsString() + " " + a.get("controller_id").getAsString();
    }

    @Test
    public void autoSceneNeedsNameActionAndTimeThenSavesTimeWeekdaysAndAirConditioner() {
        server.addAppliance(user, "Airconditioner", "C200", LAMP, "Cooler", null);
        AddSceneAct add = create(R.id.scene_iv_1, AddSceneAct.class);
        View save = add.findViewById(R.id.header_save);
        // The checks run in order: name first, then action, then time. Each save below fixes one
        // and meets the next.
        save.performClick();
        assertTrue(toasted("请输入场景名称！"));
        ((EditText) add.findViewById(R.id.scene_title_tv)).setText("Cool down");
        save.performClick();
        assertTrue(toasted("请选择要执行的动作！"));

        // Row 1 of the air conditioner's modes opens the air chooser. Mode and wind are set there,
        // but temperature is not yet.
        ChooseAirAct air = click(row(device(add, R.id.my_household_rv, 0).findViewById(R.id.mode_rv), 1), ChooseAirAct.class);
        RecyclerView rows = air.findViewById(R.id.mode_rv);
        row(rows, 0).performClick();
        pick(1); // cool
        row(rows, 2).performClick();
        pick(1); // low wind
        air.findViewById(R.id.header_save).performClick();
        // Saving without a temperature is refused with a toast, and the add screen gains no
        // action.
        assertTrue(toasted(air.getString(R.string.scene_choose_temperature_please)));
        row(rows, 1).performClick();
        pick(10); // 26 °C
        air.findViewById(R.id.header_save).performClick();
        assertTrue(host.runUntil(() -> actions(add) == 1, WAIT));

        ((ViewGroup) add.findViewById(R.id.switch_rl)).getChildAt(0).performClick();
        // The first child of the switch turns on the timer, and the timer fields become visible.
        assertEquals(View.VISIBLE, add.findViewById(R.id.scene_timer_layout).getVisibility());
        save.performClick();
        // With the timer on, a save without a time is refused.
        assertTrue(toasted("请选择定时执行时间！"));
        TimeSceneAct time = click(add.findViewById(R.id.time_rl), TimeSceneAct.class);
        ((WheelView) time.findViewById(R.id.hour_wv)).setSeletion(6);
        ((WheelView) time.findViewById(R.id.minute_wv)).setSeletion(45);
        time.findViewById(R.id.header_save).performClick();
        // Each chooser's result is passed back by hand before the add screen shows it.
        giveResult(time, add);
        WeekSceneAct week = click(add.findViewById(R.id.week_rl), WeekSceneAct.class);
        // Rows 0 and 4 are ticked, which later gives Y at positions 0 and 4 of the period
        // "YNNNYNN".
        row(week.findViewById(R.id.repate_scene_rv), 0).performClick();
        row(week.findViewById(R.id.repate_scene_rv), 4).performClick();
        week.findViewById(R.id.header_save).performClick();
        giveResult(week, add);
        assertEquals("06:45", ((TextView) add.findViewById(R.id.scene_time_tv)).getText().toString());
        save.performClick();

        JsonObject sc = onlyScene();
        assertEquals("0", sc.get("exec_mode").getAsString());
        // The expected start time is rebuilt with createFullTime, so the date and zone offset
        // match those used at save time.
        assertEquals(AddSceneAct.createFullTime("06:45"), sc.get("start_time").getAsString());
        assertEquals("YNNNYNN", sc.get("period").getAsString());
        assertEquals("1 0102 C200", code(sc.getAsJsonArray("action").get(0).getAsJsonObject()));
    }

    @Test
    public void lightActionsCarryTheirModeCodes() {
        // The device is built from JSON with device_type "0", so no scene is needed to open the
        // mode chooser.
        DeviceBean lamp = new com.google.gson.Gson().fromJson("{\"name\":\"Lamp\",\"room\":\"\",\"icg_mac\":\"" + LAMP
                + "\",\"icg_type\":\"DL-1\",\"device_type\":\"0\",\"controllerId\":\"\"}", DeviceBean.class);
        ChooseModeAct mode = host.start(new Intent(Host.app(), ChooseModeAct.class).putExtra("DEVICE", lamp));
        List<String> codes = new ArrayList<>();
        // Both of the first two mode rows open ChooseLightAct. Each light mode is tapped, and the
        // action_mode of the ACTION extra in the next started activity is recorded.
        for (int r = 0; r < 2; r++) {
            ChooseLightAct light = click(row(mode.findViewById(R.id.mode_rv), r), ChooseLightAct.class);
            RecyclerView rv = light.findViewById(R.id.mode_rv);
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                row(rv, i).performClick();
                Intent sent = shadowOf(Host.app()).getNextStartedActivity();
                codes.add(((ActionBean) sent.getSerializableExtra("ACTION")).getAction_mode());
            }
            // Each light screen is finished before the next mode row is tapped.
            light.finish();
        }
        // Eight codes come out across the two light lists, in row order.
        assertEquals("[00, 99, 01, 02, 03, 04, 05, 06]", codes.toString());
    }

    @Test
    public void startTimeCarriesTheZoneOffsetWithItsSign() {
        // TimeZone.setDefault changes the whole JVM, so the old default is put back in finally.
        TimeZone was = TimeZone.getDefault();
        try {
            String[] zones = {"UTC", "GMT-05:00", "GMT+05:30"};
            String[] want = {"+00:00", "-05:00", "+05:30"};
            for (int i = 0; i < zones.length; i++) {
                TimeZone.setDefault(TimeZone.getTimeZone(zones[i]));
                // Today's date is formatted under the same default zone, so it matches the date
                // createFullTime uses. For example, under GMT-05:00 the result is "-05:00|" +
                // today + " 07:30", and GMT+05:30 also checks the half-hour minutes.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                assertEquals(want[i] + "|" + today + " 07:30", AddSceneAct.createFullTime("07:30"));
            }
        } finally {
            TimeZone.setDefault(was);
        }
    }
}
