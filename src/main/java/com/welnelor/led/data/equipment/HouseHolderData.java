/*
 * Serializable record for one household item, holding its id, names, status, mode, lightmac,
 * controller id, onlyGuid, BC and mhType. The three constructors fill different subsets of the
 * fields and leave the rest at Java defaults. None of them sets mhType, which only setMhType
 * assigns. toString prints every field, with mhType last.
 */
package com.welnelor.led.data.equipment;

import java.io.Serializable;

public class HouseHolderData implements Serializable{
    // 电器的类型
    public String getMhType() {
        return mhType;
    }

    public void setMhType(String mhType) {
        this.mhType = mhType;
    }
    /**
     * Declared after its accessors; stays null unless setMhType is called.
     */
    private String mhType;
    /**
     * Stays 0 when the object is built by the six- or two-argument constructor, so 0 also means no
     * id was given.
     */
    private int id;
    private String name;
    private String BC;
    private String status;
    private String mode;
    private String lightmac;
    private String lightname;
    private String controllerId;
    private String onlyGuid;

    public HouseHolderData() {
    }

    /**
     * Sets six fields, while id stays 0 and lightname, BC and mhType stay null. The argument list
     * starts with onlyGuid, unlike the eight-argument form.
     */
    public HouseHolderData(String onlyGuid,String controllerId,     String lightmac, String mode, String name, String status) {
        this.onlyGuid = onlyGuid;
        this.controllerId = controllerId;
        this.lightmac = lightmac;
        this.mode = mode;
        this.name = name;
        this.status = status;
    }

    /**
     * Starts with lightname and id, then takes controllerId before onlyGuid, the reverse of the
     * six-argument constructor, so arguments copied between the two calls must be reordered. BC
     * and mhType stay null.
     */
    public HouseHolderData(  String lightname,int id, String controllerId,   String onlyGuid,  String lightmac, String mode, String name, String status) {
        this.id = id;
        this.controllerId = controllerId;
        this.onlyGuid = onlyGuid;
        this.name = name;
        this.mode = mode;
        this.status = status;
        this.lightmac = lightmac;
        this.lightname = lightname;
    }

    /**
     * Sets only name and BC; every other String field is null and id is 0.
     */
    public HouseHolderData(String name, String BC) {
        this.name = name;
        this.BC = BC;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBC() {
        return BC;
    }

    public void setBC(String BC) {
        this.BC = BC;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getLightmac() {
        return lightmac;
    }

    public void setLightmac(String lightmac) {
        this.lightmac = lightmac;
    }

    public String getLightname() {
        return lightname;
    }

    public void setLightname(String lightname) {
        this.lightname = lightname;
    }

    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public String getOnlyGuid() {
        return onlyGuid;
    }

    public void setOnlyGuid(String onlyGuid) {
        this.onlyGuid = onlyGuid;
    }

    @Override
    public String toString() {
        return "HouseHolderData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", BC='" + BC + '\'' +
                ", status='" + status + '\'' +
                ", mode='" + mode + '\'' +
                ", lightmac='" + lightmac + '\'' +
                ", lightname='" + lightname + '\'' +
                ", controllerId='" + controllerId + '\'' +
                ", onlyGuid='" + onlyGuid + '\'' +
                ", mhType='" + mhType + '\'' +
                '}';
    }


}
