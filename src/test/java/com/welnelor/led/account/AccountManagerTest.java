/*
 * Drives the account settings screen of a signed-in phone user end to end against the test server.
 * Each test reaches the screen through the main screen's drawer header, acts on its views and
 * dialogs, then waits until both the server record and the screen agree. seed runs before every
 * test, so each one starts from the same account named Ann with a stored login.
 */
package com.welnelor.led.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelor.led.Host;
import com.welnelor.led.R;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.ui.project.login.ForgetPwdAct;
import com.welnelor.led.ui.project.login.LoginAct;
import com.welnelor.led.ui.project.main.MainAct;
import com.welnelor.led.ui.project.settings.AccountManagerAct;
import com.welnelor.led.utils.ParseUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** The account screen of a logged-in phone user: nickname, avatar, unbinding, password, logout. */
public class AccountManagerTest extends AccountJob {
    /**
     * The server record seeded for each test. Tests change fields such as third before opening the
     * screen, so the screen reads them when it loads.
     */
    private StandInServer.User user;

    /**
     * Adds a phone user with an empty e-mail and the nickname Ann, picks country 1, then stores
     * the phone login so that launching the app can sign straight in.
     */
    @Before
    public void seed() {
        user = server.addUser(PHONE, "", PWD, "Ann");
        country("1");
        storedLogin(PHONE, PWD);
    }

    /** From the start with the stored login, through the drawer header of the main screen. */
    private AccountManagerAct account() {
        // Launches with the stored login and waits up to 8 s for the main screen; the click helper
        // then returns the account screen opened from the drawer header's icon.
        host.launch();
        MainAct main = host.runUntilFront(MainAct.class, 8000);
        NavigationView nav = main.findViewById(R.id.nav_view);
        return click(nav.getHeaderView(0).findViewById(R.id.head_view_add_icon), AccountManagerAct.class);
    }

    /**
     * Reads the latest dialog on each call, so it must be called after the click that shows the
     * dialog; the cast expects an AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void nicknameChangeIsSavedAndShown() {
        AccountManagerAct account = account();
        TextView nick = account.findViewById(R.id.account_nickname);
        assertEquals("Ann", nick.getText().toString());
        // Tapping the nickname opens an edit dialog; its first text field gets the new name and
        // the positive button sends it.
        nick.performClick();
        find(dialog().getWindow().getDecorView(), EditText.class).setText("Ann Lee");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server keeps the nick in the form ParseUtils.convertStringToASCII gives, so the
        // expected value is converted the same way; the wait also requires the last 5039 frame to
        // come after the last 5047 one.
        String ascii = ParseUtils.convertStringToASCII("Ann Lee");
        assertTrue(host.runUntil(() -> ascii.equals(server.user(PHONE).nick) && lastSent("5039") > lastSent("5047"), 5000));
        assertEquals("Ann Lee", nick.getText().toString());
    }

    /** Gallery and cropper answer as Android would: the picked file, then the crop written where the app asked. */
    @Test
    public void avatarFromGalleryIsUploadedSavedAndShown() throws Exception {
        // Permission and mounted storage are set before the account screen opens, so the screen
        // sees both when the avatar is picked.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountManagerAct account = account();
        ImageView head = account.findViewById(R.id.account_head_View);
        account.findViewById(R.id.account_header).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), account.getString(R.string.choose_pic_from_photo_library)).performClick();
        // The gallery choice must start an ACTION_PICK request, which is answered below with the
        // file's Uri as a gallery would.
        IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = pictureInStorage("me.png");
        byte[] png = Files.readAllBytes(picked.toPath());
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Answering the pick starts a second request, the cropper; the test plays the cropper by
        // writing the picked bytes to the EXTRA_OUTPUT path and returning RESULT_OK with no data.
        IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), png);
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The uploaded icon URL must begin with the FTP icon folder followed by the user's uid,
        // and the avatar view must also get a drawable.
        String prefix = "http://led-cloud.example/ftp/Icon/" + user.uid;
        assertTrue(host.runUntil(() -> server.user(PHONE).icon.startsWith(prefix) && lastSent("5039") > lastSent("5047")
                && head.getDrawable() != null, 8000));
        // The file kept on the FTP side, at the icon URL's path after the FTP base, must equal the
        // bytes the cropper wrote.
        assertArrayEquals(png, server.ftpFile(server.user(PHONE).icon.substring("http://led-cloud.example/ftp".length())));
    }

    @Test
    public void thirdPartyAccountIsUnbound() {
        // Set before the screen opens, so that it loads with the account shown as bound.
        user.third = "qq-1001";
        AccountManagerAct account = account();
        TextView status = account.findViewById(R.id.account_third_txt);
        assertEquals(account.getString(R.string.binded), status.getText().toString());
        account.findViewById(R.id.account_third).performClick();
        // The confirm dialog's positive button unbinds; the wait needs the server's third id
        // emptied and the label switched to the unbind text.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String unbound = account.getString(R.string.unbind);
        assertTrue(host.runUntil(() -> server.user(PHONE).third.isEmpty() && unbound.equals(status.getText().toString()), 5000));
    }

    @Test
    public void passwordChangeWhileLoggedIn() {
        // The password change reuses the forgotten-password screen, reached from the account
        // screen and filled with the phone, the code and the new password twice.
        ForgetPwdAct change = click(account().findViewById(R.id.account_change_pwd), ForgetPwdAct.class);
        ((EditText) change.findViewById(R.id.change_pwd_phone)).setText(PHONE);
        String code = code(change.findViewById(R.id.change_pwd_getCode), PHONE);
        ((EditText) change.findViewById(R.id.change_pwd_code)).setText(code);
        ((EditText) change.findViewById(R.id.change_pwd_pwd)).setText("newpass4");
        ((EditText) change.findViewById(R.id.change_pwd_pwd_again)).setText("newpass4");
        change.findViewById(R.id.change_pwd_btn).performClick();
        String ascii = ParseUtils.convertStringToASCII("newpass4");
        // Done once the screen is finishing and the stored password at index 1 equals the ASCII
        // form of the new one; the server must then hold the same form.
        assertTrue(host.runUntil(() -> change.isFinishing() && ascii.equals(stored()[1]), 5000));
        assertEquals(ascii, server.user(PHONE).password);
    }

    @Test
    public void logoutReturnsToLoginAndClearsStoredLogin() {
        // Logout must bring up the login screen and clear both the stored password and the saved
        // UID.
        assertNotNull(click(account().findViewById(R.id.logout_btn), LoginAct.class));
        assertNull(stored()[1]);
        assertNull(WelneLorConfig.getUID(Host.app()));
    }
}
