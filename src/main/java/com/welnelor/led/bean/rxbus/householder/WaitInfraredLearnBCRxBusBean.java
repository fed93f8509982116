package com.welnelor.led.bean.rxbus.householder;

import com.welnelor.led.bean.rxbus.StateRxBusBean;

import java.util.Arrays;

/**
 * Adds two result arrays to the state inherited from StateRxBusBean. Both stay null until they are
 * set.
 */
public class WaitInfraredLearnBCRxBusBean extends StateRxBusBean {
     private String[] result = null , result1 = null;

    public String[] getResult() {
        return result;
    }

    public void setResult(String[] result) {
        this.result = result;
    }

    public String[] getResult1() {
        return result1;
    }

    public void setResult1(String[] result1) {
        this.result1 = result1;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for an unset array instead of throwing.
        return "WaitInfraredLearnBCRxBusBean{" +
                "result=" + Arrays.toString(result) +
                ", result1=" + Arrays.toString(result1) +
                '}';
    }
}
