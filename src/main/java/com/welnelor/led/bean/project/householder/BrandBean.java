/*
 * Serializable name and type pair with an untyped tag object. The constructor sets all three
 * fields, and setters can change them afterwards.
 */
package com.welnelor.led.bean.project.householder;

import java.io.Serializable;

public class BrandBean implements Serializable{
    private String mName;
    private int mType;
    /**
     * Any object fits here, but serializing the bean also writes the tag. A non-null tag whose
     * class is not serializable makes the write fail.
     */
    private Object tag;

    public BrandBean(String mName, int mType, Object tag) {
        this.mName = mName;
        this.mType = mType;
        this.tag = tag;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getmName() {
        return mName;
    }

    public int getmType() {
        return mType;
    }
}
