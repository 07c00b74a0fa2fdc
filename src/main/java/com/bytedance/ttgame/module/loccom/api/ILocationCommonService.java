/*
 * A one-method module interface. The context passed in is the one used to read the location the
 * SDK has stored.
 */
package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.sdk.module.location.model.Location;

/**
 * The location module: where the device is, as the SDK last learned it; null when unknown.
 */
public interface ILocationCommonService extends IModuleApi {
    Location getLocationInfo(Context context);
}
