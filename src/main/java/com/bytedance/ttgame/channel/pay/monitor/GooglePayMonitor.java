/*
 * Times one Google Pay purchase flow for a product and order, and reports success, cancel or
 * failure as monitoring events. beginMonitorGooglePay records the start time. Each report method
 * stops the timer with endMonitorGooglePay, builds category and extra JSON, and passes them to
 * both the APM monitor and the monitor log service obtained from ModuleManager.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import gsdk.library.wrapper_apm.ApmMonitor;

import org.json.JSONObject;

public class GooglePayMonitor extends BaseMonitor {

    //google pay接口调用
    private static final String SERVICE_GOOGLE_PAY_STATUS_ALL = "gsdk_google_pay_status_all";
    private static final String SERVICE_GOOGLE_PAY_STATUS_ERROR = "gsdk_google_pay_status_error";

    /**
     * Start uptime in milliseconds, 0 while idle. endMonitorGooglePay resets it, so repeated ends
     * return 0.
     */
    private long mBeginGooglePayMills = 0;

    private String mProductId;
    private String mOrderId;

    public GooglePayMonitor(String productId, String orderId){
        mProductId = productId;
        mOrderId = orderId;
    }

    public void beginMonitorGooglePay(){
        mBeginGooglePayMills = SystemClock.uptimeMillis();
    }

    /**
     * Uses uptimeMillis, so time spent in deep sleep is excluded. For example, a start at 1200 and
     * an end at 4700 gives 3500.
     */
    public long endMonitorGooglePay(){
        long duration = 0;
        if(mBeginGooglePayMills > 0) {
            duration = SystemClock.uptimeMillis() - mBeginGooglePayMills;
        }
        mBeginGooglePayMills = 0;
        return duration;
    }

    public void monitorGooglePaySuccess() {
        long duration = endMonitorGooglePay();

        JSONObject jsonCategory = new JSONObject();
        add(jsonCategory, "status", 0);

        JSONObject jsonMetric = new JSONObject();
        add(jsonMetric,"duration", duration);

        JSONObject jsonExtra = new JSONObject();
        add(jsonExtra,"product_id", mProductId);
        add(jsonExtra,"order_id", mOrderId);

        JSONObject jsonFinalExtra = generateFinalExtra(jsonExtra);

        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, jsonCategory, jsonMetric, jsonFinalExtra);
    }

    /**
     * Cancel is status 2 and goes only to the all-outcomes service. The elapsed time is discarded
     * and no error event is sent.
     */
    public void monitorGooglePayCancel() {
        endMonitorGooglePay();
        JSONObject jsonCategory = new JSONObject();
        add(jsonCategory, "status", 2);

        JSONObject jsonExtra = new JSONObject();
        add(jsonExtra,"product_id", mProductId);
        add(jsonExtra,"order_id", mOrderId);

        JSONObject jsonFinalExtra = generateFinalExtra(jsonExtra);

        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, jsonCategory, null, jsonFinalExtra);
    }

    /**
     * Failure is status 1 and is sent to both the all-outcomes service and the error service with
     * identical payloads. The error code appears in both category and extra.
     */
    public void monitorGooglePayFail(int errorCode, String errorMessage) {
        endMonitorGooglePay();

        JSONObject jsonCategory = new JSONObject();
        add(jsonCategory, "status", 1);
        add(jsonCategory, "error_code", errorCode);

        JSONObject jsonExtra = new JSONObject();
        add(jsonExtra,"product_id", mProductId);
        add(jsonExtra,"order_id", mOrderId);
        add(jsonExtra,"error_code", errorCode);
        add(jsonExtra,"error_msg", errorMessage);

        JSONObject jsonFinalExtra = generateFinalExtra(jsonExtra);

        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, jsonCategory, null, jsonFinalExtra);
        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ERROR, jsonCategory, null, jsonFinalExtra);
    }

    /**
     * Each event goes to the two sinks in this order. The log service is looked up from
     * ModuleManager on every call.
     */
    private void sendMonitorEvent(String serviceName, JSONObject jsonCategory, JSONObject jsonMetric, JSONObject jsonFinalExtra) {
        ApmMonitor.monitorEvent(serviceName, jsonCategory, jsonMetric, jsonFinalExtra);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(serviceName, jsonCategory, jsonMetric, jsonFinalExtra);
    }

}
