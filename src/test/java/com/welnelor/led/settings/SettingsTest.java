/*
 * Drives the app under Robolectric from a logged-in MainAct, picking drawer items and clicking
 * rows, then following the activity each starts through host.follow. The shared state under test
 * is WelneLorConfig's preferences: language code, country, first-run flag and theme number.
 * Language tests check that a stored code becomes both the default Locale and the resources'
 * locale. Theme tests check which drawable Glide was asked to load into MainAct's background. Help
 * and the plain MainActivity are checked for their loaded page and their layout.
 */
package com.welnelor.led.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.welnelor.led.Host;
import com.welnelor.led.JobTest;
import com.welnelor.led.MainActivity;
import com.welnelor.led.R;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.ui.project.login.LoginAct;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.ui.project.settings.AboutAct;
import com.welnelor.led.ui.project.settings.AccountManagerAct;
import com.welnelor.led.ui.project.settings.HelpAct;
import com.welnelor.led.ui.project.settings.SelectLanguageAct;
import com.welnelor.led.ui.project.settings.SettingAct;
import com.welnelor.led.ui.project.settings.ThemeChangeAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

/** The drawer's settings, language, theme and help screens, About, and MainActivity. */
public class SettingsTest extends JobTest {

    /** A logged-in start: language code stored, not the first run; MainAct opens. */
    private MainAct main(String language) {
        WelneLorConfig.setCountryAndCLAndFirst(Host.app(), "2", language, false);
        PersonInfo.UID = "1";
        return host.start(new Intent(Host.app(), MainAct.class));
    }

    /** Picks a drawer item through the NavigationView's menu and brings up what it starts. */
    private Activity drawer(MainAct main, int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction fires the item's selection directly, so the drawer never has to
        // be opened.
        nav.getMenu().performIdentifierAction(item, 0);
        return host.follow();
    }

    /**
     * Returns the activity the click started, which the instanceof checks compare; the source
     * screen is kept, so later clicks can reuse it.
     */
    private Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return host.follow();
    }

    /**
     * A settings row's label is its first child; its text shows which language the resources are
     * in, e.g. "Language" under code "2" and "语言" under "1".
     */
    private static String rowText(Activity screen, int row) {
        return ((TextView) ((ViewGroup) screen.findViewById(row)).getChildAt(0)).getText().toString();
    }

    /**
     * These are the preferences WelneLorConfig writes, so tests read keys such as current_lg,
     * current_country and isFirst directly.
     */
    private static SharedPreferences prefs() {
        return WelneLorConfig.getSP(Host.app());
    }

    @Test
    public void settingShowsVersionAndRowsOpenTheirScreens() {
        SettingAct setting = (SettingAct) drawer(main("2"), R.id.nav_setting);
        assertEquals("2.5.2", ((TextView) setting.findViewById(R.id.version)).getText().toString());
        assertTrue(click(setting, R.id.set_user) instanceof AccountManagerAct);
        assertTrue(click(setting, R.id.set_language) instanceof SelectLanguageAct);
        assertTrue(click(setting, R.id.set_about) instanceof AboutAct);
    }

    @Test
    public void aboutShowsNameAndVersion() {
        SettingAct setting = (SettingAct) drawer(main("2"), R.id.nav_setting);
        AboutAct about = (AboutAct) click(setting, R.id.set_about);
        assertEquals("ecoCloud", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("2.5.2", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void languageSwitchAsksStoresAppliesAndReturnsToLogin() {
        MainAct main = main("2");
        SettingAct setting = (SettingAct) drawer(main, R.id.nav_setting);
        assertEquals("Language", rowText(setting, R.id.set_language));
        SelectLanguageAct select = (SelectLanguageAct) click(setting, R.id.set_language);
        ListView list = select.findViewById(R.id.choose_language_lv);
        // Waits up to 2000 ms for rows to be laid out; the result is not asserted, and a missing
        // row fails at getChildAt instead.
        host.runUntil(() -> list.getChildCount() > 0, 2000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Still "2" while the dialog is open: picking a row only asks, and nothing is stored until
        // the positive button.
        assertEquals("2", prefs().getString("current_lg", null));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginAct login = host.runUntilFront(LoginAct.class, 3000);
        assertNotNull(login);
        assertTrue(main.isFinishing());
        // Row 0 turns out to be code "1": it is stored, isFirst stays false from the logged-in
        // start, and the default locale becomes SIMPLIFIED_CHINESE.
        assertEquals("1", prefs().getString("current_lg", null));
        assertFalse(prefs().getBoolean("isFirst", true));
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
        // A fresh SettingAct shows the row label in Chinese, so the app's resources follow the new
        // locale, not only Locale.getDefault().
        SettingAct again = host.start(new Intent(login, SettingAct.class));
        assertEquals("语言", rowText(again, R.id.set_language));
    }

    @Test
    public void firstRunLanguageStoresCountryAndLanguage() {
        host.launch();
        SelectLanguageAct select = host.runUntilFront(SelectLanguageAct.class, 5000);
        ListView list = select.findViewById(R.id.choose_language_lv);
        host.runUntil(() -> list.getChildCount() > 0, 2000);
        // Row 2 on the first-run list leads to code "3" and Locale.JAPAN, with country "2"; unlike
        // the settings path, isFirst ends up true here.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertNotNull(host.runUntilFront(LoginAct.class, 5000));
        assertEquals("2", prefs().getString("current_country", null));
        assertEquals("3", prefs().getString("current_lg", null));
        assertTrue(prefs().getBoolean("isFirst", false));
        assertEquals(Locale.JAPAN, Locale.getDefault());
        assertEquals("127.0.0.1", SocketManager.host);
    }

    @Test
    public void themeCompleteStoresThemeAndMainBackgroundFollows() {
        MainAct main = main("2");
        ImageView bg = main.findViewById(R.id.base_background);
        ThemeChangeAct theme = (ThemeChangeAct) drawer(main, R.id.nav_skin);
        RecyclerView rv = theme.findViewById(R.id.change_theme_rv);
        // Waits for all six theme tiles; position 1 then gives stored theme 2, whose background is
        // theme_bg_sun.
        host.runUntil(() -> rv.getChildCount() == 6, 2000);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(theme, R.id.header_complete);
        // header_complete both finishes ThemeChangeAct and stores the picked number, which
        // MainAct's background then follows.
        assertTrue(theme.isFinishing());
        assertEquals(2, WelneLorConfig.getTheme(main));
        assertTrue(host.runUntil(() -> loaded(bg, R.drawable.theme_bg_sun), 3000));
    }

    /** The gallery tile: the picked picture is saved as the theme picture and becomes the background. */
    @Test
    public void themeFromGalleryIsSavedAndBecomesTheBackground() throws Exception {
        // Storage read permission and a mounted external storage are set up first, for the gallery
        // tile's picking and saving path.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainAct main = main("2");
        ThemeChangeAct theme = (ThemeChangeAct) drawer(main, R.id.nav_skin);
        RecyclerView rv = theme.findViewById(R.id.change_theme_rv);
        assertTrue(host.runUntil(() -> rv.getChildCount() == 6, 2000));
        // Tile 5 is the gallery tile, told apart by its visible theme_txt label.
        View gallery = rv.findViewHolderForAdapterPosition(5).itemView;
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.theme_txt).getVisibility());
        gallery.performClick();
        // The gallery tile starts an ACTION_PICK for a result; the test answers it with RESULT_OK
        // and a file Uri to a picture it placed in storage.
        IntentForResult pick = shadowOf(theme).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = pictureInStorage("beach.png");
        shadowOf(theme).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        host.runUntil(() -> true, 0);
        assertTrue(rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.theme_choose_icon).isSelected());
        // The picked picture has been written to hugin.jpg in external storage, and the file is
        // not empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "hugin.jpg").length() > 0);
        click(theme, R.id.header_complete);
        // A gallery theme is stored as -1, and MainAct shows it through base_background1 instead
        // of base_background.
        assertEquals(-1, WelneLorConfig.getTheme(main));
        assertTrue(host.runUntil(() -> main.findViewById(R.id.base_background1).getVisibility() == View.VISIBLE, 3000));
    }

    /** Stored theme number → MainAct's background; 0, an unknown number or a missing picture file give the night image. */
    @Test
    public void themeNumberPicksTheBackground() {
        MainAct main = main("2");
        ImageView bg = main.findViewById(R.id.base_background);
        // Pairs of stored theme number and expected drawable: 1 snow, 2 sun, 3 star, 4 night, 5
        // brown, with 0 and the unknown 9 both falling back to night.
        int[][] cases = {{1, R.drawable.theme_bg_snow}, {2, R.drawable.theme_bg_sun}, {3, R.drawable.theme_bg_star},
                {4, R.drawable.theme_bg_night}, {5, R.drawable.theme_bg_brown}, {0, R.drawable.theme_bg_night},
                {9, R.drawable.theme_bg_night}};
        for (int[] c : cases) {
            WelneLorConfig.setTheme(main, c[0]);
            // changeBG is called after each store so MainAct reapplies the background; Glide loads
            // it later, hence the polling.
            main.changeBG();
            assertTrue("theme " + c[0], host.runUntil(() -> loaded(bg, c[1]), 3000));
        }
        WelneLorConfig.setTheme(main, 3, true, "/nowhere/hugin.jpg");
        main.changeBG();
        assertTrue(host.runUntil(() -> loaded(bg, R.drawable.theme_bg_night), 3000));
        // After the picture file is found missing, the stored theme id reads 0, even though 3 was
        // passed to setTheme.
        assertEquals(0, WelneLorConfig.getThemeId(main));
    }

    /** Glide's request on the view is done and was for that drawable. */
    private static boolean loaded(ImageView view, int drawable) {
        // Glide keeps its Request as the ImageView's tag; the private model field holds what was
        // loaded, read by reflection and compared with the boxed drawable id.
        Request request = (Request) view.getTag();
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return request.isComplete() && view.getDrawable() != null && Integer.valueOf(drawable).equals(model.get(request));
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails instead of
            // erroring on a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void helpLoadsThePageForTheLanguage() {
        HelpAct help = (HelpAct) drawer(main("4"), R.id.nav_help);
        // The WebView is help_body's first child; with code "4" the page is the one under the de
        // path.
        WebView web = (WebView) ((FrameLayout) help.findViewById(R.id.help_body)).getChildAt(0);
        assertEquals("https://www.led-cloud.example/android/de/index.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Language code → locale and the index HelpAct picks its page by; an unknown code changes nothing. */
    @Test
    public void languageCodePicksTheLocale() {
        // Case index i is also the value setLanguage must return, e.g. "1" gives 0 and "8" gives
        // 7.
        Object[][] cases = {{"1", Locale.SIMPLIFIED_CHINESE}, {"2", Locale.US}, {"3", Locale.JAPAN}, {"4", Locale.GERMANY},
                {"5", new Locale("nl", "NL")}, {"6", new Locale("ru", "RU")}, {"7", Locale.TAIWAN}, {"8", new Locale("cs", "CZ")}};
        for (int i = 0; i < cases.length; i++) {
            // commit() writes synchronously, so setLanguage reads the new code right away.
            prefs().edit().putString("current_lg", (String) cases[i][0]).commit();
            assertEquals(i, WelneLorConfig.setLanguage(Host.app()));
            assertEquals(cases[i][1], Locale.getDefault());
            // The locale must also reach the resources' configuration, not only
            // Locale.getDefault().
            assertEquals(cases[i][1], Host.app().getResources().getConfiguration().getLocales().get(0));
        }
        prefs().edit().putString("current_lg", "9").commit();
        assertEquals(-1, WelneLorConfig.setLanguage(Host.app()));
        // Code "9" returns -1 and leaves the locale at cs_CZ, set by the last case in the loop.
        assertEquals(new Locale("cs", "CZ"), Locale.getDefault());
    }

    @Test
    public void mainActivityOpensWithItsLayout() {
        MainActivity activity = host.start(new Intent(Host.app(), MainActivity.class));
        // Both header views are found, so MainActivity inflated a layout that carries the common
        // header.
        assertNotNull(activity.findViewById(R.id.header_title));
        assertNotNull(activity.findViewById(R.id.header_back));
    }
}
