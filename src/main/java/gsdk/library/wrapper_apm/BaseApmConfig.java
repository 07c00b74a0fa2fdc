/*
 * Default half of an ApmConfig for ApmHub.init: subclasses must supply the HTTP and exception
 * services, while the other create methods return library defaults or null. Header info, custom
 * info and custom params default to null.
 */
package gsdk.library.wrapper_apm;

import com.bytedance.services.apm.api.IHttpService;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseApmConfig implements ApmConfig {

    protected MonitorService createMonitorService() {
        return new DefaultMonitorService();
    }

    protected LaunchTracker createLaunchTracker() {
        return null;
    }

    protected PerfService createPerfService() {
        return new DefaultPerfService();
    }

    protected DefaultNetworkConfig createNetworkConfig() {
        return new DefaultNetworkConfig();
    }

    protected MemoryConfigProvider createTraceService() {
        return new DefaultMemoryConfigProvider();
    }

    protected ApmLifecycle createCrashReporter() {
        return null;
    }

    protected JsonProvider createLogUploader() {
        return null;
    }

    protected abstract IHttpService getHttpService();

    protected abstract ByteProcessor getExceptionService();

    /**
     * ApmHub.init hands this value to the startup task it posts.
     */
    protected long getStartTimeMillis() {
        return 0L;
    }

    @Override
    public JSONObject getHeaderInfo() {
        return null;
    }

    @Override
    public JSONObject getCustomInfo() {
        return null;
    }

    @Override
    public Map<String, String> getCustomParams() {
        return null;
    }
}
