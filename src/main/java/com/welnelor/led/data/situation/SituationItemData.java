/*
 * Describes one situation by id and name plus a list of SituationInfoData entries, each holding an
 * ICG light or equipment bean; toString prints the whole list through each entry's own toString.
 */
package com.welnelor.led.data.situation;

import java.io.Serializable;
import java.util.List;

public class SituationItemData implements Serializable {
    private String situationId;
    private String situationName;
    private List<SituationInfoData> itemICGOrEquipmentList;

    public String getSituationName() {
        return situationName;
    }

    public void setSituationName(String situationName) {
        this.situationName = situationName;
    }

    public String getSituationId() {
        return situationId;
    }

    public void setSituationId(String situationId) {
        this.situationId = situationId;
    }

    /**
     * Returns the same list object given to the setter, so changes the caller makes to it show up
     * here; it is null until set.
     */
    public List<SituationInfoData> getItemICGOrEquipmentList() {
        return itemICGOrEquipmentList;
    }

    public void setItemICGOrEquipmentList(List<SituationInfoData> itemICGOrEquipmentList) {
        this.itemICGOrEquipmentList = itemICGOrEquipmentList;
    }

    @Override
    public String toString() {
        return "SituationItemData{" +
                "situationId='" + situationId + '\'' +
                ", situationName='" + situationName + '\'' +
                ", itemICGOrEquipmentList=" + itemICGOrEquipmentList +
                '}';
    }
}
