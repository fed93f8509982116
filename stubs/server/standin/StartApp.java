// The start command, not a test (its name keeps it out of `mvn test`): starts the cloud server stand-in with a user
// and a light, points the app at it (welnelor.host=127.0.0.1), launches the manifest's launcher activity (LogoAct)
// under Robolectric and prints each screen that comes to the front while the app runs.
//   mvn -B -o test -Dtest=StartApp                  first run: language choice (its first row is tapped), then login
//   mvn -B -o test -Dtest=StartApp -Dstart=stored   a stored login, saved as LoginAct saves it: the main screen
// -Dstart.seconds=N runs the app N seconds (default 10).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.welnelor.led.Host;
import com.welnelor.led.R;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.ui.project.settings.SelectLanguageAct;
import com.welnelor.led.utils.ParseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        System.setProperty("welnelor.host", "127.0.0.1");
        StandInServer server = new StandInServer();
        server.start();
        try {
            StandInServer.User user = server.addUser("13800000001", "", "secret1", "Demo");
            server.addLight(user, "C8934600A1B2", "ICG", "1.0", "HomeWiFi", "wifi-pass");
            System.out.println("stand-in server: user " + user.phone + " / secret1, light C8934600A1B2");
            if ("stored".equals(System.getProperty("start"))) {
                Application app = Host.app();
                WelneLorConfig.setCountryAndCLAndFirst(app, "1", "1", false);
                WelneLorConfig.setUseName(app, user.phone);
                WelneLorConfig.setPWD(app, ParseUtils.convertStringToASCII("secret1"));
            }
            Activity[] shown = {null};
            Host host = new Host(a -> {
                if (a != shown[0]) {
                    System.out.println("screen: " + a.getClass().getName());
                }
                shown[0] = a;
            });
            host.launch();
            boolean[] picked = {false};
            host.runUntil(() -> {
                Activity front = host.front();
                if (front instanceof SelectLanguageAct && !picked[0]) {
                    picked[0] = true;
                    shadowOf((ListView) front.findViewById(R.id.choose_language_lv)).performItemClick(0);
                }
                return false;
            }, Long.getLong("start.seconds", 10) * 1000);
            host.close();
        } finally {
            server.stop();
        }
    }
}
