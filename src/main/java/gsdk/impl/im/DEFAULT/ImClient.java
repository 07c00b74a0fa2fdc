/*
 * Single process-wide entry point for the messaging client. It holds the config, the session
 * bridge and listener hooks, and it drives login, logout and message sync. login and logout set
 * the loggedIn flag and clear a fixed list of modules through resetState, then start or stop the
 * conversation managers. Sync and send calls do nothing while logged out. syncMessages reads the
 * known conversation ids and either syncs each one directly or runs a batch request first. recover
 * reports a crash event and queues a logout, reset-count update and login on the request manager.
 */
package gsdk.impl.im.DEFAULT;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ImClient {
    @SuppressLint("CI_StaticFieldLeak")
    private static volatile ImClient instance;

    private UserInfo userInfo;
    /**
     * Starts as a do-nothing bridge and setBridge ignores null, so getBridge never returns null.
     */
    private ImSession bridge = new NoOpBridge();
    /**
     * Volatile because sendRaw and isLoggedIn read it without the lock that login and logout hold.
     */
    private volatile boolean loggedIn;
    private ImConfig config;
    private Comparator<ConversationInfo> comparator;
    private IntegerFilter filter;
    private ConnectionCallback connectionCallback;
    private Context appContext;
    private WsFailureDetector failureDetector;
    private MessageReceiveListener messageReceiveListener;

    public static ImClient getInstance() {
        if (instance == null) {
            synchronized (ImClient.class) {
                if (instance == null) {
                    instance = new ImClient();
                }
            }
        }
        return instance;
    }

    /**
     * Runs ImInitializer.init once, on the first getInstance call.
     */
    private ImClient() {
        ImInitializer.init();
    }

    /**
     * A null context leaves appContext null. A null config is replaced by defaults before
     * ClientLog reads enableMonitor.
     */
    public void init(Context context, ImConfig config) {
        this.appContext = context == null ? null : context.getApplicationContext();
        this.config = config == null ? new ImConfig() : config;
        ClientLog.setEnabled(this.config.enableMonitor);
        ClientLog.log("IMClient init");
    }

    public void setBridge(ImSession bridge) {
        ClientLog.log("IMClient setBridge");
        this.bridge = bridge == null ? this.bridge : bridge;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Before init, this returns a new default config on every call, so changes made to it are
     * lost.
     */
    public ImConfig getConfig() {
        return config == null ? ImConfig.createDefault() : config;
    }

    public ImSession getBridge() {
        return bridge;
    }

    /**
     * Order is: mark logged in, clear module state, then start ConversationManager and
     * ConversationRequestManager. Calling login twice resets and restarts everything again.
     */
    public synchronized void login() {
        ClientLog.log("IMClient login");
        loggedIn = true;
        resetState();
        ConversationManager.getInstance().start();
        ConversationRequestManager.getInstance().start();
    }

    /**
     * loggedIn is cleared first so that sync and send calls stop at once. The request manager is
     * then stopped before the reset. ConversationManager is reset here but not stopped.
     */
    public synchronized void logout() {
        ClientLog.log("IMClient logout");
        loggedIn = false;
        ConversationRequestManager.getInstance().stop();
        resetState();
    }

    /**
     * Shared by login and logout, so each session starts and ends with empty caches, store,
     * scheduled tasks and sync flags.
     */
    public synchronized void resetState() {
        CacheManager.clearAll();
        LocalStore.clear();
        ConversationManager.getInstance().reset();
        TaskScheduler.getInstance().cancelAll();
        SyncCoordinator.getInstance().reset();
        WsRequestSender.getInstance().reset();
        EventDedup.reset();
        SyncState.active = false;
        ChannelTracker.reset();
        ReportManager.getInstance().reset();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setFilter(IntegerFilter filter) {
        this.filter = filter;
    }

    public IntegerFilter getFilter() {
        return filter;
    }

    public void setFailureDetector(WsFailureDetector failureDetector) {
        this.failureDetector = failureDetector;
    }

    public WsFailureDetector getFailureDetector() {
        return failureDetector;
    }

    public MessageReceiveListener getMessageReceiveListener() {
        return messageReceiveListener;
    }

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public ConnectionCallback getConnectionCallback() {
        return connectionCallback;
    }

    public Comparator<ConversationInfo> getComparator() {
        return comparator;
    }

    /**
     * Runs syncMessages with the fixed reason code 6.
     */
    public synchronized void requestSync() {
        syncMessages(6);
    }

    /**
     * Encoded payloads reach the request sender only while logged in; otherwise they are dropped
     * silently.
     */
    public void sendRaw(String encoding, byte[] payload) {
        if (loggedIn) {
            WsRequestSender.getInstance().send(encoding, payload);
        }
    }

    /**
     * Ignored while logged out.
     */
    public synchronized void updateConversation(int conversationId, int conversationType) {
        if (loggedIn) {
            ConversationRequestManager.getInstance().syncConversation(conversationId, conversationType);
        }
    }

    /**
     * A null id list ends the call. Example: ids {3, 8} with enableMultiSync true take the batch
     * path, while ids {3} always sync directly.
     */
    public synchronized void syncMessages(int reason) {
        if (loggedIn) {
            int[] ids = ConversationIds.getIds();
            if (ids == null) {
                return;
            }
            // Goes through getConfig, so a client that was never initialised falls back to
            // defaults, where multi sync is off.
            if (!getInstance().getConfig().isMultiSync()) {
                syncEachConversation(ids, reason);
                return;
            }
            syncConversations(ids, reason);
        }
    }

    /**
     * Both callbacks end in per-conversation sync. On success the returned ids are used unless
     * they are null or empty; on error the original ids are used.
     */
    private void syncConversations(int[] ids, int reason) {
        final int[] conversationIds = ids;
        final int syncReason = reason;
        ConversationRequestManager.getInstance().syncConversations(conversationIds, new ResultCallback<int[]>() {
            @Override
            public void onSuccess(int[] syncedIds) {
                syncEachConversation(syncedIds == null || syncedIds.length == 0 ? conversationIds : syncedIds, syncReason);
            }

            @Override
            public void onError(IMError error) {
                syncEachConversation(conversationIds, syncReason);
            }
        });
    }

    /**
     * Entries equal to -1 are skipped. Example: {4, -1, 9} syncs 4 and 9 with the same reason.
     */
    private void syncEachConversation(int[] ids, int reason) {
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            if (id != -1) {
                ConversationRequestManager.getInstance().syncConversation(id, reason);
            }
        }
    }

    /**
     * The db_crash event carries the last reset time and count, read before recordReset updates
     * them. The logout, recordReset and login cycle is posted to the request manager instead of
     * running on the caller.
     */
    public void recover() {
        ClientLog.log("IMClient recover");
        EventReporter.getInstance().module("core").event("db_crash")
                .param("last_reset_time", ResetStats.getInstance().getLastResetTime())
                .param("reset_count", ResetStats.getInstance().getResetCount())
                .send();
        ConversationRequestManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                logout();
                ResetStats.getInstance().recordReset();
                login();
            }
        });
    }

    /**
     * Placeholder session used until setBridge is called. It accepts every message and reports
     * itself inactive but connected. It returns empty strings, -1 for type and id, and null for
     * headers, settings and status. Every void method does nothing.
     */
    static class NoOpBridge implements ImSession {
        private NoOpBridge() {}

        @Override
        public boolean handleMessage(ConversationInfo info) { return true; }

        @Override
        public void sendRequest(HttpRequest request, ResponseCallback callback) {}

        @Override
        public void recordStat(int code, long userId, long platformId) {}

        @Override
        public boolean isActive() { return false; }

        @Override
        public void setRange(int min, int max) {}
        @Override
        public void setBounds(int min, int max) {}
        @Override
        public void setSize(int width, int height) {}
        @Override
        public String getName() {
            return "";
        }
        @Override
        public void setItems(List<ImItem> list) {}

        @Override
        public void recordData(int type, long id, String name, byte[] data) {}

        @Override
        public MessageBodyProcessor getSettings() {
            return null;
        }

        @Override
        public int getType() {
            return -1;
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public String getUrl() {
            return "";
        }

        @Override
        public MessageQuery getStatus() {
            return null;
        }

        @Override
        public String getToken() {
            return "";
        }

        @Override
        public void reset() {

        }

        @Override
        public boolean isConnected() {
            return true;
        }

        @Override
        public void setState(int code) {

        }

        @Override
        public long getId() {
            return -1;
        }
    }
}
