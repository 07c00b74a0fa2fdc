package com.bytedance.ttgame.module.im;

import com.bytedance.ttgame.library.boot_manager.BootTaskType;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver;
import gsdk.impl.im.DEFAULT.MemberManager;
import gsdk.impl.im.DEFAULT.ConversationRequestManager;
import gsdk.impl.im.DEFAULT.ValueCallback;
import gsdk.impl.im.DEFAULT.TaskCallable;
import gsdk.impl.im.DEFAULT.AsyncExecutor;
import gsdk.impl.im.DEFAULT.Conversation;
import gsdk.impl.im.DEFAULT.ConversationManager;
import gsdk.impl.im.DEFAULT.ConversationParams;
import gsdk.impl.im.DEFAULT.IMError;
import gsdk.impl.im.DEFAULT.ConversationMember;
import gsdk.impl.im.DEFAULT.IMSessionState;
import gsdk.impl.im.DEFAULT.ConversationOpCallback;
import gsdk.impl.im.DEFAULT.ConversationConverter;
import gsdk.impl.im.DEFAULT.ImLogger;
import gsdk.impl.im.DEFAULT.ImMonitor;
import gsdk.impl.im.DEFAULT.ImMessageHelper;
import gsdk.impl.im.DEFAULT.ResultCallback;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class implements IIMService by handing each call to the conversation managers. It turns
 * internal results and IMError values into API models through ConversationConverter. Every
 * listener argument may be null and is checked before each callback.
 */
@BootTaskType(Task.class)
public class IMService implements IIMService {

    /**
     * Every public method brackets its work with onApiEnter and onApiExit on this monitor. The
     * requests are asynchronous, so the exit is logged once the request is handed off, not when
     * its callback fires. The exit is reached only when the dispatch returns normally.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    @Override
    public void createConversation(int inbox, int conversationType, List<Long> participants, String uniqueId,
                                   Map<String, String> map, ConversationOpListener listener) {
        // The module name, interface, class, method, parameter types and return type are passed as
        // literal strings. If a signature changes, update both the enter and the exit call to
        // match.
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "createConversation",
                new String[]{"int", "int", "java.util.List", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        // This logs the participant list as the caller supplied it, before the current uid may be
        // appended below.
        ImLogger.logDebug("createConversation, inbox:" + inbox + ", convType:" + conversationType
                + ", ids:" + ImMessageHelper.listToString(participants) + ", uniqueId:" + uniqueId
                + ", map:" + ImMessageHelper.toJsonString(map));
        // The caller's list is changed in place. The current uid is appended when it is absent, so
        // the conversation always includes its creator. The contains check keeps the uid from
        // being added twice. A null list skips this step and is passed on as null. An unmodifiable
        // list will throw here, before any request is sent.
        if (participants != null && !participants.contains(getCurrentUid())) {
            participants.add(getCurrentUid());
        }
        ConversationParams params = new ConversationParams();
        params.inboxType = inbox;
        params.convType = conversationType;
        params.ids = participants;
        params.uniqueId = uniqueId;
        params.map = map;
        ConversationOpCallback callback = new ConversationOpCallback(listener);
        // Conversation types other than 1 are tagged
        if (conversationType != 1) {
            callback.setTag("createConv");
        }
        ConversationRequestManager.getInstance().createConversation(params, callback);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "createConversation",
                new String[]{"int", "int", "java.util.List", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void deleteConversation(String conversationId, boolean localOnly, IMRequestListener<Boolean> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "deleteConversation",
                new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("deleteConversation:" + conversationId + ", localOnly:" + localOnly);
        // The start time is taken before the request is dispatched. Every reported cost therefore
        // covers the full round trip up to the callback. For example, a dispatch at 1000 ms and a
        // callback at 1250 ms reports 250.
        final long startTime = System.currentTimeMillis();
        ConversationRequestManager.getInstance().deleteConversation(conversationId, localOnly,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                        // Timing is reported only when the delete goes beyond the device.
                        // Local-only deletes never reach the "deleteConv" metric, on success or on
                        // error.
                        if (!localOnly) {
                            ImMonitor.monitorRateAndCost("deleteConv", true,
                                    System.currentTimeMillis() - startTime, null);
                        }
                    }

                    @Override
                    public void onError(IMError error) {
                        if (listener != null) {
                            listener.onFailure(ConversationConverter.toErrorInfo(error));
                        }
                        if (!localOnly) {
                            ImMonitor.monitorStatus("deleteConv", error,
                                    System.currentTimeMillis() - startTime);
                        }
                    }
                });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "deleteConversation",
                new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void clearConversationMsg(String conversationId, IMRequestListener<Boolean> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "clearConversationMsg",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("clearConversationMsg:" + conversationId);
        // Clearing messages gives the listener the server's Boolean result as it stands. Unlike
        // the member and delete calls, it sends no timing metric.
        ConversationManager.getInstance().clearMessages(conversationId, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onFailure(ConversationConverter.toErrorInfo(error));
                }
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "clearConversationMsg",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void addMembers(String conversationId, List<Long> ids, Map<String, String> extra,
                           IMRequestListener<List<IMMember>> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "addMembers",
                new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("addMembers, conversationId:" + conversationId + ", ids:" + ImMessageHelper.listToString(ids)
                + ", map:" + ImMessageHelper.toJsonString(extra));
        final long startTime = System.currentTimeMillis();
        ConversationRequestManager.getInstance().addMembers(conversationId, ids, extra, new ResultCallback<List<ConversationMember>>() {
            @Override
            public void onSuccess(List<ConversationMember> result) {
                if (listener != null) {
                    listener.onSuccess(ConversationConverter.toMemberList(result));
                }
                // Member additions are always timed, on both success and error. This differs from
                // delete, which times only non-local requests.
                ImMonitor.monitorRateAndCost("addMember", true,
                        System.currentTimeMillis() - startTime, null);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onFailure(ConversationConverter.toErrorInfo(error));
                }
                ImMonitor.monitorStatus("addMember", error,
                        System.currentTimeMillis() - startTime);
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "addMembers",
                new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void joinGroup(int inboxType, String conversationShortId, Map<String, String> extra, IMRequestListener<IMMember> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "joinGroup",
                new String[]{"int", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        final long userId = getCurrentUid();
        // The short id is parsed once here. The same parsed value goes to both joinGroup and
        // fetchConversation, so the two requests always refer to the same conversation.
        long conversationId = ImMessageHelper.parseLong(conversationShortId);
        ImLogger.logDebug("joinGroup, inboxType:" + inboxType + ", conversationId:" + conversationShortId
                + ", map:" + ImMessageHelper.toJsonString(extra) + ", currentUid:" + userId);

        final long startTime = System.currentTimeMillis();
        // Only the current user is put in the join list, and the short id is sent both as text and
        // as its parsed number. The literal 2 is passed here and again to fetchConversation below;
        // keep the two calls in step.
        ConversationRequestManager.getInstance().joinGroup(conversationShortId,
                conversationId, Collections.singletonList(userId), 2, inboxType, extra, new ResultCallback<List<ConversationMember>>() {
                    @Override
                    public void onError(IMError error) {
                        if (listener != null) {
                            listener.onFailure(ConversationConverter.toErrorInfo(error));
                        }
                        ImMonitor.monitorStatus("joinGroupConv", error,
                                System.currentTimeMillis() - startTime);
                    }

                    @Override
                    public void onSuccess(List<ConversationMember> result) {
                        // An empty or null member list counts as a failure, reported with code
                        // -179999 and a fixed message. This path sends no ImMonitor event, so the
                        // failure does not show in the "joinGroupConv" figures.
                        if (result == null || result.isEmpty()) {
                            if (listener != null) {
                                IMErrorInfo errorInfo = new IMErrorInfo();
                                errorInfo.code = -179999;
                                errorInfo.extraInfo = "joinGroup result is null or empty";
                                listener.onFailure(errorInfo);
                            }
                        } else {
                            // The success metric is sent as soon as the join returns members. It
                            // comes before the follow-up fetch, so the cost does not include the
                            // fetch time.
                            ImMonitor.monitorRateAndCost("joinGroupConv", true,
                                    System.currentTimeMillis() - startTime, null);
                            // Only the first returned member is passed on, because the join list
                            // held just the current user.
                            final IMMember member = ConversationConverter.toMember(result.get(0));
                            // After a successful join, the conversation is fetched. The listener
                            // is told of the join only once this fetch finishes. Both the success
                            // and the error branch report the same member, so a failed fetch never
                            // turns a completed join into a failure.
                            ConversationRequestManager.getInstance().fetchConversation(inboxType,
                                    conversationShortId, conversationId, 2,
                                    new ResultCallback<Conversation>() {
                                        @Override
                                        public void onSuccess(Conversation conversation) {
                                            if (listener != null) {
                                                listener.onSuccess(member);
                                            }
                                        }

                                        @Override
                                        public void onError(IMError error) {
                                            if (listener != null) {
                                                listener.onSuccess(member);
                                            }
                                        }
                                    });
                        }
                    }
                });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "joinGroup",
                new String[]{"int", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void removeMembers(String conversationId, List<Long> ids, Map<String, String> extra,
                              IMRequestListener<List<IMMember>> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "removeMembers",
                new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("removeMembers, conversationId:" + conversationId + ", ids:" + ImMessageHelper.listToString(ids)
                + ", map:" + ImMessageHelper.toJsonString(extra));
        final long startTime = System.currentTimeMillis();
        ConversationRequestManager.getInstance().removeMembers(conversationId, ids, extra, new ResultCallback<List<ConversationMember>>() {
            @Override
            public void onSuccess(List<ConversationMember> result) {
                if (listener != null) {
                    listener.onSuccess(ConversationConverter.toMemberList(result));
                }
                ImMonitor.monitorRateAndCost("removeMember", true,
                        System.currentTimeMillis() - startTime, null);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    listener.onFailure(ConversationConverter.toErrorInfo(error));
                }
                ImMonitor.monitorStatus("removeMember", error,
                        System.currentTimeMillis() - startTime);
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "removeMembers",
                new String[]{"java.lang.String", "java.util.List", "java.util.Map", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void leaveConversation(String conversationId, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "leaveConversation",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("leaveConversation, conversationId:" + conversationId);
        final long startTime = System.currentTimeMillis();
        ConversationRequestManager.getInstance().leaveConversation(conversationId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    // Success is reported as a ConversationOpResult with code 0 and a null second
                    // argument. Failures are mapped from IMError by
                    // ConversationConverter.toOpResult and also get null.
                    ConversationOpResult opResult = new ConversationOpResult(0);
                    listener.onResult(opResult, null);
                }
                ImMonitor.monitorRateAndCost("leaveConv", true,
                        System.currentTimeMillis() - startTime, null);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    ConversationOpResult opResult = ConversationConverter.toOpResult(error);
                    listener.onResult(opResult, null);
                }
                ImMonitor.monitorStatus("leaveConv", error,
                        System.currentTimeMillis() - startTime);
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "leaveConversation",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void dissolveConversation(String conversationId, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "dissolveConversation",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("dissolveConversation, conversationId:" + conversationId);
        final long startTime = System.currentTimeMillis();
        // The dissolve type comes from IMSessionState, not from the caller. The metric is named
        // "dismissConv", not after this method, so search telemetry under that name.
        ConversationRequestManager.getInstance().dissolveConversation(conversationId, IMSessionState.dissolveType, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    ConversationOpResult opResult = new ConversationOpResult(0);
                    listener.onResult(opResult, null);
                }
                ImMonitor.monitorRateAndCost("dismissConv", true,
                        System.currentTimeMillis() - startTime, null);
            }

            @Override
            public void onError(IMError error) {
                if (listener != null) {
                    ConversationOpResult opResult = ConversationConverter.toOpResult(error);
                    listener.onResult(opResult, null);
                }
                ImMonitor.monitorStatus("dismissConv", error,
                        System.currentTimeMillis() - startTime);
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "dissolveConversation",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void setMemberRole(String conversationId, long id, int role, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setMemberRole",
                new String[]{"java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setMemberRole, conversationId:" + conversationId
                + ", id:" + id + ", role:" + role);
        // Role changes pass null for the extra argument and send no ImMonitor metric.
        // setMemberName below follows the same pattern.
        ConversationRequestManager.getInstance().setMemberRole(conversationId, id, role,
                null, new ResultCallback<ConversationMember>() {
                    @Override
                    public void onSuccess(ConversationMember result) {
                        if (listener != null) {
                            ConversationOpResult opResult = new ConversationOpResult(0);
                            listener.onResult(opResult, null);
                        }
                    }

                    @Override
                    public void onError(IMError error) {
                        if (listener != null) {
                            ConversationOpResult opResult = ConversationConverter.toOpResult(error);
                            listener.onResult(opResult, null);
                        }
                    }
                });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setMemberRole",
                new String[]{"java.lang.String", "long", "int", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void setMemberName(String conversationId, long id, String name, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setMemberName",
                new String[]{"java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setMemberName, conversationId:" + conversationId
                + ", id:" + id + ", name:" + name);
        ConversationRequestManager.getInstance().setMemberName(conversationId, id, name,
                null, new ResultCallback<ConversationMember>() {
                    @Override
                    public void onSuccess(ConversationMember result) {
                        if (listener != null) {
                            ConversationOpResult opResult = new ConversationOpResult(0);
                            listener.onResult(opResult, null);
                        }
                    }

                    @Override
                    public void onError(IMError error) {
                        if (listener != null) {
                            ConversationOpResult opResult = ConversationConverter.toOpResult(error);
                            listener.onResult(opResult, null);
                        }
                    }
                });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setMemberName",
                new String[]{"java.lang.String", "long", "java.lang.String", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void setConversationMute(String conversationId, boolean mute, ConversationOpListener listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setConversationMute",
                new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
        ImLogger.logDebug("setConversationMute, conversationId:" + conversationId
                + ", mute:" + mute);
        // The listener is wrapped in a ConversationOpCallback without a tag. In createConversation
        // a tag is set only for conversation types other than 1.
        ConversationRequestManager.getInstance().setConversationMute(conversationId,
                mute, new ConversationOpCallback(listener));
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setConversationMute",
                new String[]{"java.lang.String", "boolean", "com.bytedance.ttgame.module.im.api.listener.ConversationOpListener"}, "void");
    }

    @Override
    public void getConversationMembers(final String conversationId, final IMRequestListener<List<IMMember>> listener) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getConversationMembers",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
        ImLogger.logDebug("getConversationMembers, conversationId:" + conversationId);
        // The members are read through AsyncExecutor, not on the calling thread. This path has no
        // error branch. The listener only ever receives onSuccess, with whatever list
        // MemberManager returns converted to IMMember.
        AsyncExecutor.execute(new TaskCallable() {
            @Override
            public Object call() {
                return loadMembers();
            }

            public List<ConversationMember> loadMembers() {
                List<ConversationMember> members = MemberManager.getMembers(conversationId);
                return members;
            }
        }, new ValueCallback<List<ConversationMember>>() {
            @Override
            public void onValue(List<ConversationMember> members) {
                if (listener != null) {
                    listener.onSuccess(ConversationConverter.toMemberList(members));
                }
            }
        });
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "getConversationMembers",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.listener.IMRequestListener"}, "void");
    }

    @Override
    public void setConversationRead(String conversationId) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setConversationRead", new String[]{"java.lang.String"}, "void");
        ImLogger.logDebug("setConversationRead, conversationId:" + conversationId);
        // This call is fire-and-forget: no listener is taken, so the caller gets no notice of
        // success or failure.
        ConversationRequestManager.getInstance().setConversationRead(conversationId);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "setConversationRead", new String[]{"java.lang.String"}, "void");
    }

    @Override
    public int enterChatRoom(String conversationId, IIMMessageObserver observer) {
        moduleApiMonitor.onApiEnter("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int");
        // This is the short form of enterChatRoom. It passes 0 for both extra arguments, and its
        // return value is handed back to the caller unchanged.
        int ret = enterChatRoom(conversationId, 0, 0, observer);
        moduleApiMonitor.onApiExit("im:impl:DEFAULT", "com.bytedance.ttgame.module.im.api.IIMService",
                "com.bytedance.ttgame.module.im.IMService", "enterChatRoom",
                new String[]{"java.lang.String", "com.bytedance.ttgame.module.im.api.observer.IIMMessageObserver"}, "int");
        return ret;
    }

}
