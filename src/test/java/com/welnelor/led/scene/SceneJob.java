package com.welnelor.led.scene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.JsonObject;
import com.welnelor.led.Host;
import com.welnelor.led.JobTest;
import com.welnelor.led.R;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.ui.project.main.MainAct;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The scene jobs start on MainAct's third tab, logged in as a user with one light. */
abstract class SceneJob extends JobTest {
    static final String LAMP = "ACCF23A1B2C3";
    static final long WAIT = 10000;
    StandInServer.User user;
    MainAct main;

    @Before
    public void login() {
        user = server.addUser("13800000001", "", "secret", "Ann");
        server.addLight(user, LAMP, "DL-1", "1.0", "home", "wifipass");
        PersonInfo.UID = user.uid;
    }

    RecyclerView sceneTab() {
        main = host.start(new Intent(Host.app(), MainAct.class));
        ((BottomNavigationBar) main.findViewById(R.id.homepage_navigation_bar)).selectTab(2);
        return main.findViewById(R.id.scene_rv);
    }

    /** A view of the scene tab (MySceneFragment). */
    View sceneView(int id) {
        return main.getSupportFragmentManager().findFragmentByTag("situation").getView().findViewById(id);
    }

    /** The view of list row i, once the list has that many rows. */
    View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        host.runUntil(() -> rv.getAdapter().getItemCount() > i && rv.findViewHolderForAdapterPosition(i) != null, WAIT);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Clicks a view and runs until an activity of that class is in front. */
    <T extends Activity> T click(View v, Class<T> next) {
        v.performClick();
        return host.runUntilFront(next, WAIT);
    }

    /** Android's part when a screen started for a result finishes: the result goes back to the caller. */
    void giveResult(Activity child, Activity caller) {
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    boolean toasted(String text) {
        return host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    JsonObject onlyScene() {
        host.runUntil(() -> server.scenes().size() == 1, WAIT);
        return server.scenes().get(0);
    }

    static JsonObject action(String deviceType, String mode, String mac) {
        JsonObject a = new JsonObject();
        a.addProperty("device_type", deviceType);
        a.addProperty("action_mode", mode);
        a.addProperty("icg_mac", mac);
        a.addProperty("icg_type", "DL-1");
        a.addProperty("device_place", "");
        a.addProperty("device_name", "Lamp");
        a.addProperty("action_name", "Off");
        return a;
    }
}
