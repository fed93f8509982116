package com.welnelor.led.bean.project.selectcountry;

/**
 * One language on offer: its label and the code WelneLorConfig stores.
 */
public class CountryBean {
    private String country;
    private String code;

    public CountryBean(String country, String code) {
        this.country = country;
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }
}
