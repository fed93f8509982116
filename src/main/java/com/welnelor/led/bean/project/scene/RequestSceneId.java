/*
 * Wraps one scene_id that only the constructor sets and no getter exposes.
 */
package com.welnelor.led.bean.project.scene;

public class RequestSceneId {
    String scene_id;

    public RequestSceneId(String scene_id) {
        this.scene_id = scene_id;
    }
}
