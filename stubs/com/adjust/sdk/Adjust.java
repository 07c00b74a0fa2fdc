package com.adjust.sdk;

import java.util.UUID;

/**
 * Stand-in for the Adjust SDK's entry, which is not served here. There is no attribution server,
 * so every install is organic: getAttribution gives tracker "organic", tracker name and network
 * "Organic", empty campaign, ad group, creative and click label, and the Adjust device id. The
 * device id (32 hex digits, as Adjust's) is made on first use and kept for the process.
 */
public final class Adjust {
    private static String adid;

    private Adjust() {
    }

    /**
     * This stub makes a random id on the first call, while Adjust returns null until its server
     * has tracked the install.
     */
    public static synchronized String getAdid() {
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
        return adid;
    }

    public static AdjustAttribution getAttribution() {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerToken = "organic";
        attribution.trackerName = "Organic";
        attribution.network = "Organic";
        attribution.campaign = "";
        attribution.adgroup = "";
        attribution.creative = "";
        attribution.clickLabel = "";
        attribution.adid = getAdid();
        return attribution;
    }
}
