/*
 * Exposes network diagnostics to web pages through JS bridge methods backed by
 * INetDiagnoseService. getInfo answers synchronously with the network type, addresses, gateway and
 * the first DNS server of each family. resolveHostName and pingMethod run their work on a
 * background executor, and downloadSpeedTest hands a callback to the service. None of these three
 * replies through the bridge context; each pushes its result as a page event through sendJSEvent,
 * which targets the WebView held by IWebViewService. When the service is missing, they still send
 * their event with an empty object.
 */
package com.bytedance.ttgame.module.netdiagnose.bridge;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;
import com.bytedance.ttgame.module.netdiagnose.api.data.DnsAddressResult;
import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResult;
import com.bytedance.ttgame.module.netdiagnose.api.data.DownloadSpeedResultCallback;
import com.bytedance.ttgame.module.netdiagnose.api.data.IpAddressResult;
import com.bytedance.ttgame.module.netdiagnose.api.data.PingIPResult;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import gsdk.library.wrapper_jsbridge.PageEventSender;
import gsdk.library.wrapper_jsbridge.BridgeMethodResult;
import gsdk.library.wrapper_jsbridge.JsBridgeContext;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Keep
public class NetDiagnoseBridgeModule {
    private static final String TAG = "NetDiagnoseBridgeModule";
    /**
     * Shared logger created when the class is initialised, so ISdkMonitorLogService must already
     * be registered by then.
     */
    private static IModuleLogger logutil = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).newModuleLogger("gsdk_webview_serivce");

    /**
     * Runs on the caller's thread and returns its result directly rather than through iCallback.
     * If there is no service or a JSONException occurs, it returns BridgeMethodResult.Companion.forbidden() instead of the data.
     */
    @BridgeMethod(value = "getInfo", privilege = "public", sync = "SYNC")
    public @NotNull
    BridgeMethodResult getInfo(@BridgeContext JsBridgeContext iCallback) {
        // Looked up on each call rather than cached, so a service registered later is picked up.
        INetDiagnoseService service = ModuleManager.INSTANCE.getService(INetDiagnoseService.class);
        if (service == null) {
            Timber.tag(TAG).w("getInfo failed, netDiagnoseService is null");
            return BridgeMethodResult.Companion.forbidden();
        }

        JSONObject data = new JSONObject();
        // Every diagnostic call below receives the application context rather than an activity.
        Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        try {
            data.put("network_type", service.getNetworkType(appContext));
            IpAddressResult ipAddressResult = service.getIPAddress(appContext);
            data.put("ipv4_address", ipAddressResult.getIpv4Address());
            data.put("ipv6_address", ipAddressResult.getIpv6Address());
            data.put("ipv4_gateway", service.getGatewayAddress(appContext));
            // The IPv6 gateway is always sent as an empty string, so the key exists for the page
            // even without a value.
            data.put("ipv6_gateway", "");
            DnsAddressResult dnsAddressResult = service.getDnsList(appContext);
            // Only the first DNS server of each family is reported; an empty list gives an empty
            // string instead of omitting the key.
            if (!dnsAddressResult.getIpv4Dns().isEmpty()) {
                data.put("ipv4_dns", dnsAddressResult.getIpv4Dns().get(0));
            } else {
                data.put("ipv4_dns", "");
            }
            if (!dnsAddressResult.getIpv6Dns().isEmpty()) {
                data.put("ipv6_dns", dnsAddressResult.getIpv6Dns().get(0));
            } else {
                data.put("ipv6_dns", "");
            }
        } catch (JSONException e) {
            Timber.tag(TAG).w(e.toString());
            return BridgeMethodResult.Companion.forbidden();
        }
        // The full result is logged before it is returned to the page.
        logutil.i("NetDiagnoseInfo",String.valueOf(data));
        return BridgeMethodResult.Companion.success(data);
    }

    @BridgeMethod(value = "resolveHostName")
    public void resolveHostName(@BridgeContext JsBridgeContext iCallback,
                                @BridgeParam(value = "hostName") String hostName) {
        // The lookup runs on the executor the main service returns for 0, so the bridge call
        // returns at once and the answer arrives later as network.onResolveHostNameResult.
        Executor executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                INetDiagnoseService netDiagnoseService = ModuleManager.INSTANCE.getService(INetDiagnoseService.class);
                if (netDiagnoseService == null) {
                    logutil.w("resolveHostName","failed, because netDiagnoseService is null");
                    sendJSEvent("network.onResolveHostNameResult", new JSONObject());
                    return;
                }
                JSONObject data = new JSONObject();
                try {
                    // Only the first resolved address is sent; an empty result gives an empty
                    // ip_address.
                    String[] addresses = netDiagnoseService.resolveHostName(hostName);
                    if (addresses.length > 0) {
                        data.put("ip_address", addresses[0]);
                    } else {
                        data.put("ip_address", "");
                    }
                } catch (JSONException e) {
                    Timber.tag(TAG).w("resolveHostName -> exception : %s", e.toString());
                } finally {
                    // Running in finally, the event is sent even after a JSONException, in which
                    // case data holds only the fields set before the failure.
                    logutil.i("resolveHostName","params:"+hostName+" data:"+data);
                    sendJSEvent("network.onResolveHostNameResult", data);
                }
            }
        });
    }

    @BridgeMethod(value = "pingMethod")
    public void pingMethod(@BridgeContext JsBridgeContext iCallback,
                           @BridgeParam(value = "hostName") String hostName,
                           @BridgeParam(value = "count") int count) {
        // Follows the same background pattern as resolveHostName; count is passed to the service
        // unchanged.
        Executor executor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                INetDiagnoseService netDiagnoseService = ModuleManager.INSTANCE.getService(INetDiagnoseService.class);
                if (netDiagnoseService == null) {
                    logutil.w("pingMethod","failed, because netDiagnoseService is null");
                    sendJSEvent("network.onPingResult", new JSONObject());
                    return;
                }

                Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                // The ping call is made on the background thread, not on the thread that invoked
                // the bridge method.
                PingIPResult pingIPResult = netDiagnoseService.pingMethod(appContext, hostName, count);

                JSONObject data = new JSONObject();
                try {
                    float packetLoss = pingIPResult.getPacketLoss();
                    data.put("hostName", hostName);
                    // connect_result is true whenever packet loss is below 1.0. For example, 0.25
                    // gives true and 1.0 gives false.
                    data.put("connect_result", packetLoss < 1.0f);
                    data.put("packet_loss", packetLoss);
                    data.put("min_delay", pingIPResult.getMinDelay());
                    data.put("max_delay", pingIPResult.getMaxDelay());
                    data.put("avg_delay", pingIPResult.getAvgDelay());
                    data.put("std_dev", pingIPResult.getStddev());

                } catch (JSONException e) {
                    Timber.tag(TAG).w("pingMethod -> exception : %s", e.toString());
                } finally {
                    Timber.tag(TAG).i("resolveHostName", "params:" + hostName + " count:" + count + " data:" + data);
                    // Sent from finally, so a JSON failure still produces a network.onPingResult
                    // event carrying whatever fields were set.
                    sendJSEvent("network.onPingResult", data);
                }
            }
        });
    }

    /**
     * 测速接口
     */
    @BridgeMethod(value = "downloadSpeed")
    public void downloadSpeedTest(@BridgeContext JsBridgeContext iCallback,
                                  @BridgeParam(value = "fileUrl") String fileUrl) {
        // Unlike the other two asynchronous methods, this one looks up the service on the caller's
        // thread and relies on the service to call onFinish later. Which thread runs onFinish is
        // up to the service.
        INetDiagnoseService netDiagnoseService = ModuleManager.INSTANCE.getService(INetDiagnoseService.class);
        if (netDiagnoseService == null) {
            logutil.w("downloadSpeedTest","failed, because netDiagnoseService is null");
            sendJSEvent("network.onDownloadSpeedResult", new JSONObject());
            return;
        }
        Context appContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        netDiagnoseService.downloadSpeed(appContext, fileUrl, new DownloadSpeedResultCallback() {
            @Override
            public void onFinish(DownloadSpeedResult downloadSpeedResult) {
                JSONObject data = new JSONObject();
                try {
                    data.put("fileUrl", downloadSpeedResult.getFileUrl());
                    // A failed download reports zero time and zero size, while fileUrl is included
                    // either way.
                    if (downloadSpeedResult.isDownloadSuccess()) {
                        data.put("download_time", downloadSpeedResult.getDownloadTime());
                        data.put("download_file_size", downloadSpeedResult.getFileSize());
                    } else {
                        data.put("download_time", 0);
                        data.put("download_file_size", 0);
                    }
                } catch (JSONException e) {
                    Timber.tag(TAG).w(e.toString());
                } finally {
                    Timber.tag(TAG).i("resolveHostName", "params:" + fileUrl + " data:" + data);
                    // The event goes out from finally, as in the other handlers, so the page gets
                    // network.onDownloadSpeedResult even if building data fails.
                    sendJSEvent("network.onDownloadSpeedResult", data);
                }
            }
        });
    }

    /**
     * Delivers a page event to the WebView currently held by IWebViewService. If that reference
     * has been cleared or was never set, the event is dropped without any log.
     */
    private static void sendJSEvent(String eventName, JSONObject data) {
        WeakReference<WebView> weakReferenceWebView = ModuleManager.INSTANCE.getService(IWebViewService.class).getWeakRefWebView();
        if (weakReferenceWebView.get() != null) {
            // This strong local keeps the WebView reachable until the posted task runs, since the
            // weak reference alone could be cleared in between.
            final WebView finalWebView = weakReferenceWebView.get();
            // Sending is posted to the executor returned for 3, which is separate from the
            // executor used for the diagnostic work itself.
            ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3).execute(new Runnable() {
                @Override
                public void run() {
                    PageEventSender.Companion.send(eventName, data, finalWebView);
                }
            });
        }
    }
}
