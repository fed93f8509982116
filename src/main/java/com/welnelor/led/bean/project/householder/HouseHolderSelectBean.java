package com.welnelor.led.bean.project.householder;

/**
 * One appliance type offered when adding an appliance: its mode ("Airconditioner", "TV",
 * "custom") and its label.
 */
public class HouseHolderSelectBean {
    private String type;
    private String name;

    public HouseHolderSelectBean(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
