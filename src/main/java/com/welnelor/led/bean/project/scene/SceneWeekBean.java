package com.welnelor.led.bean.project.scene;

import java.io.Serializable;

/**
 * The repeat days picked for a scene: the label shown and the 7-character Y/N mask, Monday first.
 */
public class SceneWeekBean implements Serializable {
    private String weekName;
    private String weekCode;

    public SceneWeekBean(String weekName, String weekCode) {
        this.weekName = weekName;
        this.weekCode = weekCode;
    }

    public String getWeekName() {
        return weekName;
    }

    public String getWeekCode() {
        return weekCode;
    }
}
