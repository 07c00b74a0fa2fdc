/*
 * Lazily created singleton that subscribes once to the config service from ServiceManager, keeps
 * the latest JSON config and its current flag, and forwards each update to registered
 * ConfigListener objects. register() must run for any config to arrive. Listeners added before a
 * dispatch get it when it happens, and listeners added afterwards get the stored one immediately.
 */
package gsdk.library.wrapper_apm;

import com.bytedance.services.slardar.config.IConfigManager;

import gsdk.library.wrapper_service_manager.ServiceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * APM 配置管理器
 */
public class ApmConfigManager {

    /**
     * Set by dispatchConfig only after config is stored, so the replay in addListener never fires
     * before a config exists.
     */
    private volatile boolean hasConfig;
    private volatile JSONObject config;
    private boolean configFlag;

    private List<ConfigListener> listeners;

    private volatile boolean registered = false;

    private static volatile ApmConfigManager instance;

    private ApmConfigManager() {

    }

    public static ApmConfigManager getInstance() {
        if (instance == null) {
            synchronized (ApmConfigManager.class) {
                // Checked again under the lock so two racing first calls create only one instance,
                // and the volatile field publishes the fully built object.
                if (instance == null) {
                    instance = new ApmConfigManager();
                }
            }
        }
        return instance;
    }

    public synchronized void register() {
        // Repeated calls return here, so the callback is registered at most once.
        if (registered) {
            return;
        }
        registered = true;

        ServiceManager.getService(IConfigManager.class).registerConfigListener(new EventReporter() {
            @Override
            public void report(JSONObject jsonObject, boolean current) {
                if (ApmContext.isDebug()) {
                    ApmLog.log(ApmConfigConstants.TAG, "config:" + jsonObject);
                }
                config = jsonObject;
                configFlag = current;
                dispatchConfig(jsonObject, current);
            }

            @Override
            public void flush() {
            }
        });
    }

    public void addListener(ConfigListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        // Replays the last config to a late joiner, and a listener already in the list still gets
        // this replay on a repeated add.
        if (hasConfig) {
            listener.onConfigChanged(this.config, this.configFlag);
        }
    }

    /** The last config dispatched, or null before the first. */
    public JSONObject getConfig() {
        return config;
    }

    public void removeListener(ConfigListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private void dispatchConfig(JSONObject object, boolean current) {
        hasConfig = true;
        if (this.listeners != null) {
            for (ConfigListener listener : this.listeners) {
                // A throwing listener is ignored so the remaining listeners are still notified.
                try {
                    listener.onConfigChanged(object, current);
                } catch (Throwable e) {
                }
            }
        }
    }

}
