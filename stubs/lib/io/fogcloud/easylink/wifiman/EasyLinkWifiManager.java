// Plain stand-in for the io.fogcloud EasyLink provisioning SDK, written from this app's calls: the
// phone's Wi-Fi address.
package io.fogcloud.easylink.wifiman;

import android.content.Context;
import android.net.wifi.WifiManager;

public class EasyLinkWifiManager {
    private final WifiManager wifiManager;

    public EasyLinkWifiManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The IPv4 address of the connected Wi-Fi as the platform gives it (low byte first), 0 if none.
     */
    public int getCurrentIpAddressConnectedInt() {
        return wifiManager.getConnectionInfo().getIpAddress();
    }
}
