/*
 * Extends StateRxBusBean with two string arrays, both null until their setters run.
 */
package com.welnelor.led.bean.rxbus.householder;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

import java.util.Arrays;

public class WaitInfraredLearnBCRxBusBean extends StateRxBusBean {
     private String[] airCodes = null , otherCodes = null;

    public String[] getAirCodes() {
        return airCodes;
    }

    public void setAirCodes(String[] airCodes) {
        this.airCodes = airCodes;
    }

    public String[] getOtherCodes() {
        return otherCodes;
    }

    public void setOtherCodes(String[] otherCodes) {
        this.otherCodes = otherCodes;
    }

    /**
     * Labels airCodes as "result" and otherCodes as "result1", prints a null array as null, and
     * shows nothing from the superclass.
     */
    @Override
    public String toString() {
        return "WaitInfraredLearnBCRxBusBean{" +
                "result=" + Arrays.toString(airCodes) +
                ", result1=" + Arrays.toString(otherCodes) +
                '}';
    }
}
