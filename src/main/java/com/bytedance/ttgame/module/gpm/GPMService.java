/*
 * Bridges the SDK's monitoring interface to the GPMMonitor library. Each public call is bracketed
 * by ModuleApiMonitor enter and exit events, filtered by checkInvalid, and forwarded as a scene
 * start, info, end or report record. The record's scene key is the second argument, an underscore,
 * then the first argument. init must run first: it builds a GPMConfig from cached switches, picks
 * the region and test mode, installs the uploader, scene notifier and logger, and fills the module
 * whitelist, without which every non-test call is dropped. monitorCostStart, monitorCostStage and
 * monitorCostEnd share three concurrent maps keyed by first + second + stage and together yield
 * one report whose cost is a JSON array of durations.
 */
package com.bytedance.ttgame.module.gpm;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.frameworks.gpm.GPMConfig;
import com.bytedance.frameworks.gpm.GPMMonitor;
import com.bytedance.frameworks.gpm.adapter.ILogger;
import com.bytedance.frameworks.gpm.adapter.ISceneNotifier;
import com.bytedance.frameworks.gpm.util.CPUUtil;
import com.bytedance.frameworks.gpm.util.GPUUtil;
import com.bytedance.frameworks.gpm.util.RAMUtil;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.gpm.api.IGPMService;
import com.bytedance.ttgame.sdk.module.utils.I18nUtils;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Every return path of each public method that called onApiEnter also calls onApiExit, including
 * the early return after a rejected checkInvalid. The scene and monitor methods wrap their library
 * calls in a Throwable catch that only logs under the gpm tag, so a library failure does not reach
 * the caller.
 */
public class GPMService implements IGPMService {

    /**
     * Receives an enter event and an exit event per public call, naming the interface, this class,
     * the method, its parameter types and its return type.
     */
    public final ModuleApiMonitor moduleApiMonitor;

    private static final String TAG = "gpm";
    private static final String KEY_COST = "cost";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_MODULE_NAME = "module_name";
    private static final String GAME_SCENE = "game_scene";
    // 看板与通道关联的key
    private static final String GPM_SWITCH_KEY = "gsdk_gpm";
    // 具体看板key
    private static final String GPM_SEV_SWITCH_CPU = "gpm_cpu";
    private static final String GPM_SEV_SWITCH_MEM = "gpm_memory";
    private static final String GPM_SEV_SWITCH_FPS = "gpm_fps";
    private static final String GPM_SEV_SWITCH_THREAD = "gpm_thread";
    // CPU等采样间隔
    private static final String GPM_SEV_SWITCH_CPU_INTERVAL = "gpm_cpu_interval";
    private static final String GPM_SEV_SWITCH_MEM_INTERVAL = "gpm_memory_interval";
    private static final String GPM_SEV_SWITCH_THREAD_INTERVAL = "gpm_thread_interval";
    // 有效模块获取
    private static final String GPM_SEV_MODULES = "gpm_modules";
    /**
     * Holds the uptime in milliseconds of the cost timer start, or of the last stage, per cost
     * key. monitorCostStart writes it, monitorCostStage moves it forward and monitorCostEnd
     * removes it.
     */
    private final Map<String, Long> timeTags;
    /**
     * Holds a copy of the params given to monitorCostStart per cost key; monitorCostEnd removes it
     * and lays the end params over it.
     */
    private final Map<String, Map<String, Object>> dataSets;
    /**
     * Holds the stage durations per cost key, appended by monitorCostStage. Whether an entry
     * exists at end time decides whether cost is this array or a single total.
     */
    private final Map<String, JSONArray> stageTimes;
    /**
     * Whitelist of allowed second arguments, read from cached settings in init. While it is null
     * or empty, every call outside test mode is rejected.
     */
    private JSONArray validModules;
    /**
     * Set by init for two specific app ids; makes checkInvalid accept any pair of non-empty names
     * and is also handed to GPMConfig.
     */
    private boolean isTest;

    /**
     * All state starts empty, so until init fills validModules or sets isTest, checkInvalid
     * rejects every scene and monitor call.
     */
    public GPMService() {
        moduleApiMonitor = new ModuleApiMonitor();
        this.timeTags = new ConcurrentHashMap<>();
        this.dataSets = new ConcurrentHashMap<>();
        this.stageTimes = new ConcurrentHashMap<>();
        this.validModules = null;
        this.isTest = false;
    }

    /**
     * Opens the scene second_first and tags it with module_name set to the second argument, then
     * records each non-null param. Integer values keep their int form; everything else, Long
     * included, goes through toString, so {level=3, score=10L} logs level as 3 and score as "10".
     */
    @Override
    public void logSceneStart(String moduleName, String sceneName, Map<String, Object> params) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneStart", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
        if (checkInvalid(moduleName, sceneName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneStart", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
            return;
        }

        try {
            // logSceneEnd and logSceneInfo build this same string from the same argument
            // positions, so callers must keep the order identical for the calls to reach one
            // scene.
            String sceneName2 = sceneName + "_" + moduleName;
            GPMMonitor.logSceneStart(sceneName2);
            // 通用参数
            GPMMonitor.logSceneInfo(sceneName2, KEY_MODULE_NAME, sceneName);
            // 业务参数
            if (params != null && !params.isEmpty()) {
                Set<String> keySet = params.keySet();
                for (String key : keySet) {
                    Object value = params.get(key);
                    if (value != null) {
                        if (value instanceof Integer) {
                            GPMMonitor.logSceneInfo(sceneName2, key, ((Integer)value).intValue());
                        } else {
                            GPMMonitor.logSceneInfo(sceneName2, key, value.toString());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Timber.tag("gpm").e("logSceneStart failed, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneStart", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
    }

    /**
     * Closes the scene second_first with verify fixed to true; the name check and the key use the
     * same argument positions as logSceneStart.
     */
    @Override
    public void logSceneEnd(String moduleName, String sceneName) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneEnd", new String[] {"java.lang.String", "java.lang.String"}, "void");
        if (checkInvalid(moduleName, sceneName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneEnd", new String[] {"java.lang.String", "java.lang.String"}, "void");
            return;
        }

        try {
            GPMMonitor.logSceneEnd(sceneName + "_" + moduleName, true);
        } catch (Throwable e) {
            Timber.tag("gpm").e("logSceneEnd failed, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneEnd", new String[] {"java.lang.String", "java.lang.String"}, "void");
    }

    /**
     * Passes the caller's verify flag instead of true. The key is still built as second argument,
     * underscore, first argument, and the second argument is the one checked against the
     * whitelist.
     */
    @Override
    public void logSceneEnd(String sceneName, String moduleName, boolean verify) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneEnd", new String[] {"java.lang.String", "java.lang.String", "boolean"}, "void");
        if (checkInvalid(sceneName, moduleName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneEnd", new String[] {"java.lang.String", "java.lang.String", "boolean"}, "void");
            return;
        }

        try {
            GPMMonitor.logSceneEnd(moduleName + "_" + sceneName, verify);
        } catch (Throwable e) {
            Timber.tag("gpm").e("logSceneEndUpload failed, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneEnd", new String[] {"java.lang.String", "java.lang.String", "boolean"}, "void");
    }

    /**
     * Adds an int field to the scene second_first. param itself is not checked, so a null or empty
     * field name reaches the library as given.
     */
    @Override
    public void logSceneInfo(String sceneName, String moduleName, String param, int value) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneInfo", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "int"}, "void");
        if (checkInvalid(sceneName, moduleName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneInfo", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "int"}, "void");
            return;
        }

        try {
            GPMMonitor.logSceneInfo(moduleName + "_" + sceneName, param, value);
        } catch (Throwable e) {
            Timber.tag("gpm").e("logSceneInfo failed, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneInfo", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "int"}, "void");
    }

    /**
     * String counterpart of the int overload, with the same key and the same name check.
     */
    @Override
    public void logSceneInfo(String sceneName, String moduleName, String param, String value) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneInfo", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String"}, "void");
        if (checkInvalid(sceneName, moduleName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneInfo", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String"}, "void");
            return;
        }

        try {
            GPMMonitor.logSceneInfo(moduleName + "_" + sceneName, param, value);
        } catch (Throwable e) {
            Timber.tag("gpm").e("logSceneInfo failed, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logSceneInfo", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String"}, "void");
    }

    /**
     * Sends a one-off report for second_first. The payload is a fresh copy of params plus
     * module_name set to the second argument, so the caller's map is left unchanged.
     */
    @Override
    public void monitorReport(String moduleName, String sceneName, Map<String, Object> params) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorReport", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
        if (checkInvalid(moduleName, sceneName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorReport", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
            return;
        }

        try {
            GPMMonitor.logSceneReport(sceneName + "_" + moduleName, checkAndFillMap(sceneName, params));
        } catch (Throwable e) {
            Timber.tag("gpm").e("monitorReport, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorReport", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
    }

    /**
     * Works like monitorReport but also puts cost as a one-element JSON array holding costTime.
     * For example, 250 becomes [250], the same shape monitorCostEnd sends.
     */
    @Override
    public void monitorCost(String moduleName, String sceneName, long costTime, Map<String, Object> params) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCost", new String[] {"java.lang.String", "java.lang.String", "long", "java.util.Map"}, "void");
        if (checkInvalid(moduleName, sceneName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCost", new String[] {"java.lang.String", "java.lang.String", "long", "java.util.Map"}, "void");
            return;
        }

        try {
            GPMMonitor.logSceneReport(sceneName + "_" + moduleName, checkAndFillMapWithCost(sceneName, params, costTime));
        } catch (Throwable e) {
            Timber.tag("gpm").e("monitorCost, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCost", new String[] {"java.lang.String", "java.lang.String", "long", "java.util.Map"}, "void");
    }

    /**
     * Starts a timer under the key first + second + stage, joined with no separator, and keeps a
     * copy of params. Calling it again with the same three values restarts the timer from now.
     */
    @Override
    public void monitorCostStart(String moduleName, String sceneName, String stage, Map<String, Object> params) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCostStart", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.util.Map"}, "void");
        if (checkInvalid(moduleName, sceneName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCostStart", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.util.Map"}, "void");
            return;
        }

        try {
            String key = moduleName + sceneName + stage;
            long curTime = SystemClock.uptimeMillis();
            timeTags.put(key, curTime);
            if (params != null) {
                // Copying here means later changes to the caller's map do not alter what
                // monitorCostEnd reports.
                HashMap paramMap = new HashMap<>(params);
                dataSets.put(key, paramMap);
            }
        } catch (Throwable e) {
            Timber.tag("gpm").e("monitorCostStart, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCostStart", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.util.Map"}, "void");
    }

    /**
     * Appends the time since the start, or since the previous stage, to the stage list and moves
     * the start point to now. If no start exists for the key, nothing happens.
     */
    @Override
    public void monitorCostStage(String moduleName, String sceneName, String stage) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCostStage", new String[] {"java.lang.String", "java.lang.String", "java.lang.String"}, "void");
        if (checkInvalid(moduleName, sceneName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCostStage", new String[] {"java.lang.String", "java.lang.String", "java.lang.String"}, "void");
            return;
        }

        try {
            String key = moduleName + sceneName + stage;
            Long startTime = timeTags.get(key);
            if (startTime != null) {
                long endTime = SystemClock.uptimeMillis();
                // Example: start at 1000 ms and stage at 1300 ms gives 300. The stored start
                // becomes 1300, so the next stage or the end measures from there.
                long stageTime = endTime - startTime.longValue();
                // 更新起始时间
                timeTags.put(key, Long.valueOf(endTime));
                JSONArray array = stageTimes.get(key);
                if (array == null) {
                    array = new JSONArray();
                }
                array.put(stageTime);
                stageTimes.put(key, array);
            }
        } catch (Throwable e) {
            Timber.tag("gpm").e("monitorCostStage, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCostStage", new String[] {"java.lang.String", "java.lang.String", "java.lang.String"}, "void");
    }

    /**
     * Stops the timer and sends one report for second_first. The timer, stage list and saved
     * params for the key are all removed, so a repeated end with the same key sends nothing.
     */
    @Override
    public void monitorCostEnd(String sceneName, String moduleName, String stage, Map<String, Object> params) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCostEnd", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.util.Map"}, "void");
        if (checkInvalid(sceneName, moduleName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCostEnd", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.util.Map"}, "void");
            return;
        }

        try {
            // This is the same concatenation monitorCostStart and monitorCostStage use: first
            // argument, second argument, then stage.
            String key = sceneName + moduleName + stage;
            Long startTime = timeTags.remove(key);
            if (startTime != null) {
                JSONArray array = stageTimes.remove(key);
                // The monitorCostStart params come first; the params passed here override them.
                Map freeDataSets = dataSets.remove(key);
                Map paramMap = new HashMap();
                if (freeDataSets != null) {
                    paramMap.putAll(freeDataSets);
                }
                // When stages exist, the final segment is appended and the whole array becomes
                // cost. Start 1000, stage 1300 and end 1500 give [300, 200].
                if (array != null) {
                    long endTime = SystemClock.uptimeMillis();
                    long stageTime = endTime - startTime.longValue();
                    array.put(stageTime);
                    // module_name from checkAndFillMap overrides any start param of that name, and
                    // cost is put last so neither params map can replace it.
                    paramMap.putAll(checkAndFillMap(moduleName, params));
                    paramMap.put(KEY_COST, array);
                } else {
                    // With no stages, cost is a one-element array holding the total time since the
                    // start, built by checkAndFillMapWithCost.
                    paramMap.putAll(checkAndFillMapWithCost(moduleName, params, SystemClock.uptimeMillis() - startTime.longValue()));
                }
                GPMMonitor.logSceneReport(moduleName + "_" + sceneName, paramMap);
            }
        } catch (Throwable e) {
            Timber.tag("gpm").e("monitorCostEnd, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorCostEnd", new String[] {"java.lang.String", "java.lang.String", "java.lang.String", "java.util.Map"}, "void");
    }

    /**
     * Report for second_first with success set to 1, using the same params handling as
     * monitorReport.
     */
    @Override
    public void monitorRateSuccess(String moduleName, String sceneName, Map<String, Object> params) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorRateSuccess", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
        if (checkInvalid(moduleName, sceneName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorRateSuccess", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
            return;
        }

        try {
            GPMMonitor.logSceneReport(sceneName + "_" + moduleName, checkAndFillMapWithSuccess(sceneName, params, 1));
        } catch (Throwable e) {
            Timber.tag("gpm").e("monitorRateSuccess, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorRateSuccess", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
    }

    /**
     * Mirror of monitorRateSuccess that sets success to 0.
     */
    @Override
    public void monitorRateFailed(String moduleName, String sceneName, Map<String, Object> params) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorRateFailed", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
        if (checkInvalid(moduleName, sceneName)) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorRateFailed", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
            return;
        }

        try {
            GPMMonitor.logSceneReport(sceneName + "_" + moduleName, checkAndFillMapWithSuccess(sceneName, params, 0));
        } catch (Throwable e) {
            Timber.tag("gpm").e("monitorRateFailed, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "monitorRateFailed", new String[] {"java.lang.String", "java.lang.String", "java.util.Map"}, "void");
    }

    /**
     * Has no name check, so it reaches the library even with no whitelist or before test mode is
     * set; failures are only logged.
     */
    @Override
    public void logMemoryUsage() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logMemoryUsage", new String[0], "void");
        try {
            GPMMonitor.logMemoryUsage();
        } catch (Throwable e) {
            Timber.tag("gpm").e("logMemoryUsage failed, %s", e.getMessage());
        }
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "logMemoryUsage", new String[0], "void");
    }

    /**
     * Returns CPUUtil's result unchanged, bracketed by the monitor events.
     */
    @Override
    public String getCPUModel() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "getCPUModel", new String[0], "java.lang.String");
        String model = CPUUtil.getCPUModel();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "getCPUModel", new String[0], "java.lang.String");
        return model;
    }

    @Override
    public String getGPUModel() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "getGPUModel", new String[0], "java.lang.String");
        // On API level 19 or lower, returns "unknown" without calling GPUUtil.
        if (Build.VERSION.SDK_INT <= 19) {
            moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "getGPUModel", new String[0], "java.lang.String");
            return "unknown";
        }
        String gpuModel = GPUUtil.getGPUModel();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "getGPUModel", new String[0], "java.lang.String");
        return gpuModel;
    }

    /**
     * Returns RAMUtil's value unchanged, bracketed by the monitor events.
     */
    @Override
    public int getRAMSize() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "getRAMSize", new String[0], "int");
        int ramSize = RAMUtil.getRAMSize();
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", "com.bytedance.ttgame.module.gpm.api.IGPMService", "com.bytedance.ttgame.module.gpm.GPMService", "getRAMSize", new String[0], "int");
        return ramSize;
    }

    /**
     * 非空，注入模块名
     */
    private Map<String, Object> checkAndFillMap(String sceneName, Map<String, Object> params) {
        // Builds a fresh map each time. Because module_name is written after the copy, params
        // {module_name=x, a=1} with second argument m yield {a=1, module_name=m}.
        Map<String, Object> paramMap = new HashMap<>();
        // 业务参数
        if (params != null && !params.isEmpty()) {
            paramMap.putAll(params);
        }
        // 内置模块名
        paramMap.put(KEY_MODULE_NAME, sceneName);
        return paramMap;
    }

    /**
     * Wraps the single cost in a JSONArray so single-value and staged reports share one cost type.
     */
    private Map<String, Object> checkAndFillMapWithCost(String sceneName, Map<String, Object> params, long cost) {
        Map<String, Object> paramMap = checkAndFillMap(sceneName, params);
        paramMap.put(KEY_COST, new JSONArray().put(cost));
        return paramMap;
    }

    /**
     * success is stored as the int passed in, 1 from monitorRateSuccess and 0 from
     * monitorRateFailed.
     */
    private Map<String, Object> checkAndFillMapWithSuccess(String sceneName, Map<String, Object> params, int success) {
        Map<String, Object> paramMap = checkAndFillMap(sceneName, params);
        paramMap.put(KEY_SUCCESS, success);
        return paramMap;
    }

    /**
     * 校验是否需要采集
     */
    private boolean checkInvalid(String sceneName, String moduleName) {
        // Returns true to mean "skip". A null or empty name on either side rejects the call before
        // test mode is considered.
        if (TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(moduleName)) {
            return true;
        }
        // In test mode, any pair of non-empty names passes, whatever validModules holds.
        if (isTest) {
            return false;
        }
        // Outside test mode, a missing or empty whitelist drops every call.
        if (validModules == null || validModules.length() == 0) {
            return true;
        }
        // Matches the second argument exactly and case-sensitively against each entry. With
        // ["login","pay"], "pay" is accepted and "Pay" is rejected. Any JSON error is treated as
        // rejection.
        try {
            int length = validModules.length();
            for (int i = 0; i < length; i++) {
                if (moduleName.equals(validModules.getString(i))) {
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            Timber.tag("gpm").e("parse avoid modules failed %s", e.toString());
            return true;
        }
    }

    /**
     * A null sdkConfig returns before anything is set, leaving GPMMonitor uninitialised, the
     * whitelist null and every scene call rejected.
     */
    void init(@Nullable SdkConfig sdkConfig, @Nullable Context context) {
        if (sdkConfig == null) {
            return;
        }
        GPMConfig.REGION region;
        // A CN build always reports to CHINA; any other build chooses AMERICAN or SINGAPORE by
        // I18nUtils.isAmerica.
        if (FlavorUtilKt.isCnFlavor()) {
            region = GPMConfig.REGION.CHINA;
        } else {
            region = I18nUtils.isAmerica() ? GPMConfig.REGION.AMERICAN : GPMConfig.REGION.SINGAPORE;
        }
        GPMConfig config = new GPMConfig();

        // appId is parsed outside any try, so a non-numeric value throws NumberFormatException out
        // of init before GPMMonitor is initialised.
        config.setAID(Integer.parseInt(sdkConfig.appId));
        config.setRegion(region);
        // Test mode is decided from IMainInternalService's config rather than the sdkConfig
        // argument; app id 1781 or 1782 turns it on.
        String appId = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                             .getSdkConfig().appId;
        if (String.valueOf(1781).equals(appId) || String.valueOf(1782).equals(appId)) {
            isTest = true;
        }
        config.setTest(isTest);
        // All four collectors default to on, so a missing cache service, or a failure before a
        // switch is read, leaves them enabled.
        boolean fpsSwitch = true;
        boolean fpsCpu = true;
        boolean memorySwitch = true;
        boolean threadSwitch = true;
        // 获取本地配置信息
        ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (cacheService != null) {
            // A throw anywhere in this block keeps the values read before it and defaults for the
            // rest, and is logged only at debug level.
            try {
                JSONObject localSettings = cacheService.optJsonObject(GPM_SWITCH_KEY);
                fpsSwitch = localSettings.optBoolean(GPM_SEV_SWITCH_FPS, true);
                fpsCpu = localSettings.optBoolean(GPM_SEV_SWITCH_CPU, true);
                memorySwitch = localSettings.optBoolean(GPM_SEV_SWITCH_MEM, true);
                threadSwitch = localSettings.optBoolean(GPM_SEV_SWITCH_THREAD, true);
                // Each interval is set only when its key exists; otherwise GPMConfig keeps its own
                // value. The optInt fallback applies only when the key holds a non-numeric value:
                // "fast" for the memory interval gives 8000 outside test mode and 1000 in it.
                if (localSettings.has(GPM_SEV_SWITCH_CPU_INTERVAL)) {
                    config.setCpuInterval(localSettings.optInt(GPM_SEV_SWITCH_CPU_INTERVAL, 1000));
                }
                if (localSettings.has(GPM_SEV_SWITCH_MEM_INTERVAL)) {
                    config.setMemoryInterval(localSettings.optInt(GPM_SEV_SWITCH_MEM_INTERVAL, isTest ? 1000 : 8000));
                }
                if (localSettings.has(GPM_SEV_SWITCH_THREAD_INTERVAL)) {
                    config.setThreadInterval(localSettings.optInt(GPM_SEV_SWITCH_THREAD_INTERVAL, isTest ? 1000 : 8000));
                }
                // A present key holding a non-array value sets validModules to null, which rejects
                // every call outside test mode.
                if (localSettings.has(GPM_SEV_MODULES)) {
                    JSONArray jArray = localSettings.optJSONArray(GPM_SEV_MODULES);
                    validModules = jArray;
                    if (jArray != null) {
                        Timber.tag(TAG).i("following modules valid, %s", jArray.toString());
                    }
                }
            } catch (Throwable e) {
                Timber.tag(TAG).d("fetch gpm local setting failed, " + e.getMessage());
            }
        }
        config.setFPSSwitch(fpsSwitch);
        config.setCPUSwitch(fpsCpu);
        config.setMemorySwitch(memorySwitch);
        config.setThreadSwitch(threadSwitch);

        // Each library log is parsed as JSON and the same object is sent first to the main
        // internal service, then to the SDK monitor log service. A parse error drops the log, and
        // a throw from the first service skips the second.
        config.setUploader((logType, logInfo) -> {
            try {
                JSONObject jsonObject = new JSONObject(logInfo);
                ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                      .monitorCommonLog(logType, jsonObject);
                ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class)
                                      .monitorCommonLog(logType, jsonObject);
            } catch (Throwable e) {
                Timber.tag(TAG).d("JSONError:" + e.toString());
            }
        });

        // 监听game scene
        config.setSceneNotifier(new ISceneNotifier() {
            @Override
            public void notifySceneStart(String key, String info) {
                // Only the game_scene key reaches the crash service, which is tagged with the
                // scene info on start.
                if (!TextUtils.isEmpty(key) && GPMService.GAME_SCENE.equals(key)) {
                    try {
                        ICrashService iCrashService = ModuleManager.INSTANCE.getService(ICrashService.class);
                        if (iCrashService != null) {
                            iCrashService.addSceneTag(info);
                        }
                    } catch (Throwable e) {
                        Timber.tag(TAG).d("notifySceneStart: %s", e.toString());
                    }
                }
            }

            @Override
            public void notifySceneEnd(String key, String info) {
                // Ending a game_scene resets the crash scene tag to an empty string; other keys
                // are ignored.
                if (!TextUtils.isEmpty(key) && GPMService.GAME_SCENE.equals(key)) {
                    try {
                        ICrashService iCrashService = ModuleManager.INSTANCE.getService(ICrashService.class);
                        if (iCrashService != null) {
                            iCrashService.addSceneTag("");
                        }
                    } catch (Throwable e) {
                        Timber.tag(TAG).d("notifySceneEnd: %s", e.toString());
                    }
                }
            }
        });
        // 本地logger
        config.setLogger(new ILogger() {
            // Routes the library's debug, error and warning output to Timber under the library's
            // own tag.
            @Override
            public void d(String tag, String message) {
                Timber.tag(tag).d(message);
            }

            @Override
            public void e(String tag, String message) {
                Timber.tag(tag).e(message);
            }

            @Override
            public void w(String tag, String message) {
                Timber.tag(tag).w(message);
            }
        });
        // Library work runs on SchedulerService executor 0.
        config.setWorker(SchedulerService.getInstance().getExecutor(0));
        // GPMMonitor receives the config only after every setter has run; the global fields after
        // it record 1 or 0 for the main process, the process name and the CPU model.
        GPMMonitor.init(context, config);
        GPMMonitor.logGlobalInfo("main_process", ProcessUtils.isInMainProcess(context) ? 1 : 0);
        GPMMonitor.logGlobalInfo("process", ProcessUtils.getProcessName(context));
        GPMMonitor.logGlobalInfo("cpu_model", CPUUtil.getCPUModel());
        // 添加降级标签
        fillDegradationFlag();
        Timber.tag(TAG).d("init success!");
    }

    /**
     * Reads the SDK version from the CN or global getter according to flavor. A hyphen anywhere in
     * it records degradation 1; a null, empty or hyphen-free version records 0.
     */
    private void fillDegradationFlag() {
        String sdkVersion;
        if (FlavorUtilKt.isCnFlavor()) {
            sdkVersion = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion();
        } else {
            sdkVersion = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion();
        }
        if (!TextUtils.isEmpty(sdkVersion) && sdkVersion.contains("-")) {
            // 存在降级的情况
            GPMMonitor.logGlobalInfo("degradation", 1);
        } else {
            GPMMonitor.logGlobalInfo("degradation", 0);
        }
    }
}
