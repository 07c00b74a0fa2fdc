/*
 * Performs the library's one-time startup from a BaseApmConfig. init stores the config and
 * timestamps in ApmContext, routes ApmLog output through ApmLogPrinter, and registers one
 * ServiceLocator factory per service type, each asking the config or a default singleton for the
 * implementation when its create method runs. It then registers ApmConfigManager, posts the
 * remaining startup onto the light-weight executor and installs the database-size listener. The
 * synchronized method and the initialized flag make every call after the first a no-op, even one
 * that passes a different config.
 */
package gsdk.library.wrapper_apm;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.apm.block.evil.EvilMethodSwitcher;
import com.bytedance.services.apm.api.IHttpService;

import java.util.List;

import org.json.JSONObject;

public class ApmHub {
    private static final String TAG = "APM-Hub";
    private static volatile boolean initialized = false;

    public static synchronized void init(final BaseApmConfig config) {
        if (initialized) {
            return;
        }
        // The flag is set before any other step, so if a later step throws, further calls still
        // return early.
        initialized = true;
        ApmContext.setConfig(config);
        ApmContext.setInitTimestamp(System.currentTimeMillis());
        ApmContext.setStartTimestamp(System.currentTimeMillis());

        if (ApmContext.isDebug()) {
            ApmLog.log(TAG, "APM init start in process " + config.getProcessName());
        }

        // Installed here so log lines written during the rest of init also reach ApmLogCollector.
        ApmLog.setPrinter(new ApmLogPrinter());

        // Each factory captures the config passed to init; nothing in init calls create, so the
        // config method runs only when ServiceLocator invokes the factory.
        ServiceLocator.registerFactory(IHttpService.class, new Factory() {
            @Override
            public Object create() {
                return provideHttpService();
            }

            public IHttpService provideHttpService() {
                return config.getHttpService();
            }
        });

        ServiceLocator.registerFactory(MonitorService.class, new Factory() {
            @Override
            public Object create() {
                return provideMonitorService();
            }

            public MonitorService provideMonitorService() {
                return config.createMonitorService();
            }
        });

        ServiceLocator.registerFactory(PerfService.class, new Factory() {
            @Override
            public Object create() {
                return providePerfService();
            }

            public PerfService providePerfService() {
                return config.createPerfService();
            }
        });

        ServiceLocator.registerFactory(NetworkConfig.class, new Factory() {
            @Override
            public Object create() {
                return provideNetworkConfig();
            }

            public NetworkConfig provideNetworkConfig() {
                return config.createNetworkConfig();
            }
        });

        ServiceLocator.registerFactory(ActivityLifecycleSource.class, new Factory() {
            @Override
            public Object create() {
                return provideActivityLifecycleSource();
            }

            public ActivityLifecycleSource provideActivityLifecycleSource() {
                return new ActivityLifecycleTracker();
            }
        });

        ServiceLocator.registerFactory(ByteProcessor.class, new Factory() {
            @Override
            public Object create() {
                return provideByteProcessor();
            }

            public ByteProcessor provideByteProcessor() {
                return config.getExceptionService();
            }
        });

        ServiceLocator.registerFactory(MonitorSessionState.class, new Factory() {
            @Override
            public Object create() {
                return provideSessionState();
            }

            public MonitorSessionState provideSessionState() {
                return DefaultMonitorSessionState.getInstance();
            }
        });

        // init ActivityLifecycleTracker
        new ActivityLifecycleTracker();

        ServiceLocator.registerFactory(MemoryConfigProvider.class, new Factory() {
            @Override
            public Object create() {
                return provideMemoryConfig();
            }

            public MemoryConfigProvider provideMemoryConfig() {
                return config.createTraceService();
            }
        });

        // With the BaseApmConfig defaults, the ApmLifecycle, JsonProvider and LaunchTracker
        // factories return null unless the subclass overrides the matching create method.
        ServiceLocator.registerFactory(ApmLifecycle.class, new Factory() {
            @Override
            public Object create() {
                return provideLifecycle();
            }

            public ApmLifecycle provideLifecycle() {
                return config.createCrashReporter();
            }
        });

        ServiceLocator.registerFactory(JsonProvider.class, new Factory() {
            @Override
            public Object create() {
                return provideJsonProvider();
            }

            public JsonProvider provideJsonProvider() {
                return config.createLogUploader();
            }
        });

        ServiceLocator.registerFactory(LogConfig.class, new Factory() {
            @Override
            public Object create() {
                return provideLogConfig();
            }

            public LogConfig provideLogConfig() {
                return new DefaultLogConfig();
            }
        });

        ServiceLocator.registerFactory(DoubleMetrics.class, new Factory() {
            @Override
            public Object create() {
                return provideDoubleMetrics();
            }

            public DoubleMetrics provideDoubleMetrics() {
                return DefaultDoubleMetrics.getInstance();
            }
        });

        ServiceLocator.registerFactory(LaunchTracker.class, new Factory() {
            @Override
            public Object create() {
                return provideLaunchTracker();
            }

            public LaunchTracker provideLaunchTracker() {
                return config.createLaunchTracker();
            }
        });

        ApmConfigManager.getInstance().register();

        // The task carries the config's start time, 0 by default. Inside, the monitor handler is
        // added before the scheduler and report dispatcher start, and the main-process monitor
        // starts only in the main process.
        ApmThreadPools.getExecutor(ApmThreadType.LIGHT_WEIGHT).post(new ApmTask(config.getStartTimeMillis()) {
            @Override
            public void run() {
                MonitorDispatcher.addHandler(ApmMonitorHandler.getInstance());
                startLaunchEvilMethodMonitor();
                ApmTaskScheduler.getInstance().start();
                if (ApmContext.isMainProcess())
                    MainProcessMonitor.getInstance().start();
                ReportDispatcher.getInstance().start();
            }
        });

        initDbSizeReporting();
    }

    /** Starts the launch's slow-message monitor on the main thread once the remote config opens its switch. */
    private static void startLaunchEvilMethodMonitor() {
        ApmConfigManager.getInstance().addListener(new ConfigListener() {
            @Override
            public void onConfigChanged(JSONObject config, boolean current) {
                if (EvilMethodSwitcher.isOpenLaunchEvilMethod()) {
                    // Removing the listener before posting keeps later config changes from
                    // starting the monitor again.
                    ApmConfigManager.getInstance().removeListener(this);
                    // Posted to the main looper so start runs on the main thread whichever thread
                    // delivered the change.
                    new Handler(Looper.getMainLooper()).post(LaunchEvilMethodMonitor::start);
                }
            }
        });
    }

    private static void initDbSizeReporting() {
        DbSizeCollector.getInstance().setListener(new DbSizeListener() {
            @Override
            public void onSizesCollected(List<DbSizeRecord> list) {
                // No event is sent when there are no records.
                if (ListUtils.isEmpty(list)) {
                    return;
                }
                JSONObject extra = new JSONObject();
                for (DbSizeRecord dbSize : list) {
                    try {
                        // Each record adds two keys built from its name: a record named "cache"
                        // gives before_size_cache and after_size_cache, and a later record with
                        // the same name overwrites them.
                        extra.put("before_size_" + dbSize.getName(), dbSize.getBeforeSize());
                        extra.put("after_size_" + dbSize.getName(), dbSize.getAfterSize());
                    } catch (Exception ignored) {

                    }
                }
                // All records go out together as a single apm_db_size event carried in the extra
                // object.
                ApmMonitor.monitorEvent("apm_db_size", null, extra, null);
            }
        });
    }
}
