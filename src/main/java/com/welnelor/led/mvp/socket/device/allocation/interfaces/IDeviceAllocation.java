/*
 * Callbacks reporting a device allocation reply, passing the reply type and the device address it
 * concerns.
 */
package com.welnelor.led.mvp.socket.device.allocation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

public interface IDeviceAllocation extends IBaseView {
    public void deviceAllocationCallbackSuccess(String type,String mac);
    public void deviceAllocationCallbackFailure(String type,String mac);
}
