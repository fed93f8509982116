/*
 * Display model for one timed situation row. The constructor fixes the five text fields the list
 * shows; the deletion flag, the SchedulerData and the SituationItemData are attached later through
 * setters and start as false and null. Because it is Serializable, it can be written with Java
 * serialization, and every non-null field is written with it.
 */
package com.welnelor.led.bean.project.situation;

import com.welnelor.led.data.scheduler.SchedulerData;
import com.welnelor.led.data.situation.SituationItemData;

import java.io.Serializable;

/**
 * A situation with a schedule, as the timed list shows it: time is the display text
 * ("forenoon H:mm"), period the display mask.
 */
public class STimeBean implements Serializable {
    private String situationId;
    private String title;
    private String time;
    private String period;
    private String schedule_id;
    /**
     * Starts false; only setDel changes it.
     */
    private boolean del;
    /**
     * Null until setScheduleData is called; once it is set, serializing this bean needs
     * SchedulerData to be Serializable too, and the same holds for data below.
     */
    private SchedulerData scheduleData;
    private SituationItemData data;

    public STimeBean(String situationId, String title, String time, String period, String schedule_id) {
        this.situationId = situationId;
        this.title = title;
        this.time = time;
        this.period = period;
        this.schedule_id = schedule_id;
    }

    public String getSituationId() {
        return situationId;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getPeriod() {
        return period;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public SchedulerData getScheduleData() {
        return scheduleData;
    }

    public void setScheduleData(SchedulerData scheduleData) {
        this.scheduleData = scheduleData;
    }

    public SituationItemData getData() {
        return data;
    }

    public void setData(SituationItemData data) {
        this.data = data;
    }

    /**
     * Leaves out scheduleData and data, so two beans that print alike may still differ in those.
     */
    @Override
    public String toString() {
        return "STimeBean{" +
                "situationId='" + situationId + '\'' +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", period='" + period + '\'' +
                ", schedule_id='" + schedule_id + '\'' +
                ", del=" + del +
                '}';
    }
}
