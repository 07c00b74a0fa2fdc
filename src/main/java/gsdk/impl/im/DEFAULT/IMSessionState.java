/*
 * Static, process-wide state of the IM session. The API layer writes the user, the token and the
 * game settings into public static fields, and the core reads them. setLoginState,
 * notifyLoginChanged and clearState move the login flag and start or reset the sync, broadcast and
 * upload managers. refreshToken fetches a token asynchronously; when the user has not changed
 * meanwhile, it reconnects the long connection and requests a sync, and otherwise it tells
 * TokenListeners the token is invalid. DefaultBridge is the ImSession the client runs on; it reads
 * currentUid, token and the login flag from here at each call.
 */
package gsdk.impl.im.DEFAULT;

import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.im.IMService;
import com.bytedance.ttgame.module.im.TTIMConfig;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.IMBehavior;
import com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader;
import com.bytedance.ttgame.module.im.api.listener.SdkListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The state of the IM session that the API sets and the core reads: the signed-in user and token,
 * the game's settings (role, server, shark, page sizes, filters, voice upload, order), and the token
 * and SDK listeners.
 */
public class IMSessionState {
    /**
     * The state a MessageStore is in while its first page loads.
     */
    public static final int LOADING = 1;

    /**
     * Volatile, so a token or uid written on one thread is seen by the threads that make requests.
     * refreshToken treats a currentUid of 0 or less as no user.
     */
    public static volatile String token = "";
    public static volatile long currentUid;
    public static volatile boolean loginInProgress;

    /**
     * Unlike the fields above, these settings are not volatile. Under the Java memory model, a
     * change made on another thread carries no visibility guarantee.
     */
    public static String roleId;
    public static String serverId;
    public static boolean isNeedShark;
    /**
     * Both start at 20: the size of the first page and of each later page.
     */
    public static int initialMessageCount = 20;
    public static int messageCountPerPage = 20;
    public static boolean filterEmptyConversation;
    public static boolean filterDissolvedGroup;
    public static boolean filterSelfRemovedGroup;
    /**
     * How dissolveConversation dissolves a group: 1 for every member.
     */
    public static int dissolveType = 1;
    public static int voiceUploadMode;
    public static IMVoiceUploader sIMVoiceUploader;
    public static boolean disableImageMessageAdapt;
    public static boolean usePpeEnv;
    public static boolean reverseMessageOrder;
    public static boolean messageOrderAscending;

    /**
     * A CopyOnWriteArraySet ignores duplicate registrations and lets listeners be added or removed
     * while notifyTokenInvalid iterates over a snapshot.
     */
    public static final Set<TokenListener> tokenListeners = new CopyOnWriteArraySet<>();
    public static final Set<SdkListener> sdkListeners = new CopyOnWriteArraySet<>();

    /**
     * The message types a release build shows (text, image, voice, emoticon); ImClient drops the
     * others while this filter is set.
     */
    public static final IntegerFilter filter = new IntegerFilter() {
        @Override
        public boolean accept(Integer value) {
            // Null is checked first, because comparing a null Integer with an int literal unboxes
            // it and throws NullPointerException.
            return value != null && (value == 10001 || value == 10003 || value == 20000 || value == 20001);
        }
    };

    /**
     * It only logs the change; no field here follows the connection state.
     */
    public static final ConnectionCallback connectionCallback = new ConnectionCallback() {
        @Override
        public void onConnectionChanged(boolean connected) {
            ImLogger.logDebug("IMSessionState connection changed, connected:" + connected);
        }
    };

    private static final IMSessionState INSTANCE = new IMSessionState();
    /**
     * Volatile, so the behavior and the login flag written on one thread are seen by isLoggedIn,
     * notifyLoginChanged and DefaultBridge.isActive on others.
     */
    private static volatile IMBehavior behavior;
    private static volatile boolean loggedIn;
    /**
     * One bridge serves the whole process; it stores no user of its own and reads currentUid and
     * token from the statics at each call.
     */
    private static final ImSession DEFAULT_BRIDGE = new DefaultBridge();

    public static IMSessionState getInstance() {
        return INSTANCE;
    }

    /**
     * The app's id on the IM server (the "aid" of the "im" config); 0 before init.
     */
    public int getAppId() {
        TTIMConfig config = IMService.getImConfig();
        // The config is read on every call, so a config set after construction is picked up.
        return config == null ? 0 : config.aid;
    }

    /**
     * loginInProgress is cleared for both outcomes, but currentUid changes only on a successful
     * login, so after setLoginState(false, 0) it still holds the previous user's id.
     */
    public static void setLoginState(boolean login, long uid) {
        loggedIn = login;
        loginInProgress = false;
        if (login) {
            currentUid = uid;
        }
        ImLogger.logDebug("IMSessionState setLoginState, login:" + login + ", uid:" + uid);
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * After a login, syncs every inbox; SdkListeners hear when the first sync has ended.
     */
    public static void notifyLoginChanged() {
        // Nothing happens while logged out; syncAll(0) starts the sync of every inbox.
        if (loggedIn) {
            SyncCoordinator.getInstance().syncAll(0);
        }
    }

    /**
     * Forgets the state of the ended session: open message lists, broadcast receivers, uploads.
     */
    public static void clearState() {
        // The login flags are dropped first, then the broadcast, chat room and upload managers are
        // cleared and the sync coordinator reset. token and currentUid are left as they are.
        loggedIn = false;
        loginInProgress = false;
        BroadcastManager.getInstance().clear();
        BroadcastChatRoomManager.getInstance().clear();
        UploadManager.getInstance().clear();
        SyncCoordinator.getInstance().reset();
    }

    /**
     * Fetches a new token for the current user from the token server; with it, the long connection
     * is made again and the inboxes synced. False when there is no user.
     */
    public static boolean refreshToken() {
        // The uid is captured before the asynchronous fetch, so the callback can tell whether the
        // user changed while it ran.
        final long uid = currentUid;
        if (uid <= 0) {
            return false;
        }
        // The fetch runs asynchronously: a true result only means a request went out, not that a
        // token arrived.
        ImTokenClient.fetchToken(uid, new ImTokenClient.TokenListener2() {
            @Override
            public void onTokenFetched(long roleId, com.bytedance.ttgame.module.im.model.TokenResponse tokenObj) {
                // Only a successful response for the same uid stores the token. A null or failed
                // response, or a different currentUid by the time it arrives, ends in
                // notifyTokenInvalid.
                if (tokenObj != null && tokenObj.isSuccess() && uid == currentUid) {
                    token = tokenObj.data.token;
                    // The service is looked up at each refresh; when it is absent, the sync is
                    // still requested without reconnecting.
                    IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
                    if (service != null) {
                        service.connectWebSocket();
                    }
                    ImClient.getInstance().requestSync();
                } else {
                    notifyTokenInvalid();
                }
            }
        });
        return true;
    }

    static void onPacketFailed(ImPacket packet) {
        // A missing response or status code reads as -1. Only the invalid-token and expired-token
        // statuses notify listeners.
        int status = packet.response() == null || packet.response().status_code == null ? -1 : packet.response().status_code;
        if (status == ImConstants.StatusCodes.STATUS_INVALID_TOKEN || status == ImConstants.StatusCodes.STATUS_EXPIRED_TOKEN) {
            notifyTokenInvalid();
        }
    }

    static void notifyTokenInvalid() {
        for (TokenListener listener : tokenListeners) {
            if (listener != null) {
                // Each listener runs on the main thread through TaskRunner, not on the thread that
                // saw the failure; null entries are skipped.
                TaskRunner.postToMain(listener::onTokenInvalid);
            }
        }
    }

    public static void setBehavior(IMBehavior imBehavior) {
        behavior = imBehavior;
    }

    public static IMBehavior getBehavior() {
        return behavior;
    }

    public static Set<SdkListener> getListeners() {
        return sdkListeners;
    }

    public static ImSession getDefaultBridge() {
        return DEFAULT_BRIDGE;
    }

    static String getDeviceId() {
        try {
            // Any Throwable, including a service lookup that fails, yields an empty string instead
            // of propagating to the caller.
            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * The session the client runs on: the signed-in user and token, its requests sent over HTTP by
     * ImTokenClient to the IM host.
     */
    static class DefaultBridge implements ImSession {
        /**
         * Per-bridge values, written by reset, setState and setRange.
         */
        private int state;
        private int rangeStart;
        private int rangeSize;

        @Override
        public long getId() {
            return currentUid;
        }

        @Override
        public String getName() {
            return "im-session";
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public void reset() {
            state = 0;
        }

        @Override
        public MessageBodyProcessor getSettings() {
            return null;
        }

        @Override
        public void recordStat(int action, long requestId, long cost) {
            ImLogger.logDebugQuiet("session stat, action:" + action + ", request:" + requestId + ", cost:" + cost, false);
        }

        @Override
        public void setBounds(int startTime, int endTime) {
        }

        @Override
        public void setRange(int start, int size) {
            rangeStart = start;
            rangeSize = size;
        }

        @Override
        public void setState(int size) {
            state = size;
        }

        @Override
        public MessageQuery getStatus() {
            return null;
        }

        @Override
        public void setSize(int total, int waiting) {
        }

        @Override
        public boolean isActive() {
            // The session counts as active exactly while the login flag is set.
            return loggedIn;
        }

        @Override
        public boolean isConnected() {
            return WsConnectionManager.getInstance().isWsConnected();
        }

        @Override
        public void setItems(List<ImItem> items) {
        }

        @Override
        public boolean handleMessage(ConversationInfo info) {
            return true;
        }

        @Override
        public void recordData(int action, long requestId, String channel, byte[] data) {
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public void sendRequest(HttpRequest request, ResponseCallback callback) {
            // Every request of the bridge goes to ImTokenClient, with the callback passed on
            // unchanged.
            ImTokenClient.sendRequest(request, callback);
        }

        @Override
        public String getUrl() {
            // The host is the customHost of the client's current config, read again at each call.
            return ImClient.getInstance().getConfig().customHost;
        }
    }
}
