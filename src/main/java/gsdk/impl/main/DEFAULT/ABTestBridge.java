/*
 * Exposes two synchronous JS bridge calls that forward to the A/B test service, which is looked up
 * from ModuleManager on every call. registerExperiments registers a key with its metadata and
 * answers success with an empty object, and getExperimentValue returns the service's value under
 * "result". When the service is absent, both answer an error result with a fixed message instead
 * of throwing.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.abtest.api.IABTestService;

import org.json.JSONException;
import org.json.JSONObject;

import gsdk.library.wrapper_jsbridge.GsdkBridgeResult;

public class ABTestBridge {
    @BridgeMethod(value = "registerExperiments", sync = "SYNC")
    public GsdkBridgeResult registerExperiments(
                                                @BridgeParam("key") String experiment,
                                                @BridgeParam("owner") String owner,
                                                @BridgeParam("desc") String desc,
                                                @BridgeParam("defaultValue") Object defaultValue
                                                ) {
        // Only a String default is forwarded; a number such as 5, a JSON object or null all
        // register an empty string.
        String defaultVal = defaultValue instanceof String ? (String)defaultValue : "";
        IABTestService service = ModuleManager.INSTANCE.getService(IABTestService.class);
        if (service != null){
            // Arguments reach the service in the order key, desc, owner, default.
            service.registerExperiment(experiment, desc, owner, defaultVal);
            return BridgeResponses.successResponseWithData(new JSONObject());
        }
        return BridgeResponses.messageResponse("module is not exit => ABtest");
    }

    @BridgeMethod(value = "getExperimentValue", sync = "SYNC")
    public GsdkBridgeResult getExperimentValue(@BridgeParam("key") String experiment, @BridgeParam("exposure") String exposure) {
        IABTestService service = ModuleManager.INSTANCE.getService(IABTestService.class);
        if (service == null){
            return BridgeResponses.messageResponse("module is not exit => ABtest");
        }
        String value = service.getExperimentValue(experiment);
        JSONObject result = new JSONObject();
        try {
            // If the service returns null, org.json's put removes the key, so the data is an empty
            // object.
            result.put("result", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BridgeResponses.successResponseWithData(result);
    }

}
