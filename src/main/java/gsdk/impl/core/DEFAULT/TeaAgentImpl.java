/*
 * Implements ITeaAgent mostly by passing calls on to the AppLogInfo, AppLogUserSetter and
 * ConfigRegistry wrappers. These cover the device and install ids, SSIDs, user id, common params
 * and net config updates. The open UDID is a fixed string, the channel lookup returns an empty
 * string, and addCustomHeaders does nothing.
 */
package gsdk.impl.core.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.core.applog.ITeaAgent;

import gsdk.library.wrapper_applog.AppLogInfo;
import gsdk.library.wrapper_applog.AppLogUserSetter;
import gsdk.library.wrapper_applog.ConfigRegistry;

import java.util.Map;

import org.json.JSONObject;

public class TeaAgentImpl implements ITeaAgent {

    @Override
    public String getServerDeviceId() {
        return AppLogInfo.getServerDeviceId();
    }

    @Override
    public void getSSIDs(Map<String, String> headers) {
        // The method returns nothing, so its result is whatever fillSsids puts into the headers
        // map the caller passed in.
        AppLogInfo.fillSsids(headers);
    }

    @Override
    public void tryWaitDeviceInit() {
        AppLogInfo.waitDeviceInit();
    }

    @Override
    public String fetchAppLogOpenUdid() {
        return "openudid";
    }

    @Override
    public String addCommonParams(String url, boolean isSsl) {
        return AppLogUserSetter.addCommonParams(url, isSsl);
    }

    @Override
    public void onNetConfigUpdate(JSONObject jsonObject, boolean b) {
        AppLogUserSetter.updateNetConfig(jsonObject, b);
    }

    @Override
    public String getPangoLinkChannel(Context context) {
        return "";
    }

    @Override
    public String getUserId() {
        return AppLogUserSetter.getUserId();
    }

    @Override
    public String getInstallId() {
        return AppLogInfo.getInstallId();
    }

    @Override
    public void putCommonParams(Map<String, String> commonParams,
                                boolean isReplaceOld) {
        // isReplaceOld is passed through unchanged; ConfigRegistry decides how existing params are
        // treated.
        ConfigRegistry.putCommonParams(commonParams, isReplaceOld);
    }

    @Override
    public void addCustomHeaders() {

    }
}
