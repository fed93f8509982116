package com.welnelor.led.bean.project.scene;

/**
 * The wrapper every JSON API reply shares: return_code 0 means success, anything else comes with
 * error_message.
 */
public class BaseScene {
    private int return_code;
    private String error_message;

    public int getReturn_code() {
        return return_code;
    }

    public String getError_message() {
        return error_message;
    }
}
