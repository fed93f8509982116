/*
 * Serializable scene record with an id, name, image, owner, exec_mode, start time, seven-character
 * period and a list of ActionBean entries. Both constructors copy PersonInfo.UID and create an
 * empty action list. The three-argument constructor sets exec_mode "0" and period "YYYYYYY". The
 * no-argument one sets exec_mode "1", period "NNNNNNN", a fixed image address, and an empty name
 * and start time. Neither constructor sets scene_id, so it stays null until setScene_id is called.
 */
package com.welnelor.led.bean.project.scene;

import com.welnelor.led.common.PersonInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaveSceneBean implements Serializable {
    private String scene_id;
    private String scene_name;
    private String user_id;
    private String scene_image;
    private String exec_mode;
    private String start_time;
    private String period;

    public SaveSceneBean(String scene_name, String scene_image, String start_time) {
        this.scene_name = scene_name;
        this.scene_image = scene_image;
        this.start_time = start_time;
        // UID is read once at this point, so a later change to PersonInfo.UID does not reach beans
        // already built.
        this.user_id = PersonInfo.UID;
        this.exec_mode = "0";
        this.period = "YYYYYYY";
        this.action = new ArrayList<>();
    }

    public SaveSceneBean() {
        this.scene_name = "";
        this.scene_image = "http://203.0.113.10:8086/scene_images/001.jpg";
        this.start_time = "";
        this.user_id = PersonInfo.UID;
        this.exec_mode = "1";
        this.period = "NNNNNNN";
        this.action = new ArrayList<>();
    }

    /**
     * Both constructors assign this list. getAction returns the same list, so callers add actions
     * to it directly, and setAction can replace it, even with null.
     */
    private List<ActionBean> action;

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getScene_image() {
        return scene_image;
    }

    public void setScene_image(String scene_image) {
        this.scene_image = scene_image;
    }

    public String getExec_mode() {
        return exec_mode;
    }

    public void setExec_mode(String exec_mode) {
        this.exec_mode = exec_mode;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public List<ActionBean> getAction() {
        return action;
    }

    public void setAction(List<ActionBean> action) {
        this.action = action;
    }
}
