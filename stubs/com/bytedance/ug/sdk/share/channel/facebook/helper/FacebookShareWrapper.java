package com.bytedance.ug.sdk.share.channel.facebook.helper;

// Stand-in for the share library's Facebook helper, which is not served: the Facebook app ids that
// sharing is set up with (share key "facebook"); none means Facebook sharing is not open.

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import gsdk.library.wrapper_share.ShareConfigManager;

public class FacebookShareWrapper {
    public static Collection<String> a() {
        List<String> ids = new ArrayList<>();
        String id = ShareConfigManager.getInstance().getKeys().optString("facebook");
        if (!TextUtils.isEmpty(id)) {
            ids.add(id);
        }
        return ids;
    }
}
