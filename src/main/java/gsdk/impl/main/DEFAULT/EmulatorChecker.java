/*
 * Asks the server whether the device is an emulator, keeps the last answer in shared preferences
 * under is_emulator, and reports each outcome to monitoring. checkEmulator enqueues an
 * asynchronous call. A usable answer is stored, passed to onSuccess and reported with its
 * duration. Every failing path goes through fallbackToCache, which answers from the stored value
 * when there is one and reports the error either way. Each report goes to two monitoring sinks and
 * also to a debug log event.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.monitor.MonitorManager;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.emulator.EmulatorApi;
import com.bytedance.ttgame.main.internal.emulator.EmulatorResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import gsdk.library.wrapper_apm.ApmMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class EmulatorChecker {
    private static final String DEBUG_MONITOR_EVENT = "game_debug_monitor";
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static EmulatorChecker instance;
    public static final String EVENT_EMULATOR_ERROR = "device_is_emulator_error";
    public static final String EVENT_EMULATOR_ALL = "device_is_emulator_all";
    public static final String KEY_IS_EMULATOR = "is_emulator";
    public static final int ERROR_CODE_FAILURE = -3000;
    public static final String VALUE_UNKNOWN = "unknown";


    /**
     * Both are resolved once, when the single instance is built, so IRetrofitService must be
     * registered in ModuleManager before the first getInstance call.
     */
    private IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
    private IRetrofit retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);

    public static EmulatorChecker getInstance() {
        if (null == instance) {
            synchronized (EmulatorChecker.class) {
                if (null == instance) {
                    instance = new EmulatorChecker();
                }
            }
        }
        return instance;
    }

    private EmulatorChecker() {

    }

    public void checkEmulator(ICallback<EmulatorResult> callback) {
        // Wall-clock start time. Only the success path turns it into a duration, and
        // buildDurationJson drops the value if the clock moved back.
        long startTime = System.currentTimeMillis();
        Call<EmulatorResponse> emulatorCall = retrofit.create(EmulatorApi.class).whetherDeviceIsSimulator(true);
        emulatorCall.enqueue(new Callback<EmulatorResponse>() {

            @Override
            public void onResponse(Call<EmulatorResponse> call, SsResponse<EmulatorResponse> ssResponse) {
                // A usable answer needs a non-null, successful HTTP response whose body is
                // non-null, has code 0 and carries data. Anything less falls through to the cache.
                if (null != ssResponse && ssResponse.isSuccessful()) {
                    EmulatorResponse emulatorResponse = ssResponse.body();
                    if (null != emulatorResponse && emulatorResponse.code == 0 && emulatorResponse.data != null) {
                        boolean isEmu = emulatorResponse.data.isEmulator;
                        //保存配置
                        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                        // Stored as the string "true" or "false", which fallbackToCache later
                        // parses back.
                        SpUtil.setSharedPreferences(KEY_IS_EMULATOR, String.valueOf(isEmu), service.getAppContext());
                        if (callback != null) {
                            // On this path emulatorResponse.code is always 0, so the error object
                            // carries 0 together with the server message.
                            EmulatorResult result = new EmulatorResult(new GSDKError(-232101, emulatorResponse.message,
                                emulatorResponse.code, emulatorResponse.message), isEmu);
                            callback.onSuccess(result);
                        }
                        long endTime = System.currentTimeMillis();
                        long durationTime = endTime - startTime;
                        reportEmulatorDuration(durationTime, isEmu);
                        return;
                    }

                    // HTTP succeeded but the body is unusable. The HTTP status is the default
                    // code, and a body that exists replaces it with its own code and message, so a
                    // body with code 5 reports 5.
                    int errorCode = ssResponse.code();
                    String errorMsg = "fail";
                    if (null != emulatorResponse) {
                        errorCode = emulatorResponse.code;
                        errorMsg = emulatorResponse.message;
                    }
                    fallbackToCache(errorCode, errorMsg, callback);
                    return;
                }


                // Non-successful HTTP response: the message comes from the error body's toString
                // and the code from the HTTP status.
                if (null != ssResponse) {
                    String errorMsg = "fail";
                    if (null != ssResponse.errorBody()) {
                        errorMsg = ssResponse.errorBody().toString();
                    }

                    int errorCode = ssResponse.code();
                    // A zero status becomes -1, so this failure is never reported with the success
                    // code 0.
                    if (errorCode == 0) {
                        errorCode = -1;
                    }
                    fallbackToCache(errorCode, errorMsg, callback);
                }

            }

            @Override
            public void onFailure(Call<EmulatorResponse> call, Throwable ssError) {
                // Transport failures use the fixed code -3000 and the throwable's message, or an
                // empty string when the throwable is null.
                fallbackToCache(ERROR_CODE_FAILURE, null != ssError ? ssError.getMessage() : "", callback);
            }
        });
    }

    /**
     * With no cached value, the callback gets onFailed with isEmulator false. With a cached value,
     * it gets onSuccess with that value, and the error is still reported. A null callback is told
     * nothing.
     */
    private void fallbackToCache(int errorCode, String errorMsg, ICallback<EmulatorResult> callback) {
        //读取本地配置
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // VALUE_UNKNOWN comes back when nothing was ever stored, and that is the only case treated
        // as having no cache.
        String str = SpUtil.getSharedPreferences(KEY_IS_EMULATOR, service.getAppContext(), VALUE_UNKNOWN);

        if (VALUE_UNKNOWN.equals(str)) {
            if (callback != null) {
                callback.onFailed(new EmulatorResult(new GSDKError(-232101, errorMsg,
                        errorCode, errorMsg), false));
            }
            reportError(errorCode, errorMsg, "unkonwn");
        } else {
            // parseBoolean gives true only for "true" in any letter case, so any other stored text
            // reads as false.
            boolean isMu = Boolean.parseBoolean(str);
            if (callback != null) {
                callback.onSuccess(new EmulatorResult(new GSDKError(0,"成功"), isMu));
            }
            reportError(errorCode, errorMsg, String.valueOf(isMu));
        }

    }

    /**
     * Reports a finished check with status 0 and error code 0, using the elapsed milliseconds as
     * the metric.
     */
    public void reportEmulatorDuration(long duration, boolean isEmu) {
        reportMonitorEvent(EVENT_EMULATOR_ALL, buildStatusJson(0, 0), buildDurationJson(duration), buildDeviceJson(String.valueOf(isEmu)));
        logDebugMonitor(buildDeviceJson(String.valueOf(isEmu)));
    }

    /**
     * Each failure goes to the all-events name, which also counts successes, and to the error-only
     * name, both with status 1 and the error code.
     */
    public void reportError(int errorCode, String errorMsg, String isEmu) {
        JSONObject extra = buildDeviceJson(isEmu);
        try {
            extra.put("error_code", errorCode);
            extra.put("error_msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportMonitorEvent(EVENT_EMULATOR_ALL, buildStatusJson(1, errorCode), null, extra);
        reportMonitorEvent(EVENT_EMULATOR_ERROR, buildStatusJson(1, errorCode), null, extra);
        logDebugMonitor(extra);
    }

    /**
     * The caller's extra object is nested under an "extra" key, then the same category, metric and
     * wrapper go to both monitoring sinks.
     */
    private void reportMonitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extraParam) {
        JSONObject newExtra  = new JSONObject();
        try {
            newExtra.put("extra", extraParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApmMonitor.monitorEvent(event, category, metric, newExtra);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(event, category, metric, newExtra);
    }


    private JSONObject buildStatusJson(int status, int errorCode) {
        JSONObject categoryParams = new JSONObject();
        try {
            categoryParams.put("status", status);
            categoryParams.put("error_code", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryParams;
    }

    private static JSONObject buildDurationJson(long duration) {
        JSONObject params = new JSONObject();
        // A negative duration leaves the metric object empty rather than reporting it.
        if (duration >= 0) {
            try {
                params.put("duration", duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    private JSONObject buildDeviceJson(String isEmu) {
        JSONObject extra = new JSONObject();
        // Any exception is caught, so a failing device id lookup still returns an object, just
        // without device_id and is_emulator, because that second put comes after it.
        try {
            extra.put("device_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            extra.put(KEY_IS_EMULATOR, isEmu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extra;
    }

    private void logDebugMonitor(JSONObject extra) {
        // The same payload goes under game_debug_monitor to both the core monitor and the log
        // service.
        MonitorManager.INSTANCE.monitorCommonLog(DEBUG_MONITOR_EVENT, extra);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog(DEBUG_MONITOR_EVENT, extra);
    }
}
