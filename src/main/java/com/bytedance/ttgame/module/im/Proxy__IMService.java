/*
 * Wraps one IMService instance behind the IIMService interface so that each forwarding method is
 * bracketed by two calls on that instance's moduleApiMonitor. Every forwarding method calls
 * onProxyApiEnter with six values: the fixed key "im:impl:DEFAULT", the interface name, the
 * implementation name, its own method name, an array of parameter type names and a return type
 * name. It then passes its arguments unchanged, in order, to the IMService method with the same
 * signature, calls onProxyApiExit with the identical six values, and returns whatever the delegate
 * returned. The constructor builds that IMService, and it is the only state the methods share.
 * Nothing catches exceptions, so a throw from the delegate reaches the caller and the exit call
 * for that invocation is never made.
 */
package com.bytedance.ttgame.module.im;

import com.bytedance.ttgame.module.im.api.IIMService;

/**
 * Implements the interface by holding an IMService rather than by extending it, so calls through
 * this type reach the implementation only through the bracketed methods below. getProxy is the one
 * method that hands out the unwrapped object.
 */
public class Proxy__IMService implements com.bytedance.ttgame.module.im.api.IIMService {
    /**
     * Holds the IMService that does the real work, whatever the field name suggests. Only the
     * constructor assigns it, and every method reads moduleApiMonitor through it before and after
     * forwarding, so it must be non-null whenever any method runs.
     */
    private com.bytedance.ttgame.module.im.IMService proxy;

    /**
     * Builds a new IMService for each wrapper, so two Proxy__IMService objects never share an
     * implementation through this field. The monitor is not cached here; each hook call reads
     * moduleApiMonitor from the IMService at that moment.
     */
    public Proxy__IMService() {
        proxy = new com.bytedance.ttgame.module.im.IMService();
    }

    /**
     * Returns the wrapped IMService, typed as the interface. Calls made on the returned object go
     * straight to IMService and skip the enter and exit hooks this class adds, so code that relies
     * on the monitoring should keep calling through the wrapper.
     */
    public IIMService getProxy() {
        return this.proxy;
    }

    /**
     * Pattern for every method that follows: enter hook, same-named delegate call with the same
     * arguments, exit hook. The observer is passed on without a null check, and the descriptor
     * array holds one entry, the fully qualified IIMFriendObserver name, with return descriptor
     * "void".
     */
    @Override
    public void addFriendObserver(com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver observer) {
        // All six hook arguments are literal strings, not read by reflection. Renaming this method
        // or changing a parameter type in the interface therefore means editing this line and the
        // matching exit line by hand, or the monitor keeps receiving the old names. The hooks get
        // only type names, never the argument values themselves.
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addFriendObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
        proxy.addFriendObserver(observer);
        // Reached only after the delegate returns normally. With no try/finally around the call
        // above, an exception thrown by addFriendObserver propagates from that line and this exit
        // call does not happen.
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addFriendObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
    }

    /**
     * Forwards conversationId, members, ext and listener in that order. members and ext are raw
     * List and Map types, so nothing here constrains or converts their element types, and the
     * descriptor array records only "java.util.List" and "java.util.Map". An empty or null
     * collection reaches IMService exactly as given.
     */
    @Override
    public void addMembers(java.lang.String conversationId, java.util.List members, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMembers", new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.addMembers(conversationId, members, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMembers", new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * First of two addMessage overloads. Because the method name is the same, the monitor can tell
     * them apart only by the descriptor array. This one sends three entries (String, MsgSendData,
     * MsgOpListener) with return "java.lang.String"; the other sends five entries with return
     * "void".
     */
    @Override
    public java.lang.String addMessage(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.model.MsgSendData data, com.bytedance.ttgame.module.im.api.listener.MsgOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        // The String result is held in a local so the exit hook can run before control returns. A
        // null from IMService comes back to the caller unchanged, and the hooks see only the type
        // name "java.lang.String", never the value.
        java.lang.String res = this.proxy.addMessage(conversationId, data, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        return res;
    }

    /**
     * Second addMessage overload, taking int inboxType and int conversationType around the
     * conversationId. It returns nothing, so there is no result to hold across the exit hook. Both
     * ints are forwarded with no range check in this wrapper.
     */
    @Override
    public void addMessage(int inboxType, java.lang.String conversationId, int conversationType, com.bytedance.ttgame.module.im.api.model.MsgSendData data, com.bytedance.ttgame.module.im.api.listener.MsgOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        proxy.addMessage(inboxType, conversationId, conversationType, data, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

    /**
     * Forwards the SdkListener reference unchanged. This wrapper does nothing about a listener
     * passed twice or passed as null; IMService alone decides how either case is handled. The
     * descriptor array has one entry naming SdkListener.
     */
    @Override
    public void addSdkListener(com.bytedance.ttgame.module.im.api.listener.SdkListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addSdkListener", new String[]{"com.bytedance.ttgame.module.im.api.listener.SdkListener"}, "void");
        proxy.addSdkListener(listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addSdkListener", new String[]{"com.bytedance.ttgame.module.im.api.listener.SdkListener"}, "void");
    }

    /**
     * Pairs with removeTokenListener further down. Both forward to the single IMService built in
     * the constructor, and neither checks the listener before passing it on.
     */
    @Override
    public void addTokenListener(com.bytedance.ttgame.module.im.api.listener.TokenListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addTokenListener", new String[]{"com.bytedance.ttgame.module.im.api.listener.TokenListener"}, "void");
        proxy.addTokenListener(listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addTokenListener", new String[]{"com.bytedance.ttgame.module.im.api.listener.TokenListener"}, "void");
    }

    /**
     * Passes inboxType, the raw userIds list and the listener in order. The descriptor array is
     * {"int", "java.util.List", IMRequestListener}, so the monitor sees the primitive name "int"
     * rather than a boxed type.
     */
    @Override
    public void batchQueryUserInfo(int inboxType, java.util.List userIds, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "batchQueryUserInfo", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.batchQueryUserInfo(inboxType, userIds, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "batchQueryUserInfo", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Forwards five arguments, three of them long: conversationShortId, cursor and limit. Because
     * the three share a type, the descriptor array ("int", "long", "long", "long", listener)
     * cannot show which is which, and two of them swapped at a call site still compile and are
     * forwarded as given.
     */
    @Override
    public void broadcastLoadOldMessage(int inboxType, long conversationShortId, long cursor, long limit, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "broadcastLoadOldMessage", new String[]{"int", "long", "long", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.broadcastLoadOldMessage(inboxType, conversationShortId, cursor, limit, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "broadcastLoadOldMessage", new String[]{"int", "long", "long", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Five-argument broadcastRecvNewMessage, with the same parameter types as
     * broadcastLoadOldMessage above. The method-name string in the two hook calls is the only
     * thing that lets the monitor tell them apart.
     */
    @Override
    public void broadcastRecvNewMessage(int inboxType, long conversationShortId, long cursor, long limit, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "broadcastRecvNewMessage", new String[]{"int", "long", "long", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.broadcastRecvNewMessage(inboxType, conversationShortId, cursor, limit, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "broadcastRecvNewMessage", new String[]{"int", "long", "long", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Six-argument overload that adds a boolean option before the listener. The extra "boolean"
     * entry in the descriptor array is what separates it from the five-argument form. The option's
     * true or false value is forwarded to IMService but never given to the hooks.
     */
    @Override
    public void broadcastRecvNewMessage(int inboxType, long conversationShortId, long cursor, long limit, boolean option, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "broadcastRecvNewMessage", new String[]{"int", "long", "long", "long", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.broadcastRecvNewMessage(inboxType, conversationShortId, cursor, limit, option, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "broadcastRecvNewMessage", new String[]{"int", "long", "long", "long", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Returns the String that IMService produces, held in res until the exit hook has run.
     * Arguments are inboxType, a long conversationShortId, MsgSendData and a MsgOpListener; the
     * descriptor array lists exactly those four type names.
     */
    @Override
    public java.lang.String broadcastSendMessage(int inboxType, long conversationShortId, com.bytedance.ttgame.module.im.api.model.MsgSendData data, com.bytedance.ttgame.module.im.api.listener.MsgOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "broadcastSendMessage", new String[]{"int", "long", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        java.lang.String res = this.proxy.broadcastSendMessage(inboxType, conversationShortId, data, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "broadcastSendMessage", new String[]{"int", "long", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        return res;
    }

    /**
     * Overload taking an IMMessage and two listeners instead of a short id and MsgSendData. The
     * order here is uploadListener then opListener, and the descriptor array lists
     * MediaMsgUploadListener before MsgOpListener to match. The four-argument resendMessage below
     * takes them the other way round.
     */
    @Override
    public java.lang.String broadcastSendMessage(int inboxType, com.bytedance.ttgame.module.im.api.model.IMMessage message, com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener uploadListener, com.bytedance.ttgame.module.im.api.listener.MsgOpListener opListener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "broadcastSendMessage", new String[]{"int", "com.bytedance.ttgame.module.im.api.model.IMMessage", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        java.lang.String res = this.proxy.broadcastSendMessage(inboxType, message, uploadListener, opListener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "broadcastSendMessage", new String[]{"int", "com.bytedance.ttgame.module.im.api.model.IMMessage", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        return res;
    }

    /**
     * Two-argument forward whose descriptor array pairs "java.lang.String" with the
     * IMRequestListener name. As everywhere in this class, a null listener is passed on, so
     * whatever callback behaviour follows belongs to IMService alone.
     */
    @Override
    public void clearConversationMsg(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "clearConversationMsg", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.clearConversationMsg(conversationId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "clearConversationMsg", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * This overload takes an android.content.Context and returns void, while the zero-argument
     * overload below returns boolean. The monitor separates them by descriptor arrays
     * ({"android.content.Context"} here, an empty array there) and by return descriptors ("void"
     * against "boolean").
     */
    @Override
    public void connectWebSocket(android.content.Context context) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{"android.content.Context"}, "void");
        proxy.connectWebSocket(context);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{"android.content.Context"}, "void");
    }

    /**
     * The descriptor array is an empty String[] rather than null, so hook code that walks it sees
     * zero entries. The boolean from IMService is kept in res and returned unchanged after the
     * exit hook.
     */
    @Override
    public boolean connectWebSocket() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{}, "boolean");
        boolean res = this.proxy.connectWebSocket();
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "connectWebSocket", new String[]{}, "boolean");
        return res;
    }

    /**
     * Six arguments: two ints, a raw List of members, a name, a raw Map and a
     * ConversationOpListener. inboxType and conversationType are both int, so the compiler will
     * not catch them swapped; this wrapper passes them in the order received.
     */
    @Override
    public void createConversation(int inboxType, int conversationType, java.util.List members, java.lang.String name, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "createConversation", new String[]{"int", "int", "java.util.List", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.createConversation(inboxType, conversationType, members, name, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "createConversation", new String[]{"int", "int", "java.util.List", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Forwards conversationId, the boolean option and the listener. Only the type name "boolean"
     * reaches the hooks, so the monitor cannot see which value was chosen.
     */
    @Override
    public void deleteConversation(java.lang.String conversationId, boolean option, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteConversation", new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.deleteConversation(conversationId, option, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteConversation", new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Same parameter types as batchQueryUserInfo (int, raw List, IMRequestListener). The monitor
     * tells the two apart only by the name string in the hook calls.
     */
    @Override
    public void deleteFriends(int inboxType, java.util.List userIds, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteFriends", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.deleteFriends(inboxType, userIds, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteFriends", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * First of two deleteMessage overloads that differ only in the listener type. Java picks
     * between them at compile time from the static type of the third argument, and each forwards
     * to the IMService overload with the same listener type.
     */
    @Override
    public void deleteMessage(java.lang.String conversationId, java.lang.String messageId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.deleteMessage(conversationId, messageId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Second deleteMessage overload, taking a MsgOpListener. Its descriptor array ends with the
     * MsgOpListener name instead of IMRequestListener, which is how the monitor separates two
     * calls with the same name and the same argument count.
     */
    @Override
    public void deleteMessage(java.lang.String conversationId, java.lang.String messageId, com.bytedance.ttgame.module.im.api.listener.MsgOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        proxy.deleteMessage(conversationId, messageId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

    /**
     * No arguments and no result, so the hooks get an empty descriptor array and "void". This
     * wrapper enforces no order against connectWebSocket, so calling it first, or twice, is simply
     * forwarded.
     */
    @Override
    public void disconnectWebSocket() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "disconnectWebSocket", new String[]{}, "void");
        proxy.disconnectWebSocket();
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "disconnectWebSocket", new String[]{}, "void");
    }

    /**
     * Forwards the conversation id and a ConversationOpListener. Methods taking
     * ConversationOpListener are bracketed exactly like those taking IMRequestListener; the
     * listener type matters only to IMService and to the descriptor string.
     */
    @Override
    public void dissolveConversation(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "dissolveConversation", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.dissolveConversation(conversationId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "dissolveConversation", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Single boolean forward. setLogOpen, setReverseMessageOrder, setWCDBEnabled, usePPE and
     * setDisableImageMessageAdapt further down send the same descriptor {"boolean"}, so for all of
     * them the method-name argument is what the monitor can tell apart.
     */
    @Override
    public void enableFetchConversationWhenAddedToGroup(boolean enable) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enableFetchConversationWhenAddedToGroup", new String[]{"boolean"}, "void");
        proxy.enableFetchConversationWhenAddedToGroup(enable);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enableFetchConversationWhenAddedToGroup", new String[]{"boolean"}, "void");
    }

    /**
     * Forwards inboxType, conversationId and a BroadcastMsgReceiver. The receiver reference is
     * passed as is, so IMService gets the caller's own object, not a wrapper around it.
     */
    @Override
    public void enterBroadcastChatRoom(int inboxType, java.lang.String conversationId, com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver receiver) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterBroadcastChatRoom", new String[]{"int", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
        proxy.enterBroadcastChatRoom(inboxType, conversationId, receiver);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterBroadcastChatRoom", new String[]{"int", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
    }

    /**
     * First of four enterChatRoom overloads, all returning int. This one passes offset and count
     * before an IIMMessageObserver. The descriptor array is {"java.lang.String", "int", "int",
     * IIMMessageObserver} with return "int", and the int result is kept in res until after the
     * exit hook.
     */
    @Override
    public int enterChatRoom(java.lang.String conversationId, int offset, int count, com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver observer) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterChatRoom", new String[]{"java.lang.String", "int", "int", "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int");
        int res = this.proxy.enterChatRoom(conversationId, offset, count, observer);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterChatRoom", new String[]{"java.lang.String", "int", "int", "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int");
        return res;
    }

    /**
     * Same offset-and-count form, but with an IIMSimpleMessageObserver. Its descriptor array
     * differs from the overload above only in its last entry.
     */
    @Override
    public int enterChatRoom(java.lang.String conversationId, int offset, int count, com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver observer) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterChatRoom", new String[]{"java.lang.String", "int", "int", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int");
        int res = this.proxy.enterChatRoom(conversationId, offset, count, observer);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterChatRoom", new String[]{"java.lang.String", "int", "int", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int");
        return res;
    }

    /**
     * Two-argument form with an IIMMessageObserver. No offset or count is passed, so any default
     * for them is chosen inside IMService, not in this wrapper.
     */
    @Override
    public int enterChatRoom(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver observer) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterChatRoom", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int");
        int res = this.proxy.enterChatRoom(conversationId, observer);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterChatRoom", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int");
        return res;
    }

    /**
     * Two-argument form with an IIMSimpleMessageObserver. This completes the four overloads: two
     * observer types, each with and without offset and count. Every pairing forwards to the
     * IMService method with exactly the same parameter list.
     */
    @Override
    public int enterChatRoom(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver observer) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterChatRoom", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int");
        int res = this.proxy.enterChatRoom(conversationId, observer);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enterChatRoom", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int");
        return res;
    }

    /**
     * Takes only the conversation id, while enterBroadcastChatRoom also takes inboxType and a
     * receiver. This wrapper keeps no record of which rooms were entered, so it forwards the id
     * without checking it.
     */
    @Override
    public void exitBroadcastChatRoom(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "exitBroadcastChatRoom", new String[]{"java.lang.String"}, "void");
        proxy.exitBroadcastChatRoom(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "exitBroadcastChatRoom", new String[]{"java.lang.String"}, "void");
    }

    /**
     * Single String forward. No room state is kept in this class, so any bookkeeping between
     * enterChatRoom and this call lives in IMService.
     */
    @Override
    public void exitChatRoom(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "exitChatRoom", new String[]{"java.lang.String"}, "void");
        proxy.exitChatRoom(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "exitChatRoom", new String[]{"java.lang.String"}, "void");
    }

    /**
     * Four-argument form: int inboxType, long cursor, int limit, listener. limit is an int here
     * but a long in broadcastLoadOldMessage and getFriendList, and the descriptor arrays record
     * that difference.
     */
    @Override
    public void fetchBlockListUsersInInbox(int inboxType, long cursor, int limit, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchBlockListUsersInInbox", new String[]{"int", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.fetchBlockListUsersInInbox(inboxType, cursor, limit, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchBlockListUsersInInbox", new String[]{"int", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Eight-argument overload adding useExtra, extraKey, extraId and extraType before the
     * listener. All eight values are forwarded by position, and the descriptor array has eight
     * entries: ("int", "long", "int", "boolean", "java.lang.String", "long", "int", listener).
     */
    @Override
    public void fetchBlockListUsersInInbox(int inboxType, long cursor, int limit, boolean useExtra, java.lang.String extraKey, long extraId, int extraType, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchBlockListUsersInInbox", new String[]{"int", "long", "int", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.fetchBlockListUsersInInbox(inboxType, cursor, limit, useExtra, extraKey, extraId, extraType, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchBlockListUsersInInbox", new String[]{"int", "long", "int", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Forwards inboxType, a long userId and the listener. Because userId is a primitive long it
     * cannot be null, and zero or negative ids are forwarded without any check.
     */
    @Override
    public void fetchUserBlockStatusInInbox(int inboxType, long userId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserBlockStatusInInbox", new String[]{"int", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.fetchUserBlockStatusInInbox(inboxType, userId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserBlockStatusInInbox", new String[]{"int", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Seven-argument overload with the same four trailing extra parameters as the eight-argument
     * fetchBlockListUsersInInbox, here following userId instead of cursor and limit. extraId
     * (long) and extraType (int) are forwarded by position in that order.
     */
    @Override
    public void fetchUserBlockStatusInInbox(int inboxType, long userId, boolean useExtra, java.lang.String extraKey, long extraId, int extraType, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserBlockStatusInInbox", new String[]{"int", "long", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.fetchUserBlockStatusInInbox(inboxType, userId, useExtra, extraKey, extraId, extraType, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserBlockStatusInInbox", new String[]{"int", "long", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Same parameter types as the three-argument fetchUserBlockStatusInInbox (int, long,
     * IMRequestListener). Only the name in the hook calls tells the monitor which of the two was
     * invoked.
     */
    @Override
    public void fetchUserInfoInInbox(int inboxType, long userId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserInfoInInbox", new String[]{"int", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.fetchUserInfoInInbox(inboxType, userId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "fetchUserInfoInInbox", new String[]{"int", "long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * No-argument int getter. Nothing is cached in this class, so each call reaches IMService
     * again between the two hooks.
     */
    @Override
    public int getAppId() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getAppId", new String[]{}, "int");
        int res = this.proxy.getAppId();
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getAppId", new String[]{}, "int");
        return res;
    }

    /**
     * Returns an IMConversation directly, unlike getConversationAsync just below, which returns
     * void and takes a listener. The returned object, or null, is handed back unchanged after the
     * exit hook.
     */
    @Override
    public com.bytedance.ttgame.module.im.api.model.IMConversation getConversation(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversation", new String[]{"java.lang.String"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        com.bytedance.ttgame.module.im.api.model.IMConversation res = this.proxy.getConversation(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversation", new String[]{"java.lang.String"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        return res;
    }

    /**
     * Forwards inboxType, conversationId, conversationType and the listener, with the String
     * between the two ints. The exit hook runs as soon as IMService returns from this call; it is
     * not tied to when, or whether, the listener is called.
     */
    @Override
    public void getConversationAsync(int inboxType, java.lang.String conversationId, int conversationType, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationAsync", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.getConversationAsync(inboxType, conversationId, conversationType, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationAsync", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Index lookup without a tag. The position is forwarded without a bounds check, so how an
     * index below zero or at or above getConversationCount() is handled is up to IMService.
     */
    @Override
    public com.bytedance.ttgame.module.im.api.model.IMConversation getConversationByPosition(int position) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        com.bytedance.ttgame.module.im.api.model.IMConversation res = this.proxy.getConversationByPosition(position);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        return res;
    }

    /**
     * Tagged overload that takes the tag first and then the position. The tagged
     * getConversationCount(String) and getConversationList(String) go to the same IMService; this
     * wrapper forwards each call on its own and does not relate them.
     */
    @Override
    public com.bytedance.ttgame.module.im.api.model.IMConversation getConversationByPosition(java.lang.String tag, int position) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        com.bytedance.ttgame.module.im.api.model.IMConversation res = this.proxy.getConversationByPosition(tag, position);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        return res;
    }

    /**
     * Untagged count: empty descriptor array, return descriptor "int", and the value returned
     * exactly as IMService gives it.
     */
    @Override
    public int getConversationCount() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{}, "int");
        int res = this.proxy.getConversationCount();
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{}, "int");
        return res;
    }

    /**
     * Tagged count. A null tag is forwarded as null; nothing here falls back to the untagged
     * overload.
     */
    @Override
    public int getConversationCount(java.lang.String tag) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{"java.lang.String"}, "int");
        int res = this.proxy.getConversationCount(tag);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{"java.lang.String"}, "int");
        return res;
    }

    /**
     * Returns a raw java.util.List. This wrapper neither copies nor wraps it, so the caller
     * receives exactly the reference IMService returned.
     */
    @Override
    public java.util.List getConversationList(java.lang.String tag) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"java.lang.String"}, "java.util.List");
        java.util.List res = this.proxy.getConversationList(tag);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"java.lang.String"}, "java.util.List");
        return res;
    }

    /**
     * Overload keyed by a boolean instead of a tag. A call written getConversationList(null)
     * resolves to the String overload, because null cannot convert to boolean. The monitor sees
     * {"boolean"} here and {"java.lang.String"} for the other.
     */
    @Override
    public java.util.List getConversationList(boolean option) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"boolean"}, "java.util.List");
        java.util.List res = this.proxy.getConversationList(option);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationList", new String[]{"boolean"}, "java.util.List");
        return res;
    }

    /**
     * Returns void, so no member data comes back through this method; only the conversation id and
     * the listener are forwarded.
     */
    @Override
    public void getConversationMembers(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationMembers", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.getConversationMembers(conversationId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationMembers", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Returns a primitive long, so the return descriptor is "long" and the result can never be
     * null. Whatever value IMService uses when no user applies passes through unchanged.
     */
    @Override
    public long getCurrentUid() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getCurrentUid", new String[]{}, "long");
        long res = this.proxy.getCurrentUid();
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getCurrentUid", new String[]{}, "long");
        return res;
    }

    /**
     * Five arguments: int inboxType, long cursor, long limit, boolean option, listener. cursor and
     * limit are both long and are forwarded by position.
     */
    @Override
    public void getFriendList(int inboxType, long cursor, long limit, boolean option, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getFriendList", new String[]{"int", "long", "long", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.getFriendList(inboxType, cursor, limit, option, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getFriendList", new String[]{"int", "long", "long", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Takes conversationId and messageId and returns an IMMessage, which may be null and is
     * returned unchanged. getMessage just below takes the same two ids plus a listener and returns
     * void.
     */
    @Override
    public com.bytedance.ttgame.module.im.api.model.IMMessage getLoadMessage(java.lang.String conversationId, java.lang.String messageId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getLoadMessage", new String[]{"java.lang.String", "java.lang.String"}, "com.bytedance.ttgame.module.im.api.model.IMMessage");
        com.bytedance.ttgame.module.im.api.model.IMMessage res = this.proxy.getLoadMessage(conversationId, messageId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getLoadMessage", new String[]{"java.lang.String", "java.lang.String"}, "com.bytedance.ttgame.module.im.api.model.IMMessage");
        return res;
    }

    /**
     * Same two String ids as getLoadMessage, plus an IMRequestListener. The descriptor array has
     * three entries and the return descriptor is "void".
     */
    @Override
    public void getMessage(java.lang.String conversationId, java.lang.String messageId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.getMessage(conversationId, messageId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Lookup by position within one conversation. The int position is forwarded without a bounds
     * check against getMessageCount.
     */
    @Override
    public com.bytedance.ttgame.module.im.api.model.IMMessage getMessageByPosition(java.lang.String conversationId, int position) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getMessageByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMMessage");
        com.bytedance.ttgame.module.im.api.model.IMMessage res = this.proxy.getMessageByPosition(conversationId, position);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getMessageByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMMessage");
        return res;
    }

    /**
     * Returns the int count from IMService for the given conversationId. A null or unknown id is
     * forwarded unchecked.
     */
    @Override
    public int getMessageCount(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getMessageCount", new String[]{"java.lang.String"}, "int");
        int res = this.proxy.getMessageCount(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getMessageCount", new String[]{"java.lang.String"}, "int");
        return res;
    }

    /**
     * Returns a raw java.util.List exactly as IMService hands it back; this wrapper neither copies
     * nor wraps it.
     */
    @Override
    public java.util.List getMessageList(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getMessageList", new String[]{"java.lang.String"}, "java.util.List");
        java.util.List res = this.proxy.getMessageList(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getMessageList", new String[]{"java.lang.String"}, "java.util.List");
        return res;
    }

    /**
     * Takes conversationId and messageId and returns an int. The value, including whatever
     * IMService returns for an id it does not find, is passed back unchanged.
     */
    @Override
    public int getMessagePosition(java.lang.String conversationId, java.lang.String messageId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getMessagePosition", new String[]{"java.lang.String", "java.lang.String"}, "int");
        int res = this.proxy.getMessagePosition(conversationId, messageId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getMessagePosition", new String[]{"java.lang.String", "java.lang.String"}, "int");
        return res;
    }

    /**
     * Six arguments with an int type just before the listener. The descriptor array ("int",
     * "long", "long", "boolean", "int", listener) is the same as getSentApplyList's below.
     */
    @Override
    public void getReceivedApplyList(int inboxType, long cursor, long limit, boolean option, int type, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getReceivedApplyList", new String[]{"int", "long", "long", "boolean", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.getReceivedApplyList(inboxType, cursor, limit, option, type, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getReceivedApplyList", new String[]{"int", "long", "long", "boolean", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Same signature as getReceivedApplyList, so the method-name string is the only difference the
     * monitor receives. Copying code between the two means changing the name in both hook calls as
     * well as in the delegate call.
     */
    @Override
    public void getSentApplyList(int inboxType, long cursor, long limit, boolean option, int type, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getSentApplyList", new String[]{"int", "long", "long", "boolean", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.getSentApplyList(inboxType, cursor, limit, option, type, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getSentApplyList", new String[]{"int", "long", "long", "boolean", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Forwards inboxType, a raw List of ids and the listener. The list is passed as the same
     * reference; nothing here checks it for null, emptiness or element type.
     */
    @Override
    public void getUserCount(int inboxType, java.util.List ids, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserCount", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.getUserCount(inboxType, ids, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserCount", new String[]{"int", "java.util.List", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Takes no inboxType, unlike fetchUserInfoInInbox and queryUserInfo. The descriptor array is
     * ("long", IMRequestListener).
     */
    @Override
    public void getUserInfo(long userId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserInfo", new String[]{"long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.getUserInfo(userId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getUserInfo", new String[]{"long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Boolean query on one conversation id; the result is held across the exit hook and returned
     * as is.
     */
    @Override
    public boolean hasOlderMessages(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "hasOlderMessages", new String[]{"java.lang.String"}, "boolean");
        boolean res = this.proxy.hasOlderMessages(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "hasOlderMessages", new String[]{"java.lang.String"}, "boolean");
        return res;
    }

    /**
     * One-argument form. The offset and count taken by the overload below are not passed, so any
     * default for them comes from IMService.
     */
    @Override
    public void initMessageList(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "initMessageList", new String[]{"java.lang.String"}, "void");
        proxy.initMessageList(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "initMessageList", new String[]{"java.lang.String"}, "void");
    }

    /**
     * Forwards offset and then count. Both are int, so a swapped pair compiles and is forwarded
     * unchanged. They match the offset and count parameters of the four-argument enterChatRoom
     * overloads.
     */
    @Override
    public void initMessageList(java.lang.String conversationId, int offset, int count) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "initMessageList", new String[]{"java.lang.String", "int", "int"}, "void");
        proxy.initMessageList(conversationId, offset, count);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "initMessageList", new String[]{"java.lang.String", "int", "int"}, "void");
    }

    /**
     * Takes a raw List of inboxes and returns a String from IMService. The wrapper neither
     * inspects the list nor reads the returned string.
     */
    @Override
    public java.lang.String initWithInboxes(java.util.List inboxes) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "initWithInboxes", new String[]{"java.util.List"}, "java.lang.String");
        java.lang.String res = this.proxy.initWithInboxes(inboxes);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "initWithInboxes", new String[]{"java.util.List"}, "java.lang.String");
        return res;
    }

    /**
     * Boolean getter returned after the exit hook. setReverseMessageOrder further down forwards to
     * the same IMService object.
     */
    @Override
    public boolean isReverseMessageOrder() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isReverseMessageOrder", new String[]{}, "boolean");
        boolean res = this.proxy.isReverseMessageOrder();
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isReverseMessageOrder", new String[]{}, "boolean");
        return res;
    }

    /**
     * Boolean getter; nothing is cached here, so each call asks IMService again.
     */
    @Override
    public boolean isWebSocketConnected() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isWebSocketConnected", new String[]{}, "boolean");
        boolean res = this.proxy.isWebSocketConnected();
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "isWebSocketConnected", new String[]{}, "boolean");
        return res;
    }

    /**
     * Four arguments: int inboxType, String conversationId, raw Map ext and the listener. The map
     * reference is passed as is, including null.
     */
    @Override
    public void joinGroup(int inboxType, java.lang.String conversationId, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "joinGroup", new String[]{"int", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.joinGroup(inboxType, conversationId, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "joinGroup", new String[]{"int", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Forwards the conversation id and a ConversationOpListener. The descriptor array names
     * ConversationOpListener, not IMRequestListener, matching the declared parameter.
     */
    @Override
    public void leaveConversation(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "leaveConversation", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.leaveConversation(conversationId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "leaveConversation", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Overload without a listener. With a void return and no callback argument, nothing about the
     * outcome comes back to the caller through this wrapper.
     */
    @Override
    public void loadNewMessages(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "loadNewMessages", new String[]{"java.lang.String"}, "void");
        proxy.loadNewMessages(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "loadNewMessages", new String[]{"java.lang.String"}, "void");
    }

    /**
     * Listener form of loadNewMessages. Its descriptor array has two entries, against one for the
     * overload above.
     */
    @Override
    public void loadNewMessages(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "loadNewMessages", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.loadNewMessages(conversationId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "loadNewMessages", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Overload without a listener, built the same way as the one-argument loadNewMessages; only
     * the name strings differ.
     */
    @Override
    public void loadOldMessages(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "loadOldMessages", new String[]{"java.lang.String"}, "void");
        proxy.loadOldMessages(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "loadOldMessages", new String[]{"java.lang.String"}, "void");
    }

    /**
     * Listener form of loadOldMessages. Apart from the name strings, its descriptors match those
     * of the two-argument loadNewMessages.
     */
    @Override
    public void loadOldMessages(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "loadOldMessages", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.loadOldMessages(conversationId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "loadOldMessages", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * First of three login overloads; this one has no Context and no token. The descriptor array
     * is ("long", IMRequestListener).
     */
    @Override
    public void login(long userId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{"long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.login(userId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{"long", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Takes a Context, userId and token with no listener, and returns void, so nothing about
     * success is reported back through this wrapper.
     */
    @Override
    public void login(android.content.Context context, long userId, java.lang.String token) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{"android.content.Context", "long", "java.lang.String"}, "void");
        proxy.login(context, userId, token);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{"android.content.Context", "long", "java.lang.String"}, "void");
    }

    /**
     * Adds a listener to the Context, userId and token form. The token String is forwarded as is
     * and, like every argument, is never given to the hooks, which receive only the type names.
     */
    @Override
    public void login(android.content.Context context, long userId, java.lang.String token, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{"android.content.Context", "long", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.login(context, userId, token, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "login", new String[]{"android.content.Context", "long", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * No arguments and an empty descriptor array. Nothing here clears or resets the wrapped
     * IMService reference, so later calls still forward to the same object.
     */
    @Override
    public void logout() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "logout", new String[]{}, "void");
        proxy.logout();
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "logout", new String[]{}, "void");
    }

    /**
     * One-argument form taking only the conversation id and no callback.
     */
    @Override
    public void markRead(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String"}, "void");
        proxy.markRead(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String"}, "void");
    }

    /**
     * Three-argument form adding a messageId and an IMRequestListener. The descriptor array has
     * three entries, against one for the overload above.
     */
    @Override
    public void markRead(java.lang.String conversationId, java.lang.String messageId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.markRead(conversationId, messageId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Four arguments with the boolean block between the raw userIds list and the listener. Only
     * "boolean" reaches the hooks, so the monitor cannot tell which value of block was used.
     */
    @Override
    public void modifyUsersBlockList(int inboxType, java.util.List userIds, boolean block, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "modifyUsersBlockList", new String[]{"int", "java.util.List", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.modifyUsersBlockList(inboxType, userIds, block, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "modifyUsersBlockList", new String[]{"int", "java.util.List", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Eight-argument form with two booleans side by side, block and useExtra. Being the same type,
     * their order is not checked by the compiler, and the wrapper passes them as received.
     */
    @Override
    public void modifyUsersBlockList(int inboxType, java.util.List userIds, boolean block, boolean useExtra, java.lang.String extraKey, long extraId, int extraType, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "modifyUsersBlockList", new String[]{"int", "java.util.List", "boolean", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.modifyUsersBlockList(inboxType, userIds, block, useExtra, extraKey, extraId, extraType, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "modifyUsersBlockList", new String[]{"int", "java.util.List", "boolean", "boolean", "java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Single String forward. This class keeps no paused or resumed state, so calling it repeatedly
     * is forwarded each time.
     */
    @Override
    public void pauseBroadcastChatRoom(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pauseBroadcastChatRoom", new String[]{"java.lang.String"}, "void");
        proxy.pauseBroadcastChatRoom(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pauseBroadcastChatRoom", new String[]{"java.lang.String"}, "void");
    }

    /**
     * Takes only an int inboxType and returns void. The value is forwarded unchecked and the
     * descriptor array is {"int"}.
     */
    @Override
    public void pullNewMessage(int inboxType) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pullNewMessage", new String[]{"int"}, "void");
        proxy.pullNewMessage(inboxType);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pullNewMessage", new String[]{"int"}, "void");
    }

    /**
     * Forwards int inboxType, long userId, boolean option and the listener. It is the only
     * user-info call here that carries a boolean option.
     */
    @Override
    public void queryUserInfo(int inboxType, long userId, boolean option, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "queryUserInfo", new String[]{"int", "long", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.queryUserInfo(inboxType, userId, option, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "queryUserInfo", new String[]{"int", "long", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Forwards conversationId, messageId and an IMRequestListener. Its descriptor array matches
     * the IMRequestListener form of deleteMessage; only the name string differs.
     */
    @Override
    public void recallMessage(java.lang.String conversationId, java.lang.String messageId, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "recallMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.recallMessage(conversationId, messageId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "recallMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Takes a Context and a token String and returns void; the zero-argument overload below
     * returns boolean. The token is forwarded but never given to the hooks.
     */
    @Override
    public void refreshToken(android.content.Context context, java.lang.String token) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
        proxy.refreshToken(context, token);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{"android.content.Context", "java.lang.String"}, "void");
    }

    /**
     * Empty descriptor array, return descriptor "boolean". The boolean from IMService is held in
     * res across the exit hook.
     */
    @Override
    public boolean refreshToken() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{}, "boolean");
        boolean res = this.proxy.refreshToken();
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "refreshToken", new String[]{}, "boolean");
        return res;
    }

    /**
     * First of three registerConversationObserver overloads, taking an IIMConversationObserver.
     * unregisterConversationObserver further down has the same three parameter lists, one for each
     * of these.
     */
    @Override
    public void registerConversationObserver(com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver observer) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
        proxy.registerConversationObserver(observer);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
    }

    /**
     * Overload taking an IIMSimpleConversationObserver without a tag. It is chosen at compile time
     * from the static type of the argument.
     */
    @Override
    public void registerConversationObserver(com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver observer) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        proxy.registerConversationObserver(observer);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    /**
     * Tagged overload: the tag String comes first, then an IIMSimpleConversationObserver. There is
     * no tagged form for IIMConversationObserver in this class.
     */
    @Override
    public void registerConversationObserver(java.lang.String tag, com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver observer) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        proxy.registerConversationObserver(tag, observer);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "registerConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    /**
     * Counterpart of addFriendObserver at the top. The observer reference is forwarded unchanged,
     * so whether it matches a registered one is for IMService to decide.
     */
    @Override
    public void removeFriendObserver(com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver observer) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeFriendObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
        proxy.removeFriendObserver(observer);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeFriendObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
    }

    /**
     * Same parameter list as addMembers (String, raw List, raw Map, IMRequestListener). The
     * monitor sees identical descriptor arrays for the two and separates them by name only.
     */
    @Override
    public void removeMembers(java.lang.String conversationId, java.util.List members, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeMembers", new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.removeMembers(conversationId, members, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeMembers", new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Counterpart of addSdkListener. It forwards the reference even if it was never added or is
     * null.
     */
    @Override
    public void removeSdkListener(com.bytedance.ttgame.module.im.api.listener.SdkListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeSdkListener", new String[]{"com.bytedance.ttgame.module.im.api.listener.SdkListener"}, "void");
        proxy.removeSdkListener(listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeSdkListener", new String[]{"com.bytedance.ttgame.module.im.api.listener.SdkListener"}, "void");
    }

    /**
     * Counterpart of addTokenListener, bracketed and forwarded the same way.
     */
    @Override
    public void removeTokenListener(com.bytedance.ttgame.module.im.api.listener.TokenListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeTokenListener", new String[]{"com.bytedance.ttgame.module.im.api.listener.TokenListener"}, "void");
        proxy.removeTokenListener(listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeTokenListener", new String[]{"com.bytedance.ttgame.module.im.api.listener.TokenListener"}, "void");
    }

    /**
     * Five arguments: int inboxType, raw List userIds, int reply, raw Map ext, listener. The two
     * ints are separated by the list, but reply is forwarded without any range check.
     */
    @Override
    public void replyFriendApply(int inboxType, java.util.List userIds, int reply, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "replyFriendApply", new String[]{"int", "java.util.List", "int", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.replyFriendApply(inboxType, userIds, reply, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "replyFriendApply", new String[]{"int", "java.util.List", "int", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Three-argument form with only a MsgOpListener. Its descriptor array matches the
     * MsgOpListener form of deleteMessage; only the name string differs.
     */
    @Override
    public void resendMessage(java.lang.String conversationId, java.lang.String messageId, com.bytedance.ttgame.module.im.api.listener.MsgOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        proxy.resendMessage(conversationId, messageId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

    /**
     * Four-argument form taking opListener before uploadListener, the reverse of the order in
     * sendMessage and broadcastSendMessage. The descriptor array follows this method's own order,
     * so MsgOpListener comes before MediaMsgUploadListener.
     */
    @Override
    public void resendMessage(java.lang.String conversationId, java.lang.String messageId, com.bytedance.ttgame.module.im.api.listener.MsgOpListener opListener, com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener uploadListener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener"}, "void");
        proxy.resendMessage(conversationId, messageId, opListener, uploadListener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener"}, "void");
    }

    /**
     * Takes the conversation id and a boolean option. The two-argument resumeChatRoom below has no
     * boolean, and their descriptors differ by that entry as well as by name.
     */
    @Override
    public void resumeBroadcastChatRoom(java.lang.String conversationId, boolean option) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resumeBroadcastChatRoom", new String[]{"java.lang.String", "boolean"}, "void");
        proxy.resumeBroadcastChatRoom(conversationId, option);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resumeBroadcastChatRoom", new String[]{"java.lang.String", "boolean"}, "void");
    }

    /**
     * Single String forward; nothing about prior pause or stop calls is checked here.
     */
    @Override
    public void resumeChatRoom(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resumeChatRoom", new String[]{"java.lang.String"}, "void");
        proxy.resumeChatRoom(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resumeChatRoom", new String[]{"java.lang.String"}, "void");
    }

    /**
     * Forwards two Strings, conversationId then draft. Both are String, so swapping them compiles
     * and is forwarded as given; an empty or null draft passes through unchanged.
     */
    @Override
    public void saveDraft(java.lang.String conversationId, java.lang.String draft) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "saveDraft", new String[]{"java.lang.String", "java.lang.String"}, "void");
        proxy.saveDraft(conversationId, draft);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "saveDraft", new String[]{"java.lang.String", "java.lang.String"}, "void");
    }

    /**
     * Forwards int inboxType, a keyword String and the listener. The keyword is not trimmed or
     * checked for emptiness in this wrapper.
     */
    @Override
    public void searchUser(int inboxType, java.lang.String keyword, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "searchUser", new String[]{"int", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.searchUser(inboxType, keyword, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "searchUser", new String[]{"int", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * Forwards int inboxType, long userId, raw Map ext and the listener. The descriptor array has
     * four entries ending with IMRequestListener.
     */
    @Override
    public void sendFriendApply(int inboxType, long userId, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.IMRequestListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendFriendApply", new String[]{"int", "long", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        proxy.sendFriendApply(inboxType, userId, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendFriendApply", new String[]{"int", "long", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * First of four sendMessage overloads: the two without inboxType return String, the two with
     * it return void. This one takes an IMMessage with uploadListener then opListener; the String
     * result is held in res until after the exit hook.
     */
    @Override
    public java.lang.String sendMessage(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.model.IMMessage message, com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener uploadListener, com.bytedance.ttgame.module.im.api.listener.MsgOpListener opListener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.IMMessage", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        java.lang.String res = this.proxy.sendMessage(conversationId, message, uploadListener, opListener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.IMMessage", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        return res;
    }

    /**
     * MsgSendData form that returns a String. Its three-entry descriptor array is identical to the
     * String-returning addMessage's; only the method name tells them apart.
     */
    @Override
    public java.lang.String sendMessage(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.model.MsgSendData data, com.bytedance.ttgame.module.im.api.listener.MsgOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        java.lang.String res = this.proxy.sendMessage(conversationId, data, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        return res;
    }

    /**
     * Void form with inboxType and conversationType around the id, then an IMMessage and the two
     * listeners. The descriptor array has six entries, the most of any sendMessage overload.
     */
    @Override
    public void sendMessage(int inboxType, java.lang.String conversationId, int conversationType, com.bytedance.ttgame.module.im.api.model.IMMessage message, com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener uploadListener, com.bytedance.ttgame.module.im.api.listener.MsgOpListener opListener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.IMMessage", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        proxy.sendMessage(inboxType, conversationId, conversationType, message, uploadListener, opListener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.IMMessage", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

    /**
     * Void MsgSendData form with the int, String, int prefix. Its descriptor array matches the
     * void addMessage overload entry for entry.
     */
    @Override
    public void sendMessage(int inboxType, java.lang.String conversationId, int conversationType, com.bytedance.ttgame.module.im.api.model.MsgSendData data, com.bytedance.ttgame.module.im.api.listener.MsgOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        proxy.sendMessage(inboxType, conversationId, conversationType, data, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

    /**
     * Forwards the conversation id and a long cursor. A negative or zero cursor is forwarded
     * without a check.
     */
    @Override
    public void setBroadcastInnerCursor(java.lang.String conversationId, long cursor) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setBroadcastInnerCursor", new String[]{"java.lang.String", "long"}, "void");
        proxy.setBroadcastInnerCursor(conversationId, cursor);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setBroadcastInnerCursor", new String[]{"java.lang.String", "long"}, "void");
    }

    /**
     * Single long forward. No unit conversion or range check happens here; the value reaches
     * IMService as given.
     */
    @Override
    public void setBroadcastReceiveInterval(long interval) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setBroadcastReceiveInterval", new String[]{"long"}, "void");
        proxy.setBroadcastReceiveInterval(interval);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setBroadcastReceiveInterval", new String[]{"long"}, "void");
    }

    /**
     * First of three setConfig overloads, taking a GMIMConfig object whose reference is passed
     * unchanged. Its descriptor is {"com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig"}.
     */
    @Override
    public void setConfig(com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig config) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{"com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig"}, "void");
        proxy.setConfig(config);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{"com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig"}, "void");
    }

    /**
     * Name, value and a boolean, all forwarded in order. name and value are both String, so
     * swapped arguments compile and pass through unchanged.
     */
    @Override
    public void setConfig(java.lang.String name, java.lang.String value, boolean option) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{"java.lang.String", "java.lang.String", "boolean"}, "void");
        proxy.setConfig(name, value, option);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{"java.lang.String", "java.lang.String", "boolean"}, "void");
    }

    /**
     * Adds two ints, primary and secondary, to the three-argument form. Being the same type, they
     * are forwarded strictly by position.
     */
    @Override
    public void setConfig(java.lang.String name, java.lang.String value, boolean option, int primary, int secondary) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{"java.lang.String", "java.lang.String", "boolean", "int", "int"}, "void");
        proxy.setConfig(name, value, option, primary, secondary);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConfig", new String[]{"java.lang.String", "java.lang.String", "boolean", "int", "int"}, "void");
    }

    /**
     * Forwards conversationId, a raw Map ext and a ConversationOpListener. setConversationLocalExt
     * and setConversationSettingExt below take the same three types.
     */
    @Override
    public void setConversationCoreExt(java.lang.String conversationId, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationCoreExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.setConversationCoreExt(conversationId, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationCoreExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * String, String, raw Map, ConversationOpListener. setConversationIcon, setConversationName
     * and setConversationNotice share these four types, so their hook calls differ only in the
     * name string.
     */
    @Override
    public void setConversationDesc(java.lang.String conversationId, java.lang.String desc, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationDesc", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.setConversationDesc(conversationId, desc, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationDesc", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Same four parameter types as setConversationDesc; the icon String is forwarded without any
     * check of its format.
     */
    @Override
    public void setConversationIcon(java.lang.String conversationId, java.lang.String icon, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationIcon", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.setConversationIcon(conversationId, icon, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationIcon", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Same three parameter types as setConversationCoreExt; the map reference is forwarded as is.
     */
    @Override
    public void setConversationLocalExt(java.lang.String conversationId, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationLocalExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.setConversationLocalExt(conversationId, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationLocalExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Forwards the conversation id, a boolean mute and the listener. The hooks see "boolean", not
     * the chosen value.
     */
    @Override
    public void setConversationMute(java.lang.String conversationId, boolean mute, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationMute", new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.setConversationMute(conversationId, mute, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationMute", new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Same parameter types as setConversationDesc; the name String is forwarded even if it is
     * empty or null.
     */
    @Override
    public void setConversationName(java.lang.String conversationId, java.lang.String name, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationName", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.setConversationName(conversationId, name, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationName", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Fourth method with the String, String, Map, ConversationOpListener shape; only the name
     * string distinguishes it in the monitor.
     */
    @Override
    public void setConversationNotice(java.lang.String conversationId, java.lang.String notice, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationNotice", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.setConversationNotice(conversationId, notice, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationNotice", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Single String forward without a listener, so no completion is reported back through this
     * wrapper.
     */
    @Override
    public void setConversationRead(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationRead", new String[]{"java.lang.String"}, "void");
        proxy.setConversationRead(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationRead", new String[]{"java.lang.String"}, "void");
    }

    /**
     * Third method with the String, raw Map, ConversationOpListener shape, after
     * setConversationCoreExt and setConversationLocalExt.
     */
    @Override
    public void setConversationSettingExt(java.lang.String conversationId, java.util.Map ext, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationSettingExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.setConversationSettingExt(conversationId, ext, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationSettingExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Single boolean forward; the hooks see only {"boolean"}.
     */
    @Override
    public void setDisableImageMessageAdapt(boolean disable) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setDisableImageMessageAdapt", new String[]{"boolean"}, "void");
        proxy.setDisableImageMessageAdapt(disable);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setDisableImageMessageAdapt", new String[]{"boolean"}, "void");
    }

    /**
     * Forwards an IMBehavior reference unchanged, including null.
     */
    @Override
    public void setIMBehavior(com.bytedance.ttgame.module.im.api.listener.IMBehavior behavior) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setIMBehavior", new String[]{"com.bytedance.ttgame.module.im.api.listener.IMBehavior"}, "void");
        proxy.setIMBehavior(behavior);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setIMBehavior", new String[]{"com.bytedance.ttgame.module.im.api.listener.IMBehavior"}, "void");
    }

    /**
     * Single boolean forward with the same descriptors as the other one-boolean methods; the name
     * string separates them.
     */
    @Override
    public void setLogOpen(boolean open) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setLogOpen", new String[]{"boolean"}, "void");
        proxy.setLogOpen(open);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setLogOpen", new String[]{"boolean"}, "void");
    }

    /**
     * Forwards conversationId, long userId, a name String and a ConversationOpListener. userId is
     * primitive, so it can never be null.
     */
    @Override
    public void setMemberName(java.lang.String conversationId, long userId, java.lang.String name, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setMemberName", new String[]{"java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.setMemberName(conversationId, userId, name, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setMemberName", new String[]{"java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Same shape as setMemberName but with an int role in place of the name. The role is forwarded
     * without a range check.
     */
    @Override
    public void setMemberRole(java.lang.String conversationId, long userId, int role, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setMemberRole", new String[]{"java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.setMemberRole(conversationId, userId, role, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setMemberRole", new String[]{"java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * The only method here with a double parameter; its descriptor is {"double"}. Negative, zero,
     * NaN and infinite values are all forwarded unchanged, since no check happens in this wrapper.
     */
    @Override
    public void setPollingIntervalSeconds(double seconds) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setPollingIntervalSeconds", new String[]{"double"}, "void");
        proxy.setPollingIntervalSeconds(seconds);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setPollingIntervalSeconds", new String[]{"double"}, "void");
    }

    /**
     * Single boolean forward to the same IMService that isReverseMessageOrder reads from.
     */
    @Override
    public void setReverseMessageOrder(boolean reverse) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setReverseMessageOrder", new String[]{"boolean"}, "void");
        proxy.setReverseMessageOrder(reverse);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setReverseMessageOrder", new String[]{"boolean"}, "void");
    }

    /**
     * Forwards a host String unchanged; no parsing or validation happens in this wrapper.
     */
    @Override
    public void setTokenHost(java.lang.String host) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setTokenHost", new String[]{"java.lang.String"}, "void");
        proxy.setTokenHost(host);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setTokenHost", new String[]{"java.lang.String"}, "void");
    }

    /**
     * Single int forward with descriptor {"int"}; any value, including a negative one, is passed
     * through.
     */
    @Override
    public void setVoiceUploadMode(int mode) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploadMode", new String[]{"int"}, "void");
        proxy.setVoiceUploadMode(mode);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploadMode", new String[]{"int"}, "void");
    }

    /**
     * Forwards an IMVoiceUploader reference unchanged, including null.
     */
    @Override
    public void setVoiceUploader(com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader uploader) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploader", new String[]{"com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader"}, "void");
        proxy.setVoiceUploader(uploader);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploader", new String[]{"com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader"}, "void");
    }

    /**
     * Single boolean forward; the value itself is not visible to the hooks.
     */
    @Override
    public void setWCDBEnabled(boolean enabled) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setWCDBEnabled", new String[]{"boolean"}, "void");
        proxy.setWCDBEnabled(enabled);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setWCDBEnabled", new String[]{"boolean"}, "void");
    }

    /**
     * Forwards a conversation id and a BroadcastMsgReceiver. stopReceiveBroadcastMessage below
     * takes the same two types, so their descriptor arrays are identical and only the name
     * differs.
     */
    @Override
    public void startReceiveBroadcastMessage(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver receiver) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "startReceiveBroadcastMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
        proxy.startReceiveBroadcastMessage(conversationId, receiver);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "startReceiveBroadcastMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
    }

    /**
     * Single String forward; no chat-room state is kept in this class.
     */
    @Override
    public void stopChatRoom(java.lang.String conversationId) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "stopChatRoom", new String[]{"java.lang.String"}, "void");
        proxy.stopChatRoom(conversationId);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "stopChatRoom", new String[]{"java.lang.String"}, "void");
    }

    /**
     * Passes the receiver reference back to IMService unchanged. Whether it matches one passed
     * earlier to startReceiveBroadcastMessage is decided there, not here.
     */
    @Override
    public void stopReceiveBroadcastMessage(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver receiver) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "stopReceiveBroadcastMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
        proxy.stopReceiveBroadcastMessage(conversationId, receiver);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "stopReceiveBroadcastMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
    }

    /**
     * No arguments and no result: an empty descriptor array and "void".
     */
    @Override
    public void syncConversationList() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "syncConversationList", new String[]{}, "void");
        proxy.syncConversationList();
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "syncConversationList", new String[]{}, "void");
    }

    /**
     * Matches the IIMConversationObserver form of registerConversationObserver; the observer
     * reference is forwarded unchanged.
     */
    @Override
    public void unregisterConversationObserver(com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver observer) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
        proxy.unregisterConversationObserver(observer);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver"}, "void");
    }

    /**
     * Matches the untagged IIMSimpleConversationObserver registration. Overload choice depends on
     * the argument's static type at the call site.
     */
    @Override
    public void unregisterConversationObserver(com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver observer) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        proxy.unregisterConversationObserver(observer);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    /**
     * Tagged form matching the tagged registration. The tag and observer are forwarded as a pair,
     * in that order.
     */
    @Override
    public void unregisterConversationObserver(java.lang.String tag, com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver observer) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
        proxy.unregisterConversationObserver(tag, observer);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "unregisterConversationObserver", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver"}, "void");
    }

    /**
     * Forwards the conversation id and a ConversationOpListener, with descriptors matching
     * leaveConversation and dissolveConversation except for the name.
     */
    @Override
    public void updateConversation(java.lang.String conversationId, com.bytedance.ttgame.module.im.api.listener.ConversationOpListener listener) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "updateConversation", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        proxy.updateConversation(conversationId, listener);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "updateConversation", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * Single boolean forward, last in the class. Like every method above, it reads
     * moduleApiMonitor from the wrapped IMService before and after the delegate call.
     */
    @Override
    public void usePPE(boolean enable) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "usePPE", new String[]{"boolean"}, "void");
        proxy.usePPE(enable);
        this.proxy.moduleApiMonitor.onProxyApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "usePPE", new String[]{"boolean"}, "void");
    }

}
