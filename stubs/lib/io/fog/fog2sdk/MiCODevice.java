// Plain stand-in for the io.fog.fog2sdk light-provisioning SDK, written from this app's calls. It
// sends nothing over the air: EasyLink only reports that it started, and the device search finds
// the stand-in light at the address of the welnelor.host setting (127.0.0.1 when unset), with
// MAC 02:00:<the four IPv4 bytes in hex>, every 3 s on its own thread until stopped.
package io.fog.fog2sdk;

import android.content.Context;

import com.welnelor.led.net.http.RetrofitUtils;

import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class MiCODevice {
    private Thread search;

    public MiCODevice(Context context) {
    }

    public void startEasyLink(String ssid, String password, boolean repeat, int timeoutMs, int sleepMs,
                              String extraData, String key, EasyLinkCallBack callBack) {
        callBack.onSuccess(0, "EasyLink started");
    }

    public void stopEasyLink(EasyLinkCallBack callBack) {
        callBack.onSuccess(0, "EasyLink stopped");
    }

    public synchronized void startSearchDevices(String serviceName, final SearchDeviceCallBack callBack) {
        stopSearch();
        search = new Thread(new Runnable() {
            @Override
            public void run() {
                String host = RetrofitUtils.getHostSetting();
                if (host == null) host = "127.0.0.1";
                try {
                    byte[] ip = InetAddress.getByName(host).getAddress();
                    StringBuilder mac = new StringBuilder("02:00");
                    for (int i = ip.length - 4; i < ip.length; i++) {
                        mac.append(String.format(":%02x", ip[i] & 0xff));
                    }
                    JSONArray devices = new JSONArray().put(new JSONObject().put("IP", host).put("MAC", mac.toString()));
                    callBack.onSuccess(0, "search started");
                    while (!Thread.currentThread().isInterrupted()) {
                        callBack.onDevicesFind(0, devices);
                        Thread.sleep(3000);
                    }
                } catch (UnknownHostException | JSONException e) {
                    callBack.onFailure(-1, e.toString());
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        }, "MiCODevice-search");
        search.setDaemon(true);
        search.start();
    }

    public synchronized void stopSearchDevices(SearchDeviceCallBack callBack) {
        stopSearch();
        callBack.onSuccess(0, "search stopped");
    }

    private void stopSearch() {
        if (search != null) {
            search.interrupt();
            search = null;
        }
    }
}
