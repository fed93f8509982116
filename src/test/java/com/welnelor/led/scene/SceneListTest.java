/*
 * Checks the scene tab against the fake server kept by the test base. Scenes are grouped into an
 * integrated section and an auto section, each led by a header row. Tapping an integrated row runs
 * the scene, or shows a failure dialog once server.refuseJson names the call. The auto row's
 * switch flips the scene's is_period flag on the server. The two helpers read a row's title and
 * poll the newest dialog for a status text.
 */
package com.welnelor.led.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;
import com.welnelor.led.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The scene list: sections, running an integrated scene, the auto row's timer switch. */
public class SceneListTest extends SceneJob {

    /**
     * Header rows have no scene_title_tv, so their scene_title_iv text is returned wrapped in
     * brackets; that lets assertions tell a header ("[" + label + "]") from a scene title.
     */
    private String title(RecyclerView rv, int i) {
        View v = row(rv, i);
        TextView t = v.findViewById(R.id.scene_title_tv);
        return t != null ? t.getText().toString() : "[" + ((TextView) v.findViewById(R.id.scene_title_iv)).getText() + "]";
    }

    /**
     * Polls through host.runUntil for up to WAIT until the latest dialog is showing and holds a
     * TextView with exactly this text; gives false if that never happens in time.
     */
    private boolean status(String text) {
        return host.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text);
        }, WAIT);
    }

    /**
     * Depth-first over the view tree; contentEquals compares characters, so styled text still
     * matches a plain String.
     */
    private static boolean find(View v, String text) {
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        if (!(v instanceof android.view.ViewGroup)) return false;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (find(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void listGroupsScenesAndRunsAnIntegratedOne() {
        // The third argument decides the section: "0" scenes show under the auto header and "1"
        // scenes under the integrated one, which comes first, in the order added.
        server.addScene(user, "Wake", "0");
        JsonObject off = server.addScene(user, "All off", "1");
        off.getAsJsonArray("action").add(action("0", "99", LAMP));
        server.addScene(user, "Movie", "1");
        RecyclerView rv = sceneTab();

        assertEquals("[" + main.getString(R.string.scene_integrated) + "]", title(rv, 0));
        assertEquals("All off", title(rv, 1));
        assertEquals("Movie", title(rv, 2));
        assertEquals("[" + main.getString(R.string.scene_auto) + "]", title(rv, 3));
        assertEquals("Wake", title(rv, 4));
        // The lamp starts open, so the false after the click shows that All off's action on LAMP
        // ran.
        assertTrue(server.light(LAMP).open);

        row(rv, 1).performClick();
        assertTrue(status(main.getString(R.string.scene_success)));
        assertFalse(server.light(LAMP).open);

        server.refuseJson = "ExecuteScene";
        row(rv, 2).performClick();
        assertTrue(status(main.getString(R.string.scene_failure)));
    }

    @Test
    public void autoRowSwitchTurnsItsTimerOffAndOn() {
        // With one auto scene, row 2 is Wake, after the integrated and auto headers, and its
        // switch starts checked.
        server.addScene(user, "Wake", "0");
        RecyclerView rv = sceneTab();
        SwitchButton sw = row(rv, 2).findViewById(R.id.period_switch_btn);
        assertTrue(sw.isChecked());

        sw.toggle();
        assertTrue(host.runUntil(() -> "1".equals(server.scenes().get(0).get("is_period").getAsString()), WAIT));
        sw.toggle();
        assertTrue(host.runUntil(() -> "0".equals(server.scenes().get(0).get("is_period").getAsString()), WAIT));

        // Checked goes with is_period "0", so this third toggle asks for "1"; once refused, the
        // row is read again and must be checked and the stored flag must still be "0".
        server.refuseJson = "ModifyTimer";
        sw.toggle();
        assertTrue(status(main.getString(R.string.scene_failure)));
        assertTrue(host.runUntil(() -> ((SwitchButton) row(rv, 2).findViewById(R.id.period_switch_btn)).isChecked(), WAIT));
        assertEquals("0", server.scenes().get(0).get("is_period").getAsString());
    }
}
