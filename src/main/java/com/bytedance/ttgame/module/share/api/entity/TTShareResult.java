/*
 * A plain result holder with public mutable fields; the constructor sets only the error and the
 * channel.
 */
package com.bytedance.ttgame.module.share.api.entity;

import android.os.Bundle;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/** The outcome of a share: error code 0 is success (see ShareInnerTools), shareType the channel. */
public class TTShareResult {
    public GSDKError error;
    public TTShareItemType shareType;
    /** The channel's own code, when it gave one. */
    public int detailErrorCode;
    /**
     * detailErrorCode stays 0, and extraBundle and transaction stay null, until a caller assigns
     * them.
     */
    public Bundle extraBundle;
    public String transaction;

    public TTShareResult(GSDKError error, TTShareItemType shareType) {
        this.error = error;
        this.shareType = shareType;
    }

    @Override
    public String toString() {
        // The extra bundle is left out of the printed form.
        return "TTShareResult{error=" + error + ", shareType=" + shareType
                + ", detailErrorCode=" + detailErrorCode + ", transaction='" + transaction + "'}";
    }
}
