/*
 * Wraps one user_id that only the constructor sets and no getter exposes.
 */
package com.welnelor.led.bean.project.scene;

public class RequestUid {
    String user_id;

    public RequestUid(String user_id) {
        this.user_id = user_id;
    }
}
