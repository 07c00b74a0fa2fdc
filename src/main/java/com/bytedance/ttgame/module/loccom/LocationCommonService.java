/*
 * An ILocationCommonService that makes no network request. It returns what LocationCommon last
 * stored, or null when no country code is stored.
 */
package com.bytedance.ttgame.module.loccom;

import android.content.Context;

import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.impl.LocationCommon;
import com.bytedance.ttgame.sdk.module.location.model.Location;

/** The location service over what LocationCommon keeps of the SDK server's last answer. */
public class LocationCommonService implements ILocationCommonService {
    @Override
    public Location getLocationInfo(Context context) {
        return LocationCommon.getLocationInfoFromSp(context);
    }
}
