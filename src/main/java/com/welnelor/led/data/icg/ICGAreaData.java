package com.welnelor.led.data.icg;

/**
 * One room of the placelist reply (Gson).
 */
public class ICGAreaData {
    private int id;

    public int getId() {
        return id;
    }
}
