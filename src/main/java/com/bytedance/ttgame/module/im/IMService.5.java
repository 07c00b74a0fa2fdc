package com.bytedance.ttgame.module.im;

import androidx.annotation.NonNull;
import com.bytedance.ttgame.library.boot_manager.BootTaskType;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;
import gsdk.impl.im.DEFAULT.ChatRoomObserver;
import gsdk.impl.im.DEFAULT.ConversationConverter;
import gsdk.impl.im.DEFAULT.ConversationInfo;
import gsdk.impl.im.DEFAULT.ConversationManager;
import gsdk.impl.im.DEFAULT.IMError;
import gsdk.impl.im.DEFAULT.IMSessionState;
import gsdk.impl.im.DEFAULT.ImItem;
import gsdk.impl.im.DEFAULT.ImLogger;
import gsdk.impl.im.DEFAULT.ImMessageHelper;
import gsdk.impl.im.DEFAULT.MessageModelCache;
import gsdk.impl.im.DEFAULT.MessageStore;
import gsdk.impl.im.DEFAULT.MsgOpCallback;
import gsdk.impl.im.DEFAULT.ResultCallback;
import java.util.List;

@BootTaskType(Task.class)
public class IMService implements IIMService {

    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    @Override
    public int enterChatRoom(final String conversationId,
                             final int mode,
                             final int offset,
                             final IIMMessageObserver observer) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "int", "int",
                        "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int"
        );
        ImLogger.logDebug("enterChatRoom, conversationId:" + conversationId + ", mode:" + mode
                + ", offset:" + offset);
        // Loading is asynchronous. This method returns 0 before the conversation is loaded, so the
        // observer is registered only later, inside onSuccess, and never if loading fails.
        ConversationManager.getInstance().loadConversation(conversationId, new ResultCallback<ConversationInfo>() {
            @Override
            public void onSuccess(ConversationInfo data) {
                // The store is looked up again by id rather than taken from the loaded
                // ConversationInfo, so the observer attaches to whatever store the cache holds for
                // this id at callback time.
                MessageStore messageStore = MessageModelCache.getOrCreateModel(conversationId);
                if (messageStore == null) {
                    ImLogger.logError("enterChatRoom get null MessageModel");
                    return;
                }
                // The observer has to be added before the initial load starts, so it sees the
                // LOADING state and the first page of messages.
                messageStore.addObserver(new ChatRoomObserver(conversationId, observer));
                innerInitMessageList(messageStore, mode, offset);
            }

            // A load failure is dropped here. The caller got 0 and is never told, and no observer
            // is attached for this conversation.
            @Override
            public void onError(IMError error) {
            }
        });
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "int", "int",
                        "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int"
        );
        // The 0 only means the request was queued. It does not mean the room was entered.
        return 0;
    }

    @Override
    public int enterChatRoom(String conversationId, IIMSimpleMessageObserver observer) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String",
                        "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int"
        );
        // The observer's static type is IIMSimpleMessageObserver, so this resolves to the simple
        // four-argument overload and not to itself. Mode 0 always loads the latest messages, so
        // the offset of 0 is never used. This call records its own nested enter/exit pair inside
        // this one.
        int result = this.enterChatRoom(conversationId, 0, 0, observer);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String",
                        "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int"
        );
        return result;
    }

    @Override
    public int enterChatRoom(final String conversationId,
                             final int mode,
                             final int offset,
                             final IIMSimpleMessageObserver observer) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "int", "int",
                        "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int"
        );
        ImLogger.logDebug("enterChatRoom simple, conversationId:" + conversationId + ", mode:"
                + mode
                + ", offset:" + offset);
        ConversationManager.getInstance().loadConversation(conversationId, new ResultCallback<ConversationInfo>() {
            @Override
            public void onSuccess(ConversationInfo data) {
                // Same flow as the IIMMessageObserver overload. Only the observer type handed to
                // ChatRoomObserver differs, so a change to one body should be made to both.
                MessageStore messageStore = MessageModelCache.getOrCreateModel(conversationId);
                if (messageStore == null) {
                    ImLogger.logError("enterChatRoom get null MessageModel");
                    return;
                }
                messageStore.addObserver(new ChatRoomObserver(conversationId, observer));
                innerInitMessageList(messageStore, mode, offset);
            }

            @Override
            public void onError(IMError error) {
            }
        });
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "int", "int",
                        "com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver"}, "int"
        );
        return 0;
    }

    /*
     * 初始化消息列表
     * mode为0: 从本地最新消息开始加载
     * 否则: 没有未读消息时从本地最新消息开始，否则从readIndex开始加载offset数量消息
     */
    private void innerInitMessageList(@NonNull MessageStore messageStore, int mode, int offset) {
        ImLogger.logDebug("innerInitMessageList, mode:" + mode + ", offset:" + offset);
        // The state is set to LOADING on every path, including the fallback to the latest messages
        // when there is no conversation.
        messageStore.setState(IMSessionState.LOADING);

        ConversationInfo conversationModel = messageStore.getConversation();
        // Without a ConversationInfo there is no read index to start from, so mode and offset are
        // ignored.
        if (conversationModel == null) {
            messageStore.loadLatestMessages();
            return;
        }

        boolean loadLatest = mode == 0;
        if (!loadLatest) {
            // Even when a mode other than 0 is requested, the read position is only used if
            // something is actually unread. For example, with unreadCount 5, readIndex 40,
            // lastMessageIndex 45 and offset 20, this falls through to loadMessages(40, 20). With
            // readIndex 45 it loads the latest messages instead.
            loadLatest = conversationModel.getUnreadCount() == 0L || conversationModel.getReadIndex() == conversationModel.getLastMessageIndex();
        }
        if (loadLatest) {
            messageStore.loadLatestMessages();
        } else {
            messageStore.loadMessages(messageStore.getConversation().getReadIndex(), offset);
        }
    }

    @Override
    public void exitChatRoom(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "exitChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
        ImLogger.logDebug("exitChatRoom, conversationId:" + conversationId);
        // The cached model for this id is destroyed. A later enterChatRoom goes through
        // getOrCreateModel again to get a store.
        MessageModelCache.destroyModel(conversationId);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "exitChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
    }

    @Override
    public void resumeChatRoom(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "resumeChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
        ImLogger.logDebug("resumeChatRoom, conversationId:" + conversationId);
        MessageModelCache.resumeModel(conversationId);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "resumeChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
    }

    @Override
    public void stopChatRoom(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "stopChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
        ImLogger.logDebug("stopChatRoom, conversationId:" + conversationId);
        MessageModelCache.stopModel(conversationId);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "stopChatRoom",
                new String[]{"java.lang.String"}, "void"
        );
    }

    @Override
    public List<IMMessage> getMessageList(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getMessageList",
                new String[]{"java.lang.String"}, "java.util.List"
        );
        // This may be null. The log line below prints "null" instead of calling size() on it.
        List<IMMessage> messageList = MessageModelCache.getMessageList(conversationId);
        ImLogger.logDebug("getMessageList, conversationId:" + conversationId + ", messages:"
                + (messageList == null ? null : messageList.size()));
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getMessageList",
                new String[]{"java.lang.String"}, "java.util.List"
        );
        return messageList;
    }

    @Override
    public void loadOldMessages(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadOldMessages",
                new String[]{"java.lang.String"}, "void"
        );
        ImLogger.logDebug("loadOldMessages, conversationId:" + conversationId);
        MessageModelCache.loadOlder(conversationId);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadOldMessages",
                new String[]{"java.lang.String"}, "void"
        );
    }

    @Override
    public void loadOldMessages(String conversationId, final IMRequestListener<Boolean> listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadOldMessages",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"},
                "void"
        );
        ImLogger.logDebug("loadOldMessages with listener, conversationId:" + conversationId);
        // loadOlder reports a code synchronously. The listener is called before this method
        // returns, and its result reflects only that code, not the messages that arrive later.
        int code = MessageModelCache.loadOlder(conversationId);
        if (listener != null) {
            if (code == 0) {
                listener.onSuccess(true);
            } else {
                // Any nonzero code is passed on as the error code, with an empty message.
                listener.onFailure(ConversationConverter.createErrorInfo(code, ""));
            }
        }
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadOldMessages",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"},
                "void"
        );
    }

    @Override
    public void loadNewMessages(String conversationId) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadNewMessages",
                new String[]{"java.lang.String"}, "void"
        );
        ImLogger.logDebug("loadNewMessages, conversationId:" + conversationId);
        MessageModelCache.loadNewer(conversationId);
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadNewMessages",
                new String[]{"java.lang.String"}, "void"
        );
    }

    @Override
    public void loadNewMessages(String conversationId, final IMRequestListener<Boolean> listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadNewMessages",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"},
                "void"
        );
        ImLogger.logDebug("loadNewMessages with listener, conversationId:" + conversationId);
        // The same synchronous contract as loadOldMessages with a listener: 0 means
        // onSuccess(true), and anything else means onFailure with that code.
        int code = MessageModelCache.loadNewer(conversationId);
        if (listener != null) {
            if (code == 0) {
                listener.onSuccess(true);
            } else {
                listener.onFailure(ConversationConverter.createErrorInfo(code, ""));
            }
        }
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "loadNewMessages",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"},
                "void"
        );
    }

    @Override
    public void getMessage(final String conversationId, String uuid, final IMRequestListener<IMMessage> listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getMessage",
                new String[]{"java.lang.String", "java.lang.String",
                        "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void"
        );
        ImLogger.logDebug("getMessage, conversationId:" + conversationId + ", uuid:" + uuid);
        // The lookup is asynchronous and the listener is called from the callback. A null listener
        // is allowed.
        MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem data) {
                if (listener != null) {
                    listener.onSuccess(ConversationConverter.toIMMessage(data));
                }
            }

            // On error the listener is never called, so callers must not rely on getting a result
            // for every request.
            @Override
            public void onError(IMError error) {

            }
        });
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getMessage",
                new String[]{"java.lang.String", "java.lang.String",
                        "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void"
        );
    }

    @Override
    public IMMessage getLoadMessage(String conversationId, String uuid) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getLoadMessage",
                new String[]{"java.lang.String", "java.lang.String"},
                "com.bytedance.ttgame.module.im.api.model.IMMessage"
        );
        ImLogger.logDebug("getLoadMessage, conversationId:" + conversationId + ", uuid:" + uuid);
        // This is a synchronous lookup through MessageModelCache.findMessage. Unlike getMessage,
        // it takes no callback.
        IMMessage imMessage = ConversationConverter.toIMMessage(MessageModelCache.findMessage
                (conversationId, uuid));
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getLoadMessage",
                new String[]{"java.lang.String", "java.lang.String"},
                "com.bytedance.ttgame.module.im.api.model.IMMessage"
        );
        return imMessage;
    }

    @Override
    public String sendMessage(final String conversationId, final MsgSendData msgSendData, final MsgOpListener listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
        );
        final ImItem imItem = constructMessage(conversationId, msgSendData, listener);
        // Every early return must call onApiExit first, so each onApiEnter recorded by the monitor
        // stays matched.
        if (imItem == null) {
            ImLogger.logError("sendMessage constructed msg is null, conversationId:" + conversationId);
            moduleApiMonitor.onApiExit(
                    "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                    "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                    new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                            "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
            );
            return null;
        }
        // skipRealSend bypasses image adaptation and innerSendMessage. The item is given status 2
        // and handed straight to MessageStore.sendWithCallback.
        if (msgSendData.skipRealSend) {
            ImLogger.logDebug("sendMessage, skipRealSend");
            imItem.setMsgStatus(2);
            MessageStore.sendWithCallback(imItem, new MsgOpCallback(imItem, listener));
            String uuid = imItem.getUuid();
            moduleApiMonitor.onApiExit(
                    "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                    "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                    new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                            "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
            );
            return uuid;
        }
        // Image adaptation may finish later. The uuid returned below is known before any send
        // happens, and the listener reports the outcome.
        ImMessageHelper.adaptImageMessage(imItem, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem data) {
                // The send uses the original imItem and the upload listener from msgSendData. The
                // ImItem passed to this callback is not used.
                innerSendMessage(conversationId, imItem, msgSendData.mediaMsgUploadListener, listener);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    // A failed image adaptation is reported with -170003 and a 0L second field.
                    // The message is not sent.
                    listener.onResult(new MsgOpResult(-170003, 0L,
                            "message image path invalid"), null);
                }
            }
        });
        String uuid = imItem.getUuid();
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
        );
        return uuid;
    }

    @Override
    public String sendMessage(final String conversationId,
                              IMMessage message,
                              final MediaMsgUploadListener mediaMsgUploadListener,
                              final MsgOpListener listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.IMMessage",
                        "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
        );
        // A null conversion is reported to the listener right away with -170003, and null is
        // returned instead of a uuid.
        final ImItem imItem = ConversationConverter.toImItem(message);
        if (imItem == null) {
            ImLogger.logError("sendMessage constructed msg is null, conversationId:" + conversationId);
            if (listener != null) {
                listener.onResult(new MsgOpResult(-170003, 0L,
                        "constructed msg is null"), null);
            }
            moduleApiMonitor.onApiExit(
                    "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                    "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                    new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.IMMessage",
                            "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener",
                            "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
            );
            return null;
        }
        // Apart from the source of the item and of the upload listener, the flow matches the
        // MsgSendData overload, but there is no skipRealSend branch here.
        ImMessageHelper.adaptImageMessage(imItem, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem data) {
                innerSendMessage(conversationId, imItem, mediaMsgUploadListener, listener);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onResult(new MsgOpResult(-170003, 0L,
                            "message image path invalid"), null);
                }
            }
        });
        String uuid = imItem.getUuid();
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.IMMessage",
                        "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String"
        );
        return uuid;
    }

    @Override
    public void sendMessage(int businessId, String targetId, int conversationType, MsgSendData
            msgSendData, MsgOpListener listener) {
        moduleApiMonitor.onApiEnter(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void"
        );
        ImLogger.logDebug("sendMessage, inbox:" + businessId + ", cId:" + targetId
                + ", cType:" + conversationType);
        // The conversation is fetched before sending, and the send happens only in onSuccess. This
        // method returns before either step finishes.
        getConversation(
                businessId, targetId, conversationType, true,
                new IMRequestListener<IMConversation>() {
                    @Override
                    public void onSuccess(IMConversation data) {
                        // targetId is used as the conversation id for the send. The nested
                        // sendMessage records its own enter/exit pair.
                        String uuid = sendMessage(targetId, msgSendData, listener);
                        if (listener != null) {
                            // onMessageConstructed runs after sendMessage returns. If construction
                            // failed, the uuid passed here is null.
                            listener.onMessageConstructed(uuid);
                        }
                    }

                    // A failure to get the conversation is dropped. The listener gets neither
                    // onMessageConstructed nor onResult.
                    @Override
                    public void onFailure(IMErrorInfo error) {
                    }
                });
        moduleApiMonitor.onApiExit(
                "im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "sendMessage",
                new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData",
                        "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void"
        );
    }

}
