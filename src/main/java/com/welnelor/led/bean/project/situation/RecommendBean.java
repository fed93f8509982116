/*
 * Holds four int values and a boolean flag for one recommendation entry, with constructors that
 * set progressively more of them; any field a constructor leaves out keeps its default. Nothing is
 * checked, so any int, including a negative one, is accepted and returned unchanged.
 */
package com.welnelor.led.bean.project.situation;

public class RecommendBean {
    /**
     * Starts at 0, so instances built with the no-arg or three-argument constructor report type 0.
     */
    private int type = 0;
    private int content;
    private int description;
    private int resId;
    /**
     * Only the five-argument constructor or the setter can make this true; otherwise it stays
     * false.
     */
    private boolean manualTimeFlag;

    /**
     * Leaves every int at 0 and the flag false, so callers must fill the fields through setters.
     */
    public RecommendBean() {
    }

    public RecommendBean(int content, int description, int resId) {
        this.content = content;
        this.description = description;
        this.resId = resId;
    }

    public RecommendBean(int type, int content, int description, int resId) {
        this.type = type;
        this.content = content;
        this.description = description;
        this.resId = resId;
    }

    public RecommendBean(int type, int content, int description, int resId, boolean manualTimeFlag) {
        this.type = type;
        this.content = content;
        this.description = description;
        this.resId = resId;
        this.manualTimeFlag = manualTimeFlag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public int getDescription() {
        return description;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isManualTimeFlag() {
        return manualTimeFlag;
    }

    public void setManualTimeFlag(boolean manualTimeFlag) {
        this.manualTimeFlag = manualTimeFlag;
    }

    @Override
    public String toString() {
        return "RecommendBean{" +
                "type=" + type +
                ", content=" + content +
                ", description=" + description +
                ", resId=" + resId +
                ", manualTimeFlag=" + manualTimeFlag +
                '}';
    }
}
