/*
 * Scene detail response that adds a SaveSceneBean payload to BaseScene; return_data stays null
 * until it is set.
 */
package com.welnelor.led.bean.project.scene;

public class SceneDetailBean extends BaseScene {

    private SaveSceneBean return_data;

    public SaveSceneBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(SaveSceneBean return_data) {
        this.return_data = return_data;
    }
}
