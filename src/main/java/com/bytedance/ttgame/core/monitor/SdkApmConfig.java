/*
 * Supplies the monitoring hub with the host's facts through overridden getters. Region, aid,
 * channel and update version come from the SdkConfig given at construction and read as empty or 0
 * when it is null. Package versions are read from the PackageManager on every call. The device id
 * and session are looked up through ModuleManager on every call, so values that appear after start
 * are picked up without rebuilding the config. Every getter turns a missing value or a failed
 * lookup into an empty string or 0 instead of throwing.
 */
package com.bytedance.ttgame.core.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;

import com.bytedance.services.apm.api.IHttpService;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.net.INetworkClient;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;

import java.util.Map;

import gsdk.library.wrapper_apm.BaseApmConfig;
import gsdk.library.wrapper_apm.ByteProcessor;
import gsdk.library.wrapper_apm.HttpResponse;
import gsdk.library.wrapper_utility.HttpResponseException;

/**
 * The SDK's config of the monitoring hub: the app (from the SDK config and the package), the device
 * and event log session (asked of the main internal service at each report), and the HTTP service
 * of the hub, which sends through the SDK's network client (so through the SDK's host setting).
 */
public class SdkApmConfig extends BaseApmConfig {
    private final Context context;
    private final SdkConfig sdkConfig;
    /**
     * Wall-clock time of the process start in ms: now minus the uptime since boot gives the wall
     * time of boot, and adding the process's start uptime gives its start. Example: now 1,000,000,
     * uptime 50,000 and process start at uptime 45,000 give 995,000. Computed once, when the
     * config is built.
     */
    private final long launchTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
            + android.os.Process.getStartElapsedRealtime();

    public SdkApmConfig(Context context, SdkConfig sdkConfig) {
        // Keeps the application context, falling back to the given one when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sdkConfig = sdkConfig;
    }

    @Override
    protected IHttpService getHttpService() {
        // Each call builds a new service, each with its own lazily made client.
        return new SdkHttpService(context);
    }

    /** Reports go out as they are. */
    @Override
    protected ByteProcessor getExceptionService() {
        return data -> data;
    }

    @Override
    public String getRegion() {
        // serverRegion is 10 when config.json omits it, so the default region reads "10".
        return sdkConfig == null ? "" : String.valueOf(sdkConfig.serverRegion);
    }

    @Override
    public int getAid() {
        try {
            // appId is text in config.json: " 12345 " parses to 12345 after trim, while a null
            // config, a null id or a non-numeric id gives 0.
            return sdkConfig == null || sdkConfig.appId == null ? 0 : Integer.parseInt(sdkConfig.appId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getChannel() {
        return sdkConfig == null ? "" : sdkConfig.channel;
    }

    @Override
    public String getProcessName() {
        return ProcessUtils.getProcessName(context);
    }

    @Override
    public int getUpdateVersionCode() {
        return sdkConfig == null ? 0 : sdkConfig.updateVersionCode;
    }

    @Override
    public String getManifestVersion() {
        PackageInfo info = packageInfo();
        // The manifest version is versionCode as text; getVersionCode returns the same number as
        // an int.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    @Override
    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    @Override
    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @Override
    public int getSdkVersionCode() {
        // This is the device's Android API level, not a version of the SDK.
        return Build.VERSION.SDK_INT;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public long getLaunchTime() {
        return launchTime;
    }

    /** "" while the SDK's init has not given one. */
    @Override
    public String getDeviceId() {
        try {
            // A RuntimeException from the lookup, including a null service, gives "" just as a
            // missing id does.
            String deviceId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** "" while the event log has no session. */
    @Override
    public String getSessionId() {
        try {
            String session = ModuleManager.INSTANCE.getService(IMainInternalService.class).getApplogSession();
            return session == null ? "" : session;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private PackageInfo packageInfo() {
        try {
            // Flag 0 asks for no extra data; any failure, such as the package not being found,
            // gives null, which the callers turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The hub's HTTP service over the SDK's network client; a status outside 2xx comes back as it is. */
    static final class SdkHttpService implements IHttpService {
        private final Context context;
        /**
         * Created on the first request rather than at construction, so the net service is looked
         * up only when the hub first sends.
         */
        private volatile INetworkClient client;

        SdkHttpService(Context context) {
            this.context = context;
        }

        private INetworkClient client() {
            if (client == null) {
                client = ModuleManager.INSTANCE.getService(INetService.class).newTTLogNetworkClient(context);
            }
            return client;
        }

        @Override
        public HttpResponse doGet(String url, Map<String, String> headers) throws Exception {
            try {
                // Status 200 stands for any success, because a failure reaches here only as an
                // HttpResponseException; the response text is encoded back to UTF-8 bytes.
                return new HttpResponse(200, client().get(url, headers).getBytes("UTF-8"));
            } catch (HttpResponseException e) {
                // A non-2xx answer is returned with its status and no body rather than thrown;
                // other exceptions, such as I/O failures, propagate to the hub.
                return new HttpResponse(e.getStatusCode(), null);
            }
        }

        @Override
        public HttpResponse doPost(String url, byte[] data, Map<String, String> headers) throws Exception {
            try {
                // Same mapping as doGet, but the client's bytes are returned as they are.
                return new HttpResponse(200, client().postDataStream(url, data, headers, false));
            } catch (HttpResponseException e) {
                return new HttpResponse(e.getStatusCode(), null);
            }
        }
    }
}
