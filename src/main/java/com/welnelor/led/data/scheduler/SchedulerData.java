/*
 * Holds one scheduled entry: its situation ids, start time, period flag, on/off state, name and
 * schedule id. It also carries delete and modify flags for marking changes locally. The object is
 * a mutable serializable bean with only the implicit no-argument constructor, so every field
 * starts at its declared default and is filled through setters.
 */
package com.welnelor.led.data.scheduler;

import java.io.Serializable;

public class SchedulerData implements Serializable {

    /**
     * Kept separate from temp_situation_id, and each is read and written independently.
     */
    private String situation_id;

    public String getTemp_situation_id() {
        return temp_situation_id;
    }

    public void setTemp_situation_id(String temp_situation_id) {
        this.temp_situation_id = temp_situation_id;
    }

    public boolean isModify_flag() {
        return modify_flag;
    }

    public void setModify_flag(boolean modify_flag) {
        this.modify_flag = modify_flag;
    }

    /**
     * Does not appear in toString, so it is not visible in logged output.
     */
    private String temp_situation_id;

    public String getSituation_id() {
        return situation_id;
    }

    public void setSituation_id(String situation_id) {
        this.situation_id = situation_id;
    }

    private String start_time;

    private String period_flag;
    /**
     * The only String field with an initialiser; the others stay null until set, while state reads
     * "0".
     */
    private String state="0";
    private String name;
    private String schedule_id;
    /**
     * Both flags start false and are changed only through their setters; nothing in this class
     * reacts to them.
     */
    private boolean delete_flag=false;
    private boolean modify_flag=false;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPeriod_flag() {
        return period_flag;
    }

    public void setPeriod_flag(String period_flag) {
        this.period_flag = period_flag;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }


    public boolean isDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(boolean delete_flag) {
        this.delete_flag = delete_flag;
    }

    @Override
    public String toString() {
        // The label printed is "ScheduleData", not the class name, which matters when searching
        // logs for these objects.
        return "ScheduleData{" +
                "situation_id='" + situation_id + '\'' +
                ", start_time='" + start_time + '\'' +
                ", period_flag='" + period_flag + '\'' +
                ", state='" + state + '\'' +
                ", name='" + name + '\'' +
                ", schedule_id='" + schedule_id + '\'' +
                ", delete_flag=" + delete_flag +
                ", modify_flag=" + modify_flag +
                '}';
    }
}
