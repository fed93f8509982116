package com.welnelor.led;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for tests and the start command: launches the manifest's launcher
 * activity, brings each activity the app starts to the front (onNewIntent for a running
 * singleTask one), destroys finished ones, and runs the main looper in step with real time while
 * the app talks to the stand-ins.
 */
public class Host {
    public interface Screens {
        void front(Activity activity);
    }

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private Screens screens;

    public Host(Screens screens) {
        this.screens = screens;
    }

    public Host() {
        this(null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Resolves MAIN/LAUNCHER through the package manager and starts that activity. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        ActivityInfo info = found.get(0).activityInfo;
        main.setComponent(new ComponentName(info.packageName, info.name));
        return start(main);
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            for (ActivityController<? extends Activity> c : running) {
                Activity a = c.get();
                if (a.getClass() == cls && !a.isFinishing()
                        && app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    c.newIntent(intent).resume();
                    front(a);
                    return (T) a;
                }
            }
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            running.add(c);
            front(c.get());
            return c.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void front(Activity a) {
        if (screens != null) {
            screens.front(a);
        }
    }

    /** Starts whatever the app asked for since the last call; returns the last one started. */
    public Activity follow() {
        Activity last = null;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                last = start(next);
            }
        }
        return last;
    }

    /** As Android does soon after finish(): destroys the activities that have finished. */
    private void reap() {
        for (ActivityController<? extends Activity> c : running) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Runs the app (looper, started activities) until the condition holds; false on timeout. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            follow();
            reap();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs until an activity of that class is at the front (the last started and not finishing). */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T runUntilFront(Class<T> cls, long timeoutMs) {
        return runUntil(() -> front() != null && front().getClass() == cls, timeoutMs) ? (T) front() : null;
    }

    public Activity front() {
        for (int i = running.size() - 1; i >= 0; i--) {
            Activity a = running.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Destroys every activity still running. */
    public void close() {
        for (ActivityController<? extends Activity> c : running) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        running.clear();
    }
}
