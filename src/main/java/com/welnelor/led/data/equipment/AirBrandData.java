/*
 * Serializable holder for one group of brands: a BrandList string, a SpellName string and a list
 * of BrandInfoBean entries, each pairing a brand name with a controller id.
 */
package com.welnelor.led.data.equipment;

import java.io.Serializable;
import java.util.List;

public class AirBrandData implements Serializable{

    private String BrandList;
    /**
     * For an instance to serialize, the List implementation stored here must itself be
     * Serializable; the entries already are.
     */
    private List<BrandInfoBean> BrandInfo;
    private String SpellName;

    @Override
    public String toString() {
        // Prints the list through each entry's BrandInfoBean.toString, so the nested entries
        // appear in full.
        return "AirBrandData{" +
                "BrandList='" + BrandList + '\'' +
                ", BrandInfo=" + BrandInfo +
                ", SpellName='" + SpellName + '\'' +
                '}';
    }

    public List<BrandInfoBean> getBrandInfo() {
        return BrandInfo;
    }

    public void setBrandInfo(List<BrandInfoBean> BrandInfo) {
        this.BrandInfo = BrandInfo;
    }

    public String getSpellName() {
        return SpellName;
    }

    public void setSpellName(String SpellName) {
        this.SpellName = SpellName;
    }

    public String getBrandList() {
        return BrandList;
    }

    public void setBrandList(String BrandList) {
        this.BrandList = BrandList;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing AirBrandData
     * instance.
     */
    static public class BrandInfoBean implements Serializable{

        private String BrandName;
        private String ControllerId;

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String BrandName) {
            this.BrandName = BrandName;
        }

        public String getControllerId() {
            return ControllerId;
        }

        public void setControllerId(String ControllerId) {
            this.ControllerId = ControllerId;
        }

        @Override
        public String toString() {
            return "BrandInfoBean{" +
                    "BrandName='" + BrandName + '\'' +
                    ", ControllerId='" + ControllerId + '\'' +
                    '}';
        }
    }
}
