package com.bytedance.ttgame.module.im;
import com.bytedance.ttgame.library.boot_manager.BootTaskType;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.model.IMAttachment;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import gsdk.impl.im.DEFAULT.BroadcastManager;
import gsdk.impl.im.DEFAULT.ConnectedStartMsgOpListener;
import gsdk.impl.im.DEFAULT.ConversationConverter;
import gsdk.impl.im.DEFAULT.ConversationInfo;
import gsdk.impl.im.DEFAULT.IMError;
import gsdk.impl.im.DEFAULT.IMUtils;
import gsdk.impl.im.DEFAULT.ImConstants;
import gsdk.impl.im.DEFAULT.ImItem;
import gsdk.impl.im.DEFAULT.ImLogger;
import gsdk.impl.im.DEFAULT.MediaAttachment;
import gsdk.impl.im.DEFAULT.MessagePage;
import gsdk.impl.im.DEFAULT.MessageModelCache;
import gsdk.impl.im.DEFAULT.MessageStore;
import gsdk.impl.im.DEFAULT.ImMessageHelper;
import gsdk.impl.im.DEFAULT.ResultCallback;
import java.util.List;

/**
 * Each public method brackets its work with onApiEnter and onApiExit, passing the same module key,
 * interface name, class name, method name, parameter type list and return type to both. Every
 * early return repeats the exit call so that each enter gets a matching exit. Work done in async
 * callbacks finishes after onApiExit has already run.
 */
@BootTaskType(Task.class)
public class IMService implements IIMService {
	public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
	
	@Override
	public void deleteMessage(String conversationId, String uuid, final IMRequestListener<IMMessage>
			listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "deleteMessage", new String[]{"java.lang.String","java.lang.String","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
		ImLogger.logDebug("deleteMessage, conversationId:" + conversationId
				+ ", uuid:" + uuid);
		// The lookup is asynchronous, so this method returns before the delete runs, and the
		// listener hears the outcome later.
		MessageModelCache.findMessageAsync(conversationId, uuid, new ResultCallback<ImItem>() {
			@Override
			public void onSuccess(final ImItem message) {
				MessageStore.removeMessage(message, false, new ResultCallback<ImItem>() {
					@Override
					public void onSuccess(ImItem result) {
						// The listener is optional here. A null listener means the removal still
						// happens but nobody is told.
						if (listener != null) {
							listener.onSuccess(ConversationConverter.toIMMessage(result));
						}
					}
					
					@Override
					public void onError(IMError error) {
						if (listener != null) {
							listener.onFailure(ConversationConverter.toIMError(error));
						}
					}
				});
			}
			
			@Override
			public void onError(IMError error) {
			
			}
		});
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "deleteMessage", new String[]{"java.lang.String","java.lang.String","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
	}
	
	@Override
	public int getMessageCount(String conversationId) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessageCount", new String[]{"java.lang.String"}, "int");
		List<ImItem> messages = MessageModelCache.getMessages(conversationId);
		// A conversation with no cached list counts as 0 messages rather than failing.
		int count = messages == null ? 0 : messages.size();
		ImLogger.logDebug("getMessageCount, conversationId:" + conversationId
				+ ", count:" + count);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessageCount", new String[]{"java.lang.String"}, "int");
		return count;
	}
	
	@Override
	public IMMessage getMessageByPosition(String conversationId, int position) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessageByPosition", new String[]{"java.lang.String","int"}, "com.bytedance.ttgame.module.im.api.model.IMMessage");
		ImLogger.logDebug("getMessageByPosition, conversationId:" + conversationId
				+ ", position:" + position);
		List<ImItem> messages = MessageModelCache.getMessages(conversationId);
		// Valid positions are 0 to size-1. For example, with 3 cached messages, positions 0, 1 and
		// 2 return a message, while 3 or -1 return null. A missing list also returns null.
		if (messages != null && !messages.isEmpty() && position >= 0 && position <= messages.size() - 1) {
			IMMessage message = ConversationConverter.toIMMessage(messages.get(position));
			moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessageByPosition", new String[]{"java.lang.String","int"}, "com.bytedance.ttgame.module.im.api.model.IMMessage");
			return message;
		}
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessageByPosition", new String[]{"java.lang.String","int"}, "com.bytedance.ttgame.module.im.api.model.IMMessage");
		return null;
	}
	
	@Override
	public int getMessagePosition(String conversationId, String msgId) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessagePosition", new String[]{"java.lang.String","java.lang.String"}, "int");
		// The index is returned exactly as the cache reports it, including whatever it gives for
		// an unknown msgId.
		int pos = MessageModelCache.indexOfMessage(conversationId, msgId);
		ImLogger.logDebug("getMessagePosition, conversationId:" + conversationId
				+ ", msgId:" + msgId + ", pos:" + pos);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "getMessagePosition", new String[]{"java.lang.String","java.lang.String"}, "int");
		return pos;
	}
	
	@Override
	public void initMessageList(String conversationId) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "initMessageList", new String[]{"java.lang.String"}, "void");
		// This delegates with mode 0 and offset 0. The nested call records its own enter and exit
		// pair inside this one.
		initMessageList(conversationId,
				0,
				0);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "initMessageList", new String[]{"java.lang.String"}, "void");
	}
	
	@Override
	public void initMessageList(final String conversationId, int mode, int offset) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "initMessageList", new String[]{"java.lang.String","int","int"}, "void");
		ImLogger.logDebug("initMessageList, conversationId:" + conversationId
				+ ", mode:" + mode + ", offset:" + offset);
		MessageStore model = MessageModelCache.getOrCreateModel(conversationId);
		// If getOrCreateModel gives null, nothing is initialized and the caller is not told.
		if (model != null) {
			innerInitMessageList(model, mode, offset);
		}
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "initMessageList", new String[]{"java.lang.String","int","int"}, "void");
	}
	
	@Override
	public String broadcastSendMessage(final int inbox, long conversationShortId, MsgSendData msgSendData,
									   final MsgOpListener listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","long","com.bytedance.ttgame.module.im.api.model.MsgSendData","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
		// Without send data no item can be built. The listener gets -170003 with a null message,
		// and the caller gets null instead of a uuid.
		if (msgSendData == null) {
			if (listener != null) {
				listener.onResult(new MsgOpResult(-170003, 0L, "msgSendData is null"),
						null);
			}
			ImLogger.logError("broadcastSendMessage msgSendData is null");
			moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","long","com.bytedance.ttgame.module.im.api.model.MsgSendData","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
			return null;
		}
		ConversationInfo conversationInfo = new ConversationInfo();
		// The conversation id is the short id in decimal, so 12345 becomes "12345".
		conversationInfo.setConversationId(String.valueOf(conversationShortId));
		conversationInfo.setConversationShortId(conversationShortId);
		conversationInfo.setConversationType(ImConstants.ConversationTypes.BROADCAST);
		final ImItem imItem = new ImItem.MessageBuilder()
				.setConversation(conversationInfo)
				.setType(msgSendData.msgType)
				.setContent(msgSendData.content)
				.build();
		// The ext sent with the message comes from the caller's ext plus values derived from the
		// conversation type and receiver ids. It is set on the item before sending.
		String ext = ImMessageHelper.addSharkParams(msgSendData.ext, conversationInfo.getConversationType(), msgSendData.receiverRoleId, msgSendData.receiverSDKOpenId);
		imItem.setExt(ext);
		List<IMAttachment> imAttachments = msgSendData.imAttachments;
		// This writes the new item's uuid into the caller's own IMAttachment objects. It runs
		// before toAttachments reads the same list.
		if (imAttachments != null && !imAttachments.isEmpty()) {
			for (IMAttachment attachment : imAttachments) {
				attachment.msgUuid = imItem.getUuid();
			}
		}
		List<MediaAttachment> attachments = ConversationConverter.toAttachments(msgSendData.imAttachments);
		imItem.setAttachments(attachments);
		ConversationConverter.applyMentionedUsers(imItem, msgSendData.mentionedUsers);
		// The image step reports back through a callback, and the real send happens only on
		// success. The uuid returned below is handed back before the message has been sent.
		// -170003 is the shared code for null data, conversion failure and an image path error.
		ImMessageHelper.adaptImageMessage(imItem, new ResultCallback<ImItem>() {
			@Override
			public void onSuccess(ImItem result) {
				// imItem is declared as ImItem, so this call resolves to the private overload and
				// does not re-enter a public method. Changing the declared type would change which
				// overload runs.
				broadcastSendMessage(inbox, imItem, msgSendData.mediaMsgUploadListener, listener);
			}
			
			@Override
			public void onError(IMError error) {
				if (listener != null){
					listener.onResult(new MsgOpResult(-170003, 0L, "message image path invalid"), null);
				}
			}
		});
		String imItemUuid = imItem.getUuid();
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","long","com.bytedance.ttgame.module.im.api.model.MsgSendData","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
		return imItemUuid;
	}
	
	@Override
	public String broadcastSendMessage(final int inbox, IMMessage message, final MediaMsgUploadListener uploadListener,
									   final MsgOpListener listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","com.bytedance.ttgame.module.im.api.model.IMMessage","com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
		// If conversion gives null, the original message goes back to the listener with -170003,
		// and the caller gets null.
		final ImItem item = ConversationConverter.toImItem(message);
		if (item == null) {
			ImLogger.logError("broadcastSendMessage converted msg is null");
			if (listener != null) {
				listener.onResult(new MsgOpResult(-170003, 0L,
						"converted msg is null"), message);
			}
			moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","com.bytedance.ttgame.module.im.api.model.IMMessage","com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
			return null;
		}
		ImMessageHelper.adaptImageMessage(item, new ResultCallback<ImItem>() {
			@Override
			public void onSuccess(ImItem result) {
				// item is an ImItem, so this resolves to the private send overload rather than
				// recursing into this method.
				broadcastSendMessage(inbox, item, uploadListener, listener);
			}
			
			@Override
			public void onError(IMError error) {
				if (listener != null){
					listener.onResult(new MsgOpResult(-170003, 0L, "message image path invalid"), null);
				}
			}
		});
		String itemUuid = item.getUuid();
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastSendMessage", new String[]{"int","com.bytedance.ttgame.module.im.api.model.IMMessage","com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener","com.bytedance.ttgame.module.im.api.listener.MsgOpListener"}, "java.lang.String");
		return itemUuid;
	}
	
	/**
	 * This is the shared send step for both public overloads. It does no monitor bookkeeping, and
	 * its return value is ignored by both callers.
	 */
	private String broadcastSendMessage(int inbox, final ImItem msg,
										final MediaMsgUploadListener uploadListener,
										final MsgOpListener listener) {
		if (msg == null) {
			return null;
		}
		ImLogger.logDebug("broadcastSendMessage, inbox:" + inbox
				+ ", conversationShortId:" + msg.getConversationShortId()
				+ ", uuid:" + msg.getUuid());
		// Messages whose attachments need no upload are sent straight away, with a
		// ConnectedStartMsgOpListener wrapping the item and the caller's listener. Otherwise
		// uploadMessage runs with the upload listener.
		if (!attachmentsNeedUpload(msg.getAttachments())) {
			IMUtils.sendMessage(inbox, msg, new ConnectedStartMsgOpListener(msg, listener));
		} else {
			uploadMessage(inbox, msg, listener, uploadListener, true);
		}
		return msg.getUuid();
	}
	
	@Override
	public void broadcastRecvNewMessage(final int inbox, long conversationShortId, long cursor,
										long limit, final IMRequestListener<IMMsgPageData>
			listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastRecvNewMessage", new String[]{"int","long","long","long","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
		// This delegates with clientReport set to true.
		broadcastRecvNewMessage(inbox, conversationShortId, cursor, limit, true, listener);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastRecvNewMessage", new String[]{"int","long","long","long","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
	}
	
	@Override
	public void broadcastRecvNewMessage(final int inbox, final long conversationShortId, final long cursor,
										long limit, boolean clientReport, final IMRequestListener<IMMsgPageData>
			listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastRecvNewMessage", new String[]{"int","long","long","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
		// lastLimit is a static field, so the most recent call's limit overwrites any earlier one,
		// whichever conversation it was for.
		IMUtils.lastLimit = limit;
		IMUtils.fetchNewMessages(inbox, conversationShortId, cursor, limit, clientReport, new ResultCallback<MessagePage>() {
			
			@Override
			public void onSuccess(MessagePage result) {
				// A null page or null message list is logged as a count of 0.
				int count = (result == null || result.messages == null)? 0 : result.messages.size();
				ImLogger.logDebugQuiet("broadcastRecvNewMessage success, inbox:" + inbox
						+ ", conversationShortId:" + conversationShortId
						+ ", cursor:" + cursor + ", limit:" + limit + ", count:" + count, false);
				// The listener receives the page that BroadcastManager returns for this
				// conversation key, not the raw result. The listener is called with no null check
				// in either branch, so callers must pass one.
				MessagePage page = BroadcastManager.getInstance().cacheMessagePage(String.valueOf(conversationShortId), result);
				listener.onSuccess(ConversationConverter.toIMMsgPageData(page));
			}

			@Override
			public void onError(IMError error) {
				ImLogger.logDebug("broadcastRecvNewMessage failed, inbox:" + inbox
						+ ", conversationShortId:" + conversationShortId
						+ ", cursor:" + cursor + ", limit:" + limit
						+ ", error:" + ImMessageHelper.describeError(error));
				// The listener is notified before the cached page for this conversation is set to
				// null.
				listener.onFailure(ConversationConverter.toIMError(error));
				BroadcastManager.getInstance().cacheMessagePage(String.valueOf(conversationShortId), (MessagePage) null);
			}
		});
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastRecvNewMessage", new String[]{"int","long","long","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
	}
	
	@Override
	public void broadcastLoadOldMessage(final int inbox, final long conversationShortId,
										final long cursor, long limit,
										final IMRequestListener<IMMsgPageData> listener) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastLoadOldMessage", new String[]{"int","long","long","long","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
		ImLogger.logDebug("broadcastLoadOldMessage, inbox:" + inbox
				+ ", conversationShortId:" + conversationShortId
				+ ", cursor:" + cursor + ", limit:" + limit);
		IMUtils.loadOldMessages(inbox, conversationShortId, cursor, limit,
				new ResultCallback<MessagePage>() {
					
					@Override
					public void onSuccess(MessagePage result) {
						long preCursor = 0L;
						long nextCursor = 0L;
						int count = 0;
						// A null page is logged with zero cursors and count, and null is still
						// passed on for conversion.
						if (result != null) {
							// Swap the page's previous and next cursors
							long nextTemp = result.nextCursor;
							result.nextCursor = result.prevCursor;
							result.prevCursor = nextTemp;
							preCursor = result.prevCursor;
							nextCursor = result.nextCursor;
							count = result.messages == null? 0 : result.messages.size();
						}
						ImLogger.logDebug("broadcastLoadOldMessage onSuccess, count:" + count
								+ ", preCursor:" + preCursor + ", nextCursor:" + nextCursor);
						listener.onSuccess(ConversationConverter.toIMMsgPageData(result));
					}
					
					@Override
					public void onError(IMError error) {
						ImLogger.logError("broadcastLoadOldMessage onFailure, error:"
								+ ImMessageHelper.describeError(error));
						listener.onFailure(ConversationConverter.toIMError(error));
					}
				});
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "broadcastLoadOldMessage", new String[]{"int","long","long","long","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
	}
	
	@Override
	public void startReceiveBroadcastMessage(String conversationId, BroadcastMsgReceiver receiver) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "startReceiveBroadcastMessage", new String[]{"java.lang.String","com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
		ImLogger.logDebug("startReceiveBroadcastMessage, cid:" + conversationId + ", receiver:" + receiver);
		// Receivers are registered under the conversationId string with inbox 0.
		BroadcastManager.getInstance().registerReceiver(0, conversationId, receiver,
				false);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "startReceiveBroadcastMessage", new String[]{"java.lang.String","com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
	}
	
	@Override
	public void stopReceiveBroadcastMessage(String conversationId,
											BroadcastMsgReceiver receiver) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "stopReceiveBroadcastMessage", new String[]{"java.lang.String","com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
		ImLogger.logDebug("stopReceiveBroadcastMessage, cid:" + conversationId + ", receiver:" + receiver);
		BroadcastManager.getInstance().unregisterReceiver(conversationId, receiver);
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "stopReceiveBroadcastMessage", new String[]{"java.lang.String","com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver"}, "void");
	}
	
	@Override
	public void setBroadcastReceiveInterval(long millisecond) {
		moduleApiMonitor.onApiEnter("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "setBroadcastReceiveInterval", new String[]{"long"}, "void");
		ImLogger.logDebug("setBroadcastReceiveInterval:" + millisecond);
		// This is a static field, so the interval applies to every conversation and receiver. The
		// value is stored as given, in milliseconds, with no range check.
		BroadcastManager.receiveInterval = millisecond;
		moduleApiMonitor.onApiExit("im:impl:DEFAULT", IIMService.class.getName(), IMService.class.getName(), "setBroadcastReceiveInterval", new String[]{"long"}, "void");
	}
}
