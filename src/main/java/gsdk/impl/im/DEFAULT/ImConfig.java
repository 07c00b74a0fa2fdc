/*
 * Mutable set of public client settings with defaults, set directly by callers and read through
 * ImClient.getConfig. isMultiSync combines the enableMultiSync flag with the current conversation
 * id list, so batch sync applies only when it is enabled and more than one conversation is known.
 */
package gsdk.impl.im.DEFAULT;

import android.os.Looper;

import java.util.concurrent.ExecutorService;

public final class ImConfig {
    public boolean enableMonitor;
    public int retryCount;

    public boolean enableCache;

    public boolean enableDebug = false;
    public boolean enableReadReceipt = true;
    /**
     * Default is 6 * 1024 = 6144.
     */
    public int maxMessageSize = 6 * 1024;
    public int maxBatchSize = 1024;

    public int syncLimit = -1;
    public int initialSeq = 0;
    public int lastSeq = 0;
    public int maxRetry = 3;
    public int retryIntervalMs = 1000;
    public int pullMode = 0;
    public int timeoutMs = 2000;
    public int protocolVersion = 0;
    public int[] syncTypes = new int[]{0};
    public int[] conversationIds = null;
    public boolean enableMultiSync = false;
    public int syncMode = 0;
    public int syncIndex = 0;
    public int syncStep = 1;

    public boolean enableFileMessage = false;
    public boolean enableMedia = false;
    public String customHost = null;
    public boolean enableAck = false;
    public boolean enableOfflinePush = false;
    public boolean enableTyping = false;
    public boolean enableRetrySend = false;
    public int queryLimit = 20;
    public boolean enableHistoryFetch = false;
    public int threadCount = 10;
    public long connectTimeoutMs = 5000;
    /**
     * Null by default; no executor or looper is supplied unless the caller sets one.
     */
    public ExecutorService executor = null;
    public Looper looper = null;
    public String sessionKey = "";
    public boolean enableDedup = true;
    public boolean enableCompression = false;
    public boolean enableEncryption = false;
    public boolean enableBatchRead = false;
    public boolean enableSyncOnStart = false;
    public boolean enableLogUpload = false;
    public boolean enableSyncReport = false;
    public int ackTimeoutMs = 2000;
    public int retryLimit = -1;
    public boolean enableBackoff = false;
    public PollingConfig pollingPolicy = null;
    public boolean enableAutoLogin = false;
    public long pollingIntervalMs = 1_000;
    public int priority = 0;
    public int heartbeatIntervalSec = 30;
    public boolean enableNetworkCheck = false;
    public boolean enableWsPolling = false;
    public boolean enableTtnet = false;
    public boolean enableReconnect = false;
    public boolean fetchConversationWhenAddedToGroup = false;
    public boolean wcdbEnabled = false;

    public int appId;
    public String appName;
    public String deviceId;

    /**
     * Example: with enableMultiSync true, ids {5} give false and {5, 7} give true. A null list
     * gives false.
     */
    public boolean isMultiSync() {
        if (!enableMultiSync) {
            return false;
        }
        int[] ids = ConversationIds.getIds();
        if (ids == null || ids.length <= 1) {
            return false;
        }
        return true;
    }

    /**
     * Returns a fresh instance on each call, so nothing is shared between callers.
     */
    public static ImConfig createDefault() {
        return new ImConfig();
    }
}
