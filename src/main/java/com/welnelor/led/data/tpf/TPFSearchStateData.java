/*
 * Carries the state values tied to one MAC address: a mode string plus the same light_night,
 * petal_control, strength_scale, ct_scale and colour-channel fields as TPFControlData, but without
 * mFinal. All values are strings that start null and are stored as given, with no parsing or range
 * checks.
 */
package com.welnelor.led.data.tpf;

public class TPFSearchStateData {
    private String macAddress;
    /**
     * TPFControlData has no mode field; it has mFinal instead.
     */
    private String mode;
    private String light_night;
    private String petal_control;
    private String strength_scale;
    private String ct_scale;
    private String red;
    private String green;
    private String blue;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getLight_night() {
        return light_night;
    }

    public void setLight_night(String light_night) {
        this.light_night = light_night;
    }

    public String getPetal_control() {
        return petal_control;
    }

    public void setPetal_control(String petal_control) {
        this.petal_control = petal_control;
    }

    public String getStrength_scale() {
        return strength_scale;
    }

    public void setStrength_scale(String strength_scale) {
        this.strength_scale = strength_scale;
    }

    public String getCt_scale() {
        return ct_scale;
    }

    public void setCt_scale(String ct_scale) {
        this.ct_scale = ct_scale;
    }

    /**
     * getR/setR, getG/setG and getB/setB map to the red, green and blue fields, and toString
     * prints them as r, g and b.
     */
    public String getR() {
        return red;
    }

    public void setR(String red) {
        this.red = red;
    }

    public String getG() {
        return green;
    }

    public void setG(String green) {
        this.green = green;
    }

    public String getB() {
        return blue;
    }

    public void setB(String blue) {
        this.blue = blue;
    }

    @Override
    public String toString() {
        // Every field is printed inside quotes, so a null value shows as the word null.
        return "TPFSearchStateData{" +
                "macAddress='" + macAddress + '\'' +
                ", mode='" + mode + '\'' +
                ", light_night='" + light_night + '\'' +
                ", petal_control='" + petal_control + '\'' +
                ", strength_scale='" + strength_scale + '\'' +
                ", ct_scale='" + ct_scale + '\'' +
                ", r='" + red + '\'' +
                ", g='" + green + '\'' +
                ", b='" + blue + '\'' +
                '}';
    }
}
