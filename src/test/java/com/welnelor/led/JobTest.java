/*
 * Shared base for the Robolectric job tests, run in a fixed order around each test. One
 * StandInServer serves the whole class; it starts only after the welnelor.host property is set,
 * and it is reset before each test along with a new Host. After each test, running activities are
 * destroyed. The SocketManager's heartbeat and socket are then stopped through reflection, and the
 * static singletons and PersonInfo fields are set back, so the next test starts from empty state.
 */
package com.welnelor.led;

import android.os.Environment;

import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.db.DBAirConditionStatusManager;
import com.welnelor.led.db.DBEQManager;
import com.welnelor.led.db.DBHelper;
import com.welnelor.led.db.DBHouseHoldManager;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBICGVersionManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.db.DBSituationModeManager;
import com.welnelor.led.net.socket.SocketManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import standin.StandInServer;

/**
 * Base of the job tests: the stand-in server on this machine (the setting welnelor.host points
 * the app at it), a Host that plays Android, and the app's process-wide singletons cleared
 * between tests, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /**
     * Static because it is started once per class; reset() between tests keeps its data from
     * leaking across them.
     */
    protected static StandInServer server;
    protected Host host;

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before the server starts and before the app reads the property.
        System.setProperty("welnelor.host", "127.0.0.1");
        server = new StandInServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() throws Exception {
        server.reset();
        host = new Host();
    }

    @After
    public void close() throws Exception {
        host.close();
        // Reads the private static field; it is null when the test never opened a socket, and then
        // there is nothing to stop.
        SocketManager manager = (SocketManager) get(SocketManager.class, "manager");
        if (manager != null) {
            // stopHeart is private, so it is reached by reflection before the socket is stopped
            // and the field is cleared.
            Method stopHeart = SocketManager.class.getDeclaredMethod("stopHeart");
            stopHeart.setAccessible(true);
            stopHeart.invoke(manager);
            manager.stopSocket();
            set(SocketManager.class, "manager", null);
        }
        SocketManager.host = "";
        // Clearing each mInstance makes the next test build its database managers afresh.
        for (Class<?> c : new Class<?>[]{DBManager.class, DBHelper.class, DBEQManager.class, DBHouseHoldManager.class,
                DBICGManager.class, DBAirConditionStatusManager.class, DBICGVersionManager.class, DBSituationModeManager.class}) {
            set(c, "mInstance", null);
        }
        for (Field f : PersonInfo.class.getFields()) {
            // This works only while each public PersonInfo field is static and is a boolean or a
            // String; a field of any other type would make set throw.
            f.set(null, f.getType() == boolean.class ? (Object) false : "");
        }
        // Set after the blanket reset, which would otherwise leave it empty.
        PersonInfo.currentPage = "0";
    }

    /** A 40×40 PNG written under that name to external storage, as a gallery pick would give it. */
    protected static File pictureInStorage(String name) throws IOException {
        File picture = new File(Environment.getExternalStorageDirectory(), name);
        // A new image's pixels are all zero, so the file is a plain black 40×40 PNG.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        return picture;
    }

    private static Object get(Class<?> cls, String name) throws Exception {
        // Both helpers take a null target, so they work only on static fields.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
