/*
 * Holds a single controller_id taken at construction, null included. A setter can change it later.
 */
package com.welnelor.led.bean.project.scene;

public class RequestInfrared {
    String controller_id;

    public RequestInfrared(String controller_id) {
        this.controller_id = controller_id;
    }

    public String getController_id() {
        return controller_id;
    }

    public void setController_id(String controller_id) {
        this.controller_id = controller_id;
    }
}
