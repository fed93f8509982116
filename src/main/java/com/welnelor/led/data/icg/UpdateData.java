/*
 * Carries one firmware update request as six fields. These are the light type, the new version,
 * the total length, the start and end content, and the check code. The constructor takes all six
 * at once, and setters allow each to be replaced afterwards. The fields have no access modifier,
 * so other classes in this package can read and write them directly without going through the
 * setters.
 */
package com.welnelor.led.data.icg;

/**
 * 用于请求升级固件版本时对相关数据的封装
 */
public class UpdateData {
    /**
     * 需要升级的灯具型号
     */
    String lighttype;
    /**
     * 升级的新版本号
     */
    String newversion;
    /**
     * 升级内容总长度
     */
    Long length;
    /**
     * 升级内容
     */
    String start;
    /**
     * 结尾内容
     */
    String end;
    /**
     * 升级内容的校验码
     */
    String CRC;

    /**
     * Stores the six arguments as given, with no checks; any of them may be null.
     */
    public UpdateData(String lighttype, String newversion, Long length, String start, String end, String CRC) {
        this.lighttype = lighttype;
        this.newversion = newversion;
        this.length = length;
        this.start = start;
        this.end = end;
        this.CRC = CRC;
    }

    public String getLighttype() {
        return lighttype;
    }

    public void setLighttype(String lighttype) {
        this.lighttype = lighttype;
    }

    public String getNewversion() {
        return newversion;
    }

    public void setNewversion(String newversion) {
        this.newversion = newversion;
    }

    /**
     * Returns the boxed Long as stored, so callers that unbox a null length into a long get a
     * NullPointerException.
     */
    public Long getLength() {
        return length;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getCRC() {
        return CRC;
    }

    public void setCRC(String CRC) {
        this.CRC = CRC;
    }

    @Override
    public String toString() {
        // Prints start and end in full, so the length of the output grows with the size of the
        // update content.
        return "UpdateData{" +
                "lighttype='" + lighttype + '\'' +
                ", newversion='" + newversion + '\'' +
                ", length=" + length +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", CRC='" + CRC + '\'' +
                '}';
    }
}
