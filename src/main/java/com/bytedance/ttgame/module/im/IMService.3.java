package com.bytedance.ttgame.module.im;

import com.bytedance.ttgame.library.boot_manager.BootTaskType;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMessage;

import gsdk.impl.im.DEFAULT.ConversationHelper;
import gsdk.impl.im.DEFAULT.ConversationRequestManager;
import gsdk.impl.im.DEFAULT.BackgroundTask;
import gsdk.impl.im.DEFAULT.TaskRunner;
import gsdk.impl.im.DEFAULT.ConversationInfo;
import gsdk.impl.im.DEFAULT.ConversationManager;
import gsdk.impl.im.DEFAULT.DraftManager;
import gsdk.impl.im.DEFAULT.IMError;
import gsdk.impl.im.DEFAULT.ConversationListManager;
import gsdk.impl.im.DEFAULT.ConversationOpCallback;
import gsdk.impl.im.DEFAULT.ConversationConverter;
import gsdk.impl.im.DEFAULT.ImLogger;
import gsdk.impl.im.DEFAULT.ImMessageHelper;
import gsdk.impl.im.DEFAULT.ResultCallback;
import java.util.List;
import java.util.Map;

@BootTaskType(value = Task.class)
public class IMService implements IIMService {
    /**
     * Every public method pairs onApiEnter with onApiExit using the same module, interface, class,
     * method, parameter-type and return-type strings. Any new early return needs its own matching
     * onApiExit. If those strings change, both calls must change together.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * 获取会话。
     * 本地找不到时，按会话类型返回null、从本地加载或向服务端请求。
     *
     * @param inbox               信箱类型
     * @param cid                 会话id
     * @param cType               会话类型（4 直接返回null，1 为单聊）
     * @param restrictWithoutUid 单聊时是否在能解析出uid的情况下尝试加载会话
     * @param listener            回调
     */
    private void getConversation(int inbox, String cid, int cType, boolean restrictWithoutUid, IMRequestListener<IMConversation> listener) {
        ImLogger.logDebug("inner getConversation, inbox:" + inbox + ", cid:" + cid + ", cType:" + cType);
        // Every branch below reports through listener.onSuccess. A null result means the
        // conversation was not found, could not be loaded, or could not be fetched. Each branch
        // checks that listener is not null before calling it.
        ConversationManager.getInstance().findConversation(cid, new ResultCallback<ConversationInfo>() {
            @Override
            public void onSuccess(ConversationInfo conversationInfo) {
                if (conversationInfo != null) {
                    if (listener != null) {
                        listener.onSuccess(ConversationConverter.convert(conversationInfo));
                    }
                } else if (cType == 4) {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                } else if (cType == 1) {
                    // For a single chat, a conversation missing locally is only loaded when
                    // restrictWithoutUid is true and a uid can be parsed from cid. Otherwise the
                    // listener gets null.
                    if (restrictWithoutUid) {
                        long uid = ImMessageHelper.getUidFromConversationId(cid);
                        // A value of -1 means no uid could be parsed from cid. In that case
                        // nothing is loaded and the listener gets null.
                        if (uid == -1) {
                            if (listener != null) {
                                listener.onSuccess(null);
                            }
                        } else {
                            // The load uses the key produced by
                            // DraftManager.toConversationKey(cid), not the raw cid. A load error
                            // is reported as onSuccess(null), not as a failure.
                            ConversationManager.getInstance().loadConversation(inbox, DraftManager.toConversationKey(cid), new ResultCallback<ConversationInfo>() {
                                @Override
                                public void onSuccess(ConversationInfo result) {
                                    if (listener != null) {
                                        listener.onSuccess(ConversationConverter.convert(result));
                                    }
                                }

                                @Override
                                public void onError(final IMError error) {
                                    if (listener != null) {
                                        listener.onSuccess(null);
                                    }
                                }
                            });
                        }
                    } else {
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }
                } else {
                    // Any other conversation type missing locally goes to the server. The request
                    // carries the id both as the string cid and as its parsed long form.
                    ConversationRequestManager.getInstance().requestConversation(inbox, cid, ImMessageHelper.parseLong(cid), cType,
                            new ResultCallback<ConversationInfo>() {
                                @Override
                                public void onSuccess(ConversationInfo result) {
                                    if (listener != null) {
                                        listener.onSuccess(ConversationConverter.convert(result));
                                    }
                                }

                                // A failed server request is still reported as onSuccess(null), so
                                // the caller sees the same result as "not found". After that,
                                // ensureConversation(cid) is queued as a background task, and its
                                // Boolean result is not read here.
                                @Override
                                public void onError(IMError error) {
                                    if (listener != null) {
                                        listener.onSuccess(null);
                                    }

                                    TaskRunner.execute(new BackgroundTask<Boolean>() {

                                        public Boolean ensureConversation() {
                                            return ConversationHelper.ensureConversation(cid);
                                        }

                                        @Override
                                        public Boolean call() {
                                            return ensureConversation();
                                        }

                                    }, null);
                                }
                            });
                }
            }

            @Override
            public void onError(IMError error) {
                //出错时不做处理
            }
        });
    }

    /**
     * 获取dataSource_all的会话列表数量
     */
    @Override
    public int getConversationCount() {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{}, "int");
        // This delegates to the public overload, so the monitor records a nested enter and exit
        // for the one-argument method inside this call.
        int result = getConversationCount("dataSource_all");
        ImLogger.logDebug("getConversationCount, count:" + result);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{}, "int");
        return result;
    }

    /**
     * 获取指定dataSourceId的会话列表数量
     *
     * @param dataSourceId
     * @return 会话数量，列表为空时为0
     */
    @Override
    public int getConversationCount(String dataSourceId) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{"java.lang.String"}, "int");
        final List<ConversationInfo> conversationIdList = ConversationListManager.getInstance().getConversationList(dataSourceId);
        // A null list is counted as 0, the same as an empty list, so callers never get an error
        // for an unknown dataSourceId.
        final int count = conversationIdList == null ? 0 : conversationIdList.size();
        ImLogger.logDebug("getConversationCount, dataSourceId:" + dataSourceId + ", count:" + count);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationCount", new String[]{"java.lang.String"}, "int");
        return count;
    }

    /**
     * 获取dataSource_all中位置在第几个的会话
     *
     * @param position
     * @return
     */
    @Override
    public IMConversation getConversationByPosition(int position) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        ImLogger.logDebug("getConversationByPosition, position:" + position);
        // This delegates to the two-argument overload, so a second enter and exit pair is nested
        // inside this one.
        IMConversation conversation = getConversationByPosition("dataSource_all", position);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        return conversation;
    }

    /**
     * 根据DataSourceId获取位置在第几个的会话
     *
     * @param sessionDataSourceId
     * @param position
     * @return
     */
    @Override
    public IMConversation getConversationByPosition(String sessionDataSourceId, int position) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        ImLogger.logDebug("getConversationByPosition, dataSourceId:" + sessionDataSourceId + ", position:" + position);
        // The negative position is rejected before the list is fetched. Each of the three null
        // returns logs its own reason before exiting.
        if (position < 0) {
            ImLogger.logDebug("getConversationByPosition, position<0");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
            return null;
        }

        List<ConversationInfo> conversationIdList = ConversationListManager.getInstance().getConversationList(sessionDataSourceId);

        if (conversationIdList == null || conversationIdList.isEmpty()) {
            ImLogger.logDebug("getConversationByPosition, conversationIdList empty");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
            return null;
        }
        // Valid positions run from 0 to size - 1. For example, with 3 conversations, position 2
        // returns the last one and position 3 returns null.
        if (position >= conversationIdList.size()) {
            ImLogger.logDebug("getConversationByPosition, position >= conversationIdList.size()");
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
            return null;
        }

        IMConversation imConversation = ConversationConverter.convert(conversationIdList.get(position));
        // The convert result may be null, so only its cid or null is logged.
        ImLogger.logDebug("getConversationByPosition, result cid:" + (imConversation == null ? null : imConversation.conversationId));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "getConversationByPosition", new String[]{"java.lang.String", "int"}, "com.bytedance.ttgame.module.im.api.model.IMConversation");
        return imConversation;
    }

    /**
     * 保存草稿
     *
     * @param conversationId
     * @param text
     */
    @Override
    public void saveDraft(final String conversationId, String text) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "saveDraft", new String[]{"java.lang.String", "java.lang.String"}, "void");
        ImLogger.logDebug("saveDraft:" + conversationId);
        // The argument order is text first, then conversationId, which is the reverse of this
        // method's parameters.
        DraftManager.saveDraft(text, conversationId);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "saveDraft", new String[]{"java.lang.String", "java.lang.String"}, "void");
    }

    /**
     * 把这个conversation标记为已读
     *
     * @param cid
     */
    @Override
    public void markRead(String cid) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String"}, "void");
        ImLogger.logDebug("markRead, cid:" + cid);
        ConversationManager.getInstance().markRead(cid);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String"}, "void");
    }

    /**
     * 根据消息 uuid 找到消息，并按消息的索引把会话标记为已读。
     *
     * @param conversationId
     * @param msgUuid
     * @param listener
     */
    @Override
    public void markRead(final String conversationId, String msgUuid, final IMRequestListener<Boolean> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("markRead, cid:" + conversationId + ", msgUuid:" + msgUuid);
        // The uuid is used only to find the message. The message's index is what gets marked as
        // read. The exit below is recorded when getMessage returns, which need not be after the
        // listener has been called.
        this.getMessage(conversationId, msgUuid, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage message) {
                // If no message matches the uuid, the listener gets onFailure with code -170002,
                // and the read state is not changed.
                if (message != null) {
                    //标记已读
                    ConversationManager.getInstance().markMessageRead(conversationId, message.index);
                    listener.onSuccess(true);
                } else {
                    IMErrorInfo error = new IMErrorInfo();
                    error.code = -170002;
                    listener.onFailure(error);
                }
            }

            @Override
            public void onFailure(IMErrorInfo error) {

            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "markRead", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    /**
     * 更新会话
     *
     * @param conversationId
     * @param listener
     */
    @Override
    public void updateConversation(String conversationId, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "updateConversation", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("updateConversation, cid:" + conversationId);
        // ConversationOpCallback wraps the listener for every request-based operation below. A
        // null listener is passed straight to it.
        ConversationRequestManager.getInstance().updateConversation(conversationId, new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "updateConversation", new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置会话名称
     * @param conversationId 会话ID
     * @param convName 名称
     * @param restInfo 附加信息
     * @param listener 回调
     */
    @Override
    public void setConversationName(String conversationId, String convName, Map<String, String> restInfo, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationName", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationName, cid:" + conversationId);
        ConversationOpCallback callback = new ConversationOpCallback(listener);
        // This is the only conversation operation here that names its callback. The other setters
        // use ConversationOpCallback as constructed.
        callback.setOperationName("setConvName");
        // restInfo goes through addSharkCommonParams before it is sent. Desc, icon and notice do
        // the same, while core and setting ext pass their maps unchanged.
        ConversationRequestManager.getInstance().setConversationName(conversationId, convName, ImMessageHelper.addSharkCommonParams(restInfo), callback);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationName", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置群聊描述
     * @param conversationId 会话ID
     * @param convDesc 描述内容
     * @param restInfo 附加信息
     * @param listener 回调
     */
    @Override
    public void setConversationDesc(String conversationId, String convDesc, Map<String, String> restInfo, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationDesc", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationDesc, cid:" + conversationId);
        ConversationRequestManager.getInstance().setConversationDesc(conversationId, convDesc, ImMessageHelper.addSharkCommonParams(restInfo), new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationDesc", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置群聊头像
     * @param conversationId 会话ID
     * @param icon 头像url
     * @param restInfo 附加信息
     * @param listener 回调
     */
    @Override
    public void setConversationIcon(String conversationId, String icon, Map<String, String> restInfo, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationIcon", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationIcon, cid:" + conversationId);
        ConversationRequestManager.getInstance().setConversationIcon(conversationId, icon, ImMessageHelper.addSharkCommonParams(restInfo), new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationIcon", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置群聊公告
     * @param conversationId 会话ID
     * @param notice 公告内容
     * @param restInfo 附加信息
     * @param listener 回调
     */
    @Override
    public void setConversationNotice(String conversationId, String notice, Map<String, String> restInfo, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationNotice", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationNotice, cid:" + conversationId);
        ConversationRequestManager.getInstance().setConversationNotice(conversationId, notice, ImMessageHelper.addSharkCommonParams(restInfo), new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationNotice", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置本地扩展字段
     *
     * @param conversationId
     * @param localExt
     * @param listener
     */
    @Override
    public void setConversationLocalExt(final String conversationId, Map<String, String> localExt, final ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationLocalExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationLocalExt, cid:" + conversationId);
        // Unlike core and setting ext, local ext is written without first checking that the
        // conversation exists.
        DraftManager.setLocalExt(conversationId, localExt, new Runnable() {
            public void run() {
                if (listener != null) {
                    // The conversation is fetched inside the runnable, when setLocalExt runs it,
                    // rather than before the save. The result code here is always 0.
                    listener.onResult(new ConversationOpResult(0), getConversation(conversationId));
                }
            }

        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationLocalExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    /**
     * 设置core扩展字段
     *
     * @param conversationId
     * @param coreExt
     * @param listener
     */
    @Override
    public void setConversationCoreExt(final String conversationId, final Map<String, String> coreExt, final ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationCoreExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationCoreExt, cid:" + conversationId);

        // Core ext is only sent for a conversation that getConversation returns. Otherwise the
        // listener gets result code -170001 with a null conversation, and no request is made.
        IMConversation conversation = getConversation(conversationId);
        if (conversation == null) {
            if (listener != null) {
                listener.onResult(new ConversationOpResult(-170001), null);
            }
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationCoreExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
            return;
        }

        ConversationRequestManager.getInstance().setCoreExt(conversationId, coreExt, new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationCoreExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void setConversationSettingExt(final String conversationId, final Map<String, String> settingExt, final ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationSettingExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationSettingExt, cid:" + conversationId);

        // Same rule as core ext. If getConversation returns null, setting ext answers -170001 with
        // a null conversation and sends nothing.
        IMConversation conversation = getConversation(conversationId);
        if (conversation == null) {
            if (listener != null) {
                listener.onResult(new ConversationOpResult(-170001), null);
            }
            moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationSettingExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
            return;
        }

        ConversationRequestManager.getInstance().setSettingExt(conversationId, settingExt, new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService", "com.bytedance.ttgame.module.im.IMService", "setConversationSettingExt", new String[]{"java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }
}
