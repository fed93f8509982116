/*
 * Describes one light entry as an id, a display name and an address, plus a hasChosen flag that
 * marks whether the entry is selected. The object is mutable through setters, and each constructor
 * fills a different subset of these fields.
 */
package com.welnelor.led.data.icg;

public class LightData {
    private int id;
    private String light_name;
    private String light_address;
    /**
     * Starts false, so only the four-argument constructor or setHasChosen marks an entry as
     * chosen.
     */
    private boolean hasChosen=false;

    /**
     * hasChosen keeps its false default here.
     */
    public LightData(int id, String light_name, String light_address) {
        this.id = id;
        this.light_name = light_name;
        this.light_address = light_address;
    }

    public LightData(int id, String light_name, String light_address, boolean hasChosen) {
        this.id = id;
        this.light_name = light_name;
        this.light_address = light_address;
        this.hasChosen = hasChosen;
    }

    /**
     * id is left at 0, so entries built this way share id 0 until setId is called.
     */
    public LightData(String light_name, String light_address) {
        this.light_name = light_name;
        this.light_address = light_address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLight_name() {
        return light_name;
    }

    public void setLight_name(String light_name) {
        this.light_name = light_name;
    }

    public String getLight_address() {
        return light_address;
    }

    public void setLight_address(String light_address) {
        this.light_address = light_address;
    }

    public boolean isHasChosen() {
        return hasChosen;
    }

    public void setHasChosen(boolean hasChosen) {
        this.hasChosen = hasChosen;
    }

    @Override
    public String toString() {
        return "LightData{" +
                "id=" + id +
                ", light_name='" + light_name + '\'' +
                ", light_address='" + light_address + '\'' +
                ", hasChosen=" + hasChosen +
                '}';
    }
}
