/*
 * Answers the game's synchronous location query. It asks the common location service, found
 * through the bridge's ServiceManager, for the location it holds for the application supplied at
 * construction. No location gives an error answer; otherwise the four location fields are added to
 * a no-error answer and returned at once.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.common.LocationCommonErrorCode;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import org.json.JSONObject;

/**
 * Bridge module of the common location information, on the tunnel it is built with.
 */
public class LocationCommonModule implements BaseModule {

    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public LocationCommonModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /**
     * {code, message, country, countryCode, province, city}: where the device's IP is, as the SDK server last said;
     * -211001 before it has said so.
     */
    @GBridgeMethod(callName = "getLocationInfo", sync = true)
    public JSONObject getLocationInfo() {
        // The service is looked up on each call rather than kept in a field, so the answer uses
        // whatever ServiceManager holds at call time.
        Location location = ServiceManager.get().getService(ILocationCommonService.class)
                .getLocationInfo(mGameApplication.getApplication());
        if (location == null) {
            return BaseModule.error(new GSDKError(LocationCommonErrorCode.GET_IP_FAIL, "no location yet"));
        }
        // Starts from the answer BaseModule.error gives for no error, so a success carries the
        // same code and message keys as the failure above, plus the location fields.
        JSONObject answer = BaseModule.error(null);
        // Each field is added as the Location gives it; nothing is checked or defaulted here.
        BaseModule.add(answer, "country", location.getCountry());
        BaseModule.add(answer, "countryCode", location.getCountryCode());
        BaseModule.add(answer, "province", location.getProvince());
        BaseModule.add(answer, "city", location.getCity());
        return answer;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
