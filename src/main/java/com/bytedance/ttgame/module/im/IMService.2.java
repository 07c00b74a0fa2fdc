package com.bytedance.ttgame.module.im;

import android.content.Context;
import com.bytedance.ttgame.library.boot_manager.BootTaskType;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;
import gsdk.impl.im.DEFAULT.ConversationManager;
import gsdk.impl.im.DEFAULT.IMSessionState;
import gsdk.impl.im.DEFAULT.ConversationListManager;
import gsdk.impl.im.DEFAULT.ConversationObserverRegistry;
import gsdk.impl.im.DEFAULT.ConversationConverter;
import gsdk.impl.im.DEFAULT.ImLogger;
import gsdk.impl.im.DEFAULT.ImMessageHelper;
import gsdk.impl.im.DEFAULT.WsHelper;
import gsdk.impl.im.DEFAULT.ClientInfo;
import gsdk.impl.im.DEFAULT.ImClient;
import java.util.Collections;
import java.util.List;

@BootTaskType(value = Task.class)
public class IMService implements IIMService {

    /**
     * This field is static, so one config is shared by every instance of this service.
     * connectWebSocket returns false as long as it is null.
     */
    private static TTIMConfig imConfig;

    /**
     * Every public method below calls onApiEnter first and onApiExit just before each return. Both
     * calls pass the same module, interface, class, method name, parameter type and return type
     * strings. When a signature changes, both calls need the new strings.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    @Override
    public int getAppId() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getAppId", new String[]{}, "int");
        // The app id comes from IMSessionState, not from imConfig.
        int appId = IMSessionState.getInstance().getAppId();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getAppId", new String[]{}, "int");
        return appId;
    }

    /**
     * Applies a token supplied by the caller, but only once the service is inited and the client
     * is logged in. Otherwise the token is dropped and only an error is logged.
     */
    @Override
    public void refreshToken(Context context, String token) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
        // Each guard logs and returns early. Each early return calls onApiExit itself, so every
        // onApiEnter in this method is matched by exactly one exit.
        if (!isInited()) {
            ImLogger.logError("refreshToken, not inited yet");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
            return;
        }
        if (!ImClient.getInstance().isLoggedIn()) {
            ImLogger.logError("refreshToken, not login");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
            return;
        }
        ImLogger.logDebug("refreshToken");
        // The token must be stored before connectWebSocket runs, because that method copies
        // IMSessionState.token into the ClientInfo it connects with. Swapping these two lines
        // would connect with the previous token.
        IMSessionState.token = token;
        // The boolean from connectWebSocket is not checked, so requestSync still runs when the
        // connect step returned false for a null config or a non-positive uid.
        connectWebSocket();
        ImClient.getInstance().requestSync();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
    }

    /**
     * Unlike the two-argument form, this one takes no new token. It leaves the refresh to
     * IMSessionState.refreshToken and returns its result, or false when not inited or not logged
     * in.
     */
    @Override
    public boolean refreshToken() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{}, "boolean");
        // As in the other overload, each early return pairs its own onApiExit with the entry call
        // and reports false.
        if (!isInited()) {
            ImLogger.logError("refreshToken, not inited yet");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{}, "boolean");
            return false;
        }
        if (!ImClient.getInstance().isLoggedIn()) {
            ImLogger.logError("refreshToken, not login");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{}, "boolean");
            return false;
        }
        ImLogger.logDebug("refreshToken");
        boolean result = IMSessionState.refreshToken();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{}, "boolean");
        return result;
    }

    @Override
    public boolean connectWebSocket() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{}, "boolean");
        if (imConfig == null) {
            ImLogger.logError("connectWebSocket, imConfig is null");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{}, "boolean");
            return false;
        }
        // A session uid of zero or below stops the connect before anything reaches WsHelper, and
        // false is returned.
        if (IMSessionState.uid <= 0) {
            ImLogger.logError("connectWebSocket, uid <= 0");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{}, "boolean");
            return false;
        }
        ImLogger.logDebug("connectWebSocket");
        // The Boe flag from the main SDK config picks which of the two hosts in imConfig is used.
        // Only that one host goes into the url list, as a single-element list.
        boolean isBoe = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().mIsBoe;
        String wsHost = isBoe ? imConfig.wsHostBoe : imConfig.wsHost;
        ClientInfo clientInfo = new ClientInfo();
        // get install_id by other module
        clientInfo.installId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId();
        clientInfo.appId = imConfig.fpid;
        clientInfo.uid = imConfig.aid;
        clientInfo.ticket = imConfig.appKey;
        clientInfo.urls = Collections.singletonList(wsHost);
        // get device_id by other module
        clientInfo.deviceId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
        clientInfo.token = IMSessionState.token;
        // WsHelper's connect result is returned as is; this method does not retry.
        boolean target = WsHelper.getInstance().connect(imConfig.aid, clientInfo);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{}, "boolean");
        return target;
    }

    /**
     * Delegates to the no-argument form and drops its boolean result, so callers of this overload
     * cannot tell whether a connection was started.
     */
    @Override
    public void connectWebSocket(Context context) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{"android.content.Context"}, "void");
        connectWebSocket();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{"android.content.Context"}, "void");
    }

    /**
     * Runs without the init, login, config or uid checks that the connect path applies.
     */
    @Override
    public void disconnectWebSocket() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "disconnectWebSocket", new String[]{}, "void");
        ImLogger.logDebug("disconnectWebSocket");
        WsHelper.getInstance().disconnect();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "disconnectWebSocket", new String[]{}, "void");
    }

    @Override
    public boolean isWebSocketConnected() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isWebSocketConnected", new String[]{}, "boolean");
        boolean flag = WsHelper.connectWithCheck();
        ImLogger.logDebug("isWebSocketConnected:" + flag);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isWebSocketConnected", new String[]{}, "boolean");
        return flag;
    }

    /**
     * The flag is static in IMSessionState, so it changes the order for every caller, not only
     * this instance.
     */
    @Override
    public void setReverseMessageOrder(boolean orderFlag) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setReverseMessageOrder", new String[]{"boolean"}, "void");
        ImLogger.logDebug("setReverseMessageOrder:" + orderFlag);
        IMSessionState.reverseMessageOrder = orderFlag;
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setReverseMessageOrder", new String[]{"boolean"}, "void");
    }

    @Override
    public boolean isReverseMessageOrder() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isReverseMessageOrder", new String[]{}, "boolean");
        boolean reverseMessageOrder = IMSessionState.reverseMessageOrder;
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isReverseMessageOrder", new String[]{}, "boolean");
        return reverseMessageOrder;
    }

    /**
     * Full observers are kept in ConversationObserverRegistry, while simple observers go to
     * ConversationListManager. An observer has to be removed through the overload matching the one
     * that added it, or it stays registered.
     */
    @Override
    public void registerConversationObserver(IIMConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
        ImLogger.logDebug("registerConversationObserver:" + observer);
        ConversationObserverRegistry.addObserver(observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
    }

    @Override
    public void unregisterConversationObserver(IIMConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
        ImLogger.logDebug("unregisterConversationObserver:" + observer);
        ConversationObserverRegistry.removeObserver(observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
    }

    @Override
    public void registerConversationObserver(IIMSimpleConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        ImLogger.logDebug("registerConversationObserver simple:" + observer);
        ConversationListManager.getInstance().addObserver(observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    @Override
    public void unregisterConversationObserver(IIMSimpleConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        ImLogger.logDebug("unregisterConversationObserver simple:" + observer);
        ConversationListManager.getInstance().removeObserver(observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    /**
     * Registration is keyed by dataSourceId, so unregistering needs the same id to reach this
     * observer.
     */
    @Override
    public void registerConversationObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        ImLogger.logDebug("registerConversationObserver simple, dataSourceId:" + dataSourceId + ", observer:" + observer);
        ConversationListManager.getInstance().addObserver(dataSourceId, observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    @Override
    public void unregisterConversationObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        ImLogger.logDebug("unregisterConversationObserver simple, dataSourceId:" + dataSourceId + ", observer:" + observer);
        ConversationListManager.getInstance().removeObserver(dataSourceId, observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    @Override
    public void syncConversationList() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "syncConversationList", new String[]{}, "void");
        ImLogger.logDebug("syncConversationList");
        ConversationManager.getInstance().syncConversationList();
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "syncConversationList", new String[]{}, "void");
    }

    @Override
    public String initWithInboxes(List<Long> inboxes) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "initWithInboxes", new String[]{"java.util.List"}, "java.lang.String");
        ImLogger.logDebug("initWithInboxes:" + ImMessageHelper.toJsonString(inboxes));
        // The returned data source id is the key later passed to getConversationList(String) and
        // to the id-keyed observer overloads.
        String dataSourceId = ConversationListManager.getInstance().initWithInboxes(inboxes);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "initWithInboxes", new String[]{"java.util.List"}, "java.lang.String");
        return dataSourceId;
    }

    @Override
    public List<IMConversation> getConversationList(boolean sort) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"boolean"}, "java.util.List");
        // The all-conversations list always uses the fixed data source id "dataSource_all". The
        // result may be null, which the log prints as null in place of a size.
        List<IMConversation> imConversations =
                ConversationListManager.getInstance().getConversations("dataSource_all", sort);
        ImLogger.logDebug("getConversationList, sort:" + sort +
                ", result:" + (imConversations == null ? null : imConversations.size()));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"boolean"}, "java.util.List");
        return imConversations;
    }

    @Override
    public List<IMConversation> getConversationList(String dataSourceId) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"java.lang.String"}, "java.util.List");
        // Lists looked up by data source id are always requested sorted.
        List<IMConversation> imConversations =
                ConversationListManager.getInstance().getConversations(dataSourceId, true);
        ImLogger.logDebug("getConversationList, dataSourceId:" + dataSourceId +
                ", result:" + (imConversations == null ? null : imConversations.size()));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"java.lang.String"}, "java.util.List");
        return imConversations;
    }

    @Override
    public IMConversation getConversation(String cid) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversation", new String[]{"java.lang.String"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        ImLogger.logDebug("getConversation:" + cid);
        // The conversation held by ConversationManager is passed through ConversationConverter
        // into the API model before it is returned.
        IMConversation conversation = ConversationConverter.convert(ConversationManager.getInstance().getConversation(cid));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversation", new String[]{"java.lang.String"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        return conversation;
    }

    @Override
    public void getConversationAsync(int inbox, String cid, int conversationType, IMRequestListener<IMConversation> listener) {
        // Hands the request to the getConversation overload with false as its fourth argument. The
        // result reaches the caller through the listener, not through this method.
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationAsync", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("getConversationAsync, inbox:" + inbox + ", cid:" + cid + ", cType:" + conversationType);
        getConversation(inbox, cid, conversationType, false, listener);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationAsync", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

}
