/*
 * Drives the WebSocket lifecycle on a dedicated handler thread and falls back to polling while the
 * socket is down. connect stores the channel and client info and opens the socket. The listener
 * installed by init tracks state changes: a new connection stops polling and syncs, and a lost
 * connection restarts polling and notifies listeners. Polling is a self-rescheduling MSG_POLLING
 * message that syncs on each tick and stops once the socket is connected or the app is in the
 * background. The failure detector, connectByCheck and restartIfOnline lead into startPolling and
 * refreshConnection, which posts a delayed MSG_CONNECT.
 */
package gsdk.impl.im.DEFAULT;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.IMBehavior;
import com.bytedance.ttgame.module.im.api.listener.SdkListener;

import java.util.Set;

import org.json.JSONObject;

import gsdk.library.wrapper_net.ConnectEvent;
import gsdk.library.wrapper_net.ConnectListener;
import gsdk.library.wrapper_net.ConnectionState;
import gsdk.library.wrapper_net.WsNetwork;
import gsdk.library.wrapper_utility.NetworkUtils;

public class WsHelper implements Handler.Callback {

    private static final int MSG_POLLING = 1;
    private static final int MSG_CONNECT = 2;

    private Handler handler;
    private ClientInfo clientInfo;
    private int channelId;
    /**
     * True from connect or innerConnect until disconnect. Connect events are evaluated, and
     * connectByCheck acts, only while it is set.
     */
    private boolean inConnectPeriod = false;
    /**
     * Set by connect and never cleared in this class; until it is set, listener events are not
     * recorded into currentState.
     */
    private boolean connectRequested = false;

    /**
     * Last state seen after connect was requested; each new event is compared against it to detect
     * transitions.
     */
    private ConnectionState currentState = ConnectionState.CONNECTION_UNKNOWN;

    /**
     * Starts a dedicated thread whose looper runs handleMessage, so polling ticks and reconnects
     * run off the caller's thread. It also sets the static initialized flag that release checks.
     */
    private WsHelper() {
        HandlerThread thread = new HandlerThread("WSHelper-Thread");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        initialized = true;
    }

    private static volatile WsHelper instance;

    public static WsHelper getInstance() {
        if (instance == null) {
            synchronized (WsHelper.class) {
                if (instance == null) {
                    instance = new WsHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            // Returning true tells the Handler that the message was consumed.
            return true;
        }
        if (msg.what == MSG_POLLING) {
            ImLogger.logDebug("WSHelper handleMessage:MSG_POLLING, has same msg:" + handler.hasMessages(MSG_POLLING));
            syncMessages(4);
            if (pollingInterval > 0 && !LifecycleHelper.isBackground()) {
                if (!connectIfNeeded(false)) {
                    handler.sendEmptyMessageDelayed(MSG_POLLING, pollingInterval);
                }
            }
        } else if (msg.what == MSG_CONNECT) {
            ImLogger.logDebug("WSHelper handleMessage:MSG_CONNECT");
            innerConnect();
        }
        return true;
    }

    /**
     * 拉消息
     */
    public void syncMessages(int reason) {
        // Skips the sync entirely while the network is unavailable. Otherwise the reason goes to
        // ImClient, which ignores the call while logged out.
        boolean netAvailable = NetworkUtils.isAvailable(getContext());
        ImLogger.logDebug("WSHelper syncMsg, reason:" + reason + ", netAvailable:" + netAvailable);
        if (netAvailable) {
            ImClient.getInstance().syncMessages(reason);
        }
    }

    /**
     * Polling period in milliseconds, default 10000; a value of 0 or less disables polling.
     */
    private long pollingInterval = 10000L;
    public void setPollingIntervalSeconds(double val) {
        // The cast truncates. Example: 2.5 seconds gives 2500 ms, and 0.0004 gives 0, which stops
        // polling.
        pollingInterval = (long) (val * 1000);
        ImLogger.logDebug("WSHelper setPollingIntervalSeconds, seconds:" + val + ", interval:" + pollingInterval);
        if(pollingInterval <= 0) {
            stopPollingAndLog();
            return;
        }
        // Polling starts only inside a connect period when the socket is not connected. In that
        // case connectIfNeeded may already have scheduled a reconnect.
        if(!connectIfNeeded(false) && inConnectPeriod) {
            startPolling();
        }

    }

    /**
     * The installed detector returns false after it starts polling and schedules a reconnect.
     */
    public void init(Application application) {
        ImLogger.logDebug("WSHelper init, application:" + application);
        ImClient.getInstance().setFailureDetector(new WsFailureDetector() {
            @Override
            public boolean onWsFailDetected() {
                ImLogger.logDebug("WSHelper onWsFailDetected");
                startPolling();
                refreshConnection();
                return false;
            }
        });
        LifecycleHelper.register(application);
        WsConnectionManager.getInstance().init(application, new ConnectListener() {
            @Override
            public void onConnectEvent(ConnectEvent event, JSONObject connectJson) {
                ImLogger.logDebug("WSHelper onReceiveConnectEvent, connectEvent:" + event + ", connectJson:" + connectJson
                        + ", sCurrentState:" + currentState + ", sInConnectPeriod:" + inConnectPeriod);
                // When inConnectPeriod is false, events skip the transition checks below but can
                // still update currentState.
                if (event == null) return;
                if (inConnectPeriod) {
                    // The start time is taken only on the first CONNECTING after a different
                    // state, so repeated CONNECTING events do not restart the cost measurement.
                    if (currentState != ConnectionState.CONNECTING && event.state == ConnectionState.CONNECTING) {
                        // 开始连接WS
                        connectStartTime = System.currentTimeMillis();
                        ImMonitor.monitorReport2("connectWS", null);
                    }

                    // Moving from CONNECTED to any other state counts as an abnormal close:
                    // polling resumes, the behaviour hook and listeners are notified, and a break
                    // is reported.
                    if (currentState == ConnectionState.CONNECTED) {
                        if (event.state != ConnectionState.CONNECTED) {
                            ImLogger.logDebug("WSHelper ws closed abnormally");
                            startPolling();
                            notifyWsClosedAbnormally();
                            ImMonitor.monitorReport2("connectionBreak", ImMonitor.collectNetworkStatus());
                        }
                    } else if (event.state == ConnectionState.CONNECTED) {
                        // Reaching CONNECTED from any other state stops polling and syncs right
                        // away, so messages that arrived while polling was the only source are
                        // fetched.
                        ImLogger.logDebug("WSHelper ws connected, mFirstConnected:" + firstConnected);
                        stopPollingAndLog();
                        if (firstConnected) {
                            firstConnected = false;
                        }
                        syncMessages(4);
                        // 监控连接成功
                        ImMonitor.monitorReport2("connectWSSuccess", ImMonitor.collectNetworkStatus());
                        // Cost is reported only after a CONNECTING start has been seen.
                        // connectStartTime is never cleared, so it always holds the latest
                        // CONNECTING start.
                        if (connectStartTime > 0) {
                            ImMonitor.monitorCost2("connectWSCost",  System.currentTimeMillis() - connectStartTime, null);
                        }
                    } else if (event.state == ConnectionState.CONNECT_FAILED && currentState == ConnectionState.CONNECTING) {
                        // 监控连接失败
                        ImMonitor.monitorReport2("connectWSFail", ImMonitor.collectNetworkStatus());
                    }
                }
                // currentState is updated only after the checks above, because they compare the
                // new event with the previous state.
                if (connectRequested) {
                    // 确保手动调用过connect了，再记录连接状态
                    currentState = event.state;
                }
            }

            @Override
            public void onMessage(WsChannelMsg message) {
                if (message != null) {
                    // Payload and encoding go to ImClient.sendRaw, which passes them on only while
                    // logged in.
                    ImClient.getInstance().sendRaw(message.getPayloadEncoding(), message.getPayload());
                    // 收到消息就停止轮训
                    stopPolling(false);
                }
            }
        });
    }

    /**
     * Stays zero until the first CONNECTING transition, and the cost report checks for that.
     */
    private long connectStartTime; // 记录开始连接的时间

    /**
     * Notifies the behaviour hook first, then each non-null listener; a null or empty listener set
     * stops after the behaviour call.
     */
    private void notifyWsClosedAbnormally() {
        IMBehavior behavior = IMSessionState.getBehavior();
        if (behavior != null) {
            behavior.onWSClosedAbnormally();
        }
        Set<SdkListener> listeners = IMSessionState.getListeners();
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (SdkListener listener : listeners) {
            if (listener != null) {
                listener.onWSClosedAbnormally();
            }
        }
    }

    /**
     * Same as connectIfNeeded, but also starts polling when the throttled reconnect check runs.
     */
    public static boolean connectWithCheck() {
        return connectIfNeeded(true);
    }
    /**
     * Returns the connected state sampled before any action. When that state is false it delegates
     * to connectByCheck. Any exception yields false.
     */
    public static boolean connectIfNeeded(boolean call) {
        try {
            boolean connected = WsConnectionManager.getInstance().isWsConnected();
            if (!connected) {
                getInstance().connectByCheck(call);
            }
            return connected;
        } catch (Throwable t) {
        }
        return false;
    }

    private long lastCheckTime = 0;
    /**
     * Acts only inside a connect period and at most once per 500 ms. Example: calls 300 ms and 600
     * ms after a run skip and run, because the gap must exceed 500.
     */
    private void connectByCheck(boolean call) {
        if (!inConnectPeriod) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastCheckTime <= 500) return;
        ImLogger.logDebug("WSHelper connectByCheck");
        lastCheckTime = now;
        if (call) {
            startPolling();
        }
        refreshConnection();
    }

    /**
     * Cleared on the first CONNECTED event and set back by stopAll; here it is otherwise only
     * logged.
     */
    private boolean firstConnected = true;

    /**
     * Sets connectRequested and inConnectPeriod before calling connectWs, so the listener records
     * the events this call triggers. The channel id and client info are stored even if connectWs
     * rejects them.
     */
    public boolean connect(int channelId, ClientInfo clientInfo) {
        connectRequested = true;
        inConnectPeriod = true;
        this.channelId = channelId;
        this.clientInfo = clientInfo;
        Context context = getContext();
        ImLogger.logDebug("WSHelper connect, context:" + context + ", mChannelId:" + this.channelId);
        return WsConnectionManager.getInstance().connectWs(context, channelId, clientInfo);
    }

    /**
     * Runs on the handler thread through MSG_CONNECT and does nothing if already connected. It
     * asks IIMService to connect the WebSocket instead of calling connectWs, and uses the stored
     * channelId and clientInfo only in the log.
     */
    private void innerConnect() {
        if (WsConnectionManager.getInstance().isWsConnected()) {
            ImLogger.logDebug("WSHelper innerConnect, already connected, abort");
            return;
        }
        ImLogger.logDebug("WSHelper innerConnect, mChannelId:" + channelId + ", mClientInfo:" + clientInfo);
        inConnectPeriod = true;
        try {
            IIMService service = ModuleManager.INSTANCE.getService(IIMService.class);
            if (service != null) {
                service.connectWebSocket();
            }
        } catch (Throwable t) {
            ImLogger.logException(t);
        }
    }

    /**
     * Prefers the network library's context and falls back to the main service's app context; it
     * can still return null if both fail.
     */
    private Context getContext() {
        Context context = WsNetwork.getContext();
        if (context == null) {
            try {
                IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                context = mainInternalService.getAppContext();
            } catch (Throwable t) {
                ImLogger.logException(t);
            }
        }
        return context;
    }

    static public void sendMessage(WsMessage message) {
        WsConnectionManager.getInstance().sendMessage(message);
    }

    public void disconnect() {
        ImLogger.logDebug("WSHelper disconnect");
        // The connect period is closed before the socket, so events caused by the teardown skip
        // the transition checks.
        inConnectPeriod = false;
        WsConnectionManager.getInstance().disconnectWs();
    }

    /**
     * The first tick comes after half the interval, for example 5000 ms for the default 10000. An
     * already queued tick is not duplicated, but PollingScheduler.start runs on every call that
     * passes the check.
     */
    public synchronized void startPolling() {
        if(pollingInterval > 0 && !LifecycleHelper.isBackground()) {
            ImLogger.logDebug("WSHelper try startPolling, sPollingInterval:"+pollingInterval);
            if (!handler.hasMessages(MSG_POLLING)) {
                ImLogger.logDebug("WSHelper startPolling, sendEmptyMessageDelayed");
                handler.sendEmptyMessageDelayed(MSG_POLLING, pollingInterval / 2);
            }
            PollingScheduler.start();
        }
    }

    private void stopPollingAndLog() {
        stopPolling(true);
    }
    private void stopPolling(boolean log) {
        if (log) {
            ImLogger.logDebug("WSHelper stopPolling");
        }
        // Removes pending ticks and stops PollingScheduler; the flag only controls the debug line.
        handler.removeMessages(MSG_POLLING);
        PollingScheduler.stop();
    }

    /**
     * Also drops a pending reconnect and resets firstConnected, but leaves the socket and the
     * connect period untouched.
     */
    private void stopAll() {
        ImLogger.logDebug("WSHelper stopAll");
        stopPolling(false);
        handler.removeMessages(MSG_CONNECT);
        firstConnected = true;
    }

    /**
     * Set by the constructor, so release does not create an instance just to stop it.
     */
    public static boolean initialized = false;

    public static void release() {
        ImLogger.logDebug("WSHelper release");
        if(initialized) {
            WsHelper.getInstance().stopAll();
        }
    }


    /**
     * Tears down the socket unless a connect is in progress, then replaces any pending MSG_CONNECT
     * with one due in 1000 ms. Bursts of calls therefore collapse into a single innerConnect.
     */
    public void refreshConnection() {
        ImLogger.logDebug("WSHelper refreshConnection, mCurrentState:" + currentState);
        if (currentState != ConnectionState.CONNECTING) {
            disconnect();
        }
        handler.removeMessages(MSG_CONNECT);
        handler.sendEmptyMessageDelayed(MSG_CONNECT, 1000);
    }

    /**
     * Only while logged in: disconnects and cancels any queued reconnect, leaving polling as it
     * is.
     */
    public void disconnectIfOnline() {
        if (ImClient.getInstance().isLoggedIn()) {
            disconnect();
            handler.removeMessages(MSG_CONNECT);
        }
    }

    /**
     * Only while logged in: syncs now, resumes polling and schedules a reconnect.
     */
    public void restartIfOnline() {
        if (ImClient.getInstance().isLoggedIn()) {
            syncMessages(4);
            startPolling();
            refreshConnection();
        }
    }
}
