/*
 * Reports IM metrics to the GPM service obtained from the module manager: success or failure
 * rates, elapsed costs and free-form reports, all filed under the "m_img" category. Each reporting
 * call catches any throwable and logs it through ImLogger, so metric failures do not reach
 * callers. collectNetworkStatus builds a tag map that describes the current connection.
 * monitorRateAndCost and monitorStatus pair a rate event with a cost event of a derived name.
 */
package gsdk.impl.im.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.gpm.api.IGPMService;

import java.util.HashMap;
import java.util.Map;

import gsdk.library.wrapper_utility.NetworkUtils;

public class ImMonitor {

    /**
     * Map key under which collectNetworkStatus stores its network code.
     */
    private static final String netStatus = "netStatus";

    public static void monitorCost2(String serviceName, long cost, Map<String, Object> params) {
        try {
            IGPMService service = ModuleManager.INSTANCE.getService(IGPMService.class);
            service.monitorCost(serviceName, "m_img", cost, params);
        } catch (Throwable t) {
            ImLogger.logException(t);
        }
    }

    public static void monitorRate(String serviceName, boolean succes, Map<String, Object> params) {
        try {
            IGPMService service = ModuleManager.INSTANCE.getService(IGPMService.class);
            if (succes) {
                service.monitorRateSuccess(serviceName, "m_img", params);
            } else {
                service.monitorRateFailed(serviceName, "m_img", params);
            }
        } catch (Throwable t) {
            ImLogger.logException(t);
        }
    }

    public static void monitorReport2(String logName, Map<String, Object> params) {
        try {
            IGPMService service = ModuleManager.INSTANCE.getService(IGPMService.class);
            service.monitorReport(logName, "m_img", params);
        } catch (Throwable t) {
            ImLogger.logException(t);
        }
    }

    /**
     * Returns a new mutable map on each call. The map stays empty when ImClient has no app context
     * or when the network lookup throws.
     */
    public static Map<String, Object> collectNetworkStatus() {
        Map<String, Object> targetMap = new HashMap<>();
        Context context = ImClient.getInstance().getAppContext();
        if (context == null) {
            return targetMap;
        }
        try {
            // Codes are 0 for none, 1 for Wi-Fi, and 2 to 5 for 2G to 5G; any other network type
            // keeps -1.
            int currentNetworkState = -1;
            NetworkUtils.NetworkType currentNetworkType = NetworkUtils.getNetworkType(context);
            if (currentNetworkType == NetworkUtils.NetworkType.NONE) {
                //无网络
                currentNetworkState = 0;
            } else if (currentNetworkType == NetworkUtils.NetworkType.WIFI) {
                //WIFI
                currentNetworkState = 1;
            } else if (currentNetworkType == NetworkUtils.NetworkType.MOBILE_2G) {
                //移动2G
                currentNetworkState = 2;
            } else if (currentNetworkType == NetworkUtils.NetworkType.MOBILE_3G) {
                //移动3G
                currentNetworkState = 3;
            } else if (currentNetworkType == NetworkUtils.NetworkType.MOBILE_4G) {
                //移动4G
                currentNetworkState = 4;
            } else if (currentNetworkType == NetworkUtils.NetworkType.MOBILE_5G) {
                //移动5G
                currentNetworkState = 5;
            }
            targetMap.put(netStatus, currentNetworkState);
        } catch (Throwable t) {
            ImLogger.logException(t);
        }
        return targetMap;
    }

    /**
     * Sends the rate event under eventName and the cost event under eventName plus "Cost", so
     * "login" produces "login" and "loginCost" with the same tag map.
     */
    public static void monitorRateAndCost(final String eventName, boolean success, long cost, Map<String, Object> monitorInfo) {
        monitorRate(eventName, success, monitorInfo);
        monitorCost2(eventName + "Cost", cost, monitorInfo);
    }

    /**
     * Always records a failure. With an IMError the tags carry its statusCode, status and
     * checkCode; with null the events are sent with a null tag map.
     */
    public static void monitorStatus(final String eventName, IMError imError, long cost) {
        Map<String, Object> errorTags = null;
        if (imError != null) {
            errorTags = new HashMap<>();
            errorTags.put("statusCode", imError.getStatusCode());
            String statusMsg = imError.getStatus();
            errorTags.put("status", statusMsg);
            errorTags.put("checkCode", imError.getCheckCode());
        }
        monitorRateAndCost(eventName, false, cost, errorTags);
    }
}
