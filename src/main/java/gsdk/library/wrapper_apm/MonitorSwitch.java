/*
 * Keeps the latest remote config and answers upload and full-trace switches from it. One instance
 * is created on the first query and registers itself as a config listener then.
 */
package gsdk.library.wrapper_apm;

import org.json.JSONObject;

/**
 * The switches of the monitor's measurements from its remote config. A measurement type ("fps",
 * "fps_drop") is on when the config's block of that name holds "enable_upload": true; the block's
 * "scene_enable_upload" object may turn single scenes on or off. The full trace is on when the
 * "fps" block holds "enable_trace": true. All are off until a config says so.
 */
public final class MonitorSwitch implements ConfigListener {
    private static volatile MonitorSwitch instance;

    private volatile JSONObject config = new JSONObject();

    private MonitorSwitch() {
    }

    private static MonitorSwitch getInstance() {
        // Double-checked locking on the volatile field; registration happens inside the lock, so
        // the manager gets only one listener.
        if (instance == null) {
            synchronized (MonitorSwitch.class) {
                if (instance == null) {
                    instance = new MonitorSwitch();
                    ApmConfigManager.getInstance().addListener(instance);
                }
            }
        }
        return instance;
    }

    public static boolean isEnable(String type, String scene) {
        JSONObject block = type == null ? null : getInstance().config.optJSONObject(type);
        if (block == null) {
            return false;
        }
        JSONObject scenes = block.optJSONObject(ApmConfigKeys.sceneEnableUpload);
        // A scene listed in scene_enable_upload decides on its own, even against the block's
        // switch. With the block on and a scene set to false, that scene gives false and all
        // others give true.
        if (scene != null && scenes != null && scenes.has(scene)) {
            return scenes.optBoolean(scene, false);
        }
        return block.optBoolean(ApmConfigKeys.enableUploadSwitch, false);
    }

    public static boolean isFullTraceEnabled() {
        JSONObject fps = getInstance().config.optJSONObject(ApmConfigKeys.fpsModule);
        return fps != null && fps.optBoolean(ApmConfigKeys.enableTrace, false);
    }

    @Override
    public void onConfigChanged(JSONObject config, boolean current) {
        // A null config resets to an empty object, which turns every switch off.
        this.config = config != null ? config : new JSONObject();
    }
}
