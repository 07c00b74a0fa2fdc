package com.bytedance.ttgame.module.im;
import com.bytedance.ttgame.library.boot_manager.BootTaskType;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMFriendApplyListResult;
import com.bytedance.ttgame.module.im.api.model.IMFriendListResult;
import com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver;
import gsdk.impl.im.DEFAULT.ConversationInfo;
import gsdk.impl.im.DEFAULT.ConversationManager;
import gsdk.impl.im.DEFAULT.IMSessionState;
import gsdk.impl.im.DEFAULT.FriendImManager;
import gsdk.impl.im.DEFAULT.ImLogger;
import gsdk.impl.im.DEFAULT.ImTokenClient;
import gsdk.impl.im.DEFAULT.ForegroundNotifier;
import gsdk.impl.im.DEFAULT.ImClient;
import java.util.List;
import java.util.Map;

/**
 * IM Service 实现类
 */
@BootTaskType(Task.class)
public class IMService implements IIMService {
  /**
   * Static, so it is shared by every instance of the service; its presence is what isInited()
   * treats as the service being initialized.
   */
  private static TTIMConfig imConfig;
  /**
   * Every public method reports entry and exit here with the same module, interface, class, method
   * name, parameter types and return type. The exit call repeats the entry arguments exactly so
   * the two can be paired; keep both in step when a signature changes.
   */
  public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

  /**
   * Sets a process-wide flag in IMSessionState. There is no init check, so it can be set before
   * init and the value applies to every instance.
   */
  @Override
  public void usePPE(boolean ppe) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "usePPE", new String[] {"boolean"}, "void");
    ImLogger.logDebug("usePPE:" + ppe);
    IMSessionState.ppe = ppe;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "usePPE", new String[] {"boolean"}, "void");
  }
  
  /**
   * Asks the client to refresh the conversations of one inbox. Before init the request is dropped
   * and only logged; nothing is queued for later.
   */
  @Override
  public void pullNewMessage(int inbox) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pullNewMessage", new String[] {"int"}, "void");
    ImLogger.logDebug("pullNewMessage, inbox:" + inbox);
    if (!isInited()) {
      ImLogger.logError("pullNewMessage, not inited");
      // The early return still reports exit so the enter and exit calls stay balanced.
      moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pullNewMessage", new String[] {"int"}, "void");
      return;
    }
    ImClient.getInstance().updateConversation(inbox, 4);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "pullNewMessage", new String[] {"int"}, "void");
  }
  
  /**
   * Forwarded to the foreground notifier singleton without an init check or any range check on
   * seconds.
   */
  @Override
  public void setPollingIntervalSeconds(double seconds) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setPollingIntervalSeconds", new String[] {"double"}, "void");
    ImLogger.logDebug("setPollingIntervalSeconds, seconds:" + seconds);
    ForegroundNotifier.getInstance().setPollingIntervalSeconds(seconds);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setPollingIntervalSeconds", new String[] {"double"}, "void");
  }
  
  /**
   * Returns false both for an unknown conversation id and for a conversation with no older
   * history, so callers cannot tell the two apart.
   */
  @Override
  public boolean hasOlderMessages(String conversationId) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "hasOlderMessages", new String[] {"java.lang.String"}, "boolean");
    boolean result;
    ConversationInfo conversationInfo = ConversationManager.getInstance().getConversation(conversationId);
    // The null check keeps an id with no known conversation from throwing.
    if (conversationInfo != null && conversationInfo.hasMore()) {
      result = true;
    } else {
      result = false;
    }
    ImLogger.logDebug("hasOlderMessages, conversationId:" + conversationId + ", result:" + result);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "hasOlderMessages", new String[] {"java.lang.String"}, "boolean");
    return result;
  }
  
  /**
   * Observers are held by the FriendImManager singleton, not by this instance. Pass the same
   * object to removeFriendObserver to stop its callbacks.
   */
  @Override
  public void addFriendObserver(IIMFriendObserver observer) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addFriendObserver", new String[] {"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
    FriendImManager.getInstance().addObserver(observer);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "addFriendObserver", new String[] {"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
  }
  
  @Override
  public void removeFriendObserver(IIMFriendObserver observer) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeFriendObserver", new String[] {"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
    FriendImManager.getInstance().removeObserver(observer);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "removeFriendObserver", new String[] {"com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver"}, "void");
  }
  
  /**
   * Like the other friend and user queries below, this only delegates to FriendImManager with no
   * init check here. Results are delivered through the listener rather than returned.
   */
  @Override
  public void queryUserInfo(int inbox, long userId, boolean cacheOnly, IMRequestListener<IMDetailUserInfo> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "queryUserInfo", new String[] {"int","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().getUserInfo(inbox, userId, cacheOnly, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "queryUserInfo", new String[] {"int","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  /**
   * The id list is passed through unchanged; empty or duplicate ids are left to FriendImManager.
   */
  @Override
  public void batchQueryUserInfo(int inbox, List<Long> userIds, IMRequestListener<List<IMDetailUserInfo>> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "batchQueryUserInfo", new String[] {"int","java.util.List","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().getUserInfoList(inbox, userIds, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "batchQueryUserInfo", new String[] {"int","java.util.List","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void searchUser(int inbox, String keyword, IMRequestListener<List<IMDetailUserInfo>> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "searchUser", new String[] {"int","java.lang.String","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().searchUsers(inbox, keyword, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "searchUser", new String[] {"int","java.lang.String","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void deleteFriends(int inbox, List<Long> id, IMRequestListener<List<Long>> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteFriends", new String[] {"int","java.util.List","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().checkFriendship(inbox, id, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "deleteFriends", new String[] {"int","java.util.List","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  /**
   * offset and count are forwarded as given; paging rules live in FriendImManager.
   */
  @Override
  public void getFriendList(int inbox, long offset, long count, boolean cacheOnly, IMRequestListener<IMFriendListResult> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getFriendList", new String[] {"int","long","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().getFriendList(inbox, offset, count, cacheOnly, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getFriendList", new String[] {"int","long","long","boolean","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  /**
   * Sent applications are fetched through getFriendApplyList, while received ones go through
   * getReceivedApplyList.
   */
  @Override
  public void getSentApplyList(int inbox, long offset, long count, boolean cacheOnly, int statusFilter, IMRequestListener<IMFriendApplyListResult> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getSentApplyList", new String[] {"int","long","long","boolean","int","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().getFriendApplyList(inbox, offset, count, cacheOnly, statusFilter, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getSentApplyList", new String[] {"int","long","long","boolean","int","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void getReceivedApplyList(int inbox, long offset, long count, boolean cacheOnly, int statusFilter, IMRequestListener<IMFriendApplyListResult> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getReceivedApplyList", new String[] {"int","long","long","boolean","int","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().getReceivedApplyList(inbox, offset, count, cacheOnly, statusFilter, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getReceivedApplyList", new String[] {"int","long","long","boolean","int","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  /**
   * attachInfo is passed through as given, null included; any handling of it happens in
   * FriendImManager.
   */
  @Override
  public void sendFriendApply(int inbox, long toUserId, Map<String, String> attachInfo, IMRequestListener<IMErrorInfo> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendFriendApply", new String[] {"int","long","java.util.Map","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().sendFriendApply(inbox, toUserId, attachInfo, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "sendFriendApply", new String[] {"int","long","java.util.Map","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  @Override
  public void replyFriendApply(int inbox, List<Long> id, int apply, Map<String, String> attachInfo, IMRequestListener<Boolean> listener) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "replyFriendApply", new String[] {"int","java.util.List","int","java.util.Map","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    FriendImManager.getInstance().replyFriendApply(inbox, id, apply, attachInfo, listener);
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "replyFriendApply", new String[] {"int","java.util.List","int","java.util.Map","com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
  }
  
  /**
   * Stores the host in a static field of ImTokenClient. It is accepted before init and applies
   * process-wide; a later call overwrites the earlier value.
   */
  @Override
  public void setTokenHost(String host) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setTokenHost", new String[] {"java.lang.String"}, "void");
    ImLogger.logDebug("setTokenHost:" + host);
    ImTokenClient.customUrl = host;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setTokenHost", new String[] {"java.lang.String"}, "void");
  }
  
  /**
   * Writes straight into the client's config with no init check, so it is accepted at any time,
   * unlike setWCDBEnabled, which is ignored before init.
   */
  @Override
  public void enableFetchConversationWhenAddedToGroup(boolean enable) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enableFetchConversationWhenAddedToGroup", new String[] {"boolean"}, "void");
    ImLogger.logDebug("enableFetchConversationWhenAddedToGroup:" + enable);
    ImClient.getInstance().getConfig().fetchConversationWhenAddedToGroup = enable;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "enableFetchConversationWhenAddedToGroup", new String[] {"boolean"}, "void");
  }

  /**
   * Kept in static session state with no init check; a later call replaces the previous uploader.
   */
  @Override
  public void setVoiceUploader(IMVoiceUploader uploader) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploader", new String[] {"com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader"}, "void");
    ImLogger.logDebug("setVoiceUploader");
    IMSessionState.voiceUploader = uploader;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploader", new String[] {"com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader"}, "void");
  }

  /**
   * Stored as given in static session state; the mode value is not validated here.
   */
  @Override
  public void setVoiceUploadMode(int mode) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploadMode", new String[] {"int"}, "void");
    ImLogger.logDebug("setVoiceUploadMode:" + mode);
    IMSessionState.voiceUploadMode = mode;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setVoiceUploadMode", new String[] {"int"}, "void");
  }

  /**
   * Stored in static session state with no init check, so it can be set before init.
   */
  @Override
  public void setDisableImageMessageAdapt(boolean disable) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setDisableImageMessageAdapt", new String[] {"boolean"}, "void");
    ImLogger.logDebug("setDisableImageMessageAdapt:" + disable);
    IMSessionState.disableImageMessageAdapt = disable;
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setDisableImageMessageAdapt", new String[] {"boolean"}, "void");
  }
  
  @Override
  public void setWCDBEnabled(boolean enable) {
    moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setWCDBEnabled", new String[] {"boolean"}, "void");
    ImLogger.logDebug("setWCDBEnabled:" + enable);
    // Unlike the other setters, this one takes effect only after init. A call made earlier is
    // discarded with an error log and is not replayed later, so callers must invoke it once
    // initialization has completed.
    if (isInited()) {
      ImClient.getInstance().getConfig().wcdbEnabled = enable;
    } else {
      ImLogger.logError("setWCDBEnabled abort, not inited");
    }
    moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setWCDBEnabled", new String[] {"boolean"}, "void");
  }

  /**
   * Returns null until a config has been set, which is the same state isInited() reports as not
   * initialized.
   */
  public static TTIMConfig getImConfig() {
    return imConfig;
  }

  /**
   * Initialization is judged only by imConfig being non-null, so every method gated on this check
   * does nothing but log until that static field holds a config.
   */
  private boolean isInited() {
    return imConfig != null;
  }
}
