/*
 * Starts the app in two ways under Robolectric. Through the launcher intent on a first run, it
 * must pass the logo screen and reach the language choice. Started directly as MainAct with a user
 * id set, it must show four tabs, and selecting each tab must make that tab's fragment visible
 * while the other fragments in the main container are hidden.
 */
package com.welnelor.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.ui.fragment.MyHouseHolderFragment;
import com.welnelor.led.ui.fragment.MyLightFragment;
import com.welnelor.led.ui.fragment.MySceneFragment;
import com.welnelor.led.ui.fragment.MySituationFragment;
import com.welnelor.led.ui.project.main.LogoAct;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.ui.project.settings.SelectLanguageAct;

import org.junit.Test;

/** The app starts from the manifest's launcher intent; the main screen opens with its four tabs. */
public class StartTest extends JobTest {

    @Test
    public void firstRunGoesFromLogoToLanguageChoice() {
        assertTrue(Host.app() instanceof WelneLorApp);
        // launch returns the first activity, which must be the logo screen.
        assertTrue(host.launch() instanceof LogoAct);
        SelectLanguageAct language = host.runUntilFront(SelectLanguageAct.class, 5000);
        assertNotNull(language);
        // The language screen must be opened with "where" set to 1; a missing extra reads as 0 and
        // fails.
        assertEquals(1, language.getIntent().getIntExtra("where", 0));
    }

    @Test
    public void mainScreenShowsEachOfItsFourTabs() {
        // MainAct is started without logging in, so a user id is set by hand first.
        PersonInfo.UID = "1";
        MainAct main = host.start(new android.content.Intent(Host.app(), MainAct.class));
        BottomNavigationBar bar = main.findViewById(R.id.homepage_navigation_bar);
        assertEquals(4, countTabs(bar));
        Class<?>[] tabs = {MyLightFragment.class, MyHouseHolderFragment.class, MySceneFragment.class, MySituationFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            bar.selectTab(i);
            // A condition that is never true gives the tab switch a flat 100 ms to run.
            host.runUntil(() -> false, 100);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == tabs[i]) {
                    assertTrue(tabs[i].getSimpleName(), f.isVisible());
                } else if (f.getId() == R.id.homepage_fragment) {
                    assertTrue(f.getClass().getSimpleName(), f.isHidden());
                }
            }
        }
    }

    private static int countTabs(BottomNavigationBar bar) {
        // Counts the item views in the library's container inside the bar.
        android.view.ViewGroup container = bar.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        return container.getChildCount();
    }
}
