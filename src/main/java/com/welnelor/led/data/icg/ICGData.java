/*
 * Holds the state of a single light as a mutable, serializable bean. The state covers its address
 * and network credentials, its name, its raw lamp setting strings, its on/off and online flags,
 * its mode, its strength and ctscale levels, and its device type, version and IP. Every field is
 * read and written through plain getters and setters with no validation or parsing. Three
 * constructors seed different subsets of fields, and the ones they skip keep their declared
 * defaults.
 */
package com.welnelor.led.data.icg;

import java.io.Serializable;

public class ICGData implements Serializable {
    private String ICG_Address;
    private String SSID;
    private String net_pwd;
    private String light_name;

    /**
     * The lamp and petal settings are stored as raw strings; nothing here parses or checks them,
     * and each stays null until its setter is called.
     */
    private String lamp_hsv;
    private String light_switch;
    private String lamp_mode;
    private String light_night;

    public String getLamp_hsv() {
        return lamp_hsv;
    }

    public void setLamp_hsv(String lamp_hsv) {
        this.lamp_hsv = lamp_hsv;
    }

    public String getLight_switch() {
        return light_switch;
    }

    public void setLight_switch(String light_switch) {
        this.light_switch = light_switch;
    }

    public String getLamp_mode() {
        return lamp_mode;
    }

    public void setLamp_mode(String lamp_mode) {
        this.lamp_mode = lamp_mode;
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

    private String petal_control;



    /**
     * Only flagIsOnline and flagIsSwitching have explicit initialisers; flagIsOpen falls back to
     * Java's default false unless the three-argument constructor sets it.
     */
    private boolean flagIsOnline=false;
    private boolean flagIsOpen;
    /**
     * Instances from the no-argument and three-argument constructors keep "04" here; only the
     * four-argument constructor and setMode replace it.
     */
    private String mode="04";
    /**
     * Both levels are plain ints with no range check, defaulting to 0 when a constructor does not
     * set them.
     */
    private int strength;
    private int ctscale;
    private String lighttype;
    private String lightversion;
    private String lightip;
    private boolean flagIsSwitching=false;
    /**
     * Leaves every field at its default: strings null except mode, ints 0, flags false.
     */
    public ICGData() {
    }

    /**
     * ICG_Address stays null and mode stays "04", so an object built this way carries only levels
     * and the open flag.
     */
    public ICGData(int strength, int ctscale, boolean flagIsOpen) {
        this.strength = strength;
        this.ctscale = ctscale;
        this.flagIsOpen = flagIsOpen;
    }

    /**
     * Assigns mode directly, so passing null here gives a null mode rather than "04"; flagIsOpen
     * stays false.
     */
    public ICGData(String ICG_Address, String mode, int strength, int ctscale) {
        this.ICG_Address = ICG_Address;
        this.mode = mode;
        this.strength = strength;
        this.ctscale = ctscale;
    }


    public static String getR() {
        return R;
    }

    public static String getG() {
        return G;
    }

    public static String getB() {
        return B;
    }

    /**
     * These three constants are static and shared by every instance; as statics they are not
     * written when an instance is serialized, and no setter can change them.
     */
    private static final String R="000";
    private static final String G="000";
    private static final String B="000";

    public String getICG_Address() {
        return ICG_Address;
    }

    public void setICG_Address(String ICG_Address) {
        this.ICG_Address = ICG_Address;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getNet_pwd() {
        return net_pwd;
    }

    public void setNet_pwd(String net_pwd) {
        this.net_pwd = net_pwd;
    }

    public String getLight_name() {
        return light_name;
    }

    public void setLight_name(String light_name) {
        this.light_name = light_name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getCtscale() {
        return ctscale;
    }

    public void setCtscale(int ctscale) {
        this.ctscale = ctscale;
    }

    public String getLighttype() {
        return lighttype;
    }

    public void setLighttype(String lighttype) {
        this.lighttype = lighttype;
    }

    public String getLightversion() {
        return lightversion;
    }

    public void setLightversion(String lightversion) {
        this.lightversion = lightversion;
    }

    public String getLightip() {
        return lightip;
    }

    public void setLightip(String lightip) {
        this.lightip = lightip;
    }

    public boolean isFlagIsOnline() {
        return flagIsOnline;
    }

    public void setFlagIsOnline(boolean flagIsOnline) {
        this.flagIsOnline = flagIsOnline;
    }

    public boolean isFlagIsOpen() {
        return flagIsOpen;
    }

    public void setFlagIsOpen(boolean flagIsOpen) {
        this.flagIsOpen = flagIsOpen;
    }

    public boolean isFlagIsSwitching() {
        return flagIsSwitching;
    }

    public void setFlagIsSwitching(boolean flagIsSwitching) {
        this.flagIsSwitching = flagIsSwitching;
    }

    @Override
    public String toString() {
        // Builds the text from the address, network, name, flag, mode, level and device fields
        // only; lamp_hsv, light_switch, lamp_mode, light_night and petal_control do not appear in
        // the output.
        return "ICGData{" +
                "ICG_Address='" + ICG_Address + '\'' +
                ", SSID='" + SSID + '\'' +
                ", net_pwd='" + net_pwd + '\'' +
                ", light_name='" + light_name + '\'' +
                ", flagIsOnline=" + flagIsOnline +
                ", flagIsOpen=" + flagIsOpen +
                ", mode='" + mode + '\'' +
                ", strength=" + strength +
                ", ctscale=" + ctscale +
                ", lighttype='" + lighttype + '\'' +
                ", lightversion='" + lightversion + '\'' +
                ", lightip='" + lightip + '\'' +
                ", flagIsSwitching=" + flagIsSwitching +
                '}';
    }
}
