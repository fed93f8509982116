// Plain stand-in for the io.fogcloud mDNS search SDK, written from this app's calls: the outcome
// of MiCODevice.startSearchDevices / stopSearchDevices. onDevicesFind gets an array of
// {"IP":..,"MAC":..} objects on the search thread; callers that only stop a search leave it out.
package io.fogcloud.fog_mdns.helper;

import org.json.JSONArray;

public abstract class SearchDeviceCallBack {
    public abstract void onSuccess(int code, String message);

    public abstract void onFailure(int code, String message);

    public void onDevicesFind(int code, JSONArray deviceStatus) {
    }
}
