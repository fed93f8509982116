// Plain stand-in for the io.fogcloud EasyLink provisioning SDK, written from this app's calls: the
// outcome of MiCODevice.startEasyLink / stopEasyLink.
package io.fogcloud.easylink.helper;

public interface EasyLinkCallBack {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
