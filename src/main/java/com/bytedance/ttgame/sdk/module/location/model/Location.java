/*
 * Plain mutable bean: every field is null until its setter runs, and the setters accept any value,
 * null included.
 */
package com.bytedance.ttgame.sdk.module.location.model;

/**
 * A location the SDK learned: the country (its name and ISO code), province and city.
 */
public class Location {
    private String country;
    /**
     * The ISO code is kept apart from the country's name.
     */
    private String countryCode;
    private String province;
    private String city;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
