/*
 * Collects analytics events, page resumes and pauses, and miscellaneous logs in one singleton per
 * process, and groups them into sessions. It stores them through SessionStore and hands session
 * records to a LogReaper thread for upload, while it also fetches and applies a remote config.
 * Public static entry points run on caller threads and mostly just build an Action and append it
 * to actionQueue. The ActionReaper thread started by the constructor drains that queue one action
 * at a time, so most session, header and config changes happen on that thread. Session changes
 * reach LogReaper as records on reaperQueue, and header changes reach it as fresh filtered copies
 * through updateHeader. init must run before getInstance, several setters must run before init,
 * and stop is one-way: afterwards getInstance returns null and queued actions are dropped.
 */
package gsdk.library.wrapper_applog;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.ss.android.common.applog.ApplogServiceImpl;
import com.ss.android.common.lib.AppLogNewUtils;

import gsdk.library.wrapper_utility.BackgroundTask;
import gsdk.library.wrapper_utility.HttpResponseException;
import gsdk.library.wrapper_utility.Logger;
import gsdk.library.wrapper_utility.NetworkUtils;
import gsdk.library.wrapper_utility.TextUtil;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static state holds process-wide settings and the singleton, and instance state holds session,
 * header and config data. The instance fields below are mostly touched only on the ActionReaper
 * thread, except where a field is volatile or guarded by configMonitor.
 */
@Deprecated
public class AppLogManager {
    public static final int USER_TYPE_15 = 15;
    public static final int USER_TYPE_16 = 16;
    public static final int USER_TYPE_17 = 17;
    public static final int USER_TYPE_18 = 18;
    public static final int USER_TYPE_19 = 19;
    public static final int USER_TYPE_20 = 20;
    public static final int USER_TYPE_21 = 21;
    public static final int USER_TYPE_31 = 31;
    public static final int USER_TYPE_32 = 32;
    public static final int USER_TYPE_33 = 33;
    public static final int USER_TYPE_34 = 34;
    public static final int USER_TYPE_35 = 35;
    public static final int USER_TYPE_36 = 36;
    public static final int USER_TYPE_37 = 37;
    public static final int USER_TYPE_38 = 38;
    public static final int USER_TYPE_39 = 39;
    static final String KEY_MAGIC_TAG = "magic_tag";
    static final String MAGIC_TAG_VALUE = "ss_app_log";
    static final String FIELD_SESSION_ID = "session_id";
    static final String KEY_MESSAGE = "message";
    static final String MESSAGE_SUCCESS = "success";
    static final String KEY_BLOCKLIST = "blocklist";
    static final String KEY_V1 = "v1";
    static final String KEY_V3 = "v3";
    static final String KEY_REAL_TIME_EVENTS = "real_time_events";
    static final String KEY_APPKEY = "appkey";
    static final int VERSION_CODE = 950000;
    static final String KEY_CPU_ABI = "cpu_abi";
    static final String KEY_LANGUAGE = "language";
    static final String KEY_RESOLUTION = "resolution";
    static final String KEY_DISPLAY_DENSITY = "display_density";
    static final String KEY_DENSITY_DPI = "density_dpi";
    static final String KEY_CARRIER = "carrier";
    static final String KEY_MCC_MNC = "mcc_mnc";
    static final String KEY_RELEASE_BUILD = "release_build";
    static final String KEY_UPDATE_VERSION_CODE = "update_version_code";
    static final String KEY_MANIFEST_VERSION_CODE = "manifest_version_code";
    static final String KEY_APP_VERSION_MINOR = "app_version_minor";
    static final String KEY_MONITOR_SWITCH = "monitor_switch";
    static final String KEY_ROM_VERSION = "rom_version";
    public static final String KEY_USER_UNIQUE_ID = "user_unique_id";
    static final String KEY_CUSTOM = "custom";
    static final String KEY_GEN_TIME = "_gen_time";
    static final String KEY_HEADER = "header";
    static final String KEY_LAUNCH = "launch";
    static final String KEY_DATA = "data";
    static final String KEY_IS_BACKGROUND = "is_background";
    static final String KEY_TERMINATE = "terminate";
    public static final String KEY_ACTIVITES = "activites";
    public static final String KEY_LAUNCH_FROM = "launch_from";
    static final String KEY_EVENT = "event";
    static final String KEY_EVENT_V3 = "event_v3";
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_OPENUDID = "openudid";
    public static final String KEY_CLIENTUDID = "clientudid";
    public static final String KEY_INSTALL_ID = "install_id";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_AID = "aid";
    static final String KEY_SIG_HASH = "sig_hash";
    static final String KEY_SERVER_TIME = "server_time";
    static final String KEY_LOCAL_TIME = "local_time";
    public static final String KEY_LOCAL_TIME_MS = "local_time_ms";
    static final String KEY_TIME_SYNC = "time_sync";
    static final String KEY_SDK_VERSION = "sdk_version";
    static final String KEY_PACKAGE = "package";
    static final String KEY_CHANNEL = "channel";
    static final String KEY_DISPLAY_NAME = "display_name";
    static final String KEY_APP_VERSION = "app_version";
    static final String KEY_VERSION_CODE = "version_code";
    static final String KEY_TIMEZONE = "timezone";
    static final String KEY_ACCESS = "access";
    static final String KEY_OS = "os";
    static final String KEY_PUSH_SDK = "push_sdk";
    static final String KEY_OS_VERSION = "os_version";
    static final String KEY_OS_API = "os_api";
    static final String KEY_ROM = "rom";
    static final String KEY_DEVICE_MODEL = "device_model";
    static final String KEY_DEVICE_BRAND = "device_brand";
    static final String KEY_DEVICE_MANUFACTURER = "device_manufacturer";
    static final long ONE_MINUTE_MS = 60000L;
    static final String KEY_APP_TRACK = "app_track";
    public static final String KEY_KEY = "key";
    public static final String KEY_IV = "iv";
    public static final String KEY_UID_ENABLE = "uid_enable";
    public static final String KEY_USER_TYPE = "user_type";
    public static final String KEY_USER_IS_LOGIN = "user_is_login";
    public static final String KEY_USER_IS_AUTH = "user_is_auth";
    public static final String KEY_NOT_REQUEST_SENDER = "not_request_sender";
    static final long FIVE_DAYS_MS = 432000000L;
    static final int DEFAULT_COUNT = 10;
    public static final String THREAD_NAME_ACTION_REAPER = "ActionReaper";
    public static final String KEY_EVENT_V1 = "event_v1";
    public static final int MIN_ID_LENGTH = 13;
    public static final int MAX_ID_LENGTH = 160;
    static final String CONTENT_TYPE_ENCRYPTED = "application/octet-stream;tt-data=b";
    /**
     * Optional policy read by isEncryptEnabled, isCompressEnabled and isBlocklistEnabled. While it
     * is null, all three report true.
     */
    static SendPolicy sendPolicy;
    static final String KEY_BG_SESSION = "bg_session";
    static final String KEY_FROM_SESSION = "from_session";
    static final String KEY_TO_SESSION = "to_session";
    static final String KEY_SESSION_TYPE = "session_type";
    public static final String KEY_DATETIME = "datetime";
    public static final String KEY_TEA_EVENT_INDEX = "tea_event_index";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_AB_SDK_VERSION = "ab_sdk_version";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_TAG = "tag";
    public static final String KEY_LABEL = "label";
    public static final String KEY_VALUE = "value";
    public static final String KEY_EXT_VALUE = "ext_value";
    public static final String KEY_EXT_JSON = "ext_json";
    public static final String KEY_USER_ID = "user_id";
    static final String KEY_ITEM_IMPRESSION = "item_impression";
    static final String KEY_LOG_DATA = "log_data";
    static final String KEY_CNT_SUCCESS = "cnt_success";
    static final String KEY_CNT_FAILURE = "cnt_failure";
    static final String KEY_SAMPLES = "samples";
    static final String KEY_TIME = "time";
    static final String KEY_URL = "url";
    static final String KEY_TIMESTAMP = "timestamp";
    static final String KEY_NETWORK_TYPE = "networktype";
    static final String KEY_BATCH_EVENT_INTERVAL = "batch_event_interval";
    static final String KEY_LATEST_FOREGROUND_SESSION_TIME = "latest_forground_session_time";
    public static final int PUSH_TYPE_1 = 1;
    /**
     * Called on the ActionReaper thread for every EVENT record before the session check. It
     * therefore also sees records that are then dropped because no session could be created.
     */
    private static EventHook eventHook;
    private static volatile StatsProvider statsProvider;
    /**
     * Written on the caller thread by setUserUniqueId and read by fillHeader. The live header is
     * changed later through an UPDATE_USER_UNIQUE_ID action.
     */
    private static String userUniqueId;
    /**
     * Built from the remote config only while eventFilter is above zero, and consulted only for
     * event_v3 events in saveEvent.
     */
    private static volatile EventFilterGuard eventFilterGuard;
    /**
     * Set by setCustomFilter and applied in saveEvent to every category, after the blocklists and
     * the event filter.
     */
    private static volatile EventFilterGuard customFilterGuard;
    private static volatile boolean featureSwitch;
    /**
     * When true and restrictedReportEnabled is false, handleAction silently drops page, event and
     * misc-log actions. Config, header and child-mode actions still run.
     */
    private static volatile boolean restrictedMode;
    private static volatile boolean restrictedReportEnabled = true;
    /**
     * The five push flags decide which of the numbers 1, 2, 7, 8 and 9 fillHeader lists under
     * push_sdk.
     */
    private static boolean pushType1Enabled = true;
    private static boolean pushType2Enabled = true;
    private static boolean pushType7Enabled = true;
    private static boolean pushType8Enabled = true;
    private static boolean pushType9Enabled = true;
    private static final String KEY_SESSION_INTERVAL = "session_interval";
    private static final String KEY_SEND_POLICY = "send_policy";
    private static final String KEY_HP_STAT_SAMPLING_RATIO = "hp_stat_sampling_ratio";
    private static final String KEY_IMAGE_SAMPLING_RATIO = "image_sampling_ratio";
    private static final String KEY_IMAGE_ERROR_REPORT = "image_error_report";
    private static final String KEY_IMAGE_ERROR_CODES = "image_error_codes";
    private static final String KEY_ALLOW_KEEP_ALIVE = "allow_keep_alive";
    private static final String KEY_ALLOW_PUSH_LIST = "allow_push_list";
    private static final String KEY_ALLOW_OLD_IMAGE_SAMPLE = "allow_old_image_sample";
    private static final String KEY_SEND_ANR_LOG = "send_anr_log";
    /**
     * Also handed to DeviceRegister when set.
     */
    static ConfigSource configSource;
    /**
     * Plain and timestamped names of the last activity and page, in the form name(millis). They
     * are kept for reading elsewhere.
     */
    static String lastActivityName;
    static String lastPageName;
    static String lastActivityNameWithTime;
    static String lastPageNameWithTime;
    /**
     * Set to 1 by init. checkSession raises it to 6 at a session change only while it is still
     * zero or below.
     */
    public static int initState;
    private static final String KEY_LAST_CONFIG_VERSION = "app_log_last_config_version";
    private static final String KEY_LAST_CONFIG_TIME = "app_log_last_config_time";
    private static final String SDK_VERSION = "2.15.0";
    private static final long DEFAULT_FETCH_INTERVAL_SECONDS = 21600L;
    private static final int MAX_EXT_JSON_LENGTH = 50000;
    private static final long MIN_BATCH_INTERVAL_MS = 10000L;
    private static final long MAX_BATCH_INTERVAL_MS = 300000L;
    private static boolean debugMode;
    private static volatile String abSdkVersion;
    /**
     * Stored and returned as given; -1 is the initial value.
     */
    private static long pageDelayMs = -1L;
    private static volatile boolean childModeEnabled;
    private static boolean launchReportFlag;
    public static final int PUSH_TYPE_2 = 2;
    private static AppInfoProvider appInfoProvider;
    private static volatile boolean initialized;
    private static volatile boolean photoInfoEnabled;
    private static volatile PhotoInfoProvider photoInfoProvider;
    private static final long CONFIG_RETRY_WINDOW_MS = 600000L;
    private static volatile long lastConfigAttemptTime;
    private static final String KEY_LAST_ANR_TAG = "last_anr_tag";
    private static final String KEY_DNS_REPORT_TIME = "dns_report_time";
    private static final String KEY_FETCH_INTERVAL = "fetch_interval";
    private static final String KEY_EVENT_FILTER = "event_filter";
    private static final String KEY_SEND_LAUNCH_TIMELY = "send_launch_timely";
    private static final String KEY_FORBID_REPORT_PHONE_DETAIL_INFO = "forbid_report_phone_detail_info";
    private static final String KEY_HTTP_MONITOR_PORT = "http_monitor_port";
    private static final String KEY_DEVICE_REGISTER_THROTTLE = "device_register_throttle";
    private static boolean backgroundLaunch;
    private static final String TAG = "AppLog";
    private static AppLogConfig urlConfig;
    private static final int DEFAULT_SIZE = 320;
    private static final int MAX_QUEUE_SIZE = 2000;
    private static final String KEY_STATS_VALUE = "stats_value";
    /**
     * The singleton. It is created lazily under configMonitor by getInstance, and is never
     * replaced once set.
     */
    private static volatile AppLogManager sInstance;
    public static final int PUSH_TYPE_3 = 3;
    private static boolean cacheFlushed;
    private static final String KEY_GLOBAL_EVENT_INDEX_MATRIX = "key_global_event_index_matrix";
    private static final int EVENT_INDEX_LIMIT = 1000;
    private static final long REALTIME_RETRY_INTERVAL_MS = 900000L;
    private static final long ALERT_INTERVAL_MS = 900000L;
    private static volatile EventIdHandler eventIdHandler;
    public static final int PUSH_TYPE_4 = 4;
    public static final int PUSH_TYPE_5 = 5;
    public static final int PUSH_TYPE_7 = 7;
    public static final int PUSH_TYPE_8 = 8;
    public static final int PUSH_TYPE_9 = 9;
    public static final int LOGIN_STATE_ON = 1;
    public static final int LOGIN_STATE_OFF = 0;
    public static final int USER_TYPE_1 = 1;
    public static final int USER_TYPE_2 = 2;
    public static final int USER_TYPE_3 = 3;
    public static final int USER_TYPE_4 = 4;
    public static final int USER_TYPE_5 = 5;
    public static final int USER_TYPE_6 = 6;
    public static final int USER_TYPE_7 = 7;
    public static final int USER_TYPE_8 = 8;
    public static final int USER_TYPE_9 = 9;
    public static final int USER_TYPE_10 = 10;
    public static final int USER_TYPE_11 = 11;
    public static final int USER_TYPE_12 = 12;
    public static final int USER_TYPE_13 = 13;
    public static final int USER_TYPE_14 = 14;
    public static final String[] HEADER_KEYS = {"appkey", "openudid", "sdk_version", "package", "channel", "display_name",
            "app_version", "version_code", "timezone", "access", "os", "os_version", "os_api", "device_model",
            "device_brand", "device_manufacturer", "language", "resolution", "display_density", "density_dpi",
            "carrier", "mcc_mnc", "clientudid", "install_id", "device_id", "sig_hash", "aid", "push_sdk", "rom",
            "release_build", "update_version_code", "manifest_version_code", "app_version_minor", "cpu_abi",
            "app_track", "not_request_sender", "rom_version", "region", "tz_name", "tz_offset", "sim_region", "custom",
            "google_aid", "app_language", "app_region", "ab_sdk_version", "user_unique_id"};
    /**
     * Used by formatDate for the realtime datetime field, with the US locale and the device's
     * default time zone.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Guards creation of sInstance, the appStopped transition, and reads and writes of
     * allowPushList and httpMonitorPort.
     */
    private static final Object configMonitor = new Object();
    /**
     * One-way stop flag. Once it is set, getInstance returns null, enqueueAction drops new actions
     * and the reaper loop exits.
     */
    static volatile boolean appStopped = false;
    /**
     * Live user id. Zero means no user; a positive value marks events as logged in with user type
     * 12.
     */
    static AtomicLong userId = new AtomicLong();
    /**
     * Fallback user fields copied into an event when userId is not positive and storedUserIsLogin
     * is 0.
     */
    static volatile long storedUserId = 0L;
    static volatile int storedUserType = 0;
    static volatile int storedUserIsLogin = 0;
    static volatile int storedUserIsAuth = 0;
    static String appTrackValue = "";
    /**
     * Shared with LogReaper and guarded by synchronizing on the list itself. Add and remove go
     * through addSessionListener and removeSessionListener.
     */
    static final List<SessionListener> sessionListeners = new ArrayList<>(2);
    static String externalId = null;
    /**
     * Filtered snapshot of the header published through getHeaderCopy. It is rebuilt by
     * updateHeaderCopy, so readers see a whole new object rather than partial edits.
     */
    private static volatile JSONObject headerCopy = null;
    /**
     * Above zero, it turns on eventFilterGuard for event_v3 and adds event_filter to config
     * requests. It is persisted by setEventFilter and reloaded by loadSessionStats.
     */
    private static volatile int eventFilter = 0;
    /**
     * True when init was given an Activity. It is passed to DeviceRegisterManager and checked when
     * tryFetchConfig picks the fetch interval.
     */
    private static boolean launchedFromActivity = false;
    static int callCount = 0;
    /**
     * Extra HTTP headers attached to realtime event posts. An empty value removes a key.
     */
    private static final ConcurrentHashMap<String, String> customRequestHeaders = new ConcurrentHashMap<>();
    /**
     * Custom header keys set before the instance exists. setupReaper merges them into the header's
     * custom object before creating LogReaper.
     */
    private static final Bundle pendingCustomHeader = new Bundle();
    /**
     * requestConfig notifies this lock when a config request ends. inConfigRequest marks the
     * requesting thread while the request runs.
     */
    private static final Object configLock = new Object();
    private static final ThreadLocal<Boolean> inConfigRequest = new ThreadLocal<>();
    /**
     * Held weakly, so the caller must keep its own strong reference or callbacks stop arriving.
     */
    private static WeakReference<ConfigListener> configListener = null;
    /**
     * configReady becomes true when device registration finishes. configPending records that
     * checkAlert was asked for before then and must run once it becomes true.
     */
    private static volatile boolean configReady = false;
    private static volatile boolean configPending = false;
    private static boolean eventTrackingEnabled = false;
    /**
     * Time of the last alert check. Checks are throttled to one per ALERT_INTERVAL_MS, and
     * resetAlertTime clears it.
     */
    private static long lastAlertTime = 0L;
    /**
     * Batch interval override in milliseconds; -1 means none. It wins over the configured batch
     * interval only when isValidBatchInterval accepts it.
     */
    private static long batchOverrideMs = -1L;
    /**
     * While true, tryFetchConfig returns before any request.
     */
    private static volatile boolean blockSending = false;
    static volatile boolean settingsApplied = false;
    private static volatile boolean uidEnabled = false;
    /**
     * Config version recorded with the last successful fetch or the last 5xx failure. When it
     * equals configVersion, the stored fetch time and event filter are reused; otherwise a fetch
     * is due at once.
     */
    private int lastConfigVersion;
    /**
     * Set by startPage and cleared by endPage on the caller thread; the page hash pairs a pause
     * with its resume.
     */
    PageInfo currentPage;
    /**
     * Changed on the ActionReaper thread. It is null after a timeout or a failed insert, until the
     * next page start or event creates a new session.
     */
    private SessionInfo currentSession;
    private long initTime;
    /**
     * Time of the last 5xx answer from the realtime endpoint. sendRealtime skips realtime delivery
     * for REALTIME_RETRY_INTERVAL_MS after it.
     */
    private volatile long lastRealtimeFailTime;
    private boolean forbidPhoneDetail = false;
    /**
     * Set when a device id update is queued, so the next onDeviceInfoChanged call is skipped; the
     * DEVICE_ID_UPDATE action already triggers a fetch.
     */
    private boolean deviceIdJustUpdated = false;
    /**
     * Version from AppInfoProvider when one is set; otherwise 1.
     */
    private int configVersion = 1;
    /**
     * True once the header is filled. It is set in the constructor and then replaced by
     * fillHeader's result in setupReaper, and while false, events are reported and discarded.
     */
    volatile boolean headerReady = false;
    /**
     * Work queue for ActionReaper and also the monitor it waits on. It is capped at MAX_QUEUE_SIZE
     * by dropping the oldest action.
     */
    final LinkedList<Action> actionQueue = new LinkedList<>();
    /**
     * Record queue consumed by LogReaper and capped the same way. Its monitor is notified to wake
     * LogReaper.
     */
    final LinkedList<MiscRecord> reaperQueue = new LinkedList<>();
    /**
     * Null until setupReaper succeeds. Header updates that need it are skipped while it is null.
     */
    volatile LogReaper logReaper = null;
    /**
     * Time of the last resume or pause, in milliseconds, and the base for the page duration
     * computed in endPage.
     */
    private long lastPageTime = 0L;
    /**
     * reaperInitDone makes startPage-style setup run once; reaperStarted keeps its result.
     */
    private boolean reaperStarted = false;
    private boolean reaperInitDone = false;
    /**
     * Ensures that a forced config response triggers at most one extra fetch over the instance's
     * life.
     */
    private boolean configForced = false;
    /**
     * Push types the server allows. It is guarded by configMonitor and reloaded from prefs or
     * config, and allowPushListString keeps the raw JSON text.
     */
    private final HashSet<Integer> allowPushList = new HashSet<>();
    private String allowPushListString = "";
    /**
     * Server switch for the old image sampling and failure reporting. While false, samples are
     * discarded.
     */
    private volatile boolean allowOldImageSample = false;
    /**
     * Set by doStop and shared with LogReaper so that it can tell a stop from a plain wakeup.
     */
    private final AtomicBoolean reaperStopFlag = new AtomicBoolean();
    /**
     * Idle time in milliseconds after which an inactive foreground session ends. Accepted values
     * run from 15 s to 300 s; the default is 30 s.
     */
    private long sessionInterval = 30000L;
    /**
     * Milliseconds between LogReaper batches. It is valid from 10 s to 5 min, and a valid
     * batchOverrideMs takes its place.
     */
    private long batchInterval = 60000L;
    /**
     * Minimum gap between config fetches, in milliseconds; the default is 6 hours.
     */
    private volatile long fetchInterval = 21600000L;
    private int sendLaunchTimely = 1;
    private int httpMonitorPort = 0;
    /**
     * Server time with the local time in seconds, both from the last config response. It is
     * attached to realtime payloads and passed to LogReaper.
     */
    private JSONObject timeSync = null;
    private Random random = new Random();
    /**
     * Image success and failure counters. saveImageStats reads and resets them atomically when a
     * session ends, and onPageEnd persists a snapshot.
     */
    private AtomicInteger imageSuccessCount = new AtomicInteger();
    private AtomicInteger imageFailureCount = new AtomicInteger();
    private LinkedList<ImageSample> imageSamples = new LinkedList<>();
    /**
     * Last time reaperQueue was notified, used by notifyReaper to throttle wakeups to one per
     * minute.
     */
    private long lastNotifyTime = System.currentTimeMillis();
    /**
     * lastConfigTime is the last successful or 5xx-ended fetch, and lastConfigQueryTime is the
     * last fetch attempt. configRequesting blocks overlapping fetches.
     */
    private volatile long lastConfigTime = 0L;
    private volatile long lastConfigQueryTime = 0L;
    private volatile boolean configRequesting = false;
    /**
     * Blocklists handed to LogReaper at setup and read here. v1 is keyed by tag plus label and v3
     * by event name, and realtimeEvents names the v3 events sent at once.
     */
    private final ConcurrentHashMap<String, String> v1BlockList = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> v3BlockList = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> realtimeEvents = new ConcurrentHashMap<>();
    /**
     * Separate sequence counters for event_v3 and the other categories. Both reset to 0 when a
     * session starts.
     */
    private final AtomicLong eventIndex = new AtomicLong();
    private final AtomicLong eventV1Index = new AtomicLong();
    private final Context appContext;
    /**
     * Master header, changed on the ActionReaper thread except for setAppTrack. LogReaper and
     * headerCopy receive filtered copies built with HeaderUtils.KEYS.
     */
    private final JSONObject header;
    /**
     * Supplies the network type stored as nt in each event's parameters.
     */
    @NonNull
    private final NetworkTypeMonitor networkMonitor;

    /**
     * Runs on the thread that first calls getInstance, under configMonitor.
     */
    private AppLogManager(Context context) {
        // The SDK version must be given to DeviceRegister before DeviceRegister.init reads its
        // settings.
        DeviceRegister.setSdkVersion(SDK_VERSION);
        appContext = context.getApplicationContext();
        DeviceRegister.init(appContext);
        header = new JSONObject();
        // Loads the cached config and the event counters before the reaper thread starts, so that
        // its first session and fetch checks see stored values.
        initConfig(context);
        // Lets events be accepted at once. setupReaper later replaces this value with the result
        // of fillHeader.
        headerReady = true;
        // The thread runs setupReaper on its own before draining actionQueue, so device
        // registration and the SessionStore reads stay off the caller thread.
        new ActionReaper().start();
        networkMonitor = new NetworkTypeMonitor(appContext);
    }

    public static void setPageDelay(long delay) {
        pageDelayMs = delay;
    }

    public static long getPageDelay() {
        return pageDelayMs;
    }

    /**
     * Must run before init, because setupReaper passes the flag to DeviceRegisterManager. After
     * init it throws IllegalStateException.
     */
    public static void setDebugMode(boolean flag) {
        if (initialized) {
            throw new IllegalStateException("please call before init");
        }
        debugMode = flag;
    }

    public static void setRegisterConfig(RegisterConfig config) {
        if (initialized) {
            throw new IllegalStateException("please call before init");
        }
        DeviceRegister.setRegisterConfig(config);
    }

    public static void setMonitorCallback(EventMonitor.Callback callback) {
        EventMonitor.setCallback(callback);
    }

    public static void setCustomVersionName(String value) {
        HeaderHelper.setCustomVersionName(value);
    }

    /**
     * The URI getters read urlConfig, which stays null until init, so calling them earlier throws
     * a NullPointerException.
     */
    static String[] getRealtimeUris() {
        return urlConfig.realtimeUris;
    }

    static String[] getSendUris() {
        return urlConfig.sendUris;
    }

    static String getConfigUri() {
        return urlConfig.configUri;
    }

    static String getConfigFallbackUri() {
        return urlConfig.configFallbackUri;
    }

    static String getAlertUri() {
        return urlConfig.alertUri;
    }

    static String getMonitorUri() {
        return urlConfig.monitorUri;
    }

    public static void setPhotoInfoProvider(boolean enabled, PhotoInfoProvider provider) {
        photoInfoEnabled = enabled;
        photoInfoProvider = provider;
    }

    private static void setRegisterUrls(String[] urls) {
        DeviceRegister.setRegisterUrls(urls);
    }

    /**
     * Empty names are ignored and the default store name stays in use.
     */
    public static void setDatabaseName(String name) {
        if (!TextUtil.isEmpty(name)) {
            SessionStore.setDatabaseName(name);
        }
    }

    public static void setPrefsName(String name) {
        if (!TextUtil.isEmpty(name)) {
            AppLogPrefs.setName(name);
        }
    }

    public static void setHostOverride(String host) {
        if (!TextUtil.isEmpty(host)) {
            NetworkClient.setHostOverride(host);
        }
    }

    /**
     * A plain, unsynchronized counter.
     */
    public static void increaseCallCount() {
        callCount++;
    }

    public static void setAppInfoProvider(AppInfoProvider provider) {
        appInfoProvider = provider;
        DeviceRegister.setAppInfoProvider(provider);
    }

    /**
     * Throws for a null config before changing any state. initialized is set before getInstance
     * because getInstance throws in debug builds when init has not run.
     */
    public static void init(Context context, boolean activeTask, AppLogConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("urlConfig must not be null");
        }
        urlConfig = config;
        setRegisterUrls(config.registerUris);
        initialized = true;
        if (context instanceof Activity) {
            launchedFromActivity = true;
        }
        getInstance(context);
        // Events passed to onEvent before the instance existed sit in PendingEventCache. They are
        // replayed only on the first init.
        if (!cacheFlushed) {
            cacheFlushed = true;
            PendingEventCache.getInstance().flush();
        }
        // A task that is not active counts as a background launch, which makes onResume skip the
        // alert check.
        backgroundLaunch = !activeTask;
        initState = 1;
        // Marks the service as ready and hands it the data cached so far; this happens after the
        // instance exists.
        ApplogServiceImpl.isServicePrepared = true;
        ApplogServiceImpl.handleCachedData();
    }

    /**
     * Returns 1 when the server's allow list contains pushType and 0 otherwise, including when no
     * instance exists yet.
     */
    @Deprecated
    public static int getPushAllowState(int pushType) {
        AppLogManager instance = sInstance;
        synchronized (configMonitor) {
            if (instance != null) {
                if (instance.allowPushList.contains(pushType)) {
                    return 1;
                }
                return 0;
            }
            return 0;
        }
    }

    @Deprecated
    public static void setPushTypes(boolean type1, boolean type7, boolean type8, boolean type9) {
        pushType1Enabled = type1;
        pushType7Enabled = type7;
        pushType8Enabled = type8;
        pushType9Enabled = type9;
    }

    @Deprecated
    public static void setPushType2Enabled(boolean enabled) {
        pushType2Enabled = enabled;
    }

    /**
     * Accepts only allow values of 0 and 1, and changes the list and notifies the listener only
     * when the state actually flips. For example, with the list {1, 7}, setPushAllowState(7, 0)
     * removes 7 and notifies; a second identical call does nothing.
     */
    @Deprecated
    public static void setPushAllowState(int pushType, int allow) {
        AppLogManager instance = sInstance;
        if (instance != null) {
            if (allow != 1 && allow != 0) {
                return;
            }
            synchronized (configMonitor) {
                if (instance.allowPushList.contains(pushType) && allow == 0
                        || !instance.allowPushList.contains(pushType) && allow == 1) {
                    if (allow == 1) {
                        instance.allowPushList.add(pushType);
                    } else {
                        instance.allowPushList.remove(pushType);
                    }
                    instance.notifyConfigUpdated();
                }
            }
        }
    }

    /**
     * Notifies the config listener only when the port changes. Without an instance the call is
     * ignored.
     */
    public static void setHttpMonitorPort(int port) {
        AppLogManager instance = sInstance;
        if (instance != null) {
            synchronized (configMonitor) {
                if (instance.httpMonitorPort != port) {
                    instance.httpMonitorPort = port;
                    instance.notifyConfigUpdated();
                }
            }
        }
    }

    /**
     * Null input and a missing instance are ignored. The value goes into the live header on the
     * caller thread and is persisted through DeviceRegister, and any failure is swallowed.
     */
    public static void setAppTrack(JSONObject appTrack) {
        AppLogManager instance = sInstance;
        if (instance != null) {
            synchronized (configMonitor) {
                if (appTrack == null) {
                    return;
                }
                try {
                    if (instance.header != null) {
                        instance.header.put("app_track", appTrack);
                    }
                    instance.saveAppTrack(appTrack.toString());
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Reads the instance under configMonitor so that nothing is added after stop. DeviceRegister
     * adds its own parameters first, then user_id is added as the decimal string of userId, which
     * is "0" when no user is set.
     */
    public static void putCommonParams(Map<String, String> params) {
        AppLogManager instance;
        synchronized (configMonitor) {
            instance = !appStopped ? sInstance : null;
        }
        if (instance == null) {
            return;
        }
        DeviceRegister.putCommonParams(params);
        String id = String.valueOf(userId.get());
        if (id != null) {
            params.put("user_id", id);
        }
    }

    /**
     * Without an instance, the keys are merged into pendingCustomHeader for setupReaper. With one,
     * they travel as an action to the reaper thread, and DeviceRegister receives them in both
     * cases. Null or empty bundles are ignored.
     */
    @Deprecated
    public static void setCustomHeader(Bundle customHeader) {
        try {
            if (customHeader != null && customHeader.size() > 0) {
                AppLogManager instance = sInstance;
                if (instance != null) {
                    instance.postCustomHeader(customHeader);
                } else {
                    synchronized (pendingCustomHeader) {
                        pendingCustomHeader.putAll(customHeader);
                    }
                }
                DeviceRegister.setCustomHeader(customHeader);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Copies the entries into a new Bundle so that later changes to the caller's key set do not
     * reach the queued action.
     */
    void postCustomHeader(Bundle customHeader) {
        try {
            Bundle copy = new Bundle();
            copy.putAll(customHeader);
            Action action = new Action(ActionType.CUSTOMER_HEADER_UPDATE);
            action.payload = copy;
            enqueueAction(action);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static String getInstallId() {
        if (sInstance != null) {
            return DeviceRegister.getInstallId();
        }
        return null;
    }

    @Deprecated
    public static void setAppTrackValue(String appTrack) {
        appTrackValue = appTrack;
    }

    @Deprecated
    public static String getAppTrackValue() {
        return appTrackValue;
    }

    public static int getAid() {
        return HeaderHelper.getAid();
    }

    public static String getUserId() {
        return String.valueOf(userId.get());
    }

    public static String getExternalId() {
        return externalId;
    }

    @Deprecated
    public static String getOpenUdid() {
        if (sInstance != null) {
            return DeviceRegister.getOpenUdid();
        }
        return null;
    }

    @Deprecated
    public static String getDeviceId() {
        if (sInstance != null) {
            return DeviceRegister.getDeviceId();
        }
        return null;
    }

    /**
     * Returns the current time while a page is resumed, the time of the last resume or pause
     * otherwise, and 0 before the instance exists.
     */
    public static long getPageTime() {
        AppLogManager instance = sInstance;
        if (instance != null) {
            return instance.currentPageTime();
        }
        return 0L;
    }

    /**
     * Reports an active page only for calls made on the main looper thread. It is false without an
     * instance.
     */
    static boolean isPageActive() {
        AppLogManager instance = sInstance;
        if (instance == null) {
            return false;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        return instance.currentPage != null;
    }

    public static boolean isBadDeviceId(String deviceId) {
        return NetworkClient.isBadDeviceId(deviceId);
    }

    public static int getHttpMonitorPort() {
        AppLogManager instance = sInstance;
        if (instance != null) {
            return instance.httpMonitorPort;
        }
        return 0;
    }

    /**
     * Prefers HeaderHelper's version name once the instance exists, then falls back to the package
     * manager. It returns an empty string rather than null.
     */
    public static String getVersionName(Context context) {
        String versionName;
        if (sInstance != null) {
            versionName = HeaderHelper.getVersionName();
        } else {
            versionName = null;
        }
        if (TextUtil.isEmpty(versionName) && context != null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
            }
        }
        return versionName == null ? "" : versionName;
    }

    /**
     * Queues an update only for a non-empty agent that differs from the current one, so repeated
     * identical calls cost nothing.
     */
    @Deprecated
    public static void setUserAgent(String userAgent) {
        AppLogManager instance = sInstance;
        if (instance != null) {
            String lastUserAgent = sInstance.getUserAgent();
            if (!TextUtil.isEmpty(userAgent) && !userAgent.equals(lastUserAgent)) {
                Action action = new Action(ActionType.UA_UPDATE);
                action.payload = userAgent;
                instance.enqueueAction(action);
            }
        }
    }

    private String getUserAgent() {
        return HeaderHelper.getUserAgent(appContext);
    }

    /**
     * The new id is visible at once to saveEvent on any thread; listeners are told that the config
     * changed.
     */
    public static void setUserId(long id) {
        userId.set(id);
        AppLogManager instance = sInstance;
        if (instance != null) {
            instance.notifyConfigUpdated();
        }
    }

    /**
     * Empty ids are ignored. LocaleAidStore is updated at once, even before init, while the header
     * is updated on the reaper thread.
     */
    @Deprecated
    public static void setGoogleAid(String googleAid) {
        if (TextUtil.isEmpty(googleAid)) {
            return;
        }
        LocaleAidStore.setGoogleAid(googleAid);
        AppLogManager instance = sInstance;
        if (instance != null) {
            Action action = new Action(ActionType.UPDATE_GOOGLE_AID);
            action.payload = googleAid;
            instance.enqueueAction(action);
        }
    }

    /**
     * Does nothing when both values are empty. Each non-empty value is stored in LocaleAidStore
     * and put in the payload, so the reaper thread compares only the values that were given.
     */
    public static void setAppLanguageAndRegion(String appLanguage, String appRegion) {
        if (TextUtil.isEmpty(appLanguage) && TextUtil.isEmpty(appRegion)) {
            return;
        }
        JSONObject deviceInfo = new JSONObject();
        if (!TextUtil.isEmpty(appLanguage)) {
            LocaleAidStore.setAppLanguage(appLanguage);
            try {
                deviceInfo.put("app_language", appLanguage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtil.isEmpty(appRegion)) {
            LocaleAidStore.setAppRegion(appRegion);
            try {
                deviceInfo.put("app_region", appRegion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppLogManager instance = sInstance;
        if (instance != null) {
            Action action = new Action(ActionType.UPDATE_APP_LANGUAGE_REGION);
            action.payload = deviceInfo;
            instance.enqueueAction(action);
        }
    }

    public static void setAppId(int appId) {
        DeviceRegister.setAppId(appId);
    }

    @Deprecated
    public static void setChannel(String channel) {
        if (initialized) {
            throw new IllegalStateException("please call before init");
        }
        DeviceRegister.setChannel(channel);
    }

    public static void setReleaseBuild(String value) {
        DeviceRegister.setReleaseBuild(value);
    }

    public static String getCustomChannel() {
        return HeaderHelper.getCustomChannel();
    }

    public static void setCustomChannel(String value) {
        HeaderHelper.setCustomChannel(value);
    }

    @Deprecated
    public static void registerSessionListener(SessionListener listener) {
        addSessionListener(listener);
    }

    /**
     * Null and duplicate listeners are ignored; the same instance is never added twice.
     */
    public static void addSessionListener(SessionListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sessionListeners) {
            if (sessionListeners.contains(listener)) {
                return;
            }
            sessionListeners.add(listener);
        }
    }

    public static void removeSessionListener(SessionListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sessionListeners) {
            sessionListeners.remove(listener);
        }
    }

    public static void setSendPolicy(SendPolicy policy) {
        sendPolicy = policy;
    }

    public static void setConfigSource(ConfigSource source) {
        configSource = source;
        DeviceRegister.setConfigSource(source);
    }

    /**
     * Encryption, compression and blocklists are all on unless a SendPolicy says otherwise.
     */
    static boolean isEncryptEnabled() {
        SendPolicy policy = sendPolicy;
        return policy != null ? policy.isEncryptEnabled() : true;
    }

    static boolean isCompressEnabled() {
        SendPolicy policy = sendPolicy;
        return policy != null ? policy.isCompressEnabled() : true;
    }

    static boolean isBlocklistEnabled() {
        SendPolicy policy = sendPolicy;
        return policy != null ? policy.isBlocklistEnabled() : true;
    }

    /**
     * The arguments shift: eventType becomes saveEvent's category, category becomes its tag, and
     * tag becomes its label. extJson is changed in place when ab_sdk_version is added.
     */
    public static void onEvent(Context context, String eventType, String category, String tag, long value,
            long extValue, boolean valueIsAll, JSONObject extJson) {
        fillAbSdkVersion(extJson);
        AppLogManager instance = sInstance;
        // Before the instance exists, the event is cached and replayed by the first init.
        if (instance == null) {
            PendingEventCache.getInstance().cache(eventType, category, tag, value, extValue, valueIsAll, extJson);
            Logger.warn("AppLog", "null context when onEvent");
            return;
        }
        // An empty event type or category is counted with code 1/0 in EventMonitor and dropped.
        if (!TextUtil.isEmpty(eventType) && !TextUtil.isEmpty(category)) {
            if (instance != null) {
                instance.saveEvent(eventType, category, tag, value, extValue, valueIsAll, extJson);
            }
            return;
        }
        EventMonitor.report(1, 0, null);
    }

    public static String getSessionId() {
        if (sInstance != null && sInstance.currentSession != null) {
            return sInstance.currentSession.sessionId;
        }
        return null;
    }

    /**
     * Adds the stored ab_sdk_version only when the caller did not supply one and a version is set.
     */
    private static void fillAbSdkVersion(JSONObject extJson) {
        if (extJson == null) {
            return;
        }
        if (!extJson.has("ab_sdk_version") && !TextUtils.isEmpty(abSdkVersion)) {
            try {
                extJson.put("ab_sdk_version", abSdkVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void onEvent(Context context, String eventType, String category, String tag, long value,
            long extValue, JSONObject extJson) {
        onEvent(context, eventType, category, tag, value, extValue, false, extJson);
    }

    public static void onEvent(Context context, String eventType, String category, String tag, long value,
            long extValue, boolean valueIsAll) {
        onEvent(context, eventType, category, tag, value, extValue, valueIsAll, null);
    }

    public static void onEvent(Context context, String eventType, String category, String tag, long value,
            long extValue) {
        onEvent(context, eventType, category, tag, value, extValue, false, null);
    }

    /**
     * The one- and two-argument forms log under the event_v1 type with zero values.
     */
    public static void onEvent(Context context, String category, String tag) {
        onEvent(context, "event_v1", category, tag, 0L, 0L, false, null);
    }

    public static void onEvent(Context context, String category) {
        onEvent(context, "event_v1", category, null, 0L, 0L, false, null);
    }

    /**
     * Ignored after stop, without an instance, or when the type or data is empty. When event
     * verification is on, log_type is written into the caller's logData before it is queued.
     */
    public static void onMiscEvent(Context context, String logType, JSONObject logData) {
        if (!appStopped && !TextUtil.isEmpty(logType) && logData != null && logData.length() > 0) {
            AppLogManager instance = sInstance;
            if (instance != null) {
                try {
                    if (EventVerify.inst().isEnabled()) {
                        logData.put("log_type", logType);
                        JSONArray logArray = new JSONArray();
                        logArray.put(logData);
                        EventVerify.inst().logMisc("log_data", logArray);
                    }
                } catch (Exception e) {
                }
                Action action = new Action(ActionType.SAVE_MISC_LOG);
                action.stringArg = logType;
                action.payload = logData;
                instance.enqueueAction(action);
            }
        }
    }

    @Deprecated
    public static void onImageSuccess() {
        if (appStopped) {
            return;
        }
        AppLogManager instance = sInstance;
        if (instance != null) {
            instance.incrementImageSuccess();
        }
    }

    @Deprecated
    public static void onImageFailure() {
        if (appStopped) {
            return;
        }
        AppLogManager instance = sInstance;
        if (instance != null) {
            instance.incrementImageFailure();
        }
    }

    /**
     * Works only while the server enables old image samples. The failure is stored as an
     * image/fail event with valueIsAll set.
     */
    @Deprecated
    public static void reportImageFailure(String url, int value, int extValue) {
        if (appStopped) {
            return;
        }
        AppLogManager instance = sInstance;
        if (instance != null && instance.allowOldImageSample) {
            instance.saveEvent("image", "fail", url, value, extValue, true, null);
        }
    }

    @Deprecated
    public static void onImageSample(String url, int networkType, long costTime) {
        if (appStopped) {
            return;
        }
        AppLogManager instance = sInstance;
        if (instance != null) {
            instance.addImageSample(url, networkType, costTime);
        }
    }

    /**
     * Non-positive timestamps are ignored. The write happens later on the reaper thread.
     */
    static void saveDnsReportTime(long timestamp) {
        AppLogManager instance = sInstance;
        if (timestamp > 0L && instance != null) {
            Action action = new Action(ActionType.SAVE_DNS_REPORT);
            action.longArg = timestamp;
            instance.enqueueAction(action);
        }
    }

    public static void setTraceProvider(TraceProvider traceProvider) {
        NetworkClient.setTraceProvider(traceProvider);
    }

    public static void forceRegister() {
        DeviceRegister.forceRegister();
    }

    public static int getErrorCode(Throwable t, String[] skipPrefixes) {
        return NetworkClient.getErrorCode(t, skipPrefixes);
    }

    @Deprecated
    public static String addCommonParams(String url, boolean withSession) {
        return NetworkClient.addCommonParams(url, withSession);
    }

    @Deprecated
    public static void appendCommonParams(StringBuilder url, boolean withSession) {
        NetworkClient.appendCommonParams(url, withSession);
    }

    /**
     * Idempotent. Holding configMonitor means getInstance cannot create a fresh instance after the
     * stop flag is set.
     */
    public static void stop() {
        synchronized (configMonitor) {
            if (appStopped) {
                return;
            }
            appStopped = true;
            if (sInstance != null) {
                sInstance.doStop();
            }
        }
    }

    /**
     * Only Activities start page tracking, but any context triggers the alert check unless the
     * process was launched in the background.
     */
    public static void onResume(Context context) {
        if (context instanceof Activity) {
            onResume(context, context.getClass().getName(), context.hashCode());
        }
        if (!backgroundLaunch) {
            checkAlert(context.getApplicationContext());
        }
    }

    /**
     * Empty page names are ignored. getInstance may return null after stop, and then only the
     * last-page fields and DeviceRegister are updated.
     */
    public static void onResume(Context context, String pageName, int hashCode) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        lastPageName = pageName;
        // Produces, for example, Main(12345) for page Main at 12345 ms.
        lastPageNameWithTime = lastPageName + "(" + String.valueOf(System.currentTimeMillis()) + ")";
        PageInfo pageInfo = new PageInfo(pageName, hashCode);
        AppLogManager instance = getInstance(context);
        if (instance != null) {
            instance.startPage(pageInfo);
        }
        DeviceRegister.onActivityResumed();
    }

    /**
     * Non-Activity contexts are ignored; the class name and identity hash must match those used in
     * onResume for the pause to pair up.
     */
    public static void onPause(Context context) {
        if (context instanceof Activity) {
            onPause(context, context.getClass().getName(), context.hashCode());
        }
    }

    public static void onPause(Context context, String pageName, int hashCode) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        PageInfo pageInfo = new PageInfo(pageName, hashCode);
        AppLogManager instance = getInstance(context);
        if (instance != null) {
            instance.endPage(pageInfo);
        }
        DeviceRegister.onActivityPaused();
    }

    public static void setLastActivity(Context context) {
        if (context instanceof Activity) {
            lastActivityName = context.getClass().getName();
            lastActivityNameWithTime = lastActivityName + "(" + String.valueOf(System.currentTimeMillis()) + ")";
        }
    }

    public static void setLastActivity(String activityName) {
        lastActivityName = activityName;
        lastActivityNameWithTime = lastActivityName + "(" + String.valueOf(System.currentTimeMillis()) + ")";
    }

    /**
     * In debug builds it throws when init has not run. Creation happens once under configMonitor,
     * and once stop has run it returns null instead of building a new instance.
     */
    public static AppLogManager getInstance(Context context) {
        if (!initialized && Logger.isDebug()) {
            throw new RuntimeException("please call after init");
        }
        synchronized (configMonitor) {
            if (appStopped) {
                return null;
            }
            if (sInstance == null) {
                sInstance = new AppLogManager(context);
                if (Logger.isDebug()) {
                    Logger.debug("Process",
                            " AppLog = " + sInstance.toString() + " pid = " + String.valueOf(android.os.Process.myPid()));
                }
            }
        }
        return sInstance;
    }

    /**
     * Writes push_sdk as the enabled push types in the fixed order 1, 2, 7, 8, 9; with type 2
     * disabled the array is [1,7,8,9]. user_unique_id is added when set, and HeaderHelper fills
     * the rest and returns the success flag.
     */
    private boolean fillHeader(JSONObject headerJson, Context context) {
        try {
            JSONArray pushArray = new JSONArray();
            if (pushType1Enabled) {
                pushArray.put(1);
            }
            if (pushType2Enabled) {
                pushArray.put(2);
            }
            if (pushType7Enabled) {
                pushArray.put(7);
            }
            if (pushType8Enabled) {
                pushArray.put(8);
            }
            if (pushType9Enabled) {
                pushArray.put(9);
            }
            headerJson.put("push_sdk", pushArray);
            String uniqueId = getUserUniqueId();
            if (!TextUtils.isEmpty(uniqueId)) {
                headerJson.put("user_unique_id", uniqueId);
            }
        } catch (Exception e) {
        }
        return HeaderHelper.fillHeader(context, headerJson, childModeEnabled);
    }

    static String formatDate(long time) {
        return DATE_FORMAT.format(new Date(time));
    }

    /**
     * The local config must load before forbidPhoneDetail is read, because both use the same prefs
     * store.
     */
    private void initConfig(Context context) {
        loadLocalConfig();
        resetEventIndex();
        forbidPhoneDetail = appContext.getSharedPreferences(AppLogPrefs.getName(), 0)
                .getInt("forbid_report_phone_detail_info", 0) > 0;
    }

    /**
     * Wakes ActionReaper through the queue's monitor. Any action dropped here, because of a stop
     * or the size cap, has its latch released so that a thread blocked in switchChildMode does not
     * wait for ever.
     */
    void enqueueAction(Action action) {
        if (action == null) {
            return;
        }
        synchronized (actionQueue) {
            if (appStopped) {
                releaseLatch(action);
                return;
            }
            // At MAX_QUEUE_SIZE (2000), the oldest action is discarded to make room for the new
            // one.
            if (actionQueue.size() >= MAX_QUEUE_SIZE) {
                releaseLatch(actionQueue.poll());
            }
            actionQueue.add(action);
            actionQueue.notify();
        }
    }

    /**
     * Same drop-oldest cap as actionQueue, but records carry no latch. Stamping lastNotifyTime
     * here lets notifyReaper skip redundant wakeups.
     */
    void enqueueRecord(MiscRecord record) {
        if (record == null) {
            return;
        }
        lastNotifyTime = System.currentTimeMillis();
        synchronized (reaperQueue) {
            if (reaperQueue.size() >= MAX_QUEUE_SIZE) {
                reaperQueue.poll();
            }
            reaperQueue.add(record);
            reaperQueue.notify();
        }
    }

    /**
     * Wakes LogReaper at most once every 60 s. With lastNotifyTime at 0, a call at 30 s does
     * nothing and a call at 61 s notifies.
     */
    void notifyReaper() {
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime > 60000L) {
            lastNotifyTime = now;
            synchronized (reaperQueue) {
                reaperQueue.notify();
            }
        }
    }

    /**
     * Latches are released before the queue is cleared so that blocked child-mode callers return.
     * The stop flag is set before reaperQueue's waiters are woken, so they see it already set; the
     * store is closed last.
     */
    void doStop() {
        networkMonitor.stop();
        synchronized (actionQueue) {
            for (Action queued : actionQueue) {
                releaseLatch(queued);
            }
            actionQueue.clear();
            actionQueue.notify();
        }
        reaperStopFlag.set(true);
        synchronized (reaperQueue) {
            reaperQueue.clear();
            reaperQueue.notifyAll();
        }
        SessionStore.close();
    }

    /**
     * Runs on the caller's thread. Blocklists and filters decide here whether the event is kept;
     * the record is then built and queued, and the session and index are assigned later on the
     * reaper thread.
     */
    void saveEvent(String category, String tag, String label, long value, long extValue, boolean valueIsAll,
            JSONObject extJson) {
        JSONObject params = extJson;
        // Until the header is ready, the event is counted with code 1/3 in EventMonitor and
        // dropped.
        if (!headerReady) {
            EventMonitor.report(1, 3, null);
            return;
        }
        try {
            if (isBlocklistEnabled()) {
                // event_v3 events are blocked by event name. Other categories are blocked by tag
                // followed directly by label, so tag click with label ok is looked up as clickok
                // and an empty label looks up just click.
                if ("event_v3".equalsIgnoreCase(category)) {
                    if (v3BlockList != null && v3BlockList.size() > 0 && !TextUtil.isEmpty(tag)
                            && v3BlockList.containsKey(tag)) {
                        EventMonitor.report(1, 2, null);
                        return;
                    }
                } else if (v1BlockList != null && v1BlockList.size() > 0) {
                    String blockKey = !TextUtil.isEmpty(label) ? tag + label : tag;
                    if (v1BlockList.containsKey(blockKey)) {
                        Logger.debug("AppLog", "hit block event v1");
                        EventMonitor.report(1, 2, null);
                        return;
                    }
                }
            }
            if (eventFilter > 0 && "event_v3".equalsIgnoreCase(category)) {
                EventFilterGuard guard = eventFilterGuard;
                if (guard != null && !guard.accept(tag, extJson)) {
                    return;
                }
            }
            EventFilterGuard customGuard = customFilterGuard;
            if (customGuard != null && !customGuard.accept(tag, extJson)) {
                return;
            }
        } catch (Throwable e) {
        }
        EventRecord record = new EventRecord();
        record.category = category;
        record.tag = tag;
        record.label = label;
        record.value = value;
        record.extValue = extValue;
        // The network type is added as nt. A null extJson is replaced by a new object so that nt
        // can still be recorded.
        NetworkUtils.NetworkType networkType = networkMonitor.getNetworkType();
        if (networkType != null) {
            if (extJson == null) {
                params = new JSONObject();
            }
            try {
                params.put("nt", networkType.getValue());
            } catch (Exception e) {
            }
        }
        // A positive live user id marks the event as logged in and authenticated with user type
        // 12.
        long currentUserId = userId.get();
        if (currentUserId > 0L) {
            record.userIsLogin = 1;
            record.userIsAuth = 1;
            record.userType = 12;
            record.userId = currentUserId;
        } else if (storedUserIsLogin == 0) {
            record.userIsLogin = storedUserIsLogin;
            record.userIsAuth = storedUserIsAuth;
            record.userType = storedUserType;
            record.userId = storedUserId;
        }
        // A caller-supplied timestamp under the reserved key replaces the current time and is then
        // removed from the caller's own object. A value that cannot be read as a long falls back
        // to the current time.
        if (params != null && params.has("event_v3_reserved_field_time_stamp")) {
            try {
                record.timestamp = params.getLong("event_v3_reserved_field_time_stamp");
            } catch (Throwable t) {
                t.printStackTrace();
                record.timestamp = System.currentTimeMillis();
            }
            params.remove("event_v3_reserved_field_time_stamp");
        } else {
            record.timestamp = System.currentTimeMillis();
        }
        // Another thread changing the caller's JSON can make toString throw
        // ConcurrentModificationException; one retry is made, and a second failure is rethrown
        // with the tag and label.
        if (params != null) {
            try {
                record.extJson = params.toString();
            } catch (ConcurrentModificationException e) {
                try {
                    record.extJson = params.toString();
                } catch (Throwable t) {
                    throw new RuntimeException("ext json exception tag: " + tag + ", label: " + label, t);
                }
            }
        }
        // Parameters longer than 50000 characters are counted with code 5 but the event is still
        // kept.
        if (record.extJson != null && record.extJson.length() > MAX_EXT_JSON_LENGTH) {
            EventMonitor.report(5, 0, new Object[]{category, tag, label, Integer.valueOf(record.extJson.length())});
        }
        record.valueIsAll = valueIsAll;
        record.realtimeRetried = false;
        if (Logger.isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append("onEvent ");
            sb.append(category);
            sb.append(" ");
            sb.append(tag);
            sb.append(" ");
            sb.append(label);
            // Printed fields extend only as far as needed. With value 0, extValue 3 and no params,
            // the line ends in 0 3.
            if (value != 0L || extValue != 0L || params != null) {
                sb.append(" ");
                sb.append(value);
            }
            if (extValue != 0L || params != null) {
                sb.append(" ");
                sb.append(extValue);
            }
            if (params != null) {
                sb.append(" ");
                sb.append(params);
            }
            Logger.verbose("AppLog", sb.toString());
        }
        try {
            if (EventVerify.inst().isEnabled()) {
                EventVerify.inst().logEvent(category, tag, label, value, extValue, record.userId,
                        record.timestamp, params);
            }
        } catch (Exception e) {
        }
        Action action = new Action(ActionType.EVENT);
        action.payload = record;
        enqueueAction(action);
    }

    /**
     * While a page is resumed, the page time is the current time.
     */
    private long currentPageTime() {
        if (currentPage != null) {
            return System.currentTimeMillis();
        }
        return lastPageTime;
    }

    /**
     * Ignored until the header is ready. A resume without a matching pause only logs a warning.
     * The resume time travels in the action so that the session check uses it, not the time the
     * reaper thread gets to it.
     */
    void startPage(PageInfo page) {
        if (headerReady && page != null) {
            if (this.currentPage != null) {
                Logger.warn("AppLog", "onPause not call on " + this.currentPage.name);
            }
            long now = lastPageTime = System.currentTimeMillis();
            this.currentPage = page;
            if (Logger.isDebug()) {
                Logger.verbose("AppLog", "onResume " + page.name);
            }
            Action action = new Action(ActionType.PAGE_START);
            action.longArg = now;
            enqueueAction(action);
        }
    }

    /**
     * Duration is whole seconds since lastPageTime, with a minimum of 1: 2500 ms gives 2 and 300
     * ms gives 1. For an unmatched pause, with no current page or a different hash, lastPageTime
     * is set to 1010 ms ago, so the duration comes out as exactly 1 s.
     */
    void endPage(PageInfo page) {
        if (headerReady && page != null) {
            String name = page.name;
            long now = System.currentTimeMillis();
            PageInfo current = this.currentPage;
            if (current == null || current != null && current.hash != page.hash) {
                Logger.warn("AppLog",
                        "unmatched onPause: " + name + " " + (current != null ? current.name : "(null)"));
                lastPageTime = now - 1010L;
            }
            this.currentPage = null;
            int duration = (int) ((now - lastPageTime) / 1000L);
            if (duration <= 0) {
                duration = 1;
            }
            lastPageTime = now;
            if (Logger.isDebug()) {
                Logger.verbose("AppLog", "onPause " + duration + " " + name);
            }
            PageEnd pageEnd = new PageEnd();
            pageEnd.name = name;
            pageEnd.duration = duration;
            Action action = new Action(ActionType.PAGE_END);
            action.payload = pageEnd;
            action.longArg = now;
            enqueueAction(action);
        }
    }

    void applyUserAgent(String userAgent) {
        HeaderHelper.setUserAgent(appContext, userAgent);
    }

    /**
     * Runs on the reaper thread and commits synchronously.
     */
    void writeDnsReportTime(long time) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(AppLogPrefs.getName(), 0).edit();
        editor.putLong("dns_report_time", time);
        editor.commit();
    }

    /**
     * Only stored when a session with a database row exists, because the misc row is tied to that
     * session's id. Data over 50000 characters is counted with code 5 after it is stored.
     */
    void saveMiscLog(String logType, JSONObject logData) {
        try {
            long sessionRowId;
            if (currentSession != null) {
                sessionRowId = currentSession.id;
            } else {
                sessionRowId = 0L;
            }
            if (headerReady && sessionRowId > 0L && !TextUtil.isEmpty(logType) && logData != null) {
                String data = logData.toString();
                SessionStore.getInstance(appContext).insertMisc(sessionRowId, logType, data);
                if (data != null && data.length() > MAX_EXT_JSON_LENGTH) {
                    EventMonitor.report(5, 0, new Object[]{"misc", logType, "", Integer.valueOf(data.length())});
                }
            }
        } catch (Exception e) {
        }
    }

    void incrementImageSuccess() {
        imageSuccessCount.incrementAndGet();
    }

    void incrementImageFailure() {
        imageFailureCount.incrementAndGet();
    }

    /**
     * Ignored while old image samples are disabled; the sample's timestamp is taken when it is
     * reported.
     */
    void addImageSample(String url, int networkType, long costTime) {
        if (!allowOldImageSample) {
            return;
        }
        ImageSample sample = new ImageSample(url, networkType, costTime, System.currentTimeMillis());
        Action action = new Action(ActionType.IMAGE_SAMPLE);
        action.payload = sample;
        enqueueAction(action);
    }

    /**
     * Dispatches one queued action on the ActionReaper thread. Restricted mode drops only page,
     * event and misc actions, which carry no latch; the header and stop checks release any latch
     * before dropping.
     */
    void handleAction(Action action) {
        if (restrictedMode && !restrictedReportEnabled
                && (ActionType.PAGE_START == action.type || ActionType.PAGE_END == action.type
                        || ActionType.EVENT == action.type || ActionType.SAVE_MISC_LOG == action.type)) {
            return;
        }
        if (!headerReady) {
            releaseLatch(action);
            return;
        }
        if (appStopped) {
            releaseLatch(action);
            return;
        }
        boolean forceFetch = false;
        switch (action.type) {
            // A page start counts as foreground, so it keeps an active session or opens a new one
            // before PageTracker records the page.
            case PAGE_START: {
                checkSession(action.longArg, false);
                long time = action.longArg;
                SessionInfo session = this.currentSession;
                String sessionId = session != null ? session.sessionId : "";
                PageTracker.getInstance(appContext).onPageStart(time, sessionId);
                notifyReaper();
                break;
            }
            // PageTracker gets the session id as it stands; onPageEnd then marks the session
            // inactive, which starts its timeout.
            case PAGE_END: {
                long time = action.longArg;
                SessionInfo session = this.currentSession;
                String sessionId = session != null ? session.sessionId : "";
                PageTracker.getInstance(appContext).onPageEnd(time, sessionId);
                if (action.payload instanceof PageEnd) {
                    onPageEnd((PageEnd) action.payload, action.longArg);
                }
                notifyReaper();
                break;
            }
            case EVENT:
                if (action.payload instanceof EventRecord) {
                    saveEventRecord((EventRecord) action.payload);
                }
                break;
            case IMAGE_SAMPLE:
                if (action.payload instanceof ImageSample) {
                    addImageSampleRecord((ImageSample) action.payload);
                }
                break;
            // stringArg carries the forceFetch flag as "true" or "false". The listener is told the
            // fetch succeeded even when the payload is not a JSON object.
            case CONFIG_UPDATE:
                if (action.payload instanceof JSONObject) {
                    try {
                        forceFetch = Boolean.valueOf(action.stringArg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    applyConfig((JSONObject) action.payload, forceFetch);
                }
                notifyConfigFetched(true);
                break;
            case UA_UPDATE:
                if (action.payload instanceof String) {
                    applyUserAgent((String) action.payload);
                }
                break;
            case SAVE_DNS_REPORT:
                if (action.longArg > 0L) {
                    writeDnsReportTime(action.longArg);
                }
                break;
            case SAVE_MISC_LOG:
                if (!TextUtil.isEmpty(action.stringArg) && action.payload instanceof JSONObject) {
                    JSONObject logData = (JSONObject) action.payload;
                    saveMiscLog(action.stringArg, logData);
                }
                break;
            case CUSTOMER_HEADER_UPDATE:
                if (action.payload instanceof Bundle) {
                    updateCustomHeader((Bundle) action.payload);
                }
                break;
            case DEVICE_ID_UPDATE:
                if (action.payload instanceof JSONObject) {
                    updateDeviceId((JSONObject) action.payload);
                }
                break;
            case UPDATE_GOOGLE_AID:
                if (action.payload instanceof String) {
                    updateGoogleAid((String) action.payload);
                }
                break;
            case UPDATE_APP_LANGUAGE_REGION:
                if (action.payload instanceof JSONObject) {
                    updateLanguageRegion((JSONObject) action.payload);
                }
                break;
            // Counting the latch down after the work lets switchChildMode's caller return only
            // once the clear is done.
            case CLEAR_WHEN_SWITCH_CHILD_MODE:
                doClearForChildMode(action.longArg > 0L);
                if (action.latch != null) {
                    action.latch.countDown();
                }
                break;
            // The payload is a Pair of the callback and the timeout; a missing pair resets with a
            // timeout of 0 and no callback.
            case RESET_WHEN_SWITCH_CHILD_MODE: {
                TimedCallback callback = null;
                long timeout;
                if (action.payload instanceof Pair) {
                    callback = (TimedCallback) ((Pair) action.payload).first;
                    timeout = (Long) ((Pair) action.payload).second;
                } else {
                    timeout = 0L;
                }
                doResetForChildMode(action.longArg > 0L, timeout, callback);
                if (action.latch != null) {
                    action.latch.countDown();
                }
                break;
            }
            case FLUSH_EVENT:
                doFlush();
                break;
            case UPDATE_USER_UNIQUE_ID:
                updateUserUniqueId((String) action.payload);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until LogReaper exists. In child mode the header is left without the id, but
     * the new value is still saved to prefs.
     */
    private void updateGoogleAid(String googleAid) {
        if (TextUtil.isEmpty(googleAid)) {
            return;
        }
        if (logReaper != null) {
            try {
                if (!googleAid.equals(header.optString("google_aid", null))) {
                    if (!childModeEnabled) {
                        header.put("google_aid", googleAid);
                        if (logReaper != null) {
                            JSONObject headerCopy = new JSONObject(header, HeaderUtils.KEYS);
                            logReaper.updateHeader(headerCopy);
                        }
                    }
                    appContext.getSharedPreferences(AppLogPrefs.getName(), 0).edit()
                            .putString("google_aid", googleAid).commit();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The non-short-circuit | runs both updates. If only the language changed, the result is still
     * true and device info is re-registered.
     */
    private void updateLanguageRegion(JSONObject config) {
        String appLanguage = config.optString("app_language", null);
        String appRegion = config.optString("app_region", null);
        if (updateAppLanguage(appLanguage) | updateAppRegion(appRegion)) {
            DeviceRegister.updateDeviceInfo();
            Logger.debug("AppLog", "updateDeviceInfo call device_register");
        }
    }

    /**
     * Returns true only when the value is new, after it is put in the header, pushed to LogReaper
     * and saved. Empty input and failures return false.
     */
    private boolean updateAppLanguage(String appLanguage) {
        if (TextUtil.isEmpty(appLanguage)) {
            return false;
        }
        try {
            if (!appLanguage.equals(header.optString("app_language", null))) {
                header.put("app_language", appLanguage);
                if (logReaper != null) {
                    JSONObject headerCopy = new JSONObject(header, HeaderUtils.KEYS);
                    logReaper.updateHeader(headerCopy);
                }
                appContext.getSharedPreferences(AppLogPrefs.getName(), 0).edit()
                        .putString("app_language", appLanguage).commit();
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Same steps as updateAppLanguage, for app_region.
     */
    private boolean updateAppRegion(String appRegion) {
        if (TextUtil.isEmpty(appRegion)) {
            return false;
        }
        try {
            if (!appRegion.equals(header.optString("app_region", null))) {
                header.put("app_region", appRegion);
                if (logReaper != null) {
                    JSONObject headerCopy = new JSONObject(header, HeaderUtils.KEYS);
                    logReaper.updateHeader(headerCopy);
                }
                appContext.getSharedPreferences(AppLogPrefs.getName(), 0).edit()
                        .putString("app_region", appRegion).commit();
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Merges into the existing custom object, so a new key overwrites an old one and untouched
     * keys stay. It needs LogReaper to exist; earlier keys are handled through
     * pendingCustomHeader.
     */
    private void updateCustomHeader(Bundle customHeader) {
        if (customHeader != null && customHeader.size() > 0 && logReaper != null) {
            try {
                JSONObject customDict = header.optJSONObject("custom");
                if (customDict == null) {
                    customDict = new JSONObject();
                }
                for (String key : customHeader.keySet()) {
                    customDict.put(key, customHeader.get(key));
                }
                header.put("custom", customDict);
                if (logReaper != null) {
                    JSONObject headerCopy = new JSONObject(header, HeaderUtils.KEYS);
                    logReaper.updateHeader(headerCopy);
                }
                updateHeaderCopy();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Whether the old device id was bad is captured before it is overwritten, and it becomes
     * tryFetchConfig's isRetry argument. Empty ids in the payload leave the header values alone.
     */
    private void updateDeviceId(JSONObject ids) {
        if (ids == null) {
            return;
        }
        boolean oldIdBad = isBadDeviceId(header.optString("device_id", null));
        String deviceId = ids.optString("device_id", null);
        String installId = ids.optString("install_id", null);
        if (!TextUtil.isEmpty(deviceId)) {
            try {
                header.put("device_id", deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtil.isEmpty(installId)) {
            try {
                header.put("install_id", installId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (logReaper != null) {
            try {
                JSONObject headerCopy = new JSONObject(header, HeaderUtils.KEYS);
                logReaper.updateHeader(headerCopy);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateHeaderCopy();
        // Fetches asynchronously and ignores the usual interval, since a new device id makes the
        // stored config stale.
        tryFetchConfig(true, true, oldIdBad);
    }

    /**
     * Ends an inactive foreground session once it has been idle for sessionInterval. With 30000
     * ms, a session paused at 100000 ms and checked at 131000 ms has been idle 31000 ms and ends.
     * Image stats are stored before currentSession is cleared, and LogReaper gets a SessionEvent
     * holding only the ended session.
     */
    void checkSessionTimeout() {
        SessionInfo session = this.currentSession;
        if (session != null && !session.isBackground) {
            long now = System.currentTimeMillis();
            if (!this.currentSession.isActive && now - this.currentSession.lastTime >= sessionInterval) {
                SessionInfo lastSession = this.currentSession;
                saveImageStats();
                this.currentSession = null;
                SessionEvent sessionEvent = new SessionEvent();
                sessionEvent.lastSession = lastSession;
                enqueueRecord(sessionEvent);
            }
        }
    }

    /**
     * Both counters are taken and reset atomically even when the session has no row id, so those
     * counts are discarded. At most 5 samples are stored, and the sample list is emptied either
     * way.
     */
    void saveImageStats() {
        SessionInfo session = this.currentSession;
        if (session == null) {
            return;
        }
        SessionStore store = SessionStore.getInstance(appContext);
        int added = 0;
        int successCount = imageSuccessCount.getAndSet(0);
        int failureCount = imageFailureCount.getAndSet(0);
        if (session != null && session.id > 0L) {
            if (successCount > 0 || failureCount > 0) {
                EventRecord stats = new EventRecord();
                stats.category = "image";
                stats.tag = "stats";
                stats.value = successCount;
                stats.extValue = failureCount;
                stats.timestamp = session.lastTime;
                stats.sessionId = session.id;
                store.insertEvent(stats);
            }
            if (!allowOldImageSample) {
                imageSamples.clear();
            }
            Iterator<ImageSample> iterator = imageSamples.iterator();
            while (iterator.hasNext()) {
                ImageSample sample = iterator.next();
                EventRecord record = new EventRecord();
                record.category = "image";
                record.tag = "sample";
                record.label = sample.url;
                record.value = sample.networkType;
                record.extValue = sample.costTime;
                record.timestamp = sample.timestamp;
                record.sessionId = session.id;
                store.insertEvent(record);
                if (++added >= 5) {
                    break;
                }
            }
        }
        imageSamples.clear();
    }

    /**
     * Keeps the current session when it is active or idle for less than sessionInterval, unless a
     * foreground call finds a background session. Example: with interval 30000 and lastTime 10000,
     * a background event at 35000 is 25000 ms later and keeps the session without touching it. A
     * foreground call extends it and marks it active.
     */
    void checkSession(long now, boolean background) {
        SessionStore store = SessionStore.getInstance(appContext);
        SessionInfo session = this.currentSession;
        boolean keepSession = session != null && (session.isActive || now - this.currentSession.lastTime < sessionInterval)
                && (!this.currentSession.isBackground || background);
        if (keepSession) {
            if (!background) {
                SessionInfo current = this.currentSession;
                current.isActive = true;
                current.lastTime = now;
            }
            return;
        }
        // Closing the previous session's image stats must come before currentSession is replaced,
        // because saveImageStats reads it.
        saveImageStats();
        SessionInfo prevSession = this.currentSession;
        SessionInfo newSession = new SessionInfo();
        newSession.sessionId = newSessionId();
        newSession.startTime = now;
        // Counters restart for the new session, which takes index 0, so its first event gets 1.
        resetGlobalEventIndex();
        newSession.eventIndex = eventIndex.getAndIncrement();
        newSession.lastTime = newSession.startTime;
        newSession.pageCount = 0;
        newSession.appVersion = HeaderHelper.getVersionName();
        newSession.versionCode = HeaderHelper.getVersionCode();
        newSession.isBackground = background;
        if (!background) {
            newSession.isActive = true;
        }
        // A failed insert, with rowId 0 or below, leaves no current session; saveEventRecord then
        // drops events with code 1/4.
        long rowId = store.insertSession(newSession);
        if (rowId > 0L) {
            newSession.id = rowId;
            this.currentSession = newSession;
            Logger.info("AppLog", "start new session " + newSession.sessionId);
            notifySessionCreated(rowId);
        } else {
            this.currentSession = null;
        }
        // LogReaper is told about the change whenever there was an old or new session. The new
        // session is attached only when it is a foreground one.
        if (prevSession != null || this.currentSession != null) {
            SessionEvent sessionEvent = new SessionEvent();
            sessionEvent.lastSession = prevSession;
            if (initState <= 0) {
                initState = 6;
            }
            SessionInfo current = this.currentSession;
            if (current != null && !current.isBackground) {
                sessionEvent.newSession = this.currentSession;
            }
            enqueueRecord(sessionEvent);
        }
    }

    /**
     * The list lock is held while callbacks run. A listener that adds or removes listeners from
     * inside onSessionCreated would change the list during iteration.
     */
    private void notifySessionCreated(long sessionRowId) {
        List<SessionListener> listeners = AppLogManager.sessionListeners;
        if (listeners == null) {
            return;
        }
        synchronized (listeners) {
            for (SessionListener listener : AppLogManager.sessionListeners) {
                listener.onSessionCreated(sessionRowId);
            }
        }
    }

    /**
     * Marks the foreground session inactive as of the pause time, which starts its idle timeout,
     * and stores the page end. Background sessions are not changed by a pause.
     */
    void onPageEnd(PageEnd pageEnd, long now) {
        SessionInfo session = this.currentSession;
        if (session == null) {
            Logger.warn("AppLog", "no session when onPause: " + pageEnd.name);
            return;
        }
        if (session.isBackground) {
            Logger.warn("AppLog", "non-page session when onPause: " + pageEnd.name);
            return;
        }
        SessionInfo current = this.currentSession;
        current.isActive = false;
        current.lastTime = now;
        pageEnd.sessionId = current.id;
        SessionStore.getInstance(appContext).insertPageEnd(pageEnd, now);
        // Saves the image counts and samples under stats_value, tagged with the session id, so
        // that loadSessionStats can restore them after a restart that resumes the same session.
        try {
            JSONObject stats = new JSONObject();
            int successCount = imageSuccessCount.get();
            int failureCount = imageFailureCount.get();
            stats.put("session_id", this.currentSession.sessionId);
            stats.put("cnt_success", successCount);
            stats.put("cnt_failure", failureCount);
            JSONArray samples = new JSONArray();
            for (ImageSample sample : imageSamples) {
                JSONObject jsonSample = new JSONObject();
                jsonSample.put("url", sample.url);
                jsonSample.put("networktype", sample.networkType);
                jsonSample.put("time", sample.costTime);
                jsonSample.put("timestamp", sample.timestamp);
                samples.put(jsonSample);
            }
            if (samples.length() > 0) {
                stats.put("samples", samples);
            }
            SharedPreferences.Editor editor = appContext.getSharedPreferences(AppLogPrefs.getName(), 0).edit();
            editor.putString("stats_value", stats.toString());
            editor.commit();
        } catch (Exception e) {
        }
    }

    private void resetEventIndex() {
        eventIndex.set(0L);
        eventV1Index.set(0L);
    }

    /**
     * Uses the event_v3 counter, so numbers given out here interleave with those of stored v3
     * events. Without an instance nothing is added.
     */
    static void putEventIndex(JSONObject data) {
        if (sInstance != null) {
            long index = sInstance.eventIndex.getAndIncrement();
            try {
                data.put("tea_event_index", index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    static void resetGlobalEventIndex() {
        if (sInstance != null) {
            sInstance.eventIndex.set(0L);
            sInstance.eventV1Index.set(0L);
        }
    }

    /**
     * Returns -1 when no instance exists.
     */
    static long nextEventIndex() {
        return sInstance != null ? sInstance.eventIndex.getAndIncrement() : -1L;
    }

    /**
     * Runs on the reaper thread. The hook sees the record first; the session check then treats the
     * event as background, so events alone can open a background session without reviving a
     * timed-out foreground one.
     */
    void saveEventRecord(EventRecord record) {
        callEventHook(record);
        checkSession(record.timestamp, true);
        if (currentSession == null) {
            EventMonitor.report(1, 4, null);
            return;
        }
        if ("event_v3".equalsIgnoreCase(record.category)) {
            record.eventIndex = eventIndex.getAndIncrement();
        } else {
            record.eventIndex = eventV1Index.getAndIncrement();
        }
        record.sessionId = currentSession.id;
        // Realtime events are sent directly and not stored here. A failed send comes back later as
        // a new EVENT that is stored normally.
        if (sendRealtime(record)) {
            return;
        }
        long rowId = SessionStore.getInstance(appContext).insertEvent(record);
        if (rowId > 0L) {
            record.id = rowId;
            notifyReaper();
        }
    }

    private void callEventHook(EventRecord record) {
        EventHook hook = AppLogManager.eventHook;
        if (hook != null) {
            hook.onEvent(record.category, record.tag, record.label, record.value, record.extValue,
                    record.valueIsAll, record.extJson);
        }
    }

    /**
     * Sends a v3 event at once when its name is listed in realtimeEvents, it is not itself a
     * retry, its params carry _event_v3 = 1, and no 5xx answer came in the last 15 minutes. The
     * post runs on a BackgroundTask, and true is returned before the outcome is known.
     */
    private boolean sendRealtime(EventRecord record) {
        try {
            long now = System.currentTimeMillis();
            if (record != null && !record.realtimeRetried && now - lastRealtimeFailTime >= REALTIME_RETRY_INTERVAL_MS
                    && "event_v3".equalsIgnoreCase(record.category) && realtimeEvents != null
                    && realtimeEvents.size() > 0 && !TextUtil.isEmpty(record.tag)
                    && realtimeEvents.containsKey(record.tag) && !TextUtil.isEmpty(record.extJson)) {
                JSONObject params = new JSONObject(record.extJson);
                if (params.optInt("_event_v3", 0) == 1) {
                    JSONObject realtimeData = new JSONObject();
                    JSONObject realtimeEvent = new JSONObject();
                    if (params.has("nt")) {
                        realtimeEvent.put("nt", params.optInt("nt"));
                    }
                    if (record.userId > 0L) {
                        realtimeEvent.put("user_id", record.userId);
                        realtimeEvent.put("user_is_login", record.userIsLogin);
                        realtimeEvent.put("user_type", record.userType);
                        realtimeEvent.put("user_is_auth", record.userIsAuth);
                    }
                    // nt and the _event_v3 marker move out of params: nt becomes a top-level field
                    // and the marker is dropped.
                    params.remove("nt");
                    params.remove("_event_v3");
                    realtimeEvent.put("event", record.tag);
                    realtimeEvent.put("params", params);
                    realtimeEvent.put("session_id", record.sessionId);
                    realtimeEvent.put("datetime", formatDate(record.timestamp));
                    JSONArray eventV3s = new JSONArray();
                    eventV3s.put(realtimeEvent);
                    realtimeData.put("event_v3", eventV3s);
                    if (timeSync != null) {
                        realtimeData.put("time_sync", timeSync);
                    }
                    realtimeData.put("magic_tag", "ss_app_log");
                    realtimeData.put("header", HeaderUtils.buildHeader(appContext, header));
                    realtimeData.put("_gen_time", System.currentTimeMillis());
                    String data = realtimeData.toString();
                    new BackgroundTask() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // On failure a copy flagged realtimeRetried is queued. It skips
                                // the realtime path on its second pass and is stored, and its
                                // session and index are assigned again then.
                                if (!AppLogManager.this.postRealtime(data)) {
                                    EventRecord retry = new EventRecord();
                                    retry.category = record.category;
                                    retry.tag = record.tag;
                                    retry.label = record.label;
                                    retry.value = record.value;
                                    retry.extValue = record.extValue;
                                    retry.realtimeRetried = true;
                                    retry.userId = record.userId;
                                    retry.userIsLogin = record.userIsLogin;
                                    retry.userType = record.userType;
                                    retry.userIsAuth = record.userIsAuth;
                                    retry.extJson = record.extJson;
                                    retry.valueIsAll = record.valueIsAll;
                                    retry.timestamp = record.timestamp;
                                    Action action = new Action(ActionType.EVENT);
                                    action.payload = retry;
                                    AppLogManager.this.enqueueAction(action);
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }.execute();
                    return true;
                }
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Tries the realtime URIs in order, but the first non-empty response decides the result; null
     * or empty responses move on to the next URI. Success needs both the ss_app_log magic tag and
     * message success.
     */
    private boolean postRealtime(String data) {
        try {
            Logger.debug("AppLog", "app_log_config: " + data);
            byte[] body = data.getBytes("UTF-8");
            if (getRealtimeUris() != null && getRealtimeUris().length != 0) {
                for (String uri : getRealtimeUris()) {
                    String url = NetworkClient.appendParams(NetworkClient.addCommonParams(uri, true),
                            NetworkClient.REALTIME_PARAMS);
                    byte[] encryptedBody = (byte[]) body.clone();
                    Map<String, String> headers = getCustomRequestHeaders();
                    String response;
                    // A RuntimeException from the encrypted post falls back to a plain post of the
                    // same body.
                    if (appContext != null && isEncryptEnabled()) {
                        try {
                            response = NetworkClient.postEncrypted(url, encryptedBody, appContext, false, null,
                                    headers, false, true);
                        } catch (RuntimeException e) {
                            response = NetworkClient.post(url, body, true, "application/octet-stream;tt-data=b", false,
                                    headers, false, true);
                        }
                    } else {
                        response = NetworkClient.post(url, body, true, "application/octet-stream;tt-data=b", false,
                                headers, false, true);
                    }
                    if (response != null && response.length() != 0) {
                        JSONObject responseJson = new JSONObject(response);
                        if ("ss_app_log".equals(responseJson.optString("magic_tag"))
                                && "success".equals(responseJson.optString("message"))) {
                            return true;
                        }
                        return false;
                    }
                }
            }
        } catch (Throwable e) {
            if (e instanceof HttpResponseException) {
                int statusCode = ((HttpResponseException) e).getStatusCode();
                if (statusCode >= 500 && statusCode < 600) {
                    lastRealtimeFailTime = System.currentTimeMillis();
                }
            }
            Logger.warn("AppLog", "updateConfig exception: " + e);
        }
        return false;
    }

    /**
     * Keeps the 5 newest samples; the sixth sample evicts the oldest.
     */
    void addImageSampleRecord(ImageSample sample) {
        if (imageSamples.size() >= 5) {
            imageSamples.removeFirst();
        }
        imageSamples.add(sample);
    }

    private void saveAppTrack(String appTrack) {
        DeviceRegister.saveAppTrack(appContext, appTrack);
    }

    private static boolean isSuccess(JSONObject response) {
        return "success".equals(response.optString("message"));
    }

    /**
     * Integers of 1 or more mean true and 0 means false. Anything else falls through to
     * optBoolean: the string "true" gives true, while -3 or a non-boolean string gives
     * defaultValue.
     */
    private static boolean optBoolean(JSONObject config, String key, boolean defaultValue) {
        if (config != null && !config.isNull(key)) {
            int value = config.optInt(key, -1);
            if (value >= 1) {
                return true;
            }
            if (value == 0) {
                return false;
            }
            return config.optBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public static JSONObject getHeaderCopy() {
        return headerCopy;
    }

    /**
     * Publishes a new filtered copy through the volatile field rather than editing the old one in
     * place.
     */
    private synchronized void updateHeaderCopy() {
        try {
            headerCopy = new JSONObject(header, HeaderUtils.KEYS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the reaper thread for each config response. lastConfigTime and lastConfigVersion are
     * set first, so a failure below still counts as a completed fetch.
     */
    void applyConfig(JSONObject response, boolean forceFetch) {
        if (response == null) {
            return;
        }
        lastConfigTime = System.currentTimeMillis();
        lastConfigVersion = configVersion;
        try {
            // Pairs the server time with the local time, both in seconds, for LogReaper and
            // realtime payloads.
            long serverTime = response.optLong("server_time");
            if (serverTime > 0L) {
                JSONObject sync = new JSONObject();
                sync.put("server_time", serverTime);
                sync.put("local_time", System.currentTimeMillis() / 1000L);
                timeSync = sync;
                if (logReaper != null) {
                    logReaper.updateTimeSync(timeSync);
                }
            }
        } catch (Exception e) {
        }
        JSONObject config = response.optJSONObject("config");
        // A missing config object is treated as empty, so every setting below falls back to its
        // default.
        if (config == null) {
            config = new JSONObject();
        }
        String pushListString = null;
        try {
            // Only a present allow_push_list replaces the allowed set. An absent one keeps the old
            // set and leaves prefs untouched.
            JSONArray pushList = config.optJSONArray("allow_push_list");
            if (pushList != null) {
                synchronized (configMonitor) {
                    fillIntSet(allowPushList, pushList);
                }
                pushListString = pushList.toString();
                allowPushListString = pushListString;
            }
        } catch (Exception e) {
        }
        boolean allowOld = optBoolean(config, "allow_old_image_sample", false);
        boolean imageSampleChanged;
        if (allowOld != allowOldImageSample) {
            allowOldImageSample = allowOld;
            imageSampleChanged = true;
        } else {
            imageSampleChanged = false;
        }
        long interval = config.optLong("session_interval", 0L);
        boolean needSaveConfig;
        long intervalMs;
        // Accepts 15 to 300 seconds. A value of 20 becomes 20000 ms, while 10, 400 or a missing
        // value leave the interval unchanged.
        if (interval >= 15L && interval <= 300L && (intervalMs = interval * 1000L) != sessionInterval) {
            sessionInterval = intervalMs;
            needSaveConfig = true;
        } else {
            needSaveConfig = false;
        }
        // The value is seconds, with 60 by default, and is accepted only from 10000 to 300000 ms.
        // 5 s is ignored, and LogReaper keeps a valid override in preference to the configured
        // value.
        long batch = config.optLong("batch_event_interval", 60L) * 1000L;
        if (isValidBatchInterval(batch) && batch != batchInterval) {
            batchInterval = batch;
            if (logReaper != null) {
                logReaper.setBatchInterval(isValidBatchInterval(batchOverrideMs) ? batchOverrideMs : batchInterval);
            }
            needSaveConfig = true;
        }
        // Accepts 30 minutes to 48 hours. A missing or out-of-range value resets the interval to 6
        // hours (21600000 ms).
        long fetch = config.optLong("fetch_interval", 21600L) * 1000L;
        if (fetch < 1800000L || fetch > 172800000L) {
            fetch = 21600000L;
        }
        if (fetch != fetchInterval) {
            fetchInterval = fetch;
            needSaveConfig = true;
        }
        // optInt gives 0 when the key is missing, so an absent key switches launch sending to 0.
        int launchTimely = config.optInt("send_launch_timely");
        if (launchTimely != sendLaunchTimely) {
            sendLaunchTimely = launchTimely;
            if (logReaper != null) {
                logReaper.setSendLaunchTimely(sendLaunchTimely);
            }
            needSaveConfig = true;
        }
        // Only positive ports replace the current one.
        int port = config.optInt("http_monitor_port");
        boolean portChanged;
        if (port > 0 && port != httpMonitorPort) {
            httpMonitorPort = port;
            portChanged = true;
        } else {
            portChanged = false;
        }
        boolean throttle = config.optInt("device_register_throttle", 0) != 0;
        Logger.debug("AppLog", "get_deviceRegisterThrottle: " + throttle);
        boolean throttleChanged;
        if (throttle != RegisterThrottle.enabled) {
            Logger.debug("AppLog", "change_deviceRegisterThrottle: " + RegisterThrottle.enabled);
            RegisterThrottle.enabled = throttle;
            throttleChanged = true;
        } else {
            throttleChanged = false;
        }
        // The guard is rebuilt from each response while filtering is on.
        if (eventFilter > 0) {
            eventFilterGuard = EventFilterGuard.create(appContext, config);
        }
        // Only a value of 0 or more is applied: above 0 forbids detailed phone info. The header is
        // then re-filtered and LogReaper refreshed so that later uploads follow the new setting.
        int forbidReport = config.optInt("forbid_report_phone_detail_info", -1);
        SharedPreferences.Editor editor = appContext.getSharedPreferences(AppLogPrefs.getName(), 0).edit();
        if (forbidReport >= 0) {
            editor.putInt("forbid_report_phone_detail_info", forbidReport);
            forbidPhoneDetail = forbidReport > 0;
            DeviceRegister.setForbidPhoneDetail(forbidPhoneDetail);
            HeaderHelper.applyPrivacy(header);
            updateHeaderCopy();
            if (logReaper != null) {
                logReaper.refreshHeader();
            }
        }
        // The four interval settings are persisted together whenever any one of them changed.
        if (needSaveConfig) {
            editor.putLong("session_interval", sessionInterval);
            editor.putLong("batch_event_interval", batchInterval);
            editor.putLong("fetch_interval", fetchInterval);
            editor.putInt("send_launch_timely", sendLaunchTimely);
        }
        if (pushListString != null) {
            editor.putString("allow_push_list", pushListString);
        }
        if (imageSampleChanged) {
            editor.putBoolean("allow_old_image_sample", allowOldImageSample);
        }
        if (portChanged) {
            editor.putInt("http_monitor_port", httpMonitorPort);
        }
        if (throttleChanged) {
            Logger.debug("AppLog", "save_deviceRegisterThrottle: " + throttle);
            editor.putBoolean("device_register_throttle", throttle);
        }
        editor.putLong("app_log_last_config_time", lastConfigTime);
        editor.putInt("app_log_last_config_version", lastConfigVersion);
        // The realtime set is replaced in full. An absent or empty array clears it and removes the
        // stored copy.
        try {
            JSONArray realtimeArray = config.optJSONArray("real_time_events");
            realtimeEvents.clear();
            if (realtimeArray != null && realtimeArray.length() > 0) {
                int length = realtimeArray.length();
                for (int i = 0; i < length; i++) {
                    String eventName = realtimeArray.getString(i);
                    if (!TextUtil.isEmpty(eventName)) {
                        realtimeEvents.put(eventName, "timely");
                    }
                }
                editor.putString("real_time_events", realtimeArray.toString());
            } else {
                editor.remove("real_time_events");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The listeners run after the commit, so they see persisted values.
        editor.commit();
        notifyConfigReceived(config);
        notifyConfigUpdated();
        // A forced fetch triggers one more immediate fetch, at most once per instance.
        if (forceFetch && !configForced) {
            configForced = true;
            tryFetchConfig(true, true, false);
        }
    }

    /**
     * Listener exceptions are swallowed so that they cannot break the reaper thread.
     */
    private void notifyConfigUpdated() {
        WeakReference<ConfigListener> listenerRef = AppLogManager.configListener;
        if (listenerRef != null) {
            ConfigListener listener = listenerRef.get();
            if (listener != null) {
                try {
                    listener.onConfigUpdated();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only listeners implementing ConfigUpdateListener receive the raw config.
     */
    private void notifyConfigReceived(JSONObject config) {
        WeakReference<ConfigListener> listenerRef = AppLogManager.configListener;
        if (listenerRef != null) {
            ConfigListener listener = listenerRef.get();
            if (listener instanceof ConfigUpdateListener) {
                try {
                    ((ConfigUpdateListener) listener).onConfigReceived(config);
                } catch (Exception e) {
                }
            }
        }
    }

    private void notifyConfigFetched(boolean success) {
        WeakReference<ConfigListener> listenerRef = AppLogManager.configListener;
        if (listenerRef != null) {
            ConfigListener listener = listenerRef.get();
            if (listener != null) {
                try {
                    listener.onConfigFetched(success);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Null clears the listener. Only a weak reference is kept.
     */
    @Deprecated
    public static void setConfigListener(ConfigListener listener) {
        if (listener == null) {
            configListener = null;
        } else {
            configListener = new WeakReference<>(listener);
        }
    }

    public static void setConfigListener(ConfigUpdateListener listener) {
        if (listener == null) {
            configListener = null;
        } else {
            configListener = new WeakReference<>(listener);
        }
    }

    /**
     * Clears the set, then adds each positive element: [1,0,-2,7] gives {1,7}. A bad element
     * aborts midway with the set partly filled, and the error is rethrown unchecked.
     */
    void fillIntSet(HashSet<Integer> values, JSONArray array) {
        try {
            if (values != null && array != null) {
                values.clear();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    int value = array.getInt(i);
                    if (value > 0) {
                        values.add(value);
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same filtering as fillIntSet, into a new set.
     */
    HashSet<Integer> toIntSet(JSONArray array) {
        try {
            HashSet<Integer> values = new HashSet<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                int value = array.getInt(i);
                if (value > 0) {
                    values.add(value);
                }
            }
            return values;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String newSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Accepts 13 to 160 characters made only of hex digits and '-'. A 13-character hex string
     * passes, while a 12-character one or any containing g fails.
     */
    public static boolean isValidId(String id) {
        if (id == null) {
            return false;
        }
        int length = id.length();
        if (length >= 13 && length <= 160) {
            for (int i = 0; i < length; i++) {
                char c = id.charAt(i);
                if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F') && c != '-') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in the constructor. The stored fetch time is reused only when the stored config version
     * matches and is capped at now. Otherwise lastConfigTime stays 0 and the first fetch is due at
     * once.
     */
    void loadLocalConfig() {
        try {
            if (appInfoProvider != null) {
                configVersion = appInfoProvider.getConfigVersion();
            }
            long now = System.currentTimeMillis();
            SharedPreferences prefs = appContext.getSharedPreferences(AppLogPrefs.getName(), 0);
            lastConfigVersion = prefs.getInt("app_log_last_config_version", 0);
            if (lastConfigVersion == configVersion) {
                long time = prefs.getLong("app_log_last_config_time", 0L);
                lastConfigTime = time <= now ? time : now;
            }
            try {
                String pushList = prefs.getString("allow_push_list", null);
                allowPushListString = pushList;
                if (pushList != null) {
                    synchronized (configMonitor) {
                        fillIntSet(allowPushList, new JSONArray(pushList));
                    }
                }
            } catch (Exception e) {
                Logger.warn("AppLog", "load allow_push_list exception: " + e);
            }
            allowOldImageSample = prefs.getBoolean("allow_old_image_sample", false);
            try {
                String realtime = prefs.getString("real_time_events", null);
                if (!TextUtil.isEmpty(realtime)) {
                    JSONArray realtimeArray = new JSONArray(realtime);
                    if (realtimeArray.length() > 0) {
                        int length = realtimeArray.length();
                        for (int i = 0; i < length; i++) {
                            String eventName = realtimeArray.getString(i);
                            if (!TextUtil.isEmpty(eventName)) {
                                realtimeEvents.put(eventName, "timely");
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the reaper thread from setupReaper. It restores the intervals and switches from
     * prefs, then the image stats, but only when the saved stats belong to the session being
     * resumed.
     */
    void loadSessionStats(SessionInfo lastSession) {
        try {
            imageSamples.clear();
            SharedPreferences prefs = appContext.getSharedPreferences(AppLogPrefs.getName(), 0);
            long interval = prefs.getLong("session_interval", 30000L);
            // Stored values are in milliseconds, so the accepted range is 15000 to 300000.
            if (interval >= 15000L && interval <= 300000L) {
                sessionInterval = interval;
            }
            batchInterval = prefs.getLong("batch_event_interval", 60000L);
            if (isValidBatchInterval(batchOverrideMs) && batchInterval != batchOverrideMs) {
                batchInterval = batchOverrideMs;
            }
            sendLaunchTimely = prefs.getInt("send_launch_timely", 1);
            eventFilter = prefs.getInt("event_filter", 0);
            fetchInterval = prefs.getLong("fetch_interval", 21600000L);
            httpMonitorPort = prefs.getInt("http_monitor_port", 0);
            RegisterThrottle.enabled = prefs.getBoolean("device_register_throttle", false);
            if (lastSession == null) {
                return;
            }
            String statsString = prefs.getString("stats_value", null);
            if (TextUtil.isEmpty(statsString)) {
                return;
            }
            JSONObject stats = new JSONObject(statsString);
            String sessionId = stats.optString("session_id", null);
            if (sessionId != null && sessionId.equals(lastSession.sessionId)) {
                int successCount = stats.optInt("cnt_success", 0);
                int failureCount = stats.optInt("cnt_failure", 0);
                if (successCount > 0) {
                    imageSuccessCount.addAndGet(successCount);
                }
                if (failureCount > 0) {
                    imageFailureCount.addAndGet(failureCount);
                }
                if (stats.isNull("samples")) {
                    return;
                }
                // At most 5 samples are restored; entries without a url are skipped. A missing
                // numeric field throws and stops the remaining samples.
                JSONArray samples = stats.getJSONArray("samples");
                int length = samples.length();
                if (length > 5) {
                    length = 5;
                }
                for (int i = 0; i < length; i++) {
                    JSONObject jsonSample = samples.getJSONObject(i);
                    String url = jsonSample.optString("url", null);
                    int networkType = jsonSample.getInt("networktype");
                    long costTime = jsonSample.getLong("time");
                    long timestamp = jsonSample.getLong("timestamp");
                    if (!TextUtil.isEmpty(url)) {
                        ImageSample sample = new ImageSample(url, networkType, costTime, timestamp);
                        imageSamples.add(sample);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wraps doRequestConfig. configRequesting is cleared and waiters on configLock are woken
     * whatever the result, and listeners hear of a failure here because success is reported when
     * the CONFIG_UPDATE action runs.
     */
    boolean requestConfig(String configRequest, boolean forceFetch) {
        inConfigRequest.set(Boolean.TRUE);
        boolean result = doRequestConfig(configRequest, forceFetch);
        synchronized (configLock) {
            configRequesting = false;
            try {
                configLock.notifyAll();
            } catch (Exception e) {
            }
        }
        inConfigRequest.remove();
        if (!result) {
            notifyConfigFetched(false);
        }
        return result;
    }

    /**
     * Posts the config request and queues the response for the reaper thread. The request is
     * flagged as a retry when the previous attempt was under 10 minutes ago.
     */
    boolean doRequestConfig(String configRequest, boolean forceFetch) {
        try {
            JSONObject jsonConfig = new JSONObject(configRequest);
            String[] keyAndIv = fillKeyAndIv(jsonConfig, false);
            String configString = jsonConfig.toString();
            Logger.debug("AppLog", "app_log_config: " + configRequest);
            byte[] body = configString.getBytes("UTF-8");
            long now = System.currentTimeMillis();
            boolean retry = now - lastConfigAttemptTime < 600000L;
            lastConfigAttemptTime = now;
            String response = null;
            boolean useFallback = false;
            int attempt = 0;
            // Two attempts: the main URI, then the fallback URI after a failure. For example, an
            // I/O error on the main URI switches to the fallback, and a second failure is
            // rethrown, caught below, and returns false.
            while (attempt < 2) {
                byte[] encryptedBody = (byte[]) body.clone();
                String url = getConfigUri();
                if (useFallback) {
                    url = getConfigFallbackUri();
                }
                url = NetworkClient.appendParams(NetworkClient.addCommonParams(url, true), NetworkClient.CONFIG_PARAMS);
                try {
                    // Without encryption, the retry flag goes into the URL. With encryption it is
                    // passed to postEncrypted, and a RuntimeException there falls back to a plain
                    // post with the URL flag.
                    if (appContext == null || !isEncryptEnabled()) {
                        if (retry) {
                            url = url + "&config_retry=b";
                        }
                        response = NetworkClient.post(url, body, true, "application/octet-stream;tt-data=b", false,
                                false, false);
                        break;
                    }
                    try {
                        response = NetworkClient.postEncrypted(url, encryptedBody, appContext, retry, keyAndIv, null,
                                false, false);
                        break;
                    } catch (RuntimeException e) {
                    }
                    if (retry) {
                        url = url + "&config_retry=b";
                    }
                    response = NetworkClient.post(url, body, true, "application/octet-stream;tt-data=b", false, false,
                            false);
                    break;
                } catch (Throwable e) {
                    if (e instanceof HttpResponseException) {
                        int statusCode = ((HttpResponseException) e).getStatusCode();
                        // A 5xx answer is recorded as a completed fetch and persisted, so the next
                        // fetch waits a full interval. The fallback URI is not tried.
                        if (statusCode >= 500 && statusCode < 600) {
                            lastConfigTime = System.currentTimeMillis();
                            lastConfigVersion = configVersion;
                            SharedPreferences.Editor editor = appContext
                                    .getSharedPreferences(AppLogPrefs.getName(), 0).edit();
                            editor.putLong("app_log_last_config_time", lastConfigTime);
                            editor.putInt("app_log_last_config_version", lastConfigVersion);
                            editor.commit();
                            throw e;
                        }
                    }
                    if (attempt > 0) {
                        throw e;
                    }
                    attempt++;
                    useFallback = true;
                }
            }
            if (response != null && response.length() != 0) {
                Logger.verbose("AppLog", "app_log_config response: " + response);
                JSONObject responseJson = new JSONObject(response);
                // Responses without the ss_app_log magic tag are rejected; accepted ones are
                // applied on the reaper thread together with the forceFetch flag.
                if (!"ss_app_log".equals(responseJson.optString("magic_tag"))) {
                    return false;
                }
                Action action = new Action(ActionType.CONFIG_UPDATE);
                action.payload = responseJson;
                action.stringArg = String.valueOf(forceFetch);
                enqueueAction(action);
                return true;
            }
            return false;
        } catch (Throwable t) {
            Logger.warn("AppLog", "updateConfig exception: " + t);
        }
        return false;
    }

    /**
     * Returns null for a null or empty header.
     */
    public static String encodeHeader(JSONObject headerJson) {
        if (headerJson != null && headerJson.length() != 0) {
            return encode(headerJson.toString());
        }
        return null;
    }

    /**
     * XORs each UTF-8 byte with a fixed mask, then Base64-encodes the result URL-safe without line
     * breaks. It returns null for empty input or on failure.
     */
    public static String encode(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                byte[] data = value.getBytes("UTF-8");
                int length = data.length;
                for (int i = 0; i < length; i++) {
                    data[i] ^= 0xffffff9d;
                }
                return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    void tryFetchConfig(boolean async, boolean isRetry) {
        tryFetchConfig(async, false, isRetry);
    }

    /**
     * Does nothing while a request is running, without a valid device id and install id, while
     * sending is blocked, or offline. Otherwise it builds the request from a filtered header copy
     * plus the user agent and sends it on a new thread or on the caller's thread.
     */
    private void tryFetchConfig(boolean async, boolean ignoreRequestTime, boolean isRetry) {
        if (configRequesting) {
            return;
        }
        JSONObject header = this.header;
        if (header == null) {
            return;
        }
        if (isBadDeviceId(header.optString("device_id", null))) {
            return;
        }
        if (TextUtil.isEmpty(this.header.optString("install_id", null))) {
            return;
        }
        long now = System.currentTimeMillis();
        long interval = this.fetchInterval;
        // Retries wait at least 60 s, or 180 s when the config version has not changed since the
        // last fetch.
        long retryGap = 60000L;
        boolean sameConfigVersion = lastConfigVersion == configVersion;
        if (!launchedFromActivity && lastPageTime < 0L && sameConfigVersion) {
            interval = 2L * this.fetchInterval;
        }
        if (sameConfigVersion) {
            retryGap = 180000L;
        }
        // Normally both the fetch interval and the retry gap must have passed. Example: with a 6 h
        // interval, a fetch 7 h ago and a query 2 min ago under an unchanged version, the 3-minute
        // gap skips it. When the request time is ignored, only a still-unanswered query within the
        // gap blocks.
        if (!ignoreRequestTime) {
            if (now - lastConfigTime < interval) {
                return;
            }
            if (now - lastConfigQueryTime < retryGap) {
                Logger.debug("AppLog",
                        "next query time : " + DateFormat.getDateTimeInstance().format(new Date(lastConfigQueryTime + retryGap)));
                return;
            }
        } else if (lastConfigQueryTime > lastConfigTime && now - lastConfigQueryTime < retryGap) {
            return;
        }
        try {
            if (blockSending) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                return;
            }
            // The query time and the busy flag are set before the request starts. The reaper loop
            // calls this after every action, and without them it would start duplicate requests.
            lastConfigQueryTime = now;
            configRequesting = true;
            JSONObject requestHeader = new JSONObject(this.header, HeaderUtils.KEYS);
            String userAgent = HeaderHelper.getUserAgent(appContext);
            if (!TextUtil.isEmpty(userAgent)) {
                requestHeader.put("user_agent", userAgent);
            }
            JSONObject body = new JSONObject();
            body.put("magic_tag", "ss_app_log");
            body.put("header", requestHeader);
            body.put("_gen_time", System.currentTimeMillis());
            if (photoInfoEnabled) {
                PhotoInfoProvider provider = AppLogManager.photoInfoProvider;
                if (provider != null) {
                    JSONObject photoInfo = provider.getPhotoInfo();
                    if (photoInfo != null) {
                        body.put("photoinfo", photoInfo);
                    }
                }
            }
            String configRequest = body.toString();
            // isRetry is passed on as forceFetch, so a forced response can trigger one more
            // immediate fetch in applyConfig.
            if (async) {
                new Thread() {
                    @Override
                    public void run() {
                        AppLogManager.this.requestConfig(configRequest, isRetry);
                    }
                }.start();
            } else {
                requestConfig(configRequest, isRetry);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized on header so that setup runs once; later calls return the first result.
     */
    boolean startReaper() {
        synchronized (header) {
            if (reaperInitDone) {
                return reaperStarted;
            }
            reaperStarted = setupReaper();
            reaperInitDone = true;
            return reaperStarted;
        }
    }

    public static String getServerDeviceId(Context context) {
        return DeviceRegister.getServerDeviceId(context);
    }

    /**
     * Called on the ActionReaper thread before it takes any action. A failure to set up device
     * registration returns false only in debug builds; otherwise setup continues.
     */
    private boolean setupReaper() {
        try {
            DeviceRegister.setForbidPhoneDetail(forbidPhoneDetail);
            DeviceRegister.setChildMode(childModeEnabled);
            DeviceRegisterManager.setFromActivity(launchedFromActivity);
            DeviceRegisterManager.addEventListener(new EventReporter() {
                @Override
                public void onEvent(String event, JSONObject params) {
                    AppLogNewUtils.onEventV3(event, params);
                }
            });
            DeviceRegisterManager.init(appContext, debugMode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.isDebug()) {
                Logger.warn("AppLog", "failed to start LogReaper: " + e);
                return false;
            }
        }
        try {
            // headerReady takes fillHeader's result. If it is false, saveEvent and handleAction
            // discard events from then on.
            headerReady = fillHeader(header, appContext);
            // Resumes the last stored session, if any, and tells LogReaper about it through a
            // SessionStart record.
            currentSession = SessionStore.getInstance(appContext).getLastSession(0L);
            loadSessionStats(currentSession);
            notifyConfigUpdated();
            if (currentSession != null) {
                Logger.info("AppLog", "start with last session " + currentSession.sessionId);
                SessionStart sessionStart = new SessionStart();
                sessionStart.sessionRowId = currentSession.id;
                enqueueRecord(sessionStart);
            }
            try {
                Bundle customHeader = new Bundle();
                synchronized (pendingCustomHeader) {
                    customHeader.putAll(pendingCustomHeader);
                }
                // Pending custom keys replace any custom object in the header before the first
                // copy goes to LogReaper.
                if (customHeader.size() > 0) {
                    JSONObject customDict = new JSONObject();
                    for (String key : customHeader.keySet()) {
                        customDict.put(key, customHeader.get(key));
                    }
                    header.put("custom", customDict);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            JSONObject headerCopy = new JSONObject(header, HeaderUtils.KEYS);
            logReaper = new LogReaper(appContext, headerCopy, reaperQueue, reaperStopFlag, sessionListeners,
                    currentSession, v1BlockList, v3BlockList);
            logReaper.setBatchInterval(batchInterval);
            logReaper.setSendLaunchTimely(sendLaunchTimely);
            logReaper.start();
            // With the same config version, the saved filter is loaded. Otherwise lastConfigTime
            // is reset to force a fetch, and the guard is built without config.
            if (eventFilter > 0) {
                if (lastConfigVersion == configVersion) {
                    eventFilterGuard = EventFilterGuard.load(appContext);
                } else {
                    lastConfigTime = 0L;
                    eventFilterGuard = EventFilterGuard.create(appContext, null);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.warn("AppLog", "failed to start LogReaper: " + e);
            return false;
        }
    }

    public JSONObject getTimeSync() {
        return timeSync;
    }

    public static String getAllowPushList() {
        if (sInstance == null) {
            return "";
        }
        return sInstance.allowPushListString;
    }

    public static void setAccount(Context context, Account account) {
        DeviceRegister.setAccount(context, account);
    }

    public static void setEventTrackingEnabled(boolean enabled) {
        eventTrackingEnabled = enabled;
    }

    public static void setRegisterDisabled(boolean disabled) {
        DeviceRegister.setRegisterDisabled(disabled);
    }

    public void setRegisterEnabled(boolean enabled) {
        DeviceRegister.setRegisterEnabled(appContext, enabled);
    }

    public boolean isRegisterEnabled() {
        return DeviceRegister.isRegisterEnabled(appContext);
    }

    public DeviceInfoProvider getDeviceInfoProvider() {
        return DeviceInfoProvider.getInstance(appContext);
    }

    /**
     * Marks the launch as background, so later onResume calls skip the alert, and runs one alert
     * check now.
     */
    public static void onBackgroundLaunch(Context context) {
        backgroundLaunch = true;
        checkAlert(context.getApplicationContext());
    }

    /**
     * Defers the check until device registration finishes. The flag is checked again under the
     * class lock so that it cannot race onRegisterFinished, which runs any deferred check.
     */
    private static void checkAlert(Context context) {
        if (!configReady) {
            synchronized (AppLogManager.class) {
                if (!configReady) {
                    configPending = true;
                    return;
                }
            }
        }
        configPending = false;
        long now = System.currentTimeMillis();
        // Runs at most once per 15 minutes and only when a network is available.
        if (now - lastAlertTime >= ALERT_INTERVAL_MS && NetworkUtils.isNetworkAvailable(context)) {
            lastAlertTime = now;
            AlertChecker.check(context, getAlertUri(), childModeEnabled, launchReportFlag);
        }
    }

    public static void resetAlertTime() {
        lastAlertTime = 0L;
    }

    public static void setCustomDeviceParam(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        DeviceRegister.setCustomDeviceParam(context, value);
    }

    @Deprecated
    public static void setCollectEnabled(boolean enabled) {
        if (initialized) {
            throw new IllegalStateException("please call before init");
        }
        DeviceRegister.setCollectEnabled(enabled);
    }

    /**
     * Calls onReady only when an instance, a device id, a non-zero aid and a monitor URI all
     * exist; otherwise it calls onUnavailable. A null callback is allowed.
     */
    public static void fetchMonitorParams(MonitorHelper.Callback callback) {
        AppLogManager instance = sInstance;
        if (instance != null) {
            Context context = instance.appContext;
            if (context != null) {
                String deviceId = getDeviceId();
                int aid = getAid();
                String monitorUri = getMonitorUri();
                if (!TextUtils.isEmpty(deviceId) && aid != 0 && !TextUtils.isEmpty(monitorUri)) {
                    if (callback != null) {
                        callback.onReady(String.valueOf(aid), context, deviceId, monitorUri);
                    }
                    return;
                }
            }
        }
        if (callback != null) {
            callback.onUnavailable();
        }
    }

    public static void setEventIdHandler(EventIdHandler handler) {
        eventIdHandler = handler;
    }

    public static void setAbSdkVersion(String version) {
        abSdkVersion = version;
    }

    /**
     * A handler, when set, takes precedence and receives the user id as a decimal string;
     * otherwise the stored version is returned.
     */
    public static String getAbSdkVersion() {
        EventIdHandler handler = AppLogManager.eventIdHandler;
        if (handler != null) {
            return handler.handle(userId.toString());
        }
        return abSdkVersion;
    }

    public static void setEventHook(EventHook hook) {
        eventHook = hook;
    }

    public static void setStatsProvider(StatsProvider provider) {
        statsProvider = provider;
    }

    public static StatsProvider getStatsProvider() {
        return statsProvider;
    }

    public static String getCustomUdid() {
        return DeviceRegister.getCustomUdid();
    }

    public static void setCustomUdid(String udid) {
        DeviceRegister.setCustomUdid(udid);
    }

    /**
     * Ignored before init or when the address or context is missing.
     */
    public static void setMacAddress(Context context, String mac) {
        if (initialized && !TextUtils.isEmpty(mac) && context != null) {
            DeviceRegister.setMacAddress(context, mac);
        }
    }

    public static String getUserUniqueId() {
        return userUniqueId;
    }

    /**
     * Changes only when a set id is cleared or a different non-empty id is given. null to "" and
     * "a" to "a" do nothing, and "a" to null clears it.
     */
    public static void setUserUniqueId(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId) && !TextUtils.isEmpty(AppLogManager.userUniqueId)
                || !TextUtils.isEmpty(uniqueId) && !TextUtils.equals(uniqueId, AppLogManager.userUniqueId)) {
            AppLogManager.userUniqueId = uniqueId;
            AppLogManager instance = sInstance;
            if (instance != null) {
                Action action = new Action(ActionType.UPDATE_USER_UNIQUE_ID);
                action.payload = uniqueId;
                instance.enqueueAction(action);
            }
        }
    }

    /**
     * Needs LogReaper; an empty id removes the header key rather than storing an empty value.
     */
    private void updateUserUniqueId(String uniqueId) {
        if (logReaper != null) {
            try {
                if (TextUtils.isEmpty(uniqueId)) {
                    header.remove("user_unique_id");
                } else {
                    header.put("user_unique_id", uniqueId);
                }
                JSONObject headerCopy = new JSONObject(header, HeaderUtils.KEYS);
                logReaper.updateHeader(headerCopy);
            } catch (Exception e) {
            }
        }
    }

    public static void setBatchOverride(long intervalMs) {
        batchOverrideMs = intervalMs;
    }

    /**
     * Persisted immediately, but the guard and request field follow from the stored value read at
     * setup and on later config responses.
     */
    public static void setEventFilter(@NonNull Context context, int filter) {
        eventFilter = filter;
        context.getSharedPreferences(AppLogPrefs.getName(), 0).edit().putInt("event_filter", eventFilter).commit();
    }

    public static void setChildMode(boolean enabled) {
        childModeEnabled = enabled;
        DeviceRegister.setChildMode(enabled);
    }

    /**
     * Blocks until the reaper thread has handled the switch, so it must not run on the main
     * thread.
     */
    @WorkerThread
    public static void clearWhenSwitchChildMode(boolean enabled) {
        switchChildMode(enabled, ActionType.CLEAR_WHEN_SWITCH_CHILD_MODE, 0L, null);
    }

    @WorkerThread
    public static void resetWhenSwitchChildMode(Context context, boolean enabled, long timeout, TimedCallback callback) {
        switchChildMode(enabled, ActionType.RESET_WHEN_SWITCH_CHILD_MODE, timeout, callback);
    }

    /**
     * The flag is set at once. The caller then waits on the latch, which is counted down by
     * handleAction, or by releaseLatch when the action is dropped; without an instance it returns
     * immediately.
     */
    private static void switchChildMode(boolean enabled, ActionType type, long timeout, TimedCallback callback) {
        childModeEnabled = enabled;
        AppLogManager instance = sInstance;
        if (instance != null) {
            CountDownLatch latch = new CountDownLatch(1);
            Action action = new Action(type);
            action.longArg = enabled ? 1L : 0L;
            action.payload = new Pair<>(callback, timeout);
            action.latch = latch;
            instance.enqueueAction(action);
            try {
                latch.await();
            } catch (InterruptedException e) {
                Logger.error("AppLog", "clearOrResetWhenSwitchChildMode", e);
            }
        }
    }

    /**
     * Enabling child mode strips the device identifiers from the header. All stored sessions and
     * events are cleared, and a fresh session starts with the old session's background state
     * (background when there was none).
     */
    private void doClearForChildMode(boolean enabled) {
        DeviceRegister.onChildModeChanged(enabled);
        if (enabled) {
            header.remove("openudid");
            header.remove("google_aid");
            header.remove("device_id");
            header.remove("install_id");
        }
        updateHeaderForChildMode(appContext, enabled);
        SessionStore.getInstance(appContext).clearAll();
        SessionInfo session = this.currentSession;
        boolean background = session != null ? session.isBackground : true;
        this.currentSession = null;
        checkSession(System.currentTimeMillis(), background);
    }

    /**
     * The alert check here bypasses the throttle and passes the new child-mode state directly.
     */
    private void doResetForChildMode(boolean enabled, long timeout, TimedCallback callback) {
        AlertChecker.check(appContext, getAlertUri(), enabled, false);
        DeviceRegister.resetForChildMode(enabled, timeout, callback);
        updateHeaderForChildMode(appContext, enabled);
    }

    private void updateHeaderForChildMode(Context context, boolean enabled) {
        HeaderHelper.updateHeaderForChildMode(context, header, enabled);
        if (logReaper != null) {
            try {
                JSONObject headerCopy = new JSONObject(header, HeaderUtils.KEYS);
                logReaper.updateHeader(headerCopy);
            } catch (JSONException e) {
                Logger.error("AppLog", "updateHeader", e);
            }
        }
    }

    public static void setCustomFilter(List<String> events, boolean allow) {
        customFilterGuard = EventFilterGuard.create(events, allow);
    }

    /**
     * Empty keys are ignored; an empty value removes the key.
     */
    public static void putCustomRequestHeader(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            customRequestHeaders.remove(key);
            return;
        }
        customRequestHeaders.put(key, value);
    }

    /**
     * Returns the shared map itself, so changes through it affect later realtime posts.
     */
    public static Map<String, String> getCustomRequestHeaders() {
        return customRequestHeaders;
    }

    /**
     * Queues a flush; the reaper thread sends LogReaper a SessionEvent flagged as a flush for the
     * current session without ending that session.
     */
    public static void flush() {
        AppLogManager instance = sInstance;
        if (instance != null) {
            instance.enqueueAction(new Action(ActionType.FLUSH_EVENT));
        }
    }

    private void doFlush() {
        if (currentSession != null) {
            SessionEvent sessionEvent = new SessionEvent();
            sessionEvent.lastSession = currentSession;
            sessionEvent.flush = true;
            enqueueRecord(sessionEvent);
        }
    }

    public static void setBlockSending(boolean block) {
        blockSending = block;
    }

    public static void setSettingsApplied(boolean applied) {
        settingsApplied = applied;
    }

    public static void setLaunchReportFlag(boolean flag) {
        launchReportFlag = flag;
    }

    public static void setUidEnabled(boolean enabled) {
        uidEnabled = enabled;
    }

    public static boolean isUidEnabled() {
        return uidEnabled;
    }

    /**
     * Config requests, with withUid false, get event_filter when filtering is on. With encryption
     * on, a freshly generated key and iv are added and returned so that the caller can pass them
     * to postEncrypted.
     */
    static String[] fillKeyAndIv(JSONObject request, boolean withUid) {
        String[] keyAndIv = null;
        try {
            if (withUid) {
                request.put("uid_enable", isUidEnabled() ? 1 : 0);
            } else if (eventFilter > 0) {
                request.put("event_filter", eventFilter);
            }
            if (isEncryptEnabled()) {
                keyAndIv = KeyIvProvider.generate();
                if (keyAndIv != null) {
                    request.put("key", keyAndIv[0]);
                    request.put("iv", keyAndIv[1]);
                }
            }
        } catch (JSONException e) {
            Logger.error("AppLog", "fillKeyAndIv", e);
        }
        return keyAndIv;
    }

    static boolean isFeatureSwitchOn() {
        return featureSwitch;
    }

    public static void setFeatureSwitch(boolean on) {
        featureSwitch = on;
    }

    public static void setRestrictedMode(boolean restricted) {
        restrictedMode = restricted;
        DeviceRegister.setRestrictedMode(restricted);
    }

    public static boolean isRestrictedMode() {
        return restrictedMode;
    }

    public static void setRestrictedReportEnabled(boolean enabled) {
        restrictedReportEnabled = enabled;
    }

    public static boolean isRestrictedReportEnabled() {
        return restrictedReportEnabled;
    }

    public static void setNetworkConfig(NetworkConfig config) {
        NetworkClient.setNetworkConfig(config);
    }

    public static boolean isLogEnabled() {
        return false;
    }

    public static void reportException(Throwable t, String message, String extra) {}

    public static void reportLog(JSONObject log, boolean filterIfEmpty) {}

    /**
     * Accepts 10 s to 5 min inclusive; 9999 ms and 300001 ms both fail.
     */
    static boolean isValidBatchInterval(long intervalMs) {
        return intervalMs >= 10000L && intervalMs <= 300000L;
    }

    /**
     * Null actions and actions without a latch are ignored.
     */
    private static void releaseLatch(Action action) {
        if (action != null && action.latch != null) {
            action.latch.countDown();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface EventIdHandler {
        String handle(String userId);
    }

    /**
     * Starts inside the constructor, sets up LogReaper, then drains actionQueue until stop. It
     * also listens to DeviceRegister for id and registration changes.
     */
    class ActionReaper extends Thread implements DeviceRegister.Listener {
        private boolean hasPendingWork = false;

        public ActionReaper() {
            super("ActionReaper");
        }

        @Override
        public void run() {
            registerListener();
            // If setup fails the thread exits; queued actions then stay unprocessed until the cap
            // drops them.
            if (!AppLogManager.this.setupReaper()) {
                Logger.warn("AppLog", "can not setup LogReaper");
                return;
            }
            AppLogManager.this.updateHeaderCopy();
            AppLogManager.this.checkSessionTimeout();
            while (true) {
                Action action = null;
                synchronized (AppLogManager.this.actionQueue) {
                    if (AppLogManager.appStopped) {
                        break;
                    }
                    if (AppLogManager.this.actionQueue.isEmpty()) {
                        try {
                            // After handling work it waits at most sessionInterval, so a session
                            // can time out once activity stops. When idle with nothing pending it
                            // waits indefinitely for the next enqueue.
                            if (hasPendingWork) {
                                AppLogManager.this.actionQueue.wait(AppLogManager.this.sessionInterval);
                            } else {
                                AppLogManager.this.actionQueue.wait();
                            }
                        } catch (InterruptedException e) {
                        }
                        if (AppLogManager.appStopped) {
                            break;
                        }
                        if (!AppLogManager.this.actionQueue.isEmpty()) {
                            action = AppLogManager.this.actionQueue.poll();
                        }
                    } else {
                        action = AppLogManager.this.actionQueue.poll();
                    }
                }
                // Example: an event is handled and the flag is set; 30 s pass with nothing queued,
                // so the timeout is checked and the flag cleared; the next wait has no limit.
                if (action != null) {
                    AppLogManager.this.handleAction(action);
                    hasPendingWork = true;
                } else if (hasPendingWork) {
                    hasPendingWork = false;
                    AppLogManager.this.checkSessionTimeout();
                }
                // Each loop pass gives the config fetch a chance; tryFetchConfig's own timers keep
                // this from sending a request every pass.
                AppLogManager.this.tryFetchConfig(true, false);
            }
            Logger.debug("AppLog", "ActionReadper quit");
        }

        private void registerListener() {
            DeviceRegister.addListener(this);
        }

        /**
         * Called by DeviceRegister. If building the payload fails, the action carries no payload
         * and handleAction ignores it.
         */
        @Override
        public void onDeviceIdUpdated(String deviceId, String installId) {
            Action action = new Action(ActionType.DEVICE_ID_UPDATE);
            JSONObject payload = new JSONObject();
            try {
                payload.put("device_id", deviceId);
                payload.put("install_id", installId);
                action.payload = payload;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLogManager.this.enqueueAction(action);
            AppLogManager.this.deviceIdJustUpdated = true;
        }

        @Override
        public void onDeviceInfoChanged(boolean changed, boolean isRetry) {
            if (AppLogManager.this.deviceIdJustUpdated) {
                AppLogManager.this.deviceIdJustUpdated = false;
                return;
            }
            if (changed) {
                AppLogManager.this.tryFetchConfig(false, true, isRetry);
            }
        }

        @Override
        public void onRegisterFinished(boolean success) {
            // Setting configReady before reading configPending lets a deferred alert check run
            // here.
            AppLogManager.configReady = true;
            if (AppLogManager.configPending) {
                AppLogManager.checkAlert(AppLogManager.this.appContext);
            }
        }
    }

    public interface ConfigUpdateListener extends ConfigListener {
        void onConfigReceived(JSONObject config);
    }

    public interface ConfigListener {
        void onConfigUpdated();

        void onConfigFetched(boolean success);
    }

    public interface PhotoInfoProvider {
        JSONObject getPhotoInfo();
    }

    /**
     * Old-style image sample: url, network type, cost in milliseconds and report time. Up to 5 are
     * kept per session.
     */
    static class ImageSample {
        public final String url;
        public final int networkType;
        public final long costTime;
        public final long timestamp;

        public ImageSample(String url, int networkType, long costTime, long timestamp) {
            this.url = url;
            this.networkType = networkType;
            this.costTime = costTime;
            this.timestamp = timestamp;
        }
    }

    /**
     * Unit of work for ActionReaper. Its fields are read according to type; latch is set only for
     * child-mode switches.
     */
    static class Action {
        public Object payload;
        public long longArg;
        public String stringArg;
        public CountDownLatch latch;
        public final ActionType type;

        public Action(ActionType type) {
            this.type = type;
        }
    }

    /**
     * The int value pairs each type with a fixed number.
     */
    enum ActionType {
        PAGE_START(0),
        PAGE_END(1),
        EVENT(2),
        IMAGE_SAMPLE(3),
        CONFIG_UPDATE(4),
        API_SAMPLE(5),
        UA_UPDATE(6),
        SAVE_ANR_TAG(7),
        SAVE_DNS_REPORT(8),
        SAVE_MISC_LOG(9),
        DEVICE_ID_UPDATE(10),
        CUSTOMER_HEADER_UPDATE(11),
        UPDATE_GOOGLE_AID(12),
        UPDATE_APP_LANGUAGE_REGION(13),
        CLEAR_WHEN_SWITCH_CHILD_MODE(14),
        RESET_WHEN_SWITCH_CHILD_MODE(15),
        FLUSH_EVENT(16),
        UPDATE_USER_UNIQUE_ID(17);

        final int value;

        ActionType(int value) {
            this.value = value;
        }
    }

    /**
     * hash pairs a pause with its resume; two pages with the same name but different hashes do not
     * match.
     */
    public static class PageInfo {
        public String name;
        public int hash;

        public PageInfo(String name, int hash) {
            this.name = name;
            this.hash = hash;
        }

        public PageInfo() {}
    }

    /**
     * onSessionCreated is called here on the reaper thread. The list is also handed to LogReaper.
     */
    public interface SessionListener {
        void onSessionCreated(long sessionRowId);

        void onSessionStarted(long sessionRowId, String sessionId, JSONObject extra);

        void onSessionEnded(long sessionRowId, String sessionId, JSONObject extra);
    }

    public interface ConfigSource extends HeaderSource {
        JSONObject getConfig();
    }

    /**
     * When no policy is set, all three features count as enabled.
     */
    public interface SendPolicy {
        boolean isEncryptEnabled();

        boolean isCompressEnabled();

        boolean isBlocklistEnabled();
    }
}
