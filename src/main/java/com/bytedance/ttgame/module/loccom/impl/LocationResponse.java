/*
 * A Gson model of the location answer. SerializedName maps each snake_case JSON key to its field,
 * and a key that is absent leaves the Java default, so a missing is_disputed reads false.
 * LocationCommon checks code and data, stores the Data fields, and passes code, message and logId
 * to its error path.
 */
package com.bytedance.ttgame.module.loccom.impl;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to LocationApi: code 0 with data on success, another code and a message
 * otherwise. The geoname ids are 0 when the server has none.
 */
public class LocationResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    /**
     * Passed to IpErrorFactory together with code and message when the answer is not kept.
     */
    @SerializedName("log_id")
    public String logId;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("country")
        public String country;
        @SerializedName("country_code")
        public String countryCode;
        @SerializedName("province")
        public String province;
        @SerializedName("city")
        public String city;
        @SerializedName("district")
        public String district;
        /**
         * Stored as its own preference next to the place names, and always written, unlike the
         * geoname ids.
         */
        @SerializedName("is_disputed")
        public boolean isDisputed;
        @SerializedName("country_geoname_id")
        public long countryGeonameId;
        @SerializedName("administrative_area_geoname_id")
        public long administrativeAreaGeonameId;
        @SerializedName("city_geoname_id")
        public long cityGeonameId;
        @SerializedName("district_geoname_id")
        public long districtGeonameId;
    }
}
