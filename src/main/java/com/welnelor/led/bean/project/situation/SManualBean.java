/*
 * Holds a titled array of content strings tied to a situation id, plus an optional
 * SituationItemData and a deletion flag. The constructor sets the title, content and id, while
 * data and del are set later through setters. toString renders the array's elements rather than
 * its identity.
 */
package com.welnelor.led.bean.project.situation;

import com.welnelor.led.data.situation.SituationItemData;

import java.io.Serializable;
import java.util.Arrays;

public class SManualBean implements Serializable{
    private String title ;
    /**
     * The array reference is stored and returned as it is, so changes a caller makes to the array
     * are also seen through this object.
     */
    private String[] content;
    SituationItemData data;
    private String situationId;
    /**
     * Defaults to false; only setDel changes it.
     */
    private boolean del;

    public SManualBean(String title, String[] content, String situationId) {
        this.title = title;
        this.content = content;
        this.situationId = situationId;
    }

    public String getSituationId() {
        return situationId;
    }

    public void setSituationId(String situationId) {
        this.situationId = situationId;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getContent() {
        return content;
    }

    public void setContent(String[] content) {
        this.content = content;
    }

    public SituationItemData getData() {
        return data;
    }

    public void setData(SituationItemData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SManualBean{" +
                "title='" + title + '\'' +
                ", content=" + Arrays.toString(content) +
                ", data=" + data +
                ", situationId='" + situationId + '\'' +
                ", del=" + del +
                '}';
    }
}
