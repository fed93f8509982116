// Stand-in for the com.isupatches.wisefy library: a small replacement written from this app's
// calls. Wi-Fi helpers over the platform WifiManager; the calls that take callbacks run on one
// worker thread and call back there.
package com.isupatches.wisefy;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.isupatches.wisefy.callbacks.ConnectToNetworkCallbacks;
import com.isupatches.wisefy.callbacks.SearchForAccessPointsCallbacks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WiseFy {
    private static final String TAG = "WiseFy";
    private final WifiManager wifiManager;
    private final boolean logging;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    public static class brains {
        private final Context context;
        private boolean logging;

        public brains(Context context) {
            this.context = context;
        }

        public brains logging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public WiseFy getSmarts() {
            return new WiseFy(this);
        }
    }

    private WiseFy(brains brains) {
        wifiManager = (WifiManager) brains.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        logging = brains.logging;
    }

    public int calculateBars(int rssiLevel, int targetNumberOfBars) {
        return WifiManager.calculateSignalLevel(rssiLevel, targetNumberOfBars);
    }

    /**
     * This stub does no checks before acting, unlike WiseFy, which checks its parameters and
     * prerequisites first and reports problems through result codes or its wisefyFailure
     * callbacks. Here a missing network or an empty scan simply gives false, noAccessPointsFound
     * or whatever WifiManager returns.
     */
    public int addOpenNetwork(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int id = wifiManager.addNetwork(config);
        log("addOpenNetwork " + ssid + " -> " + id);
        return id;
    }

    /**
     * Enables the saved network and waits up to timeoutInMillis for the phone to be on it.
     */
    public boolean connectToNetwork(String ssid, int timeoutInMillis) {
        WifiConfiguration config = findSavedNetwork(ssid);
        if (config == null) return false;
        wifiManager.disconnect();
        wifiManager.enableNetwork(config.networkId, true);
        wifiManager.reconnect();
        long end = System.currentTimeMillis() + timeoutInMillis;
        do {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && ssid.equals(unquote(info.getSSID()))) return true;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }
        } while (System.currentTimeMillis() < end);
        log("connectToNetwork timed out: " + ssid);
        return false;
    }

    public void connectToNetwork(final String ssid, final int timeoutInMillis, final ConnectToNetworkCallbacks callbacks) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (findSavedNetwork(ssid) == null) {
                    callbacks.networkNotFoundToConnectTo();
                } else if (connectToNetwork(ssid, timeoutInMillis)) {
                    callbacks.connectedToNetwork();
                } else {
                    callbacks.failureConnectingToNetwork();
                }
            }
        });
    }

    public WifiInfo getCurrentNetwork() {
        return wifiManager.getConnectionInfo();
    }

    public List<WifiConfiguration> getSavedNetworks() {
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        return list == null ? new ArrayList<WifiConfiguration>() : list;
    }

    /**
     * Scans and reports the access points whose SSID matches regexForSSID; with filterDuplicates
     * only the strongest one per SSID.
     */
    public void searchForAccessPoints(final String regexForSSID, final boolean filterDuplicates,
                                      final SearchForAccessPointsCallbacks callbacks) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                wifiManager.startScan();
                List<ScanResult> scan = wifiManager.getScanResults();
                Map<String, ScanResult> found = new LinkedHashMap<>();
                List<ScanResult> all = new ArrayList<>();
                if (scan != null) {
                    for (ScanResult r : scan) {
                        if (r.SSID == null || !r.SSID.matches(regexForSSID)) continue;
                        all.add(r);
                        ScanResult known = found.get(r.SSID);
                        if (known == null || known.level < r.level) found.put(r.SSID, r);
                    }
                }
                List<ScanResult> result = filterDuplicates ? new ArrayList<>(found.values()) : all;
                if (result.isEmpty()) {
                    callbacks.noAccessPointsFound();
                } else {
                    callbacks.foundAccessPoints(result);
                }
            }
        });
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public boolean enableWifi() {
        return wifiManager.setWifiEnabled(true);
    }

    /**
     * Removes the saved network whose SSID, without quotes, is ssid.
     */
    public boolean removeNetwork(String ssid) {
        WifiConfiguration config = findSavedNetwork(ssid);
        boolean removed = config != null && wifiManager.removeNetwork(config.networkId);
        log("removeNetwork " + ssid + " -> " + removed);
        return removed;
    }

    /**
     * Stops the worker thread; call when done with this instance.
     */
    public void dump() {
        worker.shutdownNow();
    }

    private WifiConfiguration findSavedNetwork(String ssid) {
        for (WifiConfiguration config : getSavedNetworks()) {
            if (ssid != null && ssid.equals(unquote(config.SSID))) return config;
        }
        return null;
    }

    private static String unquote(String ssid) {
        return ssid == null ? null : ssid.replace("\"", "");
    }

    private void log(String msg) {
        if (logging) Log.d(TAG, msg);
    }
}
