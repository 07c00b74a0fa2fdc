/*
 * Implements ITeaAgent by passing each call straight to static helpers of the app-log and channel
 * wrapper libraries, and holds no state of its own. addCustomHeaders does nothing, and
 * fetchAppLogOpenUdid returns a fixed literal rather than a looked-up value.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.core.applog.ITeaAgent;

import java.util.Map;

import org.json.JSONObject;

public class TeaAgentImpl implements ITeaAgent {

    @Override
    public String getServerDeviceId() {
        return gsdk.library.wrapper_applog.AppLogInfo.getServerDeviceId();
    }

    @Override
    public String getInstallId() {
        return gsdk.library.wrapper_applog.AppLogInfo.getInstallId();
    }

    @Override
    public void getSSIDs(Map<String, String> map) {
        // The method is void, so any result reaches the caller only through the map passed in.
        gsdk.library.wrapper_applog.AppLogInfo.fillSsids(map);
    }

    @Override
    public void tryWaitDeviceInit() {
        gsdk.library.wrapper_applog.AppLogInfo.waitDeviceInit();
    }

    @Override
    public String addCommonParams(String s, boolean b) {
        return gsdk.library.wrapper_applog.AppLogUserSetter.addCommonParams(s, b);
    }

    @Override
    public String getPangoLinkChannel(Context context) {
        return gsdk.library.wrapper_pangolinsdk.PangolinChannel.get(context);
    }

    @Override
    public void addCustomHeaders() {

    }

    @Override
    public void onNetConfigUpdate(JSONObject jSONObject, boolean b) {
        gsdk.library.wrapper_applog.AppLogUserSetter.updateNetConfig(jSONObject, b);
    }


    @Override
    public void putCommonParams(Map<String, String> commonParams, boolean skipIfExist) {
        gsdk.library.wrapper_applog.ConfigRegistry.putCommonParams(commonParams, skipIfExist);
    }

    @Override
    public String fetchAppLogOpenUdid() {
        // A constant string that does not depend on the device.
        return "openudid";
    }

    @Override
    public String getUserId() {
        return gsdk.library.wrapper_applog.AppLogUserSetter.getUserId();
    }
}
