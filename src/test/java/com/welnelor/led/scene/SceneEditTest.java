package com.welnelor.led.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnelor.led.R;
import com.welnelor.led.ui.project.scene.AddSceneAct;

import org.junit.Test;

/** Editing a saved scene (from an auto row) and deleting one (from an integrated scene's "more"). */
public class SceneEditTest extends SceneJob {

    /**
     * The title turning non-empty marks that the scene has loaded. The wait's result is not
     * checked, so callers assert on the fields themselves.
     */
    private AddSceneAct open(View v) {
        AddSceneAct add = click(v, AddSceneAct.class);
        host.runUntil(() -> ((EditText) add.findViewById(R.id.scene_title_tv)).length() > 0, WAIT);
        return add;
    }

    private static String text(AddSceneAct add, int id) {
        return ((TextView) add.findViewById(id)).getText().toString();
    }

    @Test
    public void autoRowOpensTheSavedSceneAndSaveSendsModifyScene() {
        // Movie is integrated ("1") and Wake is auto ("0"). Row 3 of the list opens Wake, as its
        // title check shows.
        server.addScene(user, "Movie", "1");
        JsonObject wake = server.addScene(user, "Wake", "0");
        wake.addProperty("start_time", "+00:00|2026-01-01 06:30");
        // Y at positions 0 and 2 shows as the week_two and week_four strings, joined by a comma.
        wake.addProperty("period", "YNYNNNN");
        wake.getAsJsonArray("action").add(action("0", "00", LAMP));
        RecyclerView rv = sceneTab();
        AddSceneAct add = open(row(rv, 3));

        assertEquals("Wake", text(add, R.id.scene_title_tv));
        // The shown time is the part of start_time after the date.
        assertEquals("06:30", text(add, R.id.scene_time_tv));
        assertEquals(add.getString(R.string.week_two) + "," + add.getString(R.string.week_four), text(add, R.id.scene_period_tv));
        assertEquals(View.VISIBLE, add.findViewById(R.id.scene_timer_layout).getVisibility());
        assertEquals("Off", ((TextView) row(add.findViewById(R.id.scene_action_rv), 0).findViewById(R.id.action_name)).getText().toString());
        ((EditText) add.findViewById(R.id.scene_title_tv)).setText("Wake up");
        add.findViewById(R.id.header_save).performClick();

        assertTrue(host.runUntil(add::isFinishing, WAIT));
        // The store still holds two scenes and Wake is at index 1, so the save changed it in
        // place. Its start time and single action are kept as loaded.
        JsonObject saved = server.scenes().get(1);
        assertEquals("Wake up", saved.get("scene_name").getAsString());
        assertEquals("+00:00|2026-01-01 06:30", saved.get("start_time").getAsString());
        assertEquals(1, saved.getAsJsonArray("action").size());
        assertEquals(2, server.scenes().size());
    }

    @Test
    public void aSceneThatFailsToLoadSaysWhyAndItsButtonsWaitForIt() {
        server.addScene(user, "Movie", "1");
        server.addScene(user, "Wake", "0");
        RecyclerView rv = sceneTab();
        // Only GetScene is refused, and only after the tab has loaded, so opening the row fails
        // and shows the refusal toast.
        server.refuseJson = "GetScene";
        AddSceneAct add = click(row(rv, 3), AddSceneAct.class);
        assertTrue(toasted("refused"));

        add.findViewById(R.id.header_save).performClick();
        add.findViewById(R.id.time_rl).performClick();
        // Runs the looper for 300 ms with nothing to wait for, so that any screen started by the
        // two taps would have time to appear.
        host.runUntil(() -> false, 300);
        assertSame(add, host.runUntilFront(AddSceneAct.class, WAIT));
        assertFalse(add.isFinishing());
    }

    @Test
    public void moreOnAnIntegratedSceneLeadsToDelete() {
        server.addScene(user, "Movie", "1");
        RecyclerView rv = sceneTab();
        // The more icon on row 1 opens the integrated scene Movie, whose screen shows a delete
        // button.
        AddSceneAct add = open(row(rv, 1).findViewById(R.id.scene_more_iv));
        assertEquals(View.VISIBLE, add.findViewById(R.id.delete_btn).getVisibility());

        // The first delete is refused and the screen stays open. The second removes the only scene
        // and closes the screen.
        server.refuseJson = "DeleteScene";
        add.findViewById(R.id.delete_btn).performClick();
        assertTrue(toasted(add.getString(R.string.scene_save_fail)));
        assertFalse(add.isFinishing());
        add.findViewById(R.id.delete_btn).performClick();
        assertTrue(host.runUntil(add::isFinishing, WAIT));
        assertTrue(server.scenes().isEmpty());
    }
}
