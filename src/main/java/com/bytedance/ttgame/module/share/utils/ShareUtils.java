/*
 * Converts share extras between the SDK's own entity types and DYShareExtraInfo with its
 * MicroAppInfo. setExtraInfo builds a DYShareExtraInfo from caller values, and copyExtrInfo reads
 * one back into a TTShareModel.Builder. The two methods share no state, and each copies the four
 * mini-app fields (id, title, description, url) one by one.
 */
package com.bytedance.ttgame.module.share.utils;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.sdk.open.tiktok.base.MicroAppInfo;
import com.bytedance.ttgame.module.share.api.entity.TTDYAnchorAppInfo;
import com.bytedance.ttgame.module.share.api.entity.TTDYMicroAppInfo;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

import gsdk.library.wrapper_share.DYShareExtraInfo;

import java.util.ArrayList;

public class ShareUtils {


    /**
     * Returns a new DYShareExtraInfo on every call, so callers never share one instance through
     * this method.
     */
    public static DYShareExtraInfo setExtraInfo(String hashTag, ArrayList<String> filter, TTDYMicroAppInfo microAppInfo, TTDYAnchorAppInfo anchorAppInfo) {
        DYShareExtraInfo dyShareExtraInfo = new DYShareExtraInfo();
        // A null or empty hashTag leaves the tag unset on the result.
        if (!TextUtils.isEmpty(hashTag)) {
            dyShareExtraInfo.setHashTag(hashTag);
        }

        // Without mini-app info, no MicroAppInfo is attached at all.
        if (microAppInfo != null) {
            MicroAppInfo appInfo = new MicroAppInfo();
            appInfo.setAppId(microAppInfo.getAppId());
            appInfo.setAppTitle(microAppInfo.getAppTitle());
            appInfo.setDescription(microAppInfo.getDescription());
            appInfo.setAppUrl(microAppInfo.getAppUrl());
            dyShareExtraInfo.setMicroAppInfo(appInfo);
        }
        // The filter list goes to setFilter unchecked, null included.
        dyShareExtraInfo.setFilter(filter);
        return dyShareExtraInfo;
    }

    public static void initAnchorSdk(Application application, String clientKey) {
    }

    public static void copyExtrInfo(TTShareModel.Builder shareParams, Object extraInfo) {
        // Anything that is not a DYShareExtraInfo, null included, leaves shareParams untouched.
        if (extraInfo != null && extraInfo instanceof DYShareExtraInfo) {
            DYShareExtraInfo dyShareExtraInfo = (DYShareExtraInfo) extraInfo;
            // Extra params and hash tag are passed to the builder even when they are null.
            shareParams.setExtraParams(dyShareExtraInfo.getExtraParams());
            shareParams.setHashTag(dyShareExtraInfo.getHashTag());

            // The mini-app info is rebuilt as a TTDYMicroAppInfo only when it is present.
            MicroAppInfo info = dyShareExtraInfo.getMicroAppInfo();
            if (info != null) {
                TTDYMicroAppInfo microAppInfo = new TTDYMicroAppInfo();
                microAppInfo.setAppId(info.getAppId());
                microAppInfo.setAppTitle(info.getAppTitle());
                microAppInfo.setDescription(info.getDescription());
                microAppInfo.setAppUrl(info.getAppUrl());
                shareParams.setTTDYMicroAppInfo(microAppInfo);
            }
        }
    }
}
