/*
 * Builds and sends one log event that lists the optional modules present in the app and those
 * configured in config.json. uploadOptionalModuleData walks a fixed table of module names and
 * service interfaces and probes each interface with the context's class loader. It also checks the
 * raw config for a key of the same name. It then hands the two comma-joined lists to
 * IMainInternalService.sendLog. The context given at construction is used only for its class
 * loader.
 */
package com.bytedance.ttgame.channel;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.core.init.ConfigParserCommon;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Tells the event log which optional modules the game ships with ("optional_module_data"): the
 * modules whose API is in the app ("modules") and those of them that config.json has a block for
 * ("configured"), each a comma-separated list of module names.
 */
public class OptionalModuleHelper {
    private static final String TAG = "gsdk_init";
    static final String EVENT = "optional_module_data";

    /** module name (its block in config.json) -> its service interface. */
    static final Map<String, String> OPTIONAL_MODULES = new LinkedHashMap<>();

    static {
        // A LinkedHashMap keeps this insertion order, so both lists in the event always come out
        // in the table's order.
        OPTIONAL_MODULES.put("im", "com.bytedance.ttgame.module.im.api.IIMService");
        OPTIONAL_MODULES.put("push", "com.bytedance.ttgame.module.push.api.IPushService");
        OPTIONAL_MODULES.put("share", "com.bytedance.ttgame.module.share.api.IShareService");
        OPTIONAL_MODULES.put("webview", "com.bytedance.ttgame.module.webview.api.IWebViewService");
        OPTIONAL_MODULES.put("upgrade", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService");
        OPTIONAL_MODULES.put("translate", "com.bytedance.ttgame.module.translate.api.ITranslateService");
        OPTIONAL_MODULES.put("udp", "com.bytedance.ttgame.module.udp.api.IUdpService");
        OPTIONAL_MODULES.put("rn", "com.bytedance.ttgame.module.rn.api.IRNService");
        OPTIONAL_MODULES.put("rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService");
        OPTIONAL_MODULES.put("mediaupload", "com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService");
        OPTIONAL_MODULES.put("voice", "com.bytedance.ttgame.module.voice.api.IVoiceMessageService");
        OPTIONAL_MODULES.put("appsflyer", "com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService");
        OPTIONAL_MODULES.put("adjust", "com.bytedance.ttgame.module.adjust.api.IAdjustService");
        OPTIONAL_MODULES.put("firebase", "com.bytedance.ttgame.module.firebase.api.IFirebaseService");
        OPTIONAL_MODULES.put("rating", "com.bytedance.ttgame.module.rating.api.IRatingService");
        OPTIONAL_MODULES.put("asr", "com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService");
    }

    private final Context context;

    public OptionalModuleHelper(Context context) {
        this.context = context;
    }

    public void uploadOptionalModuleData(ConfigParserCommon.Config config) {
        // A null config, sdkConfig or rawConfig leaves raw null, so every present module is still
        // reported and configured stays empty.
        JSONObject raw = config == null || config.sdkConfig == null ? null : config.sdkConfig.rawConfig;
        List<String> included = new ArrayList<>();
        List<String> configured = new ArrayList<>();
        for (Map.Entry<String, String> module : OPTIONAL_MODULES.entrySet()) {
            if (!isInApp(module.getValue())) {
                continue;
            }
            included.add(module.getKey());
            // configured is always a subset of included, so a config block for a module whose
            // interface is not in the app is not reported. Example: with only push and share
            // present and a push block in config.json, modules is "push,share" and configured is
            // "push".
            if (raw != null && raw.has(module.getKey())) {
                configured.add(module.getKey());
            }
        }
        JSONObject params = new JSONObject();
        try {
            params.put("modules", TextUtils.join(",", included));
            params.put("configured", TextUtils.join(",", configured));
        } catch (JSONException e) {
            Timber.tag(TAG).w(e);
        }
        Timber.tag(TAG).d("optional modules: %s", params);
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Without the main internal service the event is dropped; nothing is queued or retried.
        if (service != null) {
            service.sendLog(EVENT, params);
        }
    }

    private boolean isInApp(String className) {
        try {
            // initialize is false, so the probe loads the interface without running its static
            // initializer. A LinkageError, such as a missing dependency of the class, counts as
            // absent.
            Class.forName(className, false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
