/*
 * Pairs a scene_id with an is_period value, both Strings that the constructor sets and setters can
 * change. Nothing checks either value, so null or any text passes through unchanged.
 */
package com.welnelor.led.bean.project.scene;

public class RequestPeriod {
    private String scene_id;
    private String is_period;

    public RequestPeriod(String scene_id, String is_period) {
        this.scene_id = scene_id;
        this.is_period = is_period;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getIs_period() {
        return is_period;
    }

    public void setIs_period(String is_period) {
        this.is_period = is_period;
    }
}
