package com.welnelor.led.data.icg;

/**
 * The selecticgdetail reply (Gson): the light's name and room id.
 */
public class ICGDetailData {
    private String name;
    private int place;

    public String getName() {
        return name;
    }

    public int getPlace() {
        return place;
    }
}
