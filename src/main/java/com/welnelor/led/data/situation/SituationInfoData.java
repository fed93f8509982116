/*
 * Holds one situation entry that carries either an ICG light bean or an equipment bean, with two
 * flags telling which one is current; it is Serializable so the entry can be passed on whole.
 */
package com.welnelor.led.data.situation;

import com.welnelor.led.bean.project.situation.S_Equipment_Bean;
import com.welnelor.led.bean.project.situation.S_ICG_Light_Bean;

import java.io.Serializable;

public class SituationInfoData implements Serializable {
    private S_ICG_Light_Bean icg_light_bean;
    private S_Equipment_Bean equipment_bean;
    private boolean enIcg = false;
    private boolean enEq = false;

    public S_ICG_Light_Bean getIcg_light_bean() {
        return icg_light_bean;
    }

    /**
     * Setting either bean turns its own flag on and the other off, but leaves the other bean field
     * as it was, so the flags, not null checks, tell which bean is current.
     */
    public void setIcg_light_bean(S_ICG_Light_Bean icg_light_bean) {
        this.enIcg = true;
        this.enEq = false;
        this.icg_light_bean = icg_light_bean;
    }

    public S_Equipment_Bean getEquipment_bean() {
        return equipment_bean;
    }

    public void setEquipment_bean(S_Equipment_Bean equipment_bean) {
        this.enEq = true;
        this.enIcg = false;
        this.equipment_bean = equipment_bean;
    }

    public boolean isEnIcg() {
        return enIcg;
    }

    /**
     * The plain flag setters change one flag only, so both flags can end up true or both false.
     */
    public void setEnIcg(boolean enIcg) {
        this.enIcg = enIcg;
    }

    public boolean isEnEq() {
        return enEq;
    }

    public void setEnEq(boolean enEq) {
        this.enEq = enEq;
    }

    @Override
    public String toString() {
        return "SituationInfoData{" +
                "icg_light_bean=" + icg_light_bean +
                ", equipment_bean=" + equipment_bean +
                ", enIcg=" + enIcg +
                ", enEq=" + enEq +
                '}';
    }
}
