/*
 * Serializable holder that pairs a name and an int type with an AirBrandData payload. The
 * constructor fills all three fields, and plain getters and setters change them afterwards.
 */
package com.welnelor.led.bean.project.householder;

import com.welnelor.led.data.equipment.AirBrandData;

import java.io.Serializable;

public class AirBrandResultBean implements Serializable{
    private String mName;
    private int mType;
    /**
     * This field is package-private, so classes in this package can read or replace it without the
     * setter. When it is non-null, serializing the bean also writes it, and writing throws
     * NotSerializableException unless its runtime class is serializable.
     */
    AirBrandData data;

    public AirBrandResultBean(String mName, int mType, AirBrandData data) {
        this.mName = mName;
        this.mType = mType;
        this.data = data;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public AirBrandData getData() {
        return data;
    }

    public void setData(AirBrandData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AirBrandResultBean{" +
                "mName='" + mName + '\'' +
                ", mType=" + mType +
                ", data=" + data +
                '}';
    }
}
