/*
 * Times one order-creation call and reports its outcome as monitoring events. Callers start the
 * clock with beginMonitorCreateOrder, then report through monitorCreateOrderSuccess or
 * monitorCreateOrderFail, and both of these stop the clock via endMonitorCreateOrder. Each report
 * builds category, metric and extra JSON objects and sends them to the APM monitor and to the
 * monitor log service obtained from ModuleManager.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import gsdk.library.wrapper_apm.ApmMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderMonitor {

    //创单接口调用
    private static final String SERVICE_CREATE_ORDER_STATUS_ALL = "gsdk_union_create_order_status_all";
    private static final String SERVICE_CREATE_ORDER_STATUS_ERROR = "gsdk_union_create_order_status_error";

    /**
     * Uptime at which timing started. 0 means no timing is running, so ending without a begin
     * yields a duration of 0.
     */
    private long mBeginCreateOrderMills = 0;

    private String mProductId;
    private String mSdkOpenId;

    public CreateOrderMonitor(String productId, String sdkOpenId){
        mProductId = productId;
        mSdkOpenId = sdkOpenId;
    }

    public void beginMonitorCreateOrder(){
        mBeginCreateOrderMills = SystemClock.uptimeMillis();
    }

    /**
     * Returns the uptime elapsed since the last begin, then clears the start so a second call
     * returns 0 until begin runs again. For example, a begin at 5000 ms and an end at 5320 ms
     * gives 320.
     */
    public long endMonitorCreateOrder(){
        long duration = 0;
        if(mBeginCreateOrderMills > 0) {
            duration = SystemClock.uptimeMillis() - mBeginCreateOrderMills;
        }
        mBeginCreateOrderMills = 0;
        return duration;
    }

    public void monitorCreateOrderSuccess() {
        long duration = endMonitorCreateOrder();

        JSONObject jsonCategory = new JSONObject();
        add(jsonCategory, "status", 0);

        JSONObject jsonMetric = new JSONObject();
        add(jsonMetric,"duration", duration);

        JSONObject jsonExtra = new JSONObject();
        add(jsonExtra,"product_id", mProductId);
        add(jsonExtra,"sdk_open_id", mSdkOpenId);

        JSONObject jsonFinalExtra = generateFinalExtra(jsonExtra);

        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ALL, jsonCategory, jsonMetric, jsonFinalExtra);
    }

    /**
     * Reports status 1 with the error code in both category and extra. No duration metric is sent,
     * but the timer is still reset.
     */
    public void monitorCreateOrderFail(int errorCode, String errorMessage) {
        endMonitorCreateOrder();

        JSONObject jsonCategory = new JSONObject();
        add(jsonCategory, "status", 1);
        add(jsonCategory, "error_code", errorCode);

        JSONObject jsonExtra = new JSONObject();
        add(jsonExtra,"product_id", mProductId);
        add(jsonExtra,"sdk_open_id", mSdkOpenId);

        add(jsonExtra,"error_code", errorCode);
        add(jsonExtra,"error_msg", errorMessage);

        JSONObject jsonFinalExtra = generateFinalExtra(jsonExtra);

        // The same category and extra objects go to the all-outcomes service and to the error-only
        // service, so a failure is counted in both.
        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ALL, jsonCategory, null, jsonFinalExtra);
        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ERROR, jsonCategory, null, jsonFinalExtra);
    }

    private void sendMonitorEvent(String serviceName, JSONObject jsonCategory, JSONObject jsonMetric, JSONObject jsonFinalExtra) {
        ApmMonitor.monitorEvent(serviceName, jsonCategory, jsonMetric, jsonFinalExtra);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(serviceName, jsonCategory, jsonMetric, jsonFinalExtra);
    }

    /**
     * An int error code widens to this long overload. Any JSONException is printed and the key is
     * left out.
     */
    public static void add(JSONObject jsonObject, String name, long value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void add(JSONObject jsonObject, String name, String value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nests the given object under the key extra. A null input yields an empty object, not null.
     */
    public static JSONObject generateFinalExtra(JSONObject jsonExtra) {
        JSONObject extra = new JSONObject();
        try {
            if (jsonExtra != null)
                extra.put("extra", jsonExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extra;
    }
}
