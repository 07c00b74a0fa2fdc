/*
 * Declares the instant-messaging module API: login and token handling, chat rooms and message
 * lists for each conversation, conversation settings and membership, broadcast rooms that are
 * polled or run over a WebSocket, inbox block lists, friend relations, and observer and listener
 * registration. Asynchronous operations report through listener arguments such as
 * IMRequestListener, MsgOpListener and ConversationOpListener. List accessors such as
 * getConversationCount and getMessageByPosition return their results directly. The existing
 * comments require login before entering a chat room or syncing conversations, so a caller logs in
 * first. Many methods come in pairs: a deprecated form, and a newer form that adds appId and
 * conversationType, a listener, or both.
 */
package com.bytedance.ttgame.module.im.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMBehavior;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.IMVoiceUploader;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.listener.SdkListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMFriendApplyListResult;
import com.bytedance.ttgame.module.im.api.model.IMFriendListResult;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMFriendObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;

import java.util.List;
import java.util.Map;

public interface IIMService extends IModuleApi {

    /**
     * 通过token登录IM服务
     *
     * @param token     鉴权TOKEN
     */
    @Deprecated
    void login(Context context, long appId, String token);


    /**
     * 更新Token
     *
     * @param token 新的IMToken
     */
    @Deprecated
    void refreshToken(Context context, String token);

    /**
     * 登录
     *
     * @param uid 当前用户id
     */

    void login(long uid, IMRequestListener<Long> listener);

    /**
     * Deprecated form that takes the Context and token of the old login together with a uid and
     * listener; the uid-only login above needs neither a Context nor a token, and both report a
     * Long to the listener.
     */
    @Deprecated
    void login(Context context, long uid, String token, IMRequestListener<Long> listener);

    /**
     * 退出登录
     */
    void logout();

    /**
     * Synchronous lookup of one message by conversation id and client message id, which is the
     * kind of id the deprecated sendMessage says it returns.
     */
    IMMessage getLoadMessage(String conversationID, String clientMsgID);

    /**
     * 设置消息列表是否倒序
     *
     * @param reverseMode 是否倒序
     */
    void setReverseMessageOrder(boolean reverseMode);

    /**
     * 获取消息列表是否倒序
     */
    boolean isReverseMessageOrder();

    /**
     * 设置拉取消息的间隔（秒）
     *
     * @param poolingInterval
     *      the interval to check updates
     */
    void setPollingIntervalSeconds(double poolingInterval);

    /**
     * 获取当前登录用户的openID
     *
     * 登陆后可调用此方法
     *
     * @return Current openId
     */
    long getCurrentUid();

    /********************************消息相关请求方法************************************/

    /**
     * 通过会话id构建一个会话房间，用于发送和管理消息
     *
     * 只有在完成登录后才能够调用此方法
     *
     * @param conversationId 会话id
     */
    @Deprecated
    int enterChatRoom(String conversationId, IIMMessageObserver messageObserver);

    /**
     * 通过会话id构建一个会话房间，用于发送和管理消息
     *
     * 只有在完成登录后才能够调用此方法
     * @param conversationId 会话id
     */
    @Deprecated
    int enterChatRoom(String conversationId, int appId, int conversationType, IIMMessageObserver messageObserver);

    /**
     * 通过会话id构建一个会话房间，用于发送和管理消息
     *
     * 只有在完成登录后才能够调用此方法
     * @param conversationId 会话id
     */
    int enterChatRoom(String conversationId, IIMSimpleMessageObserver messageObserver);

    /**
     * 通过会话id构建一个会话房间，用于发送和管理消息
     *
     * 只有在完成登录后才能够调用此方法
     * @param conversationId 会话id
     * @param appId 业务appId，游戏/频道
     */
    int enterChatRoom(String conversationId, int appId, int conversationType, IIMSimpleMessageObserver messageObserver);
    /**
     * 从conversation中删除会话观察者
     */
    void stopChatRoom(String conversationId);

    /**
     * Exit counterpart to enterChatRoom; the comments on stopChatRoom and resumeChatRoom describe
     * removing the observer and restoring the conversation, so a caller chooses between pausing a
     * room and leaving it.
     */
    void exitChatRoom(String conversationID);
    /**
     * 恢复conversationID对应的会话
     *
     * @param conversationID 会话id
     */
    void resumeChatRoom(String conversationID);

    /**
     * 设置会话收到的最后一条消息为已读
     *
     * @param conversationID 会话id
     */
    void markRead(String conversationID);

    /**
     * 设置会话收到的最后一条消息为已读
     *
     * @param conversationID 会话id
     */
    void markRead(String conversationID, String messageID, IMRequestListener<Boolean> listener);

    /**
     * 获取所有的会话列表
     * @return 会话列表
     */
    List<IMConversation> getConversationList(String conversationID);

    /**
     * 获取所有的会话列表
     *
     * @param  includeFoldConversation 是否包含已折叠会话
     * @return 会话列表
     */
    List<IMConversation> getConversationList(boolean includeFoldConversation);

    /**
     * 获取会话id对应的会话
     * @param conversationId 会话id
     * @return 会话
     */
    IMConversation getConversation(String conversationId);

    /**
     * 异步获取会话的对应的会话信息
     * @param conversationId 会话id
     */
    void getConversationAsync(int appId, String conversationId, int conversationType, IMRequestListener<IMConversation> listener);

    /**
     * 获取会话列表总数
     * @param extension 扩展字段
     */
    int getConversationCount(String extension);

    /**
     * 获取会话列表总数
     */
    int getConversationCount();

    /**
     * 按照当前列表顺序获取会话
     * @return 会话
     */
    IMConversation getConversationByPosition(String extension, int offset);

    /**
     * 按照当前列表顺序获取会话
     * @return 会话
     */
    IMConversation getConversationByPosition(int offset);

    /**
     * 按照当前列表顺序获取消息
     * @param conversationId 会话id
     * @param offset 消息列表偏移量
     * @return 获取的消息
     */
    IMMessage getMessageByPosition(String conversationId, int offset);

    /**
     * 获取消息列表总数
     */
    int getMessageCount(String conversationId);

    /**
     * 获取消息列表的位置
     */
    int getMessagePosition(String conversationId, String msgId);

    /**
     * 设置会话草稿
     * @param conversationId 会话id
     * @param draft 草稿
     */
    void saveDraft(String conversationId, String draft);

    /**
     * 获取消息列表
     * @param conversationId 会话id
     * @return 消息列表
     */
    List<IMMessage> getMessageList(String conversationId);
    /**
     * 初始化当前的会话消息列表
     */
    void initMessageList(String conversationId);

    /**
     * 根据模式初始化消息列表
     *
     * @param conversationId 会话id
     * @param initMode 初始化模式 [0-最新消息; 1-第一条未读消息]
     * @param msgOffset 初始化要拉取的消息数
     */
    void initMessageList(String conversationId, int initMode, int msgOffset);

    /**
     * Takes the same arguments as the deprecated sendMessage(String, MsgSendData, MsgOpListener)
     * and also returns a String, while the outcome arrives through the MsgOpListener.
     */
    String addMessage(String conversationId, MsgSendData content, MsgOpListener listener);

    /**
     * Overload that identifies the conversation by appId, conversationId and conversationType
     * rather than by id alone, and returns no id to the caller.
     */
    void addMessage(int appId, String conversationId, int conversationType, MsgSendData content, MsgOpListener listener);
    /**
     * 发送消息
     *
     * @param content 消息内容
     * @return clientMsgId, 客户端用于判别消息的id
     */
    @Deprecated
    String sendMessage(String conversationId, MsgSendData content, MsgOpListener listener);
    /**
     * 发送消息
     *
     * @param content 消息内容
     */
    void sendMessage(int appId, String conversationId, int conversationType, MsgSendData content, MsgOpListener listener);

    /**
     * Deprecated send of an already built IMMessage; the MediaMsgUploadListener and the
     * MsgOpListener are separate parameters, so a caller may pass a different handler for each.
     */
    @Deprecated
    String sendMessage(String conversationId, IMMessage message, MediaMsgUploadListener listener, MsgOpListener opListener);

    /**
     * Replacement for the deprecated send above; it adds appId and conversationType and returns no
     * client id.
     */
    void sendMessage(int appId, String conversationId, int conversationType, IMMessage message, MediaMsgUploadListener listener, MsgOpListener opListener);

    /**
     * 1. 删除发送消息
     * 对于失败的消息可以删除，成功或者发送中的消息无法删除
     *
     * @param msgId   要删除的消息ID
     */
    void deleteMessage(String conversationID, String msgId, IMRequestListener<IMMessage> listener);
    /**
     * 1. 删除发送消息
     * 对于失败的消息可以删除，成功或者发送中的消息无法删除
     *
     * @param msgId   要删除的消息ID
     */
    @Deprecated
    void deleteMessage(String conversationID, String msgId, MsgOpListener listener);
    /**
     * 1. 重新发送消息
     */
    @Deprecated
    void resendMessage(String conversationID, String msgID, MsgOpListener listener);

    /**
     * 1. 重新发送消息
     */

    void resendMessage(String conversationID, String msgID, MsgOpListener listener, MediaMsgUploadListener mediaMsgUploadListener);
    /**
     * 1. 撤回发送消息
     * @param msgID 要撤回的消息ID
     */
    void recallMessage(String conversationID, String msgID, IMRequestListener<IMMessage> listener);
    /**
     * 获取此消息对应的云端消息信息
     * @param msgID 要查找的消息ID
     */
    void getMessage(String conversationID, String msgID, IMRequestListener<IMMessage> listener);
    /**
     * 从服务端加载历史消息记录
     */
    @Deprecated
    void loadOldMessages(String conversationID);
    /**
     * 从服务端加载历史消息记录
     */
    void loadOldMessages(String conversationID, IMRequestListener<Boolean> listener);

    /**
     * 从服务端加载新消息记录
     */
    @Deprecated
    void loadNewMessages(String conversationID);
    /**
     * 从服务端加载新消息记录
     */
    void loadNewMessages(String conversationID, IMRequestListener<Boolean> listener);

    /**
     * 判断是否还有旧消息
     *
     * @return 是否有老消息
     */
    boolean hasOlderMessages(String conversationId);

    /**
     * 拉取新消息
     */
    void pullNewMessage(int appId);

    /********************************会话设置相关请求方法************************************/

    /**
     * 清除服务端该会话的消息
     */
    void clearConversationMsg(String conversationID, IMRequestListener<Boolean> listener);

    /**
     * 从服务端删除conversation，从本地缓存中删除一条会话, 会导致丢失消息记录
     */
    void deleteConversation(String conversationID, boolean deleteServerHistory, IMRequestListener<Boolean> listener);

    /**
     * Takes only a conversation id and a ConversationOpListener; unlike the setConversation
     * setters further down, it carries no value to change.
     */
    void updateConversation(String conversationID, ConversationOpListener listener);

    /**
     * 创建会话
     */
    void createConversation(int appId, int conversationType, List<Long> members, String conversationID, Map<String, String> ext, ConversationOpListener listener);
    /**
     * Boolean switch that takes no conversation id and no listener, and returns nothing.
     */
    void enableFetchConversationWhenAddedToGroup(boolean enable);

    /***
     * IM login 后调用，同步会话列表
     */
    void syncConversationList();

    /***
     * 添加会话成员
     */
    void addMembers(String conversationId, List<Long> ids, Map<String, String> ext, IMRequestListener<List<IMMember>> listener);


    /***
     * 解散会话
     */
    void dissolveConversation(String conversationId, ConversationOpListener listener);


    /***
     * 退出群会话
     */
    void leaveConversation(String conversationId, ConversationOpListener listener);

    /***
     * 加群申请
     */
    void joinGroup(int appId, String conversationId, Map<String, String> ext, IMRequestListener<IMMember> listener);

    /***
     * 移除会话成员
     */
    void removeMembers(String conversationId, List<Long> ids, Map<String, String> ext, IMRequestListener<List<IMMember>> listener);

    /***
     * 设置群员昵称
     */
    void setMemberName(String conversationId, long member, String name, ConversationOpListener listener);

    /***
     * 设置会话成员角色
     */
    void setMemberRole(String conversationId, long uid, int role, ConversationOpListener listener);

    /***
     * 设置核心扩展字段
     */
    void setConversationCoreExt(String conversationId, Map<String, String> coreExt, ConversationOpListener listener);

    /***
     * 设置头像
     */
    void setConversationIcon(String conversationId, String icon, Map<String, String> ext, ConversationOpListener listener);

    /***
     * 设置名称
     */
    void setConversationName(String conversationId, String name, Map<String, String> ext, ConversationOpListener listener);

    /***
     * 设置群介绍
     */
    void setConversationDesc(String conversationId, String desc, Map<String, String> ext, ConversationOpListener listener);

    /***
     * 设置公告
     */
    void setConversationNotice(String conversationId, String notice, Map<String, String> ext, ConversationOpListener listener);

    /***
     * 设置本地扩展字段
     */
    void setConversationLocalExt(String conversationId, Map<String, String> localExt, ConversationOpListener listener);

    /***
     * 设置本地标记已读
     */
    void setConversationRead(String conversationId);

    /***
     * 设置会话设置扩展字段
     */
    void setConversationSettingExt(String conversationId, Map<String, String> settingExt, ConversationOpListener listener);

    /***
     * 设置会话是否被静音
     */
    void setConversationMute(String conversationId, boolean mute, ConversationOpListener listener);

    /**
     * 获取IM appId
     */
    int getAppId();

    /**
     * Boolean switch with no listener and no return value, taking no app id or conversation id.
     */
    void usePPE(boolean usePPE);

    /**
     * Takes the host as a plain String; refreshToken() and the TokenListener methods further down
     * are the other token-related entry points.
     */
    void setTokenHost(String tokenHost);

    /********************************消息全局监听器************************************/

    void registerConversationObserver(IIMSimpleConversationObserver observer);
    /**
     * Deprecated registration for the older IIMConversationObserver type; the overloads on either
     * side take an IIMSimpleConversationObserver instead.
     */
    @Deprecated
    void registerConversationObserver(IIMConversationObserver observer);
    /**
     * Registration scoped by an extension string, the same kind of argument that
     * getConversationCount(String) and getConversationByPosition(String, int) take.
     */
    void registerConversationObserver(String extension, IIMSimpleConversationObserver observer);
    /**
     * Removes an observer added with registerConversationObserver(IIMSimpleConversationObserver);
     * pass the same instance that was registered.
     */
    void unregisterConversationObserver(IIMSimpleConversationObserver observer);
    /**
     * Deprecated removal for observers registered through the deprecated IIMConversationObserver
     * overload.
     */
    @Deprecated
    void unregisterConversationObserver(IIMConversationObserver observer);
    /**
     * Extension-scoped removal; use the same extension and observer that were given to
     * registerConversationObserver(String, ...).
     */
    void unregisterConversationObserver(String extension, IIMSimpleConversationObserver observer);

    /********************************广播消息相关网路请求方法************************************/

    /**
     * 设置广播聊天室拉取消息的间隔
     */
    void setBroadcastReceiveInterval(long pullInterval);

    /**
     * Takes appId together with roomId and a BroadcastMsgReceiver; the deprecated
     * startReceiveBroadcastMessage below takes the room and the receiver without appId.
     */
    void enterBroadcastChatRoom(int appId, String roomId, BroadcastMsgReceiver observer);

    /**
     * Deprecated start of broadcast reception, paired with the deprecated
     * stopReceiveBroadcastMessage, which takes the same room and receiver.
     */
    @Deprecated
    void startReceiveBroadcastMessage(String roomId, BroadcastMsgReceiver observer);

    /**
     * Resumes a room paused with pauseBroadcastChatRoom; the isClear flag is passed with the room
     * id, as it is in the deprecated broadcastRecvNewMessage overload.
     */
    void resumeBroadcastChatRoom(String roomId, boolean isClear);
    /**
     * 暂停广播消息的拉取
     *
     * @param roomId 广播房间ID
     */
    @Deprecated
    void stopReceiveBroadcastMessage(String roomId, BroadcastMsgReceiver observer);

    /**
     * Pauses by room id alone, without the receiver that the deprecated
     * stopReceiveBroadcastMessage requires.
     */
    void pauseBroadcastChatRoom(String roomId);

    /**
     * Exit counterpart to enterBroadcastChatRoom, taking only the room id.
     */
    void exitBroadcastChatRoom(String roomId);

    /**
     * 设置广播消息的内部游标
     *
     * @param roomId 广播房间ID
     * @param cursor 广播消息的游标
     */
    void setBroadcastInnerCursor(String roomId, long cursor);

    /**
     * 1. 主动拉取广播消息
     *
     * @param cursor    获取的游标
     * @param count     获取的消息记录条数
     */
    void broadcastRecvNewMessage(int appId, final long cursor, long timeoutMs, long count,
                                 IMRequestListener<IMMsgPageData> listener);

    /**
     * Deprecated variant with an extra isClear flag; the replacement above drops that flag and
     * keeps appId, cursor, timeoutMs, count and the listener.
     */
    @Deprecated
    void broadcastRecvNewMessage(int appId, long cursor, long timeoutMs, long count, boolean isClear,
                                 IMRequestListener<IMMsgPageData> listener);

    /**
     * 主动拉取广播消息
     *
     * @param cursor    获取的游标
     * @param count     获取的消息记录条数
     * @param listener  获取的消息列表
     */
    void broadcastLoadOldMessage(final int appId, long cursor, long timeoutMs, long count, IMRequestListener<IMMsgPageData> listener);

    /**
     * 发送广播消息
     */

    String broadcastSendMessage(int appId, long cursor, MsgSendData content, MsgOpListener listener);

    /**
     * Deprecated send of an already built IMMessage with separate upload and operation listeners;
     * unlike the MsgSendData overload, it takes no cursor.
     */
    @Deprecated
    String broadcastSendMessage(int appId, IMMessage message,
                                MediaMsgUploadListener uploadListener, MsgOpListener opListener);

    /********************************WebSocket广播消息相关网路请求方法************************************/

    /**
     * 建立广播消息的WebSocket连接
     */
    @Deprecated
    void connectWebSocket(Context context);

    /**
     * Replacement for the deprecated connectWebSocket(Context) that takes no arguments and returns
     * a boolean; isWebSocketConnected below reports the connection state separately.
     */
    boolean connectWebSocket();
    /**
     * 关闭广播消息的WebSocket连接
     */
    void disconnectWebSocket();

    /**
     * 查询Websocket连接的状态
     */
    boolean isWebSocketConnected();

    /**
     * refresh Token
     */
    boolean refreshToken();

    /********************************用户信息请求相关网络请求************************************/

    void queryUserInfo(int appId, long openId, boolean isForce, final IMRequestListener<IMDetailUserInfo> listener);

    /**
     * Batch form of queryUserInfo that takes a list of openIds, has no isForce flag, and delivers
     * a list of IMDetailUserInfo.
     */
    void batchQueryUserInfo(final int appId, final List<Long> openId, final IMRequestListener<List<IMDetailUserInfo>> listener);

    /**
     * Deprecated lookup by openId alone, with no appId; queryUserInfo takes the appId and adds an
     * isForce flag.
     */
    @Deprecated
    void getUserInfo(final long openId, final IMRequestListener<IMDetailUserInfo> listener);

    /**
     * Delivers the member list of one conversation through the listener, using the same
     * List<IMMember> type that addMembers and removeMembers report.
     */
    void getConversationMembers(String conversationId, final IMRequestListener<List<IMMember>> listener);

    /**
     * The input list and the delivered list share the IMConversationUserCount type, and both are
     * tied to a single appId.
     */
    void getUserCount(int appId, List<IMConversationUserCount> conversations, final IMRequestListener<List<IMConversationUserCount>> listener);

    /***
     * 初始化收件箱列表
     *
     * @param inboxes 起始收件列表
     */
    String initWithInboxes(List<Long> inboxes);

    /********************************收件箱请求列表相关请求************************************/

    /**
     * 1. 查询其他人打开是否可见我的列表信息
     *
     * @param listener checkcodes, 0:顺利， -1:对自己不可见， -2 对方不可见， -3双向不可见
     * see {@link IMConstants.CheckCode}
     */
    void fetchUserInfoInInbox(int appId, long openIds, final IMRequestListener<IMDetailUserInfo> listener);

    /**
     * 1. 请求查询用户屏蔽列表里面的单个用户是否被屏蔽
     */
    void fetchUserBlockStatusInInbox(int appId, long openId, final IMRequestListener<Boolean> listener);

    /**
     * Overload that adds isForce, a search key, an offset and a count to the query for one user's
     * block status; the same extra parameters appear on the matching fetchBlockListUsersInInbox
     * and modifyUsersBlockList overloads.
     */
    void fetchUserBlockStatusInInbox(int appId, long openId, boolean isForce, String searchKey, long offset, int count, final IMRequestListener<Boolean> listener);
    /**
     * 1. 请求查询用户屏蔽列表
     *
     * @param pullMode  0 - 下拉分页
     *                  1 - 上拉分页
     */
    void fetchBlockListUsersInInbox(int appId, long openId, int pullMode, final IMRequestListener<IMBlockListInfo> listener);

    /**
     * Paged form of the block list query: pullMode as documented above, plus isForce, searchKey,
     * offset and count.
     */
    void fetchBlockListUsersInInbox(int appId, long openId, int pullMode, boolean isForce, String searchKey, long offset, int count, final IMRequestListener<IMBlockListInfo> listener);

    /**
     * 1. 使用openids屏蔽/解除屏蔽多个人
     *
     * @param setBlock 此字段为true，代表将该用户屏蔽，false则为解除屏蔽
     */
    void modifyUsersBlockList(int appId, List<Long> uids, boolean setBlock, IMRequestListener<List<Long>> listener);

    /**
     * Overload of the block and unblock call with the same isForce, searchKey, offset and count
     * parameters; the listener receives a list of Long ids.
     */
    void modifyUsersBlockList(int appId, List<Long> uids, boolean setBlock, boolean isForce, String searchKey, long offset, int count, IMRequestListener<List<Long>> listener);

    /********************************IM相关库设置************************************/

    /**
     * 1. 设置IM库本身日志打印级别
     * @param isOpen true：Error/Warn/Debug/Info 均开启日志打印
     *               false：仅Error级别的日志打印
     */
    void setLogOpen(boolean isOpen);

    /**
     * 2. 设置发送消息中的行为类型
     * @see IMBehavior
     */
    void setIMBehavior(IMBehavior behavior);

    /**
     * 3. 设置自定义配置
     */

    void setConfig(GMIMConfig gmIMConfig);
    /**
     * Five-argument setConfig keyed by a client message id and a config key, with an on or off
     * option, an int count and an int interval.
     */
    void setConfig(String clientMsgId, String configKey, boolean option, int cnt, int interval);

    /**
     * 2. 设置自定义配置
     */
    void setConfig(String configKey, String conversationId, boolean option);

    /**
     * 4. 设置IM语音文件上传后回调
     */
    void setVoiceUploader(IMVoiceUploader voiceUploader);

    /**
     * 5. 设置语音转文本种类
     * @param voiceUploadMode 转文本模式
     */
    void setVoiceUploadMode(int voiceUploadMode);
    /**
     * 2. Add sdk listener to listen host info changes
     */
    void addSdkListener(SdkListener sdkListener);

    /**
     * 3. Remove sdk listener
     */
    void removeSdkListener(SdkListener sdkListener);

    /**
     * Boolean switch with no listener and no return value.
     */
    void setDisableImageMessageAdapt(boolean disable);

    /**
     * 设置是否启用WCDB
     */
    void setWCDBEnabled(boolean enable);

    /************* 关系链相关接口 *************/

    void searchUser(int appId, String keyword, IMRequestListener<List<IMDetailUserInfo>> listener);

    /**
     * Sends one friend application, and the listener receives an IMErrorInfo rather than a
     * boolean; IMErrorCode defines FRIEND_DUPLICATE_APPLY, FRIEND_SEND_APPLY_LIMIT,
     * FRIEND_RECEIVE_APPLY_LIMIT and FRIEND_ALREADY_FRIEND next to each other.
     */
    void sendFriendApply(int appId, long uid, Map<String, String> ext, IMRequestListener<IMErrorInfo> listener);

    /**
     * Replies to several applications in one call; IMConstants.FriendReply names the int codes
     * ACCEPT = 0 and DENY = 1.
     */
    void replyFriendApply(int appId, List<Long> uids, int reply, Map<String, String> ext, IMRequestListener<Boolean> listener);

    /**
     * Deletes friends by uid, and the listener receives a list of Long ids.
     */
    void deleteFriends(int appId, List<Long> uids, IMRequestListener<List<Long>> listener);

    /**
     * Paged friend list in which cursor and count are longs and reverse is a boolean passed along
     * with them.
     */
    void getFriendList(int appId, long cursor, long count, boolean reverse, final IMRequestListener<IMFriendListResult> listener);

    /**
     * Pages sent applications by ts and cursor with an int count; IMConstants.FriendApplyStatus
     * lists application states from 0 to 3, plus ALL = -1.
     */
    void getSentApplyList(int appId, long ts, long cursor, boolean reverse, int count, IMRequestListener<IMFriendApplyListResult> listener);

    /**
     * Uses the same paging parameters as getSentApplyList, applied to received applications.
     */
    void getReceivedApplyList(int appId, long ts, long cursor, boolean reverse, int count,IMRequestListener<IMFriendApplyListResult> listener);

    /**
     * 关系链观察者
     */
    void addFriendObserver(IIMFriendObserver observer);

    /**
     * Removes an observer added with addFriendObserver.
     */
    void removeFriendObserver(IIMFriendObserver observer);

    /**
     * Adds a TokenListener; refreshToken(), which returns a boolean, and the deprecated
     * refreshToken(Context, String) are the token refresh entry points.
     */
    void addTokenListener(TokenListener listener);

    /**
     * Removes a listener added with addTokenListener.
     */
    void removeTokenListener(TokenListener listener);
}
