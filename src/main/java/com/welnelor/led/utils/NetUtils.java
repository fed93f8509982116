/*
 * Reads phone network details through static methods, with no state kept between calls. The Wi-Fi
 * details come from WifiManager: the MAC as bytes, the SSID and the DHCP gateway. Connection
 * checks come from ConnectivityManager's active network. Each call looks up the system service
 * again, and a missing service is treated like having no network or no Wi-Fi information.
 */
package com.welnelor.led.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state of the phone, read from the platform WifiManager and ConnectivityManager.
 */
public class NetUtils {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * The Wi-Fi MAC as 6 bytes, all zeros when the platform gives none.
     */
    public static byte[] getMacAddr(Context context) {
        byte[] mac = new byte[6];
        WifiInfo info = wifiInfo(context);
        String text = info == null ? null : info.getMacAddress();
        if (text != null) {
            String[] parts = text.split(":");
            // Copies at most 6 parts. Fewer parts leave the remaining bytes at zero, and a part
            // that is not hex makes parseInt throw.
            for (int i = 0; i < mac.length && i < parts.length; i++) {
                mac[i] = (byte) Integer.parseInt(parts[i], 16);
            }
        }
        return mac;
    }

    /**
     * [0] the current Wi-Fi SSID without quotes (null when not known), [1] the DHCP gateway as a
     * dotted address ("" when none).
     */
    public static String[] getPhoneSSIDAndDHCPGateway(Context context) {
        String ssid = null;
        WifiInfo info = wifiInfo(context);
        if (info != null && info.getSSID() != null) {
            // The platform reports the SSID wrapped in double quotes, so they are removed. The
            // placeholder for an unknown network is then turned into null.
            ssid = info.getSSID().replace("\"", "");
            if (UNKNOWN_SSID.equals(ssid)) {
                ssid = null;
            }
        }
        String gateway = "";
        WifiManager wifi = wifiManager(context);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        if (dhcp != null && dhcp.gateway != 0) {
            int g = dhcp.gateway;
            gateway = (g & 0xff) + "." + (g >> 8 & 0xff) + "." + (g >> 16 & 0xff) + "." + (g >> 24 & 0xff);
        }
        return new String[]{ssid, gateway};
    }

    public static boolean hasNet(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        // Gives the same result as hasNet().
        return hasNet(context);
    }

    /**
     * 0 no network, 1 Wi-Fi, 2 any other connected network.
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as mobile data, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static WifiManager wifiManager(Context context) {
        // Uses the application context for the Wi-Fi service, not the caller's context, which may
        // be an Activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wifi = wifiManager(context);
        return wifi == null ? null : wifi.getConnectionInfo();
    }
}
