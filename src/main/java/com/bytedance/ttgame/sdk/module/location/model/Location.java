package com.bytedance.ttgame.sdk.module.location.model;

/**
 * A location the SDK learned: the ISO country code of it.
 */
public class Location {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
