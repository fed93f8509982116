package com.welnelor.led.data.icg;

/**
 * One light of the selecticgsinfo reply (Gson).
 */
public class HomeICGData {
    private String icgid;
    /**
     * "1" on, "-1" offline, anything else online and off.
     */
    private String isSwitch;
    /**
     * Room id as text; empty when the light has no room.
     */
    private String place;
    private String name;

    public String getIcgid() {
        return icgid;
    }

    public String getIsSwitch() {
        return isSwitch;
    }

    public String getPlace() {
        return place;
    }

    public String getName() {
        return name;
    }
}
