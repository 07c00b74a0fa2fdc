package com.bytedance.ttgame.module.loccom.api.common;

/**
 * The error codes of the common location (the IP location of the device).
 */
public class LocationCommonErrorCode {
    /** The location of the device's IP could not be had from the server. */
    public static final int GET_IP_FAIL = -211001;
}
