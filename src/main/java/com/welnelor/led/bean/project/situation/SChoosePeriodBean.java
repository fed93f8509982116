/*
 * Pairs a day string with an int choice type and a selected flag. The single constructor requires
 * all three, so no instance can be created without supplying each value.
 */
package com.welnelor.led.bean.project.situation;

public class SChoosePeriodBean {
    private String day;
    private int chooseType;
    private boolean choose;

    public SChoosePeriodBean(String day, int chooseType, boolean choose) {
        this.day = day;
        this.chooseType = chooseType;
        this.choose = choose;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getChooseType() {
        return chooseType;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    /**
     * Can change through setChoose, so a caller can toggle selection on an existing instance.
     */
    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    @Override
    public String toString() {
        return "SChoosePeriodBean{" +
                "day='" + day + '\'' +
                ", chooseType=" + chooseType +
                ", choose=" + choose +
                '}';
    }
}
