package com.bytedance.ttgame.module.im;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.boot_manager.BootTaskType;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.IMVoiceUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.model.IMAttachment;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener;
import gsdk.impl.im.DEFAULT.ConnectedStartMsgOpListener;
import gsdk.impl.im.DEFAULT.ConversationConverter;
import gsdk.impl.im.DEFAULT.ConversationInfo;
import gsdk.impl.im.DEFAULT.ConversationManager;
import gsdk.impl.im.DEFAULT.ConversationRequestManager;
import gsdk.impl.im.DEFAULT.IMError;
import gsdk.impl.im.DEFAULT.IMSessionState;
import gsdk.impl.im.DEFAULT.IMUtils;
import gsdk.impl.im.DEFAULT.ImItem;
import gsdk.impl.im.DEFAULT.ImLogger;
import gsdk.impl.im.DEFAULT.ImMessageHelper;
import gsdk.impl.im.DEFAULT.MediaUploadCallbackProxy;
import gsdk.impl.im.DEFAULT.MessageModelCache;
import gsdk.impl.im.DEFAULT.MessageStore;
import gsdk.impl.im.DEFAULT.MsgAttachment;
import gsdk.impl.im.DEFAULT.MsgOpCallback;
import gsdk.impl.im.DEFAULT.ResultCallback;
import gsdk.impl.im.DEFAULT.UploadManager;
import gsdk.impl.im.DEFAULT.VoiceUploadHelper;
import java.util.List;

/**
 * Implements IIMService. Every public method brackets its body with moduleApiMonitor.onApiEnter
 * and onApiExit, using the same module, interface, class, method, parameter-type and return-type
 * strings for both calls.
 */
@BootTaskType(Task.class)
public class IMService implements IIMService {

    /**
     * Enter and exit must pair for each call. A method that returns early, like addMessage(String,
     * ...), has to call onApiExit on that path too.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    @Override
    public void sendMessage(int inboxType, final String conversationId, int conversationType, final IMMessage message, final MediaMsgUploadListener mediaMsgUploadListener, final MsgOpListener listener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.IMMessage", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        ImLogger.logDebug("sendMessage, inbox:" + inboxType + ", cId:" + conversationId + ", cType:" + conversationType);
        // The message is sent only after getConversation succeeds. onApiExit runs when
        // getConversation returns, which may be before these callbacks fire.
        getConversation(inboxType, conversationId, conversationType, true, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation conversation) {
                String uuid = IMService.this.sendMessage(conversationId, message, mediaMsgUploadListener, listener);
                if (listener != null) {
                    // Receives the uuid returned by the send. That uuid can be null.
                    listener.onMessageConstructed(uuid);
                }
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.IMMessage", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

    // True if any attachment is not yet uploaded (status 3 with a remote url counts as uploaded)
    private boolean attachmentsNeedUpload(List<MsgAttachment> attachments) {
        if (attachments != null && !attachments.isEmpty()) {
            for (MsgAttachment attachment : attachments) {
                // && binds tighter than ||, so an attachment is skipped when it is null, or when
                // its status is 3 and its remote url is non-empty. For example, status 3 with an
                // empty url still needs an upload, and so does status 2 with a url.
                if (attachment == null || attachment.getStatus() == 3 && !TextUtils.isEmpty(attachment.getRemoteUrl())) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the uuid straight away on both paths, even when the upload and send finish later.
     * Returns null only for a null msg.
     */
    private String innerSendMessage(final String conversationId, final ImItem msg, final MediaMsgUploadListener mediaMsgUploadListener, final MsgOpListener listener) {
        if (msg == null) {
            return null;
        }
        ImLogger.logDebug("innerSendMessage, conversationId:" + conversationId + ", uuid:" + msg.getUuid());
        // With no pending upload, the message is sent straight away. init() runs before the send,
        // as on every send path in this class.
        if (!attachmentsNeedUpload(msg.getAttachments())) {
            MsgOpCallback callback = new MsgOpCallback(msg, listener);
            callback.init();
            MessageStore.sendMessage(msg, callback);
            return msg.getUuid();
        }
        ImLogger.logDebug("innerSendMessage, need upload");
        // When an upload is needed, the message is stored first, and the upload starts only once
        // that add succeeds.
        MessageStore.addMessage(msg, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem addedMsg) {
                // The conversation is looked up again after the add, because the upload needs its
                // inbox type.
                ConversationInfo conversation = ConversationManager.getInstance().getConversation(conversationId);
                if (conversation == null) {
                    ImLogger.logError("innerSendMessage, conversation is null");
                    // The message is already stored at this point, so the failure also updates it
                    // in the database.
                    notifySendMsgFail(msg, listener, -170001, 0L, "conversation not found", true);
                    return;
                }
                uploadMessage(conversation.getInboxType(), msg, listener, mediaMsgUploadListener, false);
            }

            @Override
            public void onError(IMError error) {
                ImLogger.logError("innerSendMessage, addMessage error:" + ImMessageHelper.errorToString(error));
                if (listener != null) {
                    // This reports to the listener directly, not through notifySendMsgFail, so the
                    // message status is not changed here.
                    MsgOpResult result = new MsgOpResult(-171001, 0L, "add message failed");
                    result.messageIdentifier = msg.getUuid();
                    listener.onResult(result, ConversationConverter.toIMMessage(msg));
                }
            }
        });
        return msg.getUuid();
    }

    /**
     * Failure reports are posted to ConversationRequestManager rather than run on the caller's
     * thread. A null msg is logged and dropped, so the listener does not hear about it.
     */
    private void notifySendMsgFail(final ImItem msg, final MsgOpListener listener, final int errorCode, final long detailError, final String errorMessage, final boolean needUpdateMessageDB) {
        if (msg == null) {
            ImLogger.logError("notifySendMsgFail, msg is null");
            return;
        }
        ConversationRequestManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The status is set to 3 before conversion, so the IMMessage handed to the
                // listener already carries it.
                msg.setMsgStatus(3);
                if (listener != null) {
                    MsgOpResult result = new MsgOpResult(errorCode, detailError, errorMessage);
                    result.messageIdentifier = msg.getUuid();
                    listener.onResult(result, ConversationConverter.toIMMessage(msg));
                }
                // Connected messages pass false here, so only stored messages are written back.
                if (needUpdateMessageDB) {
                    MessageStore.updateMessage(msg);
                }
            }
        });
    }

    /**
     * connectedMessage decides where a finished message goes: IMUtils.sendConnectedMessage when
     * true, or MessageStore.sendMessage when false.
     */
    private void uploadMessage(final int inboxType, final ImItem msg, final MsgOpListener listener, final MediaMsgUploadListener mediaMsgUploadListener, final boolean connectedMessage) {
        ImLogger.logDebug("uploadMessage, inbox:" + inboxType + ", broadcast:" + connectedMessage);
        // Voice messages (type 20000) go through the voice uploader
        if (msg.getMsgType() == 20000) {
            uploadVoiceMessage(inboxType, msg, listener, connectedMessage);
            return;
        }
        MediaUploadCallbackProxy uploadListener = new MediaUploadCallbackProxy(mediaMsgUploadListener, msg, new MediaUploadCallbackProxy.MessageStatusCallback() {
            @Override
            public void onMessageStatusChanged(ImItem updateMsg, int uploadStatus) {
                ImLogger.logDebug("uploadMessage, updateMessage by upload, uploadStatus:" + uploadStatus);
                // Status 3 means the upload finished. The updated message is sent, while the
                // callback is built around the original msg.
                if (uploadStatus == 3) {
                    if (connectedMessage) {
                        MsgOpCallback callback = new ConnectedStartMsgOpListener(msg, listener);
                        callback.init();
                        IMUtils.sendConnectedMessage(inboxType, updateMsg, callback);
                    } else {
                        MsgOpCallback callback = new MsgOpCallback(msg, listener);
                        callback.init();
                        MessageStore.sendMessage(updateMsg, callback);
                    }
                } else {
                    // Connected messages are never written to MessageStore on this path.
                    if (!connectedMessage) {
                        MessageStore.updateMessage(updateMsg);
                    }

                    // Only statuses 2 and 4 are reported as failures. Both use code -171008, with
                    // the upload status as the detail and isMediaUploadError set. Any other status
                    // only updates the stored message.
                    if (uploadStatus == 2 || uploadStatus == 4) {
                        if (listener != null) {
                            String errorMsg = uploadStatus == 2 ? "upload fail" : "get upload url fail";
                            MsgOpResult result = new MsgOpResult(-171008, uploadStatus, errorMsg);
                            result.messageIdentifier = (msg.getUuid());
                            result.isMediaUploadError = true;
                            listener.onResult(result, ConversationConverter.toIMMessage(msg));
                        }
                    }
                }
            }
        });

        // The proxy is registered before the upload for msg starts, so status changes from that
        // upload have a receiver.
        UploadManager.getInstance().upload(uploadListener);
        UploadManager.getInstance().upload(inboxType, msg);
    }

    private void uploadVoiceMessage(final int inboxType, final ImItem msg, final MsgOpListener listener, final boolean connectedMessage) {
        try {
            ImLogger.logDebug("uploadVoiceMessage, inbox:" + inboxType + ", broadcast:" + connectedMessage);
            // The first attachment holds the voice file. A null or empty attachment list throws
            // here, and the catch below reports it as "upload voice internal error".
            final MsgAttachment attachment = msg.getAttachments().get(0);
            final String localPath = attachment.getLocalPath();
            final IMVoiceUploadListener voiceListener = new IMVoiceUploadListener() {
                @Override
                public void onError(final int errorCode, final String errorDescription) {
                    ImLogger.logError("uploadVoiceMessage onError, errorCode:" + errorCode + ", errorDescription:" + errorDescription);
                    // Results from either uploader are moved onto ConversationRequestManager
                    // before the attachment and message are changed.
                    ConversationRequestManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (attachment != null) {
                                attachment.setStatus(2);
                            }

                            if (msg != null) {
                                msg.setMsgStatus(3);
                            }

                            if (!connectedMessage) {
                                MessageStore.updateMessage(msg);
                            }

                            if (listener != null) {
                                MsgOpResult result = new MsgOpResult(-171008, errorCode, "upload voice failed");
                                result.messageIdentifier = msg.getUuid();
                                result.isMediaUploadError = true;
                                listener.onResult(result, ConversationConverter.toIMMessage(msg));
                            }
                        }
                    });
                }

                @Override
                public void onUploadSuccess(final String voiceId) {
                    ImLogger.logDebug("uploadVoiceMessage onUploadSuccess, voiceId:" + voiceId);
                    ConversationRequestManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (attachment != null) {
                                attachment.setStatus(3);
                                attachment.setRemoteUrl(voiceId);
                            }

                            if (msg != null) {
                                // The duration is read from the old content before that content is
                                // replaced. The new content is built from the uploaded voiceId and
                                // that duration.
                                final long duration = IMMessage.getLongFromContent(msg.getContent(), "GMVoiceDuration");
                                msg.setContent(MsgSendData.generateVoiceMsgContent(voiceId, duration));
                            }

                            if (connectedMessage) {
                                MsgOpCallback callback = new ConnectedStartMsgOpListener(msg, listener);
                                callback.init();
                                IMUtils.sendConnectedMessage(inboxType, msg, callback);
                            } else {
                                MsgOpCallback callback = new MsgOpCallback(msg, listener);
                                callback.init();
                                MessageStore.sendMessage(msg, callback);
                            }
                        }
                    });
                }
            };

            // A custom voice uploader, when set, replaces the default one. It is called on the
            // current thread, not posted.
            if (IMSessionState.sIMVoiceUploader != null) {
                ImLogger.logDebug("uploadVoiceMessage, use sIMVoiceUploader");
                //如果自行实现了 voiceUploader，就用自行实现的
                IMSessionState.sIMVoiceUploader.upload(localPath, voiceListener);
                return;
            }

            // The default uploader runs inside a task posted to ConversationRequestManager.
            ConversationRequestManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    boolean uploadResult = VoiceUploadHelper.uploadVoiceFile(localPath, new IUploadVoiceListener() {
                        @Override
                        public void onUploadSuccess(String voiceId) {
                            voiceListener.onUploadSuccess(voiceId);
                        }

                        @Override
                        public void onError(GSDKError error) {
                            int errorCode = error.getCode();
                            String errorMsg = error.getMessage();
                            // -104 is reported through notifySendMsgFail rather than
                            // voiceListener.onError. On this path the attachment status is never
                            // set to 2; only the message status becomes 3.
                            if (errorCode == -104) {
                                ImLogger.logError("uploadVoiceMessage onError, voiceMessageService not inited");
                                notifySendMsgFail(msg, listener, -171008, errorCode, "voiceMessageService not inited", !connectedMessage);
                            } else {
                                voiceListener.onError(errorCode, errorMsg);
                            }
                        }
                    });

                    // Runs only when uploadVoiceFile returns false. That failure is reported here
                    // with detail 0.
                    if (!uploadResult) {
                        ImLogger.logError("uploadVoiceMessage, callVoiceServiceToUpload failed");
                        notifySendMsgFail(msg, listener, -171008, 0, "callVoiceServiceToUpload failed", !connectedMessage);
                    }
                }
            });
        } catch (Throwable e) {
            ImLogger.logErrorWithCause("uploadVoiceMessage exception", e);
            notifySendMsgFail(msg, listener, -171008, 0L, "upload voice internal error", !connectedMessage);
        }
    }

    @Override
    public String addMessage(String conversationId, MsgSendData msgSendData, MsgOpListener msgOpListener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        ImItem msg = constructMessage(conversationId, msgSendData, msgOpListener);
        if (msg == null) {
            ImLogger.logDebug("addMessage constructed msg is null, conversationId:" + conversationId);
            this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
            return null;
        }
        ImLogger.logDebug("addMessage, conversationId:" + conversationId + ", uuid:" + msg.getUuid());
        MsgOpCallback callback = new MsgOpCallback(msg, msgOpListener);
        // Unlike the send paths, this callback is not init()'d before use.
        MessageStore.addMessage(msg, callback);
        String uuid = msg.getUuid();
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
        return uuid;
    }

    @Override // com.bytedance.ttgame.module.im.api.IIMService
    public void addMessage(int inboxType, final String conversationId, int conversationType, final MsgSendData msgSendData, final MsgOpListener msgOpListener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        ImLogger.logDebug("addMessage, inbox:" + inboxType + ", cId:" + conversationId + ", cType:" + conversationType);
        // The conversation is ensured first, then the call is delegated to the conversationId
        // overload.
        getConversation(inboxType, conversationId, conversationType, true, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation conversation) {
                addMessage(conversationId, msgSendData, msgOpListener);
            }

            @Override // com.bytedance.ttgame.module.im.api.listener.IMRequestListener
            public void onFailure(IMErrorInfo errorInfo) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addMessage", new String[]{"int", "java.lang.String", "int", "com.bytedance.ttgame.module.im.api.model.MsgSendData", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

    /**
     * Returns null after reporting to the listener: -170003 when msgSendData is null, -170001 when
     * no conversation matches. The message passed with these results is null.
     */
    private ImItem constructMessage(String conversationId, MsgSendData msgSendData, MsgOpListener msgOpListener) {
        if (msgSendData == null) {
            if (msgOpListener != null) {
                MsgOpResult result = new MsgOpResult(-170003, 0L, "msgSendData is null");
                msgOpListener.onResult(result, null);
            }
            return null;
        }

        final ConversationInfo conversation = ConversationManager.getInstance().getConversation(conversationId);
        if (conversation == null) {
            if (msgOpListener != null) {
                MsgOpResult result = new MsgOpResult(-170001, 0L, "conversation is null");
                msgOpListener.onResult(result, null);
            }
            return null;
        }

        final ImItem msg = new ImItem.MessageBuilder()
                .setConversation(conversation)
                .setMsgType(msgSendData.msgType)
                .setContent(msgSendData.content)
                .build();

        // ext is extended with values from the conversation type and the receiver role and SDK
        // open ids.
        msg.setExt(ImMessageHelper.addSharkParams(msgSendData.ext, conversation.getConversationType(), msgSendData.receiverRoleId, msgSendData.receiverSDKOpenId));
        if (msgSendData.localExt != null) {
            msg.putLocalExt(msgSendData.localExt);
        }

        List<IMAttachment> list = msgSendData.imAttachments;
        if (list != null && !list.isEmpty()) {
            // The caller's IMAttachment objects are changed in place. Each gets the new message's
            // uuid before conversion, so the converted attachments point at this message.
            for (IMAttachment imAttachment : list) {
                imAttachment.msgUuid = msg.getUuid();
            }
        }

        msg.setAttachments(ConversationConverter.toAttachments(msgSendData.imAttachments));
        return ConversationConverter.attachMentionedUsers(msg, msgSendData.mentionedUsers);
    }

    @Override
    public void resendMessage(String conversationId, final String uuid, final MsgOpListener listener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        ImLogger.logDebug("resendMessage, conversationId:" + conversationId + ", uuid:" + uuid);
        MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem msg) {
                // This overload sends the found message as is, with no null check and no upload
                // step.
                MsgOpCallback callback = new MsgOpCallback(msg, listener);
                callback.init();
                MessageStore.sendMessage(msg, callback);
            }

            @Override // gsdk.impl.im.DEFAULT.ResultCallback
            public void onError(IMError error) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }

    @Override
    public void resendMessage(final String conversationId, final String uuid, final MsgOpListener listener, final MediaMsgUploadListener mediaMsgUploadListener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener"}, "void");
        ImLogger.logDebug("resendMessage with uploadListener, conversationId:" + conversationId + ", uuid:" + uuid);
        MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem msg) {
                // A lookup that yields null is reported as -171005, carrying the requested uuid.
                if (msg == null) {
                    ImLogger.logError("resendMessage, but message not found, uuid:" + uuid);
                    if (listener != null) {
                        MsgOpResult result = new MsgOpResult(-171005, 0L, "message not found");
                        result.messageIdentifier = uuid;
                        listener.onResult(result, null);
                    }
                    return;
                }
                // The image message is adapted before resending. Adaptation failure is reported as
                // -170003 with no message.
                ImMessageHelper.adaptImageMessage(msg, new ResultCallback<ImItem>() {
                    @Override
                    public void onSuccess(ImItem msg) {
                        // innerSendMessage re-checks the attachments, so attachments that are not
                        // yet uploaded are uploaded again before the send.
                        innerSendMessage(conversationId, msg, mediaMsgUploadListener, listener);
                    }

                    @Override // gsdk.impl.im.DEFAULT.ResultCallback
                    public void onError(IMError error) {
                        if (listener != null) {
                            MsgOpResult result = new MsgOpResult(-170003, 0L, "message image path invalid");
                            listener.onResult(result, null);
                        }
                    }
                });
            }

            @Override // gsdk.impl.im.DEFAULT.ResultCallback
            public void onError(IMError error) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "resendMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener", "com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener"}, "void");
    }

    @Override
    public void recallMessage(String conversationId, final String uuid, final IMRequestListener<IMMessage> listener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "recallMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("recallMessage, conversationId:" + conversationId + ", uuid:" + uuid);
        MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem msg) {
                // The recalled message is converted before it reaches the listener. Errors are
                // converted to IMErrorInfo.
                MessageStore.recallMessage(msg, new ResultCallback<ImItem>() {
                    @Override
                    public void onSuccess(ImItem msg) {
                        if (listener != null) {
                            listener.onSuccess(ConversationConverter.toIMMessage(msg));
                        }
                    }

                    @Override // gsdk.impl.im.DEFAULT.ResultCallback
                    public void onError(IMError error) {
                        if (listener != null) {
                            listener.onFailure(ConversationConverter.toIMErrorInfo(error));
                        }
                    }
                });
            }

            @Override // gsdk.impl.im.DEFAULT.ResultCallback
            public void onError(IMError error) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "recallMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void deleteMessage(String conversationId, final String uuid, final MsgOpListener listener) {
        this.moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
        ImLogger.logDebug("deleteMessage with MsgOpListener, conversationId:" + conversationId + ", uuid:" + uuid);
        MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
            @Override
            public void onSuccess(ImItem msg) {
                // The message is deleted through a MsgOpCallback that is not init()'d, passing
                // false for the flag.
                MessageStore.deleteMessage(msg, false, new MsgOpCallback(msg, listener));
            }

            @Override // gsdk.impl.im.DEFAULT.ResultCallback
            public void onError(IMError error) {
            }
        });
        this.moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "void");
    }
}
