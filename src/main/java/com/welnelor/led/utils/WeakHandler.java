package com.welnelor.led.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Main-thread Handler whose message queue holds the posted runnables only weakly: this object
 * keeps them alive, so once its owner (an activity or fragment) is gone, pending runnables no
 * longer keep it in memory and do not run.
 */
public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, WeakRunnable> posted = new ConcurrentHashMap<>();

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        WeakRunnable weak;
        synchronized (posted) {
            weak = posted.get(runnable);
            if (weak == null) {
                weak = new WeakRunnable(runnable, posted);
                posted.put(runnable, weak);
            }
            weak.pending++;
        }
        return handler.postDelayed(weak, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        WeakRunnable weak = posted.remove(runnable);
        if (weak != null) {
            handler.removeCallbacks(weak);
        }
    }

    /**
     * With a null token, removes every pending runnable and message.
     */
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
        if (token == null) {
            posted.clear();
        }
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> target;
        private final WeakReference<Map<Runnable, WeakRunnable>> owner;
        private int pending;

        WeakRunnable(Runnable target, Map<Runnable, WeakRunnable> owner) {
            this.target = new WeakReference<>(target);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Runnable runnable = target.get();
            Map<Runnable, WeakRunnable> map = owner.get();
            if (runnable != null && map != null) {
                synchronized (map) {
                    if (--pending <= 0 && map.get(runnable) == this) {
                        map.remove(runnable);
                    }
                }
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
