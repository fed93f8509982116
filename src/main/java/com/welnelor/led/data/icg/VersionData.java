/*
 * Holds one version entry, a light type with two update URLs. It is set once in the constructor
 * and only readable afterwards, since no setters exist.
 */
package com.welnelor.led.data.icg;

import java.io.Serializable;

/**
 * 单个版本数据的封装
 */
public class VersionData implements Serializable {

    /* type 灯具类型
     * "on_url": 向上更新的参考网址,
     * "off_url": 向下更新的参考网址
     */
    private String type;
    /**
     * Assigned only in the constructor and never changed afterwards.
     */
    private String on_url;
    private String off_url;

    public VersionData(String type, String on_url, String off_url) {
        this.type = type;
        this.on_url = on_url;
        this.off_url = off_url;
    }

    public String getType() {
        return type;
    }

    public String getOn_url() {
        return on_url;
    }

    public String getOff_url() {
        return off_url;
    }
}
