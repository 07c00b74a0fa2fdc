package com.adjust.sdk;

/**
 * Stand-in for Adjust's attribution record, which is not served here: the tracker, network,
 * campaign parts and Adjust device id that an install is attributed to.
 */
public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
}
